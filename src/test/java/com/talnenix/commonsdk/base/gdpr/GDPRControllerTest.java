/*
 * Checks both outcomes GDPRController.requestGDPR reports: the server's answer with its code and
 * entity text, and a failure message when no request can be made from the configured base URL. The
 * request helper folds either callback into one string held in an AtomicReference, which the test
 * reads.
 */
package com.talnenix.commonsdk.base.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenix.commonsdk.base.BackendRule;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.gdpr.net.IGDPRRequestListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GDPRControllerTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void fetchesTheGlobalSetting() throws Exception {
        final AtomicReference<String> answer = request();
        // The success arrives asynchronously, so poll until the listener has set the answer.
        BackendRule.await(() -> answer.get() != null);
        assertEquals("200 GDPRResponseEntity{status=0, message=ok, detail={}}", answer.get());
    }

    @Test
    public void aRequestThatCannotBeMadeTellsTheCaller() {
        // With a base URL that cannot be parsed, the failure is delivered before requestGDPR
        // returns, so it is asserted without waiting.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(BaseConstans.BASE_URL_KEY, "no address");
        final AtomicReference<String> answer = request();
        assertEquals("failed retrofit is null", answer.get());
    }

    private AtomicReference<String> request() {
        final AtomicReference<String> answer = new AtomicReference<>();
        new GDPRController().requestGDPR(backend.context, new IGDPRRequestListener() {
            @Override
            public void onSuccess(int code, GDPRResponseEntity entity) {
                answer.set(code + " " + entity);
            }

            @Override
            public void onFaile(String msg) {
                answer.set("failed " + msg);
            }
        });
        return answer;
    }
}
