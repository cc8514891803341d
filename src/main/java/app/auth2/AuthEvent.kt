package app.auth2

/**
 * One step of the auth flow, with what the step is handed (a PIN, an e-mail, a config key).
 */
class AuthEvent @JvmOverloads constructor(
    val step: AuthFlowViewModel.Step,
    val data: Any? = null
)
