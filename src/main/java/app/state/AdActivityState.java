package app.state;

/**
 * One-shot flags of the ad screens: when set, the top activity is finished once, 500 ms after an
 * ad download starts (finishOnDownload) or an ad is clicked (finishOnAdClick); the flag is then
 * cleared.
 */
public class AdActivityState {
    public static boolean finishOnDownload;
    public static boolean finishOnAdClick;
}
