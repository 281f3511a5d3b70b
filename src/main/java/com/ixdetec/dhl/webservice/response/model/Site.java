/*
 * Holds one site entry read from XML by the Simple XML library, with each field bound to the child
 * element named in its annotation rather than to the field name. Every element is optional. Absent
 * strings and lists stay null, absent ints stay 0, and logo2 keeps its initial empty string. The
 * two int flags show_dialog_on_cart_page and header_required are read as booleans by comparing
 * with 1. The URL lists, regex strings and country id strings are stored exactly as received, with
 * no parsing here.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.database.Description;
import com.ixdetec.dhl.model.Row;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements in the payload that have no matching field are skipped
 * instead of making the read fail.
 */
@Root(strict = false)
@Element(name = "SiteList")
public class Site extends Row {
    /**
     * The Description entries are read from inside a wrapper element named descriptions, not
     * storeDescriptions. If that wrapper is missing, the list stays null, so callers of
     * getStoreDescriptions must handle null.
     */
    @ElementList(name = "descriptions", required = false)
    private List<Description> storeDescriptions;
    /**
     * This list and the two below it are package-private and null when their wrapper element is
     * absent. Each entry is one plain string item inside the wrapper.
     */
    @ElementList(name = "checkouturls", required = false)
    List<String> checkouturls;
    @ElementList(name = "carturls", required = false)
    List<String> carturls;
    @ElementList(name = "domains", required = false)
    List<String> domainsList;
    @Element(name = "sitedetailid", required = false)
    private String siteDetailId;
    @Element(name = "siteid", required = false)
    private String siteid;
    @Element(name = "sitecode", required = false)
    private String siteCode;
    @Element(name = "sitename", required = false)
    private String sitename;
    @Element(name = "description", required = false)
    private String description;
    @Element(name = "featured", required = false)
    private String featured;
    /**
     * The initial empty string survives when no logo2 element arrives, because the reader only
     * assigns fields whose elements are present. getLogo2 therefore returns empty rather than null
     * in that case, unlike getLogo.
     */
    @Element(name = "logo2", required = false)
    private String logo2 = "";
    @Element(name = "country", required = false)
    private String country;
    @Element(name = "description_color", required = false)
    private String descriptionColor;
    @Element(name = "logo", required = false)
    private String logo;
    /**
     * The field named script is filled from the isinjected_android tag and read through getScript.
     * The separate isinjected tag further down fills its own field, so the two values are
     * independent.
     */
    @Element(name = "isinjected_android", required = false)
    private String script;
    @Element(name = "cart_regex", required = false)
    private String cartRegex;
    /**
     * Kept as the raw int from the payload. A missing element leaves 0, which
     * isShowDialogOnCartScreen reports as false.
     */
    @Element(name = "show_dialog_on_cart_page", required = false)
    private int showDialogOnCartPage;
    @Element(name = "checkout_regex", required = false)
    private String checkoutRegex;
    /**
     * A missing header_required element leaves 0. Only a value of exactly 1 makes isHeaderRequired
     * true.
     */
    @Element(name = "header_required", required = false)
    private int addHeader;

    /**
     * This field and countryIds each hold one unparsed string. Any splitting into separate ids has
     * to happen in the caller.
     */
    @Element(name = "featuredStoreCountryIds", required = false)
    private String featuredStoreCountryIds;
    @Element(name = "countryids", required = false)
    private String countryIds;
    @Element(name = "androidBTNInjectFunction", required = false)
    private String androidBTNInjectFunction;
    @Element(name = "cid", required = false)
    private String cid;
    @Element(name = "search_link", required = false)
    private String searchLink;
    @Element(name = "tabBTNInjectFunction", required = false)
    private String tabBTNInjectFunction;
    @Element(name = "btnUrlRegex", required = false)
    private String btnUrlRegex;
    /**
     * isinjected and mode are package-private, so classes in this package can read or write them
     * without the accessors.
     */
    @Element(name = "isinjected", required = false)
    String isinjected;
    @Element(name = "mode", required = false)
    String mode;
    @Element(name = "check_onload_resource", required = false)
    private String checkOnLoadResource;

    @Override
    public String toString() {
        return sitename;
    }

    public int getAddHeader() {
        return addHeader;
    }

    public void setAddHeader(int addHeader) {
        this.addHeader = addHeader;
    }

    public String getCheckoutRegex() {
        return checkoutRegex;
    }

    public void setCheckoutRegex(String checkoutRegex) {
        this.checkoutRegex = checkoutRegex;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public String getCartRegex() {
        return cartRegex;
    }

    public void setCartRegex(String cartRegex) {
        this.cartRegex = cartRegex;
    }

    public int getShowDialogOnCartPage() {
        return showDialogOnCartPage;
    }

    /**
     * Returns true only for exactly 1. For example, 0 from a missing element and 2 both give
     * false, while getShowDialogOnCartPage still exposes the raw value.
     */
    public boolean isShowDialogOnCartScreen() {
        return showDialogOnCartPage == 1;
    }

    public void setShowDialogOnCartPage(int showDialogOnCartPage) {
        this.showDialogOnCartPage = showDialogOnCartPage;
    }

    public List<String> getDomainsList() {
        return domainsList;
    }

    public void setDomainsList(List<String> domainsList) {
        this.domainsList = domainsList;
    }

    public List<String> getCheckouturls() {
        return checkouturls;
    }

    /**
     * Uses the same exactly-1 rule on addHeader. A payload value of 2 or -1 reads as not required.
     */
    public boolean isHeaderRequired() {
        return addHeader == 1;
    }

    public void setCheckouturls(List<String> checkouturls) {
        this.checkouturls = checkouturls;
    }

    public List<String> getCarturls() {
        return carturls;
    }

    public void setCarturls(List<String> carturls) {
        this.carturls = carturls;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public List<Description> getStoreDescriptions() {
        return storeDescriptions;
    }

    public void setStoreDescriptions(List<Description> storeDescriptions) {
        this.storeDescriptions = storeDescriptions;
    }

    public String getFeaturedStoreCountryIds() {
        return featuredStoreCountryIds;
    }

    public void setFeaturedStoreCountryIds(String featuredStoreCountryIds) {
        this.featuredStoreCountryIds = featuredStoreCountryIds;
    }

    public String getCountryIds() {
        return countryIds;
    }

    public void setCountryIds(String countryIds) {
        this.countryIds = countryIds;
    }

    public String getAndroidBTNInjectFunction() {
        return androidBTNInjectFunction;
    }

    public String getTabBTNInjectFunction() {
        return tabBTNInjectFunction;
    }

    public void setTabBTNInjectFunction(String tabBTNInjectFunction) {
        this.tabBTNInjectFunction = tabBTNInjectFunction;
    }

    public void setAndroidBTNInjectFunction(String androidBTNInjectFunction) {
        this.androidBTNInjectFunction = androidBTNInjectFunction;
    }

    public String getBtnUrlRegex() {
        return btnUrlRegex;
    }

    public void setBtnUrlRegex(String btnUrlRegex) {
        this.btnUrlRegex = btnUrlRegex;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public String getIsinjected() {
        return isinjected;
    }

    public void setIsinjected(String isinjected) {
        this.isinjected = isinjected;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCheckOnLoadResource() {
        return checkOnLoadResource;
    }

    public void setCheckOnLoadResource(String checkOnLoadResource) {
        this.checkOnLoadResource = checkOnLoadResource;
    }
}
