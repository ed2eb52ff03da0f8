package d.d.b.a;

import android.content.Context;
import android.util.Log;

/** Stand-in for the "XH" SDK (obfuscated): init and events are logged under the tag "XH". */
public class m {
    private static final m INSTANCE = new m();
    private l config;

    public static m a() {
        return INSTANCE;
    }

    public void c(Context context, l config) {
        this.config = config;
        Log.i("XH", "init user=" + config.userId + " key=" + config.key);
    }

    public void d(String key) {
        Log.i("XH", "event " + key + (config == null ? " (not initialised)" : " user=" + config.userId));
    }

    public void e() {
        Log.i("XH", "permissions granted");
    }
}
