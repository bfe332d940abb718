package com.ssy185.pay;

import android.util.Log;

import com.ssy185.sdk.PayParams;

/**
 * Stand-in for the payment channel, which this app cannot reach. It takes no money and answers
 * unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class PayChannel {
    private static boolean paid = false;

    public static void setPaid(boolean paid) {
        PayChannel.paid = paid;
    }

    public static boolean pay(PayParams params) {
        Log.i("PayChannel", "order " + params.getProductId() + " " + params.getPrice() + " paid " + paid);
        return paid;
    }
}
