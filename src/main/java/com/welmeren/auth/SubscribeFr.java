/*
 * Pack-picker screen that shows subscription products in a ViewPager, with optional tabs, backed
 * by the shared AuthViewModel of the parent fragment. showUpsell is read from arguments in
 * onCreate. A one-shot activity lifecycle observer then builds the SubscriptionAdapter, whose
 * callback forwards actions, product picks and auth-mode choices to the view model. The observer
 * also subscribes to active subscriptions and attaches tabs when there is more than one pack. Two
 * posted runnables finish layout after measurement: one sets the pager's top margin, the other
 * passes the footer height to the adapter and reveals the pager. Rx subscriptions collect in a bag
 * disposed in onDestroy.
 */
package com.welmeren.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bfbs.player.R;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welmeren.common.auth.AuthViewModel;

import scheduling.AppSchedulers;
import disposables.DisposableBag;

import java.util.ArrayList;
import java.util.List;

import databinding.SubscribeBinding;

import model.SubscriptionProduct;

public class SubscribeFr extends Fragment {

    /**
     * Read in onCreate from the argument bundle newInstance builds, defaulting to false when the
     * key is missing.
     */
    private boolean showUpsell;

    private SubscribeBinding binding;

    /**
     * Cleared in onDestroy, not onDestroyView, so the subscription lives as long as the fragment.
     */
    private final DisposableBag disposables = new DisposableBag();

    /**
     * onCreate calls getArguments() without a null check, so an instance made without this factory
     * and given no arguments would fail there.
     */
    public static Fragment newInstance(boolean showUpsell) {
        Fragment fragment = new SubscribeFr();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_UPSELL_KEY", showUpsell);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUpsell = getArguments().getBoolean("SHOW_UPSELL_KEY", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent container is passed with attachToParent false, so layout params come from the
        // container while the fragment manager adds the view.
        binding = SubscribeBinding.inflate(LayoutInflater.from(getContext()), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            getActivity().getLifecycle().addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onCreate(@NonNull LifecycleOwner owner) {
                    owner.getLifecycle().removeObserver(this);

                    AuthViewModel viewModel = new ViewModelProvider(getParentFragment()).get(AuthViewModel.class);

                    // Keeps up to five pages on each side of the current one alive instead of
                    // recreating them.
                    binding.viewPager.setOffscreenPageLimit(5);

                    binding.title.setText(viewModel.strings.getString(R.string.pick_your_pack));

                    // Raw list of the product map's values, so page order follows that map's
                    // iteration order.
                    List list = new ArrayList<>(viewModel.getProductsByPack(viewModel.subscriptions.getPackConfig()).values());

                    SubscriptionAdapter adapter = new SubscriptionAdapter(
                            viewModel.strings, list, showUpsell, false, Glide.with(SubscribeFr.this),
                            new SubscriptionAdapter.Callback() {
                        @Override
                        public void onAction() {
                            viewModel.handleAction();
                    }

                        @Override
                        public void onProductSelected(SubscriptionProduct product) {
                            viewModel.handleProductSelected(product);
                    }

                        @Override
                        public void onAuthModeSelected(AuthViewModel.AuthModeType modeType) {
                            viewModel.authMode.onNext(modeType);
                    }
                    });

                    binding.viewPager.setAdapter(adapter);

                    // Each emission is cast to a list; an empty list switches the adapter into its
                    // no-active-subscriptions state.
                    disposables.add(viewModel.subscriptions.observeActiveSubscriptions()
                            .subscribeOn(AppSchedulers.scheduler())
                            .observeOn(AppSchedulers.scheduler())
                            .subscribe(given -> setAdapterEmpty(adapter, (List<?>) given)));

                    // Tab i is titled from keys.get(i), and the tabs appear only when the pack
                    // config has more than one pack key.
                    List<String> keys = new ArrayList<>(viewModel.subscriptions.getPackConfig().getPacks().keySet());
                    if (keys.size() > 1) {
                        binding.tabLayout.setVisibility(View.VISIBLE);
                        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> setTabTitle(keys, tab, position)).attach();
                    } else {
                        binding.tabLayout.setVisibility(View.GONE);
                    }

                    // prevent view pager going behind app bar layout
                    binding.viewPager.post(() -> adjustPagerMargin());

                    binding.footerText.setText(viewModel.subscriptions.getPackConfig().getFooterText());

                    // size the pages once the footer text has been measured
                    binding.footerText.post(() -> updateAdapterHeight());
                }

                private void adjustPagerMargin() {

                    // Content ends at the tabs' bottom edge when they are shown, otherwise at the
                    // title's.
                    final int tabLayoutHeight = binding.tabLayout.getVisibility() == View.VISIBLE ?
                            binding.tabLayout.getBottom() :
                            binding.title.getBottom();

                    // Example: content bottom 300px, spacing_large 16px, app bar 200px gives a top
                    // margin of 116px; the value is written into the existing params object.
                    int margin = tabLayoutHeight +
                            getResources().getDimensionPixelSize(R.dimen.spacing_large) -
                            binding.appBar.getMeasuredHeight();

                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.viewPager.getLayoutParams();
                    params.topMargin = margin;
                }

                // Does nothing if no adapter is set. Otherwise it passes the footer's measured
                // height, shows the pager and rebinds every page through notifyDataSetChanged.
                private void updateAdapterHeight() {
                    if (binding.viewPager.getAdapter() != null) {
                        ((SubscriptionAdapter) binding.viewPager.getAdapter())
                                .setFooterHeight(binding.footerText.getMeasuredHeight());
                        binding.viewPager.setVisibility(View.VISIBLE);
                        binding.viewPager.getAdapter().notifyDataSetChanged();
                    }
                }

                // Upper-cases only the first character, so "sports" becomes "Sports"; an empty key
                // would throw on substring(0, 1).
                private static void setTabTitle(List<String> keys, TabLayout.Tab tab, int position) {
                    String packKey = keys.get(position);
                    String firstLetter = packKey.substring(0, 1).toUpperCase();
                    String remainder = packKey.substring(1);
                    tab.setText(firstLetter + remainder);
                }

                private static void setAdapterEmpty(SubscriptionAdapter adapter, List<?> given) {
                    adapter.setNoActiveSubscriptions(given.isEmpty());
                }
            });
        }
    }
}
