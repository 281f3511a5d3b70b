/*
 * Runs a checkout screen: it loads the user's wallet balance and the available payment methods,
 * donations and insurance, lets the user pick a payment method, a partial-payment method, a
 * donation, insurance and a promo code, keeps the payable total on screen, and places the order.
 * Every server call names this fragment as listener with an action id, and the two onResult
 * overloads dispatch on that id: 1 user info, 2 payment methods, 3 promo, 4 order creation, 5
 * PayPal client token, 6 PayPal capture. Loading chains 1 into 2, and placing an order runs 4,
 * which ends in a confirmation screen, a payment web page or, for flagged PayPal orders, 5
 * followed by a Braintree one-time payment whose outcome is reported by 6. Totals are recomputed
 * through refreshTotals, refreshPartialPayment and updateTotalsDisplay from shared fields
 * (selected methods, donation, promoCode, walletBalance, insurance checkbox), so a change to any
 * of them must be followed by a refresh.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.databinding2.FormScreenBinding;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.google.gson.Gson;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.apputil.DiscountType;
import com.ixdetec.dhl.apputil.Status;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.model.PaypalResponse;
import com.ixdetec.dhl.webservice.response.checkout.CreatePickupOrderEncResponse;
import com.ixdetec.dhl.webservice.response.checkout.OrderInfo;
import com.ixdetec.dhl.webservice.response.checkout.PaymentMethodsAndDonationResponse;
import com.ixdetec.dhl.webservice.response.checkout.ShoppingCartInfo;
import com.ixdetec.dhl.webservice.response.model.Donation;
import com.ixdetec.dhl.webservice.response.model.FetchUserInformationResponse;
import com.ixdetec.dhl.webservice.response.model.Instruction;
import com.ixdetec.dhl.webservice.response.model.Insurance;
import com.ixdetec.dhl.webservice.response.model.PaymentMethod;
import com.ixdetec.dhl.webservice.response.model.PaypalClientTokenResponse;
import com.ixdetec.dhl.webservice.response.model.PaypalShippingAddress;
import com.ixdetec.dhl.webservice.response.model.PromoCodeResponse;
import com.ixdetec.dhl.webservice.response.model.TransactionCharge;
import com.ixdetec.dhl.webservice.response.model.UserInfo;
import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Receives server replies through ResponseListener: onResult(Object, int) gets parsed responses
 * and onResult(String, int) gets plain string replies, both keyed by the action id given when the
 * request was made. It is also the click listener for the buttons and checkboxes wired in
 * onViewCreated and for the donation link text.
 */
