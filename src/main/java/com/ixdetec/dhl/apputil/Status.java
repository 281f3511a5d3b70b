/*
 * Two states, each with a display label that getLabel returns.
 */
package com.ixdetec.dhl.apputil;

public enum Status {

    ACTIVE("Active"),
    INACTIVE("Inactive");

    String label;

    Status(String label) {
        this.label = label;
    }

    public String getLabel(){
        return label;
    }

}
