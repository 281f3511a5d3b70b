/*
 * Covers the shipping screen's choices before review: method, state, pickup point or address,
 * delivery instruction and express. One test goes through pickup with express and checks the fees
 * on review. Another presses each control too early and checks the message for the missing choice.
 * A third empties the instructions so door to door needs none, and the last makes Nigeria
 * pickup-only with no pickup points. Server data is changed through Shop.nextSeed before the flow,
 * or by editing the seed object from StoreFlow.shop after the cart is open.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.current;
import static com.ixdetec.dhl.AppDriver.screen;
import static com.ixdetec.dhl.AppDriver.texts;
import static com.ixdetec.dhl.AppDriver.view;
import static com.ixdetec.dhl.AppDriver.waitForServer;
import static com.ixdetec.dhl.OrderFlow.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Shop;

@RunWith(RobolectricTestRunner.class)
public class ShippingMethodFragmentTest {
    @Test
    public void pickupWithStateLocationInstructionAndExpressGoesToReview() throws Exception {
        assertTrue(OrderFlow.toShipping("SHOE1:2,TEE1:1"));
        click(R.id.btn_selectShippingMethod);
        // The method list has two rows in this order, so pick(0) means pickup and pick(1) door to
        // door in the tests below.
        assertEquals("Pickup location | Door to door delivery", screen());
        pick(0);
        click(R.id.btn_selectState);
        pick(1);
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(0);
        view(R.id.checkBox1).performClick();
        String screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Lagos") && screen.contains("Service Point, 12 Allen Ave, Ikeja")
                && screen.contains("Delivered in 7-10 working days"));
        click(R.id.btn_review_purchase);
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class));
        waitForServer();
        screen = texts(current().getWindow().getDecorView());
        // These are the same shipping and express amounts the summary test shows for a larger
        // cart.
        assertTrue(screen, screen.contains("Shipping | $14.00") && screen.contains("Express Fee | $10.00"));
    }

    @Test
    public void eachMissingChoiceShowsItsMessage() throws Exception {
        assertTrue(OrderFlow.toShipping("TEE1:1"));
        String noState = current().getString(R.string.select_shipping_state_msg);
        // With nothing chosen, both review and the address button ask for a state first.
        click(R.id.btn_review_purchase);
        assertTrue(screen(), screen().contains(noState));
        // button1 closes the message dialog so the next control on the screen can be reached.
        click(android.R.id.button1);
        click(R.id.btn_selectShippingAddress);
        assertTrue(screen(), screen().contains(noState));
        click(android.R.id.button1);
        click(R.id.btn_selectState);
        pick(0);
        click(R.id.btn_review_purchase);
        assertTrue(screen(), screen().contains(current().getString(R.string.shipping_address_msg)));
        click(android.R.id.button1);
        click(R.id.btn_selectShippingMethod);
        pick(1);
        // Door to door loads the addresses from the server, so the test waits before opening the
        // list.
        waitForServer();
        click(R.id.btn_selectShippingAddress);
        // The list holds the one saved address and an add-new row.
        assertEquals("Jane Doe, 1 Main St, Ikeja, LA 100001, NG | Add a new address", screen());
        pick(1);
        // Picking the second row with no instruction chosen gives the instruction message; after
        // choosing the saved address, review gives the same message.
        assertTrue(screen(), screen().contains("Please choose a delivery instruction."));
        click(android.R.id.button1);
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(R.id.btn_review_purchase);
        assertTrue(screen(), screen().contains("Please choose a delivery instruction."));
    }

    @Test
    public void withoutInstructionsToChooseDoorToDoorGoesToReview() throws Exception {
        // With an empty instructions array door to door offers nothing to choose, so review
        // proceeds without an instruction.
        Shop.nextSeed = seed -> seed.add("instructions", new JsonArray());
        assertTrue(OrderFlow.toShipping("TEE1:1"));
        click(R.id.btn_selectShippingMethod);
        pick(1);
        waitForServer();
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(R.id.btn_review_purchase);
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class));
    }

    @Test
    public void pickupOnlyCountryOffersOneMethodAndNoStateShowsTheServersMessage() throws Exception {
        OrderFlow.toCart("TEE1:1");
        // The seed is edited after the cart opens and before checkout, so the shipping screen
        // loads the changed data; the first country is the one the test works in.
        JsonObject nigeria = StoreFlow.<JsonObject>shop("seed").getAsJsonArray("countries").get(0).getAsJsonObject();
        nigeria.addProperty("pickuponly", "1");
        for (JsonElement state : nigeria.getAsJsonArray("states")) {
            state.getAsJsonObject().add("pickup", new JsonArray());
        }
        click(R.id.btn_checkout);
        AppDriver.runUntilShown(ShippingMethodFragment.class);
        waitForServer();
        click(R.id.btn_selectShippingMethod);
        // With pickup only, no method dialog opens and the button already reads the single method.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Pickup location", texts(view(R.id.btn_selectShippingMethod)));
        click(R.id.btn_selectState);
        // Every state's pickup list is empty, so choosing a state shows the server's no-pickup
        // message.
        assertTrue(screen(), screen().contains("No pickup location is available."));
    }
}
