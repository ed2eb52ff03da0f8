package d.b.a;

import android.content.Context;

/** Stand-in for the image loader Glide (obfuscated): t(context) gives a request manager. */
public class c_2 {
    public static j t(Context context) {
        return new j();
    }
}
