package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.r_2;
import androidx.core.widget.c_2;

import com.google.android.material.internal.s_2;

import app.attrs.AttrIds;
import app.attrs.AttrRes;
import app.attrs.StyleRes;
import app.theme.ThemeOverlays;
import styling.TintResolver;
import ui.theme.ThemeColors;

public class ThemedCheckBox extends r_2 {

  /**
   * Each row pairs with the same index in materialThemeColors. A negative attribute means that
   * state must be absent, so the four rows cover every enabled/checked combination.
   */
  private static final int defStyleRes = StyleRes.CheckBox;
  private static final int[][] checkedStates = {
      new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
      new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
      new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
      new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
  };

  private ColorStateList materialTintList;
  private boolean useMaterialTheme;

  public ThemedCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, AttrRes.checkboxStyle);
  }

  public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    // The context is wrapped before it reaches super, so the view is built against the style
    // overlay.
    super(ThemeOverlays.wrapWithStyle(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    // Reassigned so the attributes below resolve against the wrapped context, not the raw
    // argument.
    context = getContext();
    TypedArray a = s_2.i(
        context,
        attrs,
        AttrIds.CheckBox,
        defStyleAttr,
        defStyleRes
    );

    if (a.hasValue(AttrIds.buttonTint)) {
      c_2.d(
          this,
          TintResolver.resolveTint(context, a, AttrIds.buttonTint)
      );
    }

    // Read before recycle(), because the TypedArray must not be used afterwards.
    useMaterialTheme = a.getBoolean(AttrIds.useMaterialThemeColors, false);
    a.recycle();
  }

  /**
   * The colors are read on the first call only and then cached for the life of the view.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int controlActivated = ThemeColors.getViewColor(this, AttrRes.colorControlActivated);
      int onSurface = ThemeColors.getViewColor(this, AttrRes.colorOnSurface);
      int surface = ThemeColors.getViewColor(this, AttrRes.colorSurface);

      int[] materialThemeColors = new int[checkedStates.length];
      materialThemeColors[0] = ThemeColors.blendWithAlpha(surface, controlActivated, 1.0f);
      materialThemeColors[1] = ThemeColors.blendWithAlpha(surface, onSurface, 0.54f);
      materialThemeColors[2] = ThemeColors.blendWithAlpha(surface, onSurface, 0.38f);
      // Both disabled rows share the 0.38 factor, so disabled checked and disabled unchecked get
      // the same color.
      materialThemeColors[3] = ThemeColors.blendWithAlpha(surface, onSurface, 0.38f);

      materialTintList = new ColorStateList(checkedStates, materialThemeColors);
    }
    return materialTintList;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Apply the theme tint only when no button tint has been set
    if (useMaterialTheme && c_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Disabling passes null to c_2.d. The cached list is kept for the next time it is enabled.
   */
  public void setUseMaterialThemeColors(boolean enabled) {
    useMaterialTheme = enabled;
    if (enabled) {
      c_2.d(this, getMaterialThemeColorsTintList());
    } else {
      c_2.d(this, null);
    }
  }
}
