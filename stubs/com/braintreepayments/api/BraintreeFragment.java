package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Braintree 2.x's BraintreeFragment (billing; not reachable here): it holds the listeners PayPal answers.
public class BraintreeFragment {
    final List<BraintreeListener> listeners = new ArrayList<>();

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        // Ignores both arguments, unlike Braintree's, which validates the authorization and
        // attaches itself to the activity.
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }
}
