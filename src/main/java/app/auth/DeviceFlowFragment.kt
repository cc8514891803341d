/*
 * Shows the device-code sign-in screen. onCreateView inflates the binding. onViewCreated fills the
 * fixed texts, loads the QR and background images, shows the optional registration button and
 * reads the auth step from the arguments. The DeviceCodeFragment callbacks (showDeviceCode,
 * onMinutesRemaining, onAuthorized) then update that view, so none of them may run before the
 * binding exists. onResume wires the buttons to the view model's closeEvents and flowEvents
 * streams.
 */
package app.auth

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.databinding2.PlayerGuidelineBinding
import app.helpers.StringResources
import app.helpers.getEnterCodeQrUrl
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.images.ImageLoader
import com.bumptech.glide.Glide
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel

class DeviceFlowFragment : DeviceCodeFragment() {

    /**
     * Assigned only in onCreateView, so any callback that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlayerGuidelineBinding
    /**
     * Stays null until onViewCreated. While it is null, each lookup yields null, and
     * onMinutesRemaining leaves the title unchanged.
     */
    private var stringResources: StringResources? = null
    /**
     * Filled from the fragment arguments at the end of onViewCreated, so getStep returns null
     * before then.
     */
    private var authStep: AuthFlowViewModel.Step? = null

    override fun getStep(): AuthFlowViewModel.Step? = authStep

    /**
     * Takes the registration button out of focus and click handling, reveals the button group and
     * moves remote focus to the cancel button.
     */
    override fun onAuthorized() {
        binding.secondaryButton.isFocusable = false
        binding.secondaryButton.isClickable = false
        binding.buttonGroup.visibility = View.VISIBLE
        binding.actionButton.requestFocus()
    }

    /**
     * Only exactly 1 picks the singular label, so 0 and negative counts use the plural. For
     * example, 5 builds "5 " plus the plural label, which is formatted into the template. A null
     * or empty template leaves the title untouched.
     */
    override fun onMinutesRemaining(minutesUntilExpiration: Int) {
        val unitLabel = if (minutesUntilExpiration == 1) {
            stringResources?.getString(R.string.device_flow_fragment_label_minutes)
        } else {
            stringResources?.getString(R.string.device_flow_fragment_label_minutes_plural)
        }
        val time = "$minutesUntilExpiration $unitLabel"
        val textTemplate = stringResources?.getString(R.string.guidelines_player_guidelines_two)
        if (textTemplate != null && textTemplate.isNotEmpty()) {
            binding.titleText.text = String.format(textTemplate, time)
        }
    }

    override fun showDeviceCode(deviceFlowCode: DeviceFlowModel) {
        binding.labelText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE

        val hasVerificationUrl = !TextUtils.isEmpty(deviceFlowCode.verificationUrl)
        val enterCodeUrl = viewModel.formConfig.getEnterCodeQrUrl()
        val hasEnterCodeUrl = enterCodeUrl != null && enterCodeUrl.isNotEmpty()

        // If both URLs are present, every group is shown. If only the verification URL is present,
        // only extraGroup appears, and footer, badge, header and separator are hidden.
        binding.extraGroup.visibility = if (hasVerificationUrl) View.VISIBLE else View.GONE
        binding.footerGroup.visibility = if (hasEnterCodeUrl) View.VISIBLE else View.GONE
        binding.badgeText.visibility = if (hasVerificationUrl && hasEnterCodeUrl) View.VISIBLE else View.GONE
        binding.headerView.visibility = if (hasVerificationUrl && hasEnterCodeUrl) View.VISIBLE else View.GONE
        binding.separatorView.visibility = if (hasVerificationUrl && hasEnterCodeUrl) View.VISIBLE else View.GONE

        // Both texts are assigned even when the verification URL is empty; only the groups around
        // them are hidden.
        binding.infoTextSix.text = deviceFlowCode.verificationUrl
        binding.labelText.text = deviceFlowCode.userCode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = PlayerGuidelineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // These listeners are set again on each resume, and each one replaces the previous one.
        binding.actionButton.setOnClickListener {
            viewModel.closeEvents.onNext(true)
        }
        // The back key on the action button behaves like pressing it
        binding.actionButton.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Both key-down and key-up are consumed so that the default back handling never
                // runs, but close is emitted only on key-up, so one press sends one event.
                if (event.action == KeyEvent.ACTION_UP) viewModel.closeEvents.onNext(true)
                return@setOnKeyListener true
            }
            false
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.flowEvents.onNext(AuthEvent(AuthFlowViewModel.Step.REGISTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the text assignments below, which read it.
        stringResources = viewModel.resourceProvider

        binding.infoTextFive.text = stringResources?.getString(R.string.tv_signin_two)
        binding.infoTextThree.text = stringResources?.getString(R.string.refer_qr)
        binding.badgeText.text = stringResources?.getString(R.string.notice_text)
        binding.infoTextFour.text = stringResources?.getString(R.string.qr_header)
        binding.subtitleText.text = stringResources?.getString(R.string.qr_description)
        binding.actionButton.text = stringResources?.getString(R.string.sign_in_cancel_btn)

        // The same URL decides in showDeviceCode whether the footer group is visible.
        val qrUrl = viewModel.formConfig.getEnterCodeQrUrl()
        val glide = ImageLoader.with(binding.badgeImage.context)
        glide.load(qrUrl).into(binding.badgeImage)

        if (viewModel.featureFlags.isDeviceFlowRegistrationEnabled()) {
            binding.secondaryButton.visibility = View.VISIBLE
            binding.secondaryButton.text = stringResources?.getString(R.string.start_registration)
            // The registration button takes the initial focus; onAuthorized later moves focus away
            // from it.
            binding.secondaryButton.requestFocus()
        }

        // Falls back to the bundled gradient when there are no key images or the background URL is
        // empty. Otherwise the remote image is loaded, with the gradient as the error image. A
        // CustomTarget is used because the drawable becomes a layout background, not an ImageView
        // source.
        if (viewModel.sharedPrefDataSource.settingsResponse.keyImages == null || TextUtils.isEmpty(viewModel.sharedPrefDataSource.settingsResponse.keyImages.deviceFlowBackground)) {
            val glideRequest = Glide.with(binding.contentLayout.context).load(R.drawable.gradient_background)
            glideRequest.into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(drawable: Drawable?) {}
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.contentLayout.background = resource
                }
            })
        } else {
            val glideRequest = Glide.with(binding.contentLayout.context).load(viewModel.sharedPrefDataSource.settingsResponse.keyImages.deviceFlowBackground)
            glideRequest.error(R.drawable.gradient_background).into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(drawable: Drawable?) {}
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.contentLayout.background = resource
                }
            })
        }

        // This is null when there are no arguments or the key is absent.
        authStep = arguments?.get("DEVICE_FLOW_AUTH_STEP_KEY") as AuthFlowViewModel.Step?
    }

    companion object {
        /**
         * Stores the step, which may be null, under the key that onViewCreated reads back.
         */
        fun newInstance(step: AuthFlowViewModel.Step?): DeviceFlowFragment {
            return DeviceFlowFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("DEVICE_FLOW_AUTH_STEP_KEY", step)
                }
            }
        }
    }
}
