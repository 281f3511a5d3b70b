package com.criteo.events.product;

// Stand-in for Criteo's BasketProduct.
public class BasketProduct {
    /**
     * Keeps nothing, unlike Criteo's.
     */
    public BasketProduct(Product product, int quantity) {
    }
}
