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
    private Class<?> targetClass;
    private HomeActivity activity2;
    private Button loginButton;
    private String email, firstName, lastName;
    private EditText passwordField;
    private EditText secretWordField;
    private EditText usernameField;
    private TextView tutorialText;
    private GoogleSignInClient googleSignInClient;
    CallbackManager callbackManager;
    private CheckBox autoLoginCheckBox;

    private void submitLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "CheckLogin");
        params.put("Username", usernameField.getText().toString());
        params.put("Password", passwordField.getText().toString());
        params.put("SecretWord", secretWordField.getText().toString());
        params.put("tDeviceToken", AppPrefs.getRegistrationId(activity2));
        params.put("eDeviceId", "android");
        params.put("eFromBayApp", "No");

        WebServiceRequest webServiceRequest = new WebServiceRequest(activity2, params, true, 1, LoginResponse.class, this);
        webServiceRequest.execute();
    }

    private void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity2, gso);
    }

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

    private void onLoginSuccess() {
        MFAApplication.getEventService().setEmail(AppPrefs.getEmailAddress(activity2));
        MFAApplication.setUserId(activity2);
        AnalyticsEvents.logLogin(activity2);
        int entryCount = activity2.fragmentManager.getBackStackEntryCount();
        if (entryCount > 1) {
            // When the screen below is a web page, go back to the category screen instead
            String nameBelow = activity2.fragmentManager.getBackStackEntryAt(entryCount - 2).getName();
            if (activity2.fragmentManager.findFragmentByTag(nameBelow) instanceof PaymentWebFragment) {
                activity2.fragmentManager.popBackStack(CategoryFilterFragment.class.getName(), 0);
                return;
            }
        }
        activity2.fragmentManager.popBackStack();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTutorialText() {
        String text = "   " + getString(R.string.app_tutorial);
        final SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(activity2, R.drawable.img_apptutorgry);
        sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tutorialText.setText(sb);
        // Swap the icon and text colour while the label is pressed
        tutorialText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ImageSpan span = new ImageSpan(activity2, R.drawable.img_apptutored);
                    tutorialText.setTextColor(getResources().getColor(R.color.button_hower_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ImageSpan span = new ImageSpan(activity2, R.drawable.img_apptutored);
                    tutorialText.setTextColor(getResources().getColor(R.color.button_hower_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ImageSpan span = new ImageSpan(activity2, R.drawable.img_apptutorgry);
                    tutorialText.setTextColor(getResources().getColor(R.color.login_txt_color));
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tutorialText.setText(sb);
                return false;
            }
        });
    }

    private void signOutGoogle() {
        try {
            googleSignInClient.signOut().addOnCompleteListener(activity2, new OnCompleteListener<Void>() {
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
        activity2 = (HomeActivity) getActivity();
        configureGoogleSignIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        activity2.setBackHandler(null);
        final View root = inflater.inflate(R.layout.fragment_login, container, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity2, root);
            }
        });
        setupDrawerButton(root);
        autoLoginCheckBox = (CheckBox) root.findViewById(R.id.rad_auto_login_selector);
        autoLoginCheckBox.setChecked(AppPrefs.isAutoLogin(activity2));
        usernameField = (EditText) root.findViewById(R.id.edt_username);
        passwordField = (EditText) root.findViewById(R.id.edt_password);
        secretWordField = (EditText) root.findViewById(R.id.edt_secret_word);
        tutorialText = (TextView) root.findViewById(R.id.btn_how_it_works);
        setupTutorialText();
        String title = getString(R.string.title_login);
        setTitleText(title.toUpperCase(), root);
        trackScreen(getString(R.string.title_login));

        loginButton = (Button) root.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity2, v);
                attemptLogin();
            }
        });
        root.findViewById(R.id.btn_create_new_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity2, v);
                String signupUrl = AppPrefs.signupUrl + "&tDeviceToken=" + AppPrefs.getRegistrationId(activity2) + "&trackerClientId=" + MFAApplication.clientId;
                openSignUp(signupUrl);
            }
        });

        TextView txtForgotPassword = (TextView) root.findViewById(R.id.txt_forgot_login_details);
        txtForgotPassword.setText(Html.fromHtml("<u>" + getString(R.string.forgot_login_details) + "</u>"));
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity2, v);
                openForgotPassword();
            }
        });
        tutorialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity2, v);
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
                LoginButton loginButton = new LoginButton(activity2);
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
                        showToast(activity2.getString(R.string.msg_fb_not_responding));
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
                if (actionId == 6) {
                    loginButton.performClick();
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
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

    private void saveLoginDetails(String cusomerId) {
        AppPrefs.setEmailAddress(activity2, usernameField.getText().toString().trim());
        AppPrefs.setPassword(activity2, passwordField.getText().toString());
        AppPrefs.setUserId(activity2, String.valueOf(cusomerId));
        AppPrefs.setSecretWord(activity2, secretWordField.getText().toString().trim());
        AppPrefs.setAutoLogin(activity2, autoLoginCheckBox.isChecked());
    }

    public void openSignUp(String signupUrl) {
        PaymentWebFragment fragment = PaymentWebFragment.newInstance(signupUrl, getString(R.string.title_sign_up), null);
        fragment.setTargetClass(targetClass);
        activity2.showFragment(fragment);
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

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
        activity2.showFragment(fragment);
    }

    private void openLinkedIn() {
    }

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

    private void loginWithSocial(String email, String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;

        HashMap<String, String> params = new HashMap<>();
        params.put("module", "checkSocialLogin");
        params.put("Email", email);
        params.put("tDeviceToken", AppPrefs.getRegistrationId(activity2));
        new WebServiceRequest(activity2, params, true, 2, SocialLoginResponse.class, this).execute();
    }

    @Override
    public void onResult(Object result, int reqId) {
        switch (reqId) {
            case 1:
                if (result instanceof LoginResponse) {
                    LoginResponse loginResponse = (LoginResponse) result;
                    if (loginResponse.isSuccess()) {
                        saveLoginDetails(loginResponse.getCusomerId() + "");
                        AppPrefs.setBalance(activity2, loginResponse.getBalance());
                        AppPrefs.setUsername(activity2, loginResponse.getUserName());
                        AppPrefs.setFromLogin(activity2, true);
                        AppPrefs.setDonationStatus(activity2, loginResponse.getDonationStatus().equalsIgnoreCase("yes"));
                        AppPrefs.setUserCountryId(activity2, loginResponse.getCountryId(), true);
                        AppPrefs.setUserCountryCode(activity2, loginResponse.getCountryCode());
                        AppPrefs.setTestUser(activity2.getApplicationContext(), loginResponse.getTestUser());
                        onLoginSuccess();
                        break;
                    }
                    AppUtils.showAlertDialog("", loginResponse.getMessage(), activity2, null);
                    break;
                }
                break;
            case 2:
                if (result instanceof SocialLoginResponse) {
                    SocialLoginResponse socialLoginResponse = (SocialLoginResponse) result;
                    if (socialLoginResponse.getSuccess() == 1) {
                        AppPrefs.setUserId(activity2, socialLoginResponse.getUserId());
                        AppPrefs.setEmailAddress(activity2, socialLoginResponse.getEmail());
                        AppPrefs.setPassword(activity2, socialLoginResponse.getPassword());
                        AppPrefs.setSecretWord(activity2, socialLoginResponse.getSecret());
                        AppPrefs.setBalance(activity2, socialLoginResponse.getBalance());
                        AppPrefs.setUsername(activity2, socialLoginResponse.getUserName());
                        AppPrefs.setFromLogin(activity2, true);
                        AppPrefs.setUserCountryId(activity2, socialLoginResponse.getCountryId(), true);
                        AppPrefs.setUserCountryCode(activity2, socialLoginResponse.getCountryCode());
                        AppPrefs.setTestUser(activity2.getApplicationContext(), socialLoginResponse.getTestUser());
                        onLoginSuccess();
                        break;
                    } else if (socialLoginResponse.getSuccess() == 2) {
                        // Unknown social account: open sign-up prefilled with the social profile
                        String signupUrl = AppPrefs.signupUrl + "&tDeviceToken=" + AppPrefs.getRegistrationId(activity2) + "&first_name=" + Uri.encode(this.firstName) + "&last_name=" + Uri.encode(this.lastName);
                        String signupUrl2 = signupUrl + "&email=" + Uri.encode(this.email);
                        openSignUp(signupUrl2);
                        break;
                    }
                    AppUtils.showAlertDialog("", socialLoginResponse.getMessage(), activity2, null);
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
