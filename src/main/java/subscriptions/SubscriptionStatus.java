package subscriptions;

/**
 * Where a rental or pass stands for the user.
 */
public enum SubscriptionStatus {
    LIFETIME_ACCESS, EXPIRED, EXPIRING, REDEEMED, NOT_YET_REDEEMED
}
