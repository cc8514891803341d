/*
 * Collects a child's name and date of birth plus a parent's contact details for a competition
 * entry, alongside a media URI and media types passed in by the launching screen. Tapping submit
 * only asks the view model to process the media. When processed media is emitted, the observer
 * reads the form fields and sends the entry. The submission-status observer then either returns
 * RESULT_OK to the caller or shows an error dialog, while the loading state disables the button in
 * between. The chosen date of birth lives in a shared holder that is written by the date picker,
 * read at submission and kept in saved instance state.
 */
package com.welmeren.presentation.details.competition

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import base.BaseActivity
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus
import competition.CompetitionComponent
import competition.CompetitionViewModel
import databinding.CompetitionSubmissionBinding
import kotlin.jvm.internal.Ref
import di.DependencyProvider
import java.util.Calendar

class CompetitionSubmissionActivity : BaseActivity() {

    private lateinit var binding: CompetitionSubmissionBinding
    private lateinit var component: CompetitionComponent
    private lateinit var viewModel: CompetitionViewModel
    /**
     * Shared by the date picker callback, the processed-media observer and onSaveInstanceState. It
     * holds the year-month-day form sent in the request and stays null until a date is picked or
     * restored.
     */
    private val dateOfBirthHolder = Ref.ObjectRef<String?>()

    companion object {
        private const val COMPETITION_ID_KEY = "COMPETITION_ID"
        private const val URI_KEY = "URI"
        private const val MEDIA_TYPES_KEY = "MEDIA_TYPES"
        private const val DATE_OF_BIRTH_KEY = "DATE_OF_BIRTH"

        // Media types are copied into an ArrayList so that onCreate can read them back with
        // getStringArrayListExtra. Launching through the result launcher lets the caller receive
        // the RESULT_OK set after a successful submission.
        fun start(
            activity: Activity,
            competitionId: String,
            uriAsString: String?,
            mediaTypes: List<String>?,
            activityResultLauncher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(activity, CompetitionSubmissionActivity::class.java)
            intent.putExtra(COMPETITION_ID_KEY, competitionId)
            intent.putExtra(URI_KEY, uriAsString)
            intent.putExtra(MEDIA_TYPES_KEY, mediaTypes?.toCollection(ArrayList()))

            activityResultLauncher.launch(intent)
        }
    }

