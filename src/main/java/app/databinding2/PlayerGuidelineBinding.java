/*
 * Binds the R.layout.fragment_device_flow_qr view tree to twenty-six typed references under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, and bind also works on a
 * tree that is already inflated. bind resolves twenty-five child ids in a fixed order, uses the
 * root itself as contentLayout, and throws a NullPointerException naming the first id it cannot
 * find. The tree includes two Guideline helpers and four Group helpers besides ordinary text,
 * image and button views.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private. Every field is final and fixed
 * once bind returns.
 */
public final class PlayerGuidelineBinding {
    private final ConstraintLayout rootLayout;

    public final View headerView;

    public final View separatorView;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * This is the root again, because bind passes the same view as rootLayout and contentLayout.
     */
    public final ConstraintLayout contentLayout;

    /**
     * A Group applies its visibility to all the views it references, so toggling this field shows
     * or hides those views together.
     */
    public final Group contentGroup;

    public final AppCompatTextView labelText;

    public final AppCompatButton actionButton;

    public final Group buttonGroup;

    public final AppCompatTextView captionText;

    public final ImageView thumbnailImage;

    public final Group footerGroup;

    public final AppCompatButton secondaryButton;

    /**
     * A Guideline is an invisible ConstraintLayout helper that other views are constrained to. It
     * is exposed here only by reference, like any child.
     */
    public final Guideline startGuideline;

    public final AppCompatTextView infoTextOne;

    public final Guideline endGuideline;

    public final AppCompatTextView infoTextTwo;

    public final AppCompatTextView infoTextThree;

    public final AppCompatTextView infoTextFour;

    public final AppCompatTextView infoTextFive;

    public final AppCompatTextView infoTextSix;

    public final ImageView badgeImage;

    public final AppCompatTextView badgeText;

    public final Group extraGroup;

