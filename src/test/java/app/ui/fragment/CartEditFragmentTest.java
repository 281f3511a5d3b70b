/*
 * Robolectric tests of the cart screen, reached through the OrderFlow and StoreFlow helpers. One
 * test loads three lines and walks the image zoom, the packaging tip, the overweight notice, a
 * quantity change, a confirmed delete and checkout; the other covers the cart limit, continue
 * shopping, a declined and a confirmed delete, and the empty cart. Every step that calls the
 * server is followed by waitForServer before the screen is read.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.current;
import static com.ixdetec.dhl.AppDriver.texts;
import static com.ixdetec.dhl.AppDriver.view;
import static com.ixdetec.dhl.AppDriver.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartEditFragmentTest {
    @Test
    public void cartShowsTheCapturedLinesChangesQuantityDeletesAndChecksOut() throws Exception {
        // Each entry pairs a product code with a quantity, as the asserted quantities 2 and 1 for
        // the shoes and the T-shirt show.
        assertTrue(OrderFlow.toCart("SHOE1:2,TEE1:1,BENCH1:1"));
        ListView list = view(R.id.cartList);
        String screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Red running shoes | 2 | $49.99") && screen.contains("Blue T-shirt | 1 | $15.00"));
        ImageView image = list.getChildAt(0).findViewById(R.id.img_product);
        // The image is clicked only once it has a listener, waiting up to 5000 ms, because
        // performClick does nothing on a view without one.
        assertTrue(AppDriver.runUntil(image::hasOnClickListeners, 5000));
        image.performClick();
        ViewGroup zoom = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertNotNull(((ImageView) zoom.getChildAt(0)).getDrawable());
        ShadowDialog.getLatestDialog().dismiss();
        // The first line, the shoes, starts with its packaging box checked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_shoe_packaging)).isChecked());

        list.getChildAt(0).findViewById(R.id.txt_packaging).performClick();
        String tip = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(tip, tip.contains("A shoe box costs $5.00 per pair"));

        click(R.id.tv_overweight_messsage);
        String over = AppDriver.screen();
        // The third line, the bench, is not asserted in the list text but must appear in the
        // overweight notice.
        assertTrue(over, over.contains("Overweight items") && over.contains("Garden bench"));
        click(R.id.btn_continue);

        list.getChildAt(1).findViewById(R.id.txt_qty).performClick();
        // Picking index 2 in the quantity chooser yields 3, so the choices start at 1.
        OrderFlow.pick(2);
        waitForServer();
        assertEquals("3", texts(list.getChildAt(1).findViewById(R.id.txt_qty)));

        // The long-click listener is invoked directly for position 1, the T-shirt; button1 then
        // confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AppDriver.idle();
        click(android.R.id.button1);
        waitForServer();
        screen = texts(current().getWindow().getDecorView());
        assertFalse(screen, screen.contains("Blue T-shirt"));

        click(R.id.btn_checkout);
        assertTrue(AppDriver.runUntilShown(ShippingMethodFragment.class));
    }

    @Test
    public void cartLimitContinueShoppingAndDeletingTheLastLineEmptyTheCart() throws Exception {
        assertTrue(OrderFlow.toCart("TEE1:1"));
        click(R.id.btn_countinue);
        assertTrue(AppDriver.runUntilShown(ProductWebViewFragment.class));
        StoreFlow.captureCart("SHOE1:11");
        // 11 pairs is one over the limit of 10 that the message names; after the dialog closes,
        // the web view must still be on top.
        assertTrue(AppDriver.screen(), AppDriver.screen().contains(current().getString(R.string.msg_cart_limit_ad, "10")));
        click(android.R.id.button1);
        assertTrue(AppDriver.topFragment() instanceof ProductWebViewFragment);

        StoreFlow.captureCart("TEE1:1");
        assertTrue(AppDriver.runUntilShown(CartEditFragment.class) && waitForServer());
        ListView list = view(R.id.cartList);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppDriver.idle();
        // button2 declines the delete, so the single line remains.
        click(android.R.id.button2);
        assertEquals(1, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppDriver.idle();
        click(android.R.id.button1);
        waitForServer();
        // Confirming the delete of the last line leaves the cart empty and shows cart_empty, whose
        // continue button returns to the categories.
        assertTrue(AppDriver.screen(), AppDriver.screen().contains(current().getString(R.string.cart_empty)));
        click(R.id.btn_continue);
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
    }
}
