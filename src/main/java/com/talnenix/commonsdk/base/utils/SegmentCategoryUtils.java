/*
 * Maps the apps installed on the device to cohort tags, and reads a stored channel string.
 * getInstallCategory takes the local package list and falls back to getLocalInstallSchemeList when
 * the passed mapping table is empty. It emits each mapping's scheme_target once, when any of its
 * keys appears inside an installed package name. getAdjustChannelCategory reads a JSON string
 * saved through SpUtils and returns its network field. Each method catches every Throwable and
 * returns what it has built so far, so callers get a list or string rather than an exception.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talnenix.commonsdk.base.setting.SettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SegmentCategoryUtils {

    private static final String TAG = "SegmentCategoryUtils";

    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_TENCENT = "cohort_install_tencent";//腾讯

    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_GOOGLE = "cohort_install_google";

    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_FB = "cohort_install_facebook";


    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_TOUTIAO = "cohort_install_toutiao";

    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_BAIDU = "cohort_install_baidu";


    /**
     * 安装来源
     */
    private static final String INSTALL_CATEGORY_ALIBABA = "cohort_install_alibaba";


    /**
     * 获取安装来源:
     * tencent、google
     * facebook、toutiao
     * baidu、alibaba
     *
     * @param list 后台下发安装映射表
     */
    public static ArrayList<String> getInstallCategory(Context context, List<SettingEntity.InstallSchemeBean> list) {
        // The result list is created before the try so that a Throwable thrown mid-scan still
        // returns the tags added up to that point. For example, a mapping whose scheme_keys is
        // null throws when iterated, which ends the scan but keeps the earlier tags.
        ArrayList<String> installDatas = new ArrayList<>();
        try {
            // Start time for the elapsed-milliseconds log written after the scan.
            long beforeTime = System.currentTimeMillis();


            List<String> localInstallList = CommonDeviceUtil.getLocalInstallAppList(context);
            // With no installed packages nothing can match, so the empty list is returned before
            // the mapping table is even checked.
            if (localInstallList == null || localInstallList.size() == 0) {
                LogUtils.e(TAG, "getInstallCategory 本地安装列表为空 返回空集合");
                return installDatas;
            }

            // A null or empty table is replaced by the built-in six-mapping table. The parameter
            // is reassigned, so the loop below reads whichever table is in effect.
            if (list == null || list.size() == 0) {
                list = getLocalInstallSchemeList();
                LogUtils.e(TAG, "getInstallCategory install映射表为空 生成一个本地的install映射集合");
            }

            //每个分类只要命中一个包就记录一次，然后检查下一个分类
            outer:
            for (SettingEntity.InstallSchemeBean installBean : list) {
                // scheme_target is the tag that gets emitted; scheme_keys are the package-name
                // fragments that trigger it.
                String scheme_target = installBean.getScheme_target();
                List<String> pkgList = installBean.getScheme_keys();
                LogUtils.e(TAG, "getInstallCategory scheme_target:" + scheme_target);
                //deviceInstallPkg:用户安装的包
                //pkg：映射分类包（有限数组）
                for (String pkg : pkgList) {
                    //表示的用户安装的某一个包
                    for (String deviceInstallPkg : localInstallList) {
                        // Matching is by substring, not equality, so key com.tencent.mm also hits
                        // an installed com.tencent.mmx. Example with the built-in table and
                        // installed packages com.android.chrome and com.tencent.mm: the first
                        // mapping matches on its first key and the second on com.android.chrome,
                        // giving two tags in table order.
                        if (deviceInstallPkg.contains(pkg)) {
                            installDatas.add(scheme_target);
                            LogUtils.e(TAG, "getInstallCategory 分类是:" + scheme_target + "  因为安装了:" + deviceInstallPkg);
                            // Jumping to the next mapping after the first hit keeps each mapping
                            // to one entry. Two mappings that share a scheme_target would still
                            // both add it.
                            continue outer;
                        }
                    }
                }
            }

            long afterTime = System.currentTimeMillis();
            // Elapsed time is logged only when the scan finishes; early returns and caught errors
            // skip this log.
            LogUtils.e(TAG, "getInstallCategory 耗时:" + (afterTime - beforeTime));


        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return installDatas;
    }


    /**
     * Builds a new list on every call with six InstallSchemeBean entries in a fixed order, each
     * pairing a cohort_install_* tag with its package-name keys. getInstallCategory uses it when
     * no table is passed, and this order decides the order of the tags it returns.
     */
    public static List<SettingEntity.InstallSchemeBean> getLocalInstallSchemeList() {
        //安装来源
        List<SettingEntity.InstallSchemeBean> localInstallCategoryDatas = new ArrayList<>();
        try {
            //腾讯系列
            //com.tencent.mm
            //com.tencent.mobileqq
            //com.tencent.qqlive
            //com.tencent.news
            //com.qq.ac.android
            //com.tencent.tmgp.sgame
            //com.tencent.weread
            List<String> pkgTencent = new ArrayList<>();
            pkgTencent.add("com.tencent.mm");
            pkgTencent.add("com.tencent.mobileqq");
            pkgTencent.add("com.tencent.qqlive");
            pkgTencent.add("com.tencent.news");
            pkgTencent.add("com.qq.ac.android");
            pkgTencent.add("com.tencent.tmgp.sgame");
            pkgTencent.add("com.tencent.weread");
            SettingEntity.InstallSchemeBean installBeanTencent = new SettingEntity.InstallSchemeBean();
            installBeanTencent.setScheme_target("cohort_install_tencent");
            installBeanTencent.setScheme_keys(pkgTencent);
            localInstallCategoryDatas.add(installBeanTencent);

            //谷歌系列
            //com.android.chrome
            //com.google.android.youtube  油管
            List<String> pkgGoogle = new ArrayList<>();
            pkgGoogle.add("com.android.chrome");
            pkgGoogle.add("com.google.android.youtube");
            SettingEntity.InstallSchemeBean installBeanGoogle = new SettingEntity.InstallSchemeBean();
            installBeanGoogle.setScheme_target("cohort_install_google");
            installBeanGoogle.setScheme_keys(pkgGoogle);
            localInstallCategoryDatas.add(installBeanGoogle);

            //facebook系列
            //com.instagram.android 新媒体平台
            //com.facebook.katana 脸书
            //sk.forbis.messenger
            List<String> pkgFB = new ArrayList<>();
            pkgFB.add("com.instagram.android");
            pkgFB.add("com.facebook.katana");
            pkgFB.add("sk.forbis.messenger");
            SettingEntity.InstallSchemeBean installBeanFB = new SettingEntity.InstallSchemeBean();
            installBeanFB.setScheme_target("cohort_install_facebook");
            installBeanFB.setScheme_keys(pkgFB);
            localInstallCategoryDatas.add(installBeanFB);

            //头条系列
            //com.ss.android.ugc.aweme 抖音
            //com.ss.android.article.news 今日头条
            //com.ss.android.ugc.live 火山
            //com.ss.android.article.video 西瓜视频
            List<String> pkgToutiao = new ArrayList<>();
            pkgToutiao.add("com.ss.android.ugc.aweme");
            pkgToutiao.add("com.ss.android.article.news");
            pkgToutiao.add("com.ss.android.ugc.live");
            pkgToutiao.add("com.ss.android.article.video");
            SettingEntity.InstallSchemeBean installBeanToutiao = new SettingEntity.InstallSchemeBean();
            installBeanToutiao.setScheme_target("cohort_install_toutiao");
            installBeanToutiao.setScheme_keys(pkgToutiao);
            localInstallCategoryDatas.add(installBeanToutiao);

            //百度系列
            //com.baidu.searchbox 百度
            //com.baidu.baidumap 百度地图
            //com.qiyi.video 爱奇艺

            List<String> pkgBaidu = new ArrayList<>();
            pkgBaidu.add("com.baidu.searchbox");
            pkgBaidu.add("com.baidu.baidumap");
            pkgBaidu.add("com.qiyi.video");
            SettingEntity.InstallSchemeBean installBeanBaidu = new SettingEntity.InstallSchemeBean();
            installBeanBaidu.setScheme_target("cohort_install_baidu");
            installBeanBaidu.setScheme_keys(pkgBaidu);
            localInstallCategoryDatas.add(installBeanBaidu);

            //阿里系列
            //com.taobao.taobao  手机淘宝
            //com.tmall.wireless   天猫
            //com.uc.infoflow
            //com.ucmobile.intl UC浏览器
            //com.taobao.mobile.dipei
            //com.eg.android.alipaygphone  支付宝
            //com.alibaba.android.rimet  钉钉

            List<String> pkgAli = new ArrayList<>();
            pkgAli.add("com.taobao.taobao");
            pkgAli.add("com.tmall.wireless");
            pkgAli.add("com.uc.infoflow");
            pkgAli.add("com.ucmobile.intl");
            pkgAli.add("com.taobao.mobile.dipei");
            pkgAli.add("com.eg.android.alipaygphone");
            pkgAli.add("com.alibaba.android.rimet");
            SettingEntity.InstallSchemeBean installBeanAli = new SettingEntity.InstallSchemeBean();
            installBeanAli.setScheme_target("cohort_install_alibaba");
            installBeanAli.setScheme_keys(pkgAli);
            localInstallCategoryDatas.add(installBeanAli);


        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return localInstallCategoryDatas;
    }


    /**
     * 获取adjust回传的来源标签
     * 安装来源
     */
    public static String getAdjustChannelCategory(Context context) {
        // Starts as the empty string, which is what every failure path returns: blank stored data,
        // a blank network field, or an error reset in the catch.
        String channelSource = "";
        try {
            // Reads the raw callback JSON saved in the shared preferences file; a missing key
            // comes back as the empty string.
            String adjustCallbackData = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            LogUtils.e(TAG, "getAdjustInstallChannel adjust回传data:" + adjustCallbackData);

            // StringUtils.isEmpty trims first, so a stored value of only spaces also returns the
            // empty string.
            if (StringUtils.isEmpty(adjustCallbackData)) {
                LogUtils.e(TAG, "getAdjustInstallChannel adjust回传为空 返回默认空的字符串");
                return channelSource;
            } else {
                // Malformed JSON makes the constructor throw, and the catch then returns the empty
                // string.
                JSONObject jsonObject = new JSONObject(adjustCallbackData);
                // optString gives the empty string when network is absent, so a missing field
                // lands in the blank check below.
                channelSource = jsonObject.optString("network");
                LogUtils.e(TAG, "getAdjustInstallChannel adjust回传 安装来源 channelSource:" + channelSource);

                if (StringUtils.isEmpty(channelSource)) {
                    LogUtils.e(TAG, "getAdjustInstallChannel adjust回传 安装来源是空返回 返回空的字符串");
                    return "";
                }

                // Any non-blank network value is returned exactly as stored, untrimmed and not
                // mapped to any category.
                LogUtils.e(TAG, "getAdjustChannelCategory 都没有命中 返回channel原始值:" + channelSource);
            }

        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            channelSource = "";
        }
        return channelSource;
    }


}
