/*
 * Locates one channel plugin by class name and calls its methods by reflection, so the core needs
 * no compile-time dependency on any plugin. find walks candidate pairs in order and instantiates
 * the first pair whose check class and plugin class both load. call looks up a public method by
 * name and parameter types and invokes it, logging instead of throwing when either step fails.
 */
package com.talnenix.coresdk.core;

import com.talnenix.commonsdk.base.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 * 渠道插件: 按CoreConstant的类名找集成了的插件, 反射调用插件的同名方法
 */
final class ChannelPlugin {
    private static final String TAG = "ChannelPlugin";

    /**
     * 第一个集成了的插件(渠道sdk的类和插件类都在), 都没有时返回null
     *
     * @param candidates {渠道sdk的检查类, 插件类}
     */
    static Object find(String[][] candidates) {
        for (String[] candidate : candidates) {
            if (CheckUtils.checkClassExist(candidate[0]) && CheckUtils.checkClassExist(candidate[1])) {
                try {
                    LogUtils.e(TAG, "ChannelPlugin find:" + candidate[1]);
                    // Needs a public no-argument constructor; if instantiation throws, the loop
                    // moves on to the next pair.
                    return Class.forName(candidate[1]).newInstance();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 调用插件的方法, 没有插件或插件没有这个方法时只打日志(用调用者的tag)
     */
    static void call(String tag, Object plugin, String method, Class<?>[] types, Object... args) {
        if (plugin == null) {
            LogUtils.e(tag, tag + " " + method + " 没有集成渠道插件");
            return;
        }
        try {
            plugin.getClass().getMethod(method, types).invoke(plugin, args);
        } catch (Throwable e) {
            LogUtils.e(tag, tag + " " + method + " 插件调用失败:" + e);
        }
    }
}
