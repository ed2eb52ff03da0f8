package d.c.a.q;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for AppLog's (DataRangers) auto-track hooks: touches and clicks are logged under the tag "AppLog". */
public class a_2 {
    public static void a(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("AppLog", "touch " + event.getX() + "," + event.getY());
        }
    }

    public static void b(View view) {
        Log.i("AppLog", "click " + view);
    }
}
