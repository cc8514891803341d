package app.epg.schedule;

import A2.H_2;

import J2.f_2;

import Q7.n_2;
import Q7.r_2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.auth.AuthFlowFragment;
import app.auth2.AuthFlowViewModel;
import app.home.BaseSectionFragment;
import app.home.LiveChannelViewModel;
import app.images.ImageLoader;
import app.inject.ComponentProvider;

import com.welmeren.R;
import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.presentation.main.MainActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class HomeRowsFragment extends BaseSectionFragment {

    /**
     * This is seeded with TRUE. Each onNext from triggerReload makes getRowsSource's switchMap
     * load the rows again.
     */
    private final p8.a_2 visibilitySubject = p8.a_2.i(Boolean.TRUE);
    private boolean homeScreen;
    private String rowsEndpoint;
    private View marketingView;
    private View marketingButton;
    private ImageView bannerImage;
    private ProgressBar progressBar;
    private View errorView;

    /**
     * The input passes through only on the home screen with an account. Otherwise the result is
     * always false.
     */
    private Boolean filterByHomeScreen(final Boolean isSignedIn) {
        if (homeScreen && viewModel.getSession().getAccount() != null) {
            return isSignedIn;
        }
        return Boolean.FALSE;
    }

    public static BaseSectionFragment newInstance(final String endPoint,
                                                  final boolean homeScreen,
                                                  final String title) {
        final HomeRowsFragment sectionFragment = new HomeRowsFragment();
        final Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("ROWS_ENDPOINT", endPoint);
        args.putBoolean("is_home_screen", homeScreen);
        args.putString("parent_title", title);
        sectionFragment.setArguments(args);
        return sectionFragment;
    }

    private void openRegisterDialog(final View view) {
        final String accountId = viewModel.getSession().getAccount().getAccountId();

        // No register flow opens when the account id is null or empty.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        AuthFlowFragment.showEntitlementsFlowNoPlan(
                getParentFragmentManager(),
                Collections.singletonList(accountId),
                AuthFlowViewModel.Step.REGISTER,
                null
        );
    }

    private void showMarketingBanner(Boolean shouldShow) {

        // Only the visibility follows shouldShow. The image load and click listener are set either
        // way.
        marketingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        ImageLoader
                .with(bannerImage)
                .s(viewModel.getSession().getConfig().getFireTvMarketingScreenImages().getMarketingBannerImage())
                .a(new f_2()
                    .i0(new H_2(getResources().getDimensionPixelOffset(R.dimen.tab_item_padding))))
                .x0(bannerImage);

        marketingButton.setOnClickListener(this::openRegisterDialog);
    }

    private void subscribeMarketing() {
        // Each value waits 500 ms before the banner is updated.
        disposables.a(viewModel.observeMarketingBanner()
                .map(isSignedIn -> filterByHomeScreen((Boolean) isSignedIn))
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(S7.a_2.a())
                .observeOn(S7.a_2.a()).subscribe(shouldShow -> showMarketingBanner((Boolean) shouldShow),
                        error -> ((Throwable) error).printStackTrace()));
    }

    private void showError(ErrorUiModel errorUiModel) {
        if (errorView != null) {
            // The error view is hidden for a null or empty message. It is only touched if the
            // layout has one.
            errorView.setVisibility(TextUtils.isEmpty(errorUiModel.getMessage()) ? View.GONE : View.VISIBLE);
        }
        // Any error always hides the progress bar.
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The loading value is ignored. Every change in loading state pushes TRUE and restarts the
     * rows load.
     */
    private void triggerReload(Boolean isLoading) {
        visibilitySubject.onNext(Boolean.TRUE);
    }

    @Override
    protected n_2 getRowsSource() {
        // An empty endpoint gives an empty rows stream, so nothing is requested.
        if (!rowsEndpoint.isEmpty()) {
            return visibilitySubject
                    .subscribeOn(o8.a_2.b())
                    .observeOn(o8.a_2.b())
                    .switchMap(isVisible -> loadRows((Boolean) isVisible));

        }
        return n_2.empty();
    }

    private r_2 loadRows(Boolean isVisible) {
        return viewModel.observeSections(
                rowsEndpoint,
                homeScreen,
                true
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeScreen = getArguments().getBoolean("is_home_screen");
            // A missing endpoint defaults to an empty string, which makes getRowsSource return an
            // empty stream.
            rowsEndpoint = getArguments().getString("ROWS_ENDPOINT", "");
            sectionTitle = getArguments().getString("parent_title", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, and each new subscription is added to disposables.
        subscribeMarketing();
        // The view lifecycle owner is used, so this needs the view to exist by onResume.
        viewModel.errorUiModel.observe(getViewLifecycleOwner(), errorUiModel -> showError((ErrorUiModel) errorUiModel));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketingView = view.findViewById(R.id.marketing_view);
        marketingButton = view.findViewById(R.id.marketing_screen_button);
        bannerImage = view.findViewById(R.id.marketing_screen_image);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_view);
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), visible -> showProgress((Boolean) visible));

        // Rows reload on loading changes only under MainActivity. Elsewhere they load once from
        // the seed value.
        if (getActivity() instanceof MainActivity) {
            ((LiveChannelViewModel) ComponentProvider.resolve(LiveChannelViewModel.class, ((MainActivity) getActivity()).getAppComponent(), getActivity()))
                    .getLoadingState().observe(getViewLifecycleOwner(), isLoading -> triggerReload((Boolean) isLoading));
        }

    }
}
