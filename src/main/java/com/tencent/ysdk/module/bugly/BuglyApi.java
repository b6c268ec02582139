/*
 * Gives one shared access point that forwards a listener to the module registered under "bugly".
 * The module is looked up once, on first use, and kept.
 */
package com.tencent.ysdk.module.bugly;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.Module;
import com.tencent.ysdk.module.ModuleManager;

public class BuglyApi {
    private static volatile BuglyApi instance = null;
    private BuglyModule buglyModule = null;

    private BuglyApi(){}

    public static BuglyApi getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    // The instance is set up through a local reference and stored in the volatile
                    // field only at the end, so a thread passing the unlocked check never sees an
                    // instance whose module is still unset.
                    BuglyApi api = new BuglyApi();
                    String doctorMessage = "BuglyApi module is bad";
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (moduleManager != null) {
                        Module module = moduleManager.getModule("bugly");
                        if ((module != null) && (module instanceof BuglyModule)) {
                            api.buglyModule = ((BuglyModule) module);
                            doctorMessage = "BuglyApi";
                        }
                        Logger.log("YSDK_DOCTOR", doctorMessage);
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the lookup found no BuglyModule, and the lookup is never retried, so a
     * listener passed in that case is dropped.
     */
    public void setBuglyListener(BuglyListener listener) {
        if (this.buglyModule != null) {
            this.buglyModule.setListener(listener);
        }
    }
}
