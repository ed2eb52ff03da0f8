package com.qq.e.ads.nativ;

/** Stand-in for GDT's ADSize: the size a template ad's view asks for (px or a LayoutParams constant). */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
