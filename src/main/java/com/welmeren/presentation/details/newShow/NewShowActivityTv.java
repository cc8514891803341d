/*
 * Shows a show's details on TV by hosting a ShowDetailsFragment in a single frame. The static
 * starters put a tile, and optionally an endpoint and a section id, into the intent, and onCreate
 * reads them back and hands them to the fragment. injectDependencies builds the component and
 * fetches the DetailsViewModel, which onCreate and onActivityResult dereference, so it must have
 * run before either of them.
 */
package com.welmeren.presentation.details.newShow;

import com.welmeren.R;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.cards.BaseActivity;
import app.databinding2.FrameOverlayBinding;
import app.di.ComponentLookup;
import injection.ComponentProvider;
import com.welmeren.common.SSApplication;
import showdetails.ShowDetailsComponent;
import app.showdetails.ShowDetailsFragment;

import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.models.TileItemUiModel;

import details.DetailsViewModel;

public class NewShowActivityTv extends BaseActivity implements ComponentLookup.ComponentHolder {

    public static void start(final Context context, final TileItemUiModel tile) {
        Intent intent = new Intent(context, NewShowActivityTv.class);
        intent.putExtra("TILE", tile);
        context.startActivity(intent);
    }

    /**
     * endpoint and sectionId are stored even when null and reach the fragment unchanged.
     */
    public static void startWithEndpoint(Context context,
                                         TileItemUiModel tile, String endpoint, String sectionId) {
        Intent intent = new Intent(context, NewShowActivityTv.class);
        intent.putExtra("TILE", tile);
        intent.putExtra("ENDPOINT_FROM_RESPONSE", endpoint);
        intent.putExtra("SECTION_ID", sectionId);
        context.startActivity(intent);
    }

    private ShowDetailsComponent component;
    private DetailsViewModel presenter;

    @Override
    public void injectDependencies() {
        component = NewShowComponent.builder()
                .setModule(SSApplication.getAppComponent(this))
                .build();
        component.injectTv(this);
        presenter = ComponentProvider.provide(DetailsViewModel.class, component, this);
    }

    @Override
    public ShowDetailsComponent getComponent() {
        return component;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2031 restarts the presenter's refresh timer, and every result still
        // goes on to the superclass.
        if (requestCode == 2031) {
            presenter.startRefreshTimer();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TileItemUiModel tile = null;
        String endpoint = null;
        String sectionId = null;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            tile = getTile(b);
            endpoint = b.getString("ENDPOINT_FROM_RESPONSE");
            sectionId = b.getString("SECTION_ID");
        }
        // Assigned even when the extras are missing, which leaves the presenter's tile null.
        presenter.tileItem = tile;

        FrameOverlayBinding frameOverlayBinding = FrameOverlayBinding.inflate(getLayoutInflater());
        setContentView(frameOverlayBinding.getRoot());
        // Skipped on recreation because the fragment manager restores the existing fragment, and
        // skipped when no tile arrived, which leaves the frame empty.
        if (savedInstanceState == null && tile != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame, ShowDetailsFragment.newInstance(new ShowPayload(tile), endpoint, sectionId, getIntent()))
                    .commit();
        }
    }

    private TileItemUiModel getTile(Bundle b) {
        // From API 33 the typed getParcelable overload is used. Older releases fall back to the
        // untyped one, which returns the stored object or null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return b.getParcelable("TILE", TileItemUiModel.class);
        } else {
            return b.getParcelable("TILE");
        }
    }
}
