/*
 * Holds one series page's data in private fields filled once through Builder, plus public fields
 * the series screens set for the signed-in user on each load. Several getters return the same
 * field under different names, so all of them see the same value or list. Lists are returned as
 * stored, not copied, except two that turn null into an empty list.
 */
package pages;

import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.data.models.api.models.rentals.Tvod;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;

import java.util.Collections;
import java.util.List;

/**
 * A series page: the series itself, its seasons as sections of episode tiles, and the other
 * sections the page shows.
 */
public class PageUiModel {

    /**
     * The builder is the only writer of these private fields, since the page has no setters.
     */
    private String id;
    private String externalId;
    private String title;
    private String image;
    private String languages;
    private String genre;
    private String synopsis;
    private String cast;
    private String director;
    private String guidance;
    private String rating;
    private String displayRating;
    private String ratingImage;
    /**
     * The extra sections, which both getSections and getExtraSections return.
     */
    private List<SectionUiModel> sections;
    private String courseMaterials;
    private List<SectionUiModel> seasons;
    private List<String> entitlements;
    /**
     * One list lies behind getTvod, getRentals, getTvodPlans and getPurchaseOptions, so a change
     * made through one is seen by all.
     */
    private List<Tvod> tvod;
    private String trailerUvid;
    private List<Section<Tile>> apiSections;
    /**
     * May stay null when the builder is never given it; getFreeEntitlements hides that.
     */
    private List<String> freeEntitlements;
    /**
     * Starts as "" so the getter gives an empty string, not null, unless the builder is handed
     * null.
     */
    private String bannerUrl = "";
    private String shareUrl = "";

    /**
     * Each call gives a new builder over a new, empty page.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLanguages() {
        return languages;
    }

    public String getGenre() {
        return genre;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGuidance() {
        return guidance;
    }

    public String getRating() {
        return rating;
    }

    public String getDisplayRating() {
        return displayRating;
    }

    public String getRatingImage() {
        return ratingImage;
    }

    public List<SectionUiModel> getSections() {
        return sections;
    }

    public String getCourseMaterials() {
        return courseMaterials;
    }

    public List<SectionUiModel> getSeasons() {
        return seasons;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    public List<Tvod> getTvod() {
        return tvod;
    }

    public String getTrailerUvid() {
        return trailerUvid;
    }

    public List<Section<Tile>> getApiSections() {
        return apiSections;
    }

    // What the series screens work out for the signed-in user, set on each load.
    public boolean inWatchList;
    /**
     * Like inWatchList, these are public and left out of the builder, so they hold false, null or
     * "" until a screen sets them.
     */
    public boolean purchaseEnabled;
    public String matchedTvodName = "";
    public String tvodName = "";
    public boolean showLoginPrompt;
    public boolean showSubscribe;
    public boolean showFreeStatus;
    public boolean showPlayEpisode;
    public boolean hasTrailer;
    public boolean allTilesAccessible;
    public ShowUiModel show;
    /**
     * A raw List, so the type of its elements is not checked at compile time.
     */
    public List cards;
    public String planId = "";
    public String price = "";

    // The names the series screens read the page's properties by.
    public String getContentId() {
        // getContentId, getImageUrl, getDescription and getVideoId return the same fields as
        // getId, getImage, getSynopsis and getTrailerUvid.
        return id;
    }

    public String getContentExternalId() {
        return externalId;
    }

    public String getImageUrl() {
        return image;
    }

    public String getDescription() {
        return synopsis;
    }

    public List<Tvod> getRentals() {
        return tvod;
    }

    public List<Tvod> getTvodPlans() {
        return tvod;
    }

    public String getVideoId() {
        return trailerUvid;
    }

    public List<SectionUiModel> getPrimarySections() {
        // Collections.emptyList() is shared and immutable, so when seasons is null, adding to the
        // result throws UnsupportedOperationException.
        return seasons != null ? seasons : Collections.emptyList();
    }

    public List<Section<Tile>> getTileList() {
        return apiSections;
    }