    /**
     * Only assigns fields. All references were checked non-null by bind before this call.
     */
    private PlayerGuidelineBinding(@NonNull ConstraintLayout rootLayout, @NonNull View headerView,
            @NonNull View separatorView, @NonNull ImageView leftImage, @NonNull ImageView rightImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull ConstraintLayout contentLayout, @NonNull Group contentGroup,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatButton actionButton,
            @NonNull Group buttonGroup, @NonNull AppCompatTextView captionText,
            @NonNull ImageView thumbnailImage, @NonNull Group footerGroup,
            @NonNull AppCompatButton secondaryButton, @NonNull Guideline startGuideline,
            @NonNull AppCompatTextView infoTextOne, @NonNull Guideline endGuideline,
            @NonNull AppCompatTextView infoTextTwo, @NonNull AppCompatTextView infoTextThree,
            @NonNull AppCompatTextView infoTextFour, @NonNull AppCompatTextView infoTextFive,
            @NonNull AppCompatTextView infoTextSix, @NonNull ImageView badgeImage,
            @NonNull AppCompatTextView badgeText, @NonNull Group extraGroup) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.separatorView = separatorView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.contentGroup = contentGroup;
        this.labelText = labelText;
        this.actionButton = actionButton;
        this.buttonGroup = buttonGroup;
        this.captionText = captionText;
        this.thumbnailImage = thumbnailImage;
        this.footerGroup = footerGroup;
        this.secondaryButton = secondaryButton;
        this.startGuideline = startGuideline;
        this.infoTextOne = infoTextOne;
        this.endGuideline = endGuideline;
        this.infoTextTwo = infoTextTwo;
        this.infoTextThree = infoTextThree;
        this.infoTextFour = infoTextFour;
        this.infoTextFive = infoTextFive;
        this.infoTextSix = infoTextSix;
        this.badgeImage = badgeImage;
        this.badgeText = badgeText;
        this.extraGroup = extraGroup;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayerGuidelineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false gives the root parent-based layout params without
        // attaching it. Attachment is handled explicitly below.
        View root = inflater.inflate(R.layout.fragment_device_flow_qr, parent, false);
        // With attachToParent true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Exceptions from bind reach the caller. If the root was already added to parent, it
        // remains attached.
        return bind(root);
    }

    @NonNull
    public static PlayerGuidelineBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here first, so after a break it holds the id whose view was
        // not found.
        int id;
        // Any null result breaks to the throw, and the lookups after it never run. The return is
        // reached only when all twenty-five succeed.
        missingId: {
            id = R.id.device_flow_header_view;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.device_flow_separator_view;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            // For example, if the header, separator and left image are found but
            // R.id.device_flow_right_image is absent, id stays at that value. The twenty-one later
            // lookups are skipped, and the message names device_flow_right_image.
            id = R.id.device_flow_right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.device_flow_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.device_flow_subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, partway through binding. A root of
            // another type throws ClassCastException after six children were found and before the
            // Group lookups.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.device_flow_content_group;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.device_flow_label_text;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.device_flow_action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.device_flow_button_group;
            Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroup == null) {
                break missingId;
            }

            id = R.id.device_flow_caption_text;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.device_flow_thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // The cast to Group is checked at this assignment, so a different view class under
            // this id fails with ClassCastException instead of the null path.
            id = R.id.device_flow_qr_footer_group;
            Group footerGroup = ViewBindings.findChildViewById(rootView, id);
            if (footerGroup == null) {
                break missingId;
            }

            id = R.id.device_flow_secondary_button;
            AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // From here the ids are not in ascending order, for example R.id.device_flow_qr_start_guideline before
            // 2131428642. The order of these blocks, not the id values, decides which missing view
            // is reported first.
            id = R.id.device_flow_qr_start_guideline;
            // Guidelines are views in the hierarchy, so findChildViewById finds them by id like
            // any other child.
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.device_flow_qr_info_text_one;
            AppCompatTextView infoTextOne = ViewBindings.findChildViewById(rootView, id);
            if (infoTextOne == null) {
                break missingId;
            }

            id = R.id.device_flow_qr_end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.device_flow_qr_info_text_two;
            AppCompatTextView infoTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (infoTextTwo == null) {
                break missingId;
            }

            id = R.id.device_flow_info_text_two;
            AppCompatTextView infoTextThree = ViewBindings.findChildViewById(rootView, id);
            if (infoTextThree == null) {
                break missingId;
            }

            id = R.id.device_flow_info_text_three;
            AppCompatTextView infoTextFour = ViewBindings.findChildViewById(rootView, id);
            if (infoTextFour == null) {
                break missingId;
            }

            id = R.id.device_flow_info_text_four;
            AppCompatTextView infoTextFive = ViewBindings.findChildViewById(rootView, id);
            if (infoTextFive == null) {
                break missingId;
            }

            id = R.id.device_flow_info_text_five;
            AppCompatTextView infoTextSix = ViewBindings.findChildViewById(rootView, id);
            if (infoTextSix == null) {
                break missingId;
            }

            // A missing badge image stops binding before the text and Group lookups that follow,
            // so those ids are never reported even if they are also missing.
            id = R.id.device_flow_qr_badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.device_flow_info_text_six;
            AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            // The final lookup. Once it succeeds, every argument the constructor needs is
            // available.
            id = R.id.device_flow_extra_group;
            Group extraGroup = ViewBindings.findChildViewById(rootView, id);
            if (extraGroup == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order. Runs of same-typed
            // parameters, such as the AppCompatTextView info fields, would still compile if
            // swapped but would bind the wrong views.
            return new PlayerGuidelineBinding((ConstraintLayout) rootView, headerView, separatorView,
                    leftImage, rightImage, titleText, subtitleText, contentLayout, contentGroup,
                    labelText, actionButton, buttonGroup, captionText, thumbnailImage, footerGroup,
                    secondaryButton, startGuideline, infoTextOne, endGuideline, infoTextTwo,
                    infoTextThree, infoTextFour, infoTextFive, infoTextSix, badgeImage, badgeText,
                    extraGroup);
        }
        // Reached only after a break. The message uses getResourceName on the last stored id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
