/*
 * Runs the login screen, which signs a user in with an email, password and secret word, or through
 * Facebook or Google, and then returns to the previous screen. Password login validates the fields
 * and sends a request with id 1. The Facebook and Google flows first obtain an email and name, and
 * then send a social-login request with id 2. Both replies arrive in onResult, which stores the
 * session values in AppPrefs and pops the back stack. Unknown social accounts are sent to a
 * prefilled sign-up page instead. homeActivity is set in onCreate, and every later step depends on
 * it.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AnalyticsEvents;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.webservice.response.model.LoginResponse;
import com.ixdetec.dhl.webservice.response.model.SocialLoginResponse;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements
        GoogleApiClient.OnConnectionFailedListener, ResponseListener {
    /**
     * Passed unchanged to the sign-up PaymentWebFragment in openSignUp, so it must be set through
     * setTargetClass before a sign-up is opened.
     */
    private Class<?> targetClass;
    private HomeActivity homeActivity;
    private Button loginButton;
    /**
     * Captured by loginWithSocial and read back when the social-login reply arrives, because the
     * names are needed to prefill sign-up after the request has returned.
     */
    private String email, firstName, lastName;
    private EditText passwordField;
    private EditText secretWordField;
    private EditText usernameField;
    private TextView tutorialText;
    private GoogleSignInClient googleSignInClient;
    /**
     * Stays null until the Facebook button is tapped, so onActivityResult forwards results to
     * Facebook only after a Facebook attempt has started.
     */
    CallbackManager callbackManager;
    private CheckBox autoLoginCheckBox;

    /**
     * Sends the typed credentials with the device registration id. Request id 1 routes the reply
     * to the password branch of onResult. Username and password are sent exactly as typed,
     * although validation checks trimmed text.
     */
    private void submitLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "CheckLogin");
        params.put("Username", usernameField.getText().toString());
        params.put("Password", passwordField.getText().toString());
        params.put("SecretWord", secretWordField.getText().toString());
        params.put("tDeviceToken", AppPrefs.getRegistrationId(homeActivity));
        params.put("eDeviceId", "android");
        params.put("eFromBayApp", "No");

        WebServiceRequest webServiceRequest = new WebServiceRequest(homeActivity, params, true, 1, LoginResponse.class, this);
        webServiceRequest.execute();
    }

    private void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(homeActivity, gso);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown, as one alert. For example,
     * "  " as username gives the enter-email alert; a valid email with a blank password gives the
     * enter-password alert. Text made only of whitespace counts as empty.
     */
    private boolean validateLoginInput() {
        if (TextUtils.isEmpty(usernameField.getText().toString().trim())) {
            AppUtils.showAlertDialog(null, getString(R.string.alert_enter_login_email), getActivity(), null);
        } else if (!AppUtils.isValidEmail(usernameField.getText().toString().trim())) {
            AppUtils.showAlertDialog(null, getString(R.string.alert_enter_valid_email), getActivity(), null);
        } else if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            AppUtils.showAlertDialog(null, getString(R.string.alert_enter_password), getActivity(), null);
        } else if (TextUtils.isEmpty(secretWordField.getText().toString().trim())) {
            AppUtils.showAlertDialog(null, getString(R.string.alert_enter_secret_word), getActivity(), null);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Records the stored email and user id for events and logs the login, then leaves the login
     * screen through the back stack.
     */
    private void onLoginSuccess() {
        MFAApplication.getEventService().setEmail(AppPrefs.getEmailAddress(homeActivity));
        MFAApplication.setUserId(homeActivity);
        AnalyticsEvents.logLogin(homeActivity);
        int entryCount = homeActivity.fragmentManager.getBackStackEntryCount();
        // Example: stack [CategoryFilter, PaymentWeb, Login] has count 3, and index 1 is the
        // PaymentWeb entry, so everything above the CategoryFilter entry is popped and that entry
        // is kept, because flag 0 is not inclusive. With one entry, or any other screen below, a
        // single pop returns to the previous screen.
        if (entryCount > 1) {
            // When the screen below is a web page, go back to the category screen instead
            String nameBelow = homeActivity.fragmentManager.getBackStackEntryAt(entryCount - 2).getName();
            if (homeActivity.fragmentManager.findFragmentByTag(nameBelow) instanceof PaymentWebFragment) {
                homeActivity.fragmentManager.popBackStack(CategoryFilterFragment.class.getName(), 0);
                return;
            }
        }
        homeActivity.fragmentManager.popBackStack();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTutorialText() {
        String text = "   " + getString(R.string.app_tutorial);
        final SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(homeActivity, R.drawable.img_apptutorgry);
        sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tutorialText.setText(sb);
        // Swap the icon and text colour while the label is pressed
        tutorialText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE show the highlighted icon and colour; UP, CANCEL and every other
                // action restore the grey ones. Returning false leaves the event unconsumed, so
                // the click listener set in onCreateView still opens the help screen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ImageSpan span = new ImageSpan(homeActivity, R.drawable.img_apptutored);
                    tutorialText.setTextColor(getResources().getColor(R.color.button_hower_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ImageSpan span = new ImageSpan(homeActivity, R.drawable.img_apptutored);
                    tutorialText.setTextColor(getResources().getColor(R.color.button_hower_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ImageSpan span = new ImageSpan(homeActivity, R.drawable.img_apptutorgry);
                    tutorialText.setTextColor(getResources().getColor(R.color.login_txt_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tutorialText.setText(sb);
                return false;
            }
        });
    }

    /**
     * The completion result is ignored and any exception is swallowed, so onStop never fails
     * because of sign-out.
     */
    private void signOutGoogle() {
        try {
            googleSignInClient.signOut().addOnCompleteListener(homeActivity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void openHelpScreen() {
        Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
        intent.putExtra(HelpScreenActivity.SHOW_CHECKBOX_KEY, false);
        startActivity(intent);
    }

    /**
     * The network request is sent only when all four fields pass validation.
     */
    protected void attemptLogin() {
        if (validateLoginInput()) {
            submitLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the Google sign-in request
        if (requestCode == 101) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        } else if (requestCode != 3672 && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before configureGoogleSignIn and before any view code, since both use
        // homeActivity. The cast assumes the host activity is a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        configureGoogleSignIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        homeActivity.setBackHandler(null);
        final View root = inflater.inflate(R.layout.fragment_login, container, false);
        // Tapping any empty part of the screen hides the keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(homeActivity, root);
            }
        });
        setupDrawerButton(root);
        autoLoginCheckBox = root.findViewById(R.id.rad_auto_login_selector);
        // The checkbox starts from the stored auto-login setting. Its state is written back only
        // by a successful password login, in saveLoginDetails.
        autoLoginCheckBox.setChecked(AppPrefs.isAutoLogin(homeActivity));
        usernameField = root.findViewById(R.id.edt_username);
        passwordField = root.findViewById(R.id.edt_password);
        secretWordField = root.findViewById(R.id.edt_secret_word);
        tutorialText = root.findViewById(R.id.btn_how_it_works);
        setupTutorialText();
        String title = getString(R.string.title_login);
        setTitleText(title.toUpperCase(), root);
        trackScreen(getString(R.string.title_login));

        loginButton = root.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(homeActivity, v);
                attemptLogin();
            }
        });
        root.findViewById(R.id.btn_create_new_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(homeActivity, v);
                // Parameters are appended with "&", so the base sign-up URL is expected to already
                // carry a query string.
                String signupUrl = AppPrefs.signupUrl + "&tDeviceToken=" + AppPrefs.getRegistrationId(homeActivity) + "&trackerClientId=" + MFAApplication.clientId;
                openSignUp(signupUrl);
            }
        });

        TextView txtForgotPassword = root.findViewById(R.id.txt_forgot_login_details);
        txtForgotPassword.setText(Html.fromHtml("<u>" + getString(R.string.forgot_login_details) + "</u>"));
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(homeActivity, v);
                openForgotPassword();
            }
        });
        tutorialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(homeActivity, v);
                openHelpScreen();
            }
        });
        root.findViewById(R.id.linkedinlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkedIn();
            }
        });
        root.findViewById(R.id.fblogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds an off-screen LoginButton and a fresh CallbackManager, registers
                // the callback, and then clicks the button programmatically. setFragment routes
                // the Facebook result back through this fragment's onActivityResult, which hands
                // it to callbackManager. On success, the profile request follows.
                LoginButton loginButton = new LoginButton(homeActivity);
                loginButton.setFragment(LoginFragment.this);
                loginButton.setReadPermissions("public_profile");

                callbackManager = CallbackManager.Factory.create();
                loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        requestFacebookProfile(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        DebugLog.logVerbose("FB", "FB response : " + "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        DebugLog.logVerbose("FB", "FB : " + exception.getMessage());
                        showToast(homeActivity.getString(R.string.msg_fb_not_responding));
                    }
                });
                loginButton.performClick();
            }
        });
        root.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 101);
            }
        });

        secretWordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Done on the last field takes the same path as the login button: hide the
                // keyboard, validate, submit. Returning false lets the editor's own Done handling
                // run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Logging out of Facebook when the view is destroyed means no Facebook login made on this
        // screen outlives its view.
        if (com.facebook.login.LoginManager.getInstance() != null) {
            com.facebook.login.LoginManager.getInstance().logOut();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        signOutGoogle();
    }

    /**
     * Used only for password login. It saves the email and secret word trimmed and the password as
     * typed, together with the customer id and the auto-login choice. Social login stores
     * server-supplied values instead.
     */
    private void saveLoginDetails(String cusomerId) {
        AppPrefs.setEmailAddress(homeActivity, usernameField.getText().toString().trim());
        AppPrefs.setPassword(homeActivity, passwordField.getText().toString());
        AppPrefs.setUserId(homeActivity, String.valueOf(cusomerId));
        AppPrefs.setSecretWord(homeActivity, secretWordField.getText().toString().trim());
        AppPrefs.setAutoLogin(homeActivity, autoLoginCheckBox.isChecked());
    }

    public void openSignUp(String signupUrl) {
        PaymentWebFragment fragment = PaymentWebFragment.newInstance(signupUrl, getString(R.string.title_sign_up), null);
        fragment.setTargetClass(targetClass);
        homeActivity.showFragment(fragment);
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * A failed result is only logged. The display name is split on spaces: "Ada Lovelace" gives
     * "Ada" and "Lovelace", "Ada" gives "Ada" and "", and an empty name gives blank first and last
     * names.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        DebugLog.logVerbose("g+", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (!TextUtils.isEmpty(acct.getDisplayName())) {
                String[] names = acct.getDisplayName().split(" ");
                loginWithSocial(acct.getEmail(), names[0], names.length > 1 ? names[1] : "");
            } else {
                loginWithSocial(acct.getEmail(), "", "");
            }
        }
    }

    public void openForgotPassword() {
        PaymentWebFragment fragment = PaymentWebFragment.newInstance(AppPrefs.forgotPasswordUrl, getString(R.string.forgot_password), null);
        fragment.setTargetClass(LoginFragment.class);
        homeActivity.showFragment(fragment);
    }

    private void openLinkedIn() {
    }

    /**
     * Requests only the listed profile fields. optString yields "" for any missing field, so
     * loginWithSocial may receive an empty email or empty names.
     */
    public void requestFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                DebugLog.logVerbose("FB", "Fb response : " + object.toString());
                String fbEmail = object.optString("email");
                String fbFirstName = object.optString("first_name");
                String fbLastName = object.optString("last_name");
                loginWithSocial(fbEmail, fbFirstName, fbLastName);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Stores the profile in fields, because onResult needs it later for prefilling sign-up, then
     * sends the email with request id 2.
     */
    private void loginWithSocial(String email, String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;

        HashMap<String, String> params = new HashMap<>();
        params.put("module", "checkSocialLogin");
        params.put("Email", email);
        params.put("tDeviceToken", AppPrefs.getRegistrationId(homeActivity));
        new WebServiceRequest(homeActivity, params, true, 2, SocialLoginResponse.class, this).execute();
    }

    @Override
    public void onResult(Object result, int reqId) {
        // Dispatches on the request id set when each request was sent: 1 for password login, 2 for
        // social login. A result of any other type is ignored.
        switch (reqId) {
            case 1:
                if (result instanceof LoginResponse) {
                    LoginResponse loginResponse = (LoginResponse) result;
                    // On success, the session values are persisted and the screen is left.
                    // Donation status becomes true only for "yes" in any letter case. On failure,
                    // the server's message is shown instead.
                    if (loginResponse.isSuccess()) {
                        saveLoginDetails(loginResponse.getCusomerId() + "");
                        AppPrefs.setBalance(homeActivity, loginResponse.getBalance());
                        AppPrefs.setUsername(homeActivity, loginResponse.getUserName());
                        AppPrefs.setFromLogin(homeActivity, true);
                        AppPrefs.setDonationStatus(homeActivity, loginResponse.getDonationStatus().equalsIgnoreCase("yes"));
                        AppPrefs.setUserCountryId(homeActivity, loginResponse.getCountryId(), true);
                        AppPrefs.setUserCountryCode(homeActivity, loginResponse.getCountryCode());
                        AppPrefs.setTestUser(homeActivity.getApplicationContext(), loginResponse.getTestUser());
                        onLoginSuccess();
                        break;
                    }
                    AppUtils.showAlertDialog("", loginResponse.getMessage(), homeActivity, null);
                    break;
                }
                break;
            case 2:
                if (result instanceof SocialLoginResponse) {
                    SocialLoginResponse socialLoginResponse = (SocialLoginResponse) result;
                    // Code 1 means a known account. The server supplies the password and secret
                    // word because none were typed. Any code other than 1 or 2 shows the server's
                    // message.
                    if (socialLoginResponse.getSuccess() == 1) {
                        AppPrefs.setUserId(homeActivity, socialLoginResponse.getUserId());
                        AppPrefs.setEmailAddress(homeActivity, socialLoginResponse.getEmail());
                        AppPrefs.setPassword(homeActivity, socialLoginResponse.getPassword());
                        AppPrefs.setSecretWord(homeActivity, socialLoginResponse.getSecret());
                        AppPrefs.setBalance(homeActivity, socialLoginResponse.getBalance());
                        AppPrefs.setUsername(homeActivity, socialLoginResponse.getUserName());
                        AppPrefs.setFromLogin(homeActivity, true);
                        AppPrefs.setUserCountryId(homeActivity, socialLoginResponse.getCountryId(), true);
                        AppPrefs.setUserCountryCode(homeActivity, socialLoginResponse.getCountryCode());
                        AppPrefs.setTestUser(homeActivity.getApplicationContext(), socialLoginResponse.getTestUser());
                        onLoginSuccess();
                        break;
                    } else if (socialLoginResponse.getSuccess() == 2) {
                        // Unknown social account: open sign-up prefilled with the social profile
                        String signupUrl = AppPrefs.signupUrl + "&tDeviceToken=" + AppPrefs.getRegistrationId(homeActivity) + "&first_name=" + Uri.encode(this.firstName) + "&last_name=" + Uri.encode(this.lastName);
                        // Names and email are URL-encoded, so spaces or "&" in them cannot break
                        // the query; "Ada Lovelace" is sent as first_name=Ada&last_name=Lovelace.
                        openSignUp(signupUrl + "&email=" + Uri.encode(this.email));
                        break;
                    }
                    AppUtils.showAlertDialog("", socialLoginResponse.getMessage(), homeActivity, null);
                    break;
                }
                break;
        }
    }

    @Override
    public void onResult(String result, int reqId) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
