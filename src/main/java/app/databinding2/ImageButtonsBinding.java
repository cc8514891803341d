/*
 * Holds typed references to the root ConstraintLayout and four child views of the
 * fragment_pin_created layout: an image, two buttons and a caption. inflate builds the layout and
 * passes its root to bind, which looks each child up by id and constructs the object only when all
 * four exist; otherwise it throws NullPointerException naming the first id not found.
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

public final class ImageButtonsBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Looked up with R.id.logoImage, the id shared with the image fields of the other bindings
     * here.
     */
    public final AppCompatImageView imageView;

    public final AppCompatButton primaryButton;

    public final AppCompatButton secondaryButton;

    public final AppCompatTextView captionText;

    /**
     * Only bind calls this, after all lookups succeed, so every public field is non-null.
     */
    private ImageButtonsBinding(ConstraintLayout rootLayout, AppCompatImageView imageView,
            AppCompatButton primaryButton, AppCompatButton secondaryButton,
            AppCompatTextView captionText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.captionText = captionText;
    }

    /**
     * The root must be a ConstraintLayout. A missing caption leaves id at R.id.pin_created_caption_text when the
     * exception is built.
     */
    public static ImageButtonsBinding bind(View view) {
        int id = R.id.logoImage;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.pin_created_primary_button;
            AppCompatButton primaryButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (primaryButton != null) {
                id = R.id.pin_created_secondary_button;
                // primaryButton and secondaryButton share a class, so only their ids decide which
                // field holds which button.
                AppCompatButton secondaryButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                if (secondaryButton != null) {
                    id = R.id.pin_created_caption_text;
                    AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (captionText != null) {
                        // The cast of view to ConstraintLayout happens only after all four
                        // children were found.
                        return new ImageButtonsBinding((ConstraintLayout) view, imageView, primaryButton, secondaryButton, captionText);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
        // resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageButtonsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a non-null parent only supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_pin_created, parent, false);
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
