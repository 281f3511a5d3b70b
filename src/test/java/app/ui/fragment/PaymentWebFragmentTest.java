package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.current;
import static com.ixdetec.dhl.AppDriver.texts;
import static com.ixdetec.dhl.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebFragmentTest {
    @Test
    public void walletShortfallIsPaidOnThePaymentPageAndItsConfirmationFetchesTheOrder() throws Exception {
        assertTrue(OrderFlow.toCheckout("SHOE1:10"));
        String screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Debit card (Naira)") && screen.contains("Amount to pay | $614.21") && screen.contains("-$500.00 | $114.21"));
        click(R.id.btn_place_order);
        assertTrue(AppDriver.runUntilShown(PaymentWebFragment.class));
        WebView web = view(R.id.webviewfrag);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("file=m-load_process_interswitch") && page.contains("payment=interswitch"));
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Order 100045: $114.21 by interswitch was not paid."));
        }
        AppPrefs.setBalance(current(), "0.00");
        shadowOf(web).getWebViewClient().onPageStarted(web, OrderFlow.BASE + "/index.php?file=c-checkout_confirmation&vOrderNo=100045", null);
        AppDriver.runUntil(() -> AppPrefs.getBalance(current()).equals("500.00"), 5000);
        assertEquals("500.00", AppPrefs.getBalance(current()));
    }
}
