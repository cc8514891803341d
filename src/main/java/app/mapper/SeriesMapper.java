/*
 * Converts a series API response into a page model. Series fields are copied across, the API
 * sections go through SectionMapper, and each season becomes its own section whose tiles are its
 * episodes. The raw API sections are also kept on the page next to the mapped ones.
 */
package app.mapper;

import pages.PageUiModel;

import android.text.TextUtils;

import app.helpers.AppUtils;
import app.helpers.StringResources;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.data.models.api.SeriesResponse;
import com.welmeren.common.data.models.api.models.Season;
import com.welmeren.common.data.models.api.models.Series;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.List;

import app.res.AppStrings;

public abstract class SeriesMapper {

    public static PageUiModel mapSeries(SeriesResponse seriesResponse, StringResources stringResources) {
        Series series = seriesResponse.getSeries();

        List<SectionUiModel> seasons = mapSeasons(series, stringResources);
        List<SectionUiModel> sections = SectionMapper.mapSections(seriesResponse.getSections());

        // The display rating uses the rating label when it is non-empty. For example, a null label
        // with rating "12" gives "12". The plain rating field keeps the raw value either way.
        String rating = !TextUtils.isEmpty(series.getRatingLabel())
                ? series.getRatingLabel() : series.getRating();
        return PageUiModel.builder()
                .id(series.getId())
                .externalId(series.getExternalId())
                .title(series.getTitle())
                .image(AppUtils.stripWidthParam(series.getImage()))
                .languages(series.getLanguages())
                .genre(series.getGenre())
                .synopsis(series.getSynopsis())
                .cast(series.getCast())
                .director(series.getDirector())
                .guidance(series.getGuidance())
                .rating(series.getRating())
                .displayRating(rating)
                .ratingImage(series.getRatingImage())
                .sections(sections)
                .courseMaterials(series.getCourseMaterials())
                .seasons(seasons)
                .entitlements(series.getEntitlements())
                .tvod(series.getTvod())
                .trailerUvid(series.getTrailerUvid())
                .apiSections(seriesResponse.getSections())
                .freeEntitlements(series.getFreeEntitlements())
                .bannerUrl(series.getBannerUrl())
                .shareUrl(series.getShareUrl())
                .build();
    }

    /**
     * Returns one section per season, in the order the API lists them. It returns an empty list
     * when the series or its season list is null, so callers can iterate without a null check.
     */
    private static List<SectionUiModel> mapSeasons(Series series, StringResources stringResources) {
        List<SectionUiModel> seasons = new ArrayList<>();
        // Always true, so mapTiles puts each season's episodes in episode order.
        boolean isSort = true;
        if (series == null || series.getSeasons() == null) {
            return seasons;
        }

        for (Season season : series.getSeasons()) {
            DisplayType displayType = DisplayType.getByDisplayType(season.getDisplayType());
            LinkType linkType = LinkType.fromString(season.getType());
            List<TileItemUiModel> tiles = SectionMapper.mapTiles(season.getTiles(), "", "",
                    isSort, "", "", false);
            // The title is the localized season word, a space, then the season's own title. If the
            // resource reads "Season" and the title is "2", the result is "Season 2".
            String title = stringResources.getString(AppStrings.SEASON) + " " + season.getTitle();

            // The title goes into the section type and the episode tiles into the sort options.
            // SectionAdapter reads those two fields back as the row label and the item count.
            seasons.add(SectionUiModel.builder()
                    .setSectionType(title)
                    .setSortOptions(tiles)
                    .setDisplayType(displayType)
                    .setLinkType(linkType)
                    .setTrackingName(null)
                    .build());
        }

        return seasons;
    }
}
