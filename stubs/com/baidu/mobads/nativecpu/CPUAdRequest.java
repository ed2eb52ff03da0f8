package com.baidu.mobads.nativecpu;

/** Stand-in for the Baidu content-feed (CPU) request parameters: only the download-confirm policy is set. */
public class CPUAdRequest {
    final int downloadAppConfirmPolicy;

    CPUAdRequest(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        int downloadAppConfirmPolicy;

        public Builder() {
        }

        public Builder setDownloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
