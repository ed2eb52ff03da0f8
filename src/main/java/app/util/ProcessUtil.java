package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * True only when this process's name equals the package name. If no entry matches our pid, pn
     * stays null and the result is false.
     */
    public static boolean isMainProcess(Context context) {
        String name = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> p = manager.getRunningAppProcesses();
        String pn = null;
        for(ActivityManager.RunningAppProcessInfo x : p) {
            if(x.pid == pid) {
                pn = x.processName;
                break;
            }
        }
        return name.equals(pn);
    }
}
