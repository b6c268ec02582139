package gamelib.api;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel's hooks into the launcher (splash) activity.
 */
public interface ISplashHook {
    /**
     * SplashActivity calls this first and stops if the hook finishes the activity.
     */
    void splashHookOnCreate(Activity activity);

    void splashHookOnNewIntent(Intent intent);
}
