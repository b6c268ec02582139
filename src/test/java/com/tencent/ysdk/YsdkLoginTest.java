/*
 * Robolectric tests for YSDKApi's login record. Each platform login is reported to the user
 * listener and can be read back through getLoginRecord until a logout or a switch to a new
 * account. start boots the SDK, logs out, and installs a listener that collects login results into
 * logins and relation results into relations. idleMain runs queued main-thread work so that
 * notices arrive before the assertions.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsdkLoginTest {
    private final List<UserLoginRet> logins = new ArrayList<>();
    private final List<UserRelationRet> relations = new ArrayList<>();

    @Before
    public void start() {
        YsdkTestSupport.startSdk();
        YSDKApi.logout();
        YSDKApi.setUserListener(YsdkTestSupport.userListener(logins, relations));
    }

    @Test
    public void signsInEachPlatformAndReadsTheRecordBack() {
        // Logs in three times with no logout in between. Each round reads the newest notice at the
        // end of logins, because earlier rounds left theirs in the list.
        for (ePlatform platform : new ePlatform[]{ePlatform.QQ, ePlatform.WX, ePlatform.Guest}) {
            YSDKApi.login(platform);
            YsdkTestSupport.idleMain();
            UserLoginRet notified = logins.get(logins.size() - 1);
            assertEquals(0, notified.flag);
            assertEquals(platform.val(), notified.platform);

            UserLoginRet record = new UserLoginRet();
            assertEquals(platform.val(), YSDKApi.getLoginRecord(record));
            assertEquals(0, record.flag);
            assertEquals(notified.open_id, record.open_id);
            assertFalse(record.open_id.isEmpty());
            // the record holds the token types UserLoginRet reads for this platform
            assertFalse(record.getAccessToken().isEmpty());
            assertFalse(record.getPayToken().isEmpty());
            // Only WX is expected to carry a refresh token; QQ and Guest leave it empty.
            assertEquals(platform == ePlatform.WX, !record.getRefreshToken().isEmpty());
        }

        YSDKApi.logout();
        UserLoginRet record = new UserLoginRet();
        // After logout the record reports platform None, and its flag is 3100.
        assertEquals(ePlatform.None.val(), YSDKApi.getLoginRecord(record));
        assertEquals(3100, record.flag);
    }

    @Test
    public void aPlatformThatCannotSignInFailsAndKeepsTheRecord() {
        YSDKApi.login(ePlatform.QQ);
        // MyApp is requested while QQ is signed in. Its notice is the second in logins, and the QQ
        // record must survive it.
        YSDKApi.login(ePlatform.MyApp);
        YsdkTestSupport.idleMain();

        assertEquals(3100, logins.get(1).flag);
        assertEquals(ePlatform.QQ.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void switchingToANewAccountSignsTheUserOut() {
        YSDKApi.login(ePlatform.WX);
        // switchUser(false) returns false and leaves the WX record in place, while
        // switchUser(true) returns true and clears it.
        assertFalse(YSDKApi.switchUser(false));
        assertEquals(ePlatform.WX.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
        assertTrue(YSDKApi.switchUser(true));
        assertEquals(ePlatform.None.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void userInfoComesForThePlatformSignedIn() {
        YSDKApi.login(ePlatform.QQ);
        List<UserRelationRet> answers = new ArrayList<>();
        YSDKApi.queryUserInfo(ePlatform.QQ, answers::add);
        // Asks for WX while QQ is signed in, and is expected to fail with flag 3100 through the
        // listener's relations list.
        YSDKApi.queryUserInfo(ePlatform.WX);
        YsdkTestSupport.idleMain();

        assertEquals(0, answers.get(0).ret);
        PersonInfo person = (PersonInfo) answers.get(0).persons.get(0);
        assertEquals(logins.get(0).open_id, person.openId);
        // the overload without a listener answers through the UserListener
        assertEquals(1, relations.size());
        assertEquals(3100, relations.get(0).flag);
    }
}
