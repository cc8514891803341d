package app.settings

import android.content.Context
import app.cards.BaseSessionViewModel
import app.di2.ActivityComponent
import app.helpers.AppUtils
import app.home.MainScreenView
import com.welmeren.common.data.models.SettingType
import util.ConsentManager

class SettingsViewModel : BaseSessionViewModel() {

    val appNameLabel: String
        get() = getResourceProvider().getString(2132017219)

    fun getAppVersion(context: Context): String =
        AppUtils.getAppVersionNrV3(context, getResourceProvider())

    val accountLabel: String
        get() = getResourceProvider().getFormattedString(2132018171, getSharedPrefDataSource().getUserName())

    /**
     * Rebuilt on every read; an empty subscription list gives the login item, otherwise logout.
     */
    val settingItems
        get() = getAccountDataSource().observeSubscriptions().map { subs -> buildSettingItems(subs) }

    // Builds the items in the configured order; unknown or unsupported keys are skipped.
    private fun buildSettingItems(subs: List<*>): ArrayList<SettingItemUiModel> =
        getSharedPrefDataSource().getSettingsResponse().getSettingsItemsOrder(false).settingsItemsList.fold(
            arrayListOf<SettingItemUiModel>()
        ) { acc, settingsItems ->
            fun addSetting(settingString: Int, settingType: SettingType, settingUrl: String = "") {
                // Items without a link carry an empty URL.
                acc.add(SettingItemUiModel(getResourceProvider().getString(settingString), settingType, settingUrl))
            }

            // Keys not matched here add nothing; a key repeated in the order list adds its item
            // again.
            when (settingsItems) {
                "auth" -> {
                    if (getFeatureFlagDataSource().isLoginEnabled()) {
                        if (subs.isEmpty())
                            addSetting(2132017749, SettingType.LOGIN)
                        else addSetting(2132017185, SettingType.LOGOUT)
                    }
                }
                "privacy" ->
                    if (getClientConfigDataSource().getPrivacyUrl().length > 0)
                        // Link items appear only with a non-empty URL; for contact, a missing
                        // support email counts as empty.
                        addSetting(
                            2132018180,
                            SettingType.PRIVACY,
                            getClientConfigDataSource().getPrivacyUrl()
                        )
                "cookies" ->
                    if (getClientConfigDataSource().getCookiesUrl().length > 0)
                        addSetting(2132018170, SettingType.URI, getClientConfigDataSource().getCookiesUrl())
                "terms" ->
                    if (getClientConfigDataSource().getTermsUrl().length > 0)
                        addSetting(2132018183, SettingType.TERMS, getClientConfigDataSource().getTermsUrl())
                "contactUs" ->
                    (getClientConfigDataSource().getSupportLinks()?.supportEmail ?: "")
                        .also { contactUsUrl ->
                            if (contactUsUrl.length > 0) addSetting(
                                2132018250,
                                SettingType.EMAIL,
                                contactUsUrl
                            )
                        }
                "sourcePoint" ->
                    if (ConsentManager.isCmpEnabled(getSharedPrefDataSource(), true))
                        // Added only when the consent manager reports it as enabled.
                        addSetting(2132018169, SettingType.CMP_PREFERENCES)
                "rate" -> addSetting(2132018181, SettingType.RATE)
                "parentalControl" -> addSetting(2132018179, SettingType.PARENTAL_CONTROL)
            }
            // The same list is returned each step, so every item lands in one accumulator.
            acc
        }

    /**
     * The cast fails unless the component is a MainScreenView.
     */
    override fun inject(component: ActivityComponent) {
        (component as MainScreenView).bindConfig(this)
    }
}
