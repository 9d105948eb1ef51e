/*
 * Plain stand-in for Google Play Billing (details of a product), which can't be had here. Only the members this app
 * calls; the behaviour and the test hooks are described in BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Made by the stand-in for any product id: the name is the id's last dot-separated part with '_'
 * as spaces, capitalised ("com.x.coin_pack01" -> "Coin pack01"); the title is the name; the
 * description says which id it stands for; the price is derived from the id (0.99 to 19.99 USD).
 * An in-app product has one-time offer details, a subscription one offer (token "offer-" + id)
 * with one monthly pricing phase.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        String last = productId.substring(productId.lastIndexOf('.') + 1).replace('_', ' ');
        this.name = last.isEmpty() ? productId : Character.toUpperCase(last.charAt(0)) + last.substring(1);
        this.title = name;
        this.description = "Stand-in product " + productId;
        long micros = ((productId.hashCode() & 0x7fffffffL) % 20 + 1) * 1_000_000L - 10_000L;
        String formatted = String.format(Locale.US, "$%.2f", micros / 1e6);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimePurchaseOfferDetails = null;
            subscriptionOfferDetails = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId,
                    new PricingPhases(Collections.singletonList(new PricingPhase(formatted, micros, "USD")))));
        } else {
            oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(formatted, micros, "USD");
            subscriptionOfferDetails = null;
        }
    }

    static ProductDetails of(String productId, String productType) {
        return new ProductDetails(productId, productType);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
