package d.c.a;

import com.bytedance.applog.picker.a_2;

/** Stand-in for AppLog's (DataRangers) obfuscated InitConfig: it keeps the settings it is given. */
public class k {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public f_2 logger;
    public a_2 picker;
    public boolean abEnable, autoTrack, play;

    public k(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void b0(int uriConfig) { this.uriConfig = uriConfig; }

    public void Y(f_2 logger) { this.logger = logger; }

    public void Z(a_2 picker) { this.picker = picker; }

    public void V(boolean on) { abEnable = on; }

    public void X(boolean on) { autoTrack = on; }

    public void W(boolean on) { play = on; }
}
