/*
 * Shows the site's account, checkout and payment pages in a WebView and steers navigation into
 * native screens, system file pickers, the dialer, mail and a PayPal checkout through Braintree.
 * onCreate builds URL patterns from the web-service host, and PageWebViewClient checks them on
 * every page start, override and finish. A JavaScript bridge named HTMLOUT lets pages on that host
 * hand back login data, open a registered site or refresh the profile. For PayPal,
 * shouldOverrideUrlLoading reads the order parameters, requestPaypalToken gets a client token, and
 * startPaypalCheckout reports success, error or cancel by loading a response URL into the page.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AnalyticsEvents;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.CryptoUtil;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.model.PaypalResponse;
import com.ixdetec.dhl.webservice.response.checkout.Product;
import com.ixdetec.dhl.webservice.response.checkout.Transaction;
import com.ixdetec.dhl.webservice.response.model.FetchUserInformationResponse;
import com.ixdetec.dhl.webservice.response.model.OrderInformation;
import com.ixdetec.dhl.webservice.response.model.PaypalClientTokenResponse;
import com.ixdetec.dhl.webservice.response.model.PaypalShippingAddress;
import com.ixdetec.dhl.webservice.response.model.Site;
import com.ixdetec.dhl.webservice.response.model.UserInfo;
import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

/**
 * Back navigation goes through refresh, which walks WebView history or pops the fragment back
 * stack.
 */
