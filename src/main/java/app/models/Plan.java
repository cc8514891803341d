package app.models;

/**
 * One plan of a period, as stored with the subscriptions.
 */
public class Plan {
}
