/*
 * Declares the single injection entry point for SolvoVoFragment, alongside ActivityComponent.
 */
package app.solvovo;

import app.di2.ActivityComponent;

public interface SolvoVoInjector extends ActivityComponent {

    void inject(SolvoVoFragment authFragment);
}
