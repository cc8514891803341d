/*
 * Holds typed references to the root ConstraintLayout and five child views of the
 * fragment_pin_result layout: two images, a button and two text views. inflate builds that layout
 * and passes its root to bind, which looks the children up by id in field order and builds the
 * object only when all five are found; otherwise it throws NullPointerException naming the first
 * id not found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ImageActionBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Looked up with R.id.logoImage, the same id the other bindings in this package use for their
     * image field.
     */
    public final AppCompatImageView imageView;

    public final AppCompatButton actionButton;

    public final AppCompatTextView titleText;

    public final AppCompatTextView descriptionText;

    public final ImageView thumbnail;

    /**
     * Only bind calls this, after every lookup returned non-null, so no public field is ever null.
     */
    private ImageActionBinding(ConstraintLayout rootLayout, AppCompatImageView imageView,
            AppCompatButton actionButton, AppCompatTextView titleText,
            AppCompatTextView descriptionText, ImageView thumbnail) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.thumbnail = thumbnail;
    }

    /**
     * The root must be a ConstraintLayout, and each found view must have its declared class, or a
     * cast throws ClassCastException. For example, a missing description leaves id at R.id.pin_result_description_text
     * for the message.
     */
    public static ImageActionBinding bind(View view) {
        int id = R.id.logoImage;
        // findChildViewById returns null when no view below the root has this id, which sends
        // control to the throw.
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.pin_result_action_button;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = R.id.pin_result_title_text;
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = R.id.pin_result_description_text;
                    AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (descriptionText != null) {
                        id = R.id.pin_result_thumbnail;
                        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (thumbnail != null) {
                            // The root is cast last, once all five children are found.
                            return new ImageActionBinding((ConstraintLayout) view, imageView, actionButton, titleText, descriptionText, thumbnail);
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's package:type/entry name; it throws
        // Resources.NotFoundException instead if the id is unknown to these resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; a non-null parent is still used to build the
        // root's layout params.
        View root = inflater.inflate(R.layout.fragment_pin_result, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here; bind below
            // then runs on an already attached root.
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
