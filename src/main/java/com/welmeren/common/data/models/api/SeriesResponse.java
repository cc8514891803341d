package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Series;
import com.welmeren.common.data.models.api.models.Tile;

import java.util.List;

/**
 * A series page (series/{seriesId}): the series with its seasons, and the rows shown under it.
 */
public class SeriesResponse {

    @SerializedName("series")
    private Series series;

    @SerializedName("sections")
    private List<Section<Tile>> sections;

    public Series getSeries() {
        return series;
    }

    public List<Section<Tile>> getSections() {
        return sections;
    }
}
