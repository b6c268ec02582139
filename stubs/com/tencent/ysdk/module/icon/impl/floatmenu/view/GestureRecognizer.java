package com.tencent.ysdk.module.icon.impl.floatmenu.view;

import android.app.Activity;

import com.tencent.ysdk.framework.web.ShakeDetector;

/**
 * Stand-in for the SDK's gesture that brings a hidden icon back (not in the tree): once started, a
 * shake of the device tells the listener, once, and stops listening.
 */
public class GestureRecognizer {

    public interface Listener {
        void onGesture();
    }

    private final Activity activity;
    private final Listener listener;
    private ShakeDetector detector;

    public GestureRecognizer(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public synchronized void start() {
        if (detector != null) {
            return;
        }
        detector = new ShakeDetector(activity);
        detector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                stop();
                listener.onGesture();
            }
        });
    }

    synchronized void stop() {
        if (detector != null) {
            detector.unregister();
            detector = null;
        }
    }
}