    /**
     * viewModel is lateinit and is first read in onCreate, so this must have run before onCreate
     * reaches the hint setup.
     */
    override fun injectDependencies() {
        component = DaggerCompetitionComponent.builder()
            .appComponent(SSApplication.getAppComponent(this)).build()

        component.inject(this)
        viewModel = DependencyProvider.getViewModel(CompetitionViewModel::class.java, component, this) as CompetitionViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CompetitionSubmissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarTitle("")

        // Starts as an empty string when the extra is absent, but getStringExtra may return null,
        // hence the nullable type.
        var competitionId: String? = ""
        var uri: Uri? = null
        var mediaTypes: ArrayList<String>? = null

        intent?.let {
            if (it.hasExtra(COMPETITION_ID_KEY)) {
                competitionId = it.getStringExtra(COMPETITION_ID_KEY)
            }
            if (it.hasExtra(URI_KEY)) {
                // uri stays null when the extra is missing or holds null.
                it.getStringExtra(URI_KEY)?.let { s -> uri = Uri.parse(s) }
            }
            if (it.hasExtra(MEDIA_TYPES_KEY)) {
                mediaTypes = it.getStringArrayListExtra(MEDIA_TYPES_KEY)
            }
        }

        binding.firstNameInput.hint = viewModel.getResourceProvider().getString(R.string.firstName)
        binding.dateOfBirthInput.hint = viewModel.getResourceProvider().getString(R.string.dateOfBirth)

        val formattedDateOfBirth = dateOfBirthHolder
        // Restores only the stored value after recreation, so a date picked before a configuration
        // change is still submitted.
        formattedDateOfBirth.element = savedInstanceState?.getString(DATE_OF_BIRTH_KEY)
        binding.dateOfBirthInput.setOnClickListener {
            showDatePicker(formattedDateOfBirth, it)
        }

        binding.parentFirstNameInput.hint = viewModel.getResourceProvider().getString(R.string.firstName)
        binding.parentLastNameInput.hint = viewModel.getResourceProvider().getString(R.string.lastName)
        binding.phoneNumberInput.hint = viewModel.getResourceProvider().getString(R.string.phoneNumber)
        binding.emailInput.hint = viewModel.getResourceProvider().getString(R.string.email)

        binding.childInfoHeader.text = viewModel.getResourceProvider().getString(R.string.childInfoHeader)
        binding.parentInfoHeader.text = viewModel.getResourceProvider().getString(R.string.parentInfoHeader)

        binding.termsCheckBox.text = viewModel.getResourceProvider().getString(R.string.agreeToTerms)
        binding.termsCheckBox.setOnClickListener {
            onTermsClick(it)
        }

        binding.submitButton.text = viewModel.getResourceProvider().getString(R.string.continueToSubmit)
        binding.submitButton.setOnClickListener {
            // uri and mediaTypes are the values read from the intent above; they are captured once
            // and reused on every tap.
            onSubmitClick(uri, mediaTypes, it)
        }

        // Once the selected media has been processed, the entry is sent together with the form data
        viewModel.getProcessedMedia().observe(this) {
            // The fields are read when processed media arrives, not when submit was tapped, so
            // edits made in between are included.
            val firstName = binding.firstNameInput.text.toString()
            val parentFirstName = binding.parentFirstNameInput.text.toString()
            val parentLastName = binding.parentLastNameInput.text.toString()
            val parentPhoneNumber = binding.phoneNumberInput.text.toString()
            val parentEmail = binding.emailInput.text.toString()
            val termsAccepted = binding.termsCheckBox.isChecked

            viewModel.submitEntry(
                CompetitionSubmissionRequestBody(
                    competitionId,
                    firstName,
                    formattedDateOfBirth.element,
                    parentFirstName,
                    parentLastName,
                    parentPhoneNumber,
                    parentEmail,
                    termsAccepted,
                    it
                )
            )
        }

        viewModel.getSubmissionStatus().observe(this) { status: CompetitionSubmissionStatus ->
            if (status.submissionSuccessful) {
                // The caller's launcher receives RESULT_OK only on success; on failure the form
                // stays open with its input intact.
                setResult(RESULT_OK)
                finish()
            } else {
                showErrorDialog(status.errorMessage)
            }
        }

        viewModel.getLoadingState().observe(this) {
            // Disabling the button while loading stops repeat taps from starting another
            // processMedia call mid-submission.
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                binding.submitButton.setAlpha(0.5f)
                binding.submitButton.isEnabled = false
            } else {
                binding.progressBar.visibility = View.GONE
                binding.submitButton.setAlpha(1.0f)
                binding.submitButton.isEnabled = true
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the date of birth is saved here; the other fields are not written to the bundle by
        // this method.
        outState.putString(DATE_OF_BIRTH_KEY, dateOfBirthHolder.element)
    }

    private fun showDatePicker(
        formattedDateOfBirth: Ref.ObjectRef<String?>,
        view: View?,
    ) {
        // The picker always opens on today's date, not on a previously chosen one.
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this,
            { datePicker, year, month, dayOfMonth ->
                onDateSet(formattedDateOfBirth, datePicker, year, month, dayOfMonth)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    /**
     * DatePicker months are zero-based, hence month + 1. Example: 5 March 2010 arrives as year
     * 2010, month 2, day 5, so the field shows "05-03-2010" and the holder stores "2010-03-05".
     */
    private fun onDateSet(
        formattedDateOfBirth: Ref.ObjectRef<String?>,
        datePicker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int,
    ) {
        val formattedDay = dayOfMonth.padTwoDigits()
        val formattedMonth = (month + 1).padTwoDigits()
        val prettyDate = "$formattedDay-$formattedMonth-$year"
        formattedDateOfBirth.element = "$year-$formattedMonth-$formattedDay"
        binding.dateOfBirthInput.setText(prettyDate)
    }

    /**
     * Prefixes a zero below ten: 7 becomes "07" and 12 stays "12".
     */
    private fun Int.padTwoDigits(): String {
        return if (this < 10) {
            "0$this"
        } else {
            "$this"
        }
    }

    /**
     * Hides the keyboard so that it does not cover the form after the checkbox is tapped; the
     * checked state itself is read at submission.
     */
    private fun onTermsClick(view: View) {
        hideKeyboard()
    }

    private fun onSubmitClick(
        uri: Uri?,
        mediaTypes: ArrayList<String>?,
        view: View,
    ) {
        // Media processing happens before the entry is sent, and the entry is sent from the
        // processed-media observer in onCreate rather than here.
        hideKeyboard()
        viewModel.processMedia(this, uri, mediaTypes)
    }

    private fun showErrorDialog(message: String?) {
        // The dialog is not cancelable, so it closes only through its OK button.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(viewModel.getResourceProvider().getString(R.string.dialog_ok_text)) { dialog, _ ->
                onErrorDialogDismiss(dialog)
            }
            .show()
    }

    private fun onErrorDialogDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun hideKeyboard() {
        // Uses the focused view's window token; HIDE_NOT_ALWAYS is the flag passed to
        // hideSoftInputFromWindow.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS,
        )
    }
}
