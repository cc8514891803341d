/*
 * Supplies the settings screen with label text and a reactive list of setting rows. settingItems
 * passes each value from observeSubscriptions through buildSettingItems. buildSettingItems walks
 * the key order stored in shared preferences and turns each recognised key into a
 * SettingItemUiModel. It skips a row when its feature flag, consent check or URL is absent.
 */
package app.settings

import com.welmeren.R
import android.content.Context
import app.cards.BaseSessionViewModel
import app.di2.ActivityComponent
import app.helpers.AppUtils
import app.home.MainScreenView
import com.welmeren.common.data.models.SettingType
import util.ConsentManager

class SettingsViewModel : BaseSessionViewModel() {

    val appNameLabel: String
        get() = getResourceProvider().getString(R.string.app_name)

    fun getAppVersion(context: Context): String =
        AppUtils.getAppVersionNrV3(context, getResourceProvider())

    /**
     * Formats the settings_account string with the user name from shared preferences.
     */
    val accountLabel: String
        get() = getResourceProvider().getFormattedString(R.string.settings_account, getSharedPrefDataSource().getUserName())

    /**
     * Rebuilt on every subscription update, so the auth row switches between login and logout as
     * the list changes.
     */
    val settingItems
        get() = getAccountDataSource().observeSubscriptions().map { subs -> buildSettingItems(subs) }

    // Builds the items in the configured order; unknown or unsupported keys are skipped.
    private fun buildSettingItems(subs: List<*>): ArrayList<SettingItemUiModel> =
        getSharedPrefDataSource().getSettingsResponse().getSettingsItemsOrder(false).settingsItemsList.fold(
            arrayListOf<SettingItemUiModel>()
        ) { acc, settingsItems ->
            fun addSetting(settingString: Int, settingType: SettingType, settingUrl: String = "") {
                // Appends to the fold accumulator; rows without a link get an empty url.
                acc.add(SettingItemUiModel(getResourceProvider().getString(settingString), settingType, settingUrl))
            }

            // A key that matches no branch adds nothing, and a key repeated in the order list adds
            // a repeated row.
            when (settingsItems) {
                "auth" -> {
                    if (getFeatureFlagDataSource().isLoginEnabled()) {
                        // An empty subscription list yields a login row, while any entry, even
                        // one, yields logout.
                        if (subs.isEmpty())
                            addSetting(R.string.login, SettingType.LOGIN)
                        else addSetting(R.string.logout, SettingType.LOGOUT)
                    }
                }
                "privacy" ->
                    if (getClientConfigDataSource().getPrivacyUrl().length > 0)
                        // URL rows appear only for a non-empty URL, which also becomes the row's
                        // url.
                        addSetting(
                            R.string.settings_privacy,
                            SettingType.PRIVACY,
                            getClientConfigDataSource().getPrivacyUrl()
                        )
                "cookies" ->
                    if (getClientConfigDataSource().getCookiesUrl().length > 0)
                        addSetting(R.string.settings_cookies, SettingType.URI, getClientConfigDataSource().getCookiesUrl())
                "terms" ->
                    if (getClientConfigDataSource().getTermsUrl().length > 0)
                        addSetting(R.string.settings_terms, SettingType.TERMS, getClientConfigDataSource().getTermsUrl())
                "contactUs" ->
                    (getClientConfigDataSource().getSupportLinks()?.supportEmail ?: "")
                        .also { contactUsUrl ->
                            if (contactUsUrl.length > 0) addSetting(
                                R.string.settings_contact,
                                SettingType.EMAIL,
                                contactUsUrl
                            )
                        }
                "sourcePoint" ->
                    if (ConsentManager.isCmpEnabled(getSharedPrefDataSource(), true))
                        // The consent row appears only when isCmpEnabled accepts the stored
                        // preferences, and it carries no URL.
                        addSetting(R.string.settings_privacy_choices, SettingType.CMP_PREFERENCES)
                "rate" -> addSetting(R.string.settings_rate, SettingType.RATE)
                "parentalControl" -> addSetting(R.string.settings_parental_control, SettingType.PARENTAL_CONTROL)
            }
            // Returning the same list keeps the fold adding to a single ArrayList.
            acc
        }

    /**
     * An unchecked cast: a component that is not a MainScreenView throws ClassCastException.
     */
    override fun inject(component: ActivityComponent) {
        (component as MainScreenView).bindConfig(this)
    }
}
