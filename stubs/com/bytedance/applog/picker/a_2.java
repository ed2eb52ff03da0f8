package com.bytedance.applog.picker;

import android.app.Application;

import d.c.a.k;

/** Stand-in for the AppLog (DataRangers) picker: it only keeps what it is given. */
public class a_2 {
    public final Application app;
    public final k config;

    public a_2(Application app, k config) {
        this.app = app;
        this.config = config;
    }
}
