package app.models;

/**
 * One plan of a period in the V3 plan list, as stored with the subscriptions.
 */
public class PlanItem {
}
