package d.d.b.a;

import android.content.Context;

/** Stand-in for the config of the "XH" SDK (obfuscated) and its builder: it keeps the settings it is given. */
public class l {
    public Context context;
    public String userId;
    public boolean flag;
    public int level;
    public String key;

    public static class a_2 {
        private final l config = new l();

        public a_2(Context context) {
            config.context = context;
        }

        public void d(String userId) { config.userId = userId; }

        public void c(boolean flag) { config.flag = flag; }

        public void b(int level) { config.level = level; }

        public void e(String key) { config.key = key; }

        public l a() { return config; }
    }
}
