/*
 * Parses a Simple XML main response into its optional languages list, ignoring other elements;
 * getLanguages returns null when the list element is absent.
 */
package com.ixdetec.dhl.webservice.response;

import com.ixdetec.dhl.model.ApplicationLanguage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class LanguageListResponse {

    @ElementList(name = "languages", required = false)
    private List<ApplicationLanguage> languages;

    public LanguageListResponse() {
    }

    public List<ApplicationLanguage> getLanguages() {
        return languages;
    }
}
