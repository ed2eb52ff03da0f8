/*
 * Holds ad slot identifiers as string constants, one per ad format named in each field.
 */
package com.zendeto.best.player.game.manager;

public class Sid {

    public static final String SID_BANNER = "10000018";
    public static final String SID_EXPRESS = "10000013";
    public static final String SID_FULLSCREEN = "10000017";
    public static final String SID_INTERSTITIAL = "10000014";
    public static final String SID_REWARD = "10000015";
    public static final String SID_SPLASH = "10000016";
}
