/*
 * Looks up every view of the register layout once, when the binding is made, and keeps each in a
 * final field for the screen to read. inflate builds the view tree and passes its root to the
 * private constructor, which fills each field through find. A missing view stops construction with
 * an exception, so a binding never exists half-filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.bfbs.player.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the phone's register layout. Every public field is non-null once an instance
 * exists.
 */
public final class RegisterBinding {
    /**
     * The inflated layout's root: the constructor searches below it for every field, and getRoot
     * returns it.
     */
    private final View rootView;

    public final TextView title;
    public final TextView emailLabel;
    public final TextInputLayout emailLayout;
    public final EditText emailInput;
    public final TextView phoneLabel;
    public final TextInputLayout phoneLayout;
    public final EditText phoneInput;
    public final TextView passwordLabel;
    public final TextInputLayout passwordLayout;
    public final EditText passwordInput;
    public final TextView confirmPasswordLabel;
    public final TextInputLayout confirmPasswordLayout;
    public final EditText confirmPasswordInput;
    public final CheckBox marketingCheckbox;
    public final TextView privacyText;
    public final Button continueButton;
    public final TextView alreadyHaveAccount;
    public final Button loginButton;

    private RegisterBinding(View rootView) {
        this.rootView = rootView;
        // Each call casts to the field's type, so a view with the right id but of another class
        // fails here with a ClassCastException.
        title = find(rootView, R.id.register_title);
        emailLabel = find(rootView, R.id.email_label);
        emailLayout = find(rootView, R.id.email_layout);
        emailInput = find(rootView, R.id.email_input);
        phoneLabel = find(rootView, R.id.phone_label);
        phoneLayout = find(rootView, R.id.phone_layout);
        phoneInput = find(rootView, R.id.phone_input);
        passwordLabel = find(rootView, R.id.password_label);
        passwordLayout = find(rootView, R.id.password_layout);
        passwordInput = find(rootView, R.id.password_input);
        confirmPasswordLabel = find(rootView, R.id.confirm_password_label);
        confirmPasswordLayout = find(rootView, R.id.confirm_password_layout);
        confirmPasswordInput = find(rootView, R.id.confirm_password_input);
        marketingCheckbox = find(rootView, R.id.marketing_checkbox);
        privacyText = find(rootView, R.id.privacy_text);
        continueButton = find(rootView, R.id.continue_button);
        alreadyHaveAccount = find(rootView, R.id.already_have_account);
        loginButton = find(rootView, R.id.register_login_button);
    }

    /**
     * A view the layout lacks throws, naming its id.
     */
    static <T extends View> T find(View rootView, int id) {
        // Only the root's children and their subtrees are searched, so an id on the root view
        // itself is not found.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static RegisterBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached and ignores its layout_ attributes, so the caller
        // adds getRoot() to a container itself.
        return new RegisterBinding(inflater.inflate(R.layout.register, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
