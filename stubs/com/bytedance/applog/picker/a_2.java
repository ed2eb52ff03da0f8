package com.bytedance.applog.picker;

import android.app.Application;

import d.c.a.k;

/** Stand-in for the AppLog (DataRangers) picker: the stand-in does nothing with what it is given. */
public class a_2 {
    public a_2(Application app, k config) {
    }
}
