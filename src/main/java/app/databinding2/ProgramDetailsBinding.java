/*
 * Wraps the views of the program_details layout in typed final fields: images, text views,
 * buttons, progress bars, two ConstraintLayout Groups and nested containers under a
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind, which looks
 * each child up in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. Only a full pass reaches the private constructor, which copies its arguments
 * into the fields one for one. Several fields take views whose ids differ from the field names, so
 * bind is the place to check which id feeds which field.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.welmeren.presentation.details.SynopsisTextView;

public final class ProgramDetailsBinding {
  /**
   * The outermost ConstraintLayout, cast from the view bind received; getRootView hands it back
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout captions;

  /**
   * Holds the CardView found under details_panel_card_view.
   */
  @NonNull
  public final CardView containerLayout;

  /**
   * Filled from the id details_panel_subtitle_text; the view under the id subtitle goes to the
   * separate subtitle field.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView date;

  /**
   * A ConstraintLayout Group: changing its visibility applies to each view it references in the
   * layout rather than drawing anything itself.
   */
  @NonNull
  public final Group infoGroup;

  @NonNull
  public final AppCompatTextView length;

  @NonNull
  public final AppCompatTextView length1;

  @NonNull
  public final AppCompatTextView details;

  @NonNull
  public final AppCompatTextView details1;

  @NonNull
  public final AppCompatTextView details2;

  @NonNull
  public final AppCompatTextView details3;

  @NonNull
  public final AppCompatTextView details4;

  @NonNull
  public final AppCompatTextView details5;

  @NonNull
  public final AppCompatTextView details6;

  @NonNull
  public final AppCompatTextView details7;

  @NonNull
  public final View divider2;

  /**
   * Filled from the id text_secondary, so the view under that id must be a SynopsisTextView.
   */
  @NonNull
  public final SynopsisTextView synopsis;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Filled from the id plan_poster.
   */
  @NonNull
  public final ImageView videoInfoCompanyLogo;

  @NonNull
  public final AppCompatButton button;

  /**
   * A second Group, independent of infoGroup; each one's visibility drives only the views it
   * references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final AppCompatTextView liveLabel;

  @NonNull
  public final AppCompatImageView mobileLogo;

  @NonNull
  public final AppCompatImageView pcLogo;

  /**
   * Found through an integer literal id in bind rather than an R.id constant.
   */
  @NonNull
  public final AppCompatButton programDetailsButtonWatch;

  @NonNull
  public final AppCompatTextView programDetailsPrivacyPolicy;

  @NonNull
  public final AppCompatButton programDetailsShareBtn;

  @NonNull
  public final ProgressBar programDetailsWatchBtnProgress;

  @NonNull
  public final ConstraintLayout programsDetailsOverlayLayout;

  @NonNull
  public final AppCompatTextView seriesTitle;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * Filled from the id plan_buy_button.
   */
  @NonNull
  public final AppCompatButton watchList;

  @NonNull
  public final AppCompatTextView watermark;

  @NonNull
  public final AppCompatTextView yearSeason;

  /**
   * Arguments are positional and many share a type, so swapping two AppCompatTextView parameters,
   * for example details3 and details4, would still compile but bind each field to the other's
   * view; bind passes them in field order.
   */
  private ProgramDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull ConstraintLayout captions, @NonNull CardView containerLayout,
      @NonNull AppCompatTextView title, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView date,
      @NonNull Group infoGroup,
      @NonNull AppCompatTextView length, @NonNull AppCompatTextView length1,
      @NonNull AppCompatTextView details, @NonNull AppCompatTextView details1,
      @NonNull AppCompatTextView details2, @NonNull AppCompatTextView details3,
      @NonNull AppCompatTextView details4, @NonNull AppCompatTextView details5,
      @NonNull AppCompatTextView details6, @NonNull AppCompatTextView details7,
      @NonNull View divider2, @NonNull SynopsisTextView synopsis,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView textView3, @NonNull ImageView videoInfoCompanyLogo,
      @NonNull AppCompatButton button, @NonNull Group group, @NonNull ImageView imgThumbnail,
      @NonNull AppCompatTextView liveLabel, @NonNull AppCompatImageView mobileLogo,
      @NonNull AppCompatImageView pcLogo, @NonNull AppCompatButton programDetailsButtonWatch,
      @NonNull AppCompatTextView programDetailsPrivacyPolicy,
      @NonNull AppCompatButton programDetailsShareBtn,
      @NonNull ProgressBar programDetailsWatchBtnProgress,
      @NonNull ConstraintLayout programsDetailsOverlayLayout,
      @NonNull AppCompatTextView seriesTitle, @NonNull View separator,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatButton watchList,
      @NonNull AppCompatTextView watermark, @NonNull AppCompatTextView yearSeason) {
    this.rootView = rootView;
    this.background = background;
    this.captions = captions;
    this.containerLayout = containerLayout;
    this.title = title;
    this.progressBar = progressBar;
    this.description = description;
    this.date = date;
    this.infoGroup = infoGroup;
    this.length = length;
    this.length1 = length1;
    this.details = details;
    this.details1 = details1;
    this.details2 = details2;
    this.details3 = details3;
    this.details4 = details4;
    this.details5 = details5;
    this.details6 = details6;
    this.details7 = details7;
    this.divider2 = divider2;
    this.synopsis = synopsis;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.videoInfoCompanyLogo = videoInfoCompanyLogo;
    this.button = button;
    this.group = group;
    this.imgThumbnail = imgThumbnail;
    this.liveLabel = liveLabel;
    this.mobileLogo = mobileLogo;
    this.pcLogo = pcLogo;
    this.programDetailsButtonWatch = programDetailsButtonWatch;
    this.programDetailsPrivacyPolicy = programDetailsPrivacyPolicy;
    this.programDetailsShareBtn = programDetailsShareBtn;
    this.programDetailsWatchBtnProgress = programDetailsWatchBtnProgress;
    this.programsDetailsOverlayLayout = programsDetailsOverlayLayout;
    this.seriesTitle = seriesTitle;
    this.separator = separator;
    this.subtitle = subtitle;
    this.watchList = watchList;
    this.watermark = watermark;
    this.yearSeason = yearSeason;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while root is already a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProgramDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id holding the id that just failed, which the code after the block turns
    // into a name; the return inside is reached only when all lookups succeeded.
    missingId: {
      id = R.id.background;
      // findChildViewById searches only the root's descendants and returns null for a root that is
      // not a ViewGroup; its result type follows the assignment, so a view of another class under
      // this id throws ClassCastException here instead of yielding null.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // An integer literal is used as the id, so it has to match the id of the ConstraintLayout
      // meant for captions in the inflated layout; a miss is still reported by name below.
      id = 2131427515;
      ConstraintLayout captions = ViewBindings.findChildViewById(rootView, id);
      if (captions == null) {
        break missingId;
      }

      id = R.id.details_panel_card_view;
      CardView containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.details_panel_subtitle_text;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.program_details_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Another literal id; the Group found here becomes infoGroup.
      id = 2131427635;
      Group infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.length;
      AppCompatTextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.length1;
      AppCompatTextView length1 = ViewBindings.findChildViewById(rootView, id);
      if (length1 == null) {
        break missingId;
      }

      // details through details7 are checked in the order written, so when several are absent only
      // the earliest in that order is reported.
      id = R.id.details;
      AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.details1;
      AppCompatTextView details1 = ViewBindings.findChildViewById(rootView, id);
      if (details1 == null) {
        break missingId;
      }

      id = R.id.details2;
      AppCompatTextView details2 = ViewBindings.findChildViewById(rootView, id);
      if (details2 == null) {
        break missingId;
      }

      id = R.id.details3;
      AppCompatTextView details3 = ViewBindings.findChildViewById(rootView, id);
      if (details3 == null) {
        break missingId;
      }

      id = R.id.details4;
      AppCompatTextView details4 = ViewBindings.findChildViewById(rootView, id);
      if (details4 == null) {
        break missingId;
      }

      id = R.id.details5;
      AppCompatTextView details5 = ViewBindings.findChildViewById(rootView, id);
      if (details5 == null) {
        break missingId;
      }

      id = R.id.details6;
      AppCompatTextView details6 = ViewBindings.findChildViewById(rootView, id);
      if (details6 == null) {
        break missingId;
      }

      id = R.id.details7;
      AppCompatTextView details7 = ViewBindings.findChildViewById(rootView, id);
      if (details7 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // The same id text_secondary feeds textSecondary in ProgramItemBinding as an
      // AppCompatTextView; here the view must be the SynopsisTextView subclass.
      id = R.id.text_secondary;
      SynopsisTextView synopsis = ViewBindings.findChildViewById(rootView, id);
      if (synopsis == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.plan_poster;
      ImageView videoInfoCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoCompanyLogo == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.live_label;
      AppCompatTextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.mobile_logo;
      AppCompatImageView mobileLogo = ViewBindings.findChildViewById(rootView, id);
      if (mobileLogo == null) {
        break missingId;
      }

      id = R.id.pc_logo;
      AppCompatImageView pcLogo = ViewBindings.findChildViewById(rootView, id);
      if (pcLogo == null) {
        break missingId;
      }

      // Literal id again; the button found here becomes programDetailsButtonWatch.
      id = 2131428087;
      AppCompatButton programDetailsButtonWatch = ViewBindings.findChildViewById(rootView, id);
      if (programDetailsButtonWatch == null) {
        break missingId;
      }

      id = R.id.program_details_privacy_policy;
      AppCompatTextView programDetailsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (programDetailsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.program_details_share_btn;
      AppCompatButton programDetailsShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (programDetailsShareBtn == null) {
        break missingId;
      }

      id = R.id.program_details_watch_btn_progress;
      ProgressBar programDetailsWatchBtnProgress = ViewBindings.findChildViewById(rootView, id);
      if (programDetailsWatchBtnProgress == null) {
        break missingId;
      }

      // This overlay layout is itself a nested ConstraintLayout; findViewById walks whole
      // subtrees, so views inside it are found by the other lookups too.
      id = R.id.programs_details_overlay_layout;
      ConstraintLayout programsDetailsOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (programsDetailsOverlayLayout == null) {
        break missingId;
      }

      id = R.id.series_title;
      AppCompatTextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.plan_buy_button;
      AppCompatButton watchList = ViewBindings.findChildViewById(rootView, id);
      if (watchList == null) {
        break missingId;
      }

      id = R.id.watermark;
      AppCompatTextView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      id = R.id.year_season;
      AppCompatTextView yearSeason = ViewBindings.findChildViewById(rootView, id);
      if (yearSeason == null) {
        break missingId;
      }

      // The root cast happens last, so a root of the wrong type fails with ClassCastException only
      // after every child was found.
      return new ProgramDetailsBinding((ConstraintLayout) rootView, background, captions,
          containerLayout, title, progressBar, description, date, infoGroup, length, length1,
          details, details1, details2, details3, details4, details5, details6, details7, divider2,
          synopsis, textView, textView2, textView3, videoInfoCompanyLogo, button, group,
          imgThumbnail, liveLabel, mobileLogo, pcLogo, programDetailsButtonWatch,
          programDetailsPrivacyPolicy, programDetailsShareBtn, programDetailsWatchBtnProgress,
          programsDetailsOverlayLayout, seriesTitle, separator, subtitle, watchList, watermark,
          yearSeason);
    }
    // Resolves the failing id to its full package:type/entry resource name for the message;
    // getResourceName throws Resources.NotFoundException for an id the resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
