/*
 * Searches a list of sites by name as the user types. allSites keeps the full list, and
 * filteredSites is what the list shows. SiteFilter.performFiltering builds a case-insensitive
 * substring match off the UI thread, as the Filter contract provides. publishResults then swaps in
 * the result, records the upper-cased query and refreshes the list. getView colours the first
 * match of that query red in each name.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoreSearchAdapter extends BaseAdapter
        implements Filterable {

    /**
     * Written in publishResults and read in getView, both on the UI thread. It holds the last
     * non-null published input, upper-cased.
     */
    public String query = "";
    private Context context;
    /**
     * Never modified here; every search filters from this full list.
     */
    private List<Site> allSites;
    /**
     * Starts as a copy of all sites. After a search it is the filter's result, which for an empty
     * query is allSites itself.
     */
    private List<Site> filteredSites;
    private SiteFilter filter;

    public StoreSearchAdapter(Context context, List<Site> sites) {
        this.context = context;
        this.allSites = sites;
        filteredSites = new ArrayList<>();
        filteredSites.addAll(sites);
    }

    @Override
    public int getCount() {
        return filteredSites.size();
    }

    @Override
    public Site getItem(int position) {
        return filteredSites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so one filter serves every search.
        if (filter == null) {
            filter = new SiteFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new row is inflated for every call, and its root view is the TextView itself.
        view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_store_search, null);
        TextView itemText = (TextView) view;
        itemText.setText(filteredSites.get(position).getSitename());

        // Highlight the part of the name that matches the current query
        String itemName = filteredSites.get(position).getSitename().toUpperCase(Locale.getDefault());
        // Only the first occurrence is coloured. For example, the name "Main Street" with the
        // query "STR" gives "MAIN STREET", so startPos is 5 and endPos is 8, and "Str" turns red.
        if (itemName.contains(query)) {
            int startPos = itemName.indexOf(query);
            int endPos = startPos + query.length();
            Spannable spanText = Spannable.Factory.getInstance()
                    .newSpannable(itemText.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemText.setText(spanText, TextView.BufferType.SPANNABLE);
        }

        return view;
    }

    private class SiteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence input) {
            FilterResults result = new FilterResults();
            // Null or empty input returns the full list, with its size as the count.
            if (input != null && input.length() > 0) {

                ArrayList<Site> tempList = new ArrayList<Site>();

                // Both the input and every site name are upper-cased, so the match ignores case.
                input = input.toString().toUpperCase();
                for (Site site : allSites) {
                    if (site.getSitename().toUpperCase().contains(input)) {
                        tempList.add(site);
                    }
                }

                result.count = tempList.size();
                result.values = tempList;
            } else {
                result.count = allSites.size();
                result.values = allSites;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the shown list with the published result before the view is refreshed.
            filteredSites = (ArrayList<Site>) filterResults.values;
            // The highlight follows the query of the list shown, set here on the UI thread.
            if (charSequence != null) {
                query = charSequence.toString().toUpperCase();
            }
            notifyDataSetChanged();
        }
    }
}
