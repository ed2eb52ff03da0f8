package d.c.a;

import com.bytedance.applog.picker.a_2;

/** Stand-in for AppLog's (DataRangers) obfuscated InitConfig: it keeps the app id, channel and logger (Y). */
public class k {
    public final String appId;
    public final String channel;
    public f_2 logger;

    public k(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void b0(int uriConfig) { }

    public void Y(f_2 logger) { this.logger = logger; }

    public void Z(a_2 picker) { }

    public void V(boolean on) { }

    public void X(boolean on) { }

    public void W(boolean on) { }
}
