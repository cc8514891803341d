package startup

/**
 * The overflow menu's entries, which MenuListFragment turns into cards. None are known yet, so the
 * menu shows no cards.
 */
enum class StartUpViewModel
