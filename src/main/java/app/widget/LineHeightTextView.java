/*
 * Text view that applies a line height taken from its text appearance style. At construction it
 * wraps the context in a Material theme overlay, then checks whether the theme flag
 * textAppearanceLineHeightEnabled allows this (it defaults to true). If allowed, it looks for a
 * line height among the view's own attributes. Only when none is found does it read the
 * textAppearance resource and apply that style's line height. setTextAppearance repeats the style
 * lookup whenever the appearance is changed later.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // Delegates with a fixed default style attribute and no default style resource.
        this(context, attributeSet, 16842884);
    }

    private void applyLineHeight(Resources.Theme theme, int i) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(i, R.styleable.MaterialTextAppearance);
        int findFirstAttribute = findFirstAttribute(getContext(), obtainStyledAttributes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        // Released right after the read; the array must not be used after recycle.
        obtainStyledAttributes.recycle();
        // A negative result means neither attribute was found, so the current line height is kept.
        if (findFirstAttribute >= 0) {
            setLineHeight(findFirstAttribute);
        }
    }

    private static boolean isTextAppearanceEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int getStyleResourceId(Resources.Theme theme, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, i, i2);
        // Gives -1 when the view names no textAppearance.
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    private void applyStyleAttributes(AttributeSet attributeSet, int i, int i2) {
        Context context = getContext();
        if (!isTextAppearanceEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // A line height on the view or its style takes precedence, so the textAppearance value is
        // read only when that lookup finds none.
        if (!hasLineHeightAttribute(context, theme, attributeSet, i, i2)) {
            int styleResourceId = getStyleResourceId(theme, attributeSet, i, i2);
            if (styleResourceId != -1) {
                applyLineHeight(theme, styleResourceId);
            }
        }
    }

    private static int findFirstAttribute(Context context, TypedArray typedArray, int... iArr) {
        int i = -1;
        // Tries each attribute in order and stops at the first non-negative pixel size. For
        // example, a missing android:lineHeight falls back to lineHeight, and the result is -1
        // when both are missing.
        for (int i2 = 0; i2 < iArr.length && i < 0; i2++) {
            i = MaterialResources.getDimensionPixelSize(context, typedArray, iArr[i2], -1);
        }
        return i;
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, i, i2);
        int findFirstAttribute = findFirstAttribute(context, obtainStyledAttributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        obtainStyledAttributes.recycle();
        return findFirstAttribute != -1;
    }

    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        // Unlike construction, a later appearance change applies its line height even if the
        // view's own attributes already set one.
        if (isTextAppearanceEnabled(context)) {
            applyLineHeight(context.getTheme(), i);
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        // The overlay is applied in the super call, so applyStyleAttributes reads the wrapped
        // theme through getContext.
        super(MaterialThemeOverlay.wrap(context, attributeSet, i, 0), attributeSet, i);
        applyStyleAttributes(attributeSet, i, 0);
    }
}
