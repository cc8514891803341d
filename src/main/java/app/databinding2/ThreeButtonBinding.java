/*
 * Wraps the three_button layout in typed fields. It has a ConstraintLayout root with three
 * required buttons, an icon and a label. inflate builds the tree and passes its root to bind. bind
 * looks up the five children in a fixed order and returns an immutable holder, or throws naming
 * the first ID not found.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.R;

public final class ThreeButtonBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * The three buttons are bound from the first, second and third action-button IDs, in that
	 * order.
	 */
	@NonNull
	public final AppCompatButton botToolbarActionBtnFirst;

	@NonNull
	public final AppCompatButton botToolbarActionBtnSecond;

	@NonNull
	public final AppCompatButton botToolbarActionBtnThird;

	@NonNull
	public final ImageView botToolbarPrimaryLogoTitleIcon;

	@NonNull
	public final AppCompatTextView botToolbarPrimaryLogoTitleLabel;

	/**
	 * Parameter order matches the argument list in bind. Each field is set only here.
	 */
	private ThreeButtonBinding(@NonNull ConstraintLayout rootView,
			@NonNull AppCompatButton botToolbarActionBtnFirst,
			@NonNull AppCompatButton botToolbarActionBtnSecond,
			@NonNull AppCompatButton botToolbarActionBtnThird,
			@NonNull ImageView botToolbarPrimaryLogoTitleIcon,
			@NonNull AppCompatTextView botToolbarPrimaryLogoTitleLabel) {
		this.rootView = rootView;
		this.botToolbarActionBtnFirst = botToolbarActionBtnFirst;
		this.botToolbarActionBtnSecond = botToolbarActionBtnSecond;
		this.botToolbarActionBtnThird = botToolbarActionBtnThird;
		this.botToolbarPrimaryLogoTitleIcon = botToolbarPrimaryLogoTitleIcon;
		this.botToolbarPrimaryLogoTitleLabel = botToolbarPrimaryLogoTitleLabel;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToRoot false returns the layout's own root, which is what bind
		// needs. addView attaches it afterward when asked, and the parent must then be non-null.
		View root = inflater.inflate(R.layout.three_button, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ThreeButtonBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Each break skips the return and reaches the throw with id holding the missing ID. For
		// example, if only the second button is absent, the message names
		// bot_toolbar_action_btn_second.
		missingId: {
			id = R.id.bot_toolbar_action_btn_first;
			AppCompatButton botToolbarActionBtnFirst = ViewBindings.findChildViewById(rootView, id);
			if (botToolbarActionBtnFirst == null) {
				break missingId;
			}

			id = R.id.bot_toolbar_action_btn_second;
			AppCompatButton botToolbarActionBtnSecond = ViewBindings.findChildViewById(rootView, id);
			if (botToolbarActionBtnSecond == null) {
				break missingId;
			}

			id = R.id.bot_toolbar_action_btn_third;
			AppCompatButton botToolbarActionBtnThird = ViewBindings.findChildViewById(rootView, id);
			if (botToolbarActionBtnThird == null) {
				break missingId;
			}

			// The icon and label are checked after all three buttons, so a missing button is
			// reported before either of them.
			id = R.id.bot_toolbar_primary_logo_title_icon;
			ImageView botToolbarPrimaryLogoTitleIcon = ViewBindings.findChildViewById(rootView, id);
			if (botToolbarPrimaryLogoTitleIcon == null) {
				break missingId;
			}

			id = R.id.bot_toolbar_primary_logo_title_label;
			AppCompatTextView botToolbarPrimaryLogoTitleLabel = ViewBindings.findChildViewById(rootView, id);
			if (botToolbarPrimaryLogoTitleLabel == null) {
				break missingId;
			}

			// The root cast runs last. A root that is not a ConstraintLayout fails with
			// ClassCastException even when all five children exist.
			return new ThreeButtonBinding((ConstraintLayout) rootView, botToolbarActionBtnFirst,
					botToolbarActionBtnSecond, botToolbarActionBtnThird,
					botToolbarPrimaryLogoTitleIcon, botToolbarPrimaryLogoTitleLabel);
		}
		// getResourceName resolves the numeric ID to its package:type/entry name. It throws
		// Resources.NotFoundException if the ID has no name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
