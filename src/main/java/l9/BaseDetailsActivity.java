package l9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth2.AuthFlowViewModel;
import app.cards.BaseActivity;
import app.di2.AppComponent;
import app.helpers.StringResources;
import app.sections.CardSection;

import com.bfbs.player.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.presentation.player.PlayerLauncher;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import y8.TileAdapter;

/**
 * Base of the phone details screens (show and series): the shared sources they read, the
 * watch-list prompt, the guidance dialog and the related tiles.
 */
public abstract class BaseDetailsActivity extends BaseActivity {

    protected StringResources strings;
    protected FeatureFlagDataSource features;
    protected UserSettingsDataSource configProvider;
    protected PlayerLauncher playerLauncher = new PlayerLauncher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppComponent app = SSApplication.getAppComponent(this);
        strings = app.stringResources();
        features = app.featureFlagDataSource();
        configProvider = app.userSettingsDataSource();
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the item to the watch list; the screen does the request.
     */
    public abstract void addToWatchlist(View v);

    public void setToolbarTitle(String title) {
        setScreenTitle(title);
    }

    /**
     * The genres line of the tablet layout: one line, ellipsized.
     */
    protected void applyGenresStyle(TextView genres) {
        genres.setSingleLine(true);
        genres.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The content's label as a badge; no badge when it has none.
     */
    protected void bindBadges(String label, ViewGroup container, StringResources strings) {
        container.removeAllViews();
        if (!TextUtils.isEmpty(label)) {
            TextView badge = new TextView(this);
            badge.setText(label);
            container.addView(badge);
        }
    }

    /**
     * The related tiles of the first section in a list.
     */
    protected void setupSections(List sections, RecyclerView list, String origin, CompositeDisposable disposables, boolean vertical) {
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(this, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        TileAdapter adapter = new TileAdapter(strings);
        adapter.setItems(((CardSection) sections.get(0)).getItems());
        list.setAdapter(adapter);
    }

    protected void showGuidance(String guidance) {
        new AlertDialog.Builder(this).setMessage(guidance).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A guest signs in first; the item is added once the sign-in succeeds.
     */
    protected void requestAddToWatchlist(boolean isGuest, View v) {
        if (isGuest) {
            AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), null, AuthFlowViewModel.Step.LOGIN,
                    (signedIn, entitlements) -> {
                        if (signedIn) {
                            addToWatchlist(v);
                        }
                    });
        } else {
            addToWatchlist(v);
        }
    }

    protected void showAddedToWatchlist(View v, StringResources strings, String title) {
        Toast.makeText(this, strings.getFormattedString(R.string.series_snackbar_message, title), Toast.LENGTH_SHORT).show();
    }

    protected void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
