package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the receipts server already holds a purchase receipt.
 */
public class ReceiptExistsResponse {

    @SerializedName("receipt_exists")
    private boolean receiptExists;

    public ReceiptExistsResponse(boolean receiptExists) {
        this.receiptExists = receiptExists;
    }

    public boolean getReceiptExists() {
        return receiptExists;
    }
}
