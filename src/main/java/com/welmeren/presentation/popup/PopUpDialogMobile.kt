/*
 * Shows a start-up promotional pop-up whose content, colours, sizes and links come from a
 * StartUpPopUp passed in the fragment arguments. The companion's show() sets a process-wide shown
 * flag and attaches the settings; onCreateView inflates the layout with the content hidden. Once
 * the host activity reaches its created state, the settings are applied and the background image
 * is loaded, and that step then reveals the container and sets up the close button, title,
 * description, CTA and sign-in link in that order. The CTA and sign-in clicks go through
 * handleDeepLink, which opens an auth dialog or hands the link to MainActivity. Dismissal clears
 * the shown flag and notifies the listener once.
 */
package com.welmeren.presentation.popup

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bfbs.player.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welmeren.auth.AuthDialogMobile
import app.auth2.AuthFlowViewModel
import com.welmeren.common.data.models.api.models.StartUpPopUp
import com.welmeren.common.data.models.api.models.StartUpPopUp.Companion.PromoUiOrientation
import com.welmeren.common.data.models.api.models.StartUpPopUp.Companion.PromoUiPlatforms
import com.welmeren.presentation.main.MainActivity
import databinding.PopUpDialogBinding
import dialog.BasePopUpDialog
import app.images.ImageLoader

