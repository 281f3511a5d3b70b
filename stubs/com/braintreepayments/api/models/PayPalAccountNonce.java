package com.braintreepayments.api.models;

// Stand-in for Braintree's PayPalAccountNonce, with a constructor a test can use.
public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String clientMetadataId;

    /**
     * Braintree has no such public constructor and fills these fields from the PayPal response
     * JSON; here every field is what the caller passes.
     */
    public PayPalAccountNonce(String nonce, String email, String firstName, String lastName, String phone,
            String clientMetadataId) {
        super(nonce);
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.clientMetadataId = clientMetadataId;
    }

    @Override
    public String getTypeLabel() {
        return "PayPal";
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getClientMetadataId() {
        return clientMetadataId;
    }
}