    public List<String> getRequiredEntitlements() {
        return entitlements;
    }

    /**
     * The entitlements that give the series free (a free pass); none when the reply names none.
     */
    public List<String> getFreeEntitlements() {
        // As in getPrimarySections, an empty, unmodifiable list stands in for null.
        return freeEntitlements != null ? freeEntitlements : Collections.emptyList();
    }

    /**
     * Where the series has no banner image, the banner falls back to the title.
     */
    public String getBannerTitle() {
        // Returns the title as it is, with no check of bannerUrl.
        return title;
    }

    /**
     * The names the phone series screen reads.
     */
    public List<Tvod> getPurchaseOptions() {
        return tvod;
    }

    public String getArtworkUrl() {
        return externalId;
    }

    public String getGuidanceUrl() {
        return guidance;
    }

    public List<String> getPurchaseEntitlements() {
        return entitlements;
    }

    public List<SectionUiModel> getExtraSections() {
        return sections;
    }

    public String getPosterImage() {
        return image;
    }

    public String getPrimaryInfo() {
        return genre;
    }

    public String getSecondaryInfo() {
        return cast;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Fills a new page property by property.
     */
    public static final class Builder {
        /**
         * The builder fills this single instance in place, with no checks or defaults of its own.
         */
        private final PageUiModel page = new PageUiModel();

        /**
         * Each setter returns the builder so calls chain. A later call for the same property
         * replaces the earlier value.
         */
        public Builder id(String id) {
            page.id = id;
            return this;
        }

        public Builder externalId(String externalId) {
            page.externalId = externalId;
            return this;
        }

        public Builder title(String title) {
            page.title = title;
            return this;
        }

        public Builder image(String image) {
            page.image = image;
            return this;
        }

        public Builder languages(String languages) {
            page.languages = languages;
            return this;
        }

        public Builder genre(String genre) {
            page.genre = genre;
            return this;
        }

        public Builder synopsis(String synopsis) {
            page.synopsis = synopsis;
            return this;
        }

        public Builder cast(String cast) {
            page.cast = cast;
            return this;
        }

        public Builder director(String director) {
            page.director = director;
            return this;
        }

        public Builder guidance(String guidance) {
            page.guidance = guidance;
            return this;
        }

        public Builder rating(String rating) {
            page.rating = rating;
            return this;
        }

        public Builder displayRating(String displayRating) {
            page.displayRating = displayRating;
            return this;
        }

        public Builder ratingImage(String ratingImage) {
            page.ratingImage = ratingImage;
            return this;
        }

        public Builder sections(List<SectionUiModel> sections) {
            page.sections = sections;
            return this;
        }

        public Builder courseMaterials(String courseMaterials) {
            page.courseMaterials = courseMaterials;
            return this;
        }

        public Builder seasons(List<SectionUiModel> seasons) {
            page.seasons = seasons;
            return this;
        }

        public Builder entitlements(List<String> entitlements) {
            page.entitlements = entitlements;
            return this;
        }

        /**
         * Leaving this out, or passing null, makes getFreeEntitlements return an empty list.
         */
        public Builder freeEntitlements(List<String> freeEntitlements) {
            page.freeEntitlements = freeEntitlements;
            return this;
        }

        /**
         * Passing null here overrides the "" default, and getBannerUrl then returns null.
         */
        public Builder bannerUrl(String bannerUrl) {
            page.bannerUrl = bannerUrl;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            page.shareUrl = shareUrl;
            return this;
        }

        public Builder tvod(List<Tvod> tvod) {
            page.tvod = tvod;
            return this;
        }

        public Builder trailerUvid(String trailerUvid) {
            page.trailerUvid = trailerUvid;
            return this;
        }

        public Builder apiSections(List<Section<Tile>> apiSections) {
            page.apiSections = apiSections;
            return this;
        }

        public PageUiModel build() {
            // Returns that same instance, so setters called after build still change the page, and
            // a second build returns the same object.
            return page;
        }
    }
}
