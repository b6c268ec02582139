/*
 * Robolectric tests of sharing. Images and links go to QQ friends or QZone through
 * startActivityForResult, WeChat replies are read from a callback intent, and the panel, screen
 * capture and H5 bridge are exercised too; the bridge calls back into the page. start clears the
 * share module's panel and registers a callback that logs each outcome in results as "kind
 * shareType retCode", keeping the ShareRet in rets. QQ answers are fed back through
 * YSDKApi.onActivityResult with the request code the started activity carried: 10103 for friends,
 * 10104 for QZone.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.web.jsbridge.BaseJsBridgeProxy;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.share.impl.ShareJSBManager;
import com.tencent.ysdk.module.share.impl.ShareModule;
import com.tencent.ysdk.module.share.impl.SharePanel;
import com.tencent.ysdk.module.share.impl.ShareRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class YsdkShareTest {
    /**
     * One entry per callback, in arrival order; tests index it by the share they made.
     */
    private final List<String> results = new ArrayList<>();
    private final List<ShareRet> rets = new ArrayList<>();
    private Activity activity;
    private final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @Before
    public void start() throws Exception {
        activity = YsdkTestSupport.startSdk().get();
        // the module lives as long as the process and builds its panel on the first activity it
        // meets; each test has an activity of its own
        Field panel = ShareModule.class.getDeclaredField("sharePanel");
        panel.setAccessible(true);
        panel.set(ModuleManager.getInstance().getModule("share"), null);
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                record("success", ret);
            }

            @Override
            public void onCancel(ShareRet ret) {
                record("cancel", ret);
            }

            @Override
            public void onError(ShareRet ret) {
                record("error", ret);
            }
        });
    }

    private void record(String what, ShareRet ret) {
        results.add(what + " " + ret.shareType + " " + ret.retCode);
        rets.add(ret);
    }

    /** The next activity the SDK started for a result (the QQ app's share screen). */
    private ShadowActivity.IntentForResult awaitQQ() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda store the intent it polled, since a lambda can
        // only capture effectively final locals.
        assertTrue(YsdkTestSupport.await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null));
        return started[0];
    }

    private static Intent qqAnswer(String result) {
        // Builds the reply QQ would send. The result extra picks the outcome, and an error result
        // carries the "busy" message into retMsg.
        return new Intent().putExtra("result", result).putExtra("error_code", -4).putExtra("error_msg", "busy");
    }

    private File imageFile() throws Exception {
        File file = new File(activity.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageSharesGoToQQAndItsAnswersReachTheGame() throws Exception {
        ShareApi.getInstance().shareToQQFriend(bitmap, "title", "desc", "ext1");
        ShadowActivity.IntentForResult qq = awaitQQ();
        assertEquals(10103, qq.requestCode);
        assertEquals("title", qq.intent.getStringExtra("title"));
        String image = qq.intent.getStringArrayListExtra("imageUrl").get(0);
        // The bitmap is written to a file whose URI goes in imageUrl, and that file must not be
        // empty.
        assertTrue(new File(Uri.parse(image).getPath()).length() > 0);
        YSDKApi.onActivityResult(10103, Activity.RESULT_OK, qqAnswer("complete"));
        assertEquals("success QQFriend 0", results.get(0));
        assertEquals("ext1", rets.get(0).extInfo);

        // The test expects this extInfo to come back as an empty string in the cancel result.
        ShareApi.getInstance().shareToQZone(bitmap, "title", "desc", "not-a-word");
        assertEquals(10104, awaitQQ().requestCode);
        // RESULT_CANCELED with no data is reported as a cancel with ERR_QQ_ERR_USER_CANCEL.
        YSDKApi.onActivityResult(10104, Activity.RESULT_CANCELED, null);
        assertEquals("cancel QZone " + ShareRet.ERR_QQ_ERR_USER_CANCEL, results.get(1));
        assertEquals("", rets.get(1).extInfo);

        ShareApi.getInstance().shareToQZone(bitmap, "title", "desc", "");
        awaitQQ();
        // A result of error maps to ERR_QQ_ERR_COMM, and the error message ends up in retMsg.
        YSDKApi.onActivityResult(10104, Activity.RESULT_OK, qqAnswer("error"));
        assertEquals("error QZone " + ShareRet.ERR_QQ_ERR_COMM, results.get(2));
        assertTrue(rets.get(2).retMsg.contains("busy"));
    }

    @Test
    public void linkSharesToQQCarryThePageAndItsTexts() throws Exception {
        ShareApi.getInstance().shareURLToQZone("title", "http://127.0.0.1/page", "summary", "http://127.0.0.1/thumb.png", "e");
        Intent qzone = awaitQQ().intent;
        assertEquals("http://127.0.0.1/page", qzone.getStringExtra("targetUrl"));
        assertEquals("http://127.0.0.1/thumb.png", qzone.getStringExtra("imageUrl"));
        assertEquals("summary", qzone.getStringExtra("summary"));

        ShareApi.getInstance().shareURLToQQFriend("title2", "http://127.0.0.1/page", "summary2", "http://127.0.0.1/t.png", "e");
        Intent friend = awaitQQ().intent;
        assertEquals("title2", friend.getStringExtra("title"));
        assertEquals("http://127.0.0.1/page", friend.getStringExtra("targetUrl"));
        assertEquals("summary2", friend.getStringExtra("summary"));
        // Only the friend link share logs a QQFriendURL line in the share stats, and it logs
        // exactly one.
        assertEquals(1, YsdkTestSupport.stats("YSDK_Icon_SHARE_API").stream().filter(l -> l.contains("QQFriendURL")).count());
    }

    @Test
    public void weChatAnswersAreReadFromTheCallbackIntent() throws Exception {
        String thumb = Uri.fromFile(imageFile()).toString();
        ShareApi.getInstance().shareURLToWXFriend("title", "http://127.0.0.1/page", "summary", thumb, "ext2");
        // The log line shows the WeChat request was sent. Its transaction name starts with
        // WXShare, which the answers below reuse.
        assertTrue(YsdkTestSupport.await(() -> YsdkTestSupport.logged("YSDK_SHARE", "WeChat share WXShare")));

        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int code : codes) {
            // Answers the same transaction once per code, and each answer is accepted and reported
            // in that order.
            Intent answer = new Intent().putExtra("wx_transaction", "WXShare1").putExtra("wx_share_err_code", code);
            assertTrue(ShareApi.getInstance().checkWXCallBack(answer));
        }
        // A WXShare transaction with no code is still accepted, while a WXLogin transaction is
        // refused and adds no result.
        assertTrue(ShareApi.getInstance().checkWXCallBack(new Intent().putExtra("wx_transaction", "WXShare2")));
        assertFalse(ShareApi.getInstance().checkWXCallBack(new Intent().putExtra("wx_transaction", "WXLogin1")));
        assertEquals("success WXFriendURL 0", results.get(0));
        assertEquals("cancel WXFriendURL " + ShareRet.ERR_WX_ERR_USER_CANCEL, results.get(1));
        assertEquals("error WXFriendURL " + ShareRet.ERR_WX_ERR_SENT_FAILED, results.get(2));
        // a missing code reads as -1, the WeChat SDK's ERR_COMM
        assertEquals("error WXFriendURL " + ShareRet.ERR_WX_ERR_ERR_COMM, results.get(3));
        assertEquals(4, results.size());
    }

    @Test
    public void thePanelSharesItsImageToTheTappedChannel() throws Exception {
        ShareApi.getInstance().share(bitmap, "title", "desc", "ext3");
        SharePanel panel = YsdkWindows.find(SharePanel.class);
        assertNotNull(panel);
        // A plain share hides the community channel; the channel shows only for a screen capture.
        assertEquals(View.GONE, YsdkWindows.child(panel, "com_tencent_ysdk_bbs").getVisibility());

        YsdkWindows.child(panel, "com_tencent_ysdk_qq").performClick();
        Intent qq = awaitQQ().intent;
        // Tapping a channel closes the panel before the QQ screen is started.
        assertNull(YsdkWindows.find(SharePanel.class));
        assertEquals("title", qq.getStringExtra("title"));
        YSDKApi.onActivityResult(10103, Activity.RESULT_OK, qqAnswer("complete"));
        assertEquals("success QQFriend 0", results.get(0));
        assertFalse(rets.get(0).isFromCap);
    }

    @Test
    public void aScreenCaptureOpensThePanelWithTheCommunityChannel() throws Exception {
        Bitmap capture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The capturer returns this exact bitmap, so the preview must hold the same instance.
        YSDKApi.setScreenCapturer(() -> capture);
        ShareApi.getInstance().captureScreen();
        assertTrue(YsdkTestSupport.await(() -> YsdkWindows.find(SharePanel.class) != null));
        SharePanel panel = YsdkWindows.find(SharePanel.class);
        ImageView preview = YsdkWindows.child(panel, "com_tencent_ysdk_screenshot");
        assertSame(capture, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        View bbs = YsdkWindows.child(panel, "com_tencent_ysdk_bbs");
        assertEquals(View.VISIBLE, bbs.getVisibility());

        bbs.performClick();
        assertTrue(YsdkTestSupport.await(() -> !results.isEmpty()));
        // The community channel opens a VIEW intent whose data mentions community, and it reports
        // success for BBS with isFromCap set.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("community"));
        assertEquals("success BBS 0", results.get(0));
        assertTrue(rets.get(0).isFromCap);
        YSDKApi.setScreenCapturer(null);
    }

    @Test
    public void theH5BridgeSharesTheLinkAndAnswersThePage() throws Exception {
        WebView page = new WebView(activity);
        // The bridge call carries its arguments as percent-encoded query parameters. seqid 4 and
        // callback onShare shape the script sent back to the page.
        Uri call = Uri.parse("jsbridge://shareUrlToQQFriend?thumbURL=http%3A%2F%2F127.0.0.1%2Ft.png"
                + "&pageURL=http%3A%2F%2F127.0.0.1%2Fp&title=T&description=D&extInfo=e4&seqid=4&callback=onShare");
        assertTrue(new BaseJsBridgeProxy(page).invoke(call));
        Intent qq = awaitQQ().intent;
        assertEquals("T", qq.getStringExtra("title"));
        assertEquals("D", qq.getStringExtra("summary"));
        assertEquals("http://127.0.0.1/t.png", qq.getStringExtra("imageUrl"));
        assertEquals("http://127.0.0.1/p", qq.getStringExtra("targetUrl"));

        YSDKApi.onActivityResult(10103, Activity.RESULT_OK, qqAnswer("complete"));
        String script = shadowOf(page).getLastLoadedUrl();
        // The answer is a javascript: URL calling onShare with the seqid, the method name and a
        // JSON object. The object is cut out from the first { to the last }.
        assertTrue(script, script.startsWith("javascript:onShare(4,\"shareUrlToQQFriend\","));
        JSONObject answer = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        assertEquals(0, answer.getInt("retCode"));
        assertEquals("QQFriendURL", answer.getString("shareType"));
        assertEquals("e4", answer.getString("extInfo"));
        // A plain http URL is not a bridge call, so invoke declines it.
        assertFalse(new BaseJsBridgeProxy(page).invoke(Uri.parse("http://127.0.0.1/p")));
    }

    @Test
    public void aPanelWithoutAListenerClosesOnATap() {
        SharePanel panel = new SharePanel(activity);
        panel.show();
        assertNotNull(YsdkWindows.find(SharePanel.class));
        // The panel has no listener set, so a tap on it alone closes it.
        panel.performClick();
        YsdkTestSupport.idleMain();
        assertNull(YsdkWindows.find(SharePanel.class));
    }

    @Test
    public void aQQAnswerWithNoShareInFlightIsDropped() throws Exception {
        Field ret = ShareModule.class.getDeclaredField("shareRet");
        ret.setAccessible(true);
        // With shareRet cleared no share is in flight, so both QQ answers below are dropped
        // without any callback.
        ret.set(ModuleManager.getInstance().getModule("share"), null);
        ShareApi.getInstance().onActivityResult(10104, Activity.RESULT_CANCELED, null);
        ShareApi.getInstance().onActivityResult(10103, Activity.RESULT_OK, qqAnswer("error"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void anH5ShareWithTheSwitchOffStartsNothing() throws Exception {
        Field config = Config.class.getDeclaredField("properties");
        config.setAccessible(true);
        // properties is a static field, read with get(null). The instance is cleared after the
        // switch is set, so getInstance builds a manager that sees it off.
        Properties properties = (Properties) config.get(null);
        Field instance = ShareJSBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        properties.setProperty("YSDK_H5SHARE_SWITCH", "false");
        instance.set(null, null);
        try {
            Uri call = Uri.parse("jsbridge://shareUrlToQQFriend?pageURL=http%3A%2F%2F127.0.0.1%2Fp&title=T");
            ShareJSBManager.getInstance().shareUrlToQQFriend(new BaseJsBridgeProxy(new WebView(activity)), call, 5,
                    "shareUrlToQQFriend", "onShare");
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        } finally {
            // Removes the property and clears the instance again, so later tests build a manager
            // with the default switch.
            properties.remove("YSDK_H5SHARE_SWITCH");
            instance.set(null, null);
        }
    }
}
