package com.ixtero.sdk.payment;

import com.ixtero.sdk.callback.PayResultCallback;
import com.ixtero.sdk.error.BusiError;
import com.ixtero.sdk.order.PaymentData;

/**
 * Base of the payment handlers: keeps the caller's result callback and the order being paid.
 */
public abstract class PayHandler {
    public PayResultCallback resultCallback;
    public PaymentData paymentData;

    public PayHandler(PayResultCallback resultCallback, PaymentData paymentData) {
        this.resultCallback = resultCallback;
        this.paymentData = paymentData;
    }

    public abstract void onRequestFailed(BusiError busiError);
}
