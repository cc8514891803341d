/*
 * Shows content rows for an endpoint along with a marketing banner, a progress bar and an error
 * view. newInstance stores endpoint, home-screen flag and title as arguments that onCreate reads
 * back; getRowsSource feeds visibilitySubject through switchMap into viewModel.observeSections, so
 * each value pushed into the subject restarts the rows request. Loading-state changes from
 * LiveChannelViewModel push such values, and onResume subscribes to the banner stream that decides
 * whether the banner is visible.
 */
package app.epg.schedule;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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
import injection.ComponentProvider;

import com.welmeren.R;
import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.presentation.main.MainActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class HomeRowsFragment extends BaseSectionFragment {

    /**
     * Starts with TRUE so a subscriber from getRowsSource gets a value at once and the first rows
     * load begins without a reload.
     */
    private final BehaviorSubject visibilitySubject = BehaviorSubject.createDefault(Boolean.TRUE);
    private boolean homeScreen;
    private String rowsEndpoint;
    private View marketingView;
    private View marketingButton;
    private ImageView bannerImage;
    private ProgressBar progressBar;
    private View errorView;

    /**
     * Passes the upstream value through only on the home screen with a non-null session account;
     * otherwise returns FALSE, so homeScreen false always hides the banner.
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
        // The keys must match those read in onCreate; missing keys leave false and empty strings.
        args.putString("ROWS_ENDPOINT", endPoint);
        args.putBoolean("is_home_screen", homeScreen);
        args.putString("parent_title", title);
        sectionFragment.setArguments(args);
        return sectionFragment;
    }

    private void openRegisterDialog(final View view) {
        final String accountId = viewModel.getSession().getAccount().getAccountId();

        // A null or empty account ID returns before opening the register flow.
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

        marketingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        // Corners are rounded by the tab item padding dimension, converted to pixels.
        ImageLoader
                .with(bannerImage.getContext())
                .load(viewModel.getSession().getSettings().getFireTvMarketingScreenImages().getMarketingBannerImage())
                .apply(new RequestOptions()
                    .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.tab_item_padding))))
                .into(bannerImage);

        marketingButton.setOnClickListener(this::openRegisterDialog);
    }

    private void subscribeMarketing() {
        // Values pass filterByHomeScreen, wait 500 ms and arrive on the main thread because
        // showMarketingBanner touches views; errors are only printed. Each onResume adds another
        // subscription to disposables.
        disposables.add(viewModel.observeMarketingBanner()
                .map(isSignedIn -> filterByHomeScreen((Boolean) isSignedIn))
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(shouldShow -> showMarketingBanner((Boolean) shouldShow),
                        error -> ((Throwable) error).printStackTrace()));
    }

    private void showError(ErrorUiModel errorUiModel) {
        if (errorView != null) {
            // The error view appears only for a non-empty message; the progress bar is hidden
            // either way.
            errorView.setVisibility(TextUtils.isEmpty(errorUiModel.getMessage()) ? View.GONE : View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void triggerReload(Boolean isLoading) {
        // Pushing TRUE makes switchMap in getRowsSource drop the running request and call
        // observeSections again.
        visibilitySubject.onNext(Boolean.TRUE);
    }

    @Override
    protected Observable getRowsSource() {
        // An empty endpoint returns an Observable that completes at once without rows.
        if (!rowsEndpoint.isEmpty()) {
            return visibilitySubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .switchMap(isVisible -> loadRows((Boolean) isVisible));

        }
        return Observable.empty();
    }

    private ObservableSource loadRows(Boolean isVisible) {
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
            rowsEndpoint = getArguments().getString("ROWS_ENDPOINT", "");
            sectionTitle = getArguments().getString("parent_title", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so the banner views are found before values arrive.
        subscribeMarketing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketingView = view.findViewById(R.id.marketing_view);
        marketingButton = view.findViewById(R.id.marketing_screen_button);
        bannerImage = view.findViewById(R.id.marketing_screen_image);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_view);
        // Observers are tied to the view lifecycle owner, so they stop with the view rather than
        // the fragment.
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), visible -> showProgress((Boolean) visible));
        // Observed once per view, with the view lifecycle owner.
        viewModel.errorUiModel.observe(getViewLifecycleOwner(), errorUiModel -> showError((ErrorUiModel) errorUiModel));

        // Reloads are wired only when the host is MainActivity; each loading-state change from
        // LiveChannelViewModel calls triggerReload.
        if (getActivity() instanceof MainActivity) {
            ((LiveChannelViewModel) ComponentProvider.provide(LiveChannelViewModel.class, ((MainActivity) getActivity()).getAppComponent(), getActivity()))
                    .getLoadingState().observe(getViewLifecycleOwner(), isLoading -> triggerReload((Boolean) isLoading));
        }

    }
}
