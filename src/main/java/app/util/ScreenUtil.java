/*
 * Reports display metrics and adjusts view sizes. Density, width and height are read from the
 * default display once and kept in static fields, where 0 means not yet read. The dp and px
 * conversions go through the cached density. getScreenWidthDp and getRealScreenHeight read fresh
 * metrics on each call, and isTopActivity checks the top component of the front task.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class ScreenUtil {
    /**
     * Zero marks a value that has not been read yet. After the first non-zero read, the getters
     * return the stored number without reading the display again.
     */
    public static float density = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static float getDensity(Context context) {
        if (0 == density) {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metric);

            density = metric.density;
        }

        return density;
    }

    public static int getScreenWidth(Context context) {
        if (0 == screenWidth) {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metric);

            screenWidth = metric.widthPixels;
        }

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (0 == screenHeight) {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metric);

            screenHeight = metric.heightPixels;
        }

        return screenHeight;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds half up for positive values: density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so
        // the result is 28 px.
        return (int) (getDensity(context) * dp + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        // 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, which truncates to 36 dp.
        return (int) (px / getDensity(context) + 0.5f);
    }

    /**
     * Only FrameLayout, RelativeLayout and LinearLayout parents are handled; with any other
     * parent, or with none, the view is left as it is. The layout params are cast to the parent's
     * type and changed in place before the layout request.
     */
    public static void setViewSize(View view, int width, int height) {
        if(view.getParent() instanceof FrameLayout){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
        else if(view.getParent() instanceof RelativeLayout){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
        else if(view.getParent() instanceof LinearLayout){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // A zero or negative density is treated as 1, so the division stays defined.
        if (density <= 0) {
            density = 1;
        }
        // Returns a float with 0.5 added but not truncated: 1080 px at density 2.75 gives 392.73 +
        // 0.5 = 393.23.
        return dm.widthPixels / density + 0.5f;
    }


    static {
        new Rect();
    }
    public static boolean isTopActivity(Context context, String componentName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested. The string form of its topActivity ComponentName holds
        // the package and class names, and the substring check below runs against that string.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

        String topActivity = null;
        if (null != runningTaskInfo && runningTaskInfo.size() > 0) {
            topActivity = (runningTaskInfo.get(0).topActivity).toString();
        }
        if (null == topActivity) {
            return false;
        }

        // This is a substring match, so any component string that contains componentName counts.
        return topActivity.contains(componentName);
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // From API 17, the real metrics include system areas such as the navigation bar. Older
        // versions fall back to the height of the usable display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }
}
