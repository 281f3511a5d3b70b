/*
 * Collects a new shipping address and, once the server accepts it, continues to the purchase
 * summary. When the view is created it requests the country list (caller code 1). Picking a
 * country requests that country's states (code 2), and the city comes back from CitySearchActivity
 * under request code 5. The submit button validates the form and posts it (code 3). All replies
 * arrive in onResult, which reads and writes the shared selection state: countries, states, the
 * two selected indices (-1 while nothing is chosen) and selectedCity.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.mfaandroid.CitySearchActivity;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.model.Country;
import com.ixdetec.dhl.model.State;
import com.ixdetec.dhl.webservice.response.CreateAddressResponse;
import com.ixdetec.dhl.webservice.response.DeliveryMethodResponse;
import com.ixdetec.dhl.webservice.response.model.GetCountryListingResponse;
import com.ixdetec.dhl.webservice.response.model.GetStateListResponse;
import com.ixdetec.dhl.webservice.response.model.ShippingAddress;

import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A single onResult routes all three server calls by caller code, and a single onClick routes all
 * four buttons by view id.
 */
public class CreateAddressFragment extends BaseFragment implements View.OnClickListener, ResponseListener
{

    Button countryButton;

    Button stateButton;

    Button cityButton;
    EditText firstNameInput;

    EditText lastNameInput;

    EditText addressInput;

    EditText zipInput;

    EditText phoneInput;
    private List<Country> countries;

    private List<State> states;

    /**
     * Position in countries, or -1 while no country is chosen. validateForm rejects a negative
     * value, and the city and state code lookups index countries with it.
     */
    private int selectedCountryIndex = -1;

    /**
     * Position in states, or -1 while no state is chosen. It is reset to -1 whenever a different
     * country is picked, because the old state belongs to the old country.
     */
    private int selectedStateIndex = -1;

    /**
     * Set only from the CitySearchActivity result and cleared to null on a country change.
     * validateForm rejects it when it is empty.
     */
    private String selectedCity;

    /**
     * Kept after the first reply so the country button can show the server message on failure and
     * the city search can receive isCityCompulsory. It is null until code 1 answers.
     */
    private GetCountryListingResponse countryListingResponse;

    private ProgressDialog progressDialog;

