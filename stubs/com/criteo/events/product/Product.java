package com.criteo.events.product;

// Stand-in for Criteo's Product.
public class Product {
    /**
     * Keeps nothing, unlike Criteo's.
     */
    public Product(String productId, double price) {
    }
}
