/*
 * Stand-in for the Unity engine's host activity (Unity is not rebuilt): a plain Activity that the
 * game's host activities extend; as Unity's player does, it makes itself the current activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unity's activity, this makes no player view.
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
