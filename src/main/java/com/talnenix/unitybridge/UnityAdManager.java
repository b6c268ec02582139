/*
 * Bridges calls from Unity scripts to the ad core library. Each public method logs its arguments,
 * confirms by reflection that the core and common ad classes load, fetches the Unity activity if
 * it is not yet held, and then forwards to AdManager. The load, show, hide, destroy, readiness and
 * listener methods use the AdManager instance that init creates, so init must run before them. The
 * event-log, group-id, device-id, JSON-data and game-center methods call AdManager's static
 * methods and do not need init. The listener methods turn each ad callback into a message to the
 * Unity object TalneNixAdverManager, and every method catches Throwable so no error reaches the
 * caller.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.coresdk.core.AdManager;
import com.talnenix.coresdk.listener.InitAdapterListener;
import com.talnenix.unitybridge.utils.UnityPluginUtils;

/**
 * One instance holds one AdManager and one Activity and shares them across all of its calls. A
 * second instance of this class has its own null AdManager and needs its own init before its
 * instance-backed methods do anything.
 */
public class UnityAdManager {

    /**
     * Only init assigns this field, and each init call replaces it with a new instance. Every
     * method that calls it directly throws NullPointerException until init has run; the catch in
     * that method prints the exception and the call does nothing else.
     */
    private AdManager mAdManager;
    /**
     * A method that finds this field null fetches the activity from UnityPluginUtils, and later
     * calls reuse it. If the lookup returns null, the field stays null and the next call tries the
     * lookup again.
     */
    private Activity mActivity;
    private static String TAG = UnityAdManager.class.getSimpleName();
    /**
     * Every public method recomputes this flag with checkLib before acting. It therefore holds
     * only the result of the latest check and never stands in for a new one.
     */
    private boolean mHasAddCoreCommonLib = false;


