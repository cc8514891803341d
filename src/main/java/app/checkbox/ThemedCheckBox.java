/*
 * A checkbox that reads the MaterialCheckBox attributes from a theme-wrapped context. An explicit
 * buttonTint is applied during construction, and the useMaterialThemeColors flag is only stored at
 * that point. When the view is attached to a window, the flag turns on a state-based tint built
 * from theme colors, but only if no button tint is set by then. setUseMaterialThemeColors can
 * switch that tint on or off at any time.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;

import app.attrs.AttrIds;
import app.res.StyleIds;
import app.theme.ThemeOverlays;
import ui.theme.ThemeColors;

public class ThemedCheckBox extends AppCompatCheckBox {

  private static final int defStyleRes = StyleIds.Widget_MaterialComponents_CompoundButton_CheckBox;
  /**
   * Four mutually exclusive enabled/checked combinations, where a negative attribute means the
   * state must be absent. Their order must match the indices of the color array built in
   * getMaterialThemeColorsTintList.
   */
  private static final int[][] checkedStates = {
      new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
      new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
      new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
      new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
  };

  /**
   * Built on first use and reused afterwards, so each view reads its theme colors only once.
   */
  private ColorStateList materialTintList;
  private boolean useMaterialTheme;

  public ThemedCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, AttrIds.checkboxStyle);
  }

  public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(ThemeOverlays.wrapWithStyle(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    // Attributes are read through the wrapped context that super received, not the caller's
    // context, so the theme overlay applies to them.
    context = getContext();
    TypedArray a = ThemeEnforcement.obtainStyledAttributes(
        context,
        attrs,
        com.welmeren.R.styleable.MaterialCheckBox,
        defStyleAttr,
        defStyleRes
    );

    if (a.hasValue(com.welmeren.R.styleable.MaterialCheckBox_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(context, a, com.welmeren.R.styleable.MaterialCheckBox_buttonTint)
      );
    }

    useMaterialTheme = a.getBoolean(com.welmeren.R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
    // Recycled once both values are read, so the array must not be touched after this.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int controlActivated = ThemeColors.getViewColor(this, AttrIds.colorControlActivated);
      int onSurface = ThemeColors.getViewColor(this, AttrIds.colorOnSurface);
      int surface = ThemeColors.getViewColor(this, AttrIds.colorSurface);

      int[] materialThemeColors = new int[checkedStates.length];
      // The enabled, checked state uses the activated color at full strength. The enabled,
      // unchecked state uses onSurface at 0.54, and both disabled states share onSurface at 0.38.
      // Each color is combined with surface.
      materialThemeColors[0] = ThemeColors.blendWithAlpha(surface, controlActivated, 1.0f);
      materialThemeColors[1] = ThemeColors.blendWithAlpha(surface, onSurface, 0.54f);
      materialThemeColors[2] = ThemeColors.blendWithAlpha(surface, onSurface, 0.38f);
      materialThemeColors[3] = ThemeColors.blendWithAlpha(surface, onSurface, 0.38f);

      materialTintList = new ColorStateList(checkedStates, materialThemeColors);
    }
    return materialTintList;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Apply the theme tint only when no button tint has been set
    if (useMaterialTheme && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean enabled) {
    useMaterialTheme = enabled;
    if (enabled) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Clears every button tint, including one that came from the buttonTint attribute.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
