/*
 * Content comes from local storage: modules from HomeModuleDao, and categories from a
 * content-provider cursor that feeds the grid adapter. Navigation always goes through
 * activity.showFragment. The country button is the only network path: it posts a country-listing
 * request with request code 1 and this fragment as listener, and the reply arrives in onResult,
 * which shows a picker. openStore serves both the launch argument and module taps, and reports
 * whether a matching local site was found.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.adapter.HomeModuleAdapter;
import app.adapter.HomeModuleListener;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.database.CategoryDao;
import com.ixdetec.dhl.database.HomeModuleDao;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.model.Country;
import com.ixdetec.dhl.webservice.response.model.Category;
import com.ixdetec.dhl.webservice.response.model.GetCountryListingResponse;
import com.ixdetec.dhl.webservice.response.model.HomeModule;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: the store country, the home modules and the top-level categories. The stores listed
 * are those of the chosen store country. A category opens the stores of it and its subcategories,
 * a module its store (else the featured stores), the top bar's search button the product search.
 * A "siteDetailIDMobile" argument opens that store once.
 */
public class CategoryFilterFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HomeModuleListener, ResponseListener {
    /**
     * Kept as a field because the picker's click handler updates its text after the country list
     * arrives.
     */
    private Button countryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_filter, container, false);
        setupDrawerButton(view);
        view.findViewById(R.id.btn_search_product).setOnClickListener(this);
        countryButton = view.findViewById(R.id.btn_store_country);
        countryButton.setOnClickListener(this);
        // Shows the saved country code only when one exists; otherwise the button keeps the text
        // from the layout.
        if (!TextUtils.isEmpty(AppPrefs.getCountryCode(activity))) {
            countryButton.setText(AppPrefs.getCountryCode(activity));
        }

        List<HomeModule> modules = new HomeModuleDao(activity).getAll();
        RecyclerView moduleList = view.findViewById(R.id.home_module_list);
        // One column for 0 or 1 modules and two otherwise. For example, 3 modules give a 2-column
        // grid.
        moduleList.setLayoutManager(new GridLayoutManager(activity, modules.size() > 1 ? 2 : 1));
        moduleList.setAdapter(new HomeModuleAdapter(activity, modules, this));
        // Selects only top-level categories (pid "0") sorted by ordernumber. The cursor goes
        // straight to CategoryAdapter, whose items onItemClick later reads back as cursor rows.
        Cursor categories = activity.getContentResolver().query(CategoryDao.CONTENT_URI, null,
                "pid = ?", new String[]{"0"}, "ordernumber");
        GridView categoryGrid = view.findViewById(R.id.category_grid);
        categoryGrid.setAdapter(new CategoryAdapter(activity, categories, false));
        categoryGrid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments can be null when the fragment was created without arguments, hence the
        // guard before reading the key.
        String siteDetailId = getArguments() != null ? getArguments().getString("siteDetailIDMobile") : null;
        if (!TextUtils.isEmpty(siteDetailId)) {
            // Removed before opening, so if the view is created again later the id is gone and the
            // store is not reopened.
            getArguments().remove("siteDetailIDMobile");
            openStore(siteDetailId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_product:
                activity.showFragment(new SearchProductFragment());
                break;
            case R.id.btn_store_country:
                Map<String, String> params = new HashMap<>();
                params.put("module", "getcountryListing");
                // Request code 1, with this fragment as the listener whose onResult overloads
                // receive the reply. The module name travels in the params map.
                new WebServiceRequest(activity, params, true, 1, GetCountryListingResponse.class, this).execute();
                break;
        }
    }

    @Override
    public void onResult(Object result, int requestCode) {
        // Anything other than a successful country listing is ignored. The request code is not
        // checked.
        if (result instanceof GetCountryListingResponse && ((GetCountryListingResponse) result).isSuccess()) {
            final List<Country> countries = ((GetCountryListingResponse) result).getCountries();
            // The adapter shows each Country through its toString. The clicked position indexes
            // the same final list the listener captured.
            new AlertDialog.Builder(activity).setTitle(R.string.shipping_country_msg)
                    .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, countries),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both the id and the code are saved, then the button shows
                                    // the new code. Nothing here reloads the modules or
                                    // categories.
                                    AppPrefs.setStoreCountryId(activity, countries.get(which).getCountryId());
                                    AppPrefs.setCountryCode(activity, countries.get(which).getCountryCode());
                                    countryButton.setText(countries.get(which).getCountryCode());
                                }
                            }).show();
        }
    }

    /**
     * Errors from the country request are dropped, so a failed request leaves the button unchanged
     * and shows no message.
     */
    @Override
    public void onResult(String errorMessage, int requestCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the adapter's cursor positioned on that row, which CategoryDao converts into
        // a Category.
        Category category = CategoryDao.fromCursor((Cursor) parent.getItemAtPosition(position));
        // The ids from CategoryDao come first and the category's own id is appended. For example,
        // a returned ["12","13"] for cId "5" becomes ["12","13","5"].
        ArrayList<String> ids = new ArrayList<>(new CategoryDao(activity).getCategoryIds(category.getcId()));
        ids.add(category.getcId());
        Bundle args = new Bundle();
        args.putStringArrayList(StoreListFragment.ARG_CID, ids);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        activity.showFragment(fragment);
    }

    @Override
    public void onModuleClick(HomeModule module) {
        // Falls back to the featured list when the module's site detail id matches no stored site.
        if (!openStore(module.getSiteDetailId())) {
            showFeaturedStores();
        }
    }

    /**
     * Looks the id up in the local site table. When no site matches, it returns false without
     * navigating.
     */
    private boolean openStore(String siteDetailId) {
        Site site = new SiteDao(activity).findBySiteDetailId(siteDetailId);
        if (site != null) {
            activity.showFragment(ProductWebViewFragment.newInstance(site, true));
        }
        return site != null;
    }

    /**
     * Opens the store list with only the featured flag set and no category ids.
     */
    private void showFeaturedStores() {
        Bundle args = new Bundle();
        args.putBoolean(StoreListFragment.ARG_SHOW_FEATURED_STORE, true);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        activity.showFragment(fragment);
    }
}
