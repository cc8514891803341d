/*
 * Wraps the views of the tv_guide layout under a LinearLayout root: a TVGuideDetailsView, a
 * content LinearLayout, an EPGViewTv, a ProgressBar, a LeanbackTabLayout and an included layout
 * exposed as its own ListItemBinding. inflate builds the view tree and passes the root to bind,
 * which looks up each child in order, binds the included layout as soon as its root is found, and
 * throws naming the first missing id.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.viewbinding.ViewBindings;

import app.databinding.ListItemBinding;

import com.welmeren.presentation.tvguide.TVGuideDetailsView;
import com.welmeren.presentation.tvguide.mobile.presentation.EPGViewTv;

/**
 * getRootView and getRoot return the same LinearLayout.
 */
public final class TvGuideBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TVGuideDetailsView guideDetails;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EPGViewTv epgView;

  /**
   * A nested binding for the included layout, built by ListItemBinding.bind from the view found
   * under progress_row_binding.
   */
  @NonNull
  public final ListItemBinding includedBinding;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LeanbackTabLayout tabLayout;

  /**
   * Only bind calls this, once every lookup and the nested bind have returned.
   */
  private TvGuideBinding(@NonNull LinearLayout rootView, @NonNull TVGuideDetailsView guideDetails,
      @NonNull LinearLayout contentLayout, @NonNull EPGViewTv epgView,
      @NonNull ListItemBinding includedBinding, @NonNull ProgressBar progressBar,
      @NonNull LeanbackTabLayout tabLayout) {
    this.rootView = rootView;
    this.guideDetails = guideDetails;
    this.contentLayout = contentLayout;
    this.epgView = epgView;
    this.includedBinding = includedBinding;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params to the inflater; attachToParent true requires a non-null
   * parent because addView is then called on it.
   */
  @NonNull
  public static TvGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each break keeps id at the lookup that failed so the code after the block can name it.
    missingId: {
      id = R.id.guide_details;
      TVGuideDetailsView guideDetails = ViewBindings.findChildViewById(rootView, id);
      if (guideDetails == null) {
        break missingId;
      }

      id = R.id.tv_guide_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.epg_view;
      EPGViewTv epgView = ViewBindings.findChildViewById(rootView, id);
      if (epgView == null) {
        break missingId;
      }

      // The included layout's root carries the id progress_row_binding; it is found as a plain
      // View and handed to ListItemBinding.bind.
      id = R.id.progress_row_binding;
      View includedView = ViewBindings.findChildViewById(rootView, id);
      if (includedView == null) {
        break missingId;
      }
      // This runs before secondary_progress and tv_guide_tab_layout are checked, so any failure
      // raised inside the nested bind comes ahead of theirs.
      ListItemBinding includedBinding = ListItemBinding.bind(includedView);

      // The ProgressBar found under secondary_progress is stored as progressBar.
      id = R.id.secondary_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_guide_tab_layout;
      LeanbackTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another type throws ClassCastException
      // after all children were found.
      return new TvGuideBinding((LinearLayout) rootView, guideDetails, contentLayout, epgView,
          includedBinding, progressBar, tabLayout);
    }
    // The failing id is resolved to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
