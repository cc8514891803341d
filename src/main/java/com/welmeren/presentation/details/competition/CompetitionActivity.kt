/*
 * Shows one competition's details and lets the user pick an image or video to submit, then hands
 * that choice to a submission screen. The competition arrives either as a parcelable extra or,
 * through a deeplink extra, from the view model's competitionData after loadCompetition runs on
 * the link's last path segment. Both routes end in bindCompetition, which chooses the visible
 * buttons from contentTypes and submissionType. The file picker result is checked against a size
 * limit, shown as a preview bitmap and kept in selectedContentUri, which also decides whether the
 * continue button is enabled. onContinueClicked matches the file's MIME type against contentTypes
 * before starting CompetitionSubmissionActivity, and an OK result from that screen hides the
 * upload controls.
 */
package com.welmeren.presentation.details.competition

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.bfbs.player.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.api.SettingsResponse
import com.welmeren.common.data.models.api.models.competitions.CompetitionSettingsUrl
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.presentation.artpad.ArtPadActivity
import com.welmeren.common.data.datasources.UserSettingsDataSource as ConfigRepository
import di.getViewModel
import databinding.CompetitionBinding
import base.BaseActivity
import competition.CompetitionViewModel
import competition.CompetitionComponent as NotificationChannelHelper
import java.io.FileNotFoundException
import java.io.InputStream
import javax.inject.Inject

@Suppress("UNUSED")
class CompetitionActivity : BaseActivity() {

    /**
     * Filled by component.inject in inject(); onCreate reads its settings only to find the ArtPad
     * URL.
     */
    @Inject
    lateinit var accountDataSource: ConfigRepository

    /**
     * Null until it is read from the intent or delivered by competitionData; binding and the
     * continue checks read it through safe calls, so a null model hides nothing and matches no
     * case.
     */
    private var competitionModel: CompetitionUiModel? = null
    /**
     * Set by the picker callback before the size check, so it still holds a file that was rejected
     * as too large; onContinueClicked reads its MIME type and passes it on as a string.
     */
    private var selectedContentUri: Uri? = null
    /**
     * bindCompetition attaches the ArtPad click handler only when this is non-empty.
     */
    private var artpadUrl: String? = null

    /**
     * Kept after inject() because getViewModel needs it to build the view model.
     */
    private lateinit var component: NotificationChannelHelper
    private lateinit var viewModel: CompetitionViewModel
    private lateinit var binding: CompetitionBinding

    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, which the Activity Result API requires to happen before the activity is
     * started.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data: Intent? = result.data
                // A result with no data leaves this null and falls through to the error branch
                // after the let block.
                selectedContentUri = data?.data
                selectedContentUri?.let { uri ->
                    // check existing upload limit in mb
                    val uploadSizeLimitMb = resources.getInteger(R.integer.uploadSizeLimit)

                    // An unknown or unreadable size comes back as 0.0, so it always passes the
                    // limit check below.
                    val uploadFileSizeMb = getFileSizeMb(uri)

                    // The limit is inclusive: with a limit of 10, a file of 10,000,000 bytes
                    // (10.0) passes, while 12,000,000 bytes (12.0) shows the size dialog.
                    if (uploadFileSizeMb <= uploadSizeLimitMb) {
                        val cr: ContentResolver = contentResolver
                        val mime: String? = cr.getType(uri)

                        var bitmap: Bitmap? = null

                        try {
                            // A null MIME type, or one with neither "image" nor "video" in it,
                            // matches no branch; bitmap stays null and the steps after the when
                            // still run.
                            when {
                                mime?.contains("image") == true -> {
                                    // If it's an image use BitmapFactory to get a bitmap

                                    val istr: InputStream? = cr.openInputStream(uri)
                                    // use closes the stream even when decoding throws;
                                    // decodeStream returns null for data it cannot decode instead
                                    // of throwing.
                                    bitmap = istr?.use { BitmapFactory.decodeStream(it) }
                                }
                                mime?.contains("video") == true -> {
                                    // If it's a video use MediaMetadataRetriever to get a bitmap
                                    val mediaMetadataRetriever =
                                        MediaMetadataRetriever()
                                    try {
                                        // selectedContentUri is the same value as uri here.
                                        mediaMetadataRetriever.setDataSource(
                                            this@CompetitionActivity,
                                            selectedContentUri
                                        )

                                        bitmap = mediaMetadataRetriever.frameAtTime
                                    } finally {
                                        // Releasing in finally frees the retriever even when
                                        // setDataSource throws; that exception then goes on to the
                                        // outer catch.
                                        mediaMetadataRetriever.release()
                                    }
                                }
                            }

                            Glide.with(this@CompetitionActivity)
                                .load(bitmap)
                                .into(binding.contentPreview)


                            // Alpha 1.0 for enabled and 0.4 for disabled is kept in step with
                            // isEnabled everywhere in this class.
                            binding.continueButton.isEnabled = true
                            binding.continueButton.alpha = 1.0f

                        } catch (exception: Exception) {
                            // Any failure while opening, decoding, reading a frame or loading into
                            // Glide ends here and disables continue.
                            exception.printStackTrace()

                            Toast.makeText(
                                this@CompetitionActivity,
                                viewModel.resourceProvider.getString(R.string.contentSelectionError),
                                Toast.LENGTH_LONG
                            )
                                .show()

                            binding.continueButton.isEnabled = false
                            binding.continueButton.alpha = 0.4f
                        }

                    } else {
                        // When the file is too large, only this dialog is shown; the continue
                        // button keeps whatever state it had before.
                        AlertDialog.Builder(this@CompetitionActivity)
                            .setMessage(viewModel.resourceProvider.getFormattedString(R.string.uploadSizeLimitError, uploadSizeLimitMb))
                            .setCancelable(false)
                            .setPositiveButton(viewModel.resourceProvider.getString(R.string.dialog_ok_text)) { dialogInterface, i ->

                                dialogInterface.dismiss()
                            }
                            .show()
                    }
                }

