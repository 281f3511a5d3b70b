/*
 * Lists the order's price summary rows, each with a label and pickup and door-to-door prices. The
 * pickupOnly and deliveryOnly flags decide which price column is shown, and the last row is
 * highlighted as the total. getView inflates a new row on every call and ignores convertView, so
 * no visibility or colour set for one row can carry over to another.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.databinding2.PriceSummaryBindingBase;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.webservice.response.model.OrderSummary;

import java.util.List;

public class OrderSummaryAdapter extends BaseAdapter {

    private Context context;
    private boolean pickupOnly;
    private boolean deliveryOnly;
    private List<OrderSummary> summaries;
    private Typeface typeface;

    public OrderSummaryAdapter(Context context, boolean pickupOnly, boolean deliveryOnly,
                               List<OrderSummary> summaries) {
        this.context = context;
        this.pickupOnly = pickupOnly;
        this.deliveryOnly = deliveryOnly;
        this.summaries = summaries;
        // Loads the typeface once from assets, under "fonts/" followed by the name in the
        // font_Montserrat_Regular string.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + context.getString(R.string.font_Montserrat_Regular));
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item_estimated_price, null);
        PriceSummaryBindingBase bindingBase = androidx.databinding.DataBindingUtil.bind(convertView);
        OrderSummary summary = summaries.get(position);
        // pickupOnly is checked first, so if both flags are true the pickup-only layout wins.
        if (pickupOnly) {
            // GONE removes the door-to-door column's space, while INVISIBLE below for pickup keeps
            // its space so the columns stay aligned.
            bindingBase.d2dPriceText.setVisibility(View.GONE);
            bindingBase.labelText.setText(summary.getLabel());
            bindingBase.pickupPriceText.setText(summary.getPickupPrice());
        } else if (deliveryOnly) {
            bindingBase.pickupPriceText.setVisibility(View.INVISIBLE);
            bindingBase.labelText.setText(summary.getLabel());
            bindingBase.d2dPriceText.setText(summary.getD2dPrice());
        } else {
            bindingBase.labelText.setText(summary.getLabel());
            bindingBase.pickupPriceText.setText(summary.getPickupPrice());
            bindingBase.d2dPriceText.setText(summary.getD2dPrice());
        }
        // The last row holds the total and is highlighted
        if (position == summaries.size() - 1) {
            bindingBase.separatorView.setVisibility(View.VISIBLE);
            bindingBase.labelText.setTextColor(context.getResources().getColor(R.color.button_shadow_yellow));
            bindingBase.labelText.setTypeface(typeface);
        }
        return convertView;
    }

    @Override
    public OrderSummary getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
