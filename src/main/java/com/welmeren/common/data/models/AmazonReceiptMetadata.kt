/*
 * Holds three receipt fields and packs them into one double-pipe-joined string, which fromString
 * splits back.
 */
package com.welmeren.common.data.models

data class AmazonReceiptMetadata(
    val receiptId: String,
    val contentId: String,
    val contentType: String,
) {
    override fun toString(): String {
        return "$receiptId||$contentId||$contentType"
    }

    companion object {
        /**
         * Reads only the first three parts; extra parts are ignored, and fewer than three throws
         * an index error.
         */
        fun fromString(s: String): AmazonReceiptMetadata {
            val data = s.split("||")
            return AmazonReceiptMetadata(
                receiptId = data[0],
                contentId = data[1],
                contentType = data[2]
            )
        }
    }
}
