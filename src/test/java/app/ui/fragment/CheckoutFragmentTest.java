/*
 * Robolectric tests of the checkout screen: paying from the wallet with extras and a promo, promo
 * checks and clearing, switching and refusing payment methods, PayPal with and without a nonce, a
 * refused PayPal token, and a wallet shortfall paid on a payment web page. Each test starts from
 * OrderFlow.toCheckout with a cart given as product code and quantity.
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
import android.widget.EditText;
import android.webkit.WebView;

import com.braintreepayments.api.PayPal;
import com.google.gson.JsonObject;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentTest {
    /**
     * Clearing the nonce after every test stops a nonce set by one PayPal test from paying the
     * next test's order.
     */
    @After
    public void unpaid() {
        PayPal.setNonce(null);
    }

    @Test
    public void walletOrderWithDonationInsuranceAndPromoIsPlacedThankedAndBackHome() throws Exception {
        assertTrue(OrderFlow.toCheckout("TEE1:1"));
        click(R.id.cb_donation);
        click(R.id.btn_donation_amount);
        pick(1);
        click(R.id.cb_insurance);
        apply("SAVE10");
        String screen = texts(current().getWindow().getDecorView());
        // The amounts add up as 36.50 - 1.50 + 5.00 + 3.50 + 5.00 = 48.50.
        assertTrue(screen, screen.contains("Wallet | Your wallet balance of 500.00 covers this order.") && screen.contains("Coupon SAVE10 applied.")
                && screen.contains("Order summary | $36.50 | Promo discount(10%) | -$1.50 | Donation | $5.00 | Shipping insurance | $3.50"
                + " | Handling fee | $5.00 | Amount to pay | $48.50"));
        click(R.id.btn_place_order);
        assertTrue(AppDriver.runUntilShown(ThankYouFragment.class) && waitForServer());
        screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Thank you! Your order 100045 has been placed."));
        // The saved balance falls from 500.00 by the 48.50 paid, to 451.50.
        assertEquals("451.50", AppPrefs.getBalance(current()));
        click(R.id.countinueShopping);
        assertTrue(AppDriver.runUntilShown(CategoryFilterFragment.class));
    }

    @Test
    public void promoIsCheckedRefusedClearedAndDroppedWithAnotherMethodAndAnInactiveMethodIsRefused() throws Exception {
        assertTrue(OrderFlow.toCheckout("TEE1:1"));
        apply("");
        // An empty code brings up msg_enter_promo in a dialog, which button1 closes.
        assertTrue(screen(), screen().contains(current().getString(R.string.msg_enter_promo)));
        click(android.R.id.button1);
        apply("BOGUS");
        assertTrue(screen(), screen().contains("The promo code BOGUS is not valid."));
        click(R.id.btn_continue);
        // Leaving the invalid-code message with continue also empties the promo field.
        assertEquals("", texts(view(R.id.et_promocode)));
        apply("FLAT5");
        assertTrue(texts(view(R.id.txt_final_amount_to_pay)), texts(view(R.id.txt_final_amount_to_pay)).equals("$36.50"));
        click(R.id.btn_applyPromoCode);
        // Pressing apply again while FLAT5 is applied clears it, so the total goes back from 36.50
        // to 41.50 with the 5.00 discount removed.
        assertEquals("$41.50", texts(view(R.id.txt_final_amount_to_pay)));
        apply("FLAT5");
        click(R.id.btn_payment_mode);
        pick(1);
        String screen = texts(current().getWindow().getDecorView());
        // Choosing the method at index 1 drops FLAT5 from the screen and shows an amount in Naira
        // together with 42.37.
        assertTrue(screen, !screen.contains("FLAT5") && screen.contains("Amount in Naira") && screen.contains("$42.37"));

        // Index 2 of the seeded payments is the method that pick(2) chooses later; marking it
        // Inactive with a message makes choosing it show that message.
        JsonObject payPal = StoreFlow.<JsonObject>shop("seed").getAsJsonArray("payments").get(2).getAsJsonObject();
        payPal.addProperty("paymentstatus", "Inactive");
        payPal.addProperty("paymentmessage", "PayPal is not available today.");
        // Going back and pressing make payment reopens checkout, so its methods are requested
        // again after the seed edit.
        current().onBackPressed();
        AppDriver.runUntilShown(PurchaseSummaryFragment.class);
        click(R.id.btn_make_payment);
        assertTrue(AppDriver.runUntilShown(CheckoutFragment.class) && waitForServer());
        click(R.id.btn_payment_mode);
        pick(2);
        assertTrue(screen(), screen().contains("PayPal is not available today."));
        click(android.R.id.button1);
        assertEquals("Wallet", texts(view(R.id.btn_payment_mode)));

        // Without its payment methods the checkout cannot place an order and goes back.
        StoreFlow.down("get_paymentmethod_donation");
        current().onBackPressed();
        AppDriver.runUntilShown(PurchaseSummaryFragment.class);
        click(R.id.btn_make_payment);
        // The failed request ends in the generic retry message, and the purchase summary stays on
        // top instead of checkout opening.
        assertTrue(AppDriver.runUntil(() -> screen().contains("Oops! Please try again."), 10000));
        assertTrue(AppDriver.topFragment() instanceof PurchaseSummaryFragment);
    }

    @Test
    public void payPalOrderIsCapturedWithTheNonceTheTestGivesIt() throws Exception {
        assertTrue(OrderFlow.toCheckout("TEE1:1"));
        click(R.id.btn_payment_mode);
        pick(2);
        assertEquals(View.GONE, view(R.id.ll_coupon_code).getVisibility());
        PayPal.setNonce(new PayPalAccountNonce("stand-in-nonce", "jane@example.com", "Jane", "Doe", "08012345678", "meta-1"));
        click(R.id.btn_place_order);
        assertTrue(AppDriver.runUntilShown(ThankYouFragment.class) && waitForServer());
        String screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Thank you! Your order 100045 has been paid with PayPal."));
    }

    @Test
    public void payPalWithoutPaymentIsReportedUnpaidAndGoesBack() throws Exception {
        assertTrue(OrderFlow.toCheckout("TEE1:1"));
        click(R.id.btn_payment_mode);
        pick(2);
        click(R.id.btn_place_order);
        waitForServer();
        // No nonce was set, so placing the order reports the payment as canceled; dismissing that
        // message goes back to the purchase summary.
        assertTrue(screen(), screen().contains("User canceled payment"));
        click(android.R.id.button1);
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class));
    }

    @Test
    public void aRefusedPayPalTokenEndsTheWaitOnTheCheckout() throws Exception {
        assertTrue(OrderFlow.toCheckout("TEE1:1"));
        click(R.id.btn_payment_mode);
        pick(2);
        // An empty client token in the seed makes the token step fail; the wait must end with no
        // progress shown and checkout still on top.
        StoreFlow.<JsonObject>shop("seed").addProperty("paypal_client_token", "");
        click(R.id.btn_place_order);
        waitForServer();
        assertTrue(!AppDriver.progressShowing() && AppDriver.topFragment() instanceof CheckoutFragment);
    }

    /**
     * Types the code into the promo field, presses apply and waits for the server, so callers can
     * read the result right away.
     */
    private static void apply(String code) {
        ((EditText) view(R.id.et_promocode)).setText(code);
        click(R.id.btn_applyPromoCode);
        waitForServer();
    }

    @Test
    public void walletShortfallIsPaidOnThePaymentPageAndItsConfirmationFetchesTheOrder() throws Exception {
        assertTrue(OrderFlow.toCheckout("SHOE1:10"));
        String screen = texts(current().getWindow().getDecorView());
        // Ten pairs come to 614.21; the wallet covers 500.00 and the remaining 114.21 goes to a
        // debit card.
        assertTrue(screen, screen.contains("Debit card (Naira)") && screen.contains("Amount to pay | $614.21") && screen.contains("-$500.00 | $114.21"));
        click(R.id.btn_place_order);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        WebView web = StoreFlow.webView();
        String page = StoreFlow.webUrl(), html = StoreFlow.fetch(page);
        // The payment page must be loaded with the process file and the payment name as query
        // parameters, and its HTML must show the order as not paid.
        assertTrue(page, page.contains("file=m-load_process_interswitch") && page.contains("payment=interswitch"));
        assertTrue(html, html.contains("Order 100045: $114.21 by interswitch was not paid."));
        // Zeroing the saved balance first means 500.00 can only be seen again if the confirmation
        // URL makes the app read the balance anew.
        AppPrefs.setBalance(current(), "0.00");
        // The confirmation URL is fed straight to the web view client's onPageStarted, as if the
        // page had navigated there after paying.
        shadowOf(web).getWebViewClient().onPageStarted(web, StoreFlow.base() + "/index.php?file=c-checkout_confirmation&vOrderNo=100045", null);
        AppDriver.runUntil(() -> AppPrefs.getBalance(current()).equals("500.00"), 5000);
        assertEquals("500.00", AppPrefs.getBalance(current()));
    }
}
