/*
 * Runs the checkout step where the user picks a shipping method (pickup or door to door), then a
 * state and pickup location or a saved address, plus an optional shipping instruction and express
 * option. With no saved response it fetches shipping data (request type 1). On success it prepares
 * the options, selects the first method and asks for express-checkout info (request type 2); both
 * replies arrive through onResult. buildArguments packs the response, the selection indexes and
 * the express fields under the static keys, and onCreate reads the same keys back, so a fragment
 * built with those arguments rebuilds its selections without a network call. proceedToNextStep
 * checks the choices, writes the chosen ids into static MFAWebService fields and opens
 * PurchaseSummaryFragment.
 */
package app.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;

import app.databinding2.CheckoutBinding;

import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.DeliveryMethodResponse;
import com.ixdetec.dhl.webservice.response.model.AddressInfo;
import com.ixdetec.dhl.webservice.response.model.GetShippingMethodAddressResponse;
import com.ixdetec.dhl.webservice.response.model.Instruction;
import com.ixdetec.dhl.webservice.response.model.IsExpressCheckOutResponse;
import com.ixdetec.dhl.webservice.response.model.ShippingAddress;
import com.ixdetec.dhl.webservice.response.model.ShippingInfo;
import com.ixdetec.dhl.webservice.response.model.ShippingInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShippingMethodFragment extends BaseFragment implements
		View.OnClickListener, ResponseListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Bundle keys shared by buildArguments and onCreate; each value survives the round trip only
	 * if both sides use the same key.
	 */
	public static String expressMessageKey = "expressMessage";

	public static String expressCheckedKey = "isExpressChecked";

	public static String shippingInstructionKey = "shippingInstruction";

	CheckoutBinding binding;

	/**
	 * Stays null until request type 1 succeeds or onCreate restores it from arguments;
	 * onViewCreated uses null to decide whether to fetch.
	 */
	private DeliveryMethodResponse deliveryMethodResponse;

	/**
	 * Read from resources in onCreate; the method button's text is compared with pickupLabel
	 * throughout to choose between the pickup and door-to-door branches.
	 */
	private String pickupLabel = "", doorToDoorLabel = "";

	/**
	 * A value of -1 means nothing is chosen. For pickup, statePos indexes getShippingInfos() and
	 * addressPos that state's getAddressInfos(); for door to door, addressPos indexes
	 * getShippingAddresses().
	 */
	private int methodPos = -1, statePos = -1, addressPos = -1;

	/**
	 * Holds one or two labels, built by setupShippingOptions; methodPos indexes this array.
	 */
	private String[] shippingOptions;

	/**
	 * Filled from the isExpressCheckout reply; an empty expressMessage hides the whole express
	 * section.
	 */
	private String expressHeader, expressTitle, expressMessage;

	private boolean expressChecked = false;

	private ProgressDialog progressDialog;

	/**
	 * Set by onCheckedChanged. While null, instructionMissing blocks moving on whenever the
	 * response offers instructions.
	 */
	private Instruction selectedInstruction;

	private void updateExpressViews() {
		// An empty message hides the section; otherwise the checkbox is restored from
		// expressChecked along with the three texts.
		if (TextUtils.isEmpty(expressMessage)) {
			binding.relativeRoot.setVisibility(View.GONE);
		} else {
			binding.expressCheckBox.setChecked(expressChecked);
			binding.titleText.setText(expressHeader);
			binding.selectText.setText(expressTitle);
			binding.resultText.setText(expressMessage);
			binding.relativeRoot.setVisibility(View.VISIBLE);
		}
	}

	private void requestShippingMethodAddress() {
		// Request type 1 routes the reply to case 1 of onResult. On success the progress dialog
		// stays up until the express reply (type 2) dismisses it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "getShippingMethodAddress");
		params.put("cartid", AppPrefs.getCartIds(activity));
		params.put("UserId", AppPrefs.getUserId(activity));
		showProgressDialog();
		new WebServiceRequest(activity, params, false,
				1,
				GetShippingMethodAddressResponse.class, this).execute();// get
																		// shiping
																		// method
																		// address
	}

	private void resetExpressState() {
		// Clears the fields and the checkbox but does not call updateExpressViews, so the old
		// texts stay visible until a caller refreshes the views.
		expressChecked = false;
		binding.expressCheckBox.setChecked(expressChecked);
		expressMessage = "";
		expressHeader = "";
		expressTitle = "";
	}

	private void dismissProgressDialog() {
		// Does nothing once the activity reference is gone.
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static String responseKey = "response";

	public static String methodPosKey = "methodPos";

	public static String statePosKey = "statePos";

	public static String addressPosKey = "addressPos";

	public static String expressHeaderKey = "expressHeader";

	public static String expressTitleKey = "expressTitle";

	private Bundle buildArguments() {
		// The express flag is read from the checkbox rather than the expressChecked field, so a
		// tap the user has not yet committed is carried along. The instruction is added only when
		// one is chosen, which is why onCreate checks containsKey.
		Bundle bundle = new Bundle();
		bundle.putParcelable(responseKey, deliveryMethodResponse);
		bundle.putInt(methodPosKey, methodPos);
		bundle.putInt(statePosKey, statePos);
		bundle.putInt(addressPosKey, addressPos);
		bundle.putString(expressHeaderKey, expressHeader);
		bundle.putString(expressTitleKey, expressTitle);
		bundle.putString(expressMessageKey, expressMessage);
		bundle.putBoolean(expressCheckedKey, binding.expressCheckBox.isChecked());
		if (selectedInstruction != null) {
			bundle.putParcelable(shippingInstructionKey, selectedInstruction);
		}
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		pickupLabel = activity.getString(R.string.pickup_location);
		doorToDoorLabel = activity.getString(R.string.door_to_door_delivery);
		// State is restored only when the response key is present; otherwise the positions stay -1
		// and onViewCreated fetches fresh data.
		if (bundle != null && bundle.containsKey(responseKey)) {
			deliveryMethodResponse = bundle.getParcelable(responseKey);
			methodPos = bundle.getInt(methodPosKey);
			statePos = bundle.getInt(statePosKey);
			addressPos = bundle.getInt(addressPosKey);
			expressHeader = bundle.getString(expressHeaderKey, "");
			expressTitle = bundle.getString(expressTitleKey, "");
			expressMessage = bundle.getString(expressMessageKey, "");
			expressChecked = bundle.getBoolean(expressCheckedKey, false);
			if (bundle.containsKey(shippingInstructionKey)) {
				selectedInstruction = bundle.getParcelable(shippingInstructionKey);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity.setBackHandler(null);
		binding = DataBindingUtil.inflate(inflater, R.layout.shoping_method,
				container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleText(getString(R.string.shipping_method).toUpperCase(), view);
		trackScreen(getString(R.string.shipping_method));
		setupDrawerButton(view);
		view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);

		binding.selectShippingMethodButton
				.setOnClickListener(ShippingMethodFragment.this);
		binding.selectStateButton.setOnClickListener(ShippingMethodFragment.this);
		binding.selectShippingAddressButton
				.setOnClickListener(ShippingMethodFragment.this);
		binding.reviewPurchaseText.setOnClickListener(this);

		// With a restored response, order matters: selectShippingMethod clears the state and
		// address texts, and selectState clears the address text, so the address is applied last.
		// For door to door the address is set only if one was chosen.
		if (deliveryMethodResponse == null) {
			requestShippingMethodAddress();
		} else {
			setupShippingOptions();
			selectShippingMethod(methodPos);
			if (binding.selectShippingMethodButton.getText().toString()
					.equalsIgnoreCase(pickupLabel)) {
				selectState(statePos);
				setAddressText(
						addressPos,
						deliveryMethodResponse.getShippingInfos().get(statePos)
								.getAddressInfos().get(addressPos).getAddress());
			} else {
				if (addressPos > -1) {
					setAddressText(
							addressPos,
							deliveryMethodResponse.getShippingAddresses()
									.get(addressPos).getAddress());
				}
			}
			// Uses the restored express fields; no express request is sent on this path.
			updateExpressViews();
			// Rebuilds the instruction radio buttons and re-checks the one matching the restored
			// selectedInstruction.
			showShippingInstructions();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void requestExpressCheckout() {
		// Clears the previous method's express data first; the views are refreshed when the type 2
		// reply arrives.
		resetExpressState();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "isExpressCheckout");
		params.put("cartid", AppPrefs.getCartIds(activity));
		// "2" means pickup and "1" door to door, the same codes stored in shipType.
		params.put("shiptype",
				binding.selectShippingMethodButton.getText().toString()
						.equalsIgnoreCase(pickupLabel) ? "2" : "1");
		new WebServiceRequest(activity, params, false,
				2,
				IsExpressCheckOutResponse.class, this).execute();
	}

	public void proceedToNextStep() {
		// The four statics are cleared first, so a failed check below leaves them empty. Checks
		// run in order (method, state only for pickup, address, instruction), and the first
		// failure shows a dialog and stops.
		MFAWebService.shipType = "";
		MFAWebService.shippingAddressId = "";
		MFAWebService.locationId = "";
		MFAWebService.toolShipId = "";
		String shippingMethodText = binding.selectShippingMethodButton.getText()
				.toString();
		String stateText = binding.selectStateButton.getText().toString();
		String addressText = binding.selectShippingAddressButton.getText().toString();
		if (shippingMethodText.equalsIgnoreCase("")) {
			AppUtils.showFinishActivityDialog("",
					getString(R.string.msg_select_shiping_method), activity, false);
		} else if (stateText.equalsIgnoreCase("")
				&& shippingMethodText.equalsIgnoreCase(pickupLabel)) {
			AppUtils.showFinishActivityDialog("",
					getString(R.string.select_shipping_state_msg), activity, false);
		} else if (addressText.equalsIgnoreCase("")) {
			AppUtils.showFinishActivityDialog("",
					getString(R.string.shipping_address_msg), activity, false);
		} else if (instructionMissing()) {
			AppUtils.showFinishActivityDialog(activity.getString(R.string.app_name),
					deliveryMethodResponse.getShippingInstruction()
							.getSelectionMessage(), activity,
					false);
		} else {
			// shipType holds the ship type, "2" for pickup and "1" for door to door, the same
			// codes sent as shiptype. Door to door stores the address id in shippingAddressId. Pickup
			// stores the state's tool ship id in toolShipId and the location id in locationId.
			MFAWebService.shipType = shippingMethodText.equalsIgnoreCase(pickupLabel) ? "2"
					: "1";
			// For door to door, addressPos indexes getShippingAddresses(). The "-1" add-new entry
			// never reaches here, since choosing it opens CreateAddressFragment instead of setting
			// the address text.
			if (MFAWebService.shipType.equalsIgnoreCase("1")) {
				MFAWebService.shippingAddressId = deliveryMethodResponse
						.getShippingAddresses().get(addressPos).getAddressId();
			} else {
				MFAWebService.toolShipId = deliveryMethodResponse.getShippingInfos()
						.get(statePos).getToolShipId();
				MFAWebService.locationId = deliveryMethodResponse.getShippingInfos()
						.get(statePos).getAddressInfos().get(addressPos)
						.getLocationId();
			}
			dismissProgressDialog();
			// The checkbox value is handed to the next screen twice: through newInstance and
			// inside the arguments.
			expressChecked = binding.expressCheckBox.isChecked();
			PurchaseSummaryFragment fragment = PurchaseSummaryFragment
					.newInstance(expressChecked);
			fragment.setArguments(buildArguments());
			activity.showFragment(fragment);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btn_selectState:
			// The state list opens only when states exist; otherwise the response's empty-state
			// message is shown if it has one.
			if (deliveryMethodResponse != null
					&& deliveryMethodResponse.getShippingInfos() != null
					&& !deliveryMethodResponse.getShippingInfos().isEmpty()) {
				showSelectionDialog(statePos, deliveryMethodResponse.getShippingInfos(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choosing another state drops the address, which belonged to the
								// old state; choosing the same state keeps it.
								if (statePos != which) {
									addressPos = -1;
									selectState(which);
								}
							}
						});
			} else if (deliveryMethodResponse != null && !TextUtils
					.isEmpty(deliveryMethodResponse.getEmptyStateMessage())) {
				AppUtils.showFinishActivityDialog(getString(R.string.app_name),
						deliveryMethodResponse.getEmptyStateMessage(), activity,
						false);
			}
			break;

		case R.id.btn_selectShippingMethod:
			// Null until shipping data has loaded.
			if (shippingOptions == null) {
				return;
			}
			// With a single option the method is fixed and no dialog opens.
			if (shippingOptions.length > 1) {
				showSelectionDialog(methodPos, Arrays.asList(shippingOptions),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A new method resets the state and address and re-requests
								// express info, because that request's shiptype depends on the
								// method.
								if (methodPos != which) {
									statePos = -1;
									addressPos = -1;
									selectShippingMethod(which);
									requestExpressCheckout();
								}
							}
						});
			}
			break;

		case R.id.btn_selectShippingAddress:
			// For pickup, locations depend on the state, so a state must be chosen first.
			if (statePos == -1
					&& binding.selectShippingMethodButton.getText().toString()
							.equalsIgnoreCase(pickupLabel)) {
				AppUtils.showFinishActivityDialog(getString(R.string.app_name),
						getString(R.string.select_shipping_state_msg), activity,
						false);
				return;
			}
			if (binding.selectShippingMethodButton.getText().toString()
					.equalsIgnoreCase(pickupLabel)) {
				showSelectionDialog(addressPos,
						deliveryMethodResponse.getShippingInfos().get(statePos)
								.getAddressInfos(), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (addressPos != which) {
									setAddressText(which,
											deliveryMethodResponse
													.getShippingInfos().get(statePos)
													.getAddressInfos().get(which)
													.getAddress());
								}
							}
						});
			} else {
				try {
					showSelectionDialog(addressPos,
							deliveryMethodResponse.getShippingAddresses(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									if (addressPos != which) {

										// The "-1" id marks the add-new entry appended in
										// onResult. Choosing it opens CreateAddressFragment with
										// the current arguments plus expressCharge, unless an
										// instruction is still required.
										if (deliveryMethodResponse.getShippingAddresses()
												.get(which).getAddressId().equals("-1")) {
											if (instructionMissing()) {
												AppUtils.showFinishActivityDialog(
														activity.getString(
																R.string.app_name),
														deliveryMethodResponse
																.getShippingInstruction()
																.getSelectionMessage(),
														activity, false);
											} else {
												CreateAddressFragment addressFragment = new CreateAddressFragment();
												Bundle tempArgs = buildArguments();
												tempArgs.putBoolean("expressCharge",
														binding.expressCheckBox
																.isChecked());
												addressFragment.setArguments(tempArgs);
												activity.showFragment(addressFragment);
											}

										} else {
											setAddressText(which, deliveryMethodResponse
													.getShippingAddresses().get(which)
													.getAddress());
										}
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.btn_review_purchase:
			proceedToNextStep();
			break;
		default:
			break;
		}
	}

	/**
	 * True when the response offers shipping instructions and none has been chosen yet.
	 */
	private boolean instructionMissing() {
		ShippingInstruction instruction = deliveryMethodResponse.getShippingInstruction();
		return instruction != null && instruction.getInstructions() != null
				&& !instruction.getInstructions().isEmpty() && selectedInstruction == null;
	}

	private void selectState(int position) {
		// Does not reset addressPos; the click handler does that before calling, and onViewCreated
		// sets it right after.
		this.statePos = position;
		binding.selectShippingAddressButton.setText("");
		binding.selectStateButton.setText(deliveryMethodResponse
				.getShippingInfos().get(position).getStateName());
	}

	private void selectShippingMethod(int position) {
		// Clears the state and address texts but not statePos or addressPos; callers reset or
		// reapply those themselves.
		binding.selectStateButton.setText("");
		binding.selectShippingAddressButton.setText("");
		binding.selectShippingMethodButton.setText(shippingOptions[position]);
		methodPos = position;
		if (binding.selectShippingMethodButton.getText().toString()
				.equalsIgnoreCase(pickupLabel)) {
			binding.selectStateButton.setVisibility(View.VISIBLE);
			binding.stateText.setVisibility(View.VISIBLE);
		} else {
			binding.selectStateButton.setVisibility(View.GONE);
			binding.stateText.setVisibility(View.GONE);
		}
		// The delivery text is replaced only when AppPrefs.deliveryTimeFrame is not empty.
		if (!TextUtils.isEmpty(AppPrefs.deliveryTimeFrame)) {
			binding.deliveryTimeText.setText(AppPrefs.deliveryTimeFrame);
		}
		// isShown is false if the button or any ancestor is hidden, so the first selection reveals
		// the address button and the delivery time.
		if (!binding.selectShippingAddressButton.isShown()) {
			binding.selectShippingAddressButton.setVisibility(View.VISIBLE);
			binding.deliveryTimeText.setVisibility(View.VISIBLE);
		}

	}

	private void showSelectionDialog(int position, List<?> list,
			final DialogInterface.OnClickListener listener) {
		// ArrayAdapter shows each element's toString. Passing -1 as position pre-checks no row. A
		// tap dismisses the dialog and then forwards the chosen index to listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setSingleChoiceItems(new ArrayAdapter(activity,
				R.layout.alert_dialog_single_choice_list_item, list), position,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onClick(dialog, which);
					}
				});
		builder.show();

	}

	private void setAddressText(int addressPosition, String addressTxt) {
		// Keeps the index and the button text in step: proceedToNextStep checks the text and then
		// reads ids through the index.
		this.addressPos = addressPosition;
		binding.selectShippingAddressButton.setText(addressTxt);
	}

	private void setupShippingOptions() {
		// Without a response there is nothing to choose, so the screen is popped.
		if (deliveryMethodResponse == null) {
			activity.getSupportFragmentManager().popBackStack();
			return;
		}
		// 1 means pickup only, 2 door to door only, and any other value both. For example, 0 gives
		// {pickup, door to door}, so selectShippingMethod(0) picks pickup.
		switch (deliveryMethodResponse.getIsPickUpOnly()) {
		case 1:
			shippingOptions = new String[] { pickupLabel };
			break;
		case 2:
			shippingOptions = new String[] { doorToDoorLabel };
			break;
		default:
			shippingOptions = new String[] { pickupLabel, doorToDoorLabel };
			break;
		}
		// The dropdown look and padding are applied only when there is a real choice.
		if (shippingOptions.length > 1) {
			binding.selectShippingMethodButton
					.setBackgroundResource(R.drawable.drawable_dropdown_button);
			binding.selectShippingMethodButton.setPadding(activity
					.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity
					.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity
					.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity
					.getResources().getDimensionPixelOffset(R.dimen.widget_padding));
		}
	}

	@Override
	public void onResult(Object result, int requestType) {
		switch (requestType) {

		case 1:
			if (result instanceof GetShippingMethodAddressResponse) {
				GetShippingMethodAddressResponse methodAddressResponse = (GetShippingMethodAddressResponse) result;
				if (methodAddressResponse.isSuccess()) {
					deliveryMethodResponse = methodAddressResponse
							.getShippingMethodAddress();
					// The list is made non-null so the add-new entry can always be appended. It
					// goes last, with id "-1", and shows the server text or a default string.
					if (deliveryMethodResponse.getShippingAddresses() == null) {
						deliveryMethodResponse
								.setShippingAddresses(new ArrayList<ShippingAddress>());
					}
					ShippingAddress shippingAddress = new ShippingAddress();
					if (!TextUtils.isEmpty(methodAddressResponse.getAddNewAddress())) {
						shippingAddress
								.setAddress(methodAddressResponse.getAddNewAddress());
					} else {
						shippingAddress.setAddress(getString(R.string.add_new_address));
					}
					shippingAddress.setAddressId("-1");
					deliveryMethodResponse.getShippingAddresses().add(shippingAddress);
					/**
					 * sort states by name
					 **/
					if (deliveryMethodResponse.getShippingInfos() != null) {
						// States are sorted by name ignoring case, for example "ohio" before
						// "Texas"; statePos then indexes this sorted order.
						Collections.sort(deliveryMethodResponse.getShippingInfos(),
								new Comparator<ShippingInfo>() {
									public int compare(ShippingInfo o1, ShippingInfo o2) {
										return o1.getStateName()
												.compareToIgnoreCase(o2.getStateName());
									}
								});
					}
					// The progress dialog is left showing; the type 2 reply dismisses it.
					showShippingInstructions();
					setupShippingOptions();
					selectShippingMethod(0);
					requestExpressCheckout();
				} else {
					// Failure replies, or a result of the wrong type, dismiss the dialog here
					// because no second request follows.
					dismissProgressDialog();
					AppUtils.showCustomDialog(activity, methodAddressResponse.getMessage(),
							getString(R.string.ok), false, true);
				}
			} else {
				dismissProgressDialog();
			}
			break;
		case 2:
			if (result instanceof IsExpressCheckOutResponse) {
				dismissProgressDialog();
				IsExpressCheckOutResponse response = (IsExpressCheckOutResponse) result;
				// On failure the fields are cleared, so updateExpressViews finds an empty message
				// and hides the section.
				if (response.isSuccess()) {
					expressHeader = response.getHeaderTxt();
					expressMessage = response.getExpressMsg();
					expressTitle = response.getTitleTxt();
				} else {
					resetExpressState();
				}
				updateExpressViews();
			}
			break;
		}
	}

	@Override
	public void onResult(String result, int requestType) {
		// A plain string reply only closes the progress dialog.
		dismissProgressDialog();
	}

	private void showProgressDialog() {
		// The dialog is created once and then reused; it cannot be cancelled, so it blocks input
		// until a reply dismisses it.
		dismissProgressDialog();
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activityRef.get());
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private void showShippingInstructions() {
		// Each call adds a new RadioGroup to radioGroupLayout with one button per instruction.
		// Each button's id is its list index, which lets onCheckedChanged look the instruction up
		// by that id.
		ShippingInstruction shippingInstruction = deliveryMethodResponse
				.getShippingInstruction();
		if (shippingInstruction != null
				&& shippingInstruction.getInstructions() != null) {
			ArrayList<Instruction> instructions = shippingInstruction.getInstructions();
			binding.shippingInstructionLayout.setVisibility(View.VISIBLE);
			binding.shippingInstructionLabel
					.setText(shippingInstruction.getShippingInstructionLabel());
			Resources resources = activity.getResources();
			int primaryColor = resources.getColor(R.color.estimated_label);
			float textSize = resources.getDimension(R.dimen.textSize_vsmall);
			RadioGroup radioGroup = new RadioGroup(activity);
			radioGroup.setOrientation(LinearLayout.VERTICAL);
			final ColorStateList checkColorStateList = new ColorStateList(new int[][] {
					new int[] { android.R.attr.state_enabled } },
					new int[] {
							getResources().getColor(R.color.button_hower_color) });
			for (int i = 0; i < instructions.size(); i++) {
				AppCompatRadioButton rdbtn = new AppCompatRadioButton(
						new ContextThemeWrapper(activity,
								R.style.Theme_MyRadioButton));
				rdbtn.setText(instructions.get(i).getInstructionTitle());
				rdbtn.setId(i);
				rdbtn.setSupportButtonTintList(checkColorStateList);
				rdbtn.setTextColor(primaryColor);
				rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// Every button except the last gets 20 px of bottom padding to space the rows.
				if (i != instructions.size() - 1) {
					rdbtn.setPadding(0, 0, 0, 20);
				}
				// The earlier choice is matched by instruction id, ignoring case. Because the
				// listener is attached only after the loop, this restore does not go through
				// onCheckedChanged.
				if (selectedInstruction != null && instructions.get(i)
						.getInstructionId()
						.equalsIgnoreCase(selectedInstruction.getInstructionId())) {
					rdbtn.setChecked(true);
				}
				radioGroup.addView(rdbtn);
			}
			binding.radioGroupLayout.addView(radioGroup);
			radioGroup.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId equals the list index assigned in showShippingInstructions, so get(checkedId)
		// returns the tapped instruction.
		selectedInstruction = deliveryMethodResponse.getShippingInstruction()
				.getInstructions().get(checkedId);
	}
}