    DialogInterface.OnClickListener countryClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int pos)
        {
            // Re-picking the current country returns early, so the chosen state and city survive
            // and no state reload is sent.
            if (selectedCountryIndex == pos)
            {
                //same country selected, no country changed
                return;
            }
            selectedCountryIndex = pos;
            countryButton.setText(countries.get(pos).getCountryName());
            // selectedCountryIndex is already set at this point, which matters because onResult
            // case 2 uses it to key the saved state list.
            loadStates(countries.get(pos).getCountryCode(), true);
            //Clear the city and the state, which belong to the old country
            cityButton.setText("");
            selectedCity = null;
            stateButton.setText("");
            selectedStateIndex = -1;
            // The city search needs a country code, so the city button stays disabled until some
            // country is selected.
            cityButton.setEnabled(true);
            // The cached city list in AppPrefs belongs to a single country. When the newly picked
            // country differs from that cached country, the cache and its country code are cleared
            // so stale cities are not offered.
            if (!countries.get(pos).getCountryCode().equalsIgnoreCase(AppPrefs.getSelectedCityCountryCode(activity)))
            {
                AppPrefs.setCitiesList(activity, null);
                AppPrefs.setSelectedCityCountryCode(activity, "");
            }
        }
    };

    /**
     * Unlike the country listener, this has no same-index check, so re-picking a state simply
     * rewrites the same value.
     */
    DialogInterface.OnClickListener stateClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int pos)
        {
            selectedStateIndex = pos;
            stateButton.setText(states.get(pos).getStateName());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 matches the request code passed to startActivityForResult in the city branch of
        // onClick.
        if (requestCode == 5)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The extra is stored even when it is empty, but the button text only changes for
                // a non-empty city. An empty result therefore leaves selectedCity empty, and
                // validateForm later reports it with the enter_city toast.
                selectedCity = data.getStringExtra("selectedCity");
                if (!TextUtils.isEmpty(selectedCity))
                {
                    cityButton.setText(selectedCity);
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_country:
                AppUtils.hideKeyboard(getActivity(), view);
                if (countries != null && !countries.isEmpty())
                {
                    // With exactly one country, onResult has already auto-selected it, so no
                    // dialog opens and the country cannot be changed.
                    if (countries.size() > 1)
                    {
                        showSingleChoiceDialog(countryClickListener, countries, selectedCountryIndex);
                    }
                }
                else
                {
                    // A null or empty country list shows the server's message if there is one,
                    // otherwise a generic retry text. Dismissing the dialog clears the saved
                    // country list and leaves the screen.
                    String title = getString(R.string.app_name);
                    AppUtils.showCancelableAlertDialog(title, (countryListingResponse != null && !TextUtils.isEmpty(countryListingResponse.getMessage())) ? countryListingResponse.getMessage() : getString(R.string.oops_try_again), activity, false, new android.content.DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Country.saveCountryList(activity, "");
                            activity.onBackPressed();
                        }
                    });

                }
                break;
            case R.id.btn_state:
                AppUtils.hideKeyboard(getActivity(), view);
                // loadCountries disables the state button, and it is enabled only after a
                // successful state reply, so this dialog normally lists the current country's
                // states.
                showSingleChoiceDialog(stateClickListener, states, selectedStateIndex);
                break;
            case R.id.city:
                Intent intent = new Intent(activity, CitySearchActivity.class);
                // This needs selectedCountryIndex >= 0. The city button is enabled only after a
                // country is picked or auto-selected, which keeps the index valid here.
                intent.putExtra("country_code", countries.get(selectedCountryIndex).getCountryCode());
                intent.putExtra("selectedCity", selectedCity);
                intent.putExtra("IS_COMPULSORY", countryListingResponse.isCityCompulsory());
                startActivityForResult(intent, 5);
                break;

            case R.id.btn_create_address:
                AppUtils.hideKeyboard(getActivity(), view);
                submitAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Clearing the activity's back handler lets this screen use the activity's default back
        // behaviour.
        activity.setBackHandler(null);
        return inflater.inflate(R.layout.fragment_create_new_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.shipping_method).toUpperCase(), view);
        trackScreen("CREATE NEW ADDRESS");

        setupDrawerButton(view);

        firstNameInput = view.findViewById(R.id.firstName);
        lastNameInput = view.findViewById(R.id.lastName);
        addressInput = view.findViewById(R.id.address);
        cityButton = view.findViewById(R.id.city);
        phoneInput = view.findViewById(R.id.phoneNumber);
        zipInput = view.findViewById(R.id.zipCode);
        countryButton = view.findViewById(R.id.btn_country);
        stateButton = view.findViewById(R.id.btn_state);

        countryButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        view.findViewById(R.id.btn_create_address).setOnClickListener(this);

        // The address field accepts multiple lines.
        addressInput.setSingleLine(false);

        // This runs last because loadCountries disables stateButton and cityButton, which must
        // already be found.
        loadCountries();
    }

    /**
     * ArrayAdapter labels each row with the item's toString(). A selectedIndex of -1 leaves no row
     * checked. The dialog is dismissed before the caller's listener runs, so the listener sees the
     * chosen position only after the dialog has closed.
     */
    private void showSingleChoiceDialog(final DialogInterface.OnClickListener listener, List<?> list, int selectedIndex)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ArrayAdapter<?> adapter = new ArrayAdapter(getActivity(), R.layout.alert_dialog_single_choice_list_item, list);
        builder.setSingleChoiceItems(adapter, selectedIndex, new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                listener.onClick(dialog, which);
            }
        });

        builder.show();
    }

    /**
     * LOAD THE STATE LIST FROM THE SERVER
     */
    private void loadStates(String countryCode, boolean showProgress)
    {
        // Caller code 2 sends the reply to the state branch of onResult.
        State.getStateList(getActivity(), countryCode, 2, showProgress, CreateAddressFragment.this);
    }

    private void loadCountries()
    {
        // The progress dialog stays up until onResult dismisses it. With several countries, or on
        // failure, case 1 dismisses it. With a single country it stays until the state reply in
        // case 2, because that state request runs with showProgress false.
        showProgressDialog();
        stateButton.setEnabled(false);
        cityButton.setEnabled(false);
        // Caller code 1 sends the reply to the country branch of onResult.
        Country.refreshCountryList(getActivity(), 1, false, CreateAddressFragment.this);
    }

    @Override
    public void onResult(Object response, int serviceCallerCode)
    {
        switch (serviceCallerCode)
        {
            case 1:
                if (response instanceof GetCountryListingResponse)
                {
                    countryListingResponse = (GetCountryListingResponse) response;
                    try
                    {
                        if (countryListingResponse.isSuccess())
                        {
                            // The raw response text is persisted so the country list can be
                            // reused. The click handler blanks it when the list turns out empty.
                            Country.saveCountryList(getActivity(), response.toString());
                            countries = countryListingResponse.getCountries();

                            // Only one country: select it automatically
                            if (countries.size() == 1)
                            {
                                // A single country is chosen automatically and its states are
                                // loaded at once, mirroring what countryClickListener does for a
                                // user's pick.
                                selectedCountryIndex = 0;
                                countryButton.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.box_short_header));
                                countryButton.setText(countries.get(0).getCountryName());
                                // The auto-selected country loads states with showProgress false. A
                                // user-chosen country passes true.
                                loadStates(countries.get(0).getCountryCode(), false);
                                cityButton.setEnabled(true);
                                // This is the same cached-city check as in countryClickListener,
                                // applied to the auto-selected country.
                                if (!AppPrefs.getSelectedCityCountryCode(activity).equalsIgnoreCase(countries.get(0).getCountryCode()))
                                {
                                    AppPrefs.setCitiesList(activity, null);
                                    AppPrefs.setSelectedCityCountryCode(activity, "");
                                }
                            }
                            else
                            {
                                // With several countries nothing is selected, so the progress
                                // dialog closes and the user must pick from the country button.
                                dismissProgress();
                            }
                        }
                        else
                        {
                            dismissProgress();
                            // A failed country load offers only one way forward: the dialog's
                            // button goes back out of this screen.
                            AppUtils.showCancelableAlertDialog(getString(R.string.app_name),countryListingResponse.getMessage(), activity, false, new android.content.DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    activity.onBackPressed();
                                }
                            });

                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception while handling the country reply is only logged. Progress
                        // is dismissed so the screen does not stay blocked.
                        dismissProgress();
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // Progress is dismissed first, whatever the reply type, because this reply ends
                // both the single-country load and a user-triggered state load.
                dismissProgress();
                if (response instanceof GetStateListResponse)
                {
                    final GetStateListResponse stateListResponse = (GetStateListResponse) response;
                    if (stateListResponse.isSuccess())
                    {
                        // The state list is saved under the code of whichever country is selected
                        // when the reply arrives.
                        State.saveStateList(getActivity(), countries.get(selectedCountryIndex).getCountryCode(), response.toString());
                        this.states = stateListResponse.getStates();

                        // Only one state: select it automatically
                        if (states != null && states.size() == 1)
                        {
                            // As with countries, a single state is auto-selected, and its button
                            // gets the same drawable as an auto-selected country.
                            stateButton.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.box_short_header));
                            selectedStateIndex = 0;
                            stateButton.setText(states.get(0).getStateName());
                        }
                        // The state button is enabled only after a successful reply, and only on
                        // this path.
                        stateButton.setEnabled(true);
                    }
                    else
                    {
                        // A failed state load shows the server message through
                        // AppUtils.showBackPressDialog.
                        AppUtils.showBackPressDialog(activity, getString(R.string.app_name), stateListResponse.getMessage(), true);
                    }
                }
                break;
            case 3:
                if (response instanceof CreateAddressResponse)
                {
                    final CreateAddressResponse createAddressResponse = (CreateAddressResponse) response;
                    if (createAddressResponse.isSuccess())
                    {
                        ShippingAddress shippingAddress = createAddressResponse.getShippingAddress();

                        // These static MFAWebService fields carry the shipping choice forward:
                        // ship type "1" with the new address id, while the location and tool ship
                        // ids are cleared.
                        MFAWebService.shipType = "1";
                        MFAWebService.shippingAddressId = shippingAddress.getAddressId();
                        MFAWebService.locationId = "";
                        MFAWebService.toolShipId = "";

                        onRefreshComplete();
                        boolean expressCharge = false;
                        // expressCharge defaults to false when the arguments lack the key.
                        if (getArguments() != null && getArguments().containsKey("expressCharge"))
                        {
                            expressCharge = getArguments().getBoolean("expressCharge");
                        }
                        // The same argument Bundle is edited and handed to
                        // PurchaseSummaryFragment. It must hold the DeliveryMethodResponse under
                        // responseKey, or methodResponse is null.
                        Bundle bundle = getArguments();
                        DeliveryMethodResponse methodResponse = bundle.getParcelable(ShippingMethodFragment.responseKey);
                        if (methodResponse.getShippingAddresses() == null)
                        {
                            methodResponse.setShippingAddresses(new ArrayList<ShippingAddress>());
                        }
                        // Inserting at index 0 puts the new address first. For example, an
                        // existing list [A, B] becomes [new, A, B], and addressPosKey 0 then
                        // points at the new address.
                        methodResponse.getShippingAddresses().add(0, shippingAddress);
                        bundle.putParcelable(ShippingMethodFragment.responseKey, methodResponse);
                        bundle.putInt(ShippingMethodFragment.addressPosKey, 0); // newest address is always first
                        // This screen is popped off the back stack before the summary is shown, so
                        // back from the summary does not return to the address form.
                        getActivity().getSupportFragmentManager().popBackStack();
                        PurchaseSummaryFragment purchaseSummaryFragment = PurchaseSummaryFragment.newInstance(expressCharge);
                        purchaseSummaryFragment.setArguments(bundle);
                        activity.showFragment(purchaseSummaryFragment);
                    }
                    else
                    {
                        // On failure, the server message is shown with an empty title through
                        // AppUtils.showFinishActivityDialog.
                        AppUtils.showFinishActivityDialog("", createAddressResponse.getMessage(), activity, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onResult(String responseString, int serviceCode)
    {
        // A plain-string reply from any call only closes the progress dialog. No selection state
        // changes.
        dismissProgress();
    }

    private void submitAddress()
    {
        // Nothing is sent unless every field passes. Because of this, the index and city lookups
        // below never see -1 or an empty city.
        if (!validateForm())
        {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("module", "addUserAddress");
        params.put("userid", AppPrefs.getUserId(activity));
        params.put("vFirstName", firstNameInput.getText().toString().trim());
        params.put("vLastName", lastNameInput.getText().toString().trim());
        params.put("vAddress", addressInput.getText().toString().trim());
        // validateForm has already guaranteed that selectedCity is non-empty.
        params.put("vCity", selectedCity);
        params.put("vState", states.get(selectedStateIndex).getStateCode());
        params.put("vCountry", countries.get(selectedCountryIndex).getCountryCode());
        params.put("vPhone", phoneInput.getText().toString().trim());
        params.put("vZip", zipInput.getText().toString().trim());

        // Caller code 3 sends the server's CreateAddressResponse to the create branch of onResult.
        new WebServiceRequest(activity, params, true, 3, CreateAddressResponse.class, CreateAddressFragment.this).execute();
    }

    private boolean validateForm()
    {
        // Checks run in screen order and stop at the first failure. Text fields get an inline
        // error and focus, while the country, state and city selectors, which have no input field,
        // get a toast.
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim()))
        {
            firstNameInput.setError(getString(R.string.enter_first_name));
            firstNameInput.requestFocus();

            return false;
        }
        else if (TextUtils.isEmpty(lastNameInput.getText().toString().trim()))
        {
            lastNameInput.setError(getString(R.string.enter_last_name));
            lastNameInput.requestFocus();

            return false;
        }
        else if (TextUtils.isEmpty(addressInput.getText().toString().trim()))
        {
            addressInput.setError(getString(R.string.enter_address));
            addressInput.requestFocus();

            return false;
        }
        else if (selectedCountryIndex < 0)
        {
            showToast(getString(R.string.shipping_country_msg));
            return false;
        }
        else if (selectedStateIndex < 0)
        {
            showToast(getString(R.string.select_shipping_state_msg));
            return false;
        }
        else if(TextUtils.isEmpty(selectedCity))
        {
            showToast(getString(R.string.enter_city));
            return false;
        }
        else if (TextUtils.isEmpty(zipInput.getText().toString().trim()))
        {
            zipInput.setError(getString(R.string.enter_zip_code));
            zipInput.requestFocus();
            return false;
        }
        else if (TextUtils.isEmpty(phoneInput.getText().toString().trim()))
        {
            phoneInput.setError(getString(R.string.enter_phone_number));
            phoneInput.requestFocus();

            return false;
        }
        else
        {
            // The trimmed phone must be digits only, at least seven of them. For example,
            // "1234567" passes, "123456" fails on length, and "123-4567" fails because of the
            // dash.
            Pattern phonePattern = Pattern.compile("^[0-9]{7,}$");

            if (!phonePattern.matcher(phoneInput.getText().toString().trim()).matches())
            {
                phoneInput.setError(getString(R.string.enter_valid_phone_number));
                phoneInput.requestFocus();

                return false;
            }
        }
        return true;
    }

    private void showProgressDialog()
    {
        // Dismissing first keeps a second call from stacking a show on an already visible dialog.
        // The dialog is built once, cannot be cancelled, and is reused afterwards.
        dismissProgress();
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgress()
    {
        // This is harmless to call when no dialog was ever created or it is already hidden, which
        // is why onResult calls it freely on every path.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
