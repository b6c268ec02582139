/*
 * Robolectric tests that drive the anti-addiction part of the SDK through YSDKApi against a local
 * YsdkServer, and check what reaches the server and what comes back through listeners, started
 * activities and logs. Before each test, start() brings up the server and the SDK, signs out and
 * registers listeners. Those listeners collect time-limit and login-limit notices into lists and
 * count closed registration windows. signIn waits until the sign-in's login-rules request reaches
 * the server, so an answer set earlier by rulesAtSignIn takes effect. timing() splits the recorded
 * play-time calls by their factType.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.task.TaskManager;
import com.tencent.ysdk.framework.web.browser.WebBrowser;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionInterface;
import com.tencent.ysdk.module.AntiAddiction.impl.model.InstructionModel;
import com.tencent.ysdk.module.AntiAddiction.impl.net.request.ExecuteReportRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.net.request.QueryCertificationRequest;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.AntiAddiction.model.CertificationRect;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.LoginRulesRequest;
import com.tencent.ysdk.server.YsdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The anti-addiction module is instrumented so that the play-time reporter's clock is the looper's.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.ysdk.module.AntiAddiction")
public class YsdkAntiAddictionTest {
    /**
     * Path of the play-time requests; timing() filters the server's record of this path.
     */
    private static final String TIMING = "/hope/judgeTiming";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notices are appended in arrival order, so tests wait on sizes and read by index.
     */
    private final List<AntiAddictRet> timeLimits = new ArrayList<>();
    private final List<AntiAddictRet> loginLimits = new ArrayList<>();
    /**
     * Filled only by the callback from recorder(), so an empty list proves that no callback fired.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Incremented by the registration-window close listener set in start().
     */
    private int windowsClosed;
    private YsdkServer server;
    /**
     * Kept so that tests can send the game to the background and bring it back.
     */
    private ActivityController<Activity> activity;

    @Before
    public void start() throws Exception {
        server = YsdkTestSupport.startServer();
        activity = YsdkTestSupport.startSdk();
        // Starts each test signed out, so signIn below always performs a fresh login.
        YSDKApi.logout();
        // a sign-in without rules clears the visitor state an earlier test may have left
        AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(null, null, null, false);
        // Both callbacks only record the notice; the assertions read the lists afterwards.
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                timeLimits.add(ret);
            }

            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                loginLimits.add(ret);
            }
        });
        YSDKApi.setAntiRegisterWindowCloseListener(() -> windowsClosed++);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aGameRoundIsTimedAndTheServersInstructionsReachTheListener() throws Exception {
        // The server answers every play-time call with one type-1 instruction, whose fields must
        // reappear on the notice.
        server.setTimingInstructions("[{\"type\":1,\"title\":\"Rest\",\"msg\":\"Two hours played\",\"modal\":1,"
                + "\"ruleName\":\"work_tip_2h\",\"ruleFamily\":\"xg_work_tip\"}]");
        UserLoginRet account = signIn();

        // The first start of a round returns true; a second start while the round runs returns
        // false.
        assertTrue(YSDKApi.setAntiAddictGameStart());
        assertTrue(YsdkTestSupport.await(() -> !timeLimits.isEmpty()));
        AntiAddictRet limit = timeLimits.get(0);
        assertEquals("xg_work_tip", limit.ruleFamily);
        assertEquals("Two hours played", limit.content);
        assertEquals(1, limit.modal);
        assertEquals("work_tip_2h", limit.getTraceRuleName());
        // The instruction JSON carries no trace id, yet the notice has a non-empty one.
        assertFalse(limit.getTraceId().isEmpty());
        // The start call (factType 11) names the signed-in account and reports visitor_switch 0.
        Map<String, String> start = timing("11").get(0).params();
        assertEquals(account.open_id, start.get("openid"));
        assertEquals("0", start.get("visitor_switch"));
        assertFalse(YSDKApi.setAntiAddictGameStart());

        // seven minutes of play; the heartbeat comes on the tick of the fifth minute (after the tick
        // of minute 0) and reports at most five minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        // Runs six ticks, for i = 0 through 5: the tick of minute 0 and then five more, which
        // brings the heartbeat.
        for (int i = 0; i <= 5; i++) {
            YsdkTestSupport.tick();
        }
        // Going to the background ends the round: one end call (13), one heartbeat (12) and no
        // duration task left.
        activity.pause().stop();
        assertTrue(YsdkTestSupport.await(() -> timing("13").size() == 1));
        assertEquals(1, timing("12").size());
        // The heartbeat reports 300 seconds, five minutes times 60, although seven minutes passed
        // on the looper.
        assertEquals("300", timing("12").get(0).params().get("duration"));
        assertNull(TaskManager.getInstance().getTask("YSDKGameDuration"));

        // Coming back to the foreground starts a new round, so a second start call appears and the
        // task is registered again.
        activity.restart().resume();
        assertTrue(YsdkTestSupport.await(() -> timing("11").size() == 2));
        assertNotNull(TaskManager.getInstance().getTask("YSDKGameDuration"));

        // The count is taken first, so the wait below only passes on a notice produced by ending
        // the game.
        int notices = timeLimits.size();
        assertTrue(YSDKApi.setAntiAddictGameEnd());
        assertTrue(YsdkTestSupport.await(() -> timeLimits.size() > notices));
        // The module looked up by name keeps the reported 300 seconds as the game duration.
        assertEquals(300, ((AntiAddictionInterface) ModuleManager.getInstance().getModule("antiAddiction")).getGameDuration());
        // Ending a round that is already over returns false.
        assertFalse(YSDKApi.setAntiAddictGameEnd());
    }

    @Test
    public void aSignInsRulesOpenTheRealNamePageAndLimitTheLogin() throws Exception {
        // The page is served by the local server, so the browser's loaded URL can be compared with
        // it.
        String page = server.url() + "/realname";
        // Two instructions: a type-3 real-name page and a type-2 login limit. commonInfo trace-7
        // must come back as the traceId of the execute report, with realNameAuthStatus 0.
        rulesAtSignIn("{\"ret\":0,\"antiAddiction\":{\"code\":0,\"commonInfo\":\"trace-7\",\"instructions\":["
                + "{\"type\":3,\"url\":\"" + page + "\",\"ruleName\":\"smrz\",\"ruleFamily\":\"xg_smrz\"},"
                + "{\"type\":2,\"title\":\"No play\",\"msg\":\"Not on work days\",\"ruleName\":\"work_noplay\","
                + "\"ruleFamily\":\"xg_work_noplay\"}]},\"realNameRegister\":{\"realNameAuthStatus\":0}}");
        signIn();

        assertTrue(YsdkTestSupport.await(() -> !loginLimits.isEmpty()));
        assertEquals("xg_work_noplay", loginLimits.get(0).ruleFamily);
        // The real-name page opens as a WebBrowser activity tagged with the pushId
        // YSDKRealNameRegister.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("YSDKRealNameRegister", ((Map) opened.getSerializableExtra(WebBrowser.EXTRA_PARAMS)).get("pushId"));
        assertTrue(YsdkTestSupport.await(() -> !YsdkTestSupport.received(server, ExecuteReportRequest.PATH).isEmpty()));
        Map<String, String> report = YsdkTestSupport.received(server, ExecuteReportRequest.PATH).get(0).params();
        assertEquals("trace-7", report.get("traceId"));
        assertEquals("smrz", report.get("ruleName"));

        // Builds the browser from the started intent to check the URL that its web view loads.
        ActivityController<WebBrowser> browser = Robolectric.buildActivity(WebBrowser.class, opened).setup();
        assertEquals(page, shadowOf(webView(browser)).getLastLoadedUrl());
        // Finishing and destroying the browser, then idling the main looper, fires the close
        // listener once, and sign-in carries on with status 0.
        browser.get().finish();
        browser.pause().stop().destroy();
        YsdkTestSupport.idleMain();
        assertEquals(1, windowsClosed);
        assertTrue(YsdkTestSupport.logged("YSDK_USER", "go on, real-name status 0"));
    }

    @Test
    public void aTrialAccountWithoutRealNamePlaysAsAVisitorFromItsPage() throws Exception {
        String realName = server.url() + "/realname";
        String visitor = server.url() + "/visitor";
        // A trial account ("waku") with realNameAuthStatus 1 but waku_realname_status 0 is
        // expected to get the visitor page rather than the real-name page, and to enter visitor
        // state.
        rulesAtSignIn("{\"ret\":0,\"waku\":true,\"antiAddiction\":{\"code\":0,\"commonInfo\":\"trace-8\",\"instructions\":["
                + "{\"type\":3,\"url\":\"" + realName + "\",\"ruleName\":\"smrz\",\"ruleFamily\":\"xg_smrz\"}]},"
                + "\"realNameRegister\":{\"realNameAuthStatus\":1,\"waku_realname_status\":0,\"visitorUrl\":\"" + visitor + "\"}}");
        signIn();

        assertTrue(YsdkTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertTrue(YSDKApi.isVisitorState());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(visitor, opened.getStringExtra(WebBrowser.EXTRA_URL));
        assertEquals("YSDKVisitorWindow", ((Map) opened.getSerializableExtra(WebBrowser.EXTRA_PARAMS)).get("pushId"));

        // the visitor page's buttons, as its script calls them
        Object page = shadowOf(webView(Robolectric.buildActivity(WebBrowser.class, opened).setup()))
                .getJavascriptInterface("YSDK");
        // The real-name button opens the URL of the type-3 instruction.
        call(page, "registerRealName");
        YsdkTestSupport.idleMain();
        assertEquals(realName, shadowOf(app).getNextStartedActivity().getStringExtra(WebBrowser.EXTRA_URL));
        // The visitor button carries sign-in on with status 1.
        call(page, "visitorLogin");
        assertTrue(YsdkTestSupport.logged("YSDK_USER", "go on, real-name status 1"));
    }

    @Test
    public void loginRulesWithoutInstructionsOrForARegisteredTrialAccountOpenNoPage() throws Exception {
        signIn();
        LoginAntiAddictCallBack callBack = recorder();
        JSONObject noRules = new JSONObject("{\"code\":0,\"instructions\":[]}");
        // An empty instruction list returns false, and so does code -1 even with a real-name
        // instruction.
        assertFalse(AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(noRules, null, callBack, false));
        assertFalse(AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(
                new JSONObject("{\"code\":-1,\"instructions\":[{\"ruleFamily\":\"xg_smrz\"}]}"), null, callBack, false));

        JSONObject realName = new JSONObject("{\"code\":0,\"instructions\":[{\"ruleFamily\":\"xg_smrz\",\"url\":\"x\"}]}");
        // A real-name instruction for an account with both statuses at 1 returns true, yet opens
        // no page and calls no callback. It only counts one closed window and leaves visitor state
        // off.
        assertTrue(AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(realName,
                new JSONObject("{\"realNameAuthStatus\":1,\"waku_realname_status\":1}"), callBack, true));
        YsdkTestSupport.idleMain();
        assertEquals(1, windowsClosed);
        assertFalse(YSDKApi.isVisitorState());
        assertTrue(calls.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void executedInstructionsAreReportedAndTheCertificationIsAsked() throws Exception {
        UserLoginRet account = signIn();
        // The server answers the certification query for this open id with certified.
        server.setCertified(account.open_id, true);
        YSDKApi.setAntiAddictLogEnable(true);

        AntiAddictRet executed = new AntiAddictRet(new InstructionModel(new JSONObject(
                "{\"type\":1,\"ruleName\":\"work_tip_2h\",\"ruleFamily\":\"xg_work_tip\"}")), "trace-9");
        // 90_500 ms becomes executeTime "90", whole seconds with the remainder dropped: 90500 /
        // 1000 = 90.
        YSDKApi.reportAntiAddictExecute(executed, 90_500);
        assertTrue(YsdkTestSupport.await(() -> !YsdkTestSupport.received(server, ExecuteReportRequest.PATH).isEmpty()));
        Map<String, String> report = YsdkTestSupport.received(server, ExecuteReportRequest.PATH).get(0).params();
        assertEquals("trace-9", report.get("traceId"));
        assertEquals("90", report.get("executeTime"));
        assertEquals(account.open_id, report.get("openid"));
        // With logging on, the execute report also produces a stat record carrying the rule
        // family.
        assertTrue(YsdkTestSupport.stats("YSDK_Anti_Addiction").get(0).contains("antiAddcitRuleFamily=xg_work_tip"));

        List<CertificationRect> answers = new ArrayList<>();
        YSDKApi.queryCertification(answers::add);
        assertTrue(YsdkTestSupport.await(() -> !answers.isEmpty()));
        assertEquals(1, answers.get(0).code);
        assertEquals("certified", answers.get(0).msg);
        Map<String, String> query = YsdkTestSupport.received(server, QueryCertificationRequest.PATH).get(0).params();
        // The query is sent with the signed-in account's access token.
        assertEquals(account.getAccessToken(), query.get("accesstoken"));
        assertTrue(YsdkTestSupport.logged("YSDK_AntiAddiction", "queryCertification code=1"));

        // another account is answered from its own state: not certified
        YSDKApi.logout();
        // A WeChat account, never marked certified, gets code 0 and the open id of its own
        // account.
        UserLoginRet other = signIn(ePlatform.WX);
        YSDKApi.queryCertification(answers::add);
        assertTrue(YsdkTestSupport.await(() -> answers.size() == 2));
        assertEquals(0, answers.get(1).code);
        assertEquals("uncertified", answers.get(1).msg);
        assertEquals(other.open_id, YsdkTestSupport.received(server, QueryCertificationRequest.PATH).get(1).params().get("openid"));

        // a failed query answers with its error code
        server.handle(QueryCertificationRequest.PATH, request -> new YsdkServer.Reply(500, ""));
        YSDKApi.setAntiAddictLogEnable(false);
        YSDKApi.queryCertification(answers::add);
        assertTrue(YsdkTestSupport.await(() -> answers.size() == 3));
        assertEquals(100102, answers.get(2).code);
        assertFalse(YsdkTestSupport.logged("YSDK_AntiAddiction", "queryCertification code=100102"));
    }

    /**
     * Signs in on QQ unless a test asks for another platform.
     */
    private UserLoginRet signIn() throws Exception {
        return signIn(ePlatform.QQ);
    }

    private UserLoginRet signIn(ePlatform platform) throws Exception {
        // The count taken before the login lets the wait detect this sign-in's request even after
        // earlier sign-ins in the same test.
        int before = YsdkTestSupport.received(server, LoginRulesRequest.PATH).size();
        YSDKApi.login(platform);
        // Runs the main-looper work that the login posts before waiting on the server.
        YsdkTestSupport.idleMain();
        assertTrue(YsdkTestSupport.await(() -> YsdkTestSupport.received(server, LoginRulesRequest.PATH).size() > before));
        UserLoginRet record = new UserLoginRet();
        // Returns the record as the SDK holds it after the login.
        YSDKApi.getLoginRecord(record);
        return record;
    }

    private void rulesAtSignIn(String answer) {
        // Replaces the server's handler, so every later login-rules request gets this body with
        // status 200.
        server.handle(LoginRulesRequest.PATH, request -> new YsdkServer.Reply(200, answer));
    }

    /** The play-time calls of one kind (11 start, 12 heartbeat, 13 end or pause). */
    private List<YsdkServer.Received> timing(String factType) {
        List<YsdkServer.Received> found = new ArrayList<>();
        for (YsdkServer.Received request : YsdkTestSupport.received(server, TIMING)) {
            // Comparing in this order skips requests that carry no factType.
            if (factType.equals(request.params().get("factType"))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Takes the first child of the activity's content view as its web view; another child type
     * would fail the cast.
     */
    private static WebView webView(ActivityController<WebBrowser> browser) {
        return (WebView) ((ViewGroup) browser.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Calls a public no-argument method by name, as the page script would.
     */
    private static void call(Object page, String method) throws Exception {
        java.lang.reflect.Method target = page.getClass().getMethod(method);
        // Lets the call through even when the object's class is not public.
        target.setAccessible(true);
        target.invoke(page);
    }

    /**
     * Records each callback as a short string in calls.
     */
    private LoginAntiAddictCallBack recorder() {
        return new LoginAntiAddictCallBack() {
            @Override
            public void onVisitorLogin() {
                calls.add("visitor");
            }

            @Override
            public void onRegisterRealName() {
                calls.add("realName");
            }

            @Override
            public void onExecuteInstruction(AntiAddictRet ret) {
                calls.add("limit " + ret.ruleFamily);
            }

            @Override
            public void onRequestLogin(int realNameAuthStatus) {
                calls.add("login " + realNameAuthStatus);
            }
        };
    }
}
