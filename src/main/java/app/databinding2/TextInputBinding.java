/*
 * Holds typed references to the root ConstraintLayout and five child views of the
 * fragment_pin_email layout: an image, two buttons, a Material TextInputEditText and a hint text.
 * inflate builds the layout and hands its root to bind, which looks the children up by id and
 * constructs the object only when all five are found; otherwise it throws NullPointerException
 * naming the first id not found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatImageView imageView;

    public final AppCompatButton clearButton;

    public final TextInputEditText inputField;

    public final AppCompatButton submitButton;

    public final AppCompatTextView hintText;

    /**
     * Only bind calls this, after all lookups succeeded, so every public field is non-null.
     */
    private TextInputBinding(ConstraintLayout rootLayout, AppCompatImageView imageView,
            AppCompatButton clearButton, TextInputEditText inputField, AppCompatButton submitButton,
            AppCompatTextView hintText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.clearButton = clearButton;
        this.inputField = inputField;
        this.submitButton = submitButton;
        this.hintText = hintText;
    }

    public static TextInputBinding bind(View view) {
        // id is reassigned before each lookup, so a missing input field, for example, leaves it at
        // R.id.pin_email_input_field for the message.
        int id = R.id.logoImage;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.clear_button;
            AppCompatButton clearButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (clearButton != null) {
                id = R.id.pin_email_input_field;
                // The view under this id must be a TextInputEditText; a plain EditText there
                // throws ClassCastException.
                TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (inputField != null) {
                    id = R.id.submit_button;
                    // clearButton and submitButton share a class, so only their ids decide which
                    // field holds which button.
                    AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                    if (submitButton != null) {
                        id = R.id.pin_email_hint_text;
                        AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (hintText != null) {
                            return new TextInputBinding((ConstraintLayout) view, imageView, clearButton, inputField, submitButton, hintText);
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
        // resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TextInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a non-null parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_pin_email, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
