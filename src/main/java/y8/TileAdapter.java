/*
 * Shows each related tile as a bare TextView row, with a CardItem's title or a TileItemUiModel's
 * getAgeRating as its text.
 */
package y8;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.StringResources;
import app.sections.CardItem;

import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The related tiles on the phone details screens, one title a row.
 */
public class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final StringResources strings;
    /**
     * setItems copies into this list, so later changes to the caller's list show only after the
     * next setItems.
     */
    private final List items = new ArrayList();

    public TileAdapter(StringResources strings) {
        this.strings = strings;
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each item must be a CardItem or a TileItemUiModel; anything else fails the cast.
        Object item = items.get(position);
        ((TextView) holder.itemView).setText(item instanceof CardItem ? ((CardItem) item).title()
                : ((TileItemUiModel) item).getAgeRating());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
