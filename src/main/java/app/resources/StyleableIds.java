package app.resources;

import com.welmeren.R;

/**
 * The app's styleable attribute arrays and their indexes, under the names the code reads them by.
 */
public final class StyleableIds {
    public static final int[] pinWidget = R.styleable.pinWidget;
    public static final int pinTextColor = R.styleable.pinWidget_pinTextColor;
    public static final int[] CtaImage = R.styleable.CtaImage;
    public static final int[] CtaProgress = R.styleable.CtaProgress;
    public static final int[] epgView = R.styleable.epgView;
}
