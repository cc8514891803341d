package app.playback;

import app.models.LiveEventModel;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Tile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The signed-in user's profile from the API, and the live events on offer to it.
 */
public class ProfileRepository {

    private final APIDataSource apiDataSource;

    public ProfileRepository(APIDataSource apiDataSource) {
        this.apiDataSource = apiDataSource;
    }

    /**
     * The live events on offer, one fetch per subscription.
     */
    public Observable<List<LiveEventModel>> getLiveEvents() {
        return apiDataSource.getLiveEvents().map(response -> {
            List<LiveEventModel> events = new ArrayList<>();
            if (response.getResponse() != null && response.getResponse().getSections() != null) {
                for (Section<Tile> section : response.getResponse().getSections()) {
                    if (section.getTiles() != null) {
                        for (Tile tile : section.getTiles()) {
                            events.add(LiveEventModel.fromTile(tile));
                        }
                    }
                }
            }
            return events;
        });
    }

    /**
     * One live event, by id.
     */
    public Observable<LiveEventModel> getLiveEvent(String id) {
        return apiDataSource.getLiveEvent(id).map(response -> LiveEventModel.fromTile(response.getResponse().getEvent()));
    }
}
