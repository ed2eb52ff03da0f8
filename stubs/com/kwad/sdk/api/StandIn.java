package com.kwad.sdk.api;

/** Switch of the Kuaishou SDK stand-in (not part of the real SDK): when failLoads is set, every load fails. */
public class StandIn {
    public static boolean failLoads;

    static final int NO_AD_CODE = 40003;
    static final String NO_AD_MESSAGE = "no ad";
}
