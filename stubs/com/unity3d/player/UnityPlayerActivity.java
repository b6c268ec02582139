/*
 * Stand-in for the Unity engine's host activity (Unity is not rebuilt): a plain Activity that the
 * game's host activities extend.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
