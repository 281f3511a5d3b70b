/*
 * Groups the lists and the MasterSettings element found inside records, which Simple XML fills
 * when it reads a GetSyncDataResponse; callers reach them only through the getters.
 */
package com.ixdetec.dhl.webservice.response.syncdata;

import com.ixdetec.dhl.webservice.response.model.AppMarketing;
import com.ixdetec.dhl.webservice.response.model.Category;
import com.ixdetec.dhl.webservice.response.model.HomeModule;
import com.ixdetec.dhl.webservice.response.model.Site;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The synced records, each group a run of elements named as its class says. An absent group
 * stays null.
 */
@Root(name = "records", strict = false)
public class SyncRecords {

    /**
     * Inline lists have no wrapping element: every CategoryRecords child directly under records
     * becomes one Category, in document order.
     */
    @ElementList(entry = "CategoryRecords", inline = true, required = false)
    private List<Category> categoryRecords;

    @ElementList(entry = "SiteList", inline = true, required = false)
    private List<Site> sites;

    /**
     * This entry name starts in lowercase, and XML names are case-sensitive, so only homeModule
     * children are collected here.
     */
    @ElementList(entry = "homeModule", inline = true, required = false)
    private List<HomeModule> homeModules;

    @ElementList(entry = "AppMarketing", inline = true, required = false)
    private List<AppMarketing> appMarketingList;

    @Element(name = "MasterSettings", required = false)
    private MasterSettings masterSettings;

    /**
     * Returns null, not an empty list, when no CategoryRecords child was present; callers must
     * check before iterating.
     */
    public List<Category> getCategoryRecords() {
        return categoryRecords;
    }

    public List<Site> getSites() {
        return sites;
    }

    public List<HomeModule> getHomeModules() {
        return homeModules;
    }

    public List<AppMarketing> getAppMarketingList() {
        return appMarketingList;
    }

    public MasterSettings getMasterSettings() {
        return masterSettings;
    }
}
