/*
 * Checks the city search screen opened from the new-address form. After the city list request
 * fails, searching for zz shows the empty message and Done keeps the screen open. With the seed's
 * city_compulsory set to 0, blank input keeps the screen, while a padded city is trimmed and
 * returned to the form.
 */
package com.ixdetec.dhl.mfaandroid;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.current;
import static com.ixdetec.dhl.AppDriver.texts;
import static com.ixdetec.dhl.AppDriver.view;
import static com.ixdetec.dhl.AppDriver.waitForServer;
import static com.ixdetec.dhl.OrderFlow.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.OrderFlow;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;

import app.ui.fragment.CreateAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySearchActivityTest {
    @Test
    public void noMatchShowsTheEmptyMessageAndTypedCityIsTakenOnlyWhereAllowed() throws Exception {
        assertTrue(OrderFlow.toShipping("TEE1:1") && OrderFlow.toNewAddress());
        // Without a city list, as when its request failed, typing filters nothing.
        StoreFlow.down("getCitiesList");
        // down fails only the next city list request, which this first opening uses up; the empty
        // message is then checked on a second opening.
        openCitySearch();
        type("zz");
        click(R.id.btn_back);
        openCitySearch();
        type("zz");
        assertEquals(View.VISIBLE, view(R.id.txtEmptyMessage).getVisibility());
        assertTrue(current() instanceof CitySearchActivity);
        click(R.id.btn_back);

        // Live seed state affects only later requests, so the form is left with back and opened
        // again.
        StoreFlow.<JsonObject>shop("seed").addProperty("city_compulsory", "0");
        current().onBackPressed();
        AppDriver.idle();
        assertTrue(OrderFlow.toNewAddress());
        openCitySearch();
        type("   ");
        assertTrue(current() instanceof CitySearchActivity);
        // Padded on purpose: the form must show the trimmed "Surulere".
        type(" Surulere ");
        assertTrue(AppDriver.runUntilShown(CreateAddressFragment.class));
        assertEquals("Surulere", texts(view(R.id.city)));
    }

    private static void openCitySearch() {
        click(R.id.btn_country);
        pick(0);
        waitForServer();
        click(R.id.city);
        AppDriver.runUntilShown(CitySearchActivity.class);
        waitForServer();
    }

    /** Types text into the search field and presses the keyboard's Done. */
    private static void type(String text) {
        EditText search = view(R.id.et_search_city);
        search.setText(text);
        AppDriver.idle();
        // Done triggers the search field's editor action listener, as the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
    }
}
