/*
 * Keeps the string resources handed to its constructor, so the art pad screen can read its texts
 * through getAppStrings.
 */
package feature;

import androidx.lifecycle.ViewModel;

import app.helpers.StringResources;

/**
 * The art pad screen's texts.
 */
public class ArtPadViewModel extends ViewModel {

    private final StringResources appStrings;

    public ArtPadViewModel(StringResources appStrings) {
        this.appStrings = appStrings;
    }

    public StringResources getAppStrings() {
        return appStrings;
    }
}
