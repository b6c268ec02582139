/*
 * Holds only string constants: fully qualified Java class names, plus two short keys near the end.
 * Some values point into other SDKs' packages and most point into com.talnenix plugin packages. No
 * method here reads them; the class gives other code one shared place for these names. Because
 * each value is a plain string, nothing here links against the named classes, so this class
 * compiles and loads whether or not they are on the classpath.
 */
package com.talnenix.coresdk.utils;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that the Java compiler copies into any class that reads it; after changing a value,
 * recompile every user or it keeps the old text.
 */
public class CoreConstant {
    /**
     * Values are binary class names with dots as separators, written by hand, so a renamed or
     * moved class must be updated here too, because the compiler cannot check a string against the
     * class it names.
     */
    public static final String YYB_LOGIN_ADAPTER_CALSS = "com.talnenix.yybplugin.YybLoginAdpter";
    public static final String FOURTN_PLUGIN_CHECK_CLASS = "cn.m4399.operate.SingleOperateCenter";
    public static final String FOURTN_DATA_ADAPTER_CLASS = "com.talnenix.m4399rechargesdk.FourThreeNineDataAdapter";
    public static final String JINL_PLUGIN_CHECK_CLASS = "com.gionee.game.offlinesdk.floatwindow.AppInfo";
    public static final String A_4399_PLUGIN_CHECK_CLASS = "com.mob4399.adunion.AdUnionSDK";
    public static final String A_4399_AD_ADAPTER_CALSS = "com.talnenix.a4399plugin.a4399ADAdapter";
    public static final String ALI_AD_ADAPTER_CALSS = "com.talnenix.aliplugin.adapter.AliADAdapter";
    public static final String VIVO_PLUGIN_CHECK_CLASS = "com.vivo.unionsdk.open.VivoUnionSDK";
    public static final String VIVO_LOGIN_ADAPTER_CALSS = "com.talnenix.vivoplugin.ViVoLoginAdpter";
    public static final String VIVO_AD_ADAPTER_CLASS = "com.talnenix.vivoadplugin.VIVOADAdapter";
    public static final String OPPO_LOGIN_ADAPTER_CALSS = "com.talnenix.oppoplugin.OppoLoginAdpter";
    public static final String OPPO_AD_ADAPTER_CALSS = "com.talnenix.oppoadplugin.OppoAdAdapter";
    public static final String YYB_AD_ADAPTER_CALSS = "com.talnenix.yybadplugin.YYBADAdapter";
    public static final String BILIBILI_LOGIN_ADAPTER_CLASS = "com.talnenix.biliplugin.adapter.BiliLoginAdpter";
    public static final String BILIBILI_AD_ADAPTER_CALSS = "com.talnenix.biliplugin.adapter.BiliAdAdapter";
    public static final String BILIBILI_DATA_ADAPTER_CLASS = "com.talnenix.biliplugin.adapter.BiliDataAdapter";
    public static final String TAPTAP_AD_ADAPTER_CALSS = "com.talnenix.taptapplugin.adapter.TapAdAdapter";
    public static final String BAIDU_AD_ADAPTER_CLASS = "com.talnenix.baiduplugin.BaiduADAdapter";
    public static final String BAIDU_LOGIN_ADAPTER_CLASS = "com.talnenix.baiduplugin.BaiduLoginAdapter";
    public static final String BAIDU_DATA_ADAPTER_CLASS = "com.talnenix.baiduplugin.BaiduDataAdapter";
    public static final String MEITU_LOGIN_ADAPTER_CLASS = "com.talnenix.meituplugin.adapter.MeituLoginAdapter";
    public static final String HUAWEI_GAME_ADAPTER_CLASS = "com.talnenix.huweiplugln.HuaweiLoginAdapter";
    public static final String MI_LOGIN_ADAPTER_CLASS = "com.talnenix.miplugin.payandlogin.MiLoginAdapter";
    /**
     * Like the other *_CHECK_CLASS values in this file, the two below point outside com.talnenix,
     * into the packages of other SDKs, while the adapter and application names all stay inside
     * com.talnenix.
     */
    public static final String YYB_AD_CHECK_CLASS = "com.qq.e.ads.banner.ADSize";
    public static final String ADMOB_AD_CHECK_CLASS = "com.google.android.gms.ads.MobileAds";

    public static final String TOUTIAO_LOGIN_ADAPTER_CLASS = "com.talnenix.ttplugin.ToutiaoLoginAdapter";
    public static final String TOUTIAO_PLUGIN_CHECK_CLASS = "com.ss.union.game.sdk.SsGameApi";

