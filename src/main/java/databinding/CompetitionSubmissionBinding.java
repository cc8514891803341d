/*
 * Binds the competition_submission layout, whose root is a ScrollView, to typed fields for its six
 * text inputs, two section headers, terms check box, submit button and progress bar. inflate
 * builds the tree and passes it to bind, which finds each child by ID in declaration order. bind
 * then either builds the binding or throws for the first ID not found. Reading the inputs' text or
 * the box's checked state is left to callers; the binding stores nothing but view references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for the competition entry form.
 */
public final class CompetitionSubmissionBinding {
	/**
	 * Held as ScrollView because bind casts the passed root to that type; a root of another type
	 * fails at that cast.
	 */
	@NonNull
	private final ScrollView rootView;

	/**
	 * The six EditText fields are independent views; nothing in the binding ties them together or
	 * checks their content.
	 */
	@NonNull
	public final EditText firstNameInput;

	@NonNull
	public final EditText dateOfBirthInput;

	@NonNull
	public final EditText parentFirstNameInput;

	@NonNull
	public final EditText parentLastNameInput;

	@NonNull
	public final EditText phoneNumberInput;

	@NonNull
	public final EditText emailInput;

	@NonNull
	public final TextView childInfoHeader;

	@NonNull
	public final TextView parentInfoHeader;

	@NonNull
	public final CheckBox termsCheckBox;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Receives every child already resolved by bind; the argument order matches the lookup order
	 * there, so adding a view means changing both in step.
	 */
	private CompetitionSubmissionBinding(@NonNull ScrollView rootView, @NonNull EditText firstNameInput, @NonNull EditText dateOfBirthInput, @NonNull EditText parentFirstNameInput, @NonNull EditText parentLastNameInput, @NonNull EditText phoneNumberInput, @NonNull EditText emailInput, @NonNull TextView childInfoHeader, @NonNull TextView parentInfoHeader, @NonNull CheckBox termsCheckBox, @NonNull Button submitButton, @NonNull ProgressBar progressBar) {
		this.rootView = rootView;
		this.firstNameInput = firstNameInput;
		this.dateOfBirthInput = dateOfBirthInput;
		this.parentFirstNameInput = parentFirstNameInput;
		this.parentLastNameInput = parentLastNameInput;
		this.phoneNumberInput = phoneNumberInput;
		this.emailInput = emailInput;
		this.childInfoHeader = childInfoHeader;
		this.parentInfoHeader = parentInfoHeader;
		this.termsCheckBox = termsCheckBox;
		this.submitButton = submitButton;
		this.progressBar = progressBar;
	}

	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	/**
	 * Convenience form with no parent and nothing attached.
	 */
	@NonNull
	public static CompetitionSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CompetitionSubmissionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates without attaching so the returned view is the layout's ScrollView root, which
		// bind then casts; attaching through the inflater would return the parent instead.
		View root = inflater.inflate(R.layout.competition_submission, parent, false);
		// With attachToParent true, parent must be non-null because addView is called on it
		// directly; the root becomes its last child.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Throws NullPointerException naming the missing ID instead of returning a partly filled
	 * binding.
	 */
	@NonNull
	public static CompetitionSubmissionBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// The block exits by break on the first null lookup. For example, if email_input is
		// absent, the five earlier inputs are found, id equals R.id.email_input, and no later
		// lookups run.
		missingId: {
			id = R.id.first_name_input;
			EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
			if (firstNameInput == null) {
				break missingId;
			}

			id = R.id.date_of_birth_input;
			EditText dateOfBirthInput = ViewBindings.findChildViewById(rootView, id);
			if (dateOfBirthInput == null) {
				break missingId;
			}

			id = R.id.parent_first_name_input;
			EditText parentFirstNameInput = ViewBindings.findChildViewById(rootView, id);
			if (parentFirstNameInput == null) {
				break missingId;
			}

			id = R.id.parent_last_name_input;
			EditText parentLastNameInput = ViewBindings.findChildViewById(rootView, id);
			if (parentLastNameInput == null) {
				break missingId;
			}

			id = R.id.phone_number_input;
			EditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
			if (phoneNumberInput == null) {
				break missingId;
			}

			id = R.id.email_input;
			EditText emailInput = ViewBindings.findChildViewById(rootView, id);
			if (emailInput == null) {
				break missingId;
			}

			id = R.id.child_info_header;
			TextView childInfoHeader = ViewBindings.findChildViewById(rootView, id);
			if (childInfoHeader == null) {
				break missingId;
			}

			id = R.id.parent_info_header;
			TextView parentInfoHeader = ViewBindings.findChildViewById(rootView, id);
			if (parentInfoHeader == null) {
				break missingId;
			}

			id = R.id.terms_check_box;
			CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
			if (termsCheckBox == null) {
				break missingId;
			}

			id = R.id.submit_button;
			Button submitButton = ViewBindings.findChildViewById(rootView, id);
			if (submitButton == null) {
				break missingId;
			}

			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			// Reached only when all eleven views were found, so every field of the new binding is
			// set.
			return new CompetitionSubmissionBinding((ScrollView) rootView, firstNameInput, dateOfBirthInput, parentFirstNameInput, parentLastNameInput, phoneNumberInput, emailInput, childInfoHeader, parentInfoHeader, termsCheckBox, submitButton, progressBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
