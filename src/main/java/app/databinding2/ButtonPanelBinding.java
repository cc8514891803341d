/*
 * Holds typed references to the root ConstraintLayout and six child views of the
 * fragment_pin_settings layout, four of them buttons. inflate builds the layout and passes its
 * root to bind, or callers call bind directly on a view that already exists. bind looks each child
 * up by id in field order and constructs the object only when every lookup succeeds; otherwise it
 * throws NullPointerException naming the first id not found.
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

public final class ButtonPanelBinding {
    /**
     * Private and reachable only through getRoot; it is the same view object that was passed to
     * bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final AppCompatImageView iconImage;

    public final AppCompatButton thirdButton;

    public final AppCompatTextView labelText;

    public final AppCompatButton fourthButton;

    /**
     * Only bind calls this, and only after all six lookups returned non-null, so no public field
     * of an instance is ever null.
     */
    private ButtonPanelBinding(ConstraintLayout rootLayout, AppCompatButton firstButton,
            AppCompatButton secondButton, AppCompatImageView iconImage, AppCompatButton thirdButton,
            AppCompatTextView labelText, AppCompatButton fourthButton) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconImage = iconImage;
        this.thirdButton = thirdButton;
        this.labelText = labelText;
        this.fourthButton = fourthButton;
    }

    /**
     * The root must be a ConstraintLayout. The first null lookup ends the search. For example, a
     * missing third button leaves id at R.id.pin_settings_third_button for the message.
     */
    public static ButtonPanelBinding bind(View view) {
        int id = R.id.pin_settings_first_button;
        AppCompatButton firstButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = R.id.pin_settings_second_button;
            AppCompatButton secondButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = R.id.logoImage;
                AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (iconImage != null) {
                    id = R.id.pin_settings_third_button;
                    AppCompatButton thirdButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                    if (thirdButton != null) {
                        id = R.id.pin_settings_label_text;
                        AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (labelText != null) {
                            id = R.id.pin_settings_fourth_button;
                            AppCompatButton fourthButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                            if (fourthButton != null) {
                                // The root is cast only here, after every child was found, so a
                                // root of another class surfaces as ClassCastException rather than
                                // the missing-view message.
                                return new ButtonPanelBinding((ConstraintLayout) view, firstButton, secondButton, iconImage, thirdButton, labelText, fourthButton);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // it throws Resources.NotFoundException instead if the id is unknown to these resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater never attaches; with a non-null parent it still builds
        // layout params for the root from that parent.
        View root = inflater.inflate(R.layout.fragment_pin_settings, parent, false);
        if (attachToParent) {
            // Passing attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        // bind runs after the attach, so if a view is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