    /**
     * Runs the library check, resolves the activity, then builds a fresh AdManager and starts its
     * initialization with the app ID, user type and unit name. The outcome arrives later through
     * the InitAdapterListener, not as a return value.
     */
    public void init(String talnenixAppID, String userType, String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager init-----------talnenixAppID:" + talnenixAppID + "  userType:" + userType + "  talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            // When either class is missing, the method returns here before it constructs
            // AdManager, so nothing else is set up. The same guard-and-return opens every public
            // method below.
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "init 没有集成core或者common lib return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            // The activity is resolved before AdManager.init because that call receives it as its
            // first argument. A null activity is passed through as null.
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Each init call builds a new AdManager. Listeners set through this bridge before a
            // repeat init were passed to the earlier instance and must be set again for the new
            // one.
            mAdManager = new AdManager();
            mAdManager.init(mActivity, talnenixAppID, userType, talnenixUnitName, new InitAdapterListener() {
                @Override
                public void initSuccess(String appExtra, String unitExtra) {
                    // The success callback has its own try/catch because it can run after init has
                    // returned, outside the outer try block that guards the rest of the method.
                    try {
                        Log.e(TAG, "UnityAdManager init 给unity发送extra initSuccess appExtra:" + appExtra + "  unitExtra:" + unitExtra);
                        // The unit extra is sent to ReceiveSettingData first, then the app extra
                        // to ReceiveExtraData. Both strings reach sendMessageToUnity unchanged,
                        // including when either is null.
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveSettingData", unitExtra);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveExtraData", appExtra);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void initFaile(String msg) {

                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if both Class.forName lookups succeed. Any Throwable, such as
     * ClassNotFoundException or a linkage error, is printed and yields false. No result is kept
     * between calls, so every public method pays for two lookups.
     */
    private boolean checkLib() {

        boolean isLib = false;
        try {
            Class.forName("com.talnenix.coresdk.core.AdManager");
            Class.forName("com.talnenix.commonsdk.base.listener.MyAdListener");
            // This line is reached only after both lookups have completed without throwing, so the
            // flag becomes true only when both classes are present.
            isLib = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isLib = false;
        }

        return isLib;
    }


    /**
     * Forwards the unit name and an int position to AdManager.initBanner. Which positions are
     * valid is decided there, and this bridge passes any int through unchecked.
     */
    public void initBanner(String talnenixUnitName, int position) {
        try {
            Log.e(TAG, "===UnityAdManager initBanner-----------talnenixUnitName:" + talnenixUnitName + " position:" + position);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // This call depends on init having set mAdManager. Called earlier, it throws
            // NullPointerException, and the catch below prints the exception and returns normally.
            mAdManager.initBanner(mActivity, talnenixUnitName, position);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares an interstitial for the given unit name through the AdManager built by init. It
     * takes no placement data, unlike initBanner.
     */
    public void initInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initInterstitial-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The activity and unit name are passed in that order. A null unit name is forwarded
            // as is, because nothing here checks it.
            mAdManager.initInterstitial(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Prepares a rewarded unit through the init-created AdManager. The reward callbacks only reach
     * Unity once setRewardListener has been called for this unit.
     */
    public void initReward(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initReward-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.initReward(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Prepares a native unit. Its log line prints the unit name without a label, unlike the other
     * init methods.
     */
    public void initNative(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initNative-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.initNative(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes direction first, then the unit name, then the position as a string, and forwards them
     * to AdManager.loadBanner in that same order. initBanner takes its position as an int instead.
     */
    public void loadBanner(int direction, String talnenixUnitName, String postion) {
        try {
            Log.e(TAG, "===UnityAdManager loadBanner-----------direction:" + direction + " talnenixUnitName:" + talnenixUnitName + "  postion:" + postion);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The string position and the int direction reach AdManager unchanged. For example,
            // loadBanner(1, "unitA", "top") becomes loadBanner(activity, 1, "unitA", "top").
            mAdManager.loadBanner(mActivity, direction, talnenixUnitName,postion);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an interstitial for the unit. Results come back only through the interstitial
     * listener messages, since this method returns nothing.
     */
    public void loadInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadInterstitial-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadInterstitial(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a rewarded ad for the unit. Readiness can be polled afterwards with isReady, or
     * learned from the setRewardListener_onRewardedVideoAdLoaded message.
     */
    public void loadReward(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadReward-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadReward(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a native ad. Its log line omits the unit name, so the log does not show which
     * native unit was asked for.
     */
    public void loadNative(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadNative(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes an interstitial by activity alone, with no unit name. Which interstitial closes is
     * decided by AdManager.
     */
    public void closeInterstitial() {
        try {
            Log.e(TAG, "===UnityAdManager closeInterstitial-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "closeInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.closeInterstitial(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial for the unit. A show attempt that does not succeed is reported
     * through setInterstitialListener_onShowFailed if that listener was set.
     */
    public void showInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager showInterstitial----------- talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showInterstitial(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner for the unit. Placement was fixed earlier by initBanner and loadBanner,
     * since this call passes only the activity and unit name.
     */
    public void showBanner(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager showBanner-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showBanner(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards eventPosition alongside the unit name to AdManager.showReward. This bridge does not
     * interpret eventPosition and passes it as given.
     */
    public void showReward(String talnenixUnitName, String eventPosition) {
        try {
            Log.e(TAG, "===UnityAdManager showReward-----------talnenixUnitName:" + talnenixUnitName + "  eventPosition:" + eventPosition);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showReward(mActivity, talnenixUnitName, eventPosition);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the four floats straight to AdManager.showNative with no scaling or conversion. Their
     * units and origin are whatever AdManager expects, and the log shows the raw values received.
     */
    public void showNative(String talnenixUnitName, float left, float top, float width, float height) {
        try {
            Log.e(TAG, "===UnityAdManager showNative-----------talnenixUnitName:" + talnenixUnitName
                    + "  left:" + left
                    + "  top:" + top
                    + "  width:" + width
                    + "  height:" + height
            );
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showNative(mActivity, talnenixUnitName, left, top, width, height);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from false and replaces it only with AdManager's answer. A failed library check, a
     * missing AdManager before init, or any thrown error therefore all read as not ready. For
     * example, isReady before init prints a NullPointerException and returns false.
     */
    public boolean isReady(String talnenixUnitName) {

        boolean isReady = false;
        try {
            Log.e(TAG, "===UnityAdManager isReady-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReady 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                // Returning the local variable here, still false, gives the same result as the
                // catch path.
                return isReady;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // This is the only assignment that can make the result true.
            isReady = mAdManager.isReady(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isReady;
    }


    /**
     * Asks AdManager.isReadyNative about a native unit. As with isReady, any failure leaves the
     * result false rather than throwing to the caller.
     */
    public boolean isReadyNative(String talnenixUnitName) {

        boolean isReady = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyNative-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return isReady;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // A false from here cannot be told apart from a false caused by a failed library check
            // or an exception; the printed log is the only way to separate them.
            isReady = mAdManager.isReadyNative(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isReady;
    }


    /**
     * Asks AdManager.isReadyInterstitial about the unit, defaulting to false on a failed library
     * check or any thrown error.
     */
    public boolean isReadyInterstitial(String talnenixUnitName) {

        boolean isReady = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyInterstitial-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return isReady;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The answer comes only from AdManager and is returned unchanged.
            isReady = mAdManager.isReadyInterstitial(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isReady;
    }


    /**
     * Asks AdManager.isReadyBanner about the unit, with the same false default on every failure
     * path.
     */
    public boolean isReadyBanner(String talnenixUnitName) {

        boolean isReady = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyBanner-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return isReady;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // This result does not say whether the banner is visible, since visibility is changed
            // only by showBanner and hideBanner.
            isReady = mAdManager.isReadyBanner(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isReady;
    }


    /**
     * Hides the banner through AdManager using only the activity. No unit name is passed, so
     * AdManager decides which banner is affected.
     */
    public void hideBanner() {
        try {
            Log.e(TAG, "===UnityAdManager hideBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "hideBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.hideBanner(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the native ad by activity alone, mirroring hideBanner.
     */
    public void hideNative() {
        try {
            Log.e(TAG, "===UnityAdManager hideNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "hideNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.hideNative(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Destroys the banner by activity alone. Showing a banner again afterwards goes back through
     * AdManager's banner calls.
     */
    public void destroyBanner() {
        try {
            Log.e(TAG, "===UnityAdManager destroyBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyBanner(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Destroys the interstitial by activity alone, with no unit name.
     */
    public void destroyInterstitial() {
        try {
            Log.e(TAG, "===UnityAdManager destroyInterstitial-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyInterstitial(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Destroys the rewarded ad by activity alone.
     */
    public void destroyReward() {
        try {
            Log.e(TAG, "===UnityAdManager destroyReward-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyReward(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Destroys the native ad by activity alone. It ends the sequence of destroy methods, which all
     * share the same guard and activity lookup.
     */
    public void destroyNative() {
        try {
            Log.e(TAG, "===UnityAdManager destroyNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyNative(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a listener that forwards each banner event to the Unity object "TalneNixAdverManager".
     * The method name is "setBannerListener_" plus the callback name. For example, onAdClosed
     * becomes setBannerListener_onAdClosed.
     */
    public void setBannerListener(String talnenixUnitName) {

        try {
            Log.e(TAG, "===UnityAdManager setBannerListener-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setBannerListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Every callback logs the event and then sends one message. Callbacks without data
            // send an empty string, while onClick and onShowFailed pass their argument through
            // unchanged.
            MyAdListener mybannerAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "===UnityAdManager banner onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager banner onAdFailedToLoad errorCode:" + errorCode);
                    // Concatenating with an empty string turns a null code into the text "null".
                    // onClick and onShowFailed pass their argument as received instead.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad", "" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager banner onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened", "");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager banner onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "===UnityAdManager banner onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed", "");
                }

                @Override
                public void onClick(String info) {
                    Log.e(TAG, "===UnityAdManager banner onClick type:" + info);
                    // The click info string is sent exactly as AdManager supplies it.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick", info);
                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager banner onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager banner onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd", "");

                }

                @Override
                public void onShowFailed(String msg) {

                    Log.e(TAG, "===UnityAdManager banner onShowFailed msg:" + msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed", msg);
                }

                @Override
                public void onShowSuccess() {
                    Log.e(TAG, "===UnityAdManager banner onShowSuccess");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess", "");

                }

            };
            // The listener is handed only to the AdManager that init created. Before init, this
            // line throws NullPointerException and nothing is registered. A repeat call builds and
            // passes another listener for the same unit name.
            mAdManager.setBannerListener(mActivity, talnenixUnitName, mybannerAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same forwarding scheme as the banner listener, with Unity method names prefixed
     * setInterstitialListener_. For example, onAdClosed reaches Unity as
     * setInterstitialListener_onAdClosed with an empty string.
     */
    public void setInterstitialListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setInterstitialListener-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setInterstitialListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The messages go to the same Unity object as the banner ones, so only the
            // setInterstitialListener_ prefix tells the Unity side that an event belongs to an
            // interstitial.
            MyAdListener myInterstitialAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {

                    Log.e(TAG, "===UnityAdManager interstitial onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager interstitial onAdFailedToLoad errorCode:" + errorCode);
                    // "" + errorCode turns null into "null" before sending.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad", "" + errorCode);

                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened", "");

                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication", "");

                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed", "");

                }

                @Override
                public void onClick(String info) {
                    Log.e(TAG, "===UnityAdManager interstitial onClick type:" + info);
                    // The click info is forwarded unchanged, matching the banner and native
                    // listeners.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick", info);

                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager interstitial onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd", "");

                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager interstitial onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd", "");

                }

                @Override
                public void onShowFailed(String msg) {

                    Log.e(TAG, "===UnityAdManager interstitial onShowFailed msg:" + msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed", msg);
                }

                @Override
                public void onShowSuccess() {
                    Log.e(TAG, "===UnityAdManager interstitial onShowSuccess");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess", "");

                }
            };

            // Registration happens after the listener is fully built, so every callback is already
            // defined when AdManager receives it. Before init, this line throws and the catch
            // prints the exception.
            mAdManager.setInterstitialListener(mActivity, talnenixUnitName, myInterstitialAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses MyRewardListener, whose callback set differs from MyAdListener. Each callback maps to a
     * Unity method prefixed setRewardListener_.
     */
    public void setRewardListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setRewardListener-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setRewardListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // 设置奖励视频的监听器
            MyRewardListener myRewardListener = new MyRewardListener() {
                @Override
                public void onRewardedVideoAdOpenFailed(String msg) {

                    // Only the event name is logged and the msg argument is not used, so Unity
                    // receives an empty string in place of the failure text.
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpenFailed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed", "");
                }

                @Override
                public void onRewarded(String type, String name) {
                    Log.e(TAG, "===UnityAdManager reward onRewarded type:" + type + "  amount:" + name);
                    // Only type is sent to Unity. The name argument appears only in the log, under
                    // the label amount.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded", type);

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication", "");
                }

                @Override
                public void onRewardedVideoAdClosed(String info) {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdClosed");
                    // The closed callback forwards its info string unchanged, unlike most reward
                    // callbacks, which send an empty string.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed", info);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(String errorCode) {

                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdFailedToLoad errorCode:" + errorCode);
                    // Like the other failed-to-load handlers, the empty-string concatenation makes
                    // a null code reach Unity as the text "null".
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad", "" + errorCode);

                }


                @Override
                public void onRewardedVideoCampaignLoaded() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoCampaignLoaded");
                    // The campaign-loaded event is sent under the Unity method name
                    // setRewardListener_onRewardedVideoAdLoaded. onRewardedReadyAd below sends the
                    // same name, so Unity receives identical messages for both events.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");

                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened", "");

                }

                @Override
                public void onRewardedVideoStarted() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoStarted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted", "");

                }

                @Override
                public void onRewardedVideoCompleted() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoCompleted");
                    // Completion is sent separately from onRewarded, so Unity can receive a
                    // completion message and a reward message for the same playback.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted", "");

                }

                @Override
                public void onRewardedVideoClickAd() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoClickAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd", "");

                }

                @Override
                public void onRewardedReadyAd() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedReadyAd");
                    // This sends the same method name as onRewardedVideoCampaignLoaded, so it
                    // arrives in Unity as a second loaded message.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }

            };

            // Registered on the init-created AdManager for this unit name. Before init, the call
            // throws, the catch prints it, and no reward events reach Unity.
            mAdManager.setRewardListener(mActivity, talnenixUnitName, myRewardListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards native ad callbacks with the setNativeListener_ prefix, using the same MyAdListener
     * callback set as the banner and interstitial listeners.
     */
    public void setNativeListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setNativeListener-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setNativeListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }

            // The structure matches the banner listener, so a callback added to MyAdListener needs
            // a matching override in all three MyAdListener instances here.
            MyAdListener nativeAdListener = new MyAdListener() {
                @Override

                public void onAdLoaded() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLoaded", "");

                }

                @Override
                public void onAdFailedToLoad(String errorCode) {

                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdFailedToLoad errorCode:" + errorCode);
                    // "" + errorCode turns null into "null" before sending.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdFailedToLoad", "" + errorCode);


                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdOpened", "");

                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLeftApplication", "");

                }

                @Override
                public void onAdClosed() {

                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdClosed", "");


                }

                @Override
                public void onClick(String info) {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onClick type:" + info);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onClick", info);

                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onRequestAd", "");

                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onReadyAd", "");

                }

                @Override
                public void onShowFailed(String msg) {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onShowFailed msg:" + msg);
                    // The failure message is passed directly without concatenation, so a null msg
                    // reaches sendMessageToUnity as null rather than as the text "null".
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowFailed", msg);

                }

                @Override
                public void onShowSuccess() {

                    Log.e(TAG, "===UnityAdManager nativeAdListener onShowSuccess ");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowSuccess", "");

                }
            };
            // Registered on the AdManager from init. If init has not run, the NullPointerException
            // is caught and no native events are forwarded.
            mAdManager.setNativeListener(mActivity, talnenixUnitName, nativeAdListener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls the static AdManager.talnenixEventLog, so it works before init as long as the library
     * classes load. The four strings are forwarded in the order received.
     */
    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String eventExtra) {
        try {
            Log.e(TAG, "===UnityAdManager talnenixEventLog-----------eventSort:" + eventSort + " eventType:" + eventType + "  eventPosition:" + eventPosition + "  eventExtra:" + eventExtra);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "talnenixEventLog 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // A static call, so it does not touch mAdManager and cannot fail for lack of init.
            AdManager.talnenixEventLog(mActivity, eventSort, eventType, eventPosition, eventExtra);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the activity before the library check, the reverse of the order used by the methods
     * above. The library check still decides whether the static call runs.
     */
    public void ReceiveGameGroupId(final String cGroupId) {
        try {
            Log.e(TAG, "UnityAdManager ReceiveGameGroupId start:" + cGroupId);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager ReceiveGameGroupId 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // Static delegation, so the group ID is handed over even when init has not run. The
            // end log is printed only if this call returns without throwing.
            AdManager.ReceiveGameGroupId(mActivity, cGroupId);
            Log.e(TAG, "UnityAdManager ReceiveGameGroupId end:" + cGroupId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the value from AdManager.getJPID. It returns an empty string when the library check
     * fails, or when a Throwable is thrown before the assignment. A null from getJPID is returned
     * as null.
     */
    public String GetDeviceID() {
        Log.e(TAG, "UnityAdManager getJPID start");
        String devids = "";
        try {
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "GetDeviceID 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                // This explicit empty string matches the initial value of devids, so both failure
                // paths give the same result.
                return "";
            }
            // A static call, so the device ID can be read before init.
            devids = AdManager.getJPID(mActivity);
            Log.e(TAG, "getJPID :" + devids);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return devids;
    }

    /**
     * Forwards the JSON string untouched to the static AdManager.ReceiveAdJustData. The bridge
     * does no parsing or validation, and the end log confirms only that the call returned.
     */
    public void ReceiveAdJustData(String adJustJson) {
        try {
            Log.e(TAG, "UnityAdManager ReceiveAdJustData start:" + adJustJson);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager ReceiveAdJustData 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // The activity may still be null here if UnityPluginUtils returned none. It is passed
            // as is, because the library check does not test it.
            AdManager.ReceiveAdJustData(mActivity, adJustJson);

            Log.e(TAG, "UnityAdManager ReceiveAdJustData end:" + adJustJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static game-center method on AdManager with only the activity. Like the other
     * static calls, it does not need init and follows the activity-first, check-second order.
     */
    public void openOppoGameCenter() {
        try {
            Log.e(TAG, "UnityAdManager openOppoGameCenter");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager openOppoGameCenter 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // No result is returned or forwarded to Unity, so the end log is the only record that
            // the call completed without throwing.
            AdManager.openOppoGameCenter(mActivity);

            Log.e(TAG, "UnityAdManager openOppoGameCenter end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
