package d.b.a.r.i;

import d.b.a.r.j.b;

/** Stand-in for Glide's SimpleTarget (obfuscated): told when the image is ready. */
public abstract class f_2 {
    public abstract void onResourceReady(Object resource, b transition);
}
