/*
 * Builds the receipt payload sent for a store purchase, with keys set by the SerializedName
 * annotations. The constructor reads a PurchaseInfo once and, by its store, sets provider,
 * signature and a flat string metadata map whose keys differ per store. The setter can later
 * replace provider without touching the rest.
 */
package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import billing.PurchaseInfo;

public class AddReceiptRequest {

    /**
     * Every value here is a String, so prices are turned to text before they are put in.
     */
    @SerializedName("metadata")
    private Map<String, String> metadata = new HashMap<>();

    @SerializedName("provider")
    private String provider;

    @SerializedName("signature")
    String signature;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public AddReceiptRequest(PurchaseInfo purchaseInfo) {
        switch (purchaseInfo.getStore()) {
            case AMAZON:
                provider = "amazon";
                signature = purchaseInfo.getSignature();
                metadata.put("receiptId", purchaseInfo.getReceiptId());
                metadata.put("userId", purchaseInfo.getUserId());
                metadata.put("subscriptionId", purchaseInfo.getSubscriptionId());
                metadata.put("receipt-data", purchaseInfo.getReceiptData());
                metadata.put("price", String.valueOf(purchaseInfo.getPrice()));
                metadata.put("currency", purchaseInfo.currency);
                break;
            // Samsung receipts carry no signature, so that field stays null, and only the
            // subscription id and receipt data are sent.
            case SAMSUNG:
                provider = "samsung";
                metadata.put("subscriptionId", purchaseInfo.getSubscriptionId());
                metadata.put("receipt-data", purchaseInfo.getReceiptData());
                break;
            // Any store other than Amazon and Samsung is reported as google, with the purchase
            // token in place of Amazon's receipt and user ids.
            default:
                provider = "google";
                signature = purchaseInfo.getSignature();
                metadata.put("subscriptionId", purchaseInfo.getSubscriptionId());
                metadata.put("token", purchaseInfo.getToken());
                metadata.put("receipt-data", purchaseInfo.getReceiptData());
                metadata.put("price", String.valueOf(purchaseInfo.getPrice()));
                metadata.put("currency", purchaseInfo.currency);
                break;
        }
    }

    @Override
    public String toString() {
        // The signature is left out of this text.
        return "AddReceiptRequest{" +
                "provider='" + provider + '\'' +
                ", metadata=" + metadata +
                '}';
    }

}
