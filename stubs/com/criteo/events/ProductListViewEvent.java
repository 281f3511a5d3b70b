package com.criteo.events;

import com.criteo.events.product.Product;

import java.util.List;

// Stand-in for Criteo's ProductListViewEvent.
public class ProductListViewEvent extends Event {
    /**
     * Drops the list, which Criteo's event keeps.
     */
    public void setProductList(List<Product> products) {
    }
}
