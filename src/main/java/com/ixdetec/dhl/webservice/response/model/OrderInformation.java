/*
 * Maps an order reply: a transaction, a wrapped products list, a message, and success and
 * test-order flags that are kept as ints and read as booleans by comparing them with 1.
 */
package com.ixdetec.dhl.webservice.response.model;

import com.ixdetec.dhl.webservice.response.checkout.Product;
import com.ixdetec.dhl.webservice.response.checkout.Transaction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main",strict = false)
public class OrderInformation
{
    @Element(name = "transaction" , required = false)
    private Transaction transaction;

    @Element(name = "success" , required = false)
    private int issuccess;

    /**
     * Read from a products wrapper element; it stays null, not empty, when that element is absent,
     * so callers must check before iterating.
     */
    @ElementList(name = "products",required = false)
    private List<Product> productList;

    @Element(name = "isTestOrder",required = false)
    private int isTestOrder;// 1 identifies a test order

    @Element(name = "message",required = false)
    private String message;

    public Transaction getTransaction() {
        return transaction;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getMessage() {
        return message;
    }

    /**
     * False for 0, for a missing element or for any value other than 1.
     */
    public boolean getIsTestOrder()
    {
        return isTestOrder == 1;
    }

    public boolean isSuccess() {
        return issuccess == 1;
    }
}
