package d.b.a.r.i;

import android.graphics.drawable.Drawable;

import d.b.a.r.j.b;

/** Stand-in for Glide's SimpleTarget (obfuscated): told when the image is ready, or that it failed to load. */
public abstract class f_2 {
    public abstract void onResourceReady(Object resource, b transition);

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
