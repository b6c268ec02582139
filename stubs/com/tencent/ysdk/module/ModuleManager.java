package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's module registry (not in the tree). init() creates each module class of
 * MODULES that is present in the build, keeps it under the name it gives itself and calls its
 * init(); a class that is absent or fails is left out, and getModule then answers null for it.
 */
public class ModuleManager {
    static final String[] MODULES = {
            "com.tencent.ysdk.module.user.impl.PlatformUserModule",
            "com.tencent.ysdk.module.bugly.BuglyModule",
            "com.tencent.ysdk.module.pay.PayModule",
            "com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule",
            "com.tencent.ysdk.module.share.impl.ShareModule",
            "com.tencent.ysdk.module.icon.impl.IconModule",
            "com.tencent.ysdk.module.user.impl.freelogin.FreeLoginUserModule",
    };
    private static final ModuleManager instance = new ModuleManager();
    private final Map<String, Module> modules = new LinkedHashMap<>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        for (String className : MODULES) {
            Module module;
            try {
                module = (Module) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                Logger.info("YSDK_MODULE", "module not in this build: " + className);
                continue;
            }
            if (module.name == null) {
                Logger.error("YSDK_MODULE", "module without a name: " + className);
                continue;
            }
            modules.put(module.name, module);
            module.init();
            Logger.info("YSDK_MODULE", "module ready: " + module.name);
        }
    }

    public synchronized void checkConfigs() {
        for (Module module : modules.values()) {
            module.selfCheck();
        }
    }

    public synchronized Module getModule(String name) {
        return modules.get(name);
    }
}
