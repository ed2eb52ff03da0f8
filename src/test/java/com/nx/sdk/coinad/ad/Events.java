package com.nx.sdk.coinad.ad;

import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;

import java.util.ArrayList;
import java.util.List;

/** A host listener for the NX ad tests: it writes down each callback it hears, in order. */
class Events implements NXADListener, NXSplashADListener {
    final List<String> heard = new ArrayList<>();
    int errorCode;

    @Override public void onLoadSuccess() { heard.add("loadSuccess"); }
    @Override public void onLoadFail() { heard.add("loadFail"); }
    @Override public void onADReady() { heard.add("ready"); }
    @Override public void onAdShow() { heard.add("show"); }
    @Override public void onAdClicked() { heard.add("click"); }
    @Override public void onAdClosed() { heard.add("close"); }
    @Override public void onSplashAdLoad() { heard.add("splashLoad"); }
    @Override public void onAdSkip() { heard.add("skip"); }
    @Override public void onAdTimeOver() { heard.add("timeOver"); }
    @Override public void onAdClose() { heard.add("close"); }
    @Override public void onTimeout() { heard.add("timeout"); }

    @Override
    public void onError(int code, String msg) {
        heard.add("error");
        errorCode = code;
    }
}
