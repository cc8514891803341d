/*
 * Static setters that place each collaborator into the matching field of a ShowDetailViewModel.
 * All of them must run before the view model builds its show stream, because that stream reads
 * these fields directly.
 */
package showdetail;

import app.download.DownloadRepository;

import app.helpers.StringResources;

import app.playback.AuthRepository;

import com.welmeren.common.data.datasources.UserSettingsDataSource;

public abstract class ShowDetailInjector {

    public static void injectRepository(ShowDetailViewModel viewModel, UserSettingsDataSource repository) {
        viewModel.repository = repository;
    }

    public static void injectContentHelper(ShowDetailViewModel viewModel, AuthRepository contentHelper) {
        viewModel.contentHelper = contentHelper;
    }

    public static void injectProfileSource(ShowDetailViewModel viewModel, DownloadRepository profileSource) {
        viewModel.profileSource = profileSource;
    }

    public static void injectResourceHelper(ShowDetailViewModel vm, StringResources resourceHelper) {
        vm.resourceHelper = resourceHelper;
    }
}
