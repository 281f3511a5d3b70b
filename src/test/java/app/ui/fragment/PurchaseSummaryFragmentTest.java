/*
 * Walks an order from the shipping screen to the purchase summary and checks the fee lines the
 * server computed and the shoe-box tooltip. It also checks that going back through edit cart and
 * checkout keeps the state, address and express choices. The second test unticks shoe packaging in
 * the cart, expects no packaging row on the summary, and follows the store link back to the
 * product web view. OrderFlow builds the cart and opens the shipping screen, and pick chooses a
 * row from the list that is showing.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSummaryFragmentTest {
    @Test
    public void summaryShowsEveryFeeTheServerComputedAndEditCartKeepsTheChoices() throws Exception {
        // Seven pairs of shoes and one shirt push the products total past the $300.00 de minimis
        // value, so a customs dialog opens over the summary.
        assertTrue(OrderFlow.toShipping("SHOE1:7,TEE1:1"));
        click(R.id.btn_selectState);
        pick(1);
        click(R.id.btn_selectShippingAddress);
        pick(1);
        click(1);
        view(R.id.checkBox1).performClick();
        click(R.id.btn_review_purchase);
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class) && waitForServer());
        assertTrue(screen(), screen().contains("Customs | Your products total more than the de minimis value of $300.00 for Nigeria"));
        // Cancelling that dialog leaves the summary in place for the fee check.
        click(R.id.btn_cancel);
        String screen = texts(current().getWindow().getDecorView());
        // The total adds up as 364.93 + 14.00 + 5.00 + 36.49 + 10.00 + 35.00 = 465.42, so the
        // $46.00 free-shipping line is not subtracted; 465.42 × 360 = 167,551.20 gives the naira
        // figure, and the shoe box is 7 × 5.00.
        assertTrue(screen, screen.contains("Products Total | $364.93 | Shipping | $14.00 | Free shipping on eligible items | $46.00 | Handling Fees | $5.00"
                + " | Duties & Taxes | $36.49 | Express Fee | $10.00 | Shoe box | $35.00 | Order total | $465.42 | (NGN 167,551.20)"
                + " | Some items are not eligible for free shipping."));
        click(R.id.btn_shoe_tooltip);
        assertEquals("One box per pair of shoes", texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));

        click(R.id.btn_edit_cart);
        assertTrue(AppDriver.runUntilShown(CartEditFragment.class));
        click(R.id.btn_checkout);
        assertTrue(AppDriver.runUntilShown(ShippingMethodFragment.class));
        screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Pickup location") && screen.contains("Lagos | Shipping address | Service Point, 3 Admiralty Way, Lekki"));
        // The radio button with id 1 and the express checkbox must still be checked after the
        // round trip.
        assertTrue(((RadioButton) view(1)).isChecked() && ((CheckBox) view(R.id.checkBox1)).isChecked());
    }

    @Test
    public void shoeBoxLeftOutHasNoFeeAndTheDeMinimisNoteLeadsBackToTheStore() throws Exception {
        assertTrue(OrderFlow.toCart("SHOE1:7"));
        ((ListView) view(R.id.cartList)).getChildAt(0).findViewById(R.id.cb_shoe_packaging).performClick();
        click(R.id.btn_checkout);
        assertTrue(AppDriver.runUntilShown(ShippingMethodFragment.class) && waitForServer());
        click(R.id.btn_selectState);
        pick(1);
        click(R.id.btn_selectShippingAddress);
        pick(0);
        click(0);
        click(R.id.btn_review_purchase);
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class) && waitForServer());
        // GONE rather than INVISIBLE means the packaging row takes no space when no box is
        // charged.
        assertEquals(View.GONE, current().findViewById(R.id.rl_packaging).getVisibility());
        // The de minimis note's other button leads back to the store page.
        click(R.id.btn_other);
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
    }
}
