/*
 * Builds the injector that fills a SolvoVoFragment's dependency fields from an AppComponent. A
 * caller gets a Builder, passes a non-null component to setModule, then calls build. The
 * injector's inject asks the component for five data sources, rejects any null one, and hands each
 * to the matching SolvoVoFragmentInjector setter.
 */
package app.solvovo;

import app.playback.AuthRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import app.di2.AppComponent;

import dagger.internal.Preconditions;

public abstract class SolvoVoComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent module;

    public Builder setModule(AppComponent module) {
      // A null component is rejected here, at the moment it is set.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public SolvoVoInjector build() {
      // Throws if setModule was never called, so an injector always holds a component.
      Preconditions.checkBuilderRequirement(module, AppComponent.class);
      return new SolvoVoInjectorImpl(module);
    }

    private Builder() {}
  }

  private static final class SolvoVoInjectorImpl implements SolvoVoInjector {
    private final SolvoVoInjectorImpl solvoVoInjectorImpl = this;
    private final AppComponent module;

    /**
     * Each call reads the dependencies afresh from the component, so nothing is cached between
     * fragments. A null from any accessor throws before the later fields are set.
     */
    private SolvoVoFragment injectSolvoVoFragment(SolvoVoFragment fragment) {
      SolvoVoFragmentInjector.setSessionDataSource(fragment, (AuthRepository) Preconditions.checkNotNullFromComponent(module.authRepository()));
      SolvoVoFragmentInjector.setPlanDataSource(fragment, (UserSettingsDataSource) Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
      SolvoVoFragmentInjector.setAccountDataSource(fragment, (AppPreferences) Preconditions.checkNotNullFromComponent(module.appPreferences()));
      SolvoVoFragmentInjector.setConfigDataSource(fragment, (ClientConfigDataSource) Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
      SolvoVoFragmentInjector.setSubscriptionDataSource(fragment, (FeatureFlagDataSource) Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
      return fragment;
    }

    @Override
    public void inject(SolvoVoFragment authFragment) {
      injectSolvoVoFragment(authFragment);
    }

    private SolvoVoInjectorImpl(AppComponent module) {
      this.module = module;
    }
  }
}
