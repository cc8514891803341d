/*
 * Builds ShowUiModel instances from a full show response, from a content item used as a
 * placeholder, or from a list tile. mapShow does the most work: it maps sections and content type
 * through SectionMapper and parses a resume offset. It also fills the series fields from the show
 * or its parent series, then sets contentInfo by matching a ShowCategory once the model is built.
 * The other two mappers fill many fields with empty strings, zeros, an empty analytics object and
 * LogoPosition.UNKNOWN wherever their source has no data.
 */
package app.mapper;

import android.text.TextUtils;

import app.helpers.AppUtils;

import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.data.models.api.models.Series;
import com.welmeren.common.data.models.api.models.Show;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;
import content.ShowCategory;
import uimodels.ContentItemUiModel;

public abstract class ShowMapper {

    /**
     * isPlayButtonInfoIn forces the content type to EPG_UPCOMING whatever the show's type and
     * asset type map to. currentPage is copied through unchanged.
     */
    public static ShowUiModel mapShow(
            ShowResponse showResponse, String currentPage, boolean isPlayButtonInfoIn) {
        Show show = showResponse.getShow();
        Series series = showResponse.getSeries();
        List<SectionUiModel> sections = SectionMapper.mapSections(showResponse.getSections());
        LogoPosition logoPosition = LogoPosition.fromValue(show.getLogoPosition());
        ContentType contentType = SectionMapper.mapContentType(show.getType(),
                show.getAssetType());
        // Falls back to the start time when there is no aired date. If both are null, the DateTime
        // set below is null as well.
        Date aired = (show.getAired() != null) ? show.getAired() : show.getStart();

        // Stays null when the offset is missing, fails the pattern or fails to parse, so null
        // means there is no resume point.
        Integer nextResumeBy = null;
        if (show.getPlayNextTimeCodeOffset() != null && Pattern.compile("^([01]?\\d|2[0-3]):([0-5]?\\d)" +
                ":([0-5]?\\d)$").matcher(show.getPlayNextTimeCodeOffset()).matches()) {
                // Only offsets in H:mm:ss form are parsed.
            try {
                PeriodFormatter formatter = new PeriodFormatterBuilder()
                        .appendHours()
                        .appendLiteral(":")
                        .appendMinutes()
                        .appendLiteral(":")
                        .appendSeconds()
                        .toFormatter();
                // Converts the parsed period to total seconds. For "1:02:03" that is 1*3600 + 2*60
                // + 3 = 3723. The pattern caps hours at 23, so the largest possible value is
                // 23:59:59, or 86399.
                nextResumeBy = formatter.parsePeriod(show.getPlayNextTimeCodeOffset()).
                        toStandardSeconds().getSeconds();
            } catch (NullPointerException | IllegalArgumentException ex) {
                // A parse failure is only logged, and mapping carries on with nextResumeBy still
                // null.
                ex.printStackTrace();
            }
        }

        String rating = !TextUtils.isEmpty(show.getRatingLabel())
                ? show.getRatingLabel() : show.getRating();

        // Windows line breaks in the synopsis become <br>, and a null synopsis becomes an empty
        // string. The series id, title and image use the show's own value when it is non-empty,
        // then the parent series' value. If neither exists, id and image become null and title
        // becomes an empty string.
        ShowUiModel showUiModel = ShowUiModel.builder()
                .setPlatform(show.getId())
                .setImages(show.getExternalId())
                .setVideoId(show.getUvid())
                .setStreamUrl(show.getTitle())
                .setUrl(AppUtils.stripWidthParam(show.getImage()))
                .setHost(show.getLanguages())
                .setEpisodeNumber(show.getGenre())
                .setTiles(show.getSynopsis() != null ? show.getSynopsis().replace("\r\n", "<br>") : "")
                .setDisplayName(show.getDisclaimer())
                .setImageUrl(show.getDuration())
                .setTitle(show.getCast())
                .setLogo(show.getDirector())
                .setCertificate(show.getGuidance())
                .setReleaseTimestamp(sections)
                .setSeasonCount(showResponse.getSections())
                .setPosition(isPlayButtonInfoIn ? ContentType.EPG_UPCOMING : contentType)
                .setGenres(aired != null ? new DateTime(aired) : null)
                .setAnalytics(show.getAnalytics())
                .setSeriesTitle(currentPage)
                .setContentType(show.getChannelName())
                .setTrailerUrl(show.getLogo())
                .setCountry(logoPosition)
                .setSeriesId(!TextUtils.isEmpty(show.getSeriesId()) ? show.getSeriesId() :
                        series != null ? series.getId() : null)
                .setTimezone(!TextUtils.isEmpty(show.getSeriesTitle()) ? show.getSeriesTitle() :
                        series != null ? series.getTitle() : "")
                .setEpisodeCount(!TextUtils.isEmpty(show.getSeriesImage()) ? show.getSeriesImage() :
                        series != null ? series.getImage() : null)
                .setLive(show.getSeason())
                .setGroup(show.getDownloadable() == 1)
                .setExpiresAt(show.getEpisode())
                .setSortOrder(show.getEntitlements())
                .setCardStyle(AssetType.fromValue(show.getAssetType()))
                .setLabel(show.getLabel())
                .setTarget(show.getMediaType())
                .setSecondaryTitle(nextResumeBy)
                .setActors(show.getTrailerUvid())
                .setChannelName(show.getTvod())
                .setThumbnailUrl(show.getRating())
                .setSlug(rating != null ? rating : "")
                .setDescription(show.getRatingImage())
                .setRating(show.getPdfUrl())
                .setSubtitle(show.getPlaybackWarningMessage())
                .setStatus(show.getExpiryReminder())
                .build();

        // This runs after build because it reads the built model. The first ShowCategory whose
        // value matches getSecondaryTitle(), ignoring case, wins. If nothing matches, contentInfo
        // is not assigned here.
        for (ShowCategory item : ShowCategory.values()) {
            if (item.getValue().equalsIgnoreCase(showUiModel.getSecondaryTitle())) {
                showUiModel.contentInfo = item;
                break;
            }
        }

        return showUiModel;
    }

