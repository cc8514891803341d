/*
 * Looks up theme attributes on a context's theme and returns their typed values. resolve gives
 * null when the theme does not set the attribute. The other two methods turn that null into an
 * error that names the caller.
 */
package attrs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves theme attributes to their typed values.
 */
public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    /**
     * Null when the theme does not set the attribute.
     */
    public static TypedValue resolve(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute is asked to follow references, so an attribute that points at another
        // resource yields that resource's final value.
        return context.getTheme().resolveAttribute(attrResId, typedValue, true) ? typedValue : null;
    }

    public static TypedValue resolveOrThrow(Context context, int attrResId, String errorMessageComponent) {
        TypedValue typedValue = resolve(context, attrResId);
        if (typedValue == null) {
            throw new IllegalArgumentException(String.format(
                    "%1$s requires a value for the %2$s attribute to be set in your app theme.",
                    errorMessageComponent, context.getResources().getResourceName(attrResId)));
        }
        return typedValue;
    }

    public static TypedValue resolveOrThrowForView(View view, int attrResId) {
        // The view's class name becomes the error's subject, so a missing attribute names the view
        // class that needed it.
        return resolveOrThrow(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }
}
