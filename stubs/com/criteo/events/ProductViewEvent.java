package com.criteo.events;

// Stand-in for Criteo's ProductViewEvent.
public class ProductViewEvent extends Event {
    /**
     * Keeps neither argument, unlike Criteo's.
     */
    public ProductViewEvent(String productId, double price) {
    }
}
