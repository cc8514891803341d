package app.auth2

import java.io.Serializable

/**
 * What an auth flow is opened for: the entitlements the content needs, the step to start at, the
 * content itself, the plan to preselect, and the rating of content behind a PIN.
 */
class AuthFlowSettings @JvmOverloads constructor(
    val entitlements: List<String>? = null,
    val firstStep: AuthFlowViewModel.Step? = null,
    val contentType: String? = "",
    val contentId: String? = "",
    val contentExternalId: String? = null,
    val contentTitle: String? = "",
    val selectedPlan: String? = "",
    val showSkipPlan: Boolean = false,
    val packages: List<Any?>? = emptyList<Any>(),
    val rating: String? = ""
) : Serializable