class PopUpDialogMobile : BasePopUpDialog() {
    private lateinit var binding: PopUpDialogBinding

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer removes itself on its first call, so it runs once. If the activity is
        // already created when the observer is added, the lifecycle library replays onCreate at
        // once. Otherwise it waits for the activity's onCreate.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                presenter?.let {
                    // Tied to viewLifecycleOwner, so the progress bar updates stop when the
                    // dialog's view is destroyed.
                    it.loadingState()?.observe(viewLifecycleOwner) { show ->
                        binding.popUpProgressBar.visibility = if (show) View.VISIBLE else View.GONE
                    }
                }

                // The typed getSerializable overload only exists from API 33. Older versions read
                // an untyped value and pass it on only if it is a StartUpPopUp, so a missing or
                // wrong value never reaches applySettings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applySettings(arguments?.getSerializable(POP_UP_SETTINGS_KEY, StartUpPopUp::class.java))
                } else {
                    arguments?.getSerializable(POP_UP_SETTINGS_KEY)?.let {
                        if (it is StartUpPopUp) {
                            applySettings(it)
                        }
                    }
                }
                // Must follow applySettings, because loading the image also calls setupViews,
                // which reads settings.
                loadBackgroundImage()
            }
        })
    }

    private fun handleDeepLink(deepLink: String?) {
        // The checks run in order, and the first match wins. A login or register link with no auth
        // available falls through to the later branches. Because those links are not plan keys, it
        // ends up with MainActivity.
        val isSubscribe = getString(R.string.deep_link_subscribe) == deepLink
        val isPlanMatch = isSubscribe || deepLink == BILLING_PERIOD_YEARLY_KEY || deepLink == BILLING_PERIOD_MONTHLY_KEY
        // Login and register both open the auth dialog limited to the free entitlement. Only a
        // successful result closes this pop-up.
        if (getString(R.string.deep_link_login) == deepLink && presenter?.isAuthAvailable() == true) {
            val entitlements = listOf(ENTITLEMENT_FREE)
            AuthDialogMobile.showWithEntitlements(childFragmentManager, entitlements, AuthFlowViewModel.Step.LOGIN) { success, result ->
                onLoginResult(success, result)
            }
        } else if (getString(R.string.deep_link_register) == deepLink && presenter?.isAuthAvailable() == true) {
            val entitlements = listOf(ENTITLEMENT_FREE)
            AuthDialogMobile.showWithEntitlements(childFragmentManager, entitlements, AuthFlowViewModel.Step.REGISTER) { success, result ->
                onRegisterResult(success, result)
            }
        } else if (presenter?.userSession()?.canPickPlan() == true && isPlanMatch) {
            // Uses the first plan listed under the deep link key, or the free entitlement if the
            // list is missing or empty. For example, "yearly" mapped to plans [A, B] picks A's
            // planId, while "monthly" with no entry picks "free".
            val planId = if (presenter?.userSession()?.planConfig()?.plansByKey()?.get(deepLink)?.isNotEmpty() == true) {
                presenter?.userSession()?.planConfig()?.plansByKey()?.get(deepLink)?.get(0)?.planId()
            } else {
                ENTITLEMENT_FREE
            }
            AuthDialogMobile.showWithPlan(childFragmentManager, listOf(planId), AuthFlowViewModel.Step.PICK_PLAN, deepLink, null)
        } else {
            // Other link types are handled via Host Activity.
            if (deepLink != null && activity is MainActivity && (activity as MainActivity).handleDeepLink(Uri.parse(deepLink))) {
                dismiss()
            }
        }
    }

    private fun onLoginResult(success: Boolean, result: List<*>?) {
        // A failed or cancelled login leaves the pop-up open so the user can try again or pick
        // another option.
        if (success) {
            dismiss()
        }
    }

    private fun onRegisterResult(success: Boolean, result: List<*>?) {
        // Same as login: only a successful registration closes the pop-up.
        if (success) {
            dismiss()
        }
    }

    // Places the description below the title and above the CTA button.
    private fun applyDescriptionConstraints() {
        // Each call starts from the current constraints of the root, so those already applied to
        // the title are kept, and applyTo rewrites the constraints of every child that set holds.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        constraintSet.connect(binding.popUpDescription.id, ConstraintSet.TOP, binding.popUpTitle.id, ConstraintSet.BOTTOM, 2)
        constraintSet.connect(binding.popUpDescription.id, ConstraintSet.BOTTOM, binding.popUpCtaButton.id, ConstraintSet.TOP)
        constraintSet.applyTo(binding.root)
    }

    // Places the title at the top of the parent and above the description.
    private fun applyTitleConstraints() {
        val constraintSet = ConstraintSet()
        // This starts from the constraints declared in the layout resource, not from the root's
        // current state. applyTo therefore resets any runtime constraint changes on the children
        // that set holds, before the title is attached to the parent top.
        constraintSet.clone(context, R.layout.pop_up_layout)
        constraintSet.connect(binding.popUpTitle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(binding.popUpTitle.id, ConstraintSet.BOTTOM, binding.popUpDescription.id, ConstraintSet.TOP, 2)
        constraintSet.applyTo(binding.root)
    }

    /**
     * Clears the background image and loads it again shortly after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The reload runs after 500 ms. The isAdded check skips it if the fragment was removed
        // during that delay.
        binding.popUpBackgroundImage.postDelayed({ if (isAdded) resetImage() }, 500)
    }

    /**
     * Clears the background image and then loads it again.
     */
    private fun resetImage() {
        // Cancels any pending or finished Glide request on the view, so an earlier load cannot
        // land after the reload.
        Glide.with(binding.popUpBackgroundImage.context).clear(binding.popUpBackgroundImage)
        binding.popUpBackgroundImage.setImageDrawable(null)
        binding.popUpBackgroundImage.setImageResource(0)
        // The reload also runs setupViews again, so text, sizes and constraints are reapplied too.
        loadBackgroundImage()
    }

    private fun loadBackgroundImage() {
        // The image is picked by the is_tablet resource flag, not by the current orientation.
        // Tablets get the landscape image and phones the portrait one.
        val isTab = resources.getBoolean(R.bool.is_tablet)
        val url = if (isTab) settings?.imageLandscape else settings?.imagePortrait
        if (!url.isNullOrBlank()) {
            // The window background colour shows while the image loads and stays if the load
            // fails. Success makes the background transparent so it does not show around the
            // image.
            binding.popUpBackgroundImage.setBackgroundColor(ContextCompat.getColor(binding.popUpBackgroundImage.context, R.color.windowBackground))
            ImageLoader.with(binding.popUpBackgroundImage.context)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                        ): Boolean {
                            binding.popUpBackgroundImage.setBackgroundColor(ContextCompat.getColor(binding.popUpBackgroundImage.context, R.color.windowBackground))
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target.
                            return false
                        }

                        override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                        ): Boolean {
                            binding.popUpBackgroundImage.setBackgroundColor(Color.TRANSPARENT)
                            // Returning false lets Glide set the drawable on the view itself.
                            return false
                        }
                    })
                    .into(binding.popUpBackgroundImage)
        } // else keep the original background image
        // Runs whether or not a URL was given, so the pop-up content is shown even without a
        // background image.
        setupViews(isTab)
    }

    /**
     * Inflates the layout with the pop-up content hidden until it has been set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PopUpDialogBinding.inflate(layoutInflater, container, false)
        // Kept hidden until setupViews has filled in the content, so unstyled default views never
        // flash on screen.
        binding.popUpContainer.visibility = View.GONE
        return binding.root
    }

    private fun setupViews(isTablet: Boolean) {
        // Set popup visible
        binding.popUpContainer.visibility = View.VISIBLE
        setupCloseButton()
        setupTitle(isTablet)
        setupDescription(isTablet)
        setupCtaButton()
        setupSignIn()
    }

    private fun setupCtaButton() {
        // If localisation is missing or returns null, the raw localisation key is used as the
        // button text.
        val buttonCopy = presenter?.localisation()?.localise(settings?.ctaButtonLocalisationKey(PromoUiPlatforms.MOBILE)) ?: settings?.ctaButtonLocalisationKey(PromoUiPlatforms.MOBILE)
        binding.popUpCtaButton.text = buttonCopy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // BlendModeColorFilter needs API 29. Older versions get the equivalent PorterDuff
            // mode. SRC_ATOP tints only the drawable's non-transparent pixels, which keeps the
            // button's shape.
            binding.popUpCtaButton.background.colorFilter = BlendModeColorFilter(
                    parseColour(settings?.ctaButtonColour),
                    BlendMode.SRC_ATOP
            )
        } else {
            binding.popUpCtaButton.background.setColorFilter(parseColour(settings?.ctaButtonColour), PorterDuff.Mode.SRC_ATOP)
        }
        binding.popUpCtaButton.setTextColor(parseColour(settings?.ctaButtonTextColour))
        binding.popUpCtaButton.setOnClickListener { onCtaClicked(it) }
    }

    private fun onCtaClicked(v: View) {
        handleDeepLink(settings?.ctaButtonDeepLink(PromoUiPlatforms.MOBILE))
    }

    private fun setupCloseButton() {
        // Null settings or a flag that is not true hide the button, and then this dialog offers no
        // close control of its own.
        val showCloseButton = settings?.isExitOptionEnabled(PromoUiPlatforms.MOBILE) == true
        if (showCloseButton) {
            binding.popUpCloseButton.visibility = View.VISIBLE
            context?.let {
                binding.popUpCloseButton.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_close_24dp_focusable))
            }
            binding.popUpCloseButton.setOnClickListener { onCloseClicked(it) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.popUpCloseButton.drawable.colorFilter = BlendModeColorFilter(
                        parseColour(settings?.otherTextColours),
                        BlendMode.SRC_ATOP
                )
            } else {
                binding.popUpCloseButton.drawable.setColorFilter(parseColour(settings?.otherTextColours), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            binding.popUpCloseButton.visibility = View.GONE
        }
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun setupDescription(isTablet: Boolean) {
        val showDescription = settings?.isDescriptionEnabled(PromoUiPlatforms.MOBILE) == true
        if (showDescription) {
            binding.popUpDescription.visibility = View.VISIBLE
            val description = presenter?.localisation()?.localise(settings?.descriptionLocalisationKey(PromoUiPlatforms.MOBILE)) ?: settings?.descriptionLocalisationKey(PromoUiPlatforms.MOBILE)
            binding.popUpDescription.text = description
            binding.popUpDescription.setTextColor(parseColour(settings?.otherTextColours))
            if (isTablet) {
                // Tablets always use the landscape size and phones the portrait size. The textSize
                // setter reads the number as sp, so "18" gives 18sp. A missing or non-numeric
                // value such as "abc" falls back to the dimen, which getDimension returns in
                // pixels, hence COMPLEX_UNIT_PX.
                val size = settings?.descriptionTextSize(PromoUiPlatforms.MOBILE, PromoUiOrientation.LANDSCAPE)?.toFloatOrNull()
                if (size != null) {
                    binding.popUpDescription.textSize = size
                } else {
                    binding.popUpDescription.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                    )
                }
                // A numeric offset in dp is converted to pixels and applied directly. Without one,
                // the description is chained between the title and the CTA instead.
                val offset = settings?.descriptionOffsetLandscape?.toFloatOrNull()
                if (offset != null) {
                    binding.popUpDescription.setTopOffset(offset.dpToPx())
                } else {
                    applyDescriptionConstraints()
                }
            } else {
                val size = settings?.descriptionTextSize(PromoUiPlatforms.MOBILE, PromoUiOrientation.PORTRAIT)?.toFloatOrNull()
                if (size != null) {
                    binding.popUpDescription.textSize = size
                } else {
                    binding.popUpDescription.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                    )
                }
                // Portrait counterpart of the landscape offset: a dp value places the description
                // directly, and a missing value uses the constraint chain.
                val offset = settings?.descriptionOffsetPortrait?.toFloatOrNull()
                if (offset != null) {
                    binding.popUpDescription.setTopOffset(offset.dpToPx())
                } else {
                    applyDescriptionConstraints()
                }
            }
        } else {
            binding.popUpDescription.visibility = View.GONE
        }
    }

    private fun setupSignIn() {
        val showSignIn = settings?.isExistingSigninEnabled(PromoUiPlatforms.MOBILE) == true
        // The comparison with false exposes the link only when a session exists and reports signed
        // out. A null presenter or session hides it.
        if (showSignIn && presenter?.userSession()?.isSignedIn() == false) {
            binding.popUpAlreadySubscriber.visibility = View.VISIBLE
            val existingSubscriber = presenter?.localisation()?.localise(settings?.alreadySubscriberLocalisationKey) ?: settings?.alreadySubscriberLocalisationKey
            binding.popUpAlreadySubscriber.text = existingSubscriber
            binding.popUpAlreadySubscriber.setTextColor(parseColour(settings?.otherTextColours))
            binding.popUpSignIn.visibility = View.VISIBLE
            val signInText = presenter?.localisation()?.localise(settings?.existingUserSigninLocalisationKey(PromoUiPlatforms.MOBILE)) ?: settings?.existingUserSigninLocalisationKey(PromoUiPlatforms.MOBILE)
            // A null text becomes an empty string, and the span then covers 0 to 0. Otherwise the
            // underline spans the whole text.
            val spannableSignInText = SpannableString(signInText ?: "")
            spannableSignInText.setSpan(UnderlineSpan(), 0, signInText?.length ?: 0, 0)

            binding.popUpSignIn.text = spannableSignInText
            binding.popUpSignIn.setTextColor(parseColour(settings?.otherTextColours))
            binding.popUpSignIn.setOnClickListener { onSignInClicked(it) }
        } else {
            binding.popUpAlreadySubscriber.visibility = View.GONE
            binding.popUpSignIn.visibility = View.GONE
        }
    }

    private fun onSignInClicked(v: View) {
        // Reuses the login deep link, so it follows the same path as a CTA login link, including
        // the fallthrough when auth is unavailable.
        handleDeepLink(getString(R.string.deep_link_login))
    }

    private fun setupTitle(isTablet: Boolean) {
        val showTitle = settings?.isTitleEnabled(PromoUiPlatforms.MOBILE) == true
        if (showTitle) {
            binding.popUpTitle.visibility = View.VISIBLE
            val title = presenter?.localisation()?.localise(settings?.titleLocalisationKey(PromoUiPlatforms.MOBILE)) ?: settings?.titleLocalisationKey(PromoUiPlatforms.MOBILE)
            binding.popUpTitle.text = title
            binding.popUpTitle.setTextColor(parseColour(settings?.titleTextColour))
            if (isTablet) {
                // Same rules as the description: the landscape size on tablets, an sp value from
                // settings, or the pixel dimen when it is missing or not a number.
                val size = settings?.titleTextSize(PromoUiPlatforms.MOBILE, PromoUiOrientation.LANDSCAPE)?.toFloatOrNull()
                if (size != null) {
                    binding.popUpTitle.textSize = size
                } else {
                    binding.popUpTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                    )
                }
                // A dp offset places the title directly. Otherwise the title is anchored to the
                // parent top and chained above the description.
                val offset = settings?.titleOffsetLandscape?.toFloatOrNull()
                if (offset != null) {
                    binding.popUpTitle.setTopOffset(offset.dpToPx())
                } else {
                    applyTitleConstraints()
                }
            } else {
                val size = settings?.titleTextSize(PromoUiPlatforms.MOBILE, PromoUiOrientation.PORTRAIT)?.toFloatOrNull()
                if (size != null) {
                    binding.popUpTitle.textSize = size
                } else {
                    binding.popUpTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                    )
                }
                val offset = settings?.titleOffsetPortrait?.toFloatOrNull()
                if (offset != null) {
                    binding.popUpTitle.setTopOffset(offset.dpToPx())
                } else {
                    applyTitleConstraints()
                }
            }
        } else {
            binding.popUpTitle.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the process-wide flag that show() set, so another pop-up can be shown.
        popUpShown = false
        // The listener is skipped while the activity is finishing or destroyed. With no activity
        // attached, both checks pass and the listener is still called.
        if (activity?.isFinishing != true && activity?.isDestroyed != true) {
            dismissListener?.onDismissed()
        }
        // Clearing the listener ensures a later onDismiss call cannot notify it a second time.
        dismissListener = null
    }

    companion object {
        private const val POP_UP_SETTINGS_KEY = "popup_settings_key"
        /**
         * These strings are both deep link values and keys into plansByKey, so handleDeepLink
         * treats them as plan choices.
         */
        private const val BILLING_PERIOD_YEARLY_KEY = "yearly"
        private const val BILLING_PERIOD_MONTHLY_KEY = "monthly"
        private const val ENTITLEMENT_FREE = "free"

        /**
         * Held in the companion, so it is shared by all instances and lasts as long as the
         * process, not the dialog.
         */
        private var popUpShown = false

        @JvmStatic
        fun isShown(): Boolean {
            return popUpShown
        }

        fun setShown(isShown: Boolean) {
            popUpShown = isShown
        }

        @JvmStatic
        fun show(
                fragmentManager: FragmentManager,
                settings: StartUpPopUp,
                listener: BasePopUpDialog.DismissListener?
        ) {
            // Set before the fragment transaction runs, so a check made right after this call
            // already sees the pop-up as shown.
            setShown(true)
            val dialog = PopUpDialogMobile().apply {
                dismissListener = listener
            }
            val arguments = Bundle()
            // Storing the settings in the arguments means the fragment can read them again after
            // it is recreated, for example after a configuration change.
            arguments.putSerializable(POP_UP_SETTINGS_KEY, settings)
            dialog.arguments = arguments
            dialog.show(fragmentManager, "popup")
        }
    }
}
