package d.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import d.b.a.r.i.f_2;

/**
 * Stand-in for Glide's request builder (obfuscated): n(url) sets the URL, then h(target) hands the image to the target
 * and k(view) shows it in the view. The URL is read on a background thread and decoded to a Bitmap, which is handed
 * over on the main looper; a failed load is logged, and a target is told of it on the main looper.
 */
public class i<T> {
    private String url;

    public i<T> n(String url) {
        this.url = url;
        return this;
    }

    public void h(final f_2 target) {
        fetch(new Callback() {
            @Override
            public void done(Bitmap bitmap) {
                target.onResourceReady(bitmap, null);
            }

            @Override
            public void failed() {
                target.onLoadFailed(null);
            }
        });
    }

    public void k(final ImageView view) {
        fetch(new Callback() {
            @Override
            public void done(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        });
    }

    private abstract static class Callback {
        abstract void done(Bitmap bitmap);

        void failed() {
        }
    }

    private void fetch(final Callback callback) {
        final String from = url;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(from).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                    if (bitmap == null) throw new java.io.IOException("not an image");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("Glide", "load failed " + from + ": " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed();
                        }
                    });
                }
            }
        }).start();
    }
}
