/*
 * Logs init, header and events only, copying each line to the configured logger.
 */
package d.c.a;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for AppLog (DataRangers), obfuscated: init, header and events are logged under the tag "AppLog". */
public class a_2 {
    private static k config;

    public static void p(Context context, k initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void v(Map<String, Object> header) {
        log("header " + header);
    }

    public static void s(String event, JSONObject params) {
        log("event " + event + " " + params);
    }

    private static void log(String message) {
        Log.i("AppLog", message);
        if (config != null && config.logger != null) {
            config.logger.log(message, null);
        }
    }
}
