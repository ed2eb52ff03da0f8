package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * True only when this process's name equals the package name. If no entry matches our pid,
     * processName stays null and the result is false.
     */
    public static boolean isMainProcess(Context context) {
        String name = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String processName = null;
        for(ActivityManager.RunningAppProcessInfo process : processes) {
            if(process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return name.equals(processName);
    }
}
