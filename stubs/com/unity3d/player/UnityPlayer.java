package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: a plain FrameLayout that renders nothing.
 * Messages to the game and the lifecycle calls are logged under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        Log.i("Unity", "UnitySendMessage(" + obj + ", " + method + ", " + arg + ")");
    }

    public View getView() {
        return this;
    }

    public void destroy() {
        Log.i("Unity", "destroy");
    }

    public void lowMemory() { Log.i("Unity", "lowMemory"); }

    public void pause() { Log.i("Unity", "pause"); }

    public void resume() { Log.i("Unity", "resume"); }

    public void newIntent(Intent intent) { Log.i("Unity", "newIntent " + intent); }

    public void configurationChanged(Configuration config) { }

    public void windowFocusChanged(boolean hasFocus) { }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
