/*
 * Robolectric tests of the login screen: a plain login that saves the user's details, the message
 * for each bad or missing field, and sign-in with Google or Facebook accounts set before the
 * click. Every test starts on home, and the accounts set on LoginManager and GoogleSignIn are
 * cleared afterwards so they do not carry into the next test.
 */
package app.ui.fragment;

import static com.ixdetec.dhl.AppDriver.click;
import static com.ixdetec.dhl.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixdetec.dhl.AppDriver;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.StoreFlow;
import com.ixdetec.dhl.apputil.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Before
    public void home() {
        assertTrue(AppDriver.launchToHome(new Intent(Intent.ACTION_MAIN)));
    }

    @After
    public void signOut() {
        LoginManager.setAccount(null);
        GoogleSignIn.setAccount(null);
    }

    @Test
    public void loggingInSavesTheUserAndReturnsToTheScreenBelow() {
        assertTrue(StoreFlow.logIn());
        assertEquals("1001", AppPrefs.getUserId(AppDriver.current()));
        assertEquals("jane@example.com", AppPrefs.getEmailAddress(AppDriver.current()));
        assertEquals("Jane Doe", AppPrefs.getUsername(AppDriver.current()));
    }

    @Test
    public void eachEmptyOrMalformedFieldAndAWrongPasswordShowTheirMessage() {
        click(R.id.txt_login);
        // Each case lists email, password, secret word and the message expected for them; a secret
        // word of one space counts as missing.
        String[][] cases = {{"", "secret1", "blue", "Please enter your login email."}, {"jane@example", "secret1", "blue", "Please enter a valid email address."},
                {"jane@example.com", "", "blue", "Please enter your password."}, {"jane@example.com", "secret1", " ", "Please enter your secret word."},
                {"jane@example.com", "wrong", "blue", "Invalid e-mail, password or secret word."}};
        for (String[] c : cases) {
            StoreFlow.submitLogin(c[0], c[1], c[2]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(c[3], dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(c[3]));
            // Dismissing each dialog means a case that raises no new dialog fails the isShowing
            // check instead of passing on the old one.
            dialog.dismiss();
        }
        assertTrue(AppDriver.topFragment() instanceof LoginFragment);
        // No case may log in: the screen stays on login and no user id is saved.
        assertEquals("", AppPrefs.getUserId(AppDriver.current()));
    }

    @Test
    public void socialLoginOpensPrefilledSignUpForANewAccountAndLogsInAKnownOne() throws Exception {
        click(R.id.txt_login);
        // A Facebook login's result reaches a login screen that started none (one recreated since).
        ((LoginFragment) AppDriver.topFragment()).onActivityResult(64206, Activity.RESULT_CANCELED, null);
        GoogleSignIn.setAccount(new GoogleSignInAccount("sam@example.com", "Sam Lee"));
        click(R.id.sign_in_button);
        Activity home = AppDriver.current();
        // The result carries an empty intent, so the account the sign-in reads is the one set on
        // GoogleSignIn before the click.
        shadowOf(home).receiveResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"), Activity.RESULT_OK, new Intent());
        assertTrue(AppDriver.waitForServer() && AppDriver.runUntilShown(PaymentWebFragment.class));
        String signUp = StoreFlow.webUrl();
        // An unknown Google account opens sign-up with the first name, last name and URL-encoded
        // email appended as query parameters.
        assertTrue(signUp, signUp.contains("file=m-signup") && signUp.endsWith("&first_name=Sam&last_name=Lee&email=sam%40example.com"));
        click(R.id.txt_login);
        // A Facebook account with the known email logs straight in as user 1001 and returns to the
        // categories.
        LoginManager.setAccount(new JSONObject().put("email", "jane@example.com").put("first_name", "Jane").put("last_name", "Doe"));
        click(R.id.fblogin);
        assertTrue(AppDriver.waitForServer() && AppDriver.runUntilShown(CategoryFilterFragment.class));
        assertEquals("1001", AppPrefs.getUserId(home));
    }
}
