/*
 * Shows the order confirmation message after checkout and reports the purchase once to Google
 * Analytics, AppsFlyer when it is enabled, and Criteo for non-test users. Reporting runs only for
 * a non-test order whose tracking data has both a transaction and products. Both the continue
 * button and refresh pop back to the category filter screen.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.criteo.events.TransactionConfirmationEvent;
import com.criteo.events.product.BasketProduct;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.checkout.OrderInfo;
import com.ixdetec.dhl.webservice.response.checkout.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThankYouFragment extends BaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// Once the order is placed, this refreshes the user's information and clears the web
		// cookies.
		MFAWebService.fetchUserInformation(activity);
		AppUtils.clearCookies(getActivity()); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_thankyou, container, false);
		setupDrawerButton(rootView);
		// Registers this fragment as the activity's back handler; refresh below sends the user
		// back to shopping.
		activity.setBackHandler(this);
		
		setTitleText(getString(R.string.thank_you), rootView);
		
		TextView txtMessage = rootView.findViewById(R.id.message);
		
		// Arguments must be present; the order comes from CheckoutFragment.RESPONSE_KEY, and if it
		// is missing the app name is shown and nothing is tracked.
		OrderInfo orderInfo = getArguments().getParcelable(
				CheckoutFragment.RESPONSE_KEY);
		
		if(orderInfo != null){
		
			txtMessage.setText(AppUtils.toSpanned(orderInfo.getHtmlMessage()));
		
		}else{
			
			txtMessage.setText(getString(R.string.app_name));
		}
		
		// Analytics run only for real orders with complete tracking data; Criteo also skips test
		// users.
		if (orderInfo != null && !orderInfo.isTestOrder()) {
			
			if (orderInfo.getEcommerceTracking() != null && orderInfo.getEcommerceTracking().getTransaction() != null
					&& orderInfo.getEcommerceTracking().getProduct() != null) {
				
				trackPurchase(orderInfo);

				if (!AppPrefs.isTestUser(activity.getApplicationContext())) {
					// Send Purchase Details to Criteo if Not Application Test User :
					sendCriteoConfirmation(orderInfo);
				}

			}
			
		}
		
		rootView.findViewById(R.id.countinueShopping).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				openShopping();
				
			}});
		
		return rootView;
	}
	
	@Override
	public void refresh() {
		
	   // Does the same as the continue-shopping button.
	   openShopping();
	}
	
	private void trackPurchase(OrderInfo orderInfo) {

		Transaction transaction = orderInfo.getEcommerceTracking().getTransaction();

		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(transaction.getTransactionId()).setTransactionAffiliation(transaction.getAffiliation())
				.setTransactionRevenue(transaction.getRevenue()).setTransactionTax(transaction.getTax())
				.setTransactionShipping(transaction.getShipping())
				.setTransactionCouponCode(transaction.getCouponcode());

		// The purchase action and every product ride on a single screen-view hit.
		HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder().setProductAction(productAction);

		int totalProducts = orderInfo.getEcommerceTracking().getProduct().size();
		int index = 0;
		
		// These are parallel arrays with one slot per product in list order, filled for the
		// AppsFlyer purchase event.
		String [] items = new String[totalProducts];
		int[] quantity = new int[totalProducts];
		double[] price = new double[totalProducts];
		for (com.ixdetec.dhl.webservice.response.checkout.Product p : orderInfo.getEcommerceTracking().getProduct()) {

			builder.addProduct(new com.google.android.gms.analytics.ecommerce.Product().setId(p.getProductId())
					.setName(p.getProductName()).setPrice(p.getPrice())
					.setQuantity(p.getQuantity())
					);
			
			items[index] = p.getProductId();
			quantity[index] = p.getQuantity();
			price[index++] = p.getPrice();
		}
		
		float orderTotal = (float) transaction.getMfaOrderTotal();
		builder.setCustomDimension(MFAApplication.clientType, MFAApplication.platform);
		// Custom metric 1 carries the order total as a float, and the dimension index comes from
		// MFAApplication.clientType.
		builder.setCustomMetric(1, orderTotal);

		Tracker tracker = MFAApplication.getTracker(activity);
		// The screen name is set before sending, so the hit is attributed to the thank-you screen.
		tracker.setScreenName(getString(R.string.thank_you));
		
		tracker.send(builder.build());
		
		if (MFAApplication.appsFlyerEnabled) {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put(AFInAppEventParameterName.CONTENT_ID, items);
			eventValue.put(AFInAppEventParameterName.QUANTITY, quantity);
			eventValue.put(AFInAppEventParameterName.PRICE, price);
			// The currency is fixed rather than taken from the transaction.
			eventValue.put(AFInAppEventParameterName.CURRENCY,
					"USD");
	
			eventValue.put(AFInAppEventParameterName.REVENUE, transaction.getRevenue());
			eventValue.put(AFInAppEventParameterName.ORDER_ID, transaction.getTransactionId());
			eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, transaction.getAffiliation());
	
			AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, eventValue);
		}
		
	}
	
	private void openShopping(){
		
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// Flag 0 keeps the category filter entry and pops everything above it.
		fragmentManager.popBackStack(CategoryFilterFragment.class.getName(), 0);
	}
	
	private void sendCriteoConfirmation(OrderInfo orderInfo) {

		Transaction transaction = orderInfo.getEcommerceTracking().getTransaction();
		String orderId = transaction.getTransactionId();
		List<BasketProduct> products = new ArrayList<>();

		for (com.ixdetec.dhl.webservice.response.checkout.Product p : orderInfo.getEcommerceTracking()
				.getProduct()) {
			
			// Each line item becomes a basket product carrying its id, unit price and quantity.
			products.add(new BasketProduct(new com.criteo.events.product.Product(p.getProductId(), p.getPrice()),
					p.getQuantity()));
			
		}

		TransactionConfirmationEvent transactionConfirmationEvent = new TransactionConfirmationEvent(orderId, products);
		MFAApplication.getEventService().send(transactionConfirmationEvent);
	}
}
