/*
 * Shows a grid of stores for either a set of category ids or the featured-store list, with
 * marketing banners mixed into the grid and a side letter index for jumping through it. A
 * background task queries the stores, merges in the banners that apply to the current store
 * country, builds the letter index, and then hands the list to the UI thread to show it and report
 * it to Criteo. Tapping a cell opens a store web view, an external link, an in-app web page
 * (through login when the banner needs it) or a side-menu destination. The adapter, the letter
 * index and the chosen banner are kept in fields, so they survive when only the view is rebuilt.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.adapter.SiteGridAdapter;

import com.criteo.events.ProductListViewEvent;
import com.criteo.events.product.Product;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.webservice.response.model.AppMarketing;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class StoreListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * When this list of ids is present, it takes priority over ARG_SHOW_FEATURED_STORE for both
	 * the marquee text and the loading query.
	 */
	public static String ARG_CID = "CID"; //const for siteids
	public static String ARG_SHOW_FEATURED_STORE = "KEY_SHOW_FEATURED_STORE";
	
	private GridView gridView;
	private LinearLayout indexContainer;
	private List<String> siteIds; //from extras
	private SiteGridAdapter siteAdapter;
	/**
	 * Maps an uppercase first letter, or "#" for a digit, to the grid position of the first store
	 * with that letter, in the order the letters first appear; it stays null until a non-empty
	 * list has loaded.
	 */
	private LinkedHashMap<String,Integer> sectionIndex;
	private TextView emptyMessageView;
	private TextView marqueeView;
	/**
	 * The INTERNAL_WEBVIEW banner tapped last; it is kept so the page can be reopened after login,
	 * and openWebPage takes its title from it.
	 */
	private AppMarketing selectedMarketing;
	private ContentLoadingProgressBar loadingProgressBar;

	private boolean showFeatured;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no arguments, siteIds stays null and showFeatured stays false, so the loader
		// queries nothing and the empty state is shown.
		Bundle args = getArguments();
		if (args != null){
			siteIds = args.getStringArrayList(ARG_CID);
			showFeatured = args.getBoolean(ARG_SHOW_FEATURED_STORE, false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoplisting, container, false);
		setupDrawerButton(view);
		return view;
	}
	
	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		
		indexContainer = root.findViewById(R.id.indexContainer);
		gridView = root.findViewById(R.id.gridView);
		emptyMessageView = root.findViewById(R.id.txtEmptyMessage);
		loadingProgressBar = root.findViewById(R.id.progressBar);
		marqueeView = root.findViewById(R.id.txt_marquee);
		
		trackScreen(activity.getString(R.string.title_store_list));
		marqueeView.setSelected(true);
		
		if (siteIds != null){
			// For featured Category
			marqueeView.setText(getString(R.string.store_to_Shop));
		}else if(showFeatured){
			// For On Sales
			marqueeView.setText(getString(R.string.store_sales));
		}
		
		// The fields outlive the view, so when the fragment comes back from the back stack the
		// loaded list is reused rather than queried again; the new views still have to be bound to
		// it.
		if (siteAdapter == null){
			
			new StoreLoadTask()
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		} else {
			
			showContent();
			gridView.setAdapter(siteAdapter);
			gridView.setOnItemClickListener(this);
			renderIndex();
		}
		
		// When the login screen returns here, this reopens the banner chosen before login using
		// the signed-in URL; the flag is cleared first so the page opens only once.
		if(AppPrefs.isFromLogin(activity) && selectedMarketing != null){
			
			AppPrefs.setFromLogin(activity, false);
			openWebPage(AppPrefs.buildLoginUrl(activity) + 
					"&app_marketing_code=" + selectedMarketing.getAppMarketingCode());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Any exception while handling a tap, such as a malformed URL or an empty domain list,
		// ends in the "try again" dialog instead of propagating.
		try {
			
			Site site = siteAdapter.getItem(position);
			
			if (site instanceof AppMarketing) {
			
				// Banner types other than these four do nothing when tapped.
				switch (((AppMarketing) site).getType()) {
				
				case "EXTERNAL_LINK":
					
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(((AppMarketing) site).getUrl())));
					
					break;
					
				case "INTERNAL_WEBVIEW":
					
					// It is stored before the login check so that both the direct path and the
					// post-login reopen in onViewCreated can read it.
					selectedMarketing = ((AppMarketing) site);
					
					if(selectedMarketing.isLoginRequired()){
						
						if(!TextUtils.isEmpty(AppPrefs.getUserId(activity))){
						
							//Take to webView
							openWebPage(AppPrefs.buildLoginUrl(activity) + 
									"&app_marketing_code=" + selectedMarketing.getAppMarketingCode());
							
						}else{
							
							// The login screen is given this class as its target; after login,
							// onViewCreated finds selectedMarketing still set and opens the page.
							LoginFragment loginFragment = new LoginFragment();
							loginFragment.setTargetClass(StoreListFragment.class);
							activity.showFragment(loginFragment);
						}
						
					}else{
						
						openWebPage(selectedMarketing.getUrl());
					}
					break;
					
				case "SIDEBAR_MENU":
					
					// Left-menu values other than these three do nothing.
					switch (((AppMarketing) site).getLeftMenuVal()) {
					
					case "HOME_SCREEN":
						
						FragmentManager fragmentManager = activity.getSupportFragmentManager();
						// Flag 0 pops every entry above the category filter entry and leaves that
						// entry on top.
						fragmentManager.popBackStack(CategoryFilterFragment.class.getName(), 0);
						
						break;
					case "TUTORIAL":
						
						Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
						intent.putExtra(HelpScreenActivity.SHOW_CHECKBOX_KEY, false);
						startActivity(intent);
						
						break;
					
					case "NOTIFICATION":
						
						NotificationFragment notificationFragment = new NotificationFragment();
						notificationFragment.setTargetClass(StoreListFragment.class);
						activity.showFragment(notificationFragment);
						
						break;
					}
					break;
					
				case "STORE_VIEW":
					
					SiteDao siteDao = new SiteDao(activity);
					// A stored store is reused so the web view gets its full details; when the
					// banner has a URL, that URL replaces the store's first domain.
					Site storeSite = siteDao.findBySiteDetailId(site.getSiteDetailId());
					
					if(storeSite != null){
					
						if(!TextUtils.isEmpty(((AppMarketing) site).getUrl())){
							
							storeSite.getDomainsList().set(0, ((AppMarketing) site).getUrl());
						}
					
					}else{
						
						List<String> domainList = new ArrayList<>();
						domainList.add(((AppMarketing) site).getUrl());
						
						// With no stored store, a minimal Site is built with an empty detail id
						// and the banner URL as its only domain.
						storeSite = new Site();
						
						storeSite.setSiteDetailId("");
						storeSite.setDomainsList(domainList);
					}
					
					// Clearing the flag here keeps a later return to this fragment from reopening
					// a banner page in onViewCreated.
					AppPrefs.setFromLogin(activity, false);

					ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(storeSite, true);
					activity.showFragment(fragment);
					
					break;
					
				}
				
			}else{
				
				AppPrefs.setFromLogin(activity, false);
				
				ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(siteAdapter.getItem(position), true);
				activity.showFragment(fragment);
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
			AppUtils.showFinishActivityDialog(getString(R.string.app_name), getString(R.string.oops_try_again), activity, false);
		}
	}
	
	private class StoreLoadTask extends AsyncTask<Void, Void, List<Site>> {
		
		@Override
		protected List<Site> doInBackground(Void... arg0) {
			
			SiteDao siteDao = new SiteDao(getActivity());
			List<Site> sitelist = null;
			
			// If neither siteIds nor showFeatured is set, sitelist stays null, and onPostExecute
			// then shows the empty state.
			if (siteIds != null) {
				// From Featured Category
				sitelist = siteDao.findByCidsAndCountry(siteIds,
						AppPrefs.getStoreCountryId(activity));

			} else if (showFeatured) {
				// from featured store
				sitelist = siteDao.findFeaturedByCountry(AppPrefs.getStoreCountryId(activity));
			}

			// Banners are merged only when the marketing list has loaded and the query returned a
			// list.
			if(MFAApplication.marketingList != null && sitelist != null){
				//Insert App Marketing Data List according to Country and Store POSITION :
				insertMarketingBanners(sitelist);
			}

			// Built after the banners are in, so each letter points at its store's grid position.
			if (sitelist != null && !sitelist.isEmpty()) {
				buildIndex(sitelist);
			}

			return sitelist;
		}
		
		protected void onPreExecute() {
			
			if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
				
				loadingProgressBar.show();
			}
		};
		
		@Override
		protected void onPostExecute(List<Site> sitelist) {
			
			// Results are applied only while the fragment is at least STARTED; otherwise they are
			// dropped.
			if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
				
				loadingProgressBar.hide();
				showSites(sitelist);
				sendProductListEvent(sitelist);
			}
		}
	}
	
	// Insert App Marketing Data into Specific Location based on Country and Position
	private List<Site> insertMarketingBanners(List<Site> sitelist) {

		// Visible banners are inserted in marketing-list order, and each insert shifts everything
		// after it. With 10 stores and a banner at "2,5", it goes in at 2 (size 11) and then at 5
		// of the shifted list. "0" puts it first, a negative position appends it, and listed
		// positions at or past the current size are skipped.
		for (AppMarketing appMarketing : MFAApplication.marketingList) {
			
			if (isVisibleInCountry(appMarketing)) { // Show only when
													// Country Visible
				switch (parsePositionKind(appMarketing.getPosition())) {
				case 0:
					sitelist.add(0, appMarketing);
					break;
				case 1:
					String[] position = appMarketing.getPosition().split(",");
					for (String pos : position) {
						if (Integer.valueOf(pos) < sitelist.size()) {
							sitelist.add(Integer.valueOf(pos), appMarketing);
						}
					}
					break;
				case -1:
					sitelist.add(sitelist.size(), appMarketing);
					break;
				}
			}
		}
		
		return sitelist;
	}

	private void renderIndex() {
	    
	    // Old letters are removed first, so rendering again for a reused adapter does not
	    // duplicate them.
	    if (indexContainer.getChildCount() > 0) {
        
	        indexContainer.removeAllViews();
        }
		
		if (sectionIndex == null) {
		
		    return;
	    }
		
		// LinkedHashMap keeps insertion order, so the letters read in the order they first appear
		// in the grid.
		ArrayList<String> list = new ArrayList<String>(sectionIndex.keySet());
		for (String c : list) {
			
			TextView title = new TextView(activity);
			title.setTextColor(getResources().getColor(android.R.color.black));
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.shopping_list_sideindex_textsize));
			title.setText(c);
			// Each letter gets weight 1, so all letters share the container's space equally.
			title.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					TextView letterView = (TextView) v;
					
					// Scrolls the grid to the first position recorded for the tapped letter.
					gridView.setSelection(sectionIndex.get(letterView
							.getText()));
				}

			});
			indexContainer.addView(title);
		}
	}
	
	private void buildIndex(List<Site> siteList) {

		// Every leading digit is grouped under the single "#" entry.
		Pattern numberPattern = Pattern.compile("[0-9]");
		sectionIndex = new LinkedHashMap<String,Integer>();
		for (int i = 0; i < siteList.size(); i++) {
			// Banners get no letter, but i still counts their grid cells: with a banner at 0 and
			// "Apple" at 1, "A" maps to 1.
			if (siteList.get(i) instanceof AppMarketing) {
				continue;
			}
			String c = siteList.get(i).getSitename().substring(0, 1).toUpperCase();
			if (numberPattern.matcher(c).matches()) {
				c = "#";
			}
			// Only the first store for each letter is recorded.
			if (sectionIndex.get(c) == null) {
				sectionIndex.put(c, i);
			}
		}
	}
	
	public void showSites(List<Site> siteList) {
		
		if (siteList != null && !siteList.isEmpty()) {
			
			showContent();
			siteAdapter = new SiteGridAdapter(activity, siteList, !showFeatured);
	        gridView.setAdapter(siteAdapter);
	        gridView.setOnItemClickListener(this);
	        renderIndex();
	        
		}else{
			
			showEmptyState();
		}
	}
	
	// To check whether to show Promotion or not
	private boolean isVisibleInCountry(AppMarketing appMarketing) {
		// An empty country means the banner shows everywhere; otherwise the comma-separated list
		// is compared case-insensitively with the store country id, so "US,ca" matches "CA".
		if (TextUtils.isEmpty(appMarketing.getCountry())){
			return true;
		}else{
			
			String[] countries = appMarketing.getCountry().split(",");
			for(String country : countries){
				if(country.equalsIgnoreCase(AppPrefs.getStoreCountryId(activity))){
					return true;
				}
			}
			
			return false;
		}
	}
	
	// Parse the Store Position
	private int parsePositionKind(String position){
		
		// Returns 1 for several positions or for a single one above 1, 0 for a single "0", and -1
		// for a negative one: "3,7" gives 1, "0" gives 0 and "-1" gives -1.
		String [] pos = position.split(",");
		if(pos.length > 1 || Integer.parseInt(pos[0]) > 1){
			return 1;
		}else if(Integer.parseInt(pos[0]) >= 0){
			return 0;
		}else {
			return -1;
		}
	}
	
	// Send list of products Data to Criteo SDK
	private void sendProductListEvent(List<Site> siteList) {

		// Nothing is sent for an empty list or for a test user.
		if (siteList != null && !siteList.isEmpty() && !AppPrefs.isTestUser(activity.getApplicationContext())) {

			ProductListViewEvent productListViewEvent = new ProductListViewEvent();
			productListViewEvent.setProductList(toCriteoProducts(siteList));
			MFAApplication.getEventService().send(productListViewEvent);
		}

	}
	
	// Convert Site Domain Data Into Criteo Products
	private List<Product> toCriteoProducts(List<Site> siteList) {

		List<Product> productsId = new ArrayList<>();

		int minVal = 3;

		// Only the first three grid entries are reported; a list of 2 gives 2 products, each with
		// the value 1.0.
		if (siteList.size() < 3) {
			minVal = siteList.size();
		}

		for (int index = 0; index < minVal; index++) {
			productsId.add(index, new Product(siteList.get(index).getSiteCode(), 1.0));
		}

		return productsId;
	}
	
	private void openWebPage(String url){
		
		// This needs selectedMarketing to be set, since the page title comes from it.
		PaymentWebFragment paymentWebFragment = PaymentWebFragment.newInstance(url,
				selectedMarketing.getTitle(), null);
		paymentWebFragment.setTargetClass(StoreListFragment.class);
		activity.showFragment(paymentWebFragment);
	}
	
	private void showContent() {
		
		emptyMessageView.setVisibility(View.INVISIBLE);
		gridView.setVisibility(View.VISIBLE);
		indexContainer.setVisibility(View.VISIBLE);
	}
	
	private void showEmptyState(){
		
		gridView.setVisibility(View.INVISIBLE);
		emptyMessageView.setVisibility(View.VISIBLE);
		if (indexContainer.getChildCount() > 0) {
		    indexContainer.removeAllViews();
		}
		indexContainer.setVisibility(View.INVISIBLE);
		
		// In the other empty cases the layout's default message stays in place.
		if(showFeatured){
			// No Featured Stores Available errormessage :
			emptyMessageView.setText(getString(R.string.no_featured_stores));
		}
	}
}
