/*
 * Describes one purchasable plan read from JSON under the SerializedName keys. It carries display
 * texts, six numbered feature lines, badge and disclaimer switches, and trial, sort and discount
 * numbers.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor. Gson uses it, so a key
 * missing from the JSON keeps its default ("" or null), while an explicit JSON null still sets
 * null. As a plain class, it has no value equality or copy.
 */
class IapPlanV3(
    val uuid: String? = "",
    val name: String? = "",
    @SerializedName("external_id")
    val externalId: String? = "",
    @SerializedName("plan_switcher_name")
    val tabTitle: String? = "",
    @SerializedName("introductory_price_phrase")
    val introductoryOffer: String? = "",
    @SerializedName("plan_description")
    val description: String? = "",
    @SerializedName("plan_title")
    val title: String? = "",
    @SerializedName("feature_list_1")
    val feature1: String? = "",
    @SerializedName("feature_list_2")
    val feature2: String? = "",
    @SerializedName("feature_list_3")
    val feature3: String? = "",
    @SerializedName("feature_list_4")
    val feature4: String? = "",
    @SerializedName("feature_list_5")
    val feature5: String? = "",
    @SerializedName("feature_list_6")
    val feature6: String? = "",
    @SerializedName("purchase_button_text")
    val purchaseButtonText: String? = "",
    @SerializedName("badge")
    val showBadge: Boolean? = null,
    @SerializedName("badge_text")
    val badgeText: String? = "",
    @SerializedName("plan_disclaimer")
    val planDisclaimer: String? = "",
    @SerializedName("sticky_disclaimer")
    val showStickyDisclaimer: Boolean? = null,
    @SerializedName("sticky_disclaimer_text")
    val stickyDisclaimerText: String? = "",
    val period: String? = "",
    @SerializedName("show_period_label")
    val showPeriodLabel: Boolean? = null,
    val trial: Int? = null,
    @SerializedName("trial_period")
    val trialPeriod: String? = "",
    @SerializedName("sort_order")
    val sortOrder: Int? = null,
    @SerializedName("subscriber_discount")
    val subscriberDiscount: Int? = null,
    @SerializedName("type")
    val type: String? = ""
)
