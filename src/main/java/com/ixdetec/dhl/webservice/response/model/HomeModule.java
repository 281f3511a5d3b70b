/*
 * Describes one module read from a homeModule element: its id, type, mode, integer position, site
 * detail id, and logo and banner images. strict=false lets the element carry children that no
 * field maps.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "homeModule")
@Root(strict = false)
public class HomeModule {

    @Element(name = "moduleId", required = false)
    private String moduleId;

    @Element(name = "type", required = false)
    private String type;

    /**
     * siteDetailId, logoImage and bannerImage start as empty strings, so they stay non-null when
     * their elements are absent. moduleId, type and mode stay null in that case.
     */
    @Element(name = "siteDetailId", required = false)
    private String siteDetailId = "";

    @Element(name = "logoImage", required = false)
    private String logoImage = "";

    @Element(name = "bannerImage", required = false)
    private String bannerImage = "";

    @Element(name = "mode", required = false)
    private String mode;

    /**
     * An absent position element leaves 0, the same value as an explicit first position.
     */
    @Element(name = "position", required = false)
    private int position;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getMode() {
        return mode;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getPosition() {
        return position;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getType() {
        return type;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Setters can still put null into the fields that start as empty strings.
     */
    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
