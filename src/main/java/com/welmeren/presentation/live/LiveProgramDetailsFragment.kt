/*
 * Shows one live programme and lets the user authenticate or start playback. loadProgram
 * subscribes to the show view model off the main thread. Each emitted ShowUiModel is stored in
 * show and drawn by bindShow, which sets the images, texts, button visibility and a "next up"
 * section. The header buttons either open the auth dialog, whose result comes back through
 * onAuthFinished, or call play. onCreate must run first to inject fields and create the view
 * model, and onCreateView must run before loadProgram, which writes to binding.
 */
package com.welmeren.presentation.live

import android.os.Bundle
import app.sections.CardSection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bfbs.player.R
import com.bumptech.glide.Glide
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.AuthDialog
import app.auth2.AuthFlowSettings
import app.auth2.AuthFlowViewModel
import app.auth2.PlaybackRules
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.PlayerLauncher
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.player.ExoPlayerActivity
import content.ContentType
import com.welmeren.common.data.datasources.UserSettingsDataSource as ConfigRepository
import com.welmeren.common.data.datasources.FeatureFlagDataSource as FeatureFlags
import databinding.LiveProgramDetailsBinding
import com.welmeren.presentation.details.newShow.NewShowComponent
import com.bumptech.glide.Glide as ImageLoader
import com.welmeren.common.SSApplication
import injection.DependencyProvider.getViewModel
import javax.inject.Inject
import app.helpers.StringResources as AppStrings
import utils.DeviceUtils
import details.DetailsViewModel as ShowViewModel

class LiveProgramDetailsFragment : Fragment(), AuthDialog.AuthResultListener {

    /**
     * Created in onCreate through getViewModel with the NewShowComponent, and read only by
     * loadProgram through observeShow.
     */
    lateinit var showViewModel: ShowViewModel

    /**
     * Assigned in onCreateView, so loadProgram, bindShow and setProgressVisible may run only after
     * the view is inflated.
     */
    lateinit var binding: LiveProgramDetailsBinding

    /**
     * Latest programme emitted by observeShow, or null before the first one; every click handler
     * and onAuthFinished does nothing while it is null.
     */
    private var show: ShowUiModel? = null

    @Inject
    lateinit var externalPlayerManager: PlayerLauncher

    @Inject
    lateinit var featureFlagDataSource: FeatureFlags

    @Inject
    lateinit var resourceProvider: AppStrings

    @Inject
    lateinit var accountDataSource: ConfigRepository

    /**
     * Holds the single observeShow subscription; it is cleared at the start of each loadProgram
     * and again in onDestroy.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Opens the auth dialog at the LOGIN step with the programme's entitlements and no packages;
     * passing this fragment as listener routes the outcome to onAuthFinished.
     */
    private fun onLoginClicked(view: View) {
        show?.let {
            AuthDialogMobile.showWithSettings(
                parentFragmentManager,
                AuthFlowSettings(
                    it.entitlements,
                    AuthFlowViewModel.Step.LOGIN,
                    packages = emptyList()
                ),
                this
            )
        }
    }

    private fun onSignInClicked(view: View) {
        show?.let {
            AuthDialogMobile.showWithSettings(
                parentFragmentManager,
                AuthFlowSettings(
                    it.entitlements,
                    AuthFlowViewModel.Step.LOGIN,
                    packages = emptyList()
                ),
                this
            )
        }
    }

    /**
     * Gives no step, so the dialog opens at whatever step AuthFlowSettings defaults to.
     */
    private fun onSubscribeClicked(view: View) {
        show?.let {
            AuthDialogMobile.showWithSettings(
                parentFragmentManager,
                AuthFlowSettings(it.entitlements, packages = emptyList()),
                this
            )
        }
    }

    private fun onPlayClicked(view: View) {
        play()
    }

    /**
     * Chooses the player: a non-null channelType with isExternalPlaybackEnabled on goes to the
     * external launcher; a null channelType or the flag off starts ExoPlayerActivity with position
     * 0L, an empty string and the "Live TV" label.
     */
    private fun play() {
        show?.let {
            if (it.channelType != null &&
                featureFlagDataSource.isExternalPlaybackEnabled
            ) {
                externalPlayerManager.launch(
                    requireActivity(),
                    it.channelType,
                    it.iconUrl,
                    resourceProvider
                )
            } else {
                ExoPlayerActivity.startVod(
                    context,
                    PlaybackItem.fromShowUiModel(it, 0L, ""),
                    "Live TV"
                )
            }
        }
    }

