package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.ads.GoogleAd;
import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Series;
import com.welmeren.common.data.models.api.models.Show;
import com.welmeren.common.data.models.api.models.Tile;

import java.util.List;

/**
 * A show page: the show, its series when it is an episode, the rows shown under it and the
 * display ads of the page. Downloads build one by hand from stored metadata.
 */
public class ShowResponse {

    @SerializedName("show")
    private Show show;

    @SerializedName("series")
    private Series series;

    @SerializedName("sections")
    private List<Section<Tile>> sections;

    @SerializedName("ads")
    private List<GoogleAd> ads;

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    /**
     * Null unless the show is an episode.
     */
    public Series getSeries() {
        return series;
    }

    public List<Section<Tile>> getSections() {
        return sections;
    }

    public List<GoogleAd> getAds() {
        return ads;
    }
}
