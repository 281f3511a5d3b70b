/*
 * Robolectric tests of the new-address form, reached from shipping through OrderFlow. One test
 * fills every field, picks a country, a state and a searched city, and checks the saved address on
 * the shipping screen; the other saves the form again and again so that each missing or bad field
 * is reported in turn. Field errors are read from the EditText error and mapped back to a string
 * id by submitError, while country, state and city problems come as toasts.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.current;
import static com.ixdetec.dhl.AppDriver.texts;
import static com.ixdetec.dhl.AppDriver.view;
import static com.ixdetec.dhl.AppDriver.waitForServer;
import static com.ixdetec.dhl.OrderFlow.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.mfaandroid.CitySearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAddressFragmentTest {
    @Test
    public void newAddressWithCountryStateAndSearchedCityIsChosenOnReturn() throws Exception {
        assertTrue(OrderFlow.toShipping("TEE1:1") && OrderFlow.toNewAddress());
        ((EditText) view(R.id.firstName)).setText("Jane");
        ((EditText) view(R.id.lastName)).setText("Doe");
        ((EditText) view(R.id.address)).setText("2 New Rd");
        click(R.id.btn_country);
        // pick(0) takes the first country, and the test waits for the server before opening the
        // state chooser.
        pick(0);
        waitForServer();
        click(R.id.btn_state);
        pick(0);
        click(R.id.city);
        assertTrue(AppDriver.runUntilShown(CitySearchActivity.class) && waitForServer());
        ((EditText) view(R.id.et_search_city)).setText("le");
        AppDriver.idle();
        ListView cities = view(R.id.lv_city);
        // Typing le filters the city list so that Lekki is its first row.
        assertEquals("Lekki", texts(cities.getChildAt(0)));
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        AppDriver.runUntilShown(CreateAddressFragment.class);
        ((EditText) view(R.id.zipCode)).setText("100002");
        ((EditText) view(R.id.phoneNumber)).setText("08011112222");
        click(R.id.btn_create_address);
        // Saving returns to the purchase summary; going to the cart and checking out again shows
        // the new address on the shipping screen.
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class) && waitForServer());
        click(R.id.btn_edit_cart);
        click(R.id.btn_checkout);
        AppDriver.runUntilShown(ShippingMethodFragment.class);
        String screen = texts(current().getWindow().getDecorView());
        assertTrue(screen, screen.contains("Door to door delivery") && screen.contains("Jane Doe, 2 New Rd, Lekki, LA 100002, NG"));
    }

    @Test
    public void eachEmptyOrInvalidFieldShowsItsMessageInOrder() throws Exception {
        assertTrue(OrderFlow.toShipping("TEE1:1") && OrderFlow.toNewAddress());
        // Each submitError call saves with the field still empty, expects that field's message,
        // then fills the field so the next save moves on to the following check.
        assertEquals(R.string.enter_first_name, submitError(R.id.firstName, "Jane"));
        assertEquals(R.string.enter_last_name, submitError(R.id.lastName, "Doe"));
        assertEquals(R.string.enter_address, submitError(R.id.address, "2 New Rd"));
        click(R.id.btn_create_address);
        assertEquals(current().getString(R.string.shipping_country_msg), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_country);
        pick(1);
        waitForServer();
        click(R.id.btn_create_address);
        // Choosing the second country fills in the state by itself with Greater Accra, so the next
        // missing item is the city.
        assertEquals("Greater Accra", texts(view(R.id.btn_state)));
        assertEquals(current().getString(R.string.enter_city), ShadowToast.getTextOfLatestToast());
        click(R.id.city);
        AppDriver.runUntilShown(CitySearchActivity.class);
        waitForServer();
        ListView cities = view(R.id.lv_city);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        AppDriver.runUntilShown(CreateAddressFragment.class);
        // Another country drops the state and the city chosen for the first one.
        click(R.id.btn_country);
        pick(0);
        waitForServer();
        click(R.id.btn_create_address);
        assertEquals(current().getString(R.string.select_shipping_state_msg), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_state);
        pick(1);
        click(R.id.btn_create_address);
        assertEquals(current().getString(R.string.enter_city), ShadowToast.getTextOfLatestToast());
        click(R.id.city);
        AppDriver.runUntilShown(CitySearchActivity.class);
        waitForServer();
        cities = view(R.id.lv_city);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        AppDriver.runUntilShown(CreateAddressFragment.class);
        assertEquals(R.string.enter_zip_code, submitError(R.id.zipCode, "GA100"));
        // The phone field is checked twice: saving with it empty gives enter_phone_number and
        // fills in +233 123, which the next save rejects with enter_valid_phone_number.
        assertEquals(R.string.enter_phone_number, submitError(R.id.phoneNumber, "+233 123"));
        assertEquals(R.string.enter_valid_phone_number, submitError(R.id.phoneNumber, "0241234567"));
        click(R.id.btn_create_address);
        // With 0241234567 in place every check passes and the address is saved.
        assertTrue(AppDriver.runUntilShown(PurchaseSummaryFragment.class));
    }

    /** Saves the form, returns the message shown on field, then fills it with value. */
    private static int submitError(int field, String value) {
        click(R.id.btn_create_address);
        EditText input = view(field);
        CharSequence error = input.getError();
        input.setText(value);
        // Clearing the error keeps a stale message from being read when the same field is checked
        // again, as the phone field is.
        input.setError(null);
        for (int id : new int[]{R.string.enter_first_name, R.string.enter_last_name, R.string.enter_address, R.string.enter_zip_code,
                R.string.enter_phone_number, R.string.enter_valid_phone_number}) {
            // String.valueOf turns a null error into the text null, which matches no message and
            // so leads to 0.
            if (current().getString(id).equals(String.valueOf(error))) {
                return id;
            }
        }
        // 0 is no string id, so the caller's assertEquals fails whenever the field had no known
        // message.
        return 0;
    }
}
