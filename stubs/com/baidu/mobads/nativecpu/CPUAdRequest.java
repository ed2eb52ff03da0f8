package com.baidu.mobads.nativecpu;

/** Stand-in for the Baidu content-feed (CPU) request parameters; the stand-in keeps none of them. */
public class CPUAdRequest {
    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
