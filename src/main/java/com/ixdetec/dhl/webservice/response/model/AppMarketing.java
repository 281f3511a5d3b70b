/*
 * Describes one app marketing entry read from XML: link, title, image, position, type, menu value,
 * code and a login flag. It extends Site and overrides getCountry and getSiteDetailId, so code
 * holding a Site gets these values from this entry's own app_marketing_country and site_detail_id
 * elements.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AppMarketing extends Site {
    @Element(name = "url", required = false)
    private String url;

    @Element(name = "position", required = false)
    private String position;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "image", required = false)
    private String image;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "app_marketing_country", required = false)
    private String AppMarketingCountry;

    @Element(name = "login_required", required = false)
    private int loginRequired;

    @Element(name = "site_detail_id", required = false)
    private String siteDetailId;

    @Element(name = "left_menu_val", required = false)
    private String leftMenuVal;

    @Element(name = "app_marketing_code", required = false)
    private String appMarketingCode;


    public String getAppMarketingCode() {
        return appMarketingCode;
    }

    /**
     * Returns the app_marketing_country element in place of whatever Site's own getCountry would
     * return.
     */
    @Override
    public String getCountry() {
        return AppMarketingCountry;
    }

    public String getImage() {
        return image;
    }

    public String getLeftMenuVal() {
        return leftMenuVal;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * login_required counts as true only when it is 1. An absent element reads as 0, so false, and
     * other values such as 2 are also false.
     */
    public boolean isLoginRequired() {
        return loginRequired == 1;
    }

}
