/*
 * Empty order type that a PayHandler keeps as the order being paid.
 */
package com.ixtero.sdk.order;

public class PaymentData {
}
