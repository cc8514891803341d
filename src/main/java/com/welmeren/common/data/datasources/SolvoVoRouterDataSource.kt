package com.welmeren.common.data.datasources

import app.helpers.StringResources
import app.profile.ProfileSource
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel
import com.welmeren.common.data.models.api.SolvoVoConfigSectionUiModel
import com.welmeren.common.data.models.api.SolvoVoConfigUiModel
import io.reactivex.Observable

/**
 * The sign-in service ("MM auth") behind one entry point: picks the v1 or v3 API for the profile
 * source, and turns its replies into the models the screens use.
 */
class SolvoVoRouterDataSource(
    private val profileSource: ProfileSource,
    val solvoVoDataSource: SolvoVoDataSource,
    val solvoVoV3DataSource: SolvoVoV3DataSource,
    private val appPreferences: AppPreferences,
    private val resources: StringResources,
    private val platform: String
) {

    /**
     * The sign-in pages of the config, by slug.
     */
    fun getSolvoVoConfig(): Observable<SolvoVoConfigResponseUiModel> =
        solvoVoDataSource.getConfig(platform).map { response ->
            SolvoVoConfigResponseUiModel(response.data?.associate { config ->
                (config.id ?: "") to SolvoVoConfigUiModel(
                    config.title, config.subtitle, config.nextPageSlug, config.submitButtonTitle,
                    config.sections?.map { section ->
                        SolvoVoConfigSectionUiModel(
                            section.name, section.label, section.type, section.keyboard, section.options,
                            section.description, section.isEnabled, section.isMandatory, section.mandatoryMessage,
                            section.action, section.multiSelectLimits, section.characterCount ?: 6, section.qrCodeUrl
                        )
                    })
            })
        }
}