    /**
     * Every header button's visibility follows its own flag, for example showPlay false hides the
     * play button, so which actions appear is decided entirely by the model.
     */
    private fun bindShow(item: ShowUiModel) {
        Glide.with(this).load(item.country).into(binding.header.mainImage)
        Glide.with(this).load(item.logoUrl).into(binding.header.logoImage)
        binding.titleText.text = item.language
        binding.descriptionText.text = item.category
        binding.badge.visibility = if (item.showBadge) View.VISIBLE else View.GONE
        binding.header.loginButton.visibility = if (item.showLogin) View.VISIBLE else View.GONE
        binding.header.signInButton.visibility = if (item.showSignIn) View.VISIBLE else View.GONE
        binding.header.subscribeButton.visibility = if (item.showSubscribe) View.VISIBLE else View.GONE
        binding.header.playButton.visibility = if (item.showPlay) View.VISIBLE else View.GONE
        binding.airTimeText.text = DeviceUtils.formatAirTime(item.airTime, resourceProvider)
        val cardRows = item.relatedCards
        // The length checks come before each [0] so that an empty card list or an empty first row
        // hides the section instead of throwing; an item whose data is not a TileItemUiModel hides
        // it too.
        if (cardRows.isNotEmpty() && cardRows[0].items.isNotEmpty() &&
            cardRows[0].items[0].data is TileItemUiModel) {
            val uiModel = cardRows[0].items[0].data as TileItemUiModel
            binding.nextUpContainer.visibility = View.VISIBLE
            binding.nextUpLabel.text = resourceProvider.getString(R.string.next_up_title)
            binding.nextUpTitle.text = cardRows[0].title
            binding.nextUpAirTime.text = DeviceUtils.formatNextAirTime(
                uiModel.startDateTime,
                resourceProvider
            )
            ImageLoader.with(requireContext()).load(uiModel.host)
                .into(binding.nextUpImage)
        } else {
            binding.nextUpContainer.visibility = View.GONE
        }
    }

    fun loadProgram(programId: String, channelId: String, tileType: ContentType) {
        // Dropping the previous subscription keeps a slower earlier load from overwriting the
        // screen with another programme.
        compositeDisposable.clear()
        binding.loadingIndicator.visibility = View.VISIBLE
        compositeDisposable.add(
            showViewModel
                .observeShow(programId, channelId, tileType, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // The loading indicator is hidden on both success and error, so it never stays
                    // up after the stream reports.
                    binding.loadingIndicator.visibility = View.GONE
                    // Set before bindShow so that clicks made after rendering act on the programme
                    // just shown.
                    show = it
                    bindShow(it)
                }, {
                    binding.loadingIndicator.visibility = View.GONE
                    it.printStackTrace()
                })
        )
    }

    /**
     * isSuccess and packages are not read; playback starts only if PlaybackRules.canPlay accepts
     * the entitlements with the current account and feature flags.
     */
    override fun onAuthFinished(isSuccess: Boolean, packages: MutableList<Any?>?) {
        show?.let {
            if (PlaybackRules.canPlay(
                    it.entitlements,
                    null, accountDataSource,
                    featureFlagDataSource, null
                )
            ) {
                play()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component wraps the application component and serves both getViewModel and the field
        // injection below, so the @Inject fields are usable only after onCreate.
        val component = NewShowComponent.builder().setModule(SSApplication.getAppComponent(activity)).build()
        showViewModel = getViewModel(
            ShowViewModel::class.java, component,
            this)

        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = LiveProgramDetailsBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the subscription from calling bindShow after the fragment is gone.
        compositeDisposable.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached once the view exists; each one calls its handler.
        binding.header.loginButton.setOnClickListener {
            onLoginClicked(it)
        }

        binding.header.signInButton.setOnClickListener {
            onSignInClicked(it)
        }

        binding.header.subscribeButton.setOnClickListener {
            onSubscribeClicked(it)
        }

        binding.header.playButton.setOnClickListener {
            onPlayClicked(it)
        }
    }

    /**
     * Controls progressIndicator, which is separate from the loadingIndicator that loadProgram
     * shows and hides.
     */
    fun setProgressVisible(visible: Boolean) {
        binding.progressIndicator.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

// The programme's values as this screen names them, read from the ShowUiModel properties (and
// flags set by the show view model) that hold them.
private val ShowUiModel.entitlements: List<String>? get() = actors as List<String>?
private val ShowUiModel.channelType: String? get() = streamUrl
/**
 * iconUrl and logoUrl both read secondaryTitle, so the external player's icon and the header logo
 * load the same URL.
 */
private val ShowUiModel.iconUrl: String? get() = secondaryTitle
private val ShowUiModel.logoUrl: String? get() = secondaryTitle
private val ShowUiModel.airTime get() = publishedAt
private val ShowUiModel.showBadge get() = isWatched
private val ShowUiModel.showLogin get() = isNew
private val ShowUiModel.showSignIn get() = isPlayable
private val ShowUiModel.showSubscribe get() = isSaved
private val ShowUiModel.showPlay get() = hasTrailer
/**
 * bindShow reads only the first section's title and the first item of that section from this list.
 */
private val ShowUiModel.relatedCards: List<CardSection> get() = tileList as List<CardSection>
