package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's ad image (TTImage): a URL with its size. */
public class TTImage {
    private final int width;
    private final int height;
    private final String url;

    public TTImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public boolean isValid() {
        return url != null && !url.isEmpty() && width > 0 && height > 0;
    }

    public String getImageUrl() {
        return url;
    }
}
