package com.paytm.pgsdk;

/**
 * Test code only: sets the payment stand-in to answer paid or unpaid.
 */
public final class PaymentSwitch {

    private PaymentSwitch() {
    }

    public static void setPaid(boolean paid) {
        PaytmPGService.paid = paid;
    }
}
