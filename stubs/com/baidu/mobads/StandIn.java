package com.baidu.mobads;

/** Stand-in switch for the Baidu mobads SDK (com.baidu.mobads.*): tests set failLoads to make every load fail. */
public class StandIn {
    public static boolean failLoads;

    static final int ERROR_CODE = 3040;
    static final String ERROR_MSG = "no ad fill";
}
