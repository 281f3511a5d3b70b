/*
 * Backs a grid of sites for HomeActivity, where each cell shows an image, a title, an optional
 * coloured description and a promotional badge. getView reuses cells through a ViewHolder kept in
 * the view tag, then branches on the item type. AppMarketing entries show their own title, image
 * and description and never a badge. Plain sites show a logo, and show a description only when
 * they count as featured. Every image loads through Glide with the request options built once in
 * the constructor.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.database.FeatureDescriptionDao;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.webservice.response.model.AppMarketing;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteGridAdapter extends BaseAdapter {
    private HomeActivity activity;
    /**
     * A private copy of the list passed in, so later changes to the caller's list don't reach the
     * grid; getItem, getItemId and getView all index into it by position.
     */
    private List<Site> sites;
    private LayoutInflater inflater;
    private RequestOptions requestOptions;
    /**
     * Only when true does getView set the badge's visibility for plain sites; AppMarketing cells
     * hide the badge either way.
     */
    private boolean showBadge;

    public SiteGridAdapter(HomeActivity activity, List<Site> mSiteList, boolean showBadge) {
        super();
        this.sites = new ArrayList<Site>(mSiteList);
        this.showBadge = showBadge;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Shared by every Glide request in this adapter: it caches both source and transformed
        // images on disk, and shows the same no-image drawable while loading and when loading
        // fails.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_noimage_grid)
                .error(R.drawable.img_noimage_grid);

        FeatureDescriptionDao dao = new FeatureDescriptionDao(activity);
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null view means there is nothing to recycle, so a cell is inflated and its child views
        // are cached in a ViewHolder on the tag; later calls then skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.shopping_list_item_gride, null);
            viewHolder = new ViewHolder();
            viewHolder.image = view.findViewById(R.id.imageView);
            viewHolder.title = view.findViewById(R.id.txt_site_name);
            viewHolder.description = view.findViewById(R.id.txt_site_desc);
            viewHolder.badge = view.findViewById(R.id.img_promotional_badge);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Site site = getItem(position);
        // AppMarketing is a Site subtype, so banners sit in the same list as sites and are told
        // apart only here.
        if (site instanceof AppMarketing) {
            AppMarketing marketing = (AppMarketing) site;
            viewHolder.title.setText(marketing.getTitle());
            // A banner has no badge, whatever the recycled cell showed.
            viewHolder.badge.setVisibility(View.GONE);
            // The options are applied to this activity's RequestManager before load, so the
            // placeholder and error drawable cover this request.
            RequestManager requestMgr = Glide.with(activity);
            requestMgr.applyDefaultRequestOptions(requestOptions);
            requestMgr.load(marketing.getImage()).into(viewHolder.image);

            // Each branch sets both visibility and colour, because the cell may be recycled from a
            // row that was in the other state.
            if (!TextUtils.isEmpty(marketing.getDescription())) {
                if(TextUtils.isEmpty(marketing.getDescriptionColor())) {
                    viewHolder.description.setTextColor(Color.BLACK);
                } else {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; any other
                    // non-empty string throws IllegalArgumentException.
                    viewHolder.description.setTextColor(Color.parseColor(marketing.getDescriptionColor()));
                }
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.description.setText(!TextUtils.isEmpty(marketing.getDescription()) ? marketing.getDescription() : "");
            } else {
                // INVISIBLE rather than GONE keeps the description's space, so this cell stays as
                // tall as cells that do show one.
                viewHolder.description.setVisibility(View.INVISIBLE);
            }

        } else {
            viewHolder.title.setText(site.getSitename());

            // Featured means the flag equals yes in any case and the featured-store country ids
            // are non-empty. For example, featured YES with ids 3,7 gives true, while featured yes
            // with no ids gives false.
            boolean showFeatureStore = (!TextUtils.isEmpty(site.getFeatured()) && site.getFeatured().equalsIgnoreCase("yes")
                    && !TextUtils.isEmpty(site.getFeaturedStoreCountryIds()));
            if (showBadge) {
                if (showFeatureStore) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                }else
                    viewHolder.badge.setVisibility(View.GONE);
            }
            // Only featured sites show a description; the others hide it but keep its space.
            if (showFeatureStore) {
                viewHolder.description.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(site.getDescriptionColor())) {
                    viewHolder.description.setTextColor(Color.BLACK);
                } else {
                    viewHolder.description.setTextColor(Color.parseColor(site.getDescriptionColor()));
                }
                viewHolder.description.setText(TextUtils.isEmpty(site.getDescription()) ? "" : site.getDescription());
            } else
                viewHolder.description.setVisibility(View.INVISIBLE);


            // A missing logo is passed as an empty string rather than null, which leaves the cell
            // on the no-image drawable set in the constructor.
            String logo = !TextUtils.isEmpty(site.getLogo2()) ? site.getLogo2() : "";
            RequestManager requestMgr = Glide.with(activity);
            requestMgr.applyDefaultRequestOptions(requestOptions);
            requestMgr.load(logo).into(viewHolder.image);
        }

        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
        TextView badge;//promotion badge
    }

    @Override
    public Site getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; no id is taken from the Site itself.
        return position;
    }


}