    /**
     * The *_AD_APTER_CLASS names below keep their spelling as declared and hold adapter class
     * names inside com.talnenix packages, like the *_ADAPTER_* fields above.
     */
    public static final String HUAWEI_AD_APTER_CLASS = "com.talnenix.adhuawei.HuaweiAdAdapter";
    public static final String FOUR_AD_APTER_CLASS = "com.talnenix.ad4399.FourAdAdapter";
    public static final String MAX_AD_APTER_CLASS = "com.talnenix.admax.MaxAdAdapter";
    public static final String MEIZU_AD_APTER_CLASS = "com.talnenix.mzadplugin.MZADAdapter";
    public static final String BAIDU_AD_CHECK_CLASS = "com.duoku.alone.ssp.DuoKuAdSDK";
    /**
     * This name sits in the same package, com.talnenix.baiduplugin, as the Baidu ad, login and
     * data adapter names above.
     */
    public static final String BAIDU_APPLICATION_CLASS = "com.talnenix.baiduplugin.BaiduApplication";
    public static final String BAIDU_DATA_CHECK_CLASS = "com.duoku.platform.single.DKPlatform";
    /**
     * Holds exactly the same string as BAIDU_DATA_CHECK_CLASS, so changing one without the other
     * makes the two checks name different classes.
     */
    public static final String BAIDU_LOGIN_CHECK_CLASS = "com.duoku.platform.single.DKPlatform";
    public static final String BILIBILI_CHECK_CLASS = "com.bsgamesdk.android.BSGameSdk";
    public static final String BILIBILI_DATA_CHECK_CLASS = "com.bsgamesdk.android.dc.DataCollect";
    public static final String MEITU_LOGIN_CHECK_CLASS = "com.meitu.library.gamecenter.MTOnlineGameSDK";
    public static final String MEITU_LOGIN_APPLICATION_CLASS = "com.talnenix.meituplugin.MeituApplication";
    public static final String YYB_PLUGIN_CHECK_CLASS = "com.tencent.ysdk.api.YSDKApi";
    public static final String YYB_DATA_ADAPTER_CLASS = "com.talnenix.yybplugin.YybDataAdapter";
    public static final String HUAWEI_AD_APPLICATION_CLASS="com.talnenix.adhuawei.HuaweiAdApplication";
    public static final String MAX_AD_APPLICATION_CLASS="com.talnenix.admax.MaxAdApplication";
    public static final String FOUR_AD_APPLICATION_CLASS="com.talnenix.ad4399.FourAdApplication";
    public static final String UPSDK_AD_APPLICATION_CLASS="com.talnenix.upsdkplugin.UpSDKAdApplication";



    public static final String ALI_CHECK_CLASS = "cn.uc.gamesdk.UCGameSdk";
    /**
     * Same value as ALI_CHECK_CLASS just above; keep the two in step when editing.
     */
    public static final String ALI_LOGIN_CHECK_CLASS = "cn.uc.gamesdk.UCGameSdk";
    public static final String ALI_LOGIN_ADAPTER_CALSS = "com.talnenix.ucplugin.adapter.UCLoginAdpter";
    public static final String ALI_AD_CHECK_CLASS = "cn.sirius.nga.NGASDK";
    public static final String HUAWEI_GAME_APPLICATION_CLASS = "com.talnenix.huweiplugln.HuaweiApplication";

    public static final String JINLI_LOGIN_ADAPTER_CLASS = "com.talnenix.jinliplugin.JinliLoginAdapter";
    public static final String MEIZU_AD_APPLICATION_CLASS="com.talnenix.mzadplugin.MeizuAdApplication";
    public static final String MI_AD_ADAPTER_CLASS="com.talnenix.miadplugin.MiADAdapter";
    public static final String MI_AD_APPLICATION="com.talnenix.miadplugin.MiAdApplication";
    public static final String MI_LOGIN_APPLICATION="com.talnenix.miplugin.payandlogin.MiApplication";
    public static final String WIFI_APPLICATION_CHECK_CLASS = "com.wifi.openapi.WKConfig";
    public static final String WIFI_APPLICATION_CLASS = "com.talnenix.wifiplugin.WifiApplication";
    //umengonline参数
    public static final String CHANNEL_KEY = "umeng_channel";
    /**
     * A bare channel value rather than a class name, declared next to CHANNEL_KEY, whose text is
     * umeng_channel.
     */
    public static final String CHANNEL_TOUTIAO = "toutiao";

    //投放插件
    public static final String UPSDK_AD_ADAPTER_CLASS = "com.talnenix.upsdkplugin.UpSDKADAdapter";

}
