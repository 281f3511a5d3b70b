package com.criteo.events;

import com.criteo.events.product.BasketProduct;

import java.util.List;

// Stand-in for Criteo's TransactionConfirmationEvent.
public class TransactionConfirmationEvent extends Event {
    /**
     * Keeps neither argument, unlike Criteo's event.
     */
    public TransactionConfirmationEvent(String transactionId, List<BasketProduct> basketProducts) {
    }
}
