package tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class AntiAddictPromptTest {
    private Activity main;
    private ChannelTestSupport.RecordingAntiAddiction antiAddiction;
    private final TencentApi listener = new TencentApi();

    @Before
    public void start() {
        main = ChannelTestSupport.startMain();
        antiAddiction = ChannelTestSupport.recordAntiAddiction();
    }

    @Test
    public void aTipShowsOneAlertAtATimeAndIsReported() throws Exception {
        AntiAddictRet tip = instruction("{type:1,title:'健康游戏提示',msg:'今日已玩1小时',modal:0,ruleFamily:'xg_work_tip'}");
        listener.onTimeLimitNotify(tip);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("今日已玩1小时", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(1, antiAddiction.reported.size());
        assertSame(tip, antiAddiction.reported.get(0));

        // a second notice while the alert is up is dropped
        listener.onLoginLimitNotify(instruction("{type:2,title:'t',msg:'other',modal:0,ruleFamily:'xg_work_noplay'}"));
        assertSame(alert, ShadowDialog.getLatestDialog());
        assertEquals(1, antiAddiction.reported.size());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChannelTestSupport.idle(0);
        assertFalse(alert.isShowing());
        listener.onTimeLimitNotify(tip);
        assertEquals(2, antiAddiction.reported.size());

        AntiAddictRet failed = instruction("{type:1,title:'t',msg:'m'}");
        failed.ret = 1;
        listener.onTimeLimitNotify(failed);
        assertEquals(2, antiAddiction.reported.size());
    }

    @Test
    public void anOpenUrlNoticeShowsTheWebPopupUntilClosed() throws Exception {
        listener.onLoginLimitNotify(instruction("{type:3,url:'http://127.0.0.1/anti.html',modal:0,ruleFamily:'xg_holiday_noplay'}"));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        WebView web = (WebView) ChannelTestSupport.find(content, "pop_window_webview");
        assertEquals("http://127.0.0.1/anti.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, antiAddiction.reported.size());

        ChannelTestSupport.find(content, "pop_window_close").performClick();
        assertFalse(popup.isShowing());
        assertFalse(TencentApi.mAntiAddictExecuteState);
    }

    @Test
    public void aModalNoticeLogsTheUserOutAndEndsTheProcess() throws Exception {
        TencentApi.login(ePlatform.Guest);
        ChannelTestSupport.idle(0);
        antiAddiction.calls.clear();
        listener.onTimeLimitNotify(instruction("{type:2,title:'t',msg:'今日游戏时间已用完',modal:1,ruleFamily:'xg_alltime_noplaytime'}"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exited = null;
        try {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ChannelTestSupport.idle(0);
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exited);
        assertEquals("end", antiAddiction.calls.get(0));
        assertEquals(ePlatform.None.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
        assertTrue(main.isFinishing());
    }

    private static AntiAddictRet instruction(String json) throws Exception {
        return new AntiAddictRet(new InstructionModel(new JSONObject(json)), "trace");
    }
}
