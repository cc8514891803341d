package com.welmeren.presentation.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.VerticalGridView
import app.auth2.AuthFlowViewModel
import app.auth.AuthFlowFragment
import app.databinding2.ListHeaderBinding
import com.welmeren.R
import com.welmeren.common.data.models.SettingType
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.web.WebActivity
import app.di.ComponentLookup
import injection.ComponentProvider
import disposables.DisposableBag
import app.helpers.AppUtils
import app.di2.ActivityComponent
import app.schedulers.SchedulerProvider
import app.settings.SettingItemUiModel
import app.settings.SettingsViewModel
import app.views.BaseView
class SettingsFragment : Fragment(), SettingsAdapter.OnItemClickListener {

    private lateinit var viewModel: SettingsViewModel
    private lateinit var binding: ListHeaderBinding
    private val disposables = DisposableBag()

    companion object {

        @JvmStatic
        fun newInstance(): SettingsFragment {
            val fragment = SettingsFragment()
            return fragment
        }
    }

    /**
     * Routes a clicked setting to its screen or flow; types not listed do nothing.
     */
    override fun onItemClick(item: SettingItemUiModel, focusedView: View) {
        when (item.settingType) {
            SettingType.LOGIN -> {
                // Login offers only the "free" entitlement; the footer account label is refreshed
                // whatever the outcome.
                AuthFlowFragment.showEntitlementsFlowNoPlan(parentFragmentManager,
                        listOf("free"), AuthFlowViewModel.Step.LOGIN) { success,
                                                                         enabledEntitlements,
                                                                         authFlowTypeShown,
                                                                         zendeskOpened ->
                    binding.footerText.setText(viewModel.accountLabel)
                }
            }

            SettingType.LOGOUT -> {
                (activity as? MainActivity)?.hideSpinner()
                AuthFlowFragment.showEntitlementsFlowNoPlan(parentFragmentManager, null, AuthFlowViewModel.Step.LOGOUT) { success,
                                                                                                                                enabledEntitlements,
                                                                                                                                authFlowTypeShown,
                                                                                                                                zendeskOpened ->
                    binding.footerText.setText(viewModel.accountLabel)
                    // Only a successful logout brings the spinner back and returns focus to the
                    // clicked button.
                    if (!success && activity is MainActivity) {
                        (activity as MainActivity).showSpinner()
                        focusedView.requestFocus()
                    }
                }
            }

            // These types open the item's URL in WebActivity.
            SettingType.TERMS, SettingType.PRIVACY, SettingType.URI -> WebActivity.start(activity, item.url)

            SettingType.EMAIL,
            SettingType.ZENDESK ->
                AlertDialog.Builder(context, R.style.SsTheme_AlertDialog)
                        .setView(R.layout.info_dialog)
                        .setOnKeyListener { dialog, keyCode, event ->
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                dialog.dismiss()
                            }
                            return@setOnKeyListener false
                        }
                        .create()
                        .apply {
                            show();
                            // The info text exists only after show(), so it is looked up and
                            // filled afterwards.
                            val infoText = findViewById<AppCompatTextView>(R.id.info_text)
                            infoText.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
                            // The support message is built with the item's URL inserted into it.
                            infoText.setText(viewModel.getResourceProvider()
                                    .getFormattedString(R.string.support_text,
                                            item.url))
                        }

            SettingType.RATE -> AppUtils.openAppStore(activity)

            SettingType.PARENTAL_CONTROL -> AuthFlowFragment.showEntitlementsFlowNoPlan(parentFragmentManager, null,
                    AuthFlowViewModel.Step.PARENTAL_CONTROL, null)

            SettingType.CMP_PREFERENCES -> PrivacyPreferencesActivity.start(requireContext())

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The viewModel is created in onCreate so it is ready before onViewCreated reads labels
        // from it.
        viewModel = ComponentProvider.provide(SettingsViewModel::class.java, ComponentLookup.find(activity, BaseView::class.java) as ActivityComponent, this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        this.binding = ListHeaderBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions are dropped with the view, so item updates never reach an adapter whose
        // view is gone; onViewCreated subscribes again.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subtitleText.setText(this.viewModel.appNameLabel)
        binding.footerText.setText(this.viewModel.accountLabel)
        binding.titleText.setText(this.viewModel.getAppVersion(requireContext()))

        val grid = view.findViewById<VerticalGridView>(R.id.settings_grid)

        val adapter: SettingsAdapter = SettingsAdapter(this)
        // Grid items are spaced 40 px apart.
        grid.setItemSpacing(40)
        grid.setAdapter(adapter)

        disposables.add(this.viewModel.settingItems
                .observeOn(SchedulerProvider.mainThread())
                .subscribe { items ->
                    adapter.setItems(items)
                    // A full refresh is needed because setItems does not notify the adapter.
                    adapter.notifyDataSetChanged()
                })
    }
}
