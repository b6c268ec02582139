package com.tencent.ysdk.module;

/**
 * Stand-in for the SDK's module base (not in the tree). A module sets its name in its constructor;
 * ModuleManager registers it under that name, then calls init() and, on checkConfigs, selfCheck().
 */
public abstract class Module {
    protected String name;

    public void init() {
    }

    protected void selfCheck() {
    }
}
