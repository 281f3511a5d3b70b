/*
 * Lists four fee kinds, each carrying a fixed label string that getLabel returns.
 */
package com.ixdetec.dhl.apputil;

public enum FeeType {
    PRODUCT("Product"), SHIPPING("Shipping"), SALESTAX("SalesTax"), MFAFEES("MfaFees");

    String label;
    FeeType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
