/*
 * Shows a search result page in a WebView and hands off to ProductWebViewFragment when a page
 * starts loading on a domain of one of the stored sites. The URL comes from newInstance or the
 * restored arguments, and the site list for the store country is read in onCreate, before the view
 * exists. PageWebViewClient drives the progress bar, records currentUrl and calls checkSiteForUrl
 * on each page start, while ProgressChromeClient updates the bar. In-page navigation is reloaded
 * with the same headers, SSL errors cancel the load, and refresh steps back through WebView
 * history before leaving the screen.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.net.URL;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SummaryMarker{


	public String url = null;
	private  WebView webView;
	private ProgressBar pageProgressBar;
	String currentUrl;
	private AlertDialog sslDialog;
	List<Site> sites;

	/**
	 * @param url url to load in this fragment
	 * @return new instance of SearchResultFragment
	 */	
	public static SearchResultFragment newInstance(String url){	
		SearchResultFragment frag = new SearchResultFragment();
		frag.url=url;
		// Kept in the arguments too, so a fragment the system recreates loads the same page.
		Bundle args = new Bundle();
		args.putString("url", url);
		frag.setArguments(args);
		return frag;

	}





	private synchronized void checkSiteForUrl(String url) {
		
		try {
			

			        URL aURL;
					aURL = new URL(url);
					// A host with a single dot is a domain itself, so it is kept whole.
					int firstDot = aURL.getHost().indexOf(".");
					String urlDomain = aURL.getHost().substring(firstDot > 0 && firstDot == aURL.getHost().lastIndexOf(".") ? 0 : firstDot,aURL.getHost().length());
					 if(urlDomain.endsWith("/")) {
						 urlDomain.substring(0,urlDomain.length()-1);
						
					 }
					 DebugLog.logVerbose("urlDomain", "urlDomain" + urlDomain);
					 
					 // Pages on the two listed own domains are skipped unless the host contains
					 // the one excepted name.
					 if(urlDomain.contains(".mallfortheworld.com") || 
							 urlDomain.contains(".ixdetec.com")) {
						 if(!(aURL.getHost().contains("amazon"))  ) {
							 return;
						 }
						 
					 }
					 
					 
					 Site matchedsite = null;
					 
					 
				         // Containment is tested from the longer string toward the shorter one.
				         // Stored domain example.com is shorter than .shop.example.com and
				         // contained in it, so that site matches. A stored shop.example.com.au
				         // would match urlDomain example.com because it contains it.
				         for(Site site : sites){
				        	 
				        	 for(String domain : site.getDomainsList()){
				        		 if(domain.length() > urlDomain.length()) {
				        			 if(domain.contains(urlDomain)){
				        				 matchedsite = site;
			        					 break;
			        				 }
				        		 }else {
				        			 if(urlDomain.contains(domain)) {
				        				 matchedsite = site;
				        				 break;
				        			 }
				        		 }
				        	 }

				        	 // the first site with a matching domain wins
				        	 if(matchedsite != null){
				        		 break;
				        	 }

				        }

				        if(matchedsite != null){
				        	openSite(matchedsite);
				        }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
	}

	public  void onPageProgressComplete(String url) {

		if(TextUtils.isEmpty(url)){return;}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument overrides the field, so a fragment the system recreated, whose field is
		// null, still gets its URL.
		if (getArguments() != null) {
			url = getArguments().getString("url");
		}


		// Loaded once here; checkSiteForUrl walks this list on every page start.
		SiteDao siteDao = new SiteDao(getActivity());
		sites = siteDao.findByCidsAndCountry(null, AppPrefs.getStoreCountryId(activity));

	}

	@Override
	@SuppressLint("JavascriptInterface")
	public View onCreateView(LayoutInflater inflater,
		       ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_searchresult, container, false);


		pageProgressBar  = view.findViewById(R.id.mprogressBar);
		activity.setBackHandler(this);

		setTitleText(getString(R.string.title_search_result), view);

		setupDrawerButton(view);


		webView = view.findViewById(  R.id.webviewfrag );

		webView.setWebChromeClient(new ProgressChromeClient());

		webView.setWebViewClient(new PageWebViewClient());

		configureWebView(webView);

		// JsBridge, with its showHTML method, is exposed as HTMLOUT only above API 16. Older
		// devices get an interface with no methods under the same name.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
		}
		else
		{
			webView.addJavascriptInterface(new EmptyJsInterface(),"HTMLOUT");
		}


		// headers is sent with this first load and again with every in-page navigation.
		webView.loadUrl(url, headers);
		webView.requestFocus();
		return view;
	}

	/**
	 * Opens store in webview
	 * @param site Site to open in this view
	 */
	private void openSite(Site site){
		// Stops the current load before the store fragment is shown, so the result page does not
		// keep loading behind it.
		webView.stopLoading();
		ProductWebViewFragment product_web_view = ProductWebViewFragment.newInstance(site, true);
		activity.showFragment(product_web_view);
	}

	/**
	 * Goes back one page when the WebView has history; otherwise it pops the top back stack entry.
	 */
	@Override
	public void refresh(){
		super.refresh();
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			activity.getSupportFragmentManager().popBackStack();
		}
	}

	public void onHtmlReceived(String html){

	}

	/* Class to receive call backs related to progress change in webview */
	public  class ProgressChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pageProgressBar.setProgress(newProgress);
			// A value of 100 means loading has finished, and only then does onPageProgressComplete
			// get the current URL.
			if(newProgress==100){
				onPageProgressComplete(view.getUrl());
			}
		}
	}


	/*
	 * Class to receive call back related to page load in webview 
	 */
	public class PageWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
			pageProgressBar.setVisibility(View.INVISIBLE);
			DebugLog.logVerbose("tag", "url : "+url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view,url,favicon);
			showProgress();
			pageProgressBar.setVisibility(View.VISIBLE);
			pageProgressBar.setProgress(0);

			if(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")){
				currentUrl = url;
			}else{
				currentUrl = "http://"+url;
			}

			// Skipped while the fragment is being removed.
			if(!TextUtils.isEmpty(url) && !isRemoving()){
				checkSiteForUrl(url);
			}

		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
			// A page whose certificate is not trusted is never loaded. At most one SSL dialog is
			// shown at a time. sslDialog is read here but only assigned inside the posted runnable.
			handler.cancel();
			if(sslDialog==null || !sslDialog.isShowing()){
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(R.string.store_ssl_error);
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the SSL message leaves this screen.
								activity.getSupportFragmentManager().popBackStack();
							}
	
						});
						
						
						sslDialog = builder.create();
						sslDialog.show();
					}
				});
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView and
			// sends the headers with it.
			view.loadUrl(url, headers);
			return true;
		}




	}

	/**
	 * Page scripts call HTMLOUT.showHTML(html) to pass markup back. WebView runs that call on a
	 * background thread, not the main thread.
	 */
	public class JsBridge
	{
		@JavascriptInterface
		public void showHTML(String html)
		{
	    	onHtmlReceived(html);
		}


	}

	public class EmptyJsInterface
	{

	}

}
