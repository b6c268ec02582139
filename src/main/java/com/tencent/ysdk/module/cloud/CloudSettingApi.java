/*
 * Static entry points that log each call and delegate to the CloudSettingManager singleton, either
 * to schedule a settings pull for a scene or to hash the native YSDK library.
 */
package com.tencent.ysdk.module.cloud;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.cloud.setting.CloudSettingManager;

/**
 * 启动时，游戏需要请求拉取一次云端参数
 */
public class CloudSettingApi {
    /**
     * 游戏启动时拉取参数场景
     */
    public static final int PULL_CLOUD_SCENE_START = 0;
    /**
     * 登录成功后业务拉取参数场景
     */
    public static final int PULL_CLOUD_SCENE_LOGIN = 1;

    /**
     * 拉取参数
     * @param scene 拉取参数场景，启动时拉取、登录后拉取
     */
    public static void pullCloudSettings(int scene){
        Logger.log("pullCloudSettings");
        // The manager ignores scene values other than the two constants above.
        CloudSettingManager.getInstance().pullSettings(scene);
    }

    /**
     * 获取so的md5值
     * @return so md5字符串
     */
    public static String getSoMd5() {
        Logger.log("getSoMd5");
        return CloudSettingManager.getInstance().computeSoMd5();
    }

}
