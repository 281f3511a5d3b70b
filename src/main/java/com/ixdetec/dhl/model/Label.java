/*
 * Simple XML maps a label element's key and value children onto these fields. Unknown elements are
 * ignored, and a missing child leaves its field null.
 */
package com.ixdetec.dhl.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One UI label of a language: the string resource name and its text.
 */
@Root(name = "label", strict = false)
public class Label {

    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
