/*
 * Holds the picked photo's Uri in a field between the picker callback and a press of submit. On
 * submit it reads the whole file into memory, sends it base64-encoded without line breaks, then
 * posts the form's five text fields together with the ref from the upload's reply. The status
 * label shows the server's verdict or a fixed failure text. The one request chain lives in a
 * CompositeDisposable that is cleared with the view.
 */
package v8

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.welmeren.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.repositories.BirthdaysApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The birthday shout-out form BirthdaysUploadActivity shows: the child's photo goes up first
 * (base64, as BirthdaysApi takes it), then the entry names the uploaded image by its ref.
 */
class BirthdaysFragment : Fragment() {

    /**
     * Null until the picker returns; a cancelled pick sets it back to null, and submit then does
     * nothing.
     */
    private var image: Uri? = null
    private val disposables = CompositeDisposable()

    /**
     * Registered as the fragment is constructed, since the Activity Result API requires
     * registration before the fragment starts.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        image = uri
        // The result can arrive while no view exists, so the preview is set only if there is one.
        view?.findViewById<ImageView>(R.id.birthday_image)?.setImageURI(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.birthdays_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.birthday_image_button).setOnClickListener { pickImage.launch("image/*") }
        view.findViewById<View>(R.id.birthday_submit).setOnClickListener { submit(view) }
    }

    private fun submit(view: View) {
        // Without a photo nothing is sent and no status is shown.
        val photo = image ?: return
        val api = SSApplication.getAppComponent(requireContext()).quaternaryRetrofit().create(BirthdaysApi::class.java)
        // The whole file is held in memory and then encoded, so its base64 text is about a third
        // larger than the file.
        val bytes = requireContext().contentResolver.openInputStream(photo)!!.use { it.readBytes() }
        // Read when the upload has answered, not when submit was pressed, so edits made in between
        // are sent.
        fun field(id: Int) = view.findViewById<EditText>(id).text.toString()
        val status = view.findViewById<TextView>(R.id.birthday_status)
        disposables.add(
            api.uploadImage(Base64.encodeToString(bytes, Base64.NO_WRAP))
                .flatMap {
                    // The upload's ref ties this entry to the image sent just before it.
                    api.submitEntry(field(R.id.birthday_name), field(R.id.birthday_date_of_birth), field(R.id.birthday_parents_name),
                        field(R.id.birthday_phone_number), field(R.id.birthday_email), it.ref)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status.text = if (it.submissionSuccessful) getString(R.string.birthday_sent) else it.errorMessage },
                    { status.text = getString(R.string.birthday_failed) },
                ),
        )
    }

    override fun onDestroyView() {
        // clear() cancels a request still running, so its callbacks never touch this view's status
        // label, and leaves the container usable for the next view.
        disposables.clear()
        super.onDestroyView()
    }
}
