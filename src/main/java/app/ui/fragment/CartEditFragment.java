/*
 * Shows the user's cart, edits it through three web-service requests and passes saved delivery
 * choices on to checkout. loadCart sends the XML from setCartXml with request code 2, long press
 * sends a delete with code 1, and a quantity pick from the adapter's onIntPair callback sends an
 * edit with code 3. Each reply comes back through onResult, which branches on the code. A
 * successful load or delete goes through updateCartItems, which replaces the shared
 * MFAWebService.cachedItems that the row callbacks and tooltips then index into. setCartXml must
 * run before the view is created, because onViewCreated loads at once while no adapter exists.
 */
package app.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.CartSyncTask;
import com.ixdetec.dhl.apputil.OverWeightDialog;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.DeliveryMethodResponse;
import com.ixdetec.dhl.webservice.response.model.GetUpdatedCartAfterAddMultiResponse;
import com.ixdetec.dhl.webservice.response.model.Instruction;
import com.ixdetec.dhl.webservice.response.model.OverWeightItem;

import app.adapter.CartAdapter;
import app.cart.CartItem;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cart screen. It loads the cart from the XML it is given, lets the user delete items and change
 * quantities, and passes any saved delivery choices on to the shipping step. MFAWebService.cachedItems
 * is the shared list that the other handlers index into.
 */
