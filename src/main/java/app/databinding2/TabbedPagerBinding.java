/*
 * Holds typed references to the root ConstraintLayout and six child views of the
 * fragment_plan_selection layout, among them a LeanbackTabLayout, a LeanbackViewPager, a progress
 * bar and a button. inflate builds the layout and hands its root to bind. bind looks each child up
 * by id in field order and constructs the object only when all six are found; otherwise it throws
 * NullPointerException naming the first id not found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewbinding.ViewBindings;

public final class TabbedPagerBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Looked up with R.id.plan_selection_title_text, the same id DetailsPanelBinding uses for its
     * ratingText field.
     */
    public final AppCompatTextView titleText;

    public final LeanbackTabLayout tabLayout;

    public final LeanbackViewPager viewPager;

    public final ProgressBar progressBar;

    public final AppCompatButton actionButton;

    public final AppCompatTextView messageText;

    /**
     * Only bind calls this, after all six lookups returned non-null, so no public field is ever
     * null.
     */
    private TabbedPagerBinding(ConstraintLayout rootLayout, AppCompatTextView titleText,
            LeanbackTabLayout tabLayout, LeanbackViewPager viewPager, ProgressBar progressBar,
            AppCompatButton actionButton, AppCompatTextView messageText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    public static TabbedPagerBinding bind(View view) {
        // id is reassigned before each lookup, so on failure it holds the id that was missing; for
        // example a missing tab layout leaves it at R.id.tab_layout.
        int id = R.id.plan_selection_title_text;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.tab_layout;
            LeanbackTabLayout tabLayout = (LeanbackTabLayout) ViewBindings.findChildViewById(view, id);
            if (tabLayout != null) {
                id = R.id.view_pager;
                LeanbackViewPager viewPager = (LeanbackViewPager) ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    id = R.id.pager_progress;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.pager_action_button;
                        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                        if (actionButton != null) {
                            id = R.id.pager_message_text;
                            AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (messageText != null) {
                                // The root is cast to ConstraintLayout only after every child was
                                // found; another root class throws ClassCastException here.
                                return new TabbedPagerBinding((ConstraintLayout) view, titleText, tabLayout, viewPager, progressBar, actionButton, messageText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's package:type/entry name and throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; a non-null parent still provides the root's
        // layout params.
        View root = inflater.inflate(R.layout.fragment_plan_selection, parent, false);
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
