/*
 * Tests WxPayHandler under Robolectric. parseWxPayParams turns a server JSON answer into a map of
 * seven entries under renamed keys; a missing key yields null and logs the JSONException at error
 * level. onRequestFailed hands the error to the result callback. Handlers get a null callback
 * where the test does not use it.
 */
package com.ixtero.sdk.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.Log;

import com.ixtero.sdk.error.BusiError;
import com.ixtero.sdk.order.PaymentData;

import java.util.HashMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WxPayHandlerTest {
    /**
     * Each of the seven keys carries a string value, so every map entry can be checked by
     * equality.
     */
    private static final String ANSWER = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"w\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";

    @Test
    public void parsesTheServerAnswerUnderRenamedKeys() {
        HashMap<String, String> params = new WxPayHandler(null, new PaymentData()).parseWxPayParams(ANSWER);
        assertEquals(7, params.size());
        // Renamed: appid to appId, partnerid to partnerId, package to packageValue, noncestr to
        // nonceStr, timestamp to timeStamp; prepayid and sign keep their names.
        assertEquals("a", params.get("appId"));
        assertEquals("p", params.get("partnerId"));
        assertEquals("w", params.get("prepayid"));
        assertEquals("Sign=WXPay", params.get("packageValue"));
        assertEquals("n", params.get("nonceStr"));
        assertEquals("1", params.get("timeStamp"));
        assertEquals("s", params.get("sign"));
    }

    @Test
    public void missingKeyIsReportedToTheLogAndGivesNull() {
        // replace is case-sensitive, so only the key sign becomes sig and the value Sign=WXPay
        // stays, leaving exactly one key missing.
        assertNull(new WxPayHandler(null, new PaymentData()).parseWxPayParams(ANSWER.replace("sign", "sig")));
        // get(0) assumes the parse failure is the first entry under this tag.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("jzsdk").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals(JSONException.class, item.throwable.getClass());
    }

    @Test
    public void requestFailureGoesToTheResultCallback() {
        BusiError[] received = new BusiError[1];
        BusiError error = new BusiError();
        // The lambda is the PayResultCallback; the one-element array lets it store what it
        // receives.
        new WxPayHandler(busiError -> received[0] = busiError, new PaymentData()).onRequestFailed(error);
        assertSame(error, received[0]);
        // Passes only if onRequestFailed tolerates a null callback without throwing.
        new WxPayHandler(null, new PaymentData()).onRequestFailed(error);
    }
}
