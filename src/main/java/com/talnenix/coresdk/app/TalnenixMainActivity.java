/*
 * Unity game activity that runs each framework lifecycle step through super first and then passes
 * the same event, with this activity, to CoreLifeCycleManger. Activity results, new intents and
 * permission results are forwarded the same way, with their arguments unchanged.
 */
package com.talnenix.coresdk.app;

import android.content.Intent;
import android.os.Bundle;

import com.talnenix.coresdk.core.CoreLifeCycleManger;
import com.unity3d.player.UnityPlayerActivity;

/**
 * talnenix包的游戏主界面(Unity): 把Activity生命周期和返回键交给CoreLifeCycleManger
 */
public class TalnenixMainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreLifeCycleManger.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreLifeCycleManger.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CoreLifeCycleManger.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreLifeCycleManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreLifeCycleManger.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreLifeCycleManger.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The manager receives onDestroy only after super has torn the activity down.
        super.onDestroy();
        CoreLifeCycleManger.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CoreLifeCycleManger.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CoreLifeCycleManger.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CoreLifeCycleManger.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity by
        // itself; CoreLifeCycleManger.onExit decides what happens.
        CoreLifeCycleManger.getInstance().onExit(this);
    }
}
