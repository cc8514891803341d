/*
 * Shows one page of card sections in a vertical grid, as either a multi-column grid of one
 * section's items or a stack of section rows, depending on the first section's display type.
 * onViewCreated must run first. It resolves the view model, finds the views and builds the click
 * navigator that every adapter here receives. Each onResume subscribes to the subclass's rows
 * source on the io scheduler and delivers results on the main thread to showRows. onPause and
 * onDestroyView clear the shared disposable bag, so rows only arrive while the fragment is
 * resumed.
 */
package app.home;

import app.epg.schedule.SearchViewModel;
import app.di2.ActivityComponent;

import app.di.ComponentLookup;
import injection.ComponentProvider;

import app.sections.CardSection;

import disposables.DisposableBag;
import app.schedulers.SchedulerProvider;

import app.views.BaseView;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import com.welmeren.R;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.NewSectionActivity;

import java.util.List;

public abstract class BaseSectionFragment extends Fragment  {
    /**
     * Created in onViewCreated, before onResume can deliver any rows, and passed as the
     * ItemClickListener to every adapter this fragment creates.
     */
    private TileClickNavigator presenterFactory;

    /**
     * Holds the rows subscription; it is cleared on pause and on view destruction, so each resume
     * starts with only the subscription it creates.
     */
    protected final DisposableBag disposables = new DisposableBag();
    /**
     * Checked for null before use in showRows; the grid view below is used without that check.
     */
    private LinearLayout emptyView;
    private VerticalGridView rowsView;
    /**
     * Set by subclasses; when non-empty it replaces the section's own subtitle text in showRow.
     */
    protected String sectionTitle;
    protected SearchViewModel viewModel;

    private TextView subtitleView;
    private TextView titleView;

    /**
     * Supplies the sections to display; it is called again on every onResume, so each resume
     * resubscribes and re-renders from the latest emission.
     */
    protected abstract Observable<List<CardSection>> getRowsSource();

