package com.welmeren.common.data.models.api;

import billing.PurchaseInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Receipt body of the new receipts API: the store product, its purchase token and the signed
 * receipt data, with the price the store charged.
 */
public class NewAddReceiptRequest {

    @SerializedName("product_id")
    private final String productId;

    @SerializedName("purchase_token")
    private final String purchaseToken;

    @SerializedName("signature")
    private final String signature;

    @SerializedName("receipt_data")
    private final String receiptData;

    @SerializedName("price")
    private final double price;

    @SerializedName("currency")
    private final String currency;

    public NewAddReceiptRequest(PurchaseInfo purchaseInfo) {
        productId = purchaseInfo.getSubscriptionId();
        purchaseToken = purchaseInfo.getToken();
        signature = purchaseInfo.getSignature();
        receiptData = purchaseInfo.getReceiptData();
        price = purchaseInfo.getPrice();
        currency = purchaseInfo.currency;
    }
}
