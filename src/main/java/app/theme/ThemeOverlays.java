/*
 * Wraps a Context in the overlay style named by a view's attributes and layers any theme attribute
 * on top. wrapWithStyle gets the style via readStyleResource, returns the context unchanged when
 * none is set or it is already the current wrapper's theme, and otherwise builds a
 * ContextThemeWrapper and force-applies the theme from readThemeAttr.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import app.attrs.AttrIds;

public abstract class ThemeOverlays {

    private static final int[] themeAttrs = { android.R.attr.theme, AttrIds.theme };
    private static final int[] styleAttrs = { AttrIds.overlayStyle };

    @StyleRes
    private static int readThemeAttr(Context context, AttributeSet attrs) {
        final TypedArray taAttrs = context.obtainStyledAttributes(attrs, themeAttrs);
        // Indices follow themeAttrs order, android:theme first; 0 means unset.
        @StyleRes final int themeId = taAttrs.getResourceId(0, 0);
        @StyleRes final int themeOverlay = taAttrs.getResourceId(1, 0);
        taAttrs.recycle();
        // android:theme wins: IDs 5 and 7 give 5, while 0 and 7 give 7.
        if (themeId != 0) {
            return themeId;
        }
        return themeOverlay;
    }

    @StyleRes
    private static int readStyleResource(Context context, AttributeSet attrs,
                                         @androidx.annotation.AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        final TypedArray taAttributes =
                context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        @StyleRes final int styleResource = taAttributes.getResourceId(0, 0);
        taAttributes.recycle();
        return styleResource;
    }

    public static Context wrapWithStyle(@NonNull final Context context,
                                        @NonNull final AttributeSet attrs,
                                        @androidx.annotation.AttrRes final int defStyleAttr,
                                        @StyleRes final int defStyleRes) {
        @StyleRes final int styleResId = readStyleResource(context, attrs, defStyleAttr, defStyleRes);
        final boolean alreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleResId;
        if (styleResId == 0 || alreadyWrapped) {
            return context;
        }

        final Context wrapped = new ContextThemeWrapper(context, styleResId);
        // Read from the original context and forced, so these values override the style's.
        @StyleRes final int themeOverlayResId = readThemeAttr(context, attrs);
        if (themeOverlayResId != 0) {
            wrapped.getTheme().applyStyle(themeOverlayResId, true /* force */);
        }
        return wrapped;
    }
}
