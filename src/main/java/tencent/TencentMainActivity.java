/*
 * Unity player activity that forwards each of its lifecycle events, and activity results, to the
 * matching TencentApi static hook after calling the superclass method. onCreate is the hook that
 * changes state: it makes this activity the one TencentApi uses for its login and anti-addiction
 * dialogs.
 */
package tencent;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class TencentMainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity exists before the login dialog is shown on
        // it.
        TencentApi.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TencentApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TencentApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TencentApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TencentApi.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TencentApi.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TencentApi.onActivityResult(requestCode, resultCode, data);
    }
}
