/*
 * Holds no fields; payment failures pass an instance to PayResultCallback.onError.
 */
package com.ixtero.sdk.error;

public class BusiError {
}
