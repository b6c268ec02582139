/*
 * Application subclass that passes attachBaseContext and then onCreate to the shared
 * CoreLifeCycleManger, each after the framework's own handling. The manager therefore receives the
 * base context before onCreate.
 */
package com.talnenix.coresdk.app;

import android.app.Application;
import android.content.Context;

import com.talnenix.coresdk.core.CoreLifeCycleManger;

/**
 * talnenix包的Application: 把应用生命周期交给CoreLifeCycleManger
 */
public class TalnenixApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CoreLifeCycleManger.getInstance().attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CoreLifeCycleManger.getInstance().onCreateApplication(this);
    }
}
