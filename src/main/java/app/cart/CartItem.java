/*
 * Holds one cart line read from XML by Simple XML, where every element is optional. Most string
 * fields start as empty strings, but productImage, packagingTooltip and hideShoeBox start as null,
 * so their getters can return null when the element is absent. The position and checked fields are
 * not mapped from XML: they start at -1 and false and change only through their setters. The class
 * is Serializable, so all of these fields travel together when an instance is serialized.
 */
package app.cart;

import android.text.TextUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class CartItem implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the set of fields stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @Element(name = "cartid", required = false)
    private String cartId = "";

    @Element(name = "productname", required = false)
    private String productName = "";

    @Element(name = "productqty", required = false)
    private String productQty = "";

    @Element(name = "productprice", required = false)
    private String productPrice = "";

    @Element(name = "productnote", required = false)
    private String productNote = "";

    @Element(name = "siteuniquecode", required = false)
    private String siteUniqueCode = "";

    @Element(name = "productpricewithoutsign", required = false)
    private String productPriceWithoutSign = "";
    @Element(name = "packagingMessage", required = false)
    private String packagingMessage = "";

    /**
     * With no initializer, this stays null when the reply has no productimg element.
     */
    @Element(name = "productimg", required = false)
    private String productImage;
    @Element(name = "packagingMessageTooltip", required = false)
    private String packagingTooltip;

    @Element(name = "hide_shoe_box", required = false)
    private String hideShoeBox;

    /**
     * An absent element leaves this at 0, which isPackagingSupported reads as false.
     */
    @Element(name = "isSupportPackaging", required = false)
    private int packagingSupported;

    /**
     * -1 means setPosition has not been called yet.
     */
    private int position = -1;

    private boolean checked = false;

    public CartItem() {
    }

    public String getCartId() {
        return cartId;
    }

    public void setProductNote(String productNote) {
        this.productNote = productNote;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductNote() {
        return this.productNote;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getProductPriceWithoutSign() {
        return this.productPriceWithoutSign;
    }

    public String getProductQty() {
        return this.productQty;
    }

    public int getPosition() {
        return position;
    }

    public String getSiteUniqueCode() {
        return this.siteUniqueCode;
    }


    public boolean isHideShoeBox() {
        // The isEmpty check guards against null; "YES" or "yes" gives true, while null, "" or "No"
        // give false.
        return !TextUtils.isEmpty(hideShoeBox) && hideShoeBox.equalsIgnoreCase("Yes");
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPackagingSupported() {
        // Only the exact value 1 counts, so 0 and 2 both give false.
        return packagingSupported == 1;
    }

    @Override
    public String toString() {
        // Gives the product name, which is "" if the element was absent, or null after
        // setProductName(null).
        return getProductName();
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPackagingMessage() {
        return packagingMessage;
    }

    public String getPackagingMessageTooltip() {
        return packagingTooltip;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
