/*
 * Shows one cross-promotion banner over the activity's content view, picked from a JSON list held
 * in the Umeng online parameter cross_param. initCross must run first: it stores the activity.
 * initCrossView is then reached from either the cached config or the online-config callback; it
 * calls getAdUrl to pick an entry, inflates the banner, wires its clicks and fires the impression
 * report. The chosen position is kept in SharedPreferences through SpUtils, so the next launch
 * moves to the next ad and skips any whose package is already installed. hideCross and
 * crossShowState act on the same mCrossProView and mRootView fields.
 */
package com.talnenix.crosslib;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talnenix.crosslib.listener.DownloadListenerImpl;
import com.talnenix.crosslib.listener.JumpListenerImpl;
import com.talnenix.commonsdk.base.utils.AppStoreUtils;
import com.talnenix.commonsdk.base.utils.CommonUtils;
import com.talnenix.commonsdk.base.utils.DIPUtils;
import com.talnenix.crosslib.util.DownloadUtils;
import com.talnenix.crosslib.util.FileUtils;
import com.talnenix.commonsdk.base.utils.ImageLoaderUtils;
import com.talnenix.crosslib.util.JavaJumpUtils;
import com.talnenix.commonsdk.base.utils.ResourceUtils;
import com.talnenix.commonsdk.base.utils.ScreenUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.ThreadUtils;
import com.talnenix.commonsdk.base.utils.ToastUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class CrossProAdManager {
    private static final String TAG = "CrossProAdManager";
    /**
     * Set true only at the very end of a successful initCrossView; the config callback checks it
     * so a shown banner is not built twice, and each initCross call resets it.
     */
    private boolean mHasInitCross = false;
    /**
     * Start value of mGetAdUrlCount: the first candidate entry examined counts as attempt 1.
     */
    private static final int GET_ADURL_COUNT_RESET = 1;
    /**
     * Value mCurrentOffset takes when every listed app is installed; initCrossView treats 0 as
     * show-nothing, and because the next launch adds 1, the rotation restarts at the first entry.
     */
    private static final int OFFSET_RESET = 0;

    private Activity mActivity;
    private View mCrossProView;//悬浮promotebanner
    private ViewGroup mRootView;
    private String mIconUrl;//广告icon素材地址
    private String mImpressionUrl;//广告展示上报链接
    private String mClickUrl;//广告点击上报链接
    private String mDownloadUrl;//广告下载上报链接 跳转下载链接，可以是appstore连接
    /**
     * A 1-based rotating position, not a list index; getAdUrl maps it into the list with modulo,
     * so it may grow past the list size.
     */
    private int mCurrentOffset;//当前列表广告展示下标
    /**
     * Limits getAdUrl's skipping: once it exceeds the list size, every entry has been tried.
     */
    private int mGetAdUrlCount;//getAdUrl的次数




    /**
     * Stores the activity and clears mHasInitCross, tries the cached config at once, and registers
     * a listener for later updates; both routes end in initCrossView. Any Throwable, including one
     * from a null activity, is caught and only printed.
     */
    public void initCross(Activity activity) {
        try {
            Log.e(TAG, "initCross start" + " pkgname:"+activity.getPackageName());
            this.mActivity = activity;
            this.mHasInitCross = false;
            //更新在线参数
            OnlineConfigAgent.getInstance().updateOnlineConfig(activity);
            //首次获取返回为空
            JSONObject jsonObject = OnlineConfigAgent.getInstance().getConfigParamsJson(activity);
            Log.e(TAG, "======configParamsJson:" + jsonObject);
            // A non-null cached config builds the banner right away without checking
            // mHasInitCross; once that build finishes, the listener below sees the flag set and
            // returns.
            if (jsonObject != null) {
                Log.e(TAG, "init getConfigParamsJson 首次获取会为空,首次获取后走onDataReceived,onDataReceived只有在线参数有变化时才会回调");
                initCrossView(jsonObject);
            }
            OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(final JSONObject jsonObject) {
                    // The Runnable inflates and attaches views, which Android allows only on the
                    // main thread, so the work is handed to ThreadUtils.runUIThread with the
                    // activity.
                    ThreadUtils.runUIThread(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            // Checked inside the Runnable rather than before posting, so it
                            // reflects a banner built by the direct path in initCross.
                            if (mHasInitCross) {
                                Log.e(TAG, "======init onDataReceived return cross已经初始化:" + mHasInitCross);
                            } else {
                                Log.e(TAG, "======init onDataReceived 开始初始化:" + String.valueOf(jsonObject));
                                if (jsonObject != null) {
                                    initCrossView(jsonObject);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and attaches the banner for the next ad in cross_param. Order matters: getAdUrl
     * resolves the offset before any view work, and the old banner is removed before a new one is
     * inflated. The offset is saved and mHasInitCross set only after addView, so a failure before
     * that leaves the stored offset as it was and a later callback free to retry. A missing
     * cross_param key makes getString throw, and the outer catch swallows it.
     */
    private void initCrossView(JSONObject jsonObject) {
        try {
            Log.e(TAG, "initCrossView jsonObject:" + jsonObject);
            String crossParam = "";//cross广告列表参数
            if (jsonObject != null) {
                crossParam = jsonObject.getString("cross_param");
            }
            //读取上次展示的位置
            int oldOffset = SpUtils.getIntValueFromSP(mActivity, CrossConstans.SP_KEY_CROSS_PRE_OFFSET, CrossConstans.CROSS_OFFSET_DEF_VALUE);//默认为上次的次数，初次除外
            // Example: a stored value of 2 gives 3 here; getAdUrl may raise it further while
            // skipping installed apps, and its final value is what gets saved below.
            mCurrentOffset = oldOffset + 1;//当前为上次+1

            Log.e(TAG, "initCrossView mCurrentOffset:" + mCurrentOffset + "  preOffset:" + oldOffset + "  umeng在线参数:" + crossParam);
            //循环展示listCross安装列表的所有广告
            mGetAdUrlCount = GET_ADURL_COUNT_RESET;
            Log.e(TAG, "initCrossView" + "=========getAdUrl start==========================");
            //获取首次广告位下标 下表从0开始，mCurrentOffset从1开始
            JsonArray listCross = new JsonParser().parse(crossParam).getAsJsonArray();
            getAdUrl(listCross);
            Log.e(TAG, "initCrossView" + "=========getAdUrl end==========================");

            //mCurrentOffset为0代表 进入不展示广告模式
            if (mCurrentOffset == 0) {
                Log.e(TAG, "initCrossView 所有广告都已安装 不展示广告 return");
            } else {
                //删除缓存目录下的文件
                FileUtils.deleteAllFile(FileUtils.getDownloadPath(mActivity));
                mRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                // Detaches a banner left from an earlier call so only one is attached; the field
                // is replaced by the inflate below either way.
                if (mCrossProView != null) {
                    if (mRootView != null) {
                        if (mCrossProView.getParent() != null) {
                            mRootView.removeView(mCrossProView);
                        }
                        mCrossProView = null;
                    }
                }
                // The layout and view ids are passed to ResourceUtils by name and type, not taken
                // from R constants.
                mCrossProView = View.inflate(mActivity, ResourceUtils.getRes(mActivity, "layout_crosspromote", "layout"), null);
                mCrossProView.setVisibility(View.VISIBLE);
                //设置广告icon 宽高按图片比例设置
                final ImageView ivClose = mCrossProView.findViewById(ResourceUtils.getRes(mActivity, "iv_close", "id"));
                final ImageView ivIcon = mCrossProView.findViewById(ResourceUtils.getRes(mActivity, "iv_adcross", "id"));
                Log.e(TAG, "initCrossView mIconUrl:" + mIconUrl);
                ImageLoaderUtils.getInstance(mActivity).loadImage(mIconUrl,new ImageLoaderUtils.ImageloaderListenerImpl() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        try {
                            int iconViewHeight;
                            int iconViewWidth;
                            //bitmap为空或宽高为0不设置
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                int iconWidth = bitmap.getWidth();
                                int iconHeight = bitmap.getHeight();
                                Configuration configuration = mActivity.getResources().getConfiguration(); //获取设置的配置信息
                                int orientation = configuration.orientation;
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                                    Log.e(TAG, "initCrossView 横屏");
                                    // Landscape fixes the height to screen height minus 100 dp and
                                    // scales the width by the bitmap's ratio; portrait fixes the
                                    // width instead. Example, portrait at density 3: 1080 px minus
                                    // 240 px (80 dp) gives 840 px wide, and a 600x300 bitmap gets
                                    // 840 * 300 / 600 = 420 px high. Integer division drops any
                                    // fraction.
                                    int screenHeight = ScreenUtils.getScreenHeight(mActivity);
                                    iconViewHeight = screenHeight - DIPUtils.dip2px(mActivity, 100);
                                    iconViewWidth = iconViewHeight * iconWidth / iconHeight;
                                } else {//竖屏
                                    Log.e(TAG, "initCrossView 竖屏");
                                    int screenWidth = ScreenUtils.getScreenWidth(mActivity);
                                    iconViewWidth = screenWidth - DIPUtils.dip2px(mActivity, 80);
                                    iconViewHeight = iconViewWidth * iconHeight / iconWidth;
                                }
                                Log.e(TAG, "initCrossView iconViewHeight:" + iconViewHeight + " iconViewWidth:" + iconViewWidth);
                                RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                                iconLp.width = iconViewWidth;
                                iconLp.height = iconViewHeight;
                                ivIcon.setLayoutParams(iconLp);

                                ivIcon.setImageBitmap(bitmap);
                                ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                ivIcon.setImageBitmap(bitmap);
                            }
                            // Runs after either branch, so the close button appears only once the
                            // load callback has run.
                            ivClose.setVisibility(View.VISIBLE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                //点关闭
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideCross();
                    }
                });

                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hideCross runs before the redirects start, so the banner disappears at
                        // once whatever the jumps return.
                        hideCross();
                        //downloadUrl点击上报地址
                        Log.e(TAG, "downloadUrl 302跳转:" + mDownloadUrl);
                        new JavaJumpUtils().startJavaJump(mActivity,mDownloadUrl,new JumpListenerImpl(){
                            @Override
                            public void onJumpDone(int status, String url) {
                                super.onJumpDone(status, url);
                                Log.e(TAG, "DownloadUrl onJumpDone jumpStatus:" + status + "   lastUrl:" + url);
                                //判断jumpStatus是否为成功的状态 1代表跳转成功
                                if (JavaJumpUtils.JUMP_SUCCESS == status) {
                                    //判断跳到应用商店还是直接下载
                                    if (AppStoreUtils.isAppStoreUrl(url)) {
                                        Log.e(TAG, "DownloadUrl onJumpDone googleplayurl");
                                        AppStoreUtils.gotoGooglePlay(mActivity, url);
                                    } else if (AppStoreUtils.isDownLoadUrl(url)) {
                                        Log.e(TAG, "DownloadUrl onJumpDone downloadurl");
                                        ToastUtils.toastLong(mActivity, "开始下载");
                                        new DownloadUtils(mActivity).downloadFile(url, new DownloadListenerImpl() {
                                            @Override
                                            public void onFinish(String downLoadFile) {
                                                Log.e(TAG, "downloadFile onFinish: "+downLoadFile);
                                                CommonUtils.installApp(mActivity, downLoadFile, "fileprovider");
                                            }
                                        });
                                    }
                                }
                            }
                        });

                        //clickUrl点击上报地址
                        Log.e(TAG, "clickUrl302跳转: " + mClickUrl);
                        // The click report's outcome is only logged; it does not affect the
                        // download path above.
                        new JavaJumpUtils().startJavaJump(mActivity,mClickUrl, new JumpListenerImpl(){
                            @Override
                            public void onJumpDone(int status, String url) {
                                super.onJumpDone(status, url);
                                Log.e(TAG, "ClickUrl onJumpDone jumpStatus:" + status + "   lastUrl:" + url);
                            }
                        });
                    }
                });

                // Added at full size to the content view; the inflated layout decides where the
                // visible banner sits inside it.
                mRootView.addView(mCrossProView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Saved only after the view is attached; the next initCrossView starts from this
                // value plus 1.
                SpUtils.setParam(mActivity, CrossConstans.SP_KEY_CROSS_PRE_OFFSET, mCurrentOffset);
                //展示广告上报
                Log.e(TAG, "展示广告 mCurrentOffset:"+mCurrentOffset+"  mImpressionUrl 302跳转:" + mImpressionUrl);
                // The impression report fires once per built banner; its status is only logged and
                // does not change mHasInitCross.
                new JavaJumpUtils().startJavaJump(mActivity, mImpressionUrl, new JumpListenerImpl() {
                    @Override
                    public void onJumpDone(int status, String url) {
                        super.onJumpDone(status, url);
                        Log.e(TAG, "impressionUrl onJumpDone jumpStatus:" + status + "   lastUrl:" + url);
                    }
                });
                mHasInitCross = true;
                Log.e(TAG, "initCross end:" + mHasInitCross);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //取当前下标的广告链接，已安装的跳到下一个
    private void getAdUrl(JsonArray listCross) {
        // Maps mCurrentOffset to an entry and fills the four URL fields, calling itself for the
        // next entry while that entry's package is installed. Trace with 3 entries and offset 3: 3
        // % 3 = 0 becomes 3, so entry 2 is read. If that app is installed, offset 4 and count 2
        // give entry 0. If all three are installed, the count reaches 4 > 3, and the offset is
        // reset to 0 and saved.
        try {
            // mGetAdUrlCount counts entries tried, so this stops the recursion after each entry
            // has been checked once.
            if (listCross == null || listCross != null && mGetAdUrlCount > listCross.size()) {
                //所有包名都安装过 重置offset 并且不再获取url
                Log.e(TAG, "getAdUrl 所有广告都安装过 重置offset 并且不再获取url:" + listCross.size() + "  mCurrentOffset:" + mCurrentOffset);
                mCurrentOffset = (OFFSET_RESET);
                SpUtils.setParam(mActivity, CrossConstans.SP_KEY_CROSS_PRE_OFFSET, mCurrentOffset);
            } else {
                Log.e(TAG, "================getAdUrl start" + " currentOffset:" + mCurrentOffset + " 广告数:" + listCross.size());
                //当前取余后的offset
                int index = mCurrentOffset % listCross.size();

                if (index == 0) {
                    //offset取余后可能是0 index是0从listCross这个length取list的最后一个  0 需要特殊处理 修改为data的长度
                    Log.e(TAG, "getAdUrl index=0 index的值取adList长度:" + listCross.size());
                    index = listCross.size();
                }
                Log.e(TAG, "getAdUrl getIndex:" + (index - 1) + "  mCurrentOffset:" + mCurrentOffset);
                // Each entry is an array read by position: 0 icon, 1 impression, 2 click, 3
                // download, 4 package name. Items past 4 are ignored, and an entry without a fifth
                // item is never skipped.
                JsonElement jsonCrossElement = listCross.get(index - 1);
                JsonArray list = jsonCrossElement.getAsJsonArray();
                for (int i = 0; i < list.size(); i++) {
                    JsonElement element = list.get(i);
                    if (i == 0) {//icon
                        mIconUrl = element.getAsString();
                        Log.e(TAG, "getAdUrl mIconUrl:" + mIconUrl);
                    } else if (i == 1) {//展示impression
                        mImpressionUrl = element.getAsString();
                        Log.e(TAG, "getAdUrl mImpressionUrl:" + mImpressionUrl);
                    } else if (i == 2) {//去点击逻辑
                        mClickUrl = element.getAsString();
                        Log.e(TAG, "getAdUrl mClickUrl:" + mClickUrl);
                    } else if (i == 3) {//点击安装去下载
                        mDownloadUrl = element.getAsString();
                        Log.e(TAG, "getAdUrl mDownloadUrl:" + mDownloadUrl);
                    } else if (i == 4) {//取安装列表的pkgname判断是否已安装
                        String pkgName = element.getAsString();//取安装列表的pkgname判断是否已安装
                        // The deeper call overwrites the four URL fields, so after it returns they
                        // describe the entry finally chosen; positions after 4 do nothing.
                        if (CommonUtils.checkAppInstall(mActivity, pkgName)) {//如果安装了就跳过这个广告展示下下个
                            Log.e(TAG, "getAdUrl 该app已安装 展示下一个广告:" + pkgName);
                            //调用下一个广告并且mCurrentOffset自增
                            mGetAdUrlCount++;
                            mCurrentOffset++;
                            getAdUrl(listCross);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void showCross() {
    }

    /**
     * Hides and detaches the banner. mCrossProView is cleared only when mRootView is set.
     * mHasInitCross stays true, so a later config callback does not rebuild the banner.
     */
    public void hideCross() {
        try {
            Log.e(TAG, "hideCross start");
            if (mCrossProView != null) {
                mCrossProView.setVisibility(View.GONE);
                if (mRootView != null) {
                    if (mCrossProView.getParent() != null) {
                        mRootView.removeView(mCrossProView);
                    }
                    mCrossProView = null;
                }
                Log.e(TAG, "hideCross end");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a banner exists, has a parent and is VISIBLE; after hideCross the field is
     * null, so this returns false.
     */
    public boolean crossShowState() {
        try {
            Log.e(TAG, "crossShowState start");
            if (mCrossProView != null && mCrossProView.getParent() != null) {
                if (mCrossProView.getVisibility() == View.VISIBLE) {
                    Log.e(TAG, "crossShowState end true");
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
