/*
 * Chains the order path for tests: launch, log in, capture a store cart through StoreFlow, then
 * the shipping, address, purchase summary and checkout screens. Each later step builds on the
 * screen the earlier one left. toShipping and toCheckout report only on their final screen, while
 * toCart reports on every step.
 */
package com.ixdetec.dhl;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.runUntilShown;
import static com.ixdetec.dhl.AppDriver.waitForServer;

import android.app.AlertDialog;
import android.content.Intent;

import app.ui.fragment.CartEditFragment;
import app.ui.fragment.CheckoutFragment;
import app.ui.fragment.CreateAddressFragment;
import app.ui.fragment.PurchaseSummaryFragment;
import app.ui.fragment.ShippingMethodFragment;

import org.robolectric.shadows.ShadowDialog;

/** Order flows: a Demo Shop cart captured by the seed user, and the checkout steps after it, as the user does them. */
public final class OrderFlow {
    /** Launches to Home, logs the seed user in and captures the Demo Shop's cart of items (SKU:qty,...) onto the cart screen. */
    public static boolean toCart(String items) {
        // Because && short-circuits, the first failing step stops the chain and later steps never
        // run on a wrong screen. openStore(0) taps the first home module.
        return AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)) && StoreFlow.logIn() && StoreFlow.openStore(0) != null
                && StoreFlow.captureCart(items) && runUntilShown(CartEditFragment.class) && waitForServer();
    }

    /** Picks the item at index in the latest choice dialog. */
    public static void pick(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // The click above passes no row view and uses index as both position and id; idling lets
        // the dialog's listener act.
        AppDriver.idle();
    }

    /** Logs in, captures items and goes on from the cart to the shipping screen. */
    public static boolean toShipping(String items) {
        toCart(items);
        click(R.id.btn_checkout);
        // Only the shipping screen and its server answer decide the result.
        return runUntilShown(ShippingMethodFragment.class) && waitForServer();
    }

    /** On the shipping screen, chooses door to door and the first delivery instruction. */
    private static void doorToDoor() {
        click(R.id.btn_selectShippingMethod);
        pick(1);
        waitForServer();
        click(0);
    }

    /** From the shipping screen, door to door with the first instruction, then "Add a new address". */
    public static boolean toNewAddress() {
        doorToDoor();
        click(R.id.btn_selectShippingAddress);
        // Entry 1 of the address dialog opens the new-address form; toCheckout picks entry 0, the
        // saved address.
        pick(1);
        return runUntilShown(CreateAddressFragment.class) && waitForServer();
    }

    /** Logs in, captures items, ships them door to door to the saved address and goes on to checkout. */
    public static boolean toCheckout(String items) {
        toShipping(items);
        doorToDoor();
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(R.id.btn_review_purchase);
        // The results of these waits are not checked; only reaching CheckoutFragment counts.
        runUntilShown(PurchaseSummaryFragment.class);
        waitForServer();
        click(R.id.btn_make_payment);
        return runUntilShown(CheckoutFragment.class) && waitForServer();
    }
}
