/*
 * Drives ReqCallback and HTTP logging under Robolectric and reads each outcome from the latest
 * toast or the OkHttp log tag. The first test feeds one callback three replies in a fixed order,
 * and its list indexes depend on that order.
 */
package com.veldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.veldalor.yckc.model.res.ResBase;
import com.veldalor.yckc.netservice.ReqCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RulesTest extends AppTestBase {

    @Test
    public void reqCallbackOutcomes() {
        // Holds each argument that onCallFinish receives, so its size counts the calls and a null
        // entry records one.
        List<ResBase> finished = new ArrayList<>();
        ReqCallback<ResBase> callback = new ReqCallback<ResBase>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onCallFinish(ResBase response) {
                finished.add(response);
            }
        };
        // A successful reply with no body must toast the maintenance message and skip
        // onCallFinish. That is why the failure below lands at index 1.
        callback.onResponse(null, Response.success(null));
        assertEquals("抱歉，服务正在维护", ShadowToast.getTextOfLatestToast());
        assertTrue(finished.isEmpty());

        // With code 1, the message itself is toasted and the same parsed object is handed on, as
        // assertSame checks.
        ResBase refused = new Gson().fromJson("{\"code\":1,\"msg\":\"工单不存在\"}", ResBase.class);
        callback.onResponse(null, Response.success(refused));
        assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
        assertSame(refused, finished.get(0));

        // A transport failure toasts the network error and still calls onCallFinish, with null.
        callback.onFailure(null, new IOException("refused"));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertNull(finished.get(1));
    }

    @Test
    public void httpLogMasksPasswords() {
        login(WORKER, "worker123");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OkHttp");
        // The masked form must appear, and the raw password must appear in no OkHttp line.
        assertTrue(logs.stream().anyMatch(log -> log.msg.contains("password=***")));
        assertFalse(logs.stream().anyMatch(log -> log.msg.contains("worker123")));
    }
}
