package com.ixtero.sdk.payment;

import com.ixtero.sdk.callback.PayResultCallback;
import com.ixtero.sdk.error.BusiError;
import com.ixtero.sdk.order.PaymentData;

/**
 * Base of the payment handlers: keeps the caller's result callback and the order being paid.
 */
public abstract class PayHandler {
    public PayResultCallback resultCallback;
    public PaymentData dataPayment;

    public PayHandler(PayResultCallback resultCallback, PaymentData dataPayment) {
        this.resultCallback = resultCallback;
        this.dataPayment = dataPayment;
    }

    public abstract void onRequestFailed(BusiError busiError);
}
