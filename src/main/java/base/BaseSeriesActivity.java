package base;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.StringResources;
import app.images.ImageLoader;

import com.welmeren.common.data.datasources.UserSettingsDataSource;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import l9.BaseDetailsActivity;

/**
 * Base of the phone series screen: the phone details base with the session and the series'
 * images, related tiles and watch-list prompt.
 */
public abstract class BaseSeriesActivity extends BaseDetailsActivity {

    protected UserSettingsDataSource sessionManager;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        sessionManager = com.welmeren.common.SSApplication.getAppComponent(this).userSettingsDataSource();
        super.onCreate(savedInstanceState);
    }

    protected void loadImage(String url, ImageView view, StringResources strings) {
        ImageLoader.with(this).load(url).into(view);
    }

    protected void loadPoster(List sections, RecyclerView list, String origin, CompositeDisposable disposables, boolean vertical) {
        setupSections(sections, list, origin, disposables, vertical);
    }

    /**
     * A guest signs in first; the item is added once the sign-in succeeds.
     */
    protected void showLoginDialog(boolean isGuest, View v) {
        requestAddToWatchlist(isGuest, v);
    }
}