public class PaymentWebFragment extends BaseFragment implements
		SummaryMarker {

	/**
	 * Main page view; the HTMLOUT bridge and every navigation rule are attached to this view.
	 */
	private WebView webView;

	/**
	 * Kept so that repeated SSL errors while the dialog is open do not stack further dialogs.
	 */
	private AlertDialog sslDialog;

	/**
	 * Static, so it is shared by every instance: newInstance sets it, onProgressChanged updates it
	 * and onViewCreated loads it. The most recent newInstance call decides what any instance loads
	 * when its view is created.
	 */
	public static String currentUrl;

	/**
	 * Set from newInstance and put back into currentUrl whenever a shopping-sites page finishes
	 * loading.
	 */
	public String defaultUrl = "";

	/**
	 * Used as the title key and screen name; when it equals the eShop checkout string, long clicks
	 * are disabled and refresh pops straight to the category filter.
	 */
	private String pageKey = "";

	/**
	 * Reset to false each time the view is created.
	 */
	public boolean pendingReload = false;

	/**
	 * Last started URL, always with a scheme, as passed to onPageStarting.
	 */
	String currentPageUrl;

	private ProgressBar pageProgressBar;

	/**
	 * Single-file callback for the older openFileChooser overloads; answered under request code 1.
	 */
	private ValueCallback<Uri> fileCallback;

	/**
	 * Multi-file callback from onShowFileChooser; answered under request code 2.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	/**
	 * "file:" plus the absolute path of the last camera temp file, returned when the camera result
	 * carries no data.
	 */
	private String cameraImagePath;

	/**
	 * Back-stack entry name that popToHome returns to; when null, CategoryFilterFragment is used.
	 */
	private Class<?> targetClass;

	/**
	 * This and the next three patterns stay null if MFAWebService.baseUrl cannot be parsed in
	 * onCreate.
	 */
	private Pattern signUpPattern;

	private Pattern shoppingSitesPattern;

	private Pattern checkoutPattern;

	private Pattern addThisPattern;

	/**
	 * True when the last intercepted request for the sign-up URL was a POST; onPageStarted then
	 * lets the page load instead of swapping in the native sign-up URL.
	 */
	private boolean isPosting = false;

	/**
	 * Second WebView used only to load the login URL after cookies are cleared, so a new session
	 * is created without touching the main page.
	 */
	private WebView sessionWebView;

	private TextView titleView;

	/**
	 * Created once, when first shown, and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Created per PayPal checkout with the client token; its listeners deliver the payment
	 * outcome.
	 */
	private com.braintreepayments.api.BraintreeFragment braintreeClient;

	/**
	 * Host of MFAWebService.baseUrl; isSitePage compares the current page's host against it.
	 */
	private String siteHost;

	public PaymentWebFragment() {

	}

	/**
	 * Hands a picker result back to the page's file input. Request 1 returns a single Uri, request
	 * 2 a Uri array, and other codes go to super. Each callback is cleared after use, so every
	 * chooser is answered once.
	 */
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent intent) {

		if (requestCode == 1) {
			// No pending single-file callback: the result is dropped.
			if (fileCallback == null) {
				return;
			}
			Uri result = null;
			// A cancelled pick or a missing intent still delivers null, which releases the page's
			// file input.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			fileCallback.onReceiveValue(result);
			fileCallback = null;

		} else if (requestCode == 2 && filePathCallback != null) {
			// Reached only when filePathCallback is set; a code-2 result with no pending callback
			// goes to super instead.
			Uri[] results = null;

			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				// Camera apps that write to EXTRA_OUTPUT often return no data intent. For example,
				// a null intent with cameraImagePath "file:/…/JPEG_x.jpg" gives a one-element
				// array holding that Uri.
				if (intent == null) {
					// If there is no data, then we may have taken a picture
					if (cameraImagePath != null) {
						results = new Uri[] {Uri.parse(cameraImagePath)};
					}
				} else {
					// Gallery picks arrive as the data string; without one, the camera file path
					// is used as the fallback.
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] {Uri.parse(dataString)};
					} else {
						if (cameraImagePath != null) {
							results = new Uri[] {Uri.parse(cameraImagePath)};
						}
					}
				}
			}

			// Null is sent on cancel, so the page is always answered.
			filePathCallback.onReceiveValue(results);
			filePathCallback = null;

		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			URL url = new URL(MFAWebService.baseUrl);
			String host = url.getHost();
			siteHost = host;
			signUpPattern = Pattern.compile("^http(s)*://" + host + "\\/index.php\\?file=m-signup$");
			// Matches any path that starts with /shopping-sites on the base host, with any suffix.
			shoppingSitesPattern = Pattern.compile("^http(s)*://" + host + "\\/shopping-sites.*$");
			checkoutPattern = Pattern.compile("^http(s)*://" + host + "\\/Chrome_checkout.*$");
			// Unlike the others, this pattern is fixed to an outside domain and does not depend on
			// the base host.
			addThisPattern = Pattern.compile("^http(s)*:\\/\\/www.addthis.com.*$");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets both clients, applies configureWebView and attaches the bridge before any page is
	 * loaded; loading waits until onViewCreated. The bridge name HTMLOUT must match the
	 * javascript: URL in requestPageHtml.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		activity.setBackHandler(this);
		
		View rootView = inflater.inflate(R.layout.mfa_webview, container,
				false);

		setTitleText(pageKey, rootView);

		this.trackScreen(pageKey);

		titleView = rootView.findViewById(R.id.txt_title);

		setupDrawerButton(rootView);

		webView = rootView.findViewById(R.id.webviewfrag);
		sessionWebView = rootView.findViewById(R.id.webViewSession);

		// A plain WebViewClient keeps the session load inside that view instead of handing it to a
		// browser.
		sessionWebView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new FileChooserClient());
		webView.setWebViewClient(new PageWebViewClient());
		

		if (pendingReload) {
			pendingReload = false;
		}
		
		configureWebView(webView);

		// Above JELLY_BEAN means API 17 or later, where only methods annotated with
		// @JavascriptInterface are reachable from the page.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
		} else {
			webView.addJavascriptInterface(new LegacyJsBridge(), "HTMLOUT");
		}

		// On the checkout page every long click is consumed, so no text-selection or context menu
		// appears.
		if (getString(R.string.dhl_eShop_checkout).equalsIgnoreCase(pageKey)) {
			webView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			webView.setLongClickable(false);
		}

		// Gives the page focus so that keyboard input goes to its fields.
		webView.requestFocus();
		
		return rootView;
	}

	/**
	 * Any exception from stopping the load is ignored during teardown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			webView.stopLoading();
		} catch (Exception ignore) {
		}
	}
	
	/**
	 * The progress bar is bound here, before the first load starts, so the progress callbacks
	 * always find it set.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pageProgressBar = view.findViewById(R.id.mprogressBar);
		// Loads the shared static URL with the base fragment's request headers.
		if (currentUrl != null) {
			webView.loadUrl(currentUrl, headers);
		}
	}
	
	/**
	 * Routes console output to the log, page progress to the bar and to currentUrl, and file
	 * inputs to system pickers.
	 */
	public class FileChooserClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String message = consoleMessage.message() + " -- From line "
					+ consoleMessage.lineNumber() + " of "
					+ consoleMessage.sourceId();
			DebugLog.logError("ProductWebview", message);
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			super.onProgressChanged(view, progress);
			pageProgressBar.setProgress(progress);

			// When a load completes on a shopping-sites URL, the earlier currentUrl is reported
			// and then reset to defaultUrl, so that URL is never stored for reload. For example,
			// currentUrl "X" and a finished ".../shopping-sites/a" give onPageLoaded("X") and
			// currentUrl = defaultUrl.
			if (progress == 100) {

				Matcher shoppingSiteMatcher = shoppingSitesPattern.matcher(view.getUrl());

				if (shoppingSiteMatcher.matches()) {
					onPageLoaded(currentUrl);
					currentUrl = defaultUrl;
				} else {
					currentUrl = view.getUrl();
					onPageLoaded(currentUrl);
				}

			}
		}

		/**
		 * Any earlier callback still waiting is answered with null first, because WebView expects
		 * an answer to each request. It then offers a content picker with the camera as an extra
		 * choice, and returns true to say the callback will be answered.
		 */
		@Override
		public boolean onShowFileChooser(WebView mWebView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			
			if (PaymentWebFragment.this.filePathCallback != null) {
				PaymentWebFragment.this.filePathCallback.onReceiveValue(null);
			}
			PaymentWebFragment.this.filePathCallback = filePathCallback;

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera choice is offered only when some app can handle image capture.
			if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", cameraImagePath);
				} catch (IOException ex) {
					// Error occurred while creating the File
					Log.e("tag", "Unable to create Image File", ex);
				}

				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The "file:" prefix lets Uri.parse in onActivityResult produce a file Uri.
					cameraImagePath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				} else {
					// If no file could be created, the camera option is dropped and only the
					// content picker remains.
					takePictureIntent = null;
				}
			}

			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");

			Intent[] intentArray;
			if (takePictureIntent != null) {
				intentArray = new Intent[]{takePictureIntent};
			} else {
				// An empty array leaves only the content picker in the chooser.
				intentArray = new Intent[0];
			}

			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

			// Request code 2 sends the result to the Uri-array branch of onActivityResult.
			startActivityForResult(chooserIntent, 2);

			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			fileCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			fileCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// Unlike the other two overloads, this one accepts any MIME type.
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			fileCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}
	}

	/**
	 * Names the file "JPEG_" plus a yyyyMMdd_HHmmss stamp. createTempFile adds random digits and
	 * ".jpg", so two captures in the same second still get different files. Throws IOException if
	 * the Pictures directory cannot be written.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	/**
	 * Called with each finished page URL; it does nothing in this class.
	 */
	public void onPageLoaded(String url) {
	}

	/**
	 * Called with the scheme-normalized URL of each page start that is not redirected; it does
	 * nothing in this class.
	 */
	public void onPageStarting(String url) {
	}

	public class PageWebViewClient extends WebViewClient {

		/**
		 * Clears the progress indicators, then runs the login handoff. A user-section URL that
		 * carries both _e_log and _ws_u_id is reloaded as the check-login URL with the same
		 * values. When that page finishes, its text is requested through the bridge. Nothing runs
		 * while the fragment is being removed.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			hideProgress();
			pageProgressBar.setVisibility(View.INVISIBLE);
			DebugLog.logVerbose("url", "Url page finish : " + url);

			logPageEvent("onPageFinish--> " + url);
			if (!isRemoving()
					&& url.contains("file=m-usersection")
					&& url.contains("_e_log")
					&& url.contains("_ws_u_id")) {
				Uri uri = Uri.parse(url);
				String eLog = uri.getQueryParameter("_e_log");
				String wsUserId = uri.getQueryParameter("_ws_u_id");

				// getQueryParameter decodes and Uri.encode encodes again. For example, _e_log "a
				// b" and _ws_u_id "7" give indexUrl +
				// "file=m-CheckLoginWbView&_e_log=a%20b&_ws_u_id=7&type=mobile".
				String urlCheck = AppPrefs.indexUrl
						+ "file=m-CheckLoginWbView&_e_log=" + Uri.encode(eLog) + "&_ws_u_id="
						+ Uri.encode(wsUserId) + "&type=mobile";
				webView.loadUrl(urlCheck, headers);
			} else if (!isRemoving()
					&& url.contains("file=m-CheckLoginWbView")
					&& url.contains("_e_log")
					&& url.contains("_ws_u_id")) {
				requestPageHtml();
			}
		}

		/**
		 * The order of branches matters. Checkout and bookmark URLs stop and pop to the category
		 * filter. The login page stops and pops home. A non-POST sign-up request is replaced by
		 * the native sign-up URL. All other URLs load normally with progress shown.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			DebugLog.logDebug("onPageStarted", "url : " + url);

			logPageEvent("onPageStart--> " + url);

			if (url.contains("checkout.store.example")
					|| url.contains("store.example/Bookmark")
					|| checkoutPattern.matcher(url).matches()) {

				webView.stopLoading();
				if (activityRef != null && null != activityRef.get()) {
					activityRef.get()
							.getSupportFragmentManager()
							.popBackStack(CategoryFilterFragment.class.getName(), 0);
				}

			} else if (url.contains("index.php?file=m-login")) {

				webView.stopLoading();

				popToHome();
			} else if (!isPosting && signUpPattern.matcher(url).matches()) {

				// Reached only when the sign-up request was not a POST, so a submitted sign-up
				// form still loads as sent.
				webView.stopLoading();

				titleView.setText(R.string.title_sign_up);
				// The device token and tracker client id are appended without URL encoding.
				String signUpUrl = AppPrefs.signupUrl
						+ "&tDeviceToken="
						+ AppPrefs.getRegistrationId(activity)
						+ "&trackerClientId="
						+ MFAApplication.clientId;
				webView.loadUrl(signUpUrl);

			} else {

				// The native store list opens, but this page keeps loading, because there is no
				// stopLoading on this path.
				if (shoppingSitesPattern.matcher(url).matches()) {
					openShoppingSitesFragment();
				} else if (url.contains("file=c-checkout_confirmation")) {
					// On the confirmation page with a non-empty vOrderNo, cookies are cleared, a
					// new session is created in sessionWebView and the order is fetched for
					// purchase tracking. This runs again each time such a URL starts.
					Uri uri = Uri.parse(url);
					String orderNo = uri.getQueryParameter("vOrderNo");
					if (!TextUtils.isEmpty(orderNo)) {

						AppUtils.clearCookies(PaymentWebFragment.this.getActivity());

						// Force creation of session
						String urlCheck = AppPrefs.buildLoginUrl(activity);
						sessionWebView.loadUrl(urlCheck, headers);

						loadOrderInformation(orderNo);
					}
				}

				showProgress();
				pageProgressBar.setVisibility(View.VISIBLE);
				pageProgressBar.setProgress(0);

				if (url.startsWith("http:") || url.startsWith("https:")
						|| url.startsWith("file:")) {
					currentPageUrl = url;
				} else {
					currentPageUrl = "http://" + url;
				}

				onPageStarting(currentPageUrl);
			}
		}

		/**
		 * Errors are only logged; the page shows whatever WebView renders for the failure.
		 */
		@Override
		public void onReceivedError(WebView view, final int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);

			DebugLog.logError("onReceivedError", "errorCode : " + errorCode);
			DebugLog.logError("onReceivedError", "description : " + description);
			DebugLog.logError("onReceivedError", "failingUrl : " + failingUrl);

		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// A page whose certificate is not trusted is never loaded; the user is told so.
			handler.cancel();
			// A single dialog covers a burst of SSL errors from one page; pressing OK pops back
			// home.
			if (sslDialog == null || !sslDialog.isShowing()) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(R.string.store_ssl_error);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								popToHome();
							}
						});

						sslDialog = builder.create();
						sslDialog.show();

					}
				});
			}
		}

		/**
		 * Only records the request method; returning super lets every request go through
		 * unchanged. Each sign-up URL request overwrites isPosting with its own method, and any
		 * other URL resets it to false. Before Lollipop the flag is never changed here.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				WebResourceRequest request) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Note whether the sign-up page is being requested by POST
				Matcher m = signUpPattern.matcher(request.getUrl().toString());
				if (m.matches()) {
					isPosting = request.getMethod().equalsIgnoreCase("POST");
					DebugLog.logDebug("shouldInterceptRequest", "url : " + request.getMethod());
				} else {
					isPosting = false;
				}

			}

			return super.shouldInterceptRequest(view, request);
		}

		/**
		 * Always returns true, so WebView never navigates on its own. http and https URLs are
		 * reloaded here with the headers, and schemes other than tel and mailto are ignored. The
		 * two PayPal URLs differ only in the additionalPayment flag passed on.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.contains("file=p-paypal_additional_payment_mobile")) {

				// The dialog stays until a token failure or a Braintree listener hides it.
				showProgressDialog();

				view.stopLoading();
				Uri uri = Uri.parse(url);
				String orderId = uri.getQueryParameter("order_id");
				String currency = uri.getQueryParameter("currency_code");
				String amount = uri.getQueryParameter("amount");
				String merchant = uri.getQueryParameter("merchant_name");
				String description = uri.getQueryParameter("description");
				// shipping_address is JSON; if it is missing or cannot be parsed, the result is
				// null and PayPal then asks the payer for an address.
				PaypalShippingAddress shipping = parseShippingAddress(uri.getQueryParameter("shipping_address"));

				requestPaypalToken(true, orderId, currency, amount, merchant, shipping, description);

			} else if (url.contains("file=p-cust_paypal_payment_mobile")) {

				showProgressDialog();

				view.stopLoading();
				Uri uri = Uri.parse(url);
				String orderId = uri.getQueryParameter("order_id");
				String currency = uri.getQueryParameter("currency_code");
				String amount = uri.getQueryParameter("amount");
				String merchant = uri.getQueryParameter("merchant_name");
				String description = uri.getQueryParameter("description");
				PaypalShippingAddress shipping = parseShippingAddress(uri.getQueryParameter("shipping_address"));

				requestPaypalToken(false, orderId, currency, amount, merchant, shipping, description);

			} else if (addThisPattern.matcher(url).matches()) {
				// Links matching addThisPattern open in an outside app instead of the page.
				webView.stopLoading();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url, headers);
			} else if (url.startsWith("tel:")) {
				// Otherwise allow the OS to handle them such as mailto: links
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("mailto:")) {
				// The mailto link becomes an ACTION_SEND intent with a single recipient, its
				// subject and its body.
				MailTo mt = MailTo.parse(url);
				String body = mt.getBody();

				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("application/octet-stream");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
				sendIntent.putExtra(Intent.EXTRA_TEXT, body);
				startActivity(sendIntent);

			}

			return true;

		}
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	/**
	 * Sets the back-stack entry that popToHome returns to.
	 */
	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	/**
	 * Call the java script function to get the page html
	 */
	public void requestPageHtml() {
		try {
			// Passes the page's visible text, not its markup, to JsBridge.showHTML, which runs it
			// on the UI thread.
			webView.loadUrl("javascript:HTMLOUT.showHTML(document.documentElement.innerText);");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page text is decrypted by CryptoUtil, read as XML into UserInfo and written to AppPrefs
	 * with auto-login turned on. Registration is then logged and the view returns home. On any
	 * exception a retry dialog is shown; preferences written before the failing step are kept.
	 */
	public void saveUserFromHtml(String pageHtml) {
		try {
			DebugLog.logVerbose("webview", "Page html received");
			CryptoUtil cryptoUtil = CryptoUtil.getInstance();
			String userInfoString = cryptoUtil.decrypt(pageHtml);

			Persister serializer = new Persister();
			// The false argument turns off strict mode, so XML elements with no matching field are
			// skipped.
			UserInfo userInfo = serializer.read(UserInfo.class,
					userInfoString, false);

			AppPrefs.setEmailAddress(activity, userInfo.getEmail());
			AppPrefs.setPassword(activity, userInfo.getPassword());
			AppPrefs.setUserId(activity, userInfo.getUserId());
			AppPrefs.setSecretWord(activity, userInfo.getSecret());
			AppPrefs.setAutoLogin(activity, true);
			AppPrefs.setBalance(activity, userInfo.getBalance());
			AppPrefs.setUsername(activity, userInfo.getUserName());
			AppPrefs.setFromLogin(activity, true);
			AppPrefs.setTestUser(activity.getApplicationContext(), userInfo.getTestUser());

			if (!TextUtils.isEmpty(userInfo.getDonationStatus())) {
				// Any non-empty value other than "yes" (case-insensitive) saves false; an empty
				// value leaves the stored status as it is.
				AppPrefs.setDonationStatus(activity, userInfo.getDonationStatus().equalsIgnoreCase("yes"));
			}

			if (!TextUtils.isEmpty(userInfo.getCountryId())) {
				AppPrefs.setUserCountryId(activity, userInfo.getCountryId(), true);
			}

			if (!TextUtils.isEmpty(userInfo.getCountryCode())) {
				AppPrefs.setUserCountryCode(activity, userInfo.getCountryCode());
			}

			DebugLog.logVerbose("webview", "User info parsed");

			AnalyticsEvents.logRegistration(activity);

			popToHome();

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showFinishActivityDialog(getString(R.string.app_name), getString(R.string.oops_try_again), activity, false);
		}
	}

	/**
	 * Looks the site up in the local database by its detail id; a known site opens in
	 * ProductWebViewFragment, otherwise a not-registered dialog is shown.
	 */
	public void openRegisteredSite(String siteDetailsId) {
		SiteDao siteDao = new SiteDao(activity);
		Site site = siteDao.findBySiteDetailId(siteDetailsId);

		if (site != null) {
			ProductWebViewFragment webViewFragment = ProductWebViewFragment.newInstance(site, true);
			activity.showFragment(webViewFragment);
		} else {
			AppUtils.showFinishActivityDialog(getString(R.string.app_name),
					getString(R.string.msg_site_not_registered), activity, false);
		}
	}

	/**
	 * Pops back to targetClass, or to CategoryFilterFragment when it is null. Flag 0 keeps that
	 * entry on screen. If no entry has that name, FragmentManager pops nothing.
	 */
	private void popToHome() {

		String currentScreen;
		if (getTargetClass() != null) {
			currentScreen = getTargetClass().getName();
		} else {
			currentScreen = CategoryFilterFragment.class.getName();
		}
		if (activityRef != null && null != activityRef.get()) {
			activityRef.get()
					.getSupportFragmentManager()
					.popBackStack(currentScreen, 0);
		}
	}
	private boolean isSitePage() {
		String url = webView != null ? webView.getUrl() : null;
		if (url == null || siteHost == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& siteHost.equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Page scripts reach these methods through HTMLOUT on a WebView thread. Each one moves to the
	 * UI thread first, because isSitePage reads webView.getUrl, and it checks the host at run
	 * time.
	 */
	public class JsBridge {

		@JavascriptInterface
		public void showHTML(final String html) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (isSitePage()) {
						saveUserFromHtml(html);
					}
				}
			});
		}

		@JavascriptInterface
		public void openSite(final String id) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (isSitePage()) {
						openRegisteredSite(id);
					}
				}
			});
		}

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void updateProfile() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (isSitePage()) {
						fetchAndSaveUserInfo();
					}
				}
			});
		}

	}

	public class LegacyJsBridge {

	}

	/**
	 * Passes an empty category-id list and clears the from-login flag. If a StoreListFragment with
	 * that tag already exists, the stack pops back to it instead of adding another.
	 */
	private void openShoppingSitesFragment() {
		Bundle arg = new Bundle();
		ArrayList<String> cIds = new ArrayList<>();
		arg.putStringArrayList(StoreListFragment.ARG_CID, cIds);
		AppPrefs.setFromLogin(activity, false);
		if (activityRef != null && null != activityRef.get()) {

			if (activityRef.get().fragmentManager.findFragmentByTag(StoreListFragment.class.getName()) == null) {

				StoreListFragment storeListFragment = new StoreListFragment();
				storeListFragment.setArguments(arg);
				activityRef.get()
						.showFragment(storeListFragment);
			} else {
				activityRef.get()
						.fragmentManager.popBackStack(StoreListFragment.class.getName(), 0);
			}
		}
	}

	/**
	 * Only the country id and country code are taken from the response. An unsuccessful response
	 * shows its message, any exception in handling is swallowed, and a plain-string result is
	 * ignored.
	 */
	private void fetchAndSaveUserInfo() {
		MFAWebService.fetchUserInformation(activity, new ResponseListener() {
			@Override
			public void onResult(Object result, int requestType) {
				try {
					FetchUserInformationResponse response = (FetchUserInformationResponse) result;
					if (response.isSuccess()) {
						UserInfo userInfo = response.getUserInfo();
						AppPrefs.setUserCountryId(activity, userInfo.getCountryId(), true);
						AppPrefs.setUserCountryCode(activity, userInfo.getCountryCode());
					} else {
						AppUtils.showFinishActivityDialog("", response.getMessage(), activity, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResult(String result, int requestType) {
			}
		});
	}

	/**
	 * Copies both strings into the new instance and also sets the static currentUrl, which changes
	 * what every instance loads on its next onViewCreated.
	 */
	public static PaymentWebFragment newInstance(String url, String pageKey,
                                                 SummaryMarker activity) {
		PaymentWebFragment pageFragment = new PaymentWebFragment();
		pageFragment.defaultUrl = new String(url);
		pageFragment.pageKey = new String(pageKey);
		PaymentWebFragment.currentUrl = new String(pageFragment.defaultUrl);
		return pageFragment;
	}

	/**
	 * On the checkout page, back pops straight to the category filter. Elsewhere it steps back
	 * through WebView history, and once the history is empty it pops home.
	 */
	@Override
	public void refresh() {
		super.refresh();

		if (getString(R.string.dhl_eShop_checkout).equalsIgnoreCase(pageKey)) {
			activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				popToHome();
			}
		}
	}

	/**
	 * Both callbacks check request type 3. A purchase is tracked only for a successful, non-test
	 * order that has both a transaction and a product list. User information is refreshed on every
	 * outcome, whether the result is an object or a string.
	 */
	private void loadOrderInformation(String orderNo) {
		HashMap<String, String> params = new HashMap<>();
		params.put("module", "getOrderInformation");
		params.put("orderno", orderNo);
		new WebServiceRequest(activity, params, false, 3,
				OrderInformation.class, new ResponseListener() {
			@Override
			public void onResult(Object result, int requestType) {
				if (requestType == 3) {
					if (result instanceof OrderInformation) {
                        OrderInformation orderInformation =
                                (OrderInformation) result;
                        if (orderInformation.isSuccess() &&
                                !orderInformation.getIsTestOrder() &&
                                orderInformation.getTransaction() != null &&
                                orderInformation.getProductList() != null) {
                            trackPurchase(orderInformation);
                        }
                    }
					MFAWebService.fetchUserInformation(activity);
				}
			}

			@Override
			public void onResult(String result, int requestType) {
				if (requestType == 3) MFAWebService.fetchUserInformation(activity);
			}
		}).execute();
	}

	/**
	 * Sends one Google Analytics screen hit carrying the purchase action and every product. It
	 * also fills parallel id, quantity and price arrays for AppsFlyer, so index 0 of each array
	 * describes the first product.
	 */
	private void trackPurchase(OrderInformation orderInformation) {
		Transaction transaction = orderInformation.getTransaction();

		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(transaction.getTransactionId())
				.setTransactionAffiliation(transaction.getAffiliation())
				.setTransactionRevenue(transaction.getRevenue())
				.setTransactionTax(transaction.getTax())
				.setTransactionShipping(transaction.getShipping())
				.setTransactionCouponCode(transaction.getCouponcode());

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.setProductAction(productAction);

		String[] productIds = new String[orderInformation.getProductList().size()];
		int[] productQty = new int[orderInformation.getProductList().size()];
		double[] productPrice = new double[orderInformation.getProductList().size()];
		int index = 0;
		for (Product item : orderInformation.getProductList()) {

			builder.addProduct(new com.google.android.gms.analytics.ecommerce.Product()
					.setId(item.getProductId()).setName(item.getProductName())
					.setPrice(item.getPrice()).setQuantity(item.getQuantity()));

			productIds[index] = item.getProductId();
			productQty[index] = item.getQuantity();
			productPrice[index] = item.getPrice();

			index++;
		}

		// The order total is cast to float for custom metric 1, which keeps about seven
		// significant digits.
		float orderTotal = (float) transaction.getMfaOrderTotal();

		builder.setCustomDimension(MFAApplication.clientType, MFAApplication.platform);
		builder.setCustomMetric(1, orderTotal);

		Tracker tracker = MFAApplication.getTracker(null);

		tracker.setScreenName(getString(R.string.thank_you));
		tracker.send(builder.build());

		// The AppsFlyer event is sent only when enabled, and its currency is always "USD".
		if (MFAApplication.appsFlyerEnabled) {

			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_content_id", productIds);
			eventValue.put("af_quantity", productQty);
			eventValue.put("af_price", productPrice);
			eventValue.put("af_currency", "USD");
			eventValue.put("af_revenue", transaction.getRevenue());
			eventValue.put("af_order_id", transaction.getTransactionId());
			eventValue.put("af_content_type", transaction.getAffiliation());

			AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", eventValue);
		}

	}

	/**
	 * Request type 100 fetches a Braintree client token. Any failure only hides the dialog; the
	 * page was already stopped, so no response URL is loaded. A successful token starts the
	 * checkout with all the order values.
	 */
	private void requestPaypalToken(final boolean additionalPayment, final String orderId, final String currency, final String amount,
									final String merchant, final PaypalShippingAddress shipping, final String description) {

		HashMap<String, String> params = new HashMap<>();
		params.put("module", "getPaypalClientToken");
		new WebServiceRequest(activity, params, true, 100, PaypalClientTokenResponse.class, new ResponseListener() {
			@Override
			public void onResult(Object result, int requestType) {
				if (result instanceof PaypalClientTokenResponse) {
					PaypalClientTokenResponse clientTokenResponse = (PaypalClientTokenResponse) result;
					if (clientTokenResponse.isSuccess()) {
						startPaypalCheckout(additionalPayment, orderId, currency, amount, merchant, shipping, clientTokenResponse.getPaypalClientToken(), description);
					} else {
						hideProgressDialog();
					}
				} else {
					hideProgressDialog();
				}
			}

			@Override
			public void onResult(String result, int requestType) {
				hideProgressDialog();
			}
		}).execute();

	}

	/**
	 * Builds an "authorize" one-time PayPal request with a single line item. It uses the given
	 * shipping address as a fixed override, or makes shipping required when there is none. All
	 * three listeners load the same kind of response URL, with status "1" for success, "0" for
	 * error and "2" for cancel. The endpoint depends on additionalPayment.
	 */
	private void startPaypalCheckout(final boolean additionalPayment, final String orderId, final String currency, final String amount,
									 final String merchant, PaypalShippingAddress shipping, String clientToken, final String description) {
		try {
			PostalAddress shippingAddress = new PostalAddress();
			braintreeClient = com.braintreepayments.api.BraintreeFragment.newInstance(activity, clientToken);

			// The amount and currency strings go to PayPal exactly as they came from the page URL.
			PayPalRequest paypalRequest = new PayPalRequest(amount)
					.currencyCode(currency)
					.displayName(merchant)
					.lineItems(buildLineItems(amount, description))
					.shippingAddressEditable(true)
					.intent("authorize");

			if (shipping != null) {
				shippingAddress.recipientName(shipping.getRecipientName());
				shippingAddress.streetAddress(shipping.getStreetAddress());
				shippingAddress.extendedAddress(shipping.getExtendedAddress());
				shippingAddress.locality(shipping.getLocality());
				shippingAddress.countryCodeAlpha2(shipping.getCountryCodeAlpha2());
				shippingAddress.postalCode(shipping.getPostalCode());
				shippingAddress.region(shipping.getRegion());
				paypalRequest.shippingAddressOverride(shippingAddress);
				paypalRequest.shippingAddressRequired(false);
			} else {
				paypalRequest.shippingAddressRequired(true);
			}

			com.braintreepayments.api.PayPal.requestOneTimePayment(braintreeClient, paypalRequest);

			//Payment nonce created
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener() {

				@Override
				public void onPaymentMethodNonceCreated(PaymentMethodNonce result) {
					DebugLog.logDebug("Paypal", result.getTypeLabel());
					hideProgressDialog();

					String responseUrl;
					if (additionalPayment) {
						// Only the status JSON is URL-encoded; orderId, amount and currency are
						// appended as given.
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("1", result, "")) + "&currency=" + currency;
					} else {
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("1", result, "")) + "&currency=" + currency;
					}
					webView.loadUrl(responseUrl);
				}
			});

			//Operation failed
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.BraintreeErrorListener() {

				@Override
				public void onError(Exception exception) {
					DebugLog.logDebug("Paypal", exception.getMessage());
					hideProgressDialog();

					String responseUrl;
					if (additionalPayment) {
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("0", null, exception.getMessage())) + "&currency=" + currency;
					} else {
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("0", null, exception.getMessage())) + "&currency=" + currency;
					}
					webView.loadUrl(responseUrl);
				}
			});
			//Operation canceled
			braintreeClient.addListener(new com.braintreepayments.api.interfaces.BraintreeCancelListener() {

				@Override
				public void onCancel(int requestCode) {
					DebugLog.logDebug("Paypal", "Cancel");
					hideProgressDialog();

					String responseUrl;
					if (additionalPayment) {
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-paypal_additional_payment_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("2", null, "User canceled payment")) + "&currency=" + currency;
					} else {
						responseUrl = MFAWebService.baseUrl + "/index.php?file=p-cust_paypal_payment_mobile_response&order_id=" +
								orderId + "&amount=" + amount + "&payment_method_nonce=" +
								Uri.encode(buildPaymentResponse("2", null, "User canceled payment")) + "&currency=" + currency;
					}
					webView.loadUrl(responseUrl);
				}
			});
		} catch (com.braintreepayments.api.exceptions.InvalidArgumentException e) {
			hideProgressDialog();
			e.printStackTrace();
		}

	}

	/**
	 * Success "1" with a PayPalAccountNonce gives the payer's details and nonce as JSON. Success
	 * "1" with any other nonce type gives an empty string. Any other status gives JSON with only
	 * the status and the message.
	 */
	private String buildPaymentResponse(String success, PaymentMethodNonce payment, String errMessage) {

		if (success.equalsIgnoreCase("1")) {
			if (payment instanceof PayPalAccountNonce) {
				PayPalAccountNonce paypalAccount = (PayPalAccountNonce) payment;
				PaypalResponse response = new PaypalResponse();
				response.setSuccess(success);
				response.setMessage(payment.getTypeLabel());
				response.setEmail(paypalAccount.getEmail());
				response.setFirstName(paypalAccount.getFirstName());
				response.setLastName(paypalAccount.getLastName());
				response.setPhone(paypalAccount.getPhone());
				response.setClientMetadataId(paypalAccount.getClientMetadataId());
				response.setNonce(payment.getNonce());

				com.google.gson.Gson gson = new com.google.gson.Gson();
				return gson.toJson(response);
			}
		} else {
			PaypalResponse response = new PaypalResponse();
			response.setSuccess(success);
			response.setMessage(errMessage);

			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.toJson(response);
		}

		return "";
	}

	/**
	 * Any dialog already showing is hidden before showing again; the dialog cannot be cancelled,
	 * so it stays until the payment flow hides it.
	 */
	private void showProgressDialog() {
		hideProgressDialog();

		if (activityRef != null && null != activityRef.get()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage(activity.getString(R.string.please_wait));
				progressDialog.setCancelable(false);
			}

			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (activityRef != null && null != activityRef.get()) {
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		}
	}

	/**
	 * Gson returns null for a null string, and malformed JSON is caught and also returns null.
	 */
	private PaypalShippingAddress parseShippingAddress(String address) {
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			return gson.fromJson(address, PaypalShippingAddress.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * One "debit" line item with quantity "1" whose unit amount is the whole total; for example,
	 * description "Order 5" gives the name ". Order 5".
	 */
	private List<PayPalLineItem> buildLineItems(String total, String description) {
		List<PayPalLineItem> lineItems = new ArrayList<>();
        PayPalLineItem item = new PayPalLineItem("debit", ". " + description, "1", total);
		lineItems.add(item);
		return lineItems;
	}

	private void logPageEvent(String pageEvent) {
	}
}
