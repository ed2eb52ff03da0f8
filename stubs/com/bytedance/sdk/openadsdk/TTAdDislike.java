package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's dislike dialog (TTAdDislike): the user closes an ad and says why. */
public interface TTAdDislike {
    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