    /**
     * The source runs on the io scheduler and results come back on the main thread because
     * showRows touches views. Errors are only printed, so a failing source leaves whatever was
     * last shown on screen.
     */
    private void subscribeTo(Observable<List<CardSection>> obs){
        disposables.add(obs
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        this::showRows,
                        throwable -> {
                            throwable.printStackTrace();
                        }
                ));
    }

    /**
     * Only the first section decides the layout. LARGE_GRID, LARGE_GRID_2x3, OVERFLOW and
     * SQUARE_GRID_2_COLUMN show that one section as an item grid, and SMALL_GRID and
     * SMALL_GRID_2x3 do the same with more columns. Any other type shows the whole list as rows
     * through SectionRowAdapter.
     */
    private void showRows(List<CardSection> rowData){
        if(emptyView != null) {
            emptyView.setVisibility(rowData.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // An empty list hides the grid and shows the empty view; the rowData.get(0) below relies
        // on this early return.
        if (rowData.isEmpty()) {
            rowsView.setVisibility(View.GONE);
            return;
        }
        CardSection row = rowData.get(0);
        // The grid stays hidden when the first section has no items, although its adapter is still
        // updated below.
        rowsView.setVisibility(!row.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        DisplayType displayType = row.getDisplayType();
        DisplayType displayType2 = DisplayType.LARGE_GRID;
        if (displayType == displayType2 || row.getDisplayType() == DisplayType.LARGE_GRID_2x3 || row.getDisplayType() == DisplayType.OVERFLOW || row.getDisplayType() == DisplayType.SQUARE_GRID_2_COLUMN) {
            // Column count: LARGE_GRID, OVERFLOW and SQUARE_GRID_2_COLUMN give 2, so only
            // LARGE_GRID_2x3 gets 4 here.
            showRow(row, row.getDisplayType() == displayType2 || row.getDisplayType() == DisplayType.OVERFLOW ||  row.getDisplayType() == DisplayType.SQUARE_GRID_2_COLUMN ? 2 : 4);
        } else if (row.getDisplayType() != DisplayType.SMALL_GRID && row.getDisplayType() != DisplayType.SMALL_GRID_2x3) {
            // Row mode uses no vertical gap; SectionRowAdapter sets each row's top padding itself.
            rowsView.setVerticalSpacing(0);
            // An existing SectionRowAdapter is reused so DiffUtil updates the list in place; the
            // single column is only set when a new adapter is attached.
            if (rowsView.getAdapter() instanceof SectionRowAdapter) {
                ((SectionRowAdapter) rowsView.getAdapter()).setItems(rowData);
                return;
            }
            rowsView.setNumColumns(1);
            SectionRowAdapter adapter = new SectionRowAdapter(presenterFactory);
            rowsView.setAdapter(adapter);
            adapter.setItems(rowData);
        } else {
            // SMALL_GRID gives 4 columns and SMALL_GRID_2x3 gives 7.
            showRow(row, row.getDisplayType() == DisplayType.SMALL_GRID ? 4 : 7 );
        }
    }

    /**
     * Only wired up when the host is MainActivity, which makes this cast hold.
     */
    private void showMessages(ServiceMessages messages) {
        ((MainActivity)getActivity()).showServiceMessage(messages);
    }

    /**
     * Renders one section as an item grid with the given column count and fills the header views.
     * In NewSectionActivity a non-empty title is shown and the subtitle is always shown, using
     * sectionTitle if set or else the section's own subtitle. In other hosts only a non-empty
     * sectionTitle is shown.
     */
    private void showRow(CardSection rowData, int numColumns) {
            rowsView.setVerticalSpacing(35);

            if(getActivity() instanceof NewSectionActivity) {
                if (!TextUtils.isEmpty(rowData.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(rowData.getTitle());
                    // With a title above it, the subtitle's top padding is set to zero.
                    subtitleView.setPadding(subtitleView.getPaddingLeft(), 0, subtitleView.getPaddingRight(), subtitleView.getPaddingBottom());
                }

                if(!TextUtils.isEmpty(sectionTitle)) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(sectionTitle);
                }else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(rowData.getSubtitle());
                }

            }else {
                if(!TextUtils.isEmpty(sectionTitle)) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(sectionTitle);
                }
            }

            // An existing ItemGridAdapter is reused and only diffed, so numColumns takes effect
            // only when a new adapter is created here.
            if (rowsView.getAdapter() instanceof ItemGridAdapter) {
                ((ItemGridAdapter) rowsView.getAdapter()).setRow(rowData);
                return;
            }
            rowsView.setNumColumns(numColumns);
            ItemGridAdapter adapter = new ItemGridAdapter(presenterFactory);
            rowsView.setAdapter(adapter);
            adapter.setRow(rowData);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the rows subscription before the views it writes to are released.
        this.disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while the fragment is paused; onResume subscribes again.
        this.disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh source is requested and subscribed on every resume.
        subscribeTo(this.getRowsSource());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolved through the host activity's component; everything below that reads viewModel
        // depends on this line running first.
        this.viewModel = (SearchViewModel) ComponentProvider.provide(SearchViewModel.class, (ActivityComponent) ComponentLookup.find(getActivity(), BaseView.class), this);

        titleView = view.findViewById(R.id.section_title);
        subtitleView = view.findViewById(R.id.section_subtitle_text);

        this.emptyView = view.findViewById(R.id.home_empty);

        this.rowsView = view.findViewById(R.id.home_rows);
        // Horizontal gap between grid columns; vertical spacing is set per mode in showRows and
        // showRow.
        this.rowsView.setHorizontalSpacing(35);

        // Service messages are observed only in MainActivity, tied to the view lifecycle so
        // observation ends with the view.
        if (getActivity() instanceof MainActivity) {
            viewModel.getServiceMessagesData().observe(getViewLifecycleOwner(), serviceMessages -> {
                showMessages(serviceMessages);
            });
        }

        // Gathers the view model's data sources into the navigator that every adapter created by
        // this fragment uses for clicks.
        presenterFactory = new TileClickNavigator(getContext(), getParentFragmentManager(), this.viewModel.getAccountDataSource(), this.viewModel.featureFlagDataSource, this.viewModel.getResourceProvider(), this.viewModel.getAuthRepository(), this.viewModel.favouritesRepository, this.viewModel.sharedPrefDataSource);
    }

}
