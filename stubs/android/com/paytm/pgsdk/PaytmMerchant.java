/* Stand-in for the payment gateway SDK, which no registry here serves: the merchant's checksum URLs. */
package com.paytm.pgsdk;

public class PaytmMerchant {
    final String generationUrl, validationUrl;

    public PaytmMerchant(String generationUrl, String validationUrl) {
        this.generationUrl = generationUrl;
        this.validationUrl = validationUrl;
    }
}
