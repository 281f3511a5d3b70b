/*
 * Shows an estimated order summary for a product response passed in as the "response" argument.
 * onCreate keeps that text, and onViewCreated sets up the top bar and buttons and then calls
 * loadOrderSummary. loadOrderSummary takes the XML between the main tags, unescapes it, and posts
 * it with the store country as a getOrderSummary request. The reply returns to onResult with id 1
 * and fills the bound layout, while the proceed and arrow buttons finish the hosting activity.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.adapter.OrderSummaryAdapter;
import app.databinding2.CategoryBinding;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.webservice.response.model.EstimatedOrderSummaryResponse;

import java.util.HashMap;

public class EstimatedPriceFragment extends Fragment implements View.OnClickListener, ResponseListener {
    private CategoryBinding binding;
    private String responseXml;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a "response" string; without them this throws before any view
        // is made.
        responseXml = getArguments().getString("response");
    }

    private void loadOrderSummary() {
        // Rebuilds the <main> block of the response as an unescaped XML document.
        String multiProdXml = "<?xml version='1.0' encoding='utf-8'?><main>" + responseXml.split("<main>")[1].split("</main>")[0];
        // Only &lt; and &gt; are unescaped; other entities stay as they are. Example:
        // "x<main>&lt;p&gt;1&lt;/p&gt;</main>y" becomes "<?xml version='1.0'
        // encoding='utf-8'?><main><p>1</p></main>". A response without "<main>" throws on the [1]
        // index.
        multiProdXml = multiProdXml + "</main>";
        multiProdXml = multiProdXml.replace("&lt;", "<");
        multiProdXml = multiProdXml.replace("&gt;", ">");

        HashMap<String, String> loadParams = new HashMap<>();

        loadParams.put("countryid", AppPrefs.getStoreCountryId(getActivity()));
        loadParams.put("multi_prod_data", multiProdXml);
        loadParams.put("module", "getOrderSummary");

        // Id 1 is what onResult checks to recognise this reply.
        new WebServiceRequest(getActivity(), loadParams, true, 1, EstimatedOrderSummaryResponse.class, this).execute();
    }

    @Override
    public void onResult(Object result, int apiId) {
        if (apiId == 1 && result instanceof EstimatedOrderSummaryResponse) {
            EstimatedOrderSummaryResponse response = (EstimatedOrderSummaryResponse) result;
            if (response.isSuccess()) {
                binding.countryText.setText(getString(R.string.estimated_order_summary) + " " + response.getCountryName());
                // Pick-up-only removes the D2D text entirely. D2D-only makes the pick-up text
                // INVISIBLE, so it keeps its space. With neither flag set, both are shown.
                boolean isPickUp = response.isPickUPOnly();
                boolean isD2D = response.isD2DOnly();
                if (isPickUp) {
                    binding.d2dText.setVisibility(View.GONE);
                    binding.pickupText.setVisibility(View.VISIBLE);
                } else if (isD2D) {
                    binding.d2dText.setVisibility(View.VISIBLE);
                    binding.pickupText.setVisibility(View.INVISIBLE);
                } else {
                    binding.d2dText.setVisibility(View.VISIBLE);
                    binding.pickupText.setVisibility(View.VISIBLE);
                }
                // The overweight line is touched only when a message exists, so otherwise it keeps
                // its visibility from the layout.
                if (!TextUtils.isEmpty(response.getOverWeightItemMessage())) {
                    binding.overweightText.setVisibility(View.VISIBLE);
                    binding.overweightText.setText(response.getOverWeightItemMessage());
                }
                OrderSummaryAdapter adapter = new OrderSummaryAdapter(getActivity(), isPickUp, isD2D, response.getOrderSummaries());
                binding.categoryList.setAdapter(adapter);
            } else {
                // On failure, the server's message is shown in a dialog titled with the app name.
                AppUtils.showFinishActivityDialog(getString(R.string.app_name), response.getMessage(), getActivity(), true);
            }
        }
    }

    @Override
    public void onResult(String result, int apiId) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_estimated_price, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.topbarInclude.closeButton.setVisibility(View.GONE);
        binding.topbarInclude.backButton.setVisibility(View.VISIBLE);
        binding.topbarInclude.closeButton.setOnClickListener(this);
        binding.proceedButton.setOnClickListener(this);
        binding.topbarInclude.backButton.setOnClickListener(this);
        // The request starts only after binding exists, since onResult writes into it.
        loadOrderSummary();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here return without finishing the activity.
        switch (v.getId()) {
            case R.id.btn_proceed:
                if (getActivity() != null)
                    getActivity().setResult(Activity.RESULT_OK);
                // fall through: proceeding also finishes the activity
            case R.id.drawerButtonArrow:
                break;
            default:
                return;
        }
        if (getActivity() != null)
            getActivity().finish();
    }
}
