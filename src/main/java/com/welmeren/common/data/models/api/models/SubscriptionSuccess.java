package com.welmeren.common.data.models.api.models;

/**
 * The "subscription_success" block of the settings reply; nothing reads its content.
 */
public class SubscriptionSuccess {
}