public class CartEditFragment extends BaseFragment implements
    View.OnClickListener, AdapterView.OnItemLongClickListener, ResponseListener, AppPrefs.IntPairListener, AppPrefs.ViewIndexListener
{
    ListView cartList;
    /**
     * Created only after an accepted load response; onViewCreated reattaches it when the view is
     * rebuilt, so the cart is fetched again only while this is still null.
     */
    CartAdapter adapter;

    private DeliveryMethodResponse deliveryMethod;
    /**
     * Stays -1 until setDeliveryInfo stores real positions; checkout sends these positions only
     * when deliveryMethod is non-null.
     */
    private int methodPos = -1;
    private int statePos = -1;
    private int addressPos = -1;
    /**
     * Starts as an empty string rather than null, so checkout writes these keys even if
     * setDeliveryInfo never ran; passing null to setDeliveryInfo leaves the key out.
     */
    private String expressHeader = "";
    private String expressTitle = "";
    private String expressMessage = "";
    private boolean expressChecked = false;
    private Instruction instruction;

    /**
     * Values 1..n offered in the quantity dialog, rebuilt on each onIntPair; selectedQtyIndex
     * indexes this list and is not itself a quantity.
     */
    private ArrayList<Integer> quantityChoices;
    private int selectedQtyIndex = -1;
    /**
     * Index into MFAWebService.cachedItems of the row being edited; it is read again when the code
     * 3 reply arrives, so it must still point at the same item.
     */
    private int selectedItemIndex;

    /**
     * Built in onCreate, so it exists before any reply reaches hideProgressDialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from overWeightItem and handed to OverWeightDialog when the overweight message is
     * tapped.
     */
    private ArrayList<CartItem> overWeightProductInfo;
    private TextView overWeightView;
    /**
     * Kept on the fragment, so onViewCreated can redraw the overweight message after the view is
     * rebuilt without a new request.
     */
    private OverWeightItem overWeightItem;

    /**
     * Holds at most one tooltip; the packaging handlers and refresh use it to decide between
     * dismissing it and building a new one.
     */
    private SimpleTooltip tooltip;
    /**
     * Cart-wide text from the load reply, used by the txt_packaging click; row tooltips in
     * onViewIndex take their text from the cached item.
     */
    private String packagingMessageTooltip;

    /**
     * Must contain a <main>...</main> block; loadCart keeps only what lies between the tags.
     */
    private String cartXml = "";

    /**
     * Sets the XML before the fragment is shown, since onViewCreated calls loadCart as soon as the
     * view exists.
     */
    public static CartEditFragment newInstance(String cartXml)
    {
        CartEditFragment fragment =  new CartEditFragment();
        fragment.setCartXml(cartXml);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Needs the activity, so it is built here; with both cancel options off, back presses and
        // outside taps cannot close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.please_wait));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        // Registers this fragment with the activity as its back handler before inflating the
        // layout.
        activity.setBackHandler(this);
        View root = inflater.inflate(R.layout.fragment_cart, container, false);
        overWeightView = root.findViewById(R.id.tv_overweight_messsage);
        root.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitleText(getString(R.string.title_shopping_cart).toUpperCase(), view);
        setupDrawerButton(view);
        view.findViewById(R.id.btn_checkout).setOnClickListener(this);
        view.findViewById(R.id.btn_countinue).setOnClickListener(this);

        // overWeightItem survives from an earlier reply when the view is recreated, so the message
        // is redrawn the same way handleCartResponse draws it.
        if (overWeightItem != null) {
            overWeightView.setVisibility(View.VISIBLE);
            // Two spaces are appended so the last one can be replaced by the info icon while the
            // first keeps a gap; e.g. "Too heavy" becomes 11 characters and the span covers index
            // 10 to 11.
            String tempMessage = overWeightItem.getOverWeightMessage() + "  ";
            SpannableStringBuilder builder = new SpannableStringBuilder(tempMessage);
            builder.setSpan(
                new ImageSpan(activity, R.drawable.img_infobn),
                tempMessage.length() - 1,
                tempMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            overWeightView.setText(builder);
            overWeightProductInfo = overWeightItem.getOverWeightProductInfoList();
        }

        cartList = view.findViewById(R.id.cartList);
        cartList.setOnItemLongClickListener(this);
        overWeightView.setOnClickListener(this);

        // A kept adapter means the cart was already loaded, so it is reattached instead of sending
        // another request.
        if (adapter == null) {
            loadCart();
        } else {
            cartList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId()) {
            case R.id.tv_overweight_messsage:
                // Lists the products from the last overweight reply under that reply's title.
                OverWeightDialog dialog = new OverWeightDialog(
                    activity,
                    overWeightItem.getOverweightTitle(), overWeightProductInfo);
                dialog.show();
                break;

            case R.id.btn_checkout:
                // Test users skip the sync. Otherwise the current cache is handed to a new
                // single-thread executor, and the call does not wait for it. The executor is shut
                // down once the sync has run.
                if (!AppPrefs.isTestUser(activity.getApplicationContext())) {
                    ExecutorService syncExecutor = Executors.newSingleThreadExecutor();
                    syncExecutor.execute(new CartSyncTask(MFAWebService.cachedItems));
                    syncExecutor.shutdown();
                }
                // The four delivery values go in together or not at all, depending on whether
                // deliveryMethod is set.
                Bundle bundle = new Bundle();
                if (deliveryMethod != null) {
                    bundle.putParcelable(ShippingMethodFragment.responseKey, deliveryMethod);
                    bundle.putInt(ShippingMethodFragment.methodPosKey, methodPos);
                    bundle.putInt(ShippingMethodFragment.statePosKey, statePos);
                    bundle.putInt(ShippingMethodFragment.addressPosKey, addressPos);
                }
                if (instruction != null) {
                    bundle.putParcelable(ShippingMethodFragment.shippingInstructionKey, instruction);
                }
                if (expressHeader != null) {
                    bundle.putString(ShippingMethodFragment.expressHeaderKey, expressHeader);
                }
                if (expressTitle != null) {
                    bundle.putString(ShippingMethodFragment.expressTitleKey, expressTitle);
                }
                if (expressMessage != null) {
                    bundle.putString(ShippingMethodFragment.expressMessageKey, expressMessage);
                    // The checked flag is written only together with the message.
                    bundle.putBoolean(ShippingMethodFragment.expressCheckedKey, expressChecked);
                }

                ShippingMethodFragment frag = new ShippingMethodFragment();
                frag.setArguments(bundle);
                activity.showFragment(frag);
                break;

            case R.id.btn_countinue:
                // Returns to the previous screen; unlike checkout, this starts no sync.
                activity.getSupportFragmentManager().popBackStack();
                break;

            case R.id.txt_packaging:
                // Works as a toggle: a tooltip that is showing is dismissed, otherwise a new one
                // is anchored to the tapped view.
                if (tooltip != null && tooltip.isShowing()) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                } else {
                    SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(activity);
                    tooltipBuilder.anchorView(v);
                    tooltipBuilder.dismissOnOutsideTouch(false);
                    tooltipBuilder.margin(5.0F);
                    tooltipBuilder.dismissOnInsideTouch(false);
                    tooltipBuilder.showArrow(true);
                    tooltipBuilder.backgroundColor(getResources().getColor(R.color.screen_background_color));
                    tooltipBuilder.text(packagingMessageTooltip);
                    // The content layout supplies tv_tool_tip for the text and btn_close_dialog,
                    // which is wired back to this onClick once shown.
                    tooltipBuilder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
                    tooltipBuilder.gravity(Gravity.TOP);
                    tooltip = tooltipBuilder.build();
                    tooltip.show();
                    // Looked up only after show, and its clicks come back to the btn_close_dialog
                    // case below.
                    tooltip.findViewById(R.id.btn_close_dialog).setOnClickListener(this);
                }
                break;

            case R.id.btn_close_dialog:
                // Only the close button of a built tooltip gets this listener, so tooltip is set
                // when this runs.
                tooltip.dismiss();
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.trackScreen(getString(R.string.title_shopping_cart));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void confirmDelete(final String cartId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getString(R.string.title_delete_item));
        builder.setMessage(this.getString(R.string.delete_message));
        builder.setPositiveButton(this.getString(R.string.yes),
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("module", "DeleteCartProduct");
                    params.put("UserId", AppPrefs.getUserId(CartEditFragment.this.getActivity()));
                    params.put("cartid", cartId);
                    // Code 1 makes onResult treat the reply as the cart after the deletion.
                    new WebServiceRequest(activity, params, true,
                        1, GetUpdatedCartAfterAddMultiResponse.class, CartEditFragment.this).execute();
                }
            });
        builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        final AlertDialog dailog = builder.create();
        dailog.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Deletes by the row's cart id, not its list position; returning true consumes the long
        // press so no ordinary item click follows.
        confirmDelete(adapter.getItem(position).getCartId());
        return true;
    }

    private void hideProgressDialog()
    {
        // Dismisses only a dialog that is showing while the activity is still running;
        // getActivity() must be non-null here, because the check dereferences it.
        if (progressDialog != null
            && progressDialog.isShowing()
            && !this
            .getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Marks each cached item that supports packaging as checked; other items keep the flag they
     * already had.
     */
    private void refreshSelections()
    {
        for (CartItem item : MFAWebService.cachedItems) {

            if (item.isPackagingSupported()) {
                item.setChecked(true);
            }
        }
    }

    private void loadCart()
    {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("module", "getUpdatedCartAfterAddMulti");
            params.put("shiping_info", "yes");
            // Keeps the text between the first <main> and the next </main>:
            // "<main><p>1</p></main>" gives "<p>1</p>". With no <main> tag, index 1 throws and the
            // catch shows the retry dialog.
            String xmlParams = cartXml.split("<main>")[1].split("</main>")[0];

            String multiProducts = "<?xml version='1.0' encoding='utf-8'?><main>" +
                xmlParams;
            // The user id is added inside <main>, after the cart content, before the tag is
            // closed.
            multiProducts += "<userid>" + AppPrefs.getUserId(activity) + "</userid>" + "</main>";
            // Escaped angle brackets become literal ones before sending; other entities are left
            // as they are.
            multiProducts = multiProducts.replace("&lt;", "<");
            multiProducts = multiProducts.replace("&gt;", ">");
            params.put("multi_prod_data", multiProducts.trim());

            // Code 2 sends the reply through onResult to handleCartResponse.
            new WebServiceRequest(activity, params, true,
                2, GetUpdatedCartAfterAddMultiResponse.class, this).execute();
        } catch (Exception e) {
            AppUtils.showBackPressDialog(activity, getString(R.string.app_name), getString(R.string.oops_try_again), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected boolean updateCartItems(ArrayList<CartItem> cartItems)
    {
        // A null or empty list empties the cart through showEmptyCart and returns false, so
        // callers leave the adapter untouched.
        if (cartItems != null && !cartItems.isEmpty()) {
            // If the total quantity is over AppPrefs.maxItemCanPurchase, the alert is shown and false
            // is returned. The cache and the saved cart ids are then left unchanged.
            if (AppUtils.getCartQuantity(cartItems) > AppPrefs.maxItemCanPurchase) {
                AppUtils.showAlertDialog(getString(R.string.title_alert), getString(R.string.msg_cart_limit_ad, String.valueOf(AppPrefs.maxItemCanPurchase)), activity, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Confirming the alert leaves the cart screen.
                        activity.getSupportFragmentManager().popBackStack();
                    }
                });
                return false;
            }
            // The result of joinItems is saved as the cart ids before the shared cache is
            // replaced.
            String id = joinItems(cartItems);
            AppPrefs.setCartIds(activity, id);
            // A new list is assigned, so any holder of the old cachedItems reference keeps the old
            // contents; refreshSelections then works on the new one.
            MFAWebService.cachedItems = new ArrayList<CartItem>(cartItems);
            refreshSelections();
            return true;
        } else {
            showEmptyCart();
        }
        return false;
    }

    private void showEmptyCart()
    {
        // Clears the stored ids and empties the shared cache in place, then redraws any existing
        // adapter before the dialog appears.
        AppPrefs.setCartIds(activity, "");
        MFAWebService.cachedItems.clear();
        if(adapter != null)
            adapter.notifyDataSetChanged();
        showEmptyCartDialog(getString(R.string.cart_empty));
    }

    private void handleCartResponse(Object response)
    {
        hideProgressDialog();
        GetUpdatedCartAfterAddMultiResponse cartResponse = (GetUpdatedCartAfterAddMultiResponse) response;
        // Read before the success check, so the tooltip text is updated even when the reply
        // reports failure.
        packagingMessageTooltip = cartResponse.getPackagingMessageTooltip();
        if (cartResponse.isSuccess()) {
            ArrayList<CartItem> cartItems = cartResponse.getProductInfoList();

            // Overwritten on every successful reply, null included; the view changes only when an
            // item is present.
            overWeightItem = cartResponse.getOverWeightItem();
            if (overWeightItem != null) {
                overWeightView.setVisibility(View.VISIBLE);
                String temp = overWeightItem.getOverWeightMessage() + "  ";
                SpannableStringBuilder builder = new SpannableStringBuilder(temp);
                builder.setSpan(
                    new ImageSpan(activity, R.drawable.img_infobn),
                    temp.length() - 1,
                    temp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                overWeightView.setText(builder);
                overWeightProductInfo = overWeightItem.getOverWeightProductInfoList();
            }

            // A new adapter is created and attached only when updateCartItems accepted the list.
            if (updateCartItems(cartItems)) {
                adapter = new CartAdapter(activity, false, cartResponse.getPackagingMessage(), CartEditFragment.this, this);
                cartList.setAdapter(adapter);
            }

        } else {
            // When shipping is not allowed, the country id from the reply is stored first; both
            // branches show the server's message in the empty-cart dialog.
            if (cartResponse.isShippingNotAllow()) {
                AppPrefs.setUserCountryId(activity, cartResponse.getCountryId(), true);
                showEmptyCartDialog(cartResponse.getMessage());
            } else {
                showEmptyCartDialog(cartResponse.getMessage());
            }
        }
    }

    public void setCartXml(String cartXML)
    {
        this.cartXml = cartXML;
    }

    /**
     * Sends the new quantity as text with code 3; the cache changes only when onResult sees
     * success.
     */
    private void editQuantity(String cartId, String quantity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "EditCartProductQty");
        params.put("cartid", cartId);
        params.put("UserId", AppPrefs.getUserId(getActivity()));
        params.put("qty", quantity);
        new WebServiceRequest(activity, params, true,
            3, GetUpdatedCartAfterAddMultiResponse.class,
            this).execute();
    }

    /**
     * Stores the choices from the shipping step so that checkout can reopen it with them.
     * methodPos, statePos and addressPos go to the method, state and address position keys.
     */
    public void setDeliveryInfo(
        DeliveryMethodResponse deliveryMethod,
        int methodPos,
        int statePos,
        int addressPos, String expressHeader, String expressTitle, String expressMessage, boolean expressChecked, Instruction instruction)
    {
        this.deliveryMethod = deliveryMethod;
        this.methodPos = methodPos;
        this.statePos = statePos;
        this.addressPos = addressPos;
        this.expressHeader = expressHeader;
        this.expressTitle = expressTitle;
        this.expressMessage = expressMessage;
        this.expressChecked = expressChecked;
        this.instruction = instruction;
    }

    /**
     * String results are ignored; every request in this class asks for a
     * GetUpdatedCartAfterAddMultiResponse.
     */
    @Override
    public void onResult(String result, int resultCode)
    {
    }

    // Request codes: 1 delete item, 2 load cart, 3 edit quantity
    @Override
    public void onResult(Object result, int resultCode)
    {
        // After a delete, a failed reply empties the cart here; a success redraws the existing
        // adapter only when the new list is accepted.
        if (resultCode == 1) {
            GetUpdatedCartAfterAddMultiResponse cartResponse =
                (GetUpdatedCartAfterAddMultiResponse) result;
            if (cartResponse.isSuccess()) {
                if (updateCartItems(cartResponse.getProductInfoList())) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                showEmptyCart();
            }
        } else if (resultCode == 2) {
            // A result of any other type is ignored, so nothing is shown.
            if (result instanceof GetUpdatedCartAfterAddMultiResponse) {
                handleCartResponse(result);
            }
        } else if (resultCode == 3) {

            if (result instanceof GetUpdatedCartAfterAddMultiResponse) {
                GetUpdatedCartAfterAddMultiResponse cartResponse =
                    (GetUpdatedCartAfterAddMultiResponse) result;
                if (cartResponse.isSuccess()) {
                    // Stores the chosen value, not its index, in the item's position: since the
                    // choices are 1..n, index 2 stores 3.
                    MFAWebService.cachedItems.get(selectedItemIndex).setPosition(
                        quantityChoices.get(selectedQtyIndex));
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showBackPressDialog(activity, getString(R.string.app_name), cartResponse.getMessage(), false);
                }
            }
        }
    }

    @Override
    public void onIntPair(int selectedIndex, int quantity)
    {
        // A negative position means no quantity was stored yet, so the passed quantity is used;
        // otherwise the stored one. Either way the index is the quantity minus one, e.g. 3
        // preselects index 2.
        if (MFAWebService.cachedItems.get(selectedIndex).getPosition() < 0) {
            selectedQtyIndex = quantity - 1;
        } else {
            selectedQtyIndex =
                MFAWebService.cachedItems.get(selectedIndex).getPosition() - 1;
        }
        selectedItemIndex = selectedIndex;
        quantityChoices = new ArrayList<Integer>();
        // At least five choices are offered: quantity 3 gives 1..5, while quantity 8 gives 1..8.
        int qty = quantity < 5 ? 5 : quantity;
        for (int i = 1; i <= qty; i++) {
            quantityChoices.add(i);
        }
        showSingleChoiceDialog(quantityChangeListener, quantityChoices, selectedQtyIndex);
    }

    /**
     * Shows items as a single-choice list with position preselected; picking a row closes the
     * dialog and then forwards the click to listener.
     */
    private void showSingleChoiceDialog(
        final DialogInterface.OnClickListener listener,
        final List<?> items,
        int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final Context context = getActivity();
        builder.setSingleChoiceItems(
            new ArrayAdapter(
                context,
                R.layout.alert_dialog_single_choice_list_item, items),
            position,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Dismissal comes first, so the listener can go on to start a request.
                    listener.onClick(dialog, which);
                }
            });
        builder.show();
    }

    /**
     * Sends a request only when the picked value differs from the current one; selectedQtyIndex
     * moves first so the code 3 reply stores the new value.
     */
    DialogInterface.OnClickListener
        quantityChangeListener = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            CartItem item = MFAWebService.cachedItems.get(selectedItemIndex);
            if (quantityChoices.get(selectedQtyIndex) != quantityChoices.get(which)) {
                selectedQtyIndex = which;
                CartEditFragment.this.editQuantity(
                    item.getCartId(),
                    String.valueOf(quantityChoices.get(selectedQtyIndex))
                );
            }

        }
    };

    @Override
    public void refresh()
    {
        // A tooltip that is showing is closed instead; the back stack is popped only when no
        // tooltip is showing.
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
        } else {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewIndex(View view, int position)
    {
        // Same toggle as the txt_packaging click, but the text comes from the cached item, so
        // position must be a valid index into MFAWebService.cachedItems.
        if (tooltip != null && tooltip.isShowing()) {
            if (tooltip.isShowing()) {
                tooltip.dismiss();
            }
        } else {
            SimpleTooltip.Builder tooltipBuilder = new SimpleTooltip.Builder(activity);
            tooltipBuilder.anchorView(view);
            tooltipBuilder.dismissOnOutsideTouch(false);
            tooltipBuilder.margin(5.0F);
            tooltipBuilder.dismissOnInsideTouch(false);
            tooltipBuilder.showArrow(true);
            tooltipBuilder.backgroundColor(getResources().getColor(R.color.screen_background_color));
            tooltipBuilder.text(MFAWebService.cachedItems.get(position).getPackagingMessageTooltip());
            tooltipBuilder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
            tooltipBuilder.gravity(Gravity.TOP);
            tooltip = tooltipBuilder.build();
            tooltip.show();
            tooltip.findViewById(R.id.btn_close_dialog).setOnClickListener(this);
        }
    }
}
