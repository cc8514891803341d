/*
 * Binds a LinearLayout row to its two text views by id and keeps both references in final fields.
 * bind either returns a complete binding or throws a NullPointerException naming the first missing
 * id.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

public final class TwoTextRowBinding {
    private final LinearLayout rootLayout;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    private TwoTextRowBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TwoTextRowBinding bind(@NonNull View rootView) {
        // After a break, this holds the id of the lookup that returned null, which the exception
        // message reports.
        int id;
        missingId: {
            // If primary_text is absent, the secondary lookup never runs, so the message names
            // primary_text even when both views are missing.
            id = R.id.primary_text;
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root is cast only after both children are found. A root that is not a
            // LinearLayout throws ClassCastException here.
            return new TwoTextRowBinding((LinearLayout) rootView, primaryText, secondaryText);
        }
        // Reached only through a break. getResourceName turns the stored integer id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
