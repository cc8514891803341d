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

import types.AssetType;
import types.ContentType;
import types.LogoPosition;
import types.ShowCategory;
import uimodels.ContentItemUiModel;

public abstract class ShowMapper {

    public static ShowUiModel mapShow(
            ShowResponse showResponse, String currentPage, boolean isPlayButtonInfoIn) {
        Show show = showResponse.getShow();
        Series series = showResponse.getSeries();
        List<SectionUiModel> sections = SectionMapper.mapSections(showResponse.getSections());
        LogoPosition logoPosition = LogoPosition.fromValue(show.getLogoPosition());
        ContentType contentType = SectionMapper.mapContentType(show.getType(),
                show.getAssetType());
        // Falls back to the start time. If both are null, the air date is left null.
        Date aired = (show.getAired() != null) ? show.getAired() : show.getStart();

        Integer nextResumeBy = null;
        // The pattern accepts hours 0–23 and minutes and seconds 0–59, one or two digits each. Any
        // other offset, or a null one, leaves nextResumeBy null.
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
                // Example: "01:30:15" gives 1×3600 + 30×60 + 15 = 5415 seconds.
                nextResumeBy = formatter.parsePeriod(show.getPlayNextTimeCodeOffset()).
                        toStandardSeconds().getSeconds();
            } catch (NullPointerException | IllegalArgumentException ex) {
                // A parse failure is only printed. nextResumeBy stays null and mapping continues.
                ex.printStackTrace();
            }
        }

        // Same rule as the series mapper: a non-empty label wins over the raw rating.
        String rating = !TextUtils.isEmpty(show.getRatingLabel())
                ? show.getRatingLabel() : show.getRating();

        // Synopsis CRLF pairs become "<br>". downloadable is true only when the value is exactly
        // 1. contentType is forced to EPG_UPCOMING when isPlayButtonInfoIn is set. The series
        // fields fall back to the separate series object when the show's own value is empty; for
        // seriesTitle the last resort is "", for the others it is null.
        ShowUiModel showUiModel = ShowUiModel.builder()
                .id(show.getId())
                .externalId(show.getExternalId())
                .uvid(show.getUvid())
                .title(show.getTitle())
                .image(AppUtils.stripWidthParam(show.getImage()))
                .languages(show.getLanguages())
                .genre(show.getGenre())
                .synopsis(show.getSynopsis().replace("\r\n", "<br>"))
                .disclaimer(show.getDisclaimer())
                .duration(show.getDuration())
                .cast(show.getCast())
                .director(show.getDirector())
                .guidance(show.getGuidance())
                .sections(sections)
                .apiSections(showResponse.getSections())
                .contentType(isPlayButtonInfoIn ? ContentType.EPG_UPCOMING : contentType)
                .airDate(aired != null ? new DateTime(aired) : null)
                .analytics(show.getAnalytics())
                .currentPage(currentPage)
                .channelName(show.getChannelName())
                .logo(show.getLogo())
                .logoPosition(logoPosition)
                .seriesId(!TextUtils.isEmpty(show.getSeriesId()) ? show.getSeriesId() :
                        series != null ? series.getTitle() : null)
                .seriesTitle(!TextUtils.isEmpty(show.getSeriesTitle()) ? show.getSeriesTitle() :
                        series != null ? series.getTitle() : "")
                .seriesImage(!TextUtils.isEmpty(show.getSeriesImage()) ? show.getSeriesImage() :
                        series != null ? series.getImage() : null)
                .season(show.getSeason())
                .downloadable(show.getDownloadable() == 1)
                .episode(show.getEpisode())
                .entitlements(show.getEntitlements())
                .assetType(AssetType.fromValue(show.getAssetType()))
                .label(show.getLabel())
                .mediaType(show.getMediaType())
                .playNextOffsetSeconds(nextResumeBy)
                .trailerUvid(show.getTrailerUvid())
                .tvod(show.getTvod())
                .rating(show.getRating())
                .displayRating(rating)
                .ratingImage(show.getRatingImage())
                .ads(showResponse.getAds())
                .pdfUrl(show.getPdfUrl())
                .playbackWarningMessage(show.getPlaybackWarningMessage())
                .expiryReminder(show.getExpiryReminder())
                .build();

        // The first ShowCategory in declaration order whose value matches the logo, ignoring case,
        // wins. With no match, contentInfo is left as the builder made it.
        for (ShowCategory item : ShowCategory.values()) {
            if (item.getValue().equalsIgnoreCase(showUiModel.getLogo())) {
                showUiModel.contentInfo = item;
                break;
            }
        }

        return showUiModel;
    }

    /**
     * Only id, title, image, entitlements, synopsis and content type come from the item.
     * Everything else gets empty strings, zero, an empty analytics object, UNKNOWN and VIDEO,
     * rather than being left unset. A null or empty synopsis becomes "".
     */
    public static ShowUiModel mapPlaceholder(ContentItemUiModel contentItemUiModel) {
        ShowUiModel.ShowUiModelBuilder showUiModelBuilder = ShowUiModel.builder()
                .id(contentItemUiModel.getId())
                .title(contentItemUiModel.getTitle())
                .image(contentItemUiModel.getImage())
                .entitlements(contentItemUiModel.getEntitlements())
                .languages("")
                .genre("")
                .synopsis(TextUtils.isEmpty(contentItemUiModel.getSynopsis()) ? "" : contentItemUiModel.getSynopsis())
                .duration(0)
                .cast("")
                .director("")
                .guidance("")
                .sections(null)
                .contentType(contentItemUiModel.getContentType())
                .analytics(AnalyticsV2.newBuilder().build())
                .logo("")
                .logoPosition(LogoPosition.UNKNOWN)
                .season(0)
                .downloadable(false)
                .episode(0)
                .assetType(AssetType.VIDEO);

        return showUiModelBuilder.build();
    }

    public static ShowUiModel mapTile(TileItemUiModel item) {
        String eventName = item.getBadge();
        // Without a badge, LIVE and PROGRAMME tiles use the tile URL as the event name. Any other
        // type keeps the empty or null badge.
        if (TextUtils.isEmpty(eventName)) {
            if (item.getAccess() == ContentType.LIVE ||
                    item.getAccess() == ContentType.PROGRAMME) {
                eventName = item.getUrl();
            }
        }

        ShowUiModel.ShowUiModelBuilder showUiModelBuilder = ShowUiModel.builder()
                .id(item.getUrl())
                .title(item.getAgeRating())
                .image(item.getImage())
                .entitlements(item.getTags())
                .languages("")
                .genre("")
                .synopsis(TextUtils.isEmpty(item.getRating()) ? "" : item.getRating())
                .guidance(item.getProvider())
                .duration(item.getTimestamp() != null ? item.getTimestamp() : 0)
                .cast("")
                .director("")
                .guidance("")
                .sections(null)
                .contentType(item.getAccess())
                .airDate(item.getAirDate())
                .analytics(AnalyticsV2.newBuilder().build())
                .logo("")
                .logoPosition(LogoPosition.UNKNOWN)
                .season(0)
                .downloadable(false)
                .episode(AppUtils.parseIntOrZero(item.getCertificate()))
                .currentPage(eventName)
                .channelName(item.getPlatform())
                .assetType(item.getAnalytics())
                .playbackWarningMessage(item.getDescription());

        return showUiModelBuilder.build();
    }
}
