/*
 * Shows an order review screen: it asks a web service for a cart summary, fills the fee, discount,
 * packaging and total rows from the reply, and leads on to checkout or back to cart editing.
 * fetchCartInfo builds the request parameters from static fields of MFAWebService, from AppPrefs
 * and from the expressChecked flag. executeRequest sends them with request type 1, and onResult
 * stores the returned ShoppingCartInfo in cartInfo before bindCartInfo and updateEligibleText
 * render it. When the view is recreated with cartInfo already set, onViewCreated binds the stored
 * info instead of fetching again. onCreateView must bind the view fields first, because every bind
 * step writes into them.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.webservice.response.DeliveryMethodResponse;
import com.ixdetec.dhl.webservice.response.checkout.ShoppingCartInfo;
import com.ixdetec.dhl.webservice.response.checkout.StrikePrice;
import com.ixdetec.dhl.webservice.response.model.ExpressFee;
import com.ixdetec.dhl.webservice.response.model.FetchShoppingCartInfoResponse;
import com.ixdetec.dhl.webservice.response.model.Instruction;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.FeeType;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import app.adapter.CartAdapter;
import app.cart.CartItem;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the tooltip buttons and as the response listener for the
 * cart info request.
 */
public class PurchaseSummaryFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    /**
     * Label and value views for each fee row. bindCartInfo fills them from the label and value
     * pairs of the cart info.
     */
    private TextView shippingPrice, shippingPriceLabel, productsTotal, productsTotalLabel, mfaFees,
            mfaFeesLabel, dutiesAndHandleFees, dutiesAndHandleFeesLabel, orderTotal,countryWiseOrderTotal;
    /**
     * Set only through newInstance. It is sent as "ischecked" Yes or No, and passed on to checkout
     * and to the cart edit screen.
     */
    private boolean expressChecked = false;
    private View productDiscountLayout, shipDiscountLayout, dutyDiscountLayout, mfaFeesDiscountLayout;
    private TextView productDiscountLabel, shipDiscountLabel,dutyDiscountLabel, mfaFeesDiscountLabel;
    private TextView productDiscountText, shipDiscountText,dutyDiscountText, mfaFeesDiscountText, eligibleText;
    private View expressFeeLayout;
    private TextView expressFeeLabel, expressFeeText,packagingLabel,packagingPrice;
    private View packagingLayout;
    /**
     * Stays null until the tooltip button is first tapped. onClick and refresh check isShowing
     * before they dismiss it.
     */
    private SimpleTooltip tooltip;
    private ImageButton shoeTooltipButton;
    /**
     * Set in bindCartInfo only when the packaging row is shown with a non-empty message.
     */
    private String shoeTooltipMessage;
    private View handleFeesLayout;
    /**
     * Stays null until a reply succeeds. The make payment button checks it before it opens
     * checkout.
     */
    private ShoppingCartInfo cartInfo;
    /**
     * Read from the fragment arguments in onCreateView and handed on to checkout and cart editing.
     */
    private Instruction instruction;

    /**
     * Returns true at the first cached item whose product note JSON has isfreeship set to false. A
     * missing key counts as free shipping, because the default is true. A note that is not valid
     * JSON is skipped after the trace print, so an empty cache gives false. Example: notes
     * {"isfreeship":true} then {"isfreeship":false} return true at the second item.
     */
    private boolean hasShippingCharge() {
        for (CartItem item : MFAWebService.cachedItems) {
            try {
                JSONObject jsonObject = new JSONObject(item.getProductNote());
                boolean isfreeship = jsonObject.optBoolean("isfreeship", true);
                if(!isfreeship)
                    return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Collects the cart ids of items that both support packaging and are checked, joined with a
     * comma and a space. For example, ids "12" and "15" give "12, 15", and no selection gives an
     * empty string. An item that throws is skipped.
     */
    private String getSelectedShoePackIds() {
        List<String> ids = new ArrayList<>();
        for (CartItem item : MFAWebService.cachedItems) {
            try {
                if (item.isPackagingSupported() && item.isChecked()) {
                    ids.add(item.getCartId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !ids.isEmpty() ? TextUtils.join(", ", ids) : "";
    }


    /**
     * Both "cartid" and "selcartid" carry the same stored cart ids. "selshoepackid" carries the
     * current packaging selection. The quantity is fixed at "1" and the payment method at
     * "webcard". The reply comes back through onResult.
     */
    private void fetchCartInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "fetchShoppingCartInfo");
        params.put("iToolShipId", MFAWebService.toolShipId);
        params.put("cartid", AppPrefs.getCartIds(activity));
        params.put("PaymentMethod", "webcard");
        params.put("shiptype", MFAWebService.shipType);
        params.put("isIOS", "No");
        params.put("ischecked", expressChecked ? "Yes" : "No");
        params.put("icustaddrId", MFAWebService.shippingAddressId);
        params.put("qty", "1");
        params.put("selcartid", AppPrefs.getCartIds(activity));
        params.put("selshoepackid", getSelectedShoePackIds());

        // executeRequest tags the request with type 1, the type that onResult checks for.
        executeRequest(params);
    }

    @Override
    public void onClick(View v) {
        // The tooltip button toggles: it closes the existing tooltip when tooltip.isShowing() holds,
        // and otherwise builds a new one anchored to the button.
        switch (v.getId()) {
            // A second tap on the button closes the open tooltip, so the button works as a toggle.
            case R.id.btn_shoe_tooltip:
                if (tooltip != null && tooltip.isShowing()) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                } else {
                    SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(activity);
                    tooltipBuilder.anchorView(v);

                    // Neither outside nor inside touches close it, so only the two buttons or
                    // refresh can dismiss it.
                    tooltipBuilder.dismissOnOutsideTouch(false);
                    tooltipBuilder.margin(5f);
                    tooltipBuilder.dismissOnInsideTouch(false);
                    tooltipBuilder.showArrow(true);

                    tooltipBuilder.backgroundColor(getResources().getColor(R.color.screen_background_color));
                    tooltipBuilder.text(shoeTooltipMessage);
                    tooltipBuilder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
                    tooltipBuilder.gravity(Gravity.TOP);
                    tooltip = tooltipBuilder.build();
                    tooltip.show();

                    // The close button is part of the tooltip's content view, so its listener can
                    // only be attached after build and show. Its click returns to this onClick
                    // under btn_close_dialog.
                    tooltip.findViewById(R.id.btn_close_dialog).setOnClickListener(this);
                }
                break;
            // Reached only after a tooltip has been built, since that is the only place this
            // listener is set.
            case R.id.btn_close_dialog:
                tooltip.dismiss();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as the back handler, so back presses reach refresh.
        activity.setBackHandler(this);
        View v = inflater.inflate(R.layout.total_purchase_prise, container, false);
        trackScreen(getString(R.string.review_purchase));
        v.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.review_purchase).toUpperCase(), v);
        setupDrawerButton(v);
        // This also binds shoeTooltipButton, which must be set before its listener is attached at
        // the end of this method.
        bindDiscountViews(v);
        eligibleText = v.findViewById(R.id.eligibleText);
        ListView listView = v
                .findViewById(R.id.listView_products_added_to_cart);
        TextView makePayment = v.findViewById(R.id.btn_make_payment);
        makePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cartInfo stays null until a reply succeeds, so a tap before that shows the
                // try-again dialog instead.
                if (cartInfo != null) {
                    // Checkout receives the express flag, the cart info, the shipping instruction
                    // and the packaging ids, recomputed at the time of the tap.
                    CheckoutFragment fragment = CheckoutFragment.newInstance(expressChecked,cartInfo,instruction,getSelectedShoePackIds());
                    activity.showFragment(fragment);
                } else {
                    AppUtils.showBackPressDialog(activity, getString(R.string.app_name), getString(R.string.oops_try_again), true);
                }
            }
        });

        // Captured as final so that the edit-cart listener reads the same bundle later.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            instruction = arguments.getParcelable(ShippingMethodFragment.shippingInstructionKey);
        }
        v.findViewById(R.id.btn_edit_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a CartEditFragment is still registered under its class name tag
                // and arguments exist. Otherwise the tap does nothing.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(CartEditFragment.class.getName());
                if (fragment != null) {
                    if (arguments != null) {
                        // Hands the delivery state from the arguments back to the cart edit
                        // screen. Flag 0 then pops down to that entry and keeps the entry itself.
                        DeliveryMethodResponse response = arguments.getParcelable(ShippingMethodFragment.responseKey);
                        int methodPosition = arguments.getInt(ShippingMethodFragment.methodPosKey);
                        int statePosition = arguments.getInt(ShippingMethodFragment.statePosKey);
                        int addressPosition = arguments.getInt(ShippingMethodFragment.addressPosKey);
                        String expressHeader = arguments.getString(ShippingMethodFragment.expressHeaderKey,"");
                        String title = arguments.getString(ShippingMethodFragment.expressTitleKey,"");
                        String message = arguments.getString(ShippingMethodFragment.expressMessageKey,"");
                        ((CartEditFragment) fragment).setDeliveryInfo(response, methodPosition, statePosition, addressPosition,
                                expressHeader,title,message,expressChecked,instruction);
                        activity.getSupportFragmentManager().popBackStackImmediate(CartEditFragment.class.getName(), 0);
                    }
                }

            }
        });

        CartAdapter adapter = new CartAdapter(activity, true, "", null, null);
        listView.setAdapter(adapter);
        shippingPrice = v.findViewById(R.id.txt_shipping_price);
        shippingPriceLabel = v.findViewById(R.id.txt_shipping_price_label);
        productsTotal = v.findViewById(R.id.txt_products_total);
        productsTotalLabel = v.findViewById(R.id.txt_products_total_label);
        mfaFees = v.findViewById(R.id.txt_mfa_fees);
        mfaFeesLabel = v.findViewById(R.id.txt_mfa_fees_label);
        dutiesAndHandleFees = v.findViewById(R.id.txt_duties_and_handle_fees);
        dutiesAndHandleFeesLabel = v.findViewById(R.id.txt_duties_and_handle_fees_label);
        orderTotal = v.findViewById(R.id.txt_order_total);
        countryWiseOrderTotal = v.findViewById(R.id.txt_order_total_contry_wise);
        handleFeesLayout = v.findViewById(R.id.rl_handle_fees);
        packagingLabel = v.findViewById(R.id.label_packaging);
        packagingPrice = v.findViewById(R.id.txt_packaging_price);
        packagingLayout = v.findViewById(R.id.rl_packaging);
        shoeTooltipButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cartInfo that already exists is rebound without a new request, for example when the
        // view is recreated from the back stack.
        if (cartInfo == null) fetchCartInfo();
        else {
            bindCartInfo(cartInfo);
            updateEligibleText();
        }
    }

    /**
     * Shown only when some cached item pays shipping. Otherwise it is made INVISIBLE, which keeps
     * its space in the layout. cartInfo must already be set.
     */
    private void updateEligibleText() {
        if (hasShippingCharge()){
            eligibleText.setVisibility(View.VISIBLE);
            eligibleText.setText(cartInfo.getEligibleText());
        }
        else
            eligibleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the flag directly on the new instance rather than through the arguments bundle.
     */
    public static PurchaseSummaryFragment newInstance(boolean expressChecked) {
        PurchaseSummaryFragment fragment = new PurchaseSummaryFragment();
        fragment.expressChecked = expressChecked;
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void bindCartInfo(ShoppingCartInfo cartInfo) {
        StrikePrice strikePrice = cartInfo.getStrikePrice();
        if (strikePrice != null) {
            if (FeeType.PRODUCT.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                productDiscountLayout.setVisibility(View.VISIBLE);
                productDiscountLabel.setText(strikePrice.getStrikeMessage());
                setStrikeText(strikePrice.getStrikeAmount(),productDiscountText);

            } else if (FeeType.SHIPPING.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                shipDiscountLayout.setVisibility(View.VISIBLE);
                shipDiscountLabel.setText(strikePrice.getStrikeMessage());
                setStrikeText(strikePrice.getStrikeAmount(),shipDiscountText);
            }else if (FeeType.SALESTAX.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                // The sales tax discount row appears only when the sales tax is non-empty and is
                // neither "$0.00" nor "0.00". This is the same test that hides the handling fee
                // row below.
                if (TextUtils.isEmpty(cartInfo.getSalesTax().getValue()) || cartInfo.getSalesTax().getValue().equals("$0.00")
                        || cartInfo.getSalesTax().getValue().equals("0.00")) {
                }else {
                    dutyDiscountLayout.setVisibility(View.VISIBLE);
                    dutyDiscountLabel.setText(strikePrice.getStrikeMessage());
                    setStrikeText(strikePrice.getStrikeAmount(), dutyDiscountText);
                }

            }else if (FeeType.MFAFEES.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                mfaFeesDiscountLayout.setVisibility(View.VISIBLE);
                mfaFeesDiscountLabel.setText(strikePrice.getStrikeMessage());
                setStrikeText(strikePrice.getStrikeAmount(),mfaFeesDiscountText);
            }
        }
        shippingPriceLabel.setText(cartInfo.getShipPrice().getLabel());
        shippingPrice.setText(cartInfo.getShipPrice().getValue());
        mfaFeesLabel.setText(cartInfo.getMfaFees().getLabel());
        mfaFees.setText(cartInfo.getMfaFees().getValue());
        // Only an empty value and the exact strings "$0.00" and "0.00" count as zero. Any other
        // text, such as "$1.50", shows the row with its label and value.
        if (TextUtils.isEmpty(cartInfo.getSalesTax().getValue()) || cartInfo.getSalesTax().getValue().equals("$0.00")
                || cartInfo.getSalesTax().getValue().equals("0.00")) {
            handleFeesLayout.setVisibility(View.GONE);
        }else{
            handleFeesLayout.setVisibility(View.VISIBLE);
            dutiesAndHandleFeesLabel.setText(cartInfo.getSalesTax().getLabel());
            dutiesAndHandleFees.setText(cartInfo.getSalesTax().getValue());
        }

        productsTotalLabel.setText(cartInfo.getProductTotal().getLabel());
        productsTotal.setText(cartInfo.getProductTotal().getValue());
        orderTotal.setText(cartInfo.getOrderTotal());

        cartInfo.getOrderTotal();
        // The country total is wrapped in parentheses, so "10.00" becomes "(10.00)". When it is
        // empty, the view keeps whatever text it had.
        if (!TextUtils.isEmpty(cartInfo.getCountryWiseOrderTotal()))
            countryWiseOrderTotal.setText("(" + cartInfo.getCountryWiseOrderTotal() + ")");


        // The express row is shown only when both the fee object and its fee string are non-null.
        // The express message becomes the row label.
        ExpressFee expressFee = cartInfo.getExpressFee();
        if (expressFee != null) {
            String label = expressFee.getExpressFee();
            if (label != null) {
                expressFeeLayout.setVisibility(View.VISIBLE);
                expressFeeLabel.setText(expressFee.getExpressMessage());
                expressFeeText.setText(label);
            }
        }

        // The packaging row uses the same zero test, plus a null check on the fee object itself.
        if (cartInfo.getShoePackingFee() != null &&
                !TextUtils.isEmpty(cartInfo.getShoePackingFee().getValue()) &&
                !cartInfo.getShoePackingFee().getValue().equals("$0.00") &&
                !cartInfo.getShoePackingFee().getValue().equals("0.00")) {
            packagingLayout.setVisibility(View.VISIBLE);
            packagingLabel.setText(cartInfo.getShoePackingFee().getLabel());
            packagingPrice.setText(cartInfo.getShoePackingFee().getValue());


            // The tooltip button is shown only alongside a visible packaging row with a non-empty
            // message.
            if (!TextUtils.isEmpty(cartInfo.getShoeTooltipMessage())) {
                shoeTooltipButton.setVisibility(View.VISIBLE);
                shoeTooltipMessage = cartInfo.getShoeTooltipMessage();
            } else {
                shoeTooltipButton.setVisibility(View.GONE);
            }

        } else {
            packagingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Request type 1 marks the cart info fetch, and onResult ignores replies of any other type.
     */
    private void executeRequest(HashMap<String, String> params) {
        WebServiceRequest request = new WebServiceRequest(activity, params, true, 1,
                FetchShoppingCartInfoResponse.class, this);
        request.execute();

    }

    @Override
    public void onResult(Object result, int requestType) {
        // Replies of any other type or result class are ignored.
        if (requestType == 1 && result instanceof FetchShoppingCartInfoResponse) {
            FetchShoppingCartInfoResponse response = (FetchShoppingCartInfoResponse) result;
            if (response.isSuccess()) {
                cartInfo = response.getShoppingcartinfo();


                // The "$" is removed and the text trimmed before parsing, so "$ 25.40" becomes
                // "25.40" and then 25.4. cartInfo is already stored at this point, even when the
                // total turns out to be zero.
                float orderTotal = AppPrefs.parseAmount(cartInfo.getOrderTotal().replace("$","").trim());
                // A zero total is treated as the server not responding. The method returns before
                // binding, and the dialog's button pops the back stack.
                if (orderTotal == 0f) {
                    AppUtils.showCancelableAlertDialog(getString(R.string.app_name), getString(R.string.msg_server_not_responding), activity, false,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    });


                    return;
                }

                // For a non-zero total, the rows are bound and the eligibility text is set, and
                // then the deminimus dialog opens, but only when the reply carries a note.
                bindCartInfo(cartInfo);
                updateEligibleText();
                if (!TextUtils.isEmpty(cartInfo.getDeminimusNote())){
                    // Show deminimus dialog
                    showDeminimusDialog(cartInfo);
                }
            } else {
                // On failure the server message is shown, and cartInfo keeps whatever value it had
                // before.
                AppUtils.showCustomDialog(activity, response.getMessage(), getString(R.string.ok), false, true);
            }

        }
    }

    /**
     * Setting the text as SPANNABLE makes getText return a Spannable, so the cast holds. The
     * strike covers the whole string, so "$5.00" gets a span from 0 to 5.
     */
    private void setStrikeText(String strikeAmount, TextView textView) {
        StrikethroughSpan span = new StrikethroughSpan();
        int endPoint = strikeAmount.length();
        textView.setText(strikeAmount, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(span, 0, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void refresh() {
        // With an open tooltip only tooltip.dismiss() runs, and the fragment manager call is skipped.
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
        } else {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Plain string results are not used, because the cart request delivers a typed object.
     */
    @Override
    public void onResult(String result, int requestType) {
    }

    /**
     * The note and the header are rendered as HTML, and the header falls back to the app name. The
     * server button texts replace the layout defaults only when non-empty. Continue pops back to
     * the ProductWebViewFragment entry, and the other button only closes the dialog. Back presses
     * and outside touches are disabled, so one of the two buttons must be used. An exception while
     * building is printed and no dialog appears.
     */
    protected void showDeminimusDialog(final ShoppingCartInfo info){
        try{
            View layout = LayoutInflater.from(activity).inflate(R.layout.deminimus_dialog, null);
            TextView message = layout.findViewById(R.id.txt_message);
            TextView tv_title = layout.findViewById(R.id.tv_title);
            message.setText(android.text.Html.fromHtml(info.getDeminimusNote()));

            final TextView otherBtn = layout.findViewById(R.id.btn_other);
            TextView cancelBtn = layout.findViewById(R.id.btn_cancel);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            final Dialog dialog = new Dialog(activity, R.style.dialog_tran);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialog_animation);
            dialog.setContentView(layout);

            if (!TextUtils.isEmpty(info.getContinueBtnTxt())){
                otherBtn.setText(info.getContinueBtnTxt());
            }
            if (!TextUtils.isEmpty(info.getIgnoreBtnTxt())){
                cancelBtn.setText(info.getIgnoreBtnTxt());
            }
            if (!TextUtils.isEmpty(info.getPopupHeader())){
                tv_title.setText(android.text.Html.fromHtml(info.getPopupHeader()));
            }else{
                tv_title.setText(android.text.Html.fromHtml(getString(R.string.app_name)));
            }


            otherBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.getSupportFragmentManager().popBackStackImmediate(ProductWebViewFragment.class.getName(),0);
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds the discount, express fee and tooltip button views. It must run before bindCartInfo
     * writes into them.
     */
    private void bindDiscountViews(View layout) {
        shipDiscountLayout = layout.findViewById(R.id.rl_ship_discount);
        productDiscountLayout = layout.findViewById(R.id.rl_product_discount);
        shipDiscountLabel = layout.findViewById(R.id.label_ship_discount);
        productDiscountLabel = layout.findViewById(R.id.label_product_discount);
        shipDiscountText = layout.findViewById(R.id.txt_ship_discount);
        productDiscountText = layout.findViewById(R.id.txt_products_discount);
        dutyDiscountText = layout.findViewById(R.id.txt_duty_discount);
        dutyDiscountLabel = layout.findViewById(R.id.label_duty_discount);
        mfaFeesDiscountText = layout.findViewById(R.id.txt_mfa_fees_discount);
        mfaFeesDiscountLabel = layout.findViewById(R.id.label_mfa_fees_discount);
        mfaFeesDiscountLayout = layout.findViewById(R.id.rl_mfa_fees_discount);
        dutyDiscountLayout = layout.findViewById(R.id.rl_duty_discount);

        expressFeeLayout = layout.findViewById(R.id.rl_express_fee);
        expressFeeLabel = layout.findViewById(R.id.label_express_fee);
        expressFeeText = layout.findViewById(R.id.txt_express_fee);
        shoeTooltipButton = layout.findViewById(R.id.btn_shoe_tooltip);
    }


}
