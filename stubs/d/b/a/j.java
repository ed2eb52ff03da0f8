package d.b.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stand-in for Glide's request manager (obfuscated): b() gives a request for a bitmap, g(url) one for url's image. */
public class j {
    public i<Bitmap> b() {
        return new i<>();
    }

    public i<Drawable> g(String url) {
        return new i<Drawable>().n(url);
    }
}
