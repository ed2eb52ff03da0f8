package d.d.b.a;

import android.content.Context;

/** Stand-in for the config of the "XH" SDK (obfuscated) and its builder: it keeps the user id (d) and key (e). */
public class l {
    public String userId;
    public String key;

    public static class a_2 {
        private final l config = new l();

        public a_2(Context context) {
        }

        public void d(String userId) { config.userId = userId; }

        public void c(boolean flag) { }

        public void b(int level) { }

        public void e(String key) { config.key = key; }

        public l a() { return config; }
    }
}
