/*
 * Holds typed references to the root ConstraintLayout and six child views of the
 * fragment_maturity_rating layout, including two buttons, a RadioGroup and a ScrollView. inflate
 * builds that layout and hands its root to bind, which looks the children up by id and builds the
 * object only when every one is found. A missing child ends in a NullPointerException naming the
 * first id not found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class RadioOptionsBinding {
    private final ConstraintLayout rootLayout;

    public final AppCompatButton confirmButton;

    public final RadioGroup optionGroup;

    public final AppCompatTextView headingText;

    public final AppCompatButton cancelButton;

    public final ScrollView scrollView;

    public final AppCompatTextView bodyText;

    /**
     * Only bind calls this, after each lookup returned non-null, so no public field is ever null.
     */
    private RadioOptionsBinding(ConstraintLayout rootLayout, AppCompatButton confirmButton,
            RadioGroup optionGroup, AppCompatTextView headingText, AppCompatButton cancelButton,
            ScrollView scrollView, AppCompatTextView bodyText) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.optionGroup = optionGroup;
        this.headingText = headingText;
        this.cancelButton = cancelButton;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
    }

    /**
     * The root must be a ConstraintLayout. Each lookup reassigns id first, so a missing scroll
     * view leaves id at R.id.maturity_scroll_view and the exception names that resource.
     */
    public static RadioOptionsBinding bind(View view) {
        int id = R.id.maturity_confirm_button;
        // The first lookup; if R.id.maturity_confirm_button is absent, id is never reassigned and
        // that resource is named.
        AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
        if (confirmButton != null) {
            id = R.id.maturity_option_group;
            // The view under R.id.maturity_option_group must be a RadioGroup, or this cast throws
            // ClassCastException before any null check.
            RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
            if (optionGroup != null) {
                id = R.id.maturity_heading_text;
                AppCompatTextView headingText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (headingText != null) {
                    id = R.id.maturity_cancel_button;
                    // confirmButton and cancelButton are both AppCompatButton, so only their ids
                    // keep them from being swapped.
                    AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                    if (cancelButton != null) {
                        id = R.id.maturity_scroll_view;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                        if (scrollView != null) {
                            id = R.id.maturity_body_text;
                            AppCompatTextView bodyText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (bodyText != null) {
                                // The root is cast to ConstraintLayout only after all six children
                                // were found.
                                return new RadioOptionsBinding((ConstraintLayout) view, confirmButton, optionGroup, headingText, cancelButton, scrollView, bodyText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry name and throws Resources.NotFoundException
        // if the id is unknown to these resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RadioOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RadioOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching; a non-null parent still supplies the root's
        // layout params.
        View root = inflater.inflate(R.layout.fragment_maturity_rating, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws with root already inside parent.
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
