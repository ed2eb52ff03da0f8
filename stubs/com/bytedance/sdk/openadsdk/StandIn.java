package com.bytedance.sdk.openadsdk;

/** Switches of the Pangle (com.bytedance.sdk.openadsdk) stand-in; only tests set them. */
public class StandIn {
    /** When true every load fails with error code 20001. */
    public static boolean failLoads;
}
