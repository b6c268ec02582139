package com.talnenix.upsdkplugin.base;

/**
 * upsdk插件在talnenix_games_config里的配置key
 */
public class ContansKey {
    //native banner的高度(dp, 整数), 没有配置时用默认值
    public static final String UP_AD_NATIVE_BANNER_HEIGHT = "up_ad_native_banner_height";
}
