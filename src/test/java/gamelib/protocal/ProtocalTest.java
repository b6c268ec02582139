/*
 * Tests the consent flow: two consent dialogs, the policy page they open, and the stored consent
 * flag. Each test builds a resumed activity and sets the static GameConfig.channel, and the @After
 * method resets the GameConfig statics that the tests change. Views are looked up by name through
 * ChannelTestSupport.find. The tests treat the argument of ChannelTestSupport.idle as milliseconds
 * of main-looper time, which the delayed acceptance of the second dialog relies on.
 */
package gamelib.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import gamelib.GameConfig;
import gamelib.api.Channel;
import tencent.ChannelTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProtocalTest {
    /**
     * Records the button value each acceptance passes to okListener, so an empty list means
     * consent has not been given.
     */
    private final List<Integer> accepted = new ArrayList<>();
    private final DialogInterface.OnClickListener okListener = (dialog, which) -> accepted.add(which);
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.channel = Channel.Tencent;
    }

    /**
     * The GameConfig fields are static and outlive a test, so the values the tests change are put
     * back: need_protocal true, empty contact strings and no channel.
     */
    @After
    public void restore() {
        GameConfig.need_protocal = true;
        GameConfig.us_name = "";
        GameConfig.us_email = "";
        GameConfig.us_qq = "";
        GameConfig.channel = null;
    }

    @Test
    public void theFirstDialogOpensThePolicyAndAcceptsOnConfirm() {
        // In the first dialog the positive button opens ProtocalActivity and shows the dialog
        // again without accepting. The negative button of the dialog shown again is what reaches
        // okListener.
        ProtocalApi.showProtocalDialog(activity, okListener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("《Back end》是一款单机游戏"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChannelTestSupport.idle(0);
        assertEquals(ProtocalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(accepted.isEmpty());

        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ChannelTestSupport.idle(0);
        assertEquals(1, accepted.size());
    }

    @Test
    public void theSecondDialogLinksBothTextsAndAcceptsASecondLater() {
        ProtocalApi.showProtocalDialog2(activity, okListener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View panel = dialog.getWindow().getDecorView();

        // permissions_1 starts the policy page without xml_path, so the page uses its default
        // address; permissions_2 passes user_agreement.html.
        ChannelTestSupport.find(panel, "permissions_1").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("xml_path"));
        ChannelTestSupport.find(panel, "permissions_2").performClick();
        assertEquals("user_agreement.html", shadowOf(activity).getNextStartedActivity().getStringExtra("xml_path"));

        // OK closes the dialog at once, but okListener runs only after 1000 ms: nothing has run at
        // 999 ms, and one call has run one millisecond later.
        ChannelTestSupport.find(panel, "btn_ok").performClick();
        assertFalse(dialog.isShowing());
        ChannelTestSupport.idle(999);
        assertTrue(accepted.isEmpty());
        ChannelTestSupport.idle(1);
        assertEquals(1, accepted.size());
    }

    @Test
    public void theHuaweiTextNamesTheUserAgreementToo() {
        // With the private static patch field set and the channel switched, tv_msg is expected to
        // contain the patch text just before the policy name.
        ChannelTestSupport.setStatic(ProtocalApi.class, "patch", "《用户协议》和");
        GameConfig.channel = Channel.Huawei;
        ProtocalApi.showProtocalDialog2(activity, okListener);
        TextView msg = (TextView) ChannelTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_msg");
        assertTrue(msg.getText().toString().contains("我们的《用户协议》和《隐私政策》说明"));
    }

    @Test
    public void thePolicyPageLoadsTheDefaultAnAddressOrAFilledAsset() {
        // Without xml_path the page loads a fixed https address, and an http address passed in is
        // loaded as given.
        ShadowWebView page = shadowOf(webView(null));
        assertEquals("https://www.studio.example/yszc.html", page.getLastLoadedUrl());

        assertEquals("http://127.0.0.1/terms.html", shadowOf(webView("http://127.0.0.1/terms.html")).getLastLoadedUrl());

        // An asset name is loaded through loadDataWithBaseURL after its placeholders are filled
        // from us_name, us_email and us_qq. The test expects no '{' to remain in the page.
        GameConfig.us_name = "Studio";
        GameConfig.us_email = "help@studio.example";
        GameConfig.us_qq = "10001";
        String html = shadowOf(webView("user_agreement.html")).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("欢迎使用Studio提供的游戏服务"));
        assertTrue(html.contains("邮箱 help@studio.example，QQ 10001"));
        assertFalse(html.contains("{"));
    }

    @Test
    public void theCloseButtonEndsThePolicyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocalActivity.class);
        Activity page = Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get();
        ChannelTestSupport.find(page.getWindow().getDecorView(), "iv_close").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void consentCountsOnlyWhenItIsNeeded() {
        // Without stored consent the result is false, and storing true through SharedInfoService
        // makes it true. With need_protocal false the result is true even when the stored flag is
        // false.
        assertFalse(ProtocalApi.getIsAgreeProtocol(activity));
        SharedInfoService.getInstance(activity).setIsAgreeProtocol(true);
        assertTrue(ProtocalApi.getIsAgreeProtocol(activity));

        SharedInfoService.getInstance(activity).setIsAgreeProtocol(false);
        GameConfig.need_protocal = false;
        assertTrue(ProtocalApi.getIsAgreeProtocol(activity));
    }

    /**
     * Starts a ProtocalActivity, adding xml_path only when one is given, and returns the web view
     * named webview_compontent.
     */
    private static WebView webView(String xmlPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocalActivity.class);
        if (xmlPath != null) {
            intent.putExtra("xml_path", xmlPath);
        }
        Activity page = Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get();
        return (WebView) ChannelTestSupport.find(page.getWindow().getDecorView(), "webview_compontent");
    }
}
