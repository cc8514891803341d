/*
 * Shows one row per section, titled with the section's type and followed by a singular or plural
 * count of its sort options. Focus changes and right-key presses are passed on to a RowListener.
 * All holders share the adapter's single focusedView. When a new row gains focus, the previous row
 * loses its selected state and its indicator is hidden.
 */
package app.series2;

import com.welmeren.R;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.schedule.SectionRowAdapter;
import app.helpers.StringResources;

import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter {
    /**
     * A raw list whose elements are cast to SectionUiModel when they are bound. Any other element
     * type throws a ClassCastException at that point.
     */
    private List sections;
    private View focusedView;
    private final StringResources resources;
    private final SectionRowAdapter.RowListener listener;

    public SectionAdapter(List sections,
                          StringResources stringResources,
                          SectionRowAdapter.RowListener rowListener) {
        this.sections = sections;
        this.resources = stringResources;
        this.listener = rowListener;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView count;
        View selectedIndicator;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
            count = (TextView)itemView.findViewById(R.id.count);
            selectedIndicator = (View)itemView.findViewById(R.id.selected_indicator);
            itemView.setOnKeyListener((view, keyCode, keyEvent) ->
                    handleKey(itemView, view, keyCode, keyEvent));
            itemView.setOnFocusChangeListener((view, focused) ->
                    onFocusChanged(itemView, view, focused));
        }

        private boolean handleKey(View itemView,
                                  View view, int keyCode, KeyEvent keyEvent) {
            // 22 is KEYCODE_DPAD_RIGHT, 0 is ACTION_DOWN
            if (keyCode == 22 && keyEvent.getAction() == 0) {
                listener.onRightPressed(itemView);
            }

            // Returning false lets the key event carry on to normal focus handling, even after the
            // listener has been told.
            return false;
        }

        private void onFocusChanged(View itemView, View view, boolean hasFocus) {
            title.setTypeface(Typeface.create(title.getTypeface(), hasFocus ? Typeface.BOLD: Typeface.NORMAL));
            if (hasFocus) {
                // The position can be RecyclerView.NO_POSITION if the holder is not bound at this
                // moment.
                listener.onSectionFocused(this.getBindingAdapterPosition(), itemView);
                if (focusedView != null) {
                    focusedView.setSelected(false);
                    focusedView.findViewById(R.id.selected_indicator).setVisibility(View.GONE);

                }
                focusedView = itemView;
                selectedIndicator.setVisibility(View.VISIBLE);
            }

            // When focus is lost, only the selected flag and the bold text are cleared. The
            // indicator stays visible and marks the last focused row until another row takes
            // focus.
            itemView.setSelected(hasFocus);
        }
    }

    public void bindSection (SectionViewHolder holder, int position) {
        holder.title.setText(((SectionUiModel)sections.get(position)).sectionType());
        int size = ((SectionUiModel)sections.get(position)).sortOptions().size();
        // Exactly one item picks the singular string, while zero or several pick the plural. For
        // example, 3 items format the plural resource with 3.
        String videoCount = size == 1 ? resources.getFormattedString(R.string.epg_show_count_singular, size) :
                resources.getFormattedString(R.string.epg_show_count_plural, size);
        holder.count.setText(videoCount);
    }

    @Override
    public  SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_row_item, parent, false);

        return new SectionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSection((SectionViewHolder) holder, position);
    }
}
