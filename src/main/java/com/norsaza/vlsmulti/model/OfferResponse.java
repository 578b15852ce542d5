/*
 * Holds only an array of offers, each a price and its benefits as strings; there is no status
 * field.
 */
package com.norsaza.vlsmulti.model;

public class OfferResponse {
    private OfferItem[] offers;

    public OfferItem[] getOffers() {
        return offers;
    }

    public static class OfferItem {
        private String price;
        private String benefits;

        public String getPrice() {
            return price;
        }

        public String getBenefits() {
            return benefits;
        }
    }
}