                // This runs after the let block and is true only when the picker returned no URI.
                if (selectedContentUri == null) {

                    Log.i("CompetitionActivity", "Content could not be added. selectedContentUri is null.")

                    Toast.makeText(
                        this@CompetitionActivity,
                        viewModel.resourceProvider.getString(R.string.contentSelectionError),
                        Toast.LENGTH_LONG
                    )
                        .show()

                    binding.continueButton.isEnabled = false
                    binding.continueButton.alpha = 0.4f
                }
            } else {
                // if user press back and selecting new content than no previous content selected.
                if (binding.contentPreview.drawable == null) {
                    binding.continueButton.isEnabled = false
                    binding.continueButton.alpha = 0.4f
                }
            }
        }

    // Once the submission succeeds, the upload controls give way to the confirmation text
    private val submissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                binding.artpadButton.visibility = View.GONE
                binding.uploadButton.visibility = View.GONE
                binding.contentPreview.visibility = View.GONE
                binding.continueButton.visibility = View.GONE
                binding.submissionConfirmationText.visibility = View.VISIBLE
            }
        }

    /**
     * Uses the typed getParcelable from API 33 and the deprecated untyped call below that. It
     * returns null when there are no extras or the key is absent.
     */
    private fun getCompetitionFromIntent(): CompetitionUiModel? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.extras?.getParcelable(COMPETITION_KEY, CompetitionUiModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable<CompetitionUiModel>(COMPETITION_KEY)
        }
    }

    /**
     * Returns the size in decimal megabytes, for example 2,500,000 bytes gives 2.5. It returns 0.0
     * when the descriptor is null, when statSize is not positive, or when
     * Resources.NotFoundException or FileNotFoundException is thrown.
     */
    private fun getFileSizeMb(uri: Uri): Double {
        var uploadFileSizeMb = 0.0
        var fileSizeBytes: Long

        try {
            // The descriptor is closed by hand two lines below instead of with use.
            @SuppressLint("Recycle")
            val fd: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri, "r")
            // statSize is -1 for a descriptor that is not a regular file; the positive check below
            // turns that into 0.0.
            fileSizeBytes = fd?.statSize ?: 0
            fd?.close()
        } catch (exception: Resources.NotFoundException) {
            fileSizeBytes = 0
        } catch (exception: FileNotFoundException) {
            fileSizeBytes = 0
        }

        if (fileSizeBytes > 0) {
            // there are 1000 bytes in a kilobyte, and 1000 kilobytes in a megabyte
            val kilobytes: Double = fileSizeBytes / (1000.0)

            uploadFileSizeMb = kilobytes / 1000.0
        }

        return uploadFileSizeMb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any later step touches views, so inflation comes first.
        binding = CompetitionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle("");

        competitionModel = getCompetitionFromIntent()

        // get artpad URL if present
        val competitionSettingsUrl: SettingsResponse? = accountDataSource.settings
        if (competitionSettingsUrl?.competitionSettingsUrl != null) {
            val competitionSettings: CompetitionSettingsUrl? = competitionSettingsUrl.competitionSettingsUrl
            artpadUrl = competitionSettings?.artpadUrl
        }

        // A parcelable model is bound at once. Without one, the deeplink route is tried; if
        // neither extra is present, nothing is bound and the inflated layout stays as it is.
        if (competitionModel != null) {
            bindCompetition()
        } else {
            intent.extras?.getString(COMPETITION_DEEPLINK)?.let { deeplink ->
                viewModel.competitionData.observe(this) {
                    competitionModel = it
                    binding.contentContainer.visibility = View.VISIBLE
                    binding.loadingIndicator.visibility = View.GONE
                    bindCompetition()
                }

                // The last path segment of the deeplink identifies the competition to load
                val pathSegment: String = Uri.parse(deeplink).path?.substringAfterLast("/") ?: return

                // Hides the content and upload controls while loading; the observer shows the
                // container again once data arrives.
                binding.contentContainer.visibility = View.GONE
                binding.artpadButton.visibility = View.GONE
                binding.uploadButton.visibility = View.GONE
                binding.contentPreview.visibility = View.GONE
                binding.loadingIndicator.visibility = View.VISIBLE
                viewModel.loadCompetition(pathSegment)
            }
        }
    }

    /**
     * Chooses one of three layouts: image upload with ArtPad, no upload at all, or upload only.
     * Labels and click handlers are then set in every case, including on hidden buttons.
     */
    private fun bindCompetition() {
        Glide.with(this)
            .load(competitionModel?.backgroundImage)
            .into(binding.headerImage)

        Glide.with(this)
            .load(competitionModel?.coverImage)
            .apply(RequestOptions().transform (RoundedCorners(10)))
            .into(binding.competitionImage)

        binding.titleText.text = competitionModel?.title
        binding.descriptionText.text = competitionModel?.description
        // equals with ignoreCase is false for a null submissionType, so a missing type never
        // selects the ArtPad case.
        if (competitionModel?.contentTypes?.contains("image") == true
            && competitionModel?.submissionType.equals("artpad", true)) {
            binding.artpadButton.visibility = View.VISIBLE
            binding.artpadButton.text = viewModel.resourceProvider.getString(R.string.artpad)
            if (!artpadUrl.isNullOrEmpty())
                // Without a URL, the ArtPad button is still visible but has no click handler.
                binding.artpadButton.setOnClickListener(::openArtPad)
            binding.uploadButton.visibility = View.VISIBLE
            binding.contentPreview.visibility = View.VISIBLE
        } else if (
            (competitionModel?.contentTypes?.contains("") == true || (competitionModel?.contentTypes?.isEmpty() == true))
            && competitionModel?.submissionType.equals("none", true)
        ) {
            binding.artpadButton.visibility = View.GONE
            binding.uploadButton.visibility = View.GONE
            binding.continueButton.isEnabled = true
            binding.continueButton.alpha = 1.0f
            binding.contentPreview.visibility = View.GONE
        } else {
            binding.artpadButton.visibility = View.GONE
            // With ArtPad hidden, the upload button is constrained directly below the description,
            // with the larger top margin; the existing params object is changed in place.
            val mLayoutParams = binding.uploadButton.layoutParams as ConstraintLayout.LayoutParams
            mLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_huge)
            mLayoutParams.topToBottom = binding.descriptionText.id
            binding.uploadButton.visibility = View.VISIBLE
            binding.contentPreview.visibility = View.VISIBLE
        }

        binding.uploadButton.text = viewModel.resourceProvider.getString(R.string.upload)
        binding.uploadButton.setOnClickListener(::launchFilePicker)

        binding.continueButton.text = viewModel.resourceProvider.getString(R.string.continueToSubmit)
        binding.continueButton.setOnClickListener(::onContinueClicked)

        binding.submissionConfirmationText.text = viewModel.resourceProvider.getString(R.string.competitionSubmissionConfirmation)
    }

    /**
     * v is unused; the View parameter lets this be passed as a click-listener function reference.
     */
    private fun openArtPad(v: View) {
        artpadUrl?.let {
            ArtPadActivity.launch(this, it)
        }
    }

    /**
     * Any openable file can be chosen; whether its type is allowed is checked in the picker result
     * and in onContinueClicked.
     */
    private fun launchFilePicker(v: View) {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        chooseFile.type = "*/*"
        filePickerLauncher.launch(Intent.createChooser(chooseFile, "File Browser"))
    }

    /**
     * Proceeds when the chosen file's MIME type matches an allowed type, or when the competition
     * takes no content. For example, contentTypes ["image"] with a "video/mp4" file fails every
     * case and gets please_upload_photo.
     */
    private fun onContinueClicked(v: View) {
        val mime: String? = selectedContentUri?.let { contentResolver.getType(it) }

        if (
            (competitionModel?.contentTypes?.contains("image") == true &&
                mime?.contains("image") == true) ||
            (competitionModel?.contentTypes?.contains("video") == true &&
                mime?.contains("video") == true) ||
            (competitionModel?.contentTypes?.contains("") == true &&
                competitionModel?.submissionType.equals("none", true)) ||
            (competitionModel?.contentTypes?.isEmpty() == true &&
                competitionModel?.submissionType.equals("none", true))
        ) {
            // The id falls back to an empty string, the URI string is null in the no-content case,
            // and submissionLauncher receives the result.
            CompetitionSubmissionActivity.start(
                this@CompetitionActivity,
                competitionModel?.id ?: "",
                selectedContentUri?.toString(),
                competitionModel?.contentTypes,
                submissionLauncher
            )
        } else {
            // The text stays the general selection error when neither check below matches, for
            // example when the MIME type is null or is neither image nor video.
            var contentUploadWarningText = viewModel.resourceProvider.getString(R.string.contentSelectionError)
            // Choosing an image when images are not allowed shows please_upload_video; the next
            // check shows please_upload_photo for the reverse case.
            if (competitionModel?.contentTypes?.contains("image") == false &&
                mime?.contains("image") == true
            ) {
                contentUploadWarningText = viewModel.resourceProvider.getString(R.string.please_upload_video)
            } else if (competitionModel?.contentTypes?.contains("video") == false &&
                mime?.contains("video") == true
            ) {
                contentUploadWarningText = viewModel.resourceProvider.getString(R.string.please_upload_photo)
            }

            AlertDialog.Builder(this@CompetitionActivity)
                .setMessage(contentUploadWarningText)
                .setCancelable(false)
                .setPositiveButton(viewModel.resourceProvider.getString(R.string.dialog_ok_text)) { dialogInterface, i ->

                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    /**
     * onCreate and bindCompetition both use viewModel, so this must have run before them. It
     * builds the component from the application's app component, injects the fields and then gets
     * the view model through that component.
     */
    override fun inject() {
        component = DaggerCompetitionComponent.builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()
        component.inject(this)

        viewModel = getViewModel(CompetitionViewModel::class.java, component, this)
    }

    /**
     * onCreate looks at COMPETITION_KEY first, so the deeplink extra is used only when no model
     * can be read.
     */
    companion object {
        private const val COMPETITION_KEY = "COMPETITION"
        private const val COMPETITION_DEEPLINK = "COMPETITION_DEEPLINK"
        @Suppress("UNUSED")
        fun newIntent(context: Context, competition: CompetitionUiModel?): Intent {
            return Intent(context, CompetitionActivity::class.java)
                .putExtra(COMPETITION_KEY, competition)
        }

        @JvmStatic
        @Suppress("UNUSED")
        fun newDeeplinkIntent(context: Context, deeplink: String?): Intent {
            return Intent(context, CompetitionActivity::class.java)
                .putExtra(COMPETITION_DEEPLINK, deeplink)
        }
    }
}
