package feature;

import com.welmeren.presentation.artpad.ArtPadActivity;

/**
 * Injects the art pad screen; it also makes its view model.
 */
public interface ArtPadComponent {

    void inject(ArtPadActivity activity);
}
