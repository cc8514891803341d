/*
 * Static helpers that read color attributes from a theme through ThemeAttrs and return ints or
 * ColorStateLists, plus helpers for scaling alpha and compositing colors. A resolved TypedValue
 * with a non-zero resourceId is loaded as a color resource; otherwise its data field is used as
 * the color. The OrDefault helpers fall back when the attribute does not resolve. getColorByName
 * and getViewColor use the resolveOrThrow lookups instead. The blend helpers fade the overlay's
 * alpha and then composite it over the background with ColorUtils.
 */
package ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import attrs.ThemeAttrs;

/**
 * Helpers for resolving theme-backed colors.
 */
public abstract class ThemeColors {

    public static int withAlpha(int color, int alpha) {
        // Scales the color's existing alpha rather than replacing it. For example, alpha 200 with
        // a factor of 128 gives 200 * 128 / 255 = 100 after integer division.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    public static int getColorOrDefault(Context context, int attrResId, int defaultColor) {
        Integer color = resolveColorAttr(context, attrResId);
        return color != null ? color : defaultColor;
    }

    public static int getColorByName(Context context, int attrResId, String errorMessageComponent) {
        return resolveTypedColor(context, ThemeAttrs.resolveOrThrow(context, attrResId, errorMessageComponent));
    }

    public static int getViewColor(View view, int attrResId) {
        return resolveTypedColor(view.getContext(), ThemeAttrs.resolveOrThrowForView(view, attrResId));
    }

    public static int getViewColorOrDefault(View view, int attrResId, int defaultColor) {
        // Only the view's context is used, so this gives the same result as getColorOrDefault.
        return getColorOrDefault(view.getContext(), attrResId, defaultColor);
    }

    public static Integer resolveColorAttr(Context context, int attrResId) {
        TypedValue typedValue = ThemeAttrs.resolve(context, attrResId);
        return typedValue != null ? resolveTypedColor(context, typedValue) : null;
    }

    public static ColorStateList getColorStateListOrDefault(
            Context context,
            int attrResId,
            ColorStateList defaultColors
    ) {
        TypedValue typedValue = ThemeAttrs.resolve(context, attrResId);
        ColorStateList stateList = typedValue != null ? resolveTypedColorState(context, typedValue) : null;
        // Falls back both when the attribute does not resolve and when the resource lookup yields
        // no list.
        return stateList != null ? stateList : defaultColors;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId) {
        TypedValue typedValue = ThemeAttrs.resolve(context, attrResId);
        if (typedValue == null) {
            return null;
        }
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        // Unlike resolveTypedColorState, a raw value of 0 returns null here instead of a
        // single-color list.
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // Transparent never counts as light; any other color counts as light only when its
        // luminance is above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int compositeOver(int backgroundColor, int overlayColor) {
        // ColorUtils takes the foreground first, so the parameters are passed in the reverse of
        // this method's order.
        return ColorUtils.compositeColors(overlayColor, backgroundColor);
    }

    public static int blendWithAlpha(int backgroundColor, int overlayColor, float alphaFactor) {
        // For example, an opaque overlay with a factor of 0.4 gets alpha round(102.0) = 102 before
        // compositing.
        int fadedOverlay = ColorUtils.setAlphaComponent(
                overlayColor,
                Math.round(Color.alpha(overlayColor) * alphaFactor)
        );
        return compositeOver(backgroundColor, fadedOverlay);
    }

    public static int blendViewColors(View view, int backgroundAttrResId, int overlayAttrResId, float alphaFactor) {
        // Both colors come from the view lookup that throws, not from the defaulting path, so a
        // missing attribute is not replaced.
        int backgroundColor = getViewColor(view, backgroundAttrResId);
        int overlayColor = getViewColor(view, overlayAttrResId);
        return blendWithAlpha(backgroundColor, overlayColor, alphaFactor);
    }

    private static int resolveTypedColor(Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }

    private static ColorStateList resolveTypedColorState(Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0
                ? ContextCompat.getColorStateList(context, typedValue.resourceId)
                : ColorStateList.valueOf(typedValue.data);
    }
}
