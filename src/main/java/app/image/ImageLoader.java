package app.image;

import android.content.Context;
import android.widget.ImageView;

import d.b.a.c_2;

/** Loads an image URL into a view through Glide (d.b.a): ImageLoader.with(context).load(url).into(view). */
public class ImageLoader {
    private final Context context;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        c_2.t(context).g(url).k(view);
    }
}
