/*
 * Keeps an in-process back stack of the app's activities and moves it forward while tests wait.
 * Two parallel lists hold each activity's controller and the activity that was current when it
 * opened. follow opens newly started activities onto that stack and delivers a finished activity's
 * result to its caller. runUntil is the loop behind every wait: it idles the main looper, runs
 * follow and tests a condition until it holds or time runs out. view, screen and texts look at the
 * latest showing dialog before the current activity.
 */
package com.ixdetec.dhl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ui.fragment.CategoryFilterFragment;

import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;
import com.ixdetec.dhl.mfaandroid.SettingScreenAvtivity;
import com.ixdetec.dhl.mfaandroid.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the app under Robolectric as its user would: from SplashScreen, against the backend
 * stand-in. It starts the activities the app starts, hands results back to their callers, and
 * runs the main looper while requests are in flight.
 */
public final class AppDriver {
    /**
     * Index i of live and callers belong together; the caller is null for the launched
     * SplashScreen and is set to null once its result has been delivered.
     */
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private static final List<Activity> callers = new ArrayList<>();
    /**
     * When print is set, every change of screen or its texts is printed; lastScreen keeps the last
     * printed state so the same state is not printed twice.
     */
    public static boolean print;
    private static String lastScreen = "";

    public static Activity launch(Intent intent) {
        try {
            // The server is started before the splash screen so that its first requests can be
            // answered; any failure ends the test.
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // These statics outlive a single test, so each launch clears them and starts from an empty
        // stack.
        live.clear();
        callers.clear();
        lastScreen = "";
        open(Robolectric.buildActivity(SplashScreen.class, intent), null);
        return current();
    }

    public static Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Launches the app and runs it up to Home as a first-time user does: saves the language the
     * language screen offers and starts shopping from the tutorial's last page.
     */
    public static boolean launchToHome(Intent intent) {
        launch(intent);
        // The first stop can be language settings, the tutorial or Home itself, depending on what
        // the app has stored; up to 20 seconds is allowed.
        runUntil(() -> current() instanceof SettingScreenAvtivity || current() instanceof HelpScreenActivity
                || topFragment() instanceof CategoryFilterFragment, 20000);
        if (current() instanceof SettingScreenAvtivity) {
            // Waiting first lets the language data load before save is pressed.
            waitForServer();
            click(R.id.btn_save_language);
        }
        // The second wait also accepts reaching Home without the tutorial; the tutorial branch
        // runs only when the tutorial is what is showing.
        if (runUntil(() -> current() instanceof HelpScreenActivity || topFragment() instanceof CategoryFilterFragment, 20000)
                && current() instanceof HelpScreenActivity) {
            ((ViewPager) view(R.id.viewpager)).setCurrentItem(4);
            idle();
            click(R.id.btn_shopping);
        }
        return runUntilShown(CategoryFilterFragment.class) && waitForServer();
    }

    /** Runs the app while a request's progress dialog shows. */
    public static boolean waitForServer() {
        idle();
        // Holds once the latest dialog is not a progress dialog or has been dismissed; unlike
        // progressShowing, it looks only at the latest dialog.
        return runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing(), 15000);
    }

    /** Whether a progress dialog still shows, the latest or an earlier one. */
    public static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    private static void open(ActivityController<? extends Activity> controller, Activity caller) {
        live.add(controller);
        callers.add(caller);
        // setup creates, starts and resumes the activity at once, so whatever it starts is queued
        // for the next follow.
        controller.setup();
        printIfChanged();
    }

    public static Activity current() {
        // Returns the newest activity that is not finishing; if all are finishing it returns the
        // newest anyway, and before any launch the empty list makes it throw.
        for (int i = live.size() - 1; i >= 0; i--) {
            if (!live.get(i).get().isFinishing()) {
                return live.get(i).get();
            }
        }
        return live.get(live.size() - 1).get();
    }

    public static Fragment topFragment() {
        Activity activity = current();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // The fragment in content_frame wins; only when that frame is empty does the loop fall
        // back to the newest fragment with its user-visible hint set.
        Fragment content = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (int i = fragments.size() - 1; content == null && i >= 0; i--) {
            // a pager's current page is the one its adapter marks visible
            content = fragments.get(i).getUserVisibleHint() ? fragments.get(i) : null;
        }
        return content;
    }

    /** Runs the app until done holds, for at most timeoutMillis; returns whether it held. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Each pass idles the looper, follows new activities and results, then checks the
            // condition; the 20 ms sleep gives work on other threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is tested after the condition, so one pass always runs and a condition
            // already true returns true even with a timeout of 0.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static boolean runUntilShown(Class<?> screen) {
        // The screen asked for may be the current activity itself or its top fragment; 15 seconds
        // is the limit.
        return runUntil(() -> screen.isInstance(current()) || screen.isInstance(topFragment()), 15000);
    }

    public static void idle() {
        // A condition that never holds makes this run passes for the full 300 ms.
        runUntil(() -> false, 300);
    }

    @SuppressWarnings("unchecked")
    private static void follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // One started intent is taken per pass; an intent without a component, such as an external
        // link, is taken off the queue but not opened.
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The new activity's caller is recorded as whatever was current just before it
                // opened.
                open(Robolectric.buildActivity(type, next), current());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity activity = live.get(i).get();
            Activity caller = callers.get(i);
            // A result goes only to a caller still alive, and the slot is cleared before delivery
            // so later passes never deliver it twice.
            if (activity.isFinishing() && caller != null && !caller.isFinishing()) {
                callers.set(i, null);
                try {
                    // receiveResult matches the intent to the request code the caller used and
                    // throws when there was none; the catch treats that as nothing to deliver.
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
            }
        }
        printIfChanged();
    }

    private static void printIfChanged() {
        Activity activity = current();
        Fragment fragment = topFragment();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Describes the state by activity name, top fragment name and whether a dialog shows, e.g.
        // "MainActivity / LoginFragment + dialog".
        String screen = activity.getClass().getSimpleName() + (fragment != null ? " / " + fragment.getClass().getSimpleName() : "")
                + (dialog != null && dialog.isShowing() ? " + dialog" : "");
        String texts = screen();
        if (print && !(screen + texts).equals(lastScreen)) {
            lastScreen = screen + texts;
            System.out.println("== " + screen + "\n   " + texts);
        }
    }

    /** The texts shown under view, in order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, so separators never double: texts "A", "" and "B" give "A
        // | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the latest showing dialog, else of the current screen. */
    public static String screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog shows, only its window is read, so the screen behind it is left out.
        return texts(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView());
    }

    /** The view with that id on the latest showing dialog, else on the current screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An id missing from the showing dialog is looked up on the current activity; the cast is
        // unchecked, so a wrong view type fails at the caller.
        View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return (T) (found != null ? found : current().findViewById(id));
    }

    public static void click(int id) {
        View view = view(id);
        if (view == null) {
            // The error names the id's resource entry and lastScreen, which changes only when
            // print is on, so otherwise it is empty.
            throw new IllegalStateException("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on " + lastScreen);
        }
        view.performClick();
        // idle after the click gives the click's work 300 ms to run before the test goes on.
        idle();
    }
}
