/*
 * Handles the WeChat Pay step of a payment: request failures go to the result callback held by
 * PayHandler, and the server's order JSON is turned into a map of payment parameters.
 */
package com.ixtero.sdk.wxpay;

import com.ixtero.sdk.callback.PayResultCallback;
import com.ixtero.sdk.error.BusiError;
import com.ixtero.sdk.order.PaymentData;
import com.ixtero.sdk.payment.PayHandler;
import com.ixtero.sdk.report.ErrorReporter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHandler extends PayHandler {

    public WxPayHandler(PayResultCallback resultCallback, PaymentData paymentData) {
        super(resultCallback, paymentData);
    }

    @Override
    public void onRequestFailed(BusiError busiError) {
        // 将错误转交给结果回调
        if (null != this.resultCallback)
            this.resultCallback.onError(busiError);
    }


    /**
     * Copies seven lower-case JSON fields into a map under renamed keys, e.g. "package" becomes
     * "packageValue" and "noncestr" becomes "nonceStr", while "prepayid" and "sign" keep their
     * names. A missing field makes getString throw; the exception is reported and the method
     * returns null.
     */
    public HashMap<String, String> parseWxPayParams(String orderParams) {
        try {
            JSONObject orderJson = new JSONObject(orderParams);
            // The JSON length is only a capacity hint; the map always ends up with exactly these
            // seven entries.
            HashMap<String, String> map = new HashMap<>(orderJson.length());
            map.put("appId", orderJson.getString("appid"));
            map.put("partnerId", orderJson.getString("partnerid"));
            map.put("prepayid", orderJson.getString("prepayid"));
            map.put("packageValue", orderJson.getString("package"));
            map.put("nonceStr", orderJson.getString("noncestr"));
            map.put("timeStamp", orderJson.getString("timestamp"));
            map.put("sign", orderJson.getString("sign"));
            return map;
        } catch (JSONException e) {
            //拿到微信支付参数出现异常
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

}
