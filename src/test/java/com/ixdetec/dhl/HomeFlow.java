/*
 * Shared steps on Home, driven through AppDriver: opening the side menu and tapping its entries,
 * finding and tapping list rows by the text they show, saving a language, leaving the tutorial,
 * choosing the store country and typing. Each step ends by idling through AppDriver.idle, so the
 * next step sees a settled screen. openCategory chains launchToHome, chooseCountry and tap into
 * the path most category tests start from. tap relies on position for adapter views, but searches
 * recycler views only among their laid-out children.
 */
package com.ixdetec.dhl;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps on Home, its side menu and its lists that several tests take. */
public final class HomeFlow {
    /** Opens the side menu; returns its texts. */
    public static String openMenu() {
        AppDriver.click(R.id.drawerbutton);
        // The drawer slides on drawing, which Robolectric does not do: each slide ends at once.
        AppDriver.<DrawerLayout>view(R.id.drawer_layout).openDrawer(Gravity.LEFT, false);
        // Idling lets the drawer's content settle before its texts are read.
        AppDriver.idle();
        // Only the drawer frame's texts are returned, not those of the page behind it.
        return AppDriver.texts(AppDriver.view(R.id.drawer_frame));
    }

    /** Opens the side menu and taps entry. */
    public static void menu(int entry) {
        openMenu();
        DrawerLayout drawer = AppDriver.view(R.id.drawer_layout);
        AppDriver.click(entry);
        // Closed without animation, as in openMenu, so Home is in front again before the next
        // step.
        drawer.closeDrawer(Gravity.LEFT, false);
        AppDriver.idle();
    }

    /** The position of the row of a list or grid that shows text. */
    public static int position(AdapterView<?> list, String text) {
        // Two passes: end 0 selects row 0 and end 1 selects the last row (count - 1). For example,
        // with 30 rows the second pass selects row 29, so the bottom rows get laid out.
        for (int end = 0; end < 2; end++) {
            // Rows below the screen are laid out once the list scrolls to its end.
            list.setSelection(end * (list.getCount() - 1));
            AppDriver.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                    // The child index counts from the first visible row, so it is shifted to an
                    // adapter position.
                    return list.getFirstVisiblePosition() + i;
                }
            }
        }
        // Reached only when neither pass finds the text; the message shows the whole list's text.
        throw new IllegalStateException("no row " + text + " in " + AppDriver.texts(list));
    }

    /** Taps the row of a list, grid or recycler view that shows text. */
    public static void tap(View list, String text) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int at = position(adapterView, text);
            // performItemClick needs the row view, which is found among the children by
            // subtracting the first visible position again.
            adapterView.performItemClick(adapterView.getChildAt(at - adapterView.getFirstVisiblePosition()), at, adapterView.getItemIdAtPosition(at));
        } else {
            // No scrolling happens here; if no laid-out child shows text, nothing is tapped and no
            // error is raised.
            RecyclerView rows = (RecyclerView) list;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppDriver.texts(rows.getChildAt(i)).contains(text)) {
                    rows.getChildAt(i).performClick();
                    break;
                }
            }
        }
        AppDriver.idle();
    }

    /** Saves the language named name on the language screen shown. */
    public static void saveLanguage(String name) {
        // Waits before tapping so the language list has arrived, and again after saving so the
        // save request is answered.
        AppDriver.waitForServer();
        tap(AppDriver.<RecyclerView>view(R.id.rv_language), name);
        AppDriver.click(R.id.btn_save_language);
        AppDriver.waitForServer();
    }

    /** Waits for the tutorial and starts shopping from its last page. */
    public static void startShopping() {
        // Once the tutorial activity shows, the pager jumps straight to item 4, its last page, so
        // btn_shopping is laid out before the click.
        AppDriver.runUntilShown(HelpScreenActivity.class);
        ((ViewPager) AppDriver.view(R.id.viewpager)).setCurrentItem(4);
        AppDriver.idle();
        AppDriver.click(R.id.btn_shopping);
    }

    /** Picks the store country named name on Home. */
    public static void chooseCountry(String name) {
        AppDriver.click(R.id.btn_store_country);
        // Waits for the country list, then reads the latest dialog as the AlertDialog holding that
        // list.
        AppDriver.waitForServer();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), name);
    }

    /** Launches to Home, picks Nigeria as the store country and opens the category named category. */
    public static void openCategory(String category) {
        if (!AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN))) {
            throw new IllegalStateException("Home is not up");
        }
        chooseCountry("Nigeria");
        tap(AppDriver.view(R.id.category_grid), category);
        // Waits, with a limit of 5000, until the store grid shows any text, meaning the category's
        // stores have loaded.
        AppDriver.runUntil(() -> AppDriver.texts(AppDriver.view(R.id.gridView)).length() > 0, 5000);
    }

    /** Types text into the field with that id. */
    public static void type(int id, String text) {
        AppDriver.<EditText>view(id).setText(text);
        AppDriver.idle();
    }
}
