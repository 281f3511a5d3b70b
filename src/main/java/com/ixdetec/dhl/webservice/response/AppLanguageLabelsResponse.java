/*
 * Maps a Simple XML document with root main to its labels list; other elements are ignored because
 * strict is false.
 */
package com.ixdetec.dhl.webservice.response;

import com.ixdetec.dhl.model.Label;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class AppLanguageLabelsResponse {

    /**
     * Optional, so getLabelList returns null when the response has no labels element.
     */
    @ElementList(name = "labels", required = false)
    private List<Label> labelList;

    public AppLanguageLabelsResponse() {
    }

    public List<Label> getLabelList() {
        return labelList;
    }
}
