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
 * description says which id it stands for; the price is priceMicros(id, type), in USD.
 * An in-app product has one-time offer details, a subscription one offer (token "offer-" + id)
 * with one pricing phase.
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
        long micros = priceMicros(productId, productType);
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

    /**
     * The price of a product, which the backend replacement serves as well, derived from the id as
     * the app prices it (PriceCalculator). A subscription is a plan of 7 (weekly_pack), 30
     * (monthly_pack), 365 (yearly_pack) or else 1000 days (the lifetime premium pack) at half the
     * backend's SUBS_BASE_PRICE of 0.99 a day. An in-app product ending in a count ("coins_1000",
     * "boost_likes_50") is worth that many coins, or for a boost of views, subs, likes or comments
     * the coins a campaign of that count costs at the backend's default prices (60, 300, 210, 300
     * each); it costs 80% of their worth at 0.000366666 USD a coin, in whole cents. Any other id
     * costs 0.99.
     */
    public static long priceMicros(String productId, String productType) {
        // Not in the real class, whose prices come from the product's Google Play listing. For an
        // in-app id ending in "_" and a count, cents are count × each × 22 / 750, cut to whole
        // cents. For example, "coins_1000" gives 1000 × 1 × 22 / 750 = 29 cents, which is 290000
        // micros. A subscription ending in "weekly_pack" gives 7 × 99 / 2 = 346 cents.
        String last = productId.substring(productId.lastIndexOf('.') + 1);
        long cents;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            int days = last.equals("weekly_pack") ? 7 : last.equals("monthly_pack") ? 30 : last.equals("yearly_pack") ? 365 : 1000;
            cents = days * 99L / 2;
        } else if (last.matches(".*_\\d+")) {
            long count = Long.parseLong(last.substring(last.lastIndexOf('_') + 1));
            long each = last.contains("views_") ? 60 : last.contains("subs_") || last.contains("comments_") ? 300
                    : last.contains("likes_") ? 210 : 1;
            cents = count * each * 22 / 750;
        } else {
            cents = 99;
        }
        return cents * 10_000L;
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
