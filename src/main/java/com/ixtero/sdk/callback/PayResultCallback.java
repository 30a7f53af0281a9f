package com.ixtero.sdk.callback;

import com.ixtero.sdk.error.BusiError;

/**
 * Handed in by the library's caller to hear how a payment ends.
 */
public interface PayResultCallback {
    void onError(BusiError busiError);
}