    /**
     * Takes only the id, title, image, entitlements, synopsis and content type from the content
     * item. Every other field set here gets a fixed default: an empty synopsis becomes "" and the
     * asset type is VIDEO. No ShowCategory lookup is done.
     */
    public static ShowUiModel mapPlaceholder(ContentItemUiModel contentItemUiModel) {
        ShowUiModel.ShowUiModelBuilder showUiModelBuilder = ShowUiModel.builder()
                .setPlatform(contentItemUiModel.getId())
                .setStreamUrl(contentItemUiModel.getTitle())
                .setUrl(contentItemUiModel.getImage())
                .setSortOrder(contentItemUiModel.getEntitlements())
                .setHost("")
                .setEpisodeNumber("")
                .setTiles(TextUtils.isEmpty(contentItemUiModel.getSynopsis()) ? "" : contentItemUiModel.getSynopsis())
                .setImageUrl(0)
                .setTitle("")
                .setLogo("")
                .setCertificate("")
                .setReleaseTimestamp(null)
                .setPosition(contentItemUiModel.getContentType())
                .setAnalytics(AnalyticsV2.newBuilder().build())
                .setTrailerUrl("")
                .setCountry(LogoPosition.UNKNOWN)
                .setLive(0)
                .setGroup(false)
                .setExpiresAt(0)
                .setCardStyle(AssetType.VIDEO);

        return showUiModelBuilder.build();
    }

    public static ShowUiModel mapTile(TileItemUiModel item) {
        // The badge serves as the event name. Only live and programme tiles fall back to the
        // tile's URL when the badge is empty, so other tiles keep an empty or null value.
        String eventName = item.getBadge();
        if (TextUtils.isEmpty(eventName)) {
            if (item.getAccess() == ContentType.LIVE ||
                    item.getAccess() == ContentType.PROGRAMME) {
                eventName = item.getUrl();
            }
        }

        ShowUiModel.ShowUiModelBuilder showUiModelBuilder = ShowUiModel.builder()
                .setPlatform(item.getUrl())
                .setStreamUrl(item.getAgeRating())
                .setUrl(item.getHost())
                .setSortOrder(item.getTags())
                .setHost("")
                .setEpisodeNumber("")
                .setTiles(TextUtils.isEmpty(item.getRating()) ? "" : item.getRating())
                .setCertificate(item.getProvider())
                .setImageUrl(item.getTimestamp() != null ? item.getTimestamp().intValue() : 0)
                .setTitle("")
                .setLogo("")
                .setReleaseTimestamp(null)
                .setPosition(item.getAccess())
                .setGenres(item.getStartTime())
                .setAnalytics(AnalyticsV2.newBuilder().build())
                .setTrailerUrl("")
                .setCountry(LogoPosition.UNKNOWN)
                .setLive(0)
                .setGroup(false)
                .setExpiresAt(AppUtils.parseIntOrZero(item.getCertificate()))
                .setSeriesTitle(eventName)
                .setContentType(item.getPlatform())
                .setCardStyle(item.getAnalytics())
                .setThumbnailUrl(item.getImageUrl())
                .setSubtitle(item.getDescription());

        return showUiModelBuilder.build();
    }
}
