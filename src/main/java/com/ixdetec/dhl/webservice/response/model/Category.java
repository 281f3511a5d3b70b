/*
 * Holds one category record read from XML, with ids, name, image, order number and mode all kept
 * as strings. The selected flag is not mapped to any element. It starts false after parsing and
 * changes only through setSelected, so it holds selection state alongside the parsed data.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets a CategoryRecords element carry child elements that no field maps without
 * failing the read.
 */
@Root(strict = false)
@Element(name = "CategoryRecords")
public class Category {

    @Element(name = "cid", required = false)
    private String cId;
    @Element(name = "cname", required = false)
    private String cName;
    @Element(name = "pid", required = false)
    private String pId;
    @Element(name = "cimage", required = false)
    private String cImage;
    /**
     * ordernumber is kept as text. Compared as strings, 10 sorts before 9, so numeric ordering
     * needs a parse first.
     */
    @Element(name = "ordernumber", required = false)
    private String orderNumber;
    @Element(name = "mode", required = false)
    private String mode;

    private boolean selected;

    public String getMode() {
        return mode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getcId() {
        return cId;
    }

    public String getcImage() {
        return cImage;
    }

    public String getcName() {
        return cName;
    }

    public String getpId() {
        return pId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setcImage(String cImage) {
        this.cImage = cImage;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
