package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

// Stand-in for Braintree 2.x's PayPal: the payment comes back unpaid (cancel) unless a test has set a nonce.
public class PayPal {
    private static PayPalAccountNonce nonce;

    // Stand-in only: the nonce the next payments return (null: the user cancels).
    public static void setNonce(PayPalAccountNonce paid) {
        nonce = paid;
    }

    // Answers on the main looper, as the real flow does after its browser switch, once the listeners are added.
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        // No error listener is ever called here, and the answer comes without any browser switch.
        // Braintree reports configuration and request failures through onError.
        final PayPalAccountNonce result = nonce;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : fragment.listeners) {
                if (result != null && listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(result);
                } else if (result == null && listener instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) listener).onCancel(13591);
                }
            }
        });
    }
}
