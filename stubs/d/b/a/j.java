package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stand-in for Glide's request manager (obfuscated): asBitmap() and load(url). */
public class j {
    final Context context;

    j(Context context) {
        this.context = context;
    }

    public i<Bitmap> b() {
        return new i<>(this, true);
    }

    public i<Drawable> g(String url) {
        return new i<Drawable>(this, false).n(url);
    }
}
