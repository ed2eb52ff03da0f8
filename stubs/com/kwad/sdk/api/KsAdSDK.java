package com.kwad.sdk.api;

/** Stand-in for the Kuaishou SDK entry point: hands out the one load manager. */
public class KsAdSDK {
    private static final KsLoadManager loadManager = new StandInLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
