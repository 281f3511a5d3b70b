package com.braintreepayments.api.exceptions;

// Stand-in for Braintree's InvalidArgumentException.
public class InvalidArgumentException extends Exception {
}
