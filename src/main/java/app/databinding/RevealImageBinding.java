/*
 * Holds the views of a layout whose ConstraintLayout root contains a RevealImageView. inflate
 * forwards to inflateAttached without a parent; inflateAttached inflates the layout, attaches the
 * root by hand when asked, and calls bind, which finds the reveal image by ID and returns a
 * binding or throws with the missing ID's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.common.presentation.components.RevealImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class RevealImageBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind passes the root view here as well.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RevealImageView revealImage;

  private RevealImageBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull RevealImageView revealImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.revealImage = revealImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevealImageBinding inflate(@NonNull LayoutInflater inflater) {
      return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static RevealImageBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root instead of the parent, which bind
    // depends on.
    @NonNull View root = inflater.inflate(LayoutIds.revealImageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevealImageBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early means a required child view was not found.
    missingId: {
      id = ViewIds.revealImage;
      RevealImageView revealImage = (RevealImageView) ViewBindings.findChildViewById(rootView, id);
      if (revealImage == null) {
        break missingId;
      }

      // The root is reused as the content layout; a root of another view type fails this cast.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new RevealImageBinding((ConstraintLayout) rootView, revealImage, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
