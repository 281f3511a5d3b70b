/*
 * Caches a list of sites in a "siteList" table reached through a content provider, and pairs each
 * site with per-country descriptions held by FeatureDescriptionDao. saveSites applies a batch of
 * ADD, UPDATE and DELETE records, writing rows keyed by SITE_DETAIL_ID. The finder methods filter
 * comma-wrapped id columns with LIKE patterns and sort by name, ignoring case. toContentValues and
 * fromCursor map a Site in each direction, joining list fields into comma-separated text and
 * splitting them back. Schema setup uses the raw SQLCipher database; everything else uses the
 * ContentResolver.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SiteDao {

    public static final Uri siteUri = Uri.parse("content://com.ixdetec.dhl.provider/siteList");

    private ContentResolver resolver;

    /**
     * Kept so that saveSites and the finders can build a FeatureDescriptionDao on each call.
     */
    private Context context;

    public SiteDao (Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase db) {


        // SITE_DETAIL_ID carries no unique constraint; saveSites keeps one row per id by trying an
        // update before any insert.
        final String siteList = "CREATE TABLE " + "siteList(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "siteId TEXT," +
                "cid TEXT," +
                "siteName TEXT," +
                "logo TEXT," +
                "logo2 TEXT," +
                "domains TEXT," +
                "cartUrls TEXT," +
                "checkouts TEXT," +
                "isInjected TEXT," +
                "mode TEXT, " +
                "checkoutRegex TEXT, " +
                "cartRegex TEXT, " +
                "checkOnLoadResource TEXT, " +
                "DESCRIPTION TEXT, " +
                "descriptionColor TEXT, " +
                "countryIds TEXT, " +
                "featured TEXT, " +
                "headerRequired INTEGER, " +
                "featuredStoreContryIds TEXT, " +
                "SITE_DETAIL_ID TEXT," +
                "show_dialog_on_cart_screen INTEGER, " +
                "script TEXT " +
                ",search_link TEXT" +
                ", sitecode TEXT " +
                ");";


        db.execSQL(siteList);
    }

    /**
     * Drops every stored site. oldVersion and newVersion are not read.
     */
    public static void recreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS siteList");
        createTable(db);
    }

    /**
     * Each site must carry a non-null mode, and modes other than ADD, UPDATE or DELETE are
     * skipped. Deletes reach the provider at once inside the loop, while ADD and UPDATE rows are
     * written only after it. So if one batch both deletes and adds the same SITE_DETAIL_ID, the
     * add wins whatever the order.
     */
    public void saveSites(List<Site> sites) {

        List<Site> siteList = new ArrayList<>();

        FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);

        for (Site site : sites) {

            String mode = site.getMode();

            if (mode.equalsIgnoreCase("ADD") || mode.equalsIgnoreCase("UPDATE")) {
                siteList.add(site);

                // Descriptions are upserted per site: an update that changes zero rows means none
                // exist yet, so they are inserted instead.
                int updated = descriptionDao.updateDescription(site.getSiteDetailId(), site.getStoreDescriptions());

                if (updated == 0){
                    descriptionDao.insertDescriptions(site.getSiteDetailId(), site.getStoreDescriptions());
                }
            } else if (mode.equalsIgnoreCase("DELETE")) {

                // Removes the site row and then its descriptions, both matched by SITE_DETAIL_ID.
                resolver.delete(siteUri, "SITE_DETAIL_ID = ?", new String[]{site.getSiteDetailId()});

                descriptionDao.deleteBySiteId(site.getSiteDetailId());
            }

        }

        ContentValues[] siteValues = new ContentValues[siteList.size()];

        int index = 0;

        for (Site site : siteList) {
            siteValues[index++] = toContentValues(site);
        }

        List<ContentValues> contentValuesList = new ArrayList<>();

        // Each queued site first tries an update on its SITE_DETAIL_ID; only those that matched no
        // row are collected for insertion. Because all updates run before the single bulkInsert,
        // two entries with the same id in one batch both miss and are both inserted.
        for (ContentValues contentValue : siteValues) {

           int row = resolver.update(siteUri, contentValue, "SITE_DETAIL_ID = ?", new String[]{contentValue.getAsString("SITE_DETAIL_ID")});

           if (row == 0) {
               contentValuesList.add(contentValue);
           }
        }

        // Runs even when nothing was collected, passing a zero-length array.
        resolver.bulkInsert(siteUri,contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }

    /**
     * Returns the first matching row, or null when no site has this id or the cursor is null. No
     * per-country description is looked up; only the stored DESCRIPTION column is read.
     */
    public Site findBySiteDetailId(String id) {

        Site site = null;

        String selection = "SITE_DETAIL_ID = ?";
        String[] selectionArguments = {id};

        Cursor cursor = resolver.query(siteUri, null, selection, selectionArguments, null);

        if (cursor != null && cursor.getCount() > 0 ) {

            if (cursor.moveToFirst())
                site = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }

        return site;
    }

    /**
     * With ids ["3","7"] and country "DE", the selection becomes (cid LIKE ? OR cid LIKE ?) AND
     * countryIds LIKE ? with arguments %,3,%, %,7,% and %,DE,%, so a stored cid of ",13," does not
     * match id 3. Without ids only the country filters, and with neither the selection is null and
     * every site is returned.
     */
    public List<Site> findByCidsAndCountry(List<String> ids, String country) {

        String selection = null;
        List<Site> sites = new ArrayList<>();

        String[] selectionArguments = null;


        if (ids != null && !ids.isEmpty()) {
            // One slot per id plus a final slot for the country, which is filled after the loop.
            selectionArguments = new String[ids.size() + 1];

            StringBuilder builder = new StringBuilder();

            builder.append("(");

            for (int i = 0; i < ids.size(); i++) {
                selectionArguments[i] = "%," + ids.get(i) + ",%";

                if (i != 0) {
                    builder.append(" OR ");
                }

                builder.append("cid LIKE ? ");
            }

            builder.append(")").append(" AND ").append("countryIds").append(" LIKE ? ");

            selectionArguments[selectionArguments.length - 1] = "%," + country + ",%";

            selection = builder.toString();

        } else if(!TextUtils.isEmpty(country)) {
            selection = "countryIds LIKE ?";
            selectionArguments = new String[1];
            selectionArguments[0] = "%," + country + ",%";
        }


        Cursor cursor = resolver.query(siteUri, null, selection, selectionArguments, "siteName COLLATE NOCASE");

        if (cursor != null && cursor.getCount() > 0) {

            FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);

            if (cursor.moveToFirst()) {

                do {
                    Site site = fromCursor(cursor);

                    // Replaces the stored description with the one FeatureDescriptionDao returns
                    // for this SITE_DETAIL_ID and the requested country.
                    site.setDescription(descriptionDao.getDescription(site.getSiteDetailId(), country));

                    sites.add(site);

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return sites;
    }

    /**
     * Unlike the other list finders, this attaches no per-country description. An empty or null
     * country drops the whole filter, including the search_link check, so every site comes back.
     */
    public List<Site> findSearchableByCountry(String country) {

        List<Site> sites = new ArrayList<Site>();

        String selection = null;
        String arguments[] = null;

        if (!TextUtils.isEmpty(country)) {
            selection = "countryIds LIKE ?" + " AND "
                    + "search_link IS NOT NULL";
            arguments = new String[1];
            arguments[0] = "%," + country + ",%";
        }

        Cursor cursor = resolver.query(siteUri, null, selection, arguments, "siteName COLLATE NOCASE");

        if (cursor != null && cursor.getCount() > 0 ) {

            if (cursor.moveToFirst()) {

                do {
                    sites.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return sites;
    }

    /**
     * The country filter is always applied, even when the country is empty, and each result gets
     * the description for that country.
     */
    public List<Site> findByCountry(String country) {

        List<Site> sites = new ArrayList<Site>();

        String selection = "countryIds LIKE ?";
        String arguments[] = {"%," + country + ",%"};

        Cursor cursor = resolver.query(siteUri, null, selection, arguments, "siteName COLLATE NOCASE");

        if (cursor != null && cursor.getCount() > 0 ) {

            FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);

            // Because getCount() above is positive, moveToFirst succeeds, so its result is not
            // checked here.
            cursor.moveToFirst();

            do {
                Site site = fromCursor(cursor);

                site.setDescription(descriptionDao.getDescription(site.getSiteDetailId(), country));

                sites.add(site);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return sites;
    }

    public List<Site> findFeaturedByCountry(String country) {

        // toContentValues lowercases featured before storing it, so a value of "YES" still matches
        // "yes" here. Featured sites are matched against featuredStoreContryIds, a separate list
        // from countryIds.
        String selection = "featured = ?" + " AND " + "featuredStoreContryIds LIKE ?";
        String arguments[] = {"yes", "%," + country + ",%"};

        List<Site> sites = new ArrayList<Site>();

        Cursor cursor = resolver.query(siteUri, null, selection, arguments, "siteName COLLATE NOCASE");

        if (cursor != null && cursor.getCount() > 0) {
            FeatureDescriptionDao descriptionDao = new FeatureDescriptionDao(context);

            if (cursor.moveToFirst()) {

                do {

                    Site site = fromCursor(cursor);

                    site.setDescription(descriptionDao.getDescription(site.getSiteDetailId(), country));

                    sites.add(site);

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return sites;
    }

    /**
     * Missing isInjected, featured and script values become empty strings, while the other fields
     * are stored as given. Because the wrapping checks for a leading comma, a Site read back by
     * fromCursor can be saved again without its ids being wrapped twice.
     */
    private ContentValues toContentValues(Site site) {

        ContentValues values = new ContentValues();

        String cid = site.getCid();

        // wrap cid in commas so that LIKE matching on comma-separated ids works for compound cid
        if (!TextUtils.isEmpty(cid) && !cid.startsWith(","))
            cid = "," + cid + ",";

        String countryIds = site.getCountryIds();

        // wrap countryIds in commas so that LIKE matching on comma-separated ids works for compound countryIds
        if (!TextUtils.isEmpty(countryIds) && !countryIds.startsWith(","))
            countryIds = "," + countryIds + ",";

        String featuredStoreCountryIds = site.getFeaturedStoreCountryIds();

        // wrap featuredStoreCountryIds in commas so that LIKE matching on comma-separated ids works for compound featuredStoreCountryIds
        if (!TextUtils.isEmpty(featuredStoreCountryIds) && !featuredStoreCountryIds.startsWith(","))
            featuredStoreCountryIds = "," + featuredStoreCountryIds + ",";

        values.put("siteId", site.getSiteid());
        values.put("cid", cid);
        values.put("siteName", site.getSitename());
        values.put("logo", site.getLogo());
        values.put("logo2", site.getLogo2());
        // fromCursor splits these three columns on commas, so each is read back as a list only if
        // the stored text separates its entries with commas.
        values.put("domains", AppUtils.joinWithComma(site.getDomainsList()));
        values.put("cartUrls", AppUtils.joinWithComma(site.getCarturls()));
        values.put("checkouts", AppUtils.joinWithComma(site.getCheckouturls()));
        values.put("isInjected", TextUtils.isEmpty(site.getIsinjected()) ? "" : site.getIsinjected());
        values.put("mode", site.getMode());
        values.put("checkoutRegex", site.getCheckoutRegex());
        values.put("cartRegex", site.getCartRegex());
        values.put("checkOnLoadResource", site.getCheckOnLoadResource());
        values.put("DESCRIPTION", site.getDescription());
        values.put("descriptionColor", site.getDescriptionColor());
        values.put("featured", TextUtils.isEmpty(site.getFeatured()) ? "" : site.getFeatured().toLowerCase());
        values.put("countryIds", countryIds);
        values.put("headerRequired", site.getAddHeader());
        values.put("SITE_DETAIL_ID", site.getSiteDetailId());
        values.put("featuredStoreContryIds", featuredStoreCountryIds);
        values.put("script", TextUtils.isEmpty(site.getScript()) ? "" : site.getScript());
        values.put("show_dialog_on_cart_screen", site.getShowDialogOnCartPage());
        values.put("search_link", site.getSearchLink());
        values.put("sitecode", site.getSiteCode());

        return values;
    }

    /**
     * The cid, countryIds and featuredStoreCountryIds values come back with their wrapping commas.
     * DESCRIPTION is the stored text; the finders that need a per-country description overwrite it
     * afterwards.
     */
    private Site fromCursor(Cursor cursor) {
        Site site = new Site();

        site.setSiteid(cursor.getString(cursor.getColumnIndex("siteId")));
        site.setCid(cursor.getString(cursor.getColumnIndex("cid")));
        site.setSitename(cursor.getString(cursor.getColumnIndex("siteName")));
        site.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
        site.setLogo2(cursor.getString(cursor.getColumnIndex("logo2")));
        site.setIsinjected(cursor.getString(cursor.getColumnIndex("isInjected")));
        site.setMode(cursor.getString(cursor.getColumnIndex("mode")));
        site.setCartRegex(cursor.getString(cursor.getColumnIndex("cartRegex")));
        site.setCheckoutRegex(cursor.getString(cursor.getColumnIndex("checkoutRegex")));
        site.setCheckOnLoadResource(cursor.getString(cursor.getColumnIndex("checkOnLoadResource")));
        site.setCountryIds(cursor.getString(cursor.getColumnIndex("countryIds")));
        site.setSiteCode(cursor.getString(cursor.getColumnIndex("sitecode")));
        
        String domains = cursor.getString(cursor.getColumnIndex("domains"));
        String cartUrls = cursor.getString(cursor.getColumnIndex("cartUrls"));
        String checkOutUrls = cursor.getString(cursor.getColumnIndex("checkouts"));

        // An empty or null column leaves the list unset instead of setting an empty list, and
        // String.split also drops trailing empty entries.
        if (!TextUtils.isEmpty(domains))
            site.setDomainsList(Arrays.asList(domains.split(",")));

        if (!TextUtils.isEmpty(cartUrls))
            site.setCarturls(Arrays.asList(cartUrls.split(",")));

        if (!TextUtils.isEmpty(checkOutUrls))
            site.setCheckouturls(Arrays.asList(checkOutUrls.split(",")));

        site.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
        site.setDescriptionColor(cursor.getString(cursor.getColumnIndex("descriptionColor")));
        site.setFeatured(cursor.getString(cursor.getColumnIndex("featured")));
        site.setAddHeader(cursor.getInt(cursor.getColumnIndex("headerRequired")));
        site.setSiteDetailId(cursor.getString(cursor.getColumnIndex("SITE_DETAIL_ID")));
        site.setFeaturedStoreCountryIds(cursor.getString(cursor.getColumnIndex("featuredStoreContryIds")));
        site.setScript(cursor.getString(cursor.getColumnIndex("script")));
        site.setShowDialogOnCartPage(cursor.getInt(cursor.getColumnIndex("show_dialog_on_cart_screen")));
        site.setSearchLink(cursor.getString(cursor.getColumnIndex("search_link")));

        return site;
    }

    /**
     * Clears only siteList and returns the count of deleted rows; descriptions held by
     * FeatureDescriptionDao are left in place.
     */
    public int deleteAll() {
        return resolver.delete(siteUri, null, null);
    }
}
