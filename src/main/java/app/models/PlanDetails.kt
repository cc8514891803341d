package app.models

/**
 * What the plan picker shows of a plan: its tab, the subtitle (a template filled with the primary
 * and secondary values, or plain), the texts of the info panel, the call to action and the badge.
 */
data class PlanDetails(
    val tabTitle: String? = null,
    val formatTemplate: String? = null,
    val primaryValue: String? = null,
    val secondaryValue: String? = null,
    val subtitle: String? = null,
    val footer: String? = null,
    val description: String? = null,
    val actionLabel: String? = null,
    val caption: String? = null,
    val rating: String? = null,
    val cast: String? = null,
    val genre: String? = null,
    val year: String? = null,
    val runtime: String? = null,
    val info: String? = null,
    val showBadge: Boolean? = null,
    val badgeText: String? = null
)
