/*
 * Assigns the start-up presenter's collaborators from outside the class, which works because those
 * fields are package-private and both classes are in app.startup. The presenter's chain reads
 * these fields, so injection has to happen before loadStartUpFile runs.
 */
package app.startup;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import app.playback.StartupLoader;
import app.playback.AuthRepository;
import app.helpers.StringResources;

public abstract class ViewInjector {

    /**
     * Each method only overwrites its field. Nothing checks for null or for a repeated call, so
     * the last value set wins.
     */
    public static void injectUserSettingsDataSource(BaseStartupPresenter viewModel, UserSettingsDataSource userSettingsDataSource) {
        viewModel.userSettingsDataSource = userSettingsDataSource;
    }

    public static void injectAuthRepository(BaseStartupPresenter viewModel, AuthRepository authRepository) {
        viewModel.authRepository2 = authRepository;
    }

    public static void injectFeatureFlagDataSource(BaseStartupPresenter viewModel, FeatureFlagDataSource featureFlags) {
        viewModel.featureFlags = featureFlags;
    }

    public static void injectStringResources(BaseStartupPresenter viewModel, StringResources resources) {
        viewModel.resources = resources;
    }

    public static void injectAppPreferences(BaseStartupPresenter viewModel, AppPreferences dataSource) {
        viewModel.dataSource = dataSource;
    }

    public static void injectStartupLoader(BaseStartupPresenter viewModel, StartupLoader appRepository) {
        viewModel.appRepository = appRepository;
    }
}
