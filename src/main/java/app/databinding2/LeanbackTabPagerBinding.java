/*
 * Wraps the views of the fragment_plan_picker layout (a LeanbackTabLayout, a LeanbackViewPager, a
 * ProgressBar, a button and a text view under a ConstraintLayout root) in typed final fields.
 * Callers get an instance from inflate, which inflates the layout and hands the root to bind, or
 * call bind directly on a view that is already inflated. The private constructor is reached only
 * through bind, and bind only calls it once every lookup has succeeded, so a returned binding has
 * no null fields.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewbinding.ViewBindings;

public final class LeanbackTabPagerBinding {
  /**
   * Root of the inflated layout, stored as the ConstraintLayout that bind casts it to and returned
   * by getRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LeanbackTabLayout tabLayout;

  @NonNull
  public final LeanbackViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView textView;

  private LeanbackTabPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LeanbackTabLayout tabLayout, @NonNull LeanbackViewPager viewPager,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton button,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.button = button;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static LeanbackTabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeanbackTabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view; the addView below does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_plan_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LeanbackTabPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // The labeled block gives a single failure exit: each null lookup breaks out with id still
    // holding the id just tried, and only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.tab_layout;
      LeanbackTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      LeanbackViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pager_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pager_action_button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pager_message_text;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child was found.
      return new LeanbackTabPagerBinding((ConstraintLayout) rootView, tabLayout, viewPager,
          progressBar, button, textView);
    }
    // This local shares its name with the label above without clashing, because Java keeps
    // statement labels in a separate namespace from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
