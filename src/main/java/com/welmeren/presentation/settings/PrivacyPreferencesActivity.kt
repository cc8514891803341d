/*
 * Consent-preferences screen built on a three-button toolbar. The first button closes the screen.
 * The second lets the user change region, and appears only when ConsentStatusChecker allows it.
 * The third reopens the consent banner. injectDependencies builds the SettingsComponent and
 * fetches the SettingsComponentBinding view model. onCreate reads viewModel for every label and
 * flag, so injection has to run before that code, or the lateinit access throws.
 */
package com.welmeren.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cards.BaseActivity
import app.databinding2.ThreeButtonBinding
import com.welmeren.R
import com.welmeren.common.SSApplication
import app.di.ComponentLookup
import injection.ComponentProvider
import util.BannerController
import consent.ConsentStatusChecker
import app.helpers.AppUtils
import app.di2.ActivityComponent
import settings.SettingsComponent
import app.settings.SettingsComponentBinding
import app.views.BaseView
/**
 * Implements ComponentHolder so the component built in injectDependencies can be found through
 * getComponent.
 */
class PrivacyPreferencesActivity : BaseActivity(), ComponentLookup.ComponentHolder {

    /**
     * Assigned only in injectDependencies; reading it before then throws.
     */
    private lateinit var component: SettingsComponent

    override fun getComponent(): SettingsComponent {
        return component
    }

    private lateinit var binding: ThreeButtonBinding
    private lateinit var viewModel: SettingsComponentBinding

    companion object {

        /**
         * Launches with no extras; the screen builds everything from the injected view model.
         */
        fun start(context: Context) {
            val intent = Intent(context, PrivacyPreferencesActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ThreeButtonBinding.inflate(layoutInflater)
        val view = this.binding.getRoot()
        this.setContentView(view)

        binding.botToolbarPrimaryLogoTitleLabel.setText(viewModel.getResourceProvider().getString(R.string.consent_description_label))
        binding.botToolbarActionBtnThird.setText(viewModel.getResourceProvider().getString(R.string.consent_change_choices))
        // A new BannerController is built on each click from the stored consent data. show is told
        // whether the device is a television.
        binding.botToolbarActionBtnThird.setOnClickListener {
            val consent = viewModel.getSharedPrefDataSource()

            BannerController(consent, true, this, null).show(AppUtils.isTelevision(this))
        }


        // The region button is shown only when canChangeRegion returns true for the stored data,
        // the false flag and the view model's login requirement. Otherwise it is hidden with GONE,
        // so it takes no space.
        if (ConsentStatusChecker.canChangeRegion(viewModel.getSharedPrefDataSource(),
                        false, viewModel.isLoginRequired())) {
            binding.botToolbarActionBtnSecond.setVisibility(View.VISIBLE)
            binding.botToolbarActionBtnSecond.setText(viewModel.getResourceProvider().getString(R.string.terms_change_location))
            binding.botToolbarActionBtnSecond.setOnClickListener {
                val consent = BannerController(viewModel.getSharedPrefDataSource(), true, this, null)
                // reset runs on this controller first. The same controller's show is wired to the
                // dialog's dismiss, so the banner comes up only after the region notice closes,
                // whether by OK or by back.
                consent.reset()
                val dialog = AlertDialog.Builder(this, R.style.SsTheme_AlertDialog)
                        .setView(R.layout.dialog_consent_region)
                        .setOnDismissListener { consent.show(AppUtils.isTelevision(this)) }
                        .create()
                // An AlertDialog's content view exists only after show, so the findViewById calls
                // below must come after this line or they find nothing.
                dialog.show()

                val desp = dialog.findViewById<View>(R.id.consent_dialog_description) as TextView
                desp.setText(viewModel.getResourceProvider().getString(R.string.consent_region_desp))

                val button = dialog.findViewById<View>(R.id.dismiss_button) as Button
                button.setText(viewModel.getResourceProvider().getString(R.string.ok))
                // Dismissing fires the OnDismissListener set above, which opens the banner.
                button.setOnClickListener { dialog.dismiss() }
            }
        } else {
            binding.botToolbarActionBtnSecond.setVisibility(View.GONE)
        }

        binding.botToolbarActionBtnFirst.setText(viewModel.getResourceProvider().getString(R.string.close))
        binding.botToolbarActionBtnFirst.setOnClickListener {
            finish()
        }
    }

    /**
     * The Dagger component is built from the application component before inject is called,
     * because inject needs it. The view model comes from the ActivityComponent that
     * ComponentLookup finds for BaseView.
     */
    override fun injectDependencies() {
        this.component = DaggerSettingsComponent.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();

        this.viewModel = ComponentProvider.provide(SettingsComponentBinding::class.java,
                ComponentLookup.find(this, BaseView::class.java) as ActivityComponent, this);
        this.component.inject(this);
    }

}
