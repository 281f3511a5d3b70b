/*
 * Lists the two discount kinds, each paired with a display label string.
 */
package com.ixdetec.dhl.apputil;

public enum DiscountType {
    PERCENTAGE("Percentage"), FLAT("Flat");

    String label;

    DiscountType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