public class CheckoutFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * Bundle key under which openOrderConfirmation passes the OrderInfo parcelable to
     * ThankYouFragment.
     */
    public static String RESPONSE_KEY = "response";

    private FormScreenBinding binding;
    /**
     * Cart given to newInstance; supplies the subtotal, the handling fee and the
     * transaction-charge cap used by chargeAmount.
     */
    private ShoppingCartInfo cartInfo;
    /**
     * Optional; when non-null its instruction id is sent with the order.
     */
    private Instruction instruction;
    private Donation selectedDonation;
    /**
     * Filled from the action 2 reply; each entry's key is used as the donation amount.
     */
    private List<Donation> donations;
    private String shoePackId;
    /**
     * Sorted by id in action 2; partialPaymentMethods is the subset whose partial-payment flag
     * equals 1, kept in the same order.
     */
    private List<PaymentMethod> paymentMethods;
    private List<PaymentMethod> partialPaymentMethods;
    /**
     * selectedPaymentMethod is set once methods load and the total and order code read it after
     * that; refreshPartialPayment keeps partialPaymentMethod null unless key "webcard" is selected
     * and the wallet balance falls short of the total.
     */
    private PaymentMethod selectedPaymentMethod, partialPaymentMethod;
    /**
     * Sent as "Yes" or "No" in the ischecked parameter of the promo and order requests.
     */
    private boolean expressChecked = false;
    /**
     * Promo reply that succeeded, or null when no promo applies; while it is set the apply button
     * acts as a clear button.
     */
    private PromoCodeResponse promoCode;
    private Insurance insurance;
    private String donationUrl;
    private ProgressDialog progressDialog;
    /**
     * Parsed from AppPrefs after action 1 and compared with the payable total to decide on partial
     * payment.
     */
    private double walletBalance;
    /**
     * Order reply from action 4, kept so the PayPal checkout and the later capture request can
     * read its amount, currency, merchant name, address and order id.
     */
    private CreatePickupOrderEncResponse pickupOrderResponse;
    private BraintreeFragment braintreeClient;
    /**
     * True while an applied promo reports a grand total of zero; such an order skips the payment
     * step in action 4.
     */
    private boolean zeroTotalPromo = false;

    /**
     * Stores the arguments straight into fields; onViewCreated shows an error dialog and stops if
     * cartInfo is null or has no order total.
     */
    public static CheckoutFragment newInstance(boolean expressChecked, ShoppingCartInfo info, Instruction instruction, String shoePackId) {
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.expressChecked = expressChecked;
        fragment.cartInfo = info;
        fragment.instruction = instruction;
        fragment.shoePackId = shoePackId;
        return fragment;
    }

    /**
     * Shows the blocking dialog and requests user info as action 1; the dialog stays up through
     * the chained payment-method request and is hidden in action 2.
     */
    private void fetchUserInfo() {
        showProgressDialog();
        MFAWebService.fetchUserInformationWithCallback(activity, 1, false,
                this);
    }

    /**
     * Zero when no donation is chosen; otherwise the donation's key is taken as its amount.
     */
    private double donationAmount() {
        return selectedDonation == null ? 0 : selectedDonation.getKey();
    }


    /**
     * Counts the insurance price only while the checkbox is ticked; insurance comes from the
     * action 2 reply.
     */
    private double insuranceAmount() {
        return binding.insuranceCheckbox.isChecked() ? insurance.getPrice() : 0;
    }

    /**
     * Payable amount before any transaction charge: subtotal without handling, plus handling,
     * donation and insurance, minus the promo discount. Example: 50 + 5 + 2 + 3 - 10 = 50.
     */
    private double orderTotal() {
        return cartInfo.getOrderTotalWithoutHandling() + cartInfo.getHandlingFee() + donationAmount() + insuranceAmount() - promoDiscount();
    }

    /**
     * Zero when no promo is applied, so orderTotal needs no null check.
     */
    private double promoDiscount() {
        return promoCode == null ? 0 : promoCode.getDiscount();
    }


    /**
     * Handles a pick in the payment-method chooser, where which indexes paymentMethods. An
     * inactive method only shows its message and is not selected, and picking the already selected
     * key does nothing, so an applied promo is not dropped by selectPaymentMethod.
     */
    DialogInterface.OnClickListener paymentModeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            PaymentMethod method = paymentMethods.get(which);
            if (Status.INACTIVE.getLabel().equalsIgnoreCase(method.getPaymentStatus())) {
                AppUtils.showBackPressDialog(activity, getString(R.string.app_name), method.getPaymentMessage(), false);
            } else if (!method.getKey().equals(selectedPaymentMethod.getKey())) {
                selectPaymentMethod(method);
            }

        }
    };

    /**
     * Stores the chosen partial method and redraws the totals so that its own transaction charge
     * and conversion settings apply.
     */
    DialogInterface.OnClickListener partialPaymentListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            partialPaymentMethod = partialPaymentMethods.get(which);
            binding.partialPaymentButton.setText(partialPaymentMethod.getValue());
            updateTotalsDisplay();
        }
    };

    /**
     * which indexes donations, the same list the chooser was built from.
     */
    DialogInterface.OnClickListener donationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Donation donation = donations.get(which);
            selectDonation(donation);
        }
    };

    /**
     * The coupon box follows the method's hide flag and the balance text is shown only for key
     * "webcard". The promo is cleared because applyPromo sent the previous method's key with the
     * coupon; clearPromo ends by recomputing all totals, so no separate refresh is needed here.
     */
    private void selectPaymentMethod(PaymentMethod method) {
        selectedPaymentMethod = method;
        if (selectedPaymentMethod.isHideCouponBox()) {
            binding.couponCodeLayout.setVisibility(View.GONE);
        } else {
            binding.couponCodeLayout.setVisibility(View.VISIBLE);
        }
        if (!selectedPaymentMethod.getKey().equalsIgnoreCase("webcard")) {
            binding.yourBalanceText.setVisibility(View.GONE);
        } else {
            binding.yourBalanceText.setVisibility(View.VISIBLE);
        }
        binding.paymentModeButton.setText(selectedPaymentMethod.getValue());
        clearPromo();
    }

    /**
     * Shows the amount on both the chooser button and the summary row, then recomputes totals.
     */
    private void selectDonation(Donation donation) {
        selectedDonation = donation;
        String text = "$" + AppPrefs.formatThousands(selectedDonation.getKey());
        binding.donationAmountButton.setText(text);
        binding.donationAmountText.setText(text);
        binding.donationLayout.setVisibility(View.VISIBLE);
        refreshTotals();
    }


    /**
     * Writes orderTotal() into the final amount only when a donation, promo discount or ticked
     * insurance changes it, then hands on to refreshPartialPayment, which, unless a zero-total
     * promo applies, rewrites that text through updateTotalsDisplay with the transaction charge
     * included.
     */
    private void refreshTotals() {
        if (donationAmount() == 0 && promoDiscount() == 0 && !binding.insuranceCheckbox.isChecked()) {
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
        } else {
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
            String value = "$" + AppPrefs.formatThousands(orderTotal());

            binding.finalAmountToPayText.setText(value);

        }

        refreshPartialPayment();

    }

    /**
     * Computes the amount actually charged: orderTotal() plus the transaction charge of the
     * partial method if one is set, otherwise of the main method, and shows it in dollars or with
     * a converted amount. Example: total 50 with a 3% charge plus 0.30 gives 1.80, so 51.80 is
     * shown.
     */
    @SuppressLint("SetTextI18n")
    private void updateTotalsDisplay() {
        boolean showConversion;
        double total = orderTotal();
        double charge, conversionRate, totalPay;
        String currencyCode, currencyLabel;

        // With a partial method the wallet pays what it holds and this method pays the rest
        // including its own charge, replacing the figure refreshPartialPayment wrote. Example:
        // 51.80 minus a balance of 20 shows 31.80.
        if (partialPaymentMethod != null) {
            charge = chargeAmount(partialPaymentMethod.getTransactionCharges(), total);
            totalPay = total + charge;
            showConversion = partialPaymentMethod.isShowConversion();
            conversionRate = partialPaymentMethod.getConversionRateData();
            currencyCode = partialPaymentMethod.getConversionCurrency();
            currencyLabel = partialPaymentMethod.getConversionCurrencyLabel();

            double rest = totalPay - walletBalance;
            String text = "$" + AppPrefs.formatThousands(rest);
            binding.otherPaymentAmountText.setText(text);
        } else {
            charge = chargeAmount(selectedPaymentMethod.getTransactionCharges(), total);
            totalPay = total + charge;
            conversionRate = selectedPaymentMethod.getConversionRateData();
            showConversion = selectedPaymentMethod.isShowConversion();
            currencyCode = selectedPaymentMethod.getConversionCurrency();
            currencyLabel = selectedPaymentMethod.getConversionCurrencyLabel();
        }

        // The transaction row is hidden, while the handling row shows charge plus handling fee,
        // e.g. 1.80 + 5 = 6.80.
        binding.transactionLayout.setVisibility(View.GONE);
        binding.finalAmountLayout.setVisibility(View.VISIBLE);
        binding.transactionChargeText.setText("$" + AppPrefs.formatThousands(charge));
        binding.handlingChargeText.setText("$" + AppPrefs.formatThousands(charge + cartInfo.getHandlingFee()));


        // totalPay is passed through AppPrefs.formatDecimal2 and parsed back to a number before it
        // is multiplied by the method's rate; formatConversionHtml then joins the dollar figure
        // and the converted whole number with its currency code. Example: 51.80 at rate 2 gives
        // 103.6, which formatWholeNumber formats.
        if (showConversion) {
            binding.conversionRateText.setVisibility(View.VISIBLE);
            binding.conversionRateText.setText(currencyLabel);

            double convertedValue = Double.valueOf(AppPrefs.formatDecimal2(totalPay)) * conversionRate;
            String formattedValue = AppPrefs.formatThousands(totalPay);
            String value = formatConversionHtml(formattedValue, AppPrefs.formatWholeNumber(convertedValue), currencyCode);
            binding.finalAmountToPayText.setText(Html.fromHtml(value));

        } else {
            binding.conversionRateText.setVisibility(View.GONE);
            binding.finalAmountToPayText.setText("$" + AppPrefs.formatThousands(totalPay));
        }
    }

    /**
     * Builds the donation message with an anchor to donationUrl; LinkMovementMethod makes the
     * anchor tappable. The donation area is hidden when AppPrefs.isDonationStatus returns false.
     */
    private void setupDonationLink() {
        if (AppPrefs.isDonationStatus(activity)) {
            String content = activity.getString(R.string.msg_donation)
                    + "<a href=" + donationUrl + ">" + getString(R.string.learn_more) + "</a>";
            binding.donationUrlText.setText(AppUtils.toSpanned(content));
            binding.donationUrlText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.donationUrlText.setOnClickListener(this);

            binding.donationView.setVisibility(View.VISIBLE);
            binding.donationUrlText.setVisibility(View.VISIBLE);
        } else {
            binding.donationView.setVisibility(View.GONE);
            binding.donationUrlText.setVisibility(View.GONE);
        }
    }


    /**
     * Decides whether the wallet (key "webcard") covers the order. Partial payment is offered only
     * when webcard is selected, at least one partial method exists and the balance is non-zero;
     * the amount needed is orderTotal() plus the webcard method's charge.
     */
    private void refreshPartialPayment() {
        boolean isVisible = false;
        String message;
        if (selectedPaymentMethod.getKey().equalsIgnoreCase("webcard") && !partialPaymentMethods.isEmpty() && walletBalance != 0) {
            double orderTotal = orderTotal();
            double charge = chargeAmount(selectedPaymentMethod.getTransactionCharges(), orderTotal());
            double totalAmount = orderTotal() + charge;

            // Short balance: default to the first partial method unless one was already picked,
            // show the wallet share as a negative amount and the remainder. Example: total 50,
            // balance 20 gives -$20 and $30; updateTotalsDisplay later replaces the remainder with
            // the partial method's figure.
            if (walletBalance < totalAmount) {
                if (partialPaymentMethod == null) {
                    partialPaymentMethod = partialPaymentMethods.get(0);
                }
                binding.partialPaymentButton.setText(partialPaymentMethod.getValue());
                message = getString(R.string.balance_insuff_msg_ad, AppPrefs.formatThousands(walletBalance));
                isVisible = true;
                String leftAmt = "-$" + AppPrefs.formatThousands(walletBalance);
                String restAmt = "$" + AppPrefs.formatThousands(orderTotal - walletBalance);
                binding.webcardAmountText.setText(leftAmt);
                binding.otherPaymentAmountText.setText(restAmt);
            } else {
                message = getString(R.string.balance_suff_msg_ad, AppPrefs.formatThousands(walletBalance));
                partialPaymentMethod = null;
            }
            styleButton(binding.partialPaymentButton, partialPaymentMethods);
            binding.yourBalanceText.setText(message);
            binding.yourBalanceText.setVisibility(View.VISIBLE);
        } else {
            partialPaymentMethod = null;
            if (selectedPaymentMethod.getKey().equalsIgnoreCase("webcard")) {
                binding.yourBalanceText.setVisibility(View.VISIBLE);
                binding.yourBalanceText.setText(getString(R.string.balance_suff_msg_ad, AppPrefs.formatThousands(walletBalance)));

            } else {
                binding.yourBalanceText.setVisibility(View.GONE);

            }
        }

        // The partial button and the split-amount rows appear together, only in the short-balance
        // case.
        binding.partialPaymentButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.partialPriceLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // A promo with a grand total of zero hides the charge, conversion and handling rows and
        // leaves the final amount text untouched here; in every other case the charged total is
        // redrawn.
        if (promoCode != null) {
            if (promoCode.getGradTotal() != 0) {
                updateTotalsDisplay();
            } else {
                binding.transactionLayout.setVisibility(View.GONE);
                binding.conversionRateText.setVisibility(View.GONE);
                binding.handlingLayout.setVisibility(View.GONE);
            }
        } else {
            updateTotalsDisplay();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates through data binding; binding must exist before any reply handler or refresh method
     * runs, since they all write through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        activity.setBackHandler(null);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mfa_checkout, container, false);
        return binding.getRoot();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title, screen tracking, drawer and home button before the cart is validated.
        setTitleText(getString(R.string.dhl_eShop_checkout), view);
        trackScreen(getString(R.string.dhl_eShop_checkout));
        setupDrawerButton(view);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        // Without a cart or its order total nothing can be priced, so a dialog sends the user back
        // and no listeners or requests are set up.
        if (cartInfo == null || TextUtils.isEmpty(cartInfo.getOrderTotal())) {
            AppUtils.showBackPressDialog(activity, getString(R.string.app_name), getString(R.string.oops_try_again), true);
            return;
        }
        // Shows the subtotal without handling; the handling fee appears in the handling row with
        // the transaction charge.
        String text = "$" + AppPrefs.formatThousands(cartInfo.getOrderTotalWithoutHandling());
        binding.orderTotalText.setText(text);
        binding.paymentModeButton.setOnClickListener(this);
        binding.partialPaymentButton.setOnClickListener(this);
        binding.donationCheckbox.setOnClickListener(this);
        binding.donationAmountButton.setOnClickListener(this);
        binding.applyPromoCodeButton.setOnClickListener(this);
        binding.placeOrderButton.setOnClickListener(this);
        binding.insuranceCheckbox.setOnClickListener(this);
        // Starts the load chain: action 1, whose reply then requests action 2.
        fetchUserInfo();
    }

    /**
     * Dispatches typed replies by action id; most cases first undo the waiting state their request
     * set, either the progress dialog or a disabled button.
     */
    @Override
    public void onResult(Object result, int actionId) {
        switch (actionId) {
            // User info: the balance is stored in AppPrefs on success, and on failure an alert
            // pops back to the CategoryFilterFragment entry. In both cases the balance is then
            // read back from AppPrefs, so whatever value it holds is used, and payment methods are
            // requested; exceptions from the cast are only printed.
            case 1: {
                try {
                    FetchUserInformationResponse fetchUserResponse = (FetchUserInformationResponse) result;

                    if (fetchUserResponse.isSuccess()) {
                        UserInfo userInfo = fetchUserResponse.getUserInfo();
                        AppPrefs.setBalance(activity, userInfo.getBalance());
                    } else {
                        AppUtils.showAlertDialog("", fetchUserResponse.getMessage(), activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                walletBalance = Double.parseDouble(AppPrefs.getBalance(activity));

                fetchPaymentMethods();
            }

            break;
            case 2:
                // Ends the dialog shown in fetchUserInfo, which stayed up through action 1.
                hideProgressDialog();
                if (result instanceof PaymentMethodsAndDonationResponse) {
                    PaymentMethodsAndDonationResponse methodsResponse = (PaymentMethodsAndDonationResponse) result;
                    if (methodsResponse.isSuccess()) {
                        paymentMethods = methodsResponse.getPaymentMethods();
                        donations = methodsResponse.getDonations();
                        donationUrl = methodsResponse.getDonationUrl();
                        insurance = methodsResponse.getInsurance();

                        // Ascending by id, so the method with the lowest id becomes the default
                        // selection below.
                        Collections.sort(paymentMethods, new Comparator<PaymentMethod>() {
                            @Override
                            public int compare(PaymentMethod o1, PaymentMethod o2) {
                                return o1.getId() - o2.getId();
                            }
                        });

                        // Built after sorting, so partial methods keep the id order; the first of
                        // them is the default in refreshPartialPayment.
                        partialPaymentMethods = new ArrayList<>();
                        for (PaymentMethod method : paymentMethods) {
                            if (method.getIsSupportForpartialPayment() == 1) {
                                partialPaymentMethods.add(method);
                            }
                        }


                        // Selects the first method directly rather than through
                        // selectPaymentMethod, so no promo clearing runs on first load;
                        // refreshPartialPayment then draws all totals.
                        if (paymentMethods!= null && !paymentMethods.isEmpty()) {
                            selectedPaymentMethod = paymentMethods.get(0);
                            if (selectedPaymentMethod.isHideCouponBox()) {
                                binding.couponCodeLayout.setVisibility(View.GONE);
                            } else {
                                binding.couponCodeLayout.setVisibility(View.VISIBLE);
                            }
                            styleButton(binding.paymentModeButton, paymentMethods);
                            binding.paymentModeButton.setText(selectedPaymentMethod.getValue());
                            refreshPartialPayment();
                        }

                        if (donations != null && !donations.isEmpty()) {
                            setupDonationLink();
                        }

                        // The insurance checkbox is shown only when the reply carries insurance;
                        // its label is HTML from the server.
                        if (insurance != null) {
                            binding.insuranceCheckbox.setVisibility(View.VISIBLE);
                            binding.insuranceCheckbox.setText(Html.fromHtml(insurance.getMessage()));
                        }
                    } else {
                        // A failed reply shows its message and breaks before any custom alert is
                        // saved.
                        AppUtils.showCustomDialog(activity, methodsResponse.getMessage(), getString(R.string.ok), false, true);
                        break;
                    }
                    // A non-empty custom alert from a successful reply is stored through
                    // AppUtils.saveNotification.
                    if (!TextUtils.isEmpty(methodsResponse.getCustomAlertMessage()))
                        AppUtils.saveNotification(activity, methodsResponse.getCustomAlertMessage());
                }
                break;
            case 3:
                // Re-enabled first because applyPromo disabled it while the request ran.
                binding.applyPromoCodeButton.setEnabled(true);
                if (result instanceof PromoCodeResponse) {
                    // promoCode is assigned before success is checked, so the failure branch
                    // relies on clearPromo to reset it to null.
                    promoCode = (PromoCodeResponse) result;
                    if (promoCode.getSuccess() == 1) {
                        // Locks the code field and turns the button into Clear; onClick then
                        // clears instead of applying because promoCode is non-null.
                        binding.promoCodeEditText.setEnabled(false);
                        binding.applyPromoCodeButton.setText(R.string.clear);
                        binding.promoDiscountPercentText.setText(R.string.promo_discount);
                        // The discount amount and type are appended in parentheses when either of
                        // them is present.
                        if (!TextUtils.isEmpty(promoCode.getDiscountAmount()) || !TextUtils.isEmpty(promoCode.getDiscountType())) {
                            binding.promoDiscountPercentText.append("(" + promoCode.getDiscountAmount() + promoCode.getDiscountType() + ")");
                        }
                        String discountText = "-$" + AppPrefs.formatThousands(promoCode.getDiscount());
                        binding.promoDiscountAmountText.setText(discountText);
                        binding.promoCodeLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(promoCode.getMessage())) {
                            binding.promoCodeMessageText.setVisibility(View.VISIBLE);
                            binding.promoCodeMessageText.setText(promoCode.getMessage());
                        }
                        // A zero grand total marks the order as free, which action 4 uses to skip
                        // payment.
                        if (promoCode.getGradTotal() == 0) {
                            zeroTotalPromo = true;
                        }

                        refreshTotals();
                    } else {
                        AppUtils.showCustomDialog(activity, promoCode.getMessage(), getString(R.string.ok), false, false);
                        clearPromo();
                    }
                }

                break;
            case 4:
                // Re-enabled because submitOrder disabled it while the request ran.
                binding.placeOrderButton.setEnabled(true);
                if (result instanceof CreatePickupOrderEncResponse) {
                    pickupOrderResponse = (CreatePickupOrderEncResponse) result;
                    OrderInfo info = pickupOrderResponse.getOrderInfo();
                    // The success flag arrives as a string and is parsed to an int; only 1 counts
                    // as success.
                    int success = Integer.parseInt(info.getSuccess());
                    if (success == 1) {
                        // Payment routing uses the partial method when one is set, otherwise the
                        // main method.
                        PaymentMethod method = partialPaymentMethod == null ? selectedPaymentMethod : partialPaymentMethod;
                        // Wallet orders and zero-total promos need no further payment and go
                        // straight to the thank-you screen. PayPal orders whose reply has
                        // getPaypal_new() equal to 1 keep the dialog up and fetch a client token
                        // as action 5; every other successful order opens the payment web page.
                        if (method.getKey().equalsIgnoreCase("webcard")
                                || zeroTotalPromo) {
                            hideProgressDialog();

                            openOrderConfirmation(pickupOrderResponse);
                        } else if (method.getKey().equalsIgnoreCase("paypal") && pickupOrderResponse.getPaypal_new() == 1) {

                            requestPaypalToken();
                        } else {
                            hideProgressDialog();
                            openPaymentConfirmation(method, pickupOrderResponse);
                        }
                    } else {
                        hideProgressDialog();
                        AppUtils.showCustomDialog(activity, info.getMessage(), getString(R.string.ok), false, false);
                    }
                } else {
                    hideProgressDialog();

                }
                break;
            case 5:
                // Only a successful token starts PayPal. The pending order response from action 4
                // supplies the amount and address. Any other reply ends the wait.
                if (result instanceof PaypalClientTokenResponse) {
                    PaypalClientTokenResponse paypalClientTokenResponse = (PaypalClientTokenResponse) result;
                    if (paypalClientTokenResponse.isSuccess()) {
                        startPaypalCheckout(pickupOrderResponse, paypalClientTokenResponse.getPaypalClientToken());
                        break;
                    }

                }
                hideProgressDialog();
                break;
            case 6:
                // PayPal capture result: success shows the thank-you screen, failure shows the
                // message and goes back once it is dismissed.
                hideProgressDialog();
                if (result instanceof CreatePickupOrderEncResponse) {
                    CreatePickupOrderEncResponse responseEnc = (CreatePickupOrderEncResponse) result;
                    OrderInfo info = responseEnc.getOrderInfo();
                    int success = Integer.parseInt(info.getSuccess());
                    if (success == 1) {
                        openOrderConfirmation(responseEnc);
                    } else {
                        AppUtils.showAlertDialog("", info.getMessage(),
                                activity, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onBackPressed();
                                    }
                                });
                    }
                }

                break;
        }
    }


    /**
     * String results hide the progress dialog and re-enable the promo or order button that was
     * disabled while the request ran. A failed user info or payment-method request leaves the
     * screen.
     */
    @Override
    public void onResult(String result, int actionId) {
        hideProgressDialog();
        switch (actionId) {
            case 1:
            case 2:
                // Without payment methods no order can be placed, so the screen is left.
                activity.onBackPressed();
                break;
            case 3:
                binding.applyPromoCodeButton.setEnabled(true);
                break;
            case 4:
                binding.placeOrderButton.setEnabled(true);
                break;
        }
    }

    /**
     * Action 2 request for payment methods and donations for the stored user id.
     */
    private void fetchPaymentMethods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "get_paymentmethod_donation");
        params.put("userid", AppPrefs.getUserId(activity));
        new WebServiceRequest(activity, params, false, 2, PaymentMethodsAndDonationResponse.class, this).execute();
    }

    /**
     * An empty code re-enables the button and shows a prompt without sending anything. Otherwise
     * the button stays disabled until either onResult handles action 3. The coupon is checked
     * against the selected method key, the shipping settings held in MFAWebService, the cart ids
     * and the shoe pack id.
     */
    private void applyPromo(String code) {
        if (TextUtils.isEmpty(code)) {
            binding.applyPromoCodeButton.setEnabled(true);
            AppUtils.showFinishActivityDialog("", activity.getString(R.string.msg_enter_promo),
                    activity, false);
        } else {
            binding.applyPromoCodeButton.setEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("module", "ApplyCouponCode");
            params.put("iLocationId", MFAWebService.locationId);
            params.put("UserId", AppPrefs.getUserId(activity));
            params.put("PaymentMethod", selectedPaymentMethod.getKey());
            params.put("cartid", AppPrefs.getCartIds(activity));
            params.put("vCouponCode", code);
            params.put("shiptype", MFAWebService.shipType);
            params.put("ischecked", expressChecked ? "Yes" : "No");
            params.put("isIOS", "No");
            params.put("icustaddrId", MFAWebService.shippingAddressId);
            params.put("selshoepackid", shoePackId);

            new WebServiceRequest(activity, params, true,
                    3, PromoCodeResponse.class, this).execute();
        }
    }

    /**
     * Places the order as action 4. The place-order button stays disabled until either onResult
     * handles action 4, so repeated taps cannot send the order again while the request runs.
     */
    private void submitOrder() {
        showProgressDialog();
        binding.placeOrderButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "createPickupOrderEnc");
        // Without a promo the four coupon fields are still sent, as empty strings.
        if (promoCode == null) {
            params.put("Couponcode", "");
            params.put("Couponamt", "");
            params.put("discounttype", "");
            params.put("discountval", "");
        } else {
            params.put("Couponcode", promoCode.getPromoCode());
            params.put("Couponamt", promoCode.getDiscountAmount());
            params.put("discounttype", promoCode.getDiscountType());
            params.put("discountval", String.valueOf(promoCode.getDiscount()));
        }
        params.put("ShippingAddressId", MFAWebService.shippingAddressId);
        params.put("iLocationId", MFAWebService.locationId);
        params.put("shiptype", MFAWebService.shipType);
        params.put("ischecked", expressChecked ? "Yes" : "No");
        params.put("UserId", AppPrefs.getUserId(activity));
        params.put("PaymentMethod", selectedPaymentMethod.getKey());
        
        // ship_insurance = "Yes" when Shipping Insurance is checked
        params.put("ship_insurance", binding.insuranceCheckbox.isChecked() ? "Yes" : "No");
        
        // Present only when the wallet falls short and a partial method is set.
        if (partialPaymentMethod != null) {
            params.put("PartialPaymentMethod", partialPaymentMethod.getKey());
        }
        params.put("CSVNumber", "");
        params.put("ExpriyDate", "");
        params.put("iToolShipId", MFAWebService.toolShipId);
        params.put("cartid", AppPrefs.getCartIds(activity));
        params.put("device_type", "Android");
        // The donation's key is sent as the donation value.
        if (selectedDonation != null) {
            params.put("isdonation", "yes");
            params.put("donationvalue", String.valueOf(selectedDonation.getKey()));
        } else {
            params.put("isdonation", "no");
        }
        if (instruction != null) {
            params.put("amazon_cond", instruction.getInstructionId());
        }
        params.put("selshoepackid", shoePackId);
        new WebServiceRequest(activity, params, false,
                4, CreatePickupOrderEncResponse.class, this).execute();
    }

    /**
     * Forgets the promo and the zero-total flag, restores an empty editable code field and the
     * Apply label, and recomputes totals. Called on promo failure, from the clear button and
     * whenever the payment method changes.
     */
    private void clearPromo() {
        promoCode = null;
        zeroTotalPromo = false;
        binding.promoCodeLayout.setVisibility(View.GONE);
        binding.promoCodeEditText.setText("");
        binding.promoCodeEditText.setEnabled(true);
        binding.applyPromoCodeButton.setText(R.string.apply);
        binding.promoCodeMessageText.setVisibility(View.GONE);

        refreshTotals();
    }

    /**
     * Transaction charge for totalAmount: percentage types take that share of the total plus the
     * extra charge, flat types take the value plus the extra charge, and any other type gives 0;
     * types are matched case-insensitively against DiscountType labels. A positive cart
     * transaction limit caps the result. Example: 3% of 50 plus 0.30 is 1.80, which a limit of
     * 1.50 lowers to 1.50.
     */
    private double chargeAmount(TransactionCharge charge, double totalAmount) {
        double chargesVal = charge.getChargesVal();
        String chargesType = charge.getChargesType();
        double extraCharges = charge.getExtraCharges();
        double resultCharge = 0.0;
        if (DiscountType.PERCENTAGE.getLabel().equalsIgnoreCase(chargesType)) {
            resultCharge = ((chargesVal * totalAmount) / 100) + extraCharges;
        } else if (DiscountType.FLAT.getLabel().equalsIgnoreCase(chargesType)) {
            resultCharge = chargesVal + extraCharges;
        }
        if (cartInfo != null
                && cartInfo.getTransactionLimit() > 0
                && resultCharge > cartInfo.getTransactionLimit()) {
            resultCharge = cartInfo.getTransactionLimit();
        }
        return resultCharge;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_place_order:
                submitOrder();
                break;
            case R.id.btn_payment_mode:
                // Choosers open only with more than one option, matching styleButton, which gives
                // the dropdown look only then.
                if (paymentMethods != null && paymentMethods.size() > 1) {
                    showChoiceDialog(paymentModeListener, paymentMethods, selectedPaymentMethod);

                }
                break;
            case R.id.btn_partial_payment:
                if (partialPaymentMethods != null && partialPaymentMethods.size() > 1) {
                    showChoiceDialog(partialPaymentListener, partialPaymentMethods, partialPaymentMethod);
                }
                break;
            case R.id.cb_donation:
                // Ticking donation selects the first donation by default; unticking drops the
                // selection, hides its row and recomputes totals.
                if (binding.donationCheckbox.isChecked()) {
                    binding.donationAmountButton.setEnabled(true);
                    selectDonation(donations.get(0));
                } else {
                    binding.donationAmountButton.setEnabled(false);
                    selectedDonation = null;
                    binding.donationLayout.setVisibility(View.GONE);
                    refreshTotals();
                }
                // falls through to refresh the insurance row as well
            case R.id.cb_insurance:

                // The insurance row, price and label follow the checkbox, and the checkbox text
                // colour shows whether insurance is included.
                if (binding.insuranceCheckbox.isChecked()) {
                    binding.insuranceLayout.setVisibility(View.VISIBLE);
                    String value = "$" + AppPrefs.formatThousands(insurance.getPrice());
                    binding.insuranceChargeText.setText(value);
                    binding.insuranceCheckbox.setTextColor(getResources().getColor(R.color.mblack));
                    binding.insuranceLabel.setText(insurance.getPriceBifurcationLabel());

                } else {
                    binding.insuranceCheckbox.setTextColor(getResources().getColor(R.color.estimated_label));
                    binding.insuranceLayout.setVisibility(View.GONE);
                }

                refreshTotals();
                break;
            case R.id.btn_applyPromoCode:
                // The same button applies a code when none is active and clears the active one
                // otherwise.
                if (promoCode == null) {
                    AppUtils.hideKeyboard(activity, binding.promoCodeEditText);
                    applyPromo(binding.promoCodeEditText.getText().toString().trim());
                } else {
                    clearPromo();
                }
                break;
            case R.id.btn_donation_amount:
                // Opens the donation chooser with the current donation preselected.
                showChoiceDialog(donationListener, donations, selectedDonation);
                break;
        }
    }


    /**
     * Shows a single-choice list whose labels come from each item's toString through ArrayAdapter;
     * the current item is preselected by indexOf, or nothing with -1. A tap dismisses the dialog
     * and passes the index to listener, which indexes the same list. A null or empty list shows an
     * error dialog that sends the user back.
     */
    private <T> void showChoiceDialog(DialogInterface.OnClickListener listener, List<T> data, T selectedItem) {
        if (data != null && !data.isEmpty()) {
            int index = selectedItem == null ? -1 : data.indexOf(selectedItem);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            ArrayAdapter<T> arrayAdapter = new ArrayAdapter<T>(activity,
                    R.layout.alert_dialog_single_choice_list_item, data);
            builder.setSingleChoiceItems(arrayAdapter, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            builder.show();
        } else {
            AppUtils.showBackPressDialog(activity, getString(R.string.app_name),
                    getString(R.string.oops_try_again), true);
        }

    }

    /**
     * Returns early when activityRef is null or yields null; otherwise dismisses the dialog only
     * if it is showing.
     */
    private void hideProgressDialog() {
        if ((this.activityRef == null) || (this.activityRef.get() == null)) {
            return;
        }
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Hides any showing dialog, then reuses one non-cancelable dialog created on first use, so the
     * user cannot dismiss it while a request runs.
     */
    private void showProgressDialog() {
        hideProgressDialog();
        if ((this.activityRef == null) || (this.activityRef.get() == null)) {
            return;
        }
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activityRef.get());
            this.progressDialog.setMessage(this.activity.getString(R.string.please_wait));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    /**
     * Opens ThankYouFragment with the order's OrderInfo as a parcelable under RESPONSE_KEY.
     */
    private void openOrderConfirmation(CreatePickupOrderEncResponse response) {
        OrderInfo info = response.getOrderInfo();
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle args = new Bundle();
        args.putParcelable(RESPONSE_KEY, info);
        fragment.setArguments(args);
        activity.showFragment(fragment);
    }


    /**
     * The OrderInfo message is used as the payment URL. Key "authorize" has it rebuilt by
     * AppPrefs.buildAuthorizeUrl, "paypal" keeps it as is, and every other key goes through
     * AppPrefs.buildInterswitchUrl; the result opens in PaymentWebFragment. Any exception is
     * printed and the screen stays.
     */
    private void openPaymentConfirmation(PaymentMethod method, CreatePickupOrderEncResponse response) {
        OrderInfo info = response.getOrderInfo();
        String url = info.getMessage();

        try {
            String paymentMode = method.getKey();

            if (paymentMode.equalsIgnoreCase("authorize")) {
                url = AppPrefs.buildAuthorizeUrl(activity, url, paymentMode);
            } else if (!paymentMode.equalsIgnoreCase("paypal")) {
                url = AppPrefs.buildInterswitchUrl(activity, url, paymentMode);
            }
            String title = getString(R.string.dhl_eShop_checkout);
            PaymentWebFragment paymentFragment = PaymentWebFragment
                    .newInstance(url, title, null);

            activity.showFragment(paymentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only a list with more than one method gets the dropdown background and the wider right
     * padding, matching the choosers that open only then.
     */
    private void styleButton(Button button, List<PaymentMethod> methods) {
        if (methods != null && methods.size() > 1) {

            button.setBackgroundResource(R.drawable.drawable_dropdown_button);
            button.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.btn_selectShippingAddress_Padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding));
        }
    }


    /**
     * Starts a Braintree PayPal one-time payment for the amount, currency and merchant name in the
     * order reply, with intent "authorize". A server address is passed as an override and PayPal
     * does not ask for one; without it PayPal must collect an address. Success, error and cancel
     * each report to the server through capturePaypal with status "1", "0" or "2". The progress
     * dialog from submitOrder stays up; only an InvalidArgumentException here hides it.
     */
    private void startPaypalCheckout(CreatePickupOrderEncResponse pickupOrderResponse, String clientToken) {
        try {
            PostalAddress postalAddress = new PostalAddress();
            PaypalShippingAddress address = pickupOrderResponse.getShippingAddress();
            braintreeClient = BraintreeFragment.newInstance(activity, clientToken);
            PayPalRequest request = new PayPalRequest(pickupOrderResponse.getAmount())
                    .currencyCode(pickupOrderResponse.getCurrency_code())
                    .displayName(pickupOrderResponse.getMerchantname())
                    .lineItems(buildLineItems(pickupOrderResponse.getAmount()))
                    .shippingAddressEditable(true)
                    .intent("authorize");
            if (address != null) {
                postalAddress.recipientName(address.getRecipientName());
                postalAddress.streetAddress(address.getStreetAddress());
                postalAddress.extendedAddress(address.getExtendedAddress());
                postalAddress.locality(address.getLocality());
                postalAddress.countryCodeAlpha2(address.getCountryCodeAlpha2());
                postalAddress.postalCode(address.getPostalCode());
                postalAddress.region(address.getRegion());
                request.shippingAddressOverride(postalAddress);
                request.shippingAddressRequired(false);
            } else {
                request.shippingAddressRequired(true);
            }

            PayPal.requestOneTimePayment(braintreeClient, request);

            braintreeClient.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {

                    DebugLog.logDebug("Paypal", paymentMethodNonce.getTypeLabel());

                    capturePaypal("1", paymentMethodNonce, "");
                }
            });
            braintreeClient.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception e) {
                    DebugLog.logDebug("Paypal", e.getMessage());

                    capturePaypal("0", null, e.getMessage());
                }
            });
            braintreeClient.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    DebugLog.logDebug("Paypal", "Cancel");
                    capturePaypal("2", null, "User canceled payment");
                }
            });
        } catch (InvalidArgumentException e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Action 5: requests the client token; the reply is handled while pickupOrderResponse still
     * holds the order.
     */
    private void requestPaypalToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getPaypalClientToken");
        new WebServiceRequest(activity, params, true,
                5, PaypalClientTokenResponse.class, this).execute();
    }

    /**
     * One "debit" line item with quantity "1" priced at the whole order amount, so the item list
     * sums to the request amount.
     */
    private List<PayPalLineItem> buildLineItems(String amount) {
        List<PayPalLineItem> list = new ArrayList<>();
        list.add(new PayPalLineItem(
                "debit",
                ".",
                "1", amount
        ));
        return list;
    }

    /**
     * Reports the PayPal outcome as action 6 together with the order id, amount and currency from
     * pickupOrderResponse, so it must run only after action 4 stored that reply.
     */
    private void capturePaypal(String success, PaymentMethodNonce paymentMethodNonce, String error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getPaypalCapture");
        params.put("paypal_response", buildPaypalResponse(success, paymentMethodNonce, error));
        params.put("amount", pickupOrderResponse.getAmount());
        params.put("userId", AppPrefs.getUserId(activity));
        params.put("orderId", pickupOrderResponse.getOrder_id());
        params.put("currency_code", pickupOrderResponse.getCurrency_code());
        new WebServiceRequest(activity, params, false,
                6, CreatePickupOrderEncResponse.class, this).execute();
    }

    /**
     * Serializes the outcome with Gson. A success with a PayPalAccountNonce carries the nonce and
     * payer details, a success with any other nonce type gives an empty string, and errors and
     * cancels carry only the status and message.
     */
    private String buildPaypalResponse(String success, PaymentMethodNonce paymentMethodNonce, String error) {
        if (success.equalsIgnoreCase("1")) {
            if (paymentMethodNonce instanceof PayPalAccountNonce) {
                PayPalAccountNonce nonce = (PayPalAccountNonce) paymentMethodNonce;
                PaypalResponse paypalResponse = new PaypalResponse();
                paypalResponse.setSuccess(success);
                paypalResponse.setMessage(nonce.getTypeLabel());
                paypalResponse.setEmail(nonce.getEmail());
                paypalResponse.setFirstName(nonce.getFirstName());
                paypalResponse.setLastName(nonce.getLastName());
                paypalResponse.setPhone(nonce.getPhone());
                paypalResponse.setClientMetadataId(nonce.getClientMetadataId());
                paypalResponse.setNonce(paymentMethodNonce.getNonce());
                Gson gson = new Gson();
                return gson.toJson(paypalResponse);
            } else {
                return "";
            }
        } else {
            PaypalResponse paypalResponse = new PaypalResponse();
            paypalResponse.setSuccess(success);
            paypalResponse.setMessage(error);
            Gson gson = new Gson();
            return gson.toJson(paypalResponse);
        }
    }

    /**
     * Markup for the converted total: the dollar amount, a line break, then the converted amount
     * and currency code in grey parentheses, rendered by Html.fromHtml in updateTotalsDisplay.
     */
    private String formatConversionHtml(String amount, String convertAmount, String code) {
        return "$" + amount + "<br><font color=#757575> (" + convertAmount + " " + code + ")</font>";

    }

}
