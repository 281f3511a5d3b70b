/*
 * When run, serialises a snapshot of cart lines to JSON with Gson and writes it to preferences, on
 * whichever thread runs it.
 */
package com.ixdetec.dhl.apputil;

import com.google.gson.Gson;
import com.ixdetec.dhl.mfaandroid.MFAApplication;

import java.util.ArrayList;

import app.cart.CartItem;

/**
 * Keeps the cart lines taken to checkout in the app's preferences (as JSON under "synced_cart").
 */
public class CartSyncTask implements Runnable {

    private final ArrayList<CartItem> items;

    public CartSyncTask(ArrayList<CartItem> items) {
        // A copy, as the screen goes on changing the shared list while this runs.
        this.items = new ArrayList<CartItem>(items);
    }

    @Override
    public void run() {
        // Each run overwrites the previous snapshot under the same key.
        PreferenceUtils.putString(MFAApplication.appContext, "synced_cart", new Gson().toJson(items));
    }
}
