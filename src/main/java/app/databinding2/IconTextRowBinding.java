/*
 * Binds an existing LinearLayout row to its icon image and two text views by looking up each child
 * by id once and keeping the references in final fields. bind is the only entry point. It either
 * returns a binding with all three references or throws a NullPointerException that names the
 * first id it could not find.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

public final class IconTextRowBinding {
    private final LinearLayout rootLayout;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    private IconTextRowBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView primaryText,
            @NonNull AppCompatTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconTextRowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        // Every null result breaks out to the throw below. The return inside the block is reached
        // only when all three children were found.
        missingId: {
            id = 2131427742;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131427743;
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = 2131427744;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // LinearLayout throws ClassCastException here instead.
            return new IconTextRowBinding((LinearLayout) rootView, iconImage, primaryText,
                    secondaryText);
        }
        // Reached only through a break. getResourceName turns the integer id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
