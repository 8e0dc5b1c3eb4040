// Stand-in for Play Billing's SkuDetails: one product of the store's catalogue (read from billing-catalogue.json).
package com.android.billingclient.api;

/** Fields are filled by Gson from the catalogue file; their names are its keys. */
public final class SkuDetails {

    private String sku;
    String type;
    private String title;
    private String price;
    private String freeTrialPeriod;
    private String description;

    private SkuDetails() {
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    /** An ISO 8601 period such as "P3D", or "" when the product has no trial. */
    public String getFreeTrialPeriod() {
        return freeTrialPeriod == null ? "" : freeTrialPeriod;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
