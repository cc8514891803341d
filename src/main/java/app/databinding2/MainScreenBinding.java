/*
 * Wraps the main_screen layout in typed fields. inflate builds the tree and bind resolves nineteen
 * child views by ID. The twentieth field, mainContent, is the root itself, so it needs no lookup.
 * All views are stored in an immutable holder whose fields are final and set once in the private
 * constructor. Lookups run in a fixed order, and the first one that returns null ends bind with a
 * NullPointerException naming that ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.welmeren.R;
import com.welmeren.presentation.main.NavBarNavigationGroup;
import com.welmeren.presentation.main.ServiceAlertFocusGroup;

public final class MainScreenBinding {
	/**
	 * Returned by getRoot. It is the same object as mainContent.
	 */
	@NonNull
	private final FrameLayout rootView;

	/**
	 * A ConstraintLayout Group is a helper that references other views by ID rather than
	 * containing them. This field holds the helper, not the views it groups.
	 */
	@NonNull
	public final Group alert;

	/**
	 * Typed only as View, so any view class under this ID satisfies the lookup. The same holds for
	 * overlay and scrim.
	 */
	@NonNull
	public final View background;

	@NonNull
	public final CircularProgressIndicator circularProgress;

	@NonNull
	public final ImageView image;

	@NonNull
	public final LeanbackTabLayout leanbackTabs;

	@NonNull
	public final LeanbackViewPager leanbackViewPager;

	@NonNull
	public final ConstraintLayout main;

	/**
	 * Not looked up: bind assigns the root view here, so this field and getRoot refer to one
	 * object.
	 */
	@NonNull
	public final FrameLayout mainContent;

	@NonNull
	public final View overlay;

	@NonNull
	public final ProgressBar progress;

	@NonNull
	public final View scrim;

	@NonNull
	public final AppCompatButton serviceAlertActionButton;

	/**
	 * A project focus-group class. The lookup's inferred type requires the view under this ID to
	 * be one.
	 */
	@NonNull
	public final ServiceAlertFocusGroup serviceAlertFocusGroup;

	@NonNull
	public final AppCompatTextView serviceAlertTitle;

	@NonNull
	public final ImageView splash;

	/**
	 * A project navigation-group class bound from the ID tab.
	 */
	@NonNull
	public final NavBarNavigationGroup tab;

	@NonNull
	public final AppCompatButton topSearch;

	/**
	 * The radio button.
	 */
	@NonNull
	public final AppCompatButton actionButton;

	/**
	 * The consent banner's views.
	 */
	@NonNull
	public final Group group;

	/**
	 * rootView and mainContent receive the same object from bind. Parameter order must match the
	 * argument list there.
	 */
	private MainScreenBinding(@NonNull FrameLayout rootView, @NonNull Group alert,
			@NonNull View background, @NonNull CircularProgressIndicator circularProgress,
			@NonNull ImageView image, @NonNull LeanbackTabLayout leanbackTabs,
			@NonNull LeanbackViewPager leanbackViewPager, @NonNull ConstraintLayout main,
			@NonNull FrameLayout mainContent, @NonNull View overlay, @NonNull ProgressBar progress,
			@NonNull View scrim, @NonNull AppCompatButton serviceAlertActionButton,
			@NonNull ServiceAlertFocusGroup serviceAlertFocusGroup,
			@NonNull AppCompatTextView serviceAlertTitle, @NonNull ImageView splash,
			@NonNull NavBarNavigationGroup tab, @NonNull AppCompatButton topSearch,
			@NonNull AppCompatButton actionButton, @NonNull Group group) {
		this.rootView = rootView;
		this.alert = alert;
		this.background = background;
		this.circularProgress = circularProgress;
		this.image = image;
		this.leanbackTabs = leanbackTabs;
		this.leanbackViewPager = leanbackViewPager;
		this.main = main;
		this.mainContent = mainContent;
		this.overlay = overlay;
		this.progress = progress;
		this.scrim = scrim;
		this.serviceAlertActionButton = serviceAlertActionButton;
		this.serviceAlertFocusGroup = serviceAlertFocusGroup;
		this.serviceAlertTitle = serviceAlertTitle;
		this.splash = splash;
		this.tab = tab;
		this.topSearch = topSearch;
		this.actionButton = actionButton;
		this.group = group;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so the inflater returns the screen's root rather than the
		// parent. addView attaches it afterward and needs a non-null parent.
		View root = inflater.inflate(R.layout.main_screen, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MainScreenBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Each break jumps past the return to the throw, with id holding the failed ID. For
		// example, if both scrim and splash are missing, the message names scrim, because it is
		// checked first.
		missingId: {
			id = R.id.alert;
			Group alert = ViewBindings.findChildViewById(rootView, id);
			if (alert == null) {
				break missingId;
			}

			id = R.id.background;
			View background = ViewBindings.findChildViewById(rootView, id);
			if (background == null) {
				break missingId;
			}

			id = R.id.circular_progress;
			CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
			if (circularProgress == null) {
				break missingId;
			}

			id = R.id.image;
			ImageView image = ViewBindings.findChildViewById(rootView, id);
			if (image == null) {
				break missingId;
			}

			id = R.id.leanback_tabs;
			LeanbackTabLayout leanbackTabs = ViewBindings.findChildViewById(rootView, id);
			if (leanbackTabs == null) {
				break missingId;
			}

			id = R.id.leanback_view_pager;
			LeanbackViewPager leanbackViewPager = ViewBindings.findChildViewById(rootView, id);
			if (leanbackViewPager == null) {
				break missingId;
			}

			id = R.id.main;
			ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
			if (main == null) {
				break missingId;
			}

			// Has no null check or ID update. This cast throws ClassCastException before the
			// remaining lookups if the root is not a FrameLayout.
			FrameLayout mainContent = (FrameLayout) rootView;

			id = R.id.overlay;
			View overlay = ViewBindings.findChildViewById(rootView, id);
			if (overlay == null) {
				break missingId;
			}

			id = R.id.progress;
			ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
			if (progress == null) {
				break missingId;
			}

			id = R.id.scrim;
			View scrim = ViewBindings.findChildViewById(rootView, id);
			if (scrim == null) {
				break missingId;
			}

			id = R.id.service_alert_action_button;
			AppCompatButton serviceAlertActionButton = ViewBindings.findChildViewById(rootView, id);
			if (serviceAlertActionButton == null) {
				break missingId;
			}

			id = R.id.service_alert_focus_group;
			ServiceAlertFocusGroup serviceAlertFocusGroup = ViewBindings.findChildViewById(rootView, id);
			if (serviceAlertFocusGroup == null) {
				break missingId;
			}

			id = R.id.service_alert_title;
			AppCompatTextView serviceAlertTitle = ViewBindings.findChildViewById(rootView, id);
			if (serviceAlertTitle == null) {
				break missingId;
			}

			id = R.id.splash;
			ImageView splash = ViewBindings.findChildViewById(rootView, id);
			if (splash == null) {
				break missingId;
			}

			id = R.id.tab;
			NavBarNavigationGroup tab = ViewBindings.findChildViewById(rootView, id);
			if (tab == null) {
				break missingId;
			}

			id = R.id.top_search;
			AppCompatButton topSearch = ViewBindings.findChildViewById(rootView, id);
			if (topSearch == null) {
				break missingId;
			}

			// The last two lookups come after top_search. A missing action_button is reported only
			// once every earlier view has been found.
			id = R.id.action_button;
			AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = R.id.group;
			Group group = ViewBindings.findChildViewById(rootView, id);
			if (group == null) {
				break missingId;
			}

			// The root is cast again for rootView. By this point it has already passed the same
			// cast for mainContent.
			return new MainScreenBinding((FrameLayout) rootView, alert, background,
					circularProgress, image, leanbackTabs, leanbackViewPager, main, mainContent,
					overlay, progress, scrim, serviceAlertActionButton, serviceAlertFocusGroup,
					serviceAlertTitle, splash, tab, topSearch, actionButton, group);
		}
		// getResourceName gives the package:type/entry name of the failed ID. It throws
		// Resources.NotFoundException if no name exists.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
