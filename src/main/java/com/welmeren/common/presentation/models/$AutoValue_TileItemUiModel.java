/*
 * Holds one tile's data as an immutable value. It is an abstract subclass of TileItemUiModel with
 * 46 final fields, set once by the constructor and read through overriding getters whose names
 * differ from the field names: getUrl returns id, getTitle returns moovDigitalId, and so on. The
 * nested Builder collects the same 46 values through chainable setters. Its build method checks
 * that id, isBlackout and type were supplied, then passes every value in constructor order to
 * AutoValue_TileItemUiModel. equals, hashCode and toString each cover every field, and only id and
 * type are refused when null.
 */
package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.api.models.LiveEventStatus;
import com.welmeren.common.data.models.api.models.Stream;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import content.AssetType;
import content.ContentType;
import content.DownloadInfo;
import content.LogoPosition;

/**
 * Abstract with a package-private constructor, so it is never instantiated directly; it supplies
 * all storage and the value behaviour that the built instances use.
 */
abstract class $AutoValue_TileItemUiModel extends TileItemUiModel {

  /**
   * Required field: the constructor and Builder.setUrl both throw on null. It is read through
   * getUrl, not getId, which returns artistName.
   */
  private final String id;

  /**
   * aired and start are separate DateTime values: getStartTime reads aired and getStartDateTime
   * reads start, and both may be null.
   */
  private final DateTime aired;

  private final DateTime start;

  private final DateTime end;

  private final String replayId;

  private final String channelId;

  private final String channelName;

  private final String language;

  private final String logo;

  private final LogoPosition logoPosition;

  private final String title;

  /**
   * Primitive, so it can never be null and is read through isEnabled. equals compares it with ==
   * and hashCode folds it in as a fixed constant rather than through an object hash.
   */
  private final boolean isBlackout;

  private final String image;

  /**
   * Required like id: the constructor and Builder.setAccess both throw on null, which is why
   * equals and hashCode use it without a null guard. It is read through getAccess.
   */
  private final ContentType type;

  private final AssetType assetType;

  /**
   * Raw List kept by reference and read through getTags. Changes made to that list through another
   * reference alter later equals, hashCode and toString results of this tile.
   */
  private final List entitlements;

  private final String synopsis;

  private final String guidance;

  private final String rating;

  private final String ratingLabel;

  private final String ratingImage;

  /**
   * Long value read through getTimestamp; getDuration returns the Integer seasonNr instead.
   */
  private final Long duration;

  private final String artistName;

  private final String moovDigitalId;

  private final Stream stream;

  private final Boolean showTitle;

  private final String seriesId;

  private final String seriesTitle;

  private final DownloadInfo label;

  private final String showAllUrl;

  private final Integer episodeNr;

  private final Integer seasonNr;

  /**
   * Declared as ArrayList rather than List, so getGenres and Builder.setGenres use that concrete
   * type; it is kept by reference like entitlements.
   */
  private final ArrayList playNextTiles;

  private final String episode;

  private final String episodes;

  private final Integer downloadable;

  private final Boolean showPlayIconOverlay;

  private final String playbackWarningMessage;

  private final String expiryReminder;

  private final String uvid;

  private final String tagUrl;

  private final LogoPosition tagPosition;

  private final LiveEventStatus liveEventStatus;

  private final String subtitle;

  private final String description;

  private final String venue;

  /**
   * Builder.build passes its arguments by position in exactly this order. Many neighbouring
   * parameters share the type String, so swapping two would still compile and would put values
   * into the wrong fields.
   */
  $AutoValue_TileItemUiModel(
      String id,
      DateTime aired,
      DateTime start,
      DateTime end,
      String replayId,
      String channelId,
      String channelName,
      String language,
      String logo,
      LogoPosition logoPosition,
      String title,
      boolean isBlackout,
      String image,
      ContentType type,
      AssetType assetType,
      List entitlements,
      String synopsis,
      String guidance,
      String rating,
      String ratingLabel,
      String ratingImage,
      Long duration,
      String artistName,
      String moovDigitalId,
      Stream stream,
      Boolean showTitle,
      String seriesId,
      String seriesTitle,
      DownloadInfo label,
      String showAllUrl,
      Integer episodeNr,
      Integer seasonNr,
      ArrayList playNextTiles,
      String episode,
      String episodes,
      Integer downloadable,
      Boolean showPlayIconOverlay,
      String playbackWarningMessage,
      String expiryReminder,
      String uvid,
      String tagUrl,
      LogoPosition tagPosition,
      LiveEventStatus liveEventStatus,
      String subtitle,
      String description,
      String venue) {
    // id is checked before any field is assigned; a null id throws NullPointerException with the
    // message "Null id" and no object is produced.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.aired = aired;
    this.start = start;
    this.end = end;
    this.replayId = replayId;
    this.channelId = channelId;
    this.channelName = channelName;
    this.language = language;
    this.logo = logo;
    this.logoPosition = logoPosition;
    this.title = title;
    this.isBlackout = isBlackout;
    this.image = image;
    // type is checked partway through, but the throw still aborts construction, so no instance can
    // hold a null type.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.assetType = assetType;
    // The incoming list references are stored as given here and for playNextTiles below.
    this.entitlements = entitlements;
    this.synopsis = synopsis;
    this.guidance = guidance;
    this.rating = rating;
    this.ratingLabel = ratingLabel;
    this.ratingImage = ratingImage;
    this.duration = duration;
    this.artistName = artistName;
    this.moovDigitalId = moovDigitalId;
    this.stream = stream;
    this.showTitle = showTitle;
    this.seriesId = seriesId;
    this.seriesTitle = seriesTitle;
    this.label = label;
    this.showAllUrl = showAllUrl;
    this.episodeNr = episodeNr;
    this.seasonNr = seasonNr;
    this.playNextTiles = playNextTiles;
    this.episode = episode;
    this.episodes = episodes;
    this.downloadable = downloadable;
    this.showPlayIconOverlay = showPlayIconOverlay;
    this.playbackWarningMessage = playbackWarningMessage;
    this.expiryReminder = expiryReminder;
    this.uvid = uvid;
    this.tagUrl = tagUrl;
    this.tagPosition = tagPosition;
    this.liveEventStatus = liveEventStatus;
    this.subtitle = subtitle;
    this.description = description;
    this.venue = venue;
  }

  /**
   * Each getter returns its field unchanged. The names follow the TileItemUiModel contract, not
   * the field names, so check the pairing before relying on a value; here getContentType returns
   * logoPosition.
   */
  @Override
  public LogoPosition getContentType() {
    return logoPosition;
  }

  /**
   * getTitle returns moovDigitalId, not the title field; title is read through getAgeRating.
   */
  @Override
  public String getTitle() {
    return moovDigitalId;
  }

  @Override
  public ArrayList getGenres() {
    return playNextTiles;
  }

  @Override
  public String getDescription() {
    return playbackWarningMessage;
  }

  @Override
  public String getImageUrl() {
    return rating;
  }

  @Override
  public String getThumbnailUrl() {
    return ratingImage;
  }

  @Override
  public String getBackgroundUrl() {
    return ratingLabel;
  }

  @Override
  public String getSubtitle() {
    return replayId;
  }

  /**
   * getDuration returns the Integer seasonNr; the Long duration field is read through
   * getTimestamp.
   */
  @Override
  public Integer getDuration() {
    return seasonNr;
  }

  @Override
  public String getSeriesName() {
    return seriesId;
  }

  @Override
  public String getChannelName() {
    return seriesTitle;
  }

  @Override
  public String getVideoId() {
    return showAllUrl;
  }

  /**
   * Returns a Boolean that may be null, unlike isEnabled, which returns the primitive isBlackout.
   */
  @Override
  public Boolean isAvailable() {
    return showPlayIconOverlay;
  }

  @Override
  public Boolean isPremium() {
    return showTitle;
  }

  /**
   * getStartDateTime returns start, while getStartTime further down returns aired.
   */
  @Override
  public DateTime getStartDateTime() {
    return start;
  }

  @Override
  public Stream getStream() {
    return stream;
  }

  @Override
  public String getStreamUrl() {
    return subtitle;
  }

  @Override
  public String getRating() {
    return synopsis;
  }

  /**
   * getAssetType returns tagPosition, a LogoPosition; the AssetType field assetType is read
   * through getAnalytics.
   */
  @Override
  public LogoPosition getAssetType() {
    return tagPosition;
  }

  @Override
  public String getCategory() {
    return tagUrl;
  }

  @Override
  public String getAgeRating() {
    return title;
  }

  @Override
  public ContentType getAccess() {
    return type;
  }

  @Override
  public String getLanguage() {
    return uvid;
  }

  @Override
  public DateTime getStartTime() {
    return aired;
  }

  @Override
  public String getTimezone() {
    return venue;
  }

  /**
   * getId returns artistName, which may be null; the required id is read through getUrl.
   */
  @Override
  public String getId() {
    return artistName;
  }

  @Override
  public AssetType getAnalytics() {
    return assetType;
  }

  /**
   * Accepts any TileItemUiModel, not only this class, because it reads the other object only
   * through getters. Each field here is paired with the getter that returns it, for example id
   * with getUrl and artistName with getId.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: the same instance counts as equal without comparing all 46 fields.
    if (o == this) {
      return true;
    }
    // null and objects that are not TileItemUiModel fail this instanceof and fall through to
    // false.
    if (o instanceof TileItemUiModel) {
      TileItemUiModel that = (TileItemUiModel) o;
      // id and type are compared without null guards because the constructor forbids null for
      // both. Every other reference field treats two nulls as equal, and isBlackout is compared
      // with ==. The && chain stops at the first mismatch, so differing ids skip every other
      // comparison.
      return (this.id.equals(that.getUrl()))
           && (this.aired == null ? that.getStartTime() == null : this.aired.equals(that.getStartTime()))
           && (this.start == null ? that.getStartDateTime() == null : this.start.equals(that.getStartDateTime()))
           && (this.end == null ? that.getExpiresAt() == null : this.end.equals(that.getExpiresAt()))
           && (this.replayId == null ? that.getSubtitle() == null : this.replayId.equals(that.getSubtitle()))
           && (this.channelId == null ? that.getBadge() == null : this.channelId.equals(that.getBadge()))
           && (this.channelName == null ? that.getPlatform() == null : this.channelName.equals(that.getPlatform()))
           && (this.language == null ? that.getTrailerUrl() == null : this.language.equals(that.getTrailerUrl()))
           && (this.logo == null ? that.getSecondaryTitle() == null : this.logo.equals(that.getSecondaryTitle()))
           && (this.logoPosition == null ? that.getContentType() == null : this.logoPosition.equals(that.getContentType()))
           && (this.title == null ? that.getAgeRating() == null : this.title.equals(that.getAgeRating()))
           && (this.isBlackout == that.isEnabled())
           && (this.image == null ? that.getHost() == null : this.image.equals(that.getHost()))
           && (this.type.equals(that.getAccess()))
           && (this.assetType == null ? that.getAnalytics() == null : this.assetType.equals(that.getAnalytics()))
           && (this.entitlements == null ? that.getTags() == null : this.entitlements.equals(that.getTags()))
           && (this.synopsis == null ? that.getRating() == null : this.synopsis.equals(that.getRating()))
           && (this.guidance == null ? that.getProvider() == null : this.guidance.equals(that.getProvider()))
           && (this.rating == null ? that.getImageUrl() == null : this.rating.equals(that.getImageUrl()))
           && (this.ratingLabel == null ? that.getBackgroundUrl() == null : this.ratingLabel.equals(that.getBackgroundUrl()))
           && (this.ratingImage == null ? that.getThumbnailUrl() == null : this.ratingImage.equals(that.getThumbnailUrl()))
           && (this.duration == null ? that.getTimestamp() == null : this.duration.equals(that.getTimestamp()))
           && (this.artistName == null ? that.getId() == null : this.artistName.equals(that.getId()))
           && (this.moovDigitalId == null ? that.getTitle() == null : this.moovDigitalId.equals(that.getTitle()))
           && (this.stream == null ? that.getStream() == null : this.stream.equals(that.getStream()))
           && (this.showTitle == null ? that.isPremium() == null : this.showTitle.equals(that.isPremium()))
           && (this.seriesId == null ? that.getSeriesName() == null : this.seriesId.equals(that.getSeriesName()))
           && (this.seriesTitle == null ? that.getChannelName() == null : this.seriesTitle.equals(that.getChannelName()))
           && (this.label == null ? that.getAdConfig() == null : this.label.equals(that.getAdConfig()))
           && (this.showAllUrl == null ? that.getVideoId() == null : this.showAllUrl.equals(that.getVideoId()))
           && (this.episodeNr == null ? that.getEpisodeNumber() == null : this.episodeNr.equals(that.getEpisodeNumber()))
           && (this.seasonNr == null ? that.getDuration() == null : this.seasonNr.equals(that.getDuration()))
           && (this.playNextTiles == null ? that.getGenres() == null : this.playNextTiles.equals(that.getGenres()))
           && (this.episode == null ? that.getCertificate() == null : this.episode.equals(that.getCertificate()))
           && (this.episodes == null ? that.getSeasonName() == null : this.episodes.equals(that.getSeasonName()))
           && (this.downloadable == null ? that.getSortOrder() == null : this.downloadable.equals(that.getSortOrder()))
           && (this.showPlayIconOverlay == null ? that.isAvailable() == null : this.showPlayIconOverlay.equals(that.isAvailable()))
           && (this.playbackWarningMessage == null ? that.getDescription() == null : this.playbackWarningMessage.equals(that.getDescription()))
           && (this.expiryReminder == null ? that.getPartner() == null : this.expiryReminder.equals(that.getPartner()))
           && (this.uvid == null ? that.getLanguage() == null : this.uvid.equals(that.getLanguage()))
           && (this.tagUrl == null ? that.getCategory() == null : this.tagUrl.equals(that.getCategory()))
           && (this.tagPosition == null ? that.getAssetType() == null : this.tagPosition.equals(that.getAssetType()))
           && (this.liveEventStatus == null ? that.getLiveStatus() == null : this.liveEventStatus.equals(that.getLiveStatus()))
           && (this.subtitle == null ? that.getStreamUrl() == null : this.subtitle.equals(that.getStreamUrl()))
           && (this.description == null ? that.getGroup() == null : this.description.equals(that.getGroup()))
           && (this.venue == null ? that.getTimezone() == null : this.venue.equals(that.getTimezone()));
    }
    // Reached for null and for any object that is not a TileItemUiModel.
    return false;
  }

  /**
   * getBadge returns channelId.
   */
  @Override
  public String getBadge() {
    return channelId;
  }

  @Override
  public String getPlatform() {
    return channelName;
  }

  /**
   * Folds in the fields in the same order that equals compares them, using the same null handling,
   * so two equal instances of this class get the same hash.
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field's hash, and int
    // overflow wraps silently. Example: starting from 1, the first multiply gives 1000003, and an
    // id of "a" (hash 97) turns it into 1000003 ^ 97 = 999970.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    // A null field contributes 0, which agrees with equals treating two nulls as equal.
    h$ ^= (aired == null) ? 0 : this.aired.hashCode();
    h$ *= 1000003;
    h$ ^= (start == null) ? 0 : this.start.hashCode();
    h$ *= 1000003;
    h$ ^= (end == null) ? 0 : this.end.hashCode();
    h$ *= 1000003;
    h$ ^= (replayId == null) ? 0 : this.replayId.hashCode();
    h$ *= 1000003;
    h$ ^= (channelId == null) ? 0 : this.channelId.hashCode();
    h$ *= 1000003;
    h$ ^= (channelName == null) ? 0 : this.channelName.hashCode();
    h$ *= 1000003;
    h$ ^= (language == null) ? 0 : this.language.hashCode();
    h$ *= 1000003;
    h$ ^= (logo == null) ? 0 : this.logo.hashCode();
    h$ *= 1000003;
    h$ ^= (logoPosition == null) ? 0 : this.logoPosition.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= isBlackout ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (image == null) ? 0 : this.image.hashCode();
    h$ *= 1000003;
    // Like id above, type needs no null guard because it can never be null.
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= (assetType == null) ? 0 : this.assetType.hashCode();
    h$ *= 1000003;
    h$ ^= (entitlements == null) ? 0 : this.entitlements.hashCode();
    h$ *= 1000003;
    h$ ^= (synopsis == null) ? 0 : this.synopsis.hashCode();
    h$ *= 1000003;
    h$ ^= (guidance == null) ? 0 : this.guidance.hashCode();
    h$ *= 1000003;
    h$ ^= (rating == null) ? 0 : this.rating.hashCode();
    h$ *= 1000003;
    h$ ^= (ratingLabel == null) ? 0 : this.ratingLabel.hashCode();
    h$ *= 1000003;
    h$ ^= (ratingImage == null) ? 0 : this.ratingImage.hashCode();
    h$ *= 1000003;
    h$ ^= (duration == null) ? 0 : this.duration.hashCode();
    h$ *= 1000003;
    h$ ^= (artistName == null) ? 0 : this.artistName.hashCode();
    h$ *= 1000003;
    h$ ^= (moovDigitalId == null) ? 0 : this.moovDigitalId.hashCode();
    h$ *= 1000003;
    h$ ^= (stream == null) ? 0 : this.stream.hashCode();
    h$ *= 1000003;
    h$ ^= (showTitle == null) ? 0 : this.showTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesId == null) ? 0 : this.seriesId.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesTitle == null) ? 0 : this.seriesTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (label == null) ? 0 : this.label.hashCode();
    h$ *= 1000003;
    h$ ^= (showAllUrl == null) ? 0 : this.showAllUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeNr == null) ? 0 : this.episodeNr.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonNr == null) ? 0 : this.seasonNr.hashCode();
    h$ *= 1000003;
    h$ ^= (playNextTiles == null) ? 0 : this.playNextTiles.hashCode();
    h$ *= 1000003;
    h$ ^= (episode == null) ? 0 : this.episode.hashCode();
    h$ *= 1000003;
    h$ ^= (episodes == null) ? 0 : this.episodes.hashCode();
    h$ *= 1000003;
    h$ ^= (downloadable == null) ? 0 : this.downloadable.hashCode();
    h$ *= 1000003;
    h$ ^= (showPlayIconOverlay == null) ? 0 : this.showPlayIconOverlay.hashCode();
    h$ *= 1000003;
    h$ ^= (playbackWarningMessage == null) ? 0 : this.playbackWarningMessage.hashCode();
    h$ *= 1000003;
    h$ ^= (expiryReminder == null) ? 0 : this.expiryReminder.hashCode();
    h$ *= 1000003;
    h$ ^= (uvid == null) ? 0 : this.uvid.hashCode();
    h$ *= 1000003;
    h$ ^= (tagUrl == null) ? 0 : this.tagUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (tagPosition == null) ? 0 : this.tagPosition.hashCode();
    h$ *= 1000003;
    h$ ^= (liveEventStatus == null) ? 0 : this.liveEventStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (subtitle == null) ? 0 : this.subtitle.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : this.description.hashCode();
    h$ *= 1000003;
    // Reordering these steps changes the resulting numbers even though equality stays the same.
    h$ ^= (venue == null) ? 0 : this.venue.hashCode();
    return h$;
  }

  /**
   * getGroup returns description; getDescription returns playbackWarningMessage instead.
   */
  @Override
  public String getGroup() {
    return description;
  }

  @Override
  public Integer getSortOrder() {
    return downloadable;
  }

  @Override
  public Long getTimestamp() {
    return duration;
  }

  @Override
  public DateTime getExpiresAt() {
    return end;
  }

  @Override
  public List getTags() {
    return entitlements;
  }

  @Override
  public String getCertificate() {
    return episode;
  }

  @Override
  public Integer getEpisodeNumber() {
    return episodeNr;
  }

  /**
   * getSeasonName returns the episodes field.
   */
  @Override
  public String getSeasonName() {
    return episodes;
  }

  @Override
  public String getPartner() {
    return expiryReminder;
  }

  @Override
  public String getProvider() {
    return guidance;
  }

  /**
   * Reads the required id field, so it never returns null.
   */
  @Override
  public String getUrl() {
    return id;
  }

  @Override
  public String getHost() {
    return image;
  }

  /**
   * Labels each value by field name, not getter name, so what getTitle returns prints as
   * moovDigitalId=. Null fields print as "null" and lists use their own toString.
   */
  @Override
  public String toString() {
    return "TileItemUiModel{"
        + "id=" + id + ", "
        + "aired=" + aired + ", "
        + "start=" + start + ", "
        + "end=" + end + ", "
        + "replayId=" + replayId + ", "
        + "channelId=" + channelId + ", "
        + "channelName=" + channelName + ", "
        + "language=" + language + ", "
        + "logo=" + logo + ", "
        + "logoPosition=" + logoPosition + ", "
        + "title=" + title + ", "
        + "isBlackout=" + isBlackout + ", "
        + "image=" + image + ", "
        + "type=" + type + ", "
        + "assetType=" + assetType + ", "
        + "entitlements=" + entitlements + ", "
        + "synopsis=" + synopsis + ", "
        + "guidance=" + guidance + ", "
        + "rating=" + rating + ", "
        + "ratingLabel=" + ratingLabel + ", "
        + "ratingImage=" + ratingImage + ", "
        + "duration=" + duration + ", "
        + "artistName=" + artistName + ", "
        + "moovDigitalId=" + moovDigitalId + ", "
        + "stream=" + stream + ", "
        + "showTitle=" + showTitle + ", "
        + "seriesId=" + seriesId + ", "
        + "seriesTitle=" + seriesTitle + ", "
        + "label=" + label + ", "
        + "showAllUrl=" + showAllUrl + ", "
        + "episodeNr=" + episodeNr + ", "
        + "seasonNr=" + seasonNr + ", "
        + "playNextTiles=" + playNextTiles + ", "
        + "episode=" + episode + ", "
        + "episodes=" + episodes + ", "
        + "downloadable=" + downloadable + ", "
        + "showPlayIconOverlay=" + showPlayIconOverlay + ", "
        + "playbackWarningMessage=" + playbackWarningMessage + ", "
        + "expiryReminder=" + expiryReminder + ", "
        + "uvid=" + uvid + ", "
        + "tagUrl=" + tagUrl + ", "
        + "tagPosition=" + tagPosition + ", "
        + "liveEventStatus=" + liveEventStatus + ", "
        + "subtitle=" + subtitle + ", "
        + "description=" + description + ", "
        + "venue=" + venue
        + "}";
  }

  /**
   * getTrailerUrl returns the language field; getLanguage returns uvid.
   */
  @Override
  public String getTrailerUrl() {
    return language;
  }

  @Override
  public String getSecondaryTitle() {
    return logo;
  }

  /**
   * Returns the isBlackout field, which setEnabled sets.
   */
  @Override
  public boolean isEnabled() {
    return isBlackout;
  }

  /**
   * getAdConfig returns label, a DownloadInfo.
   */
  @Override
  public DownloadInfo getAdConfig() {
    return label;
  }

  /**
   * getLiveStatus returns liveEventStatus, which may be null.
   */
  @Override
  public LiveEventStatus getLiveStatus() {
    return liveEventStatus;
  }

  /**
   * Mutable collector for the 46 values. Each setter stores its argument in the field named by its
   * parameter and returns this for chaining, and a second call to the same setter keeps the last
   * value. build does not clear the fields, so one builder can build several instances.
   * Reassigning a field afterwards leaves earlier instances unchanged, but a list passed in stays
   * shared with them.
   */
  static class Builder extends TileItemUiModelBuilder {
    /**
     * Stays null until setUrl is called, and build then reports it as missing.
     */
    private String id;
    private DateTime aired;
    private DateTime start;
    private DateTime end;
    private String replayId;
    private String channelId;
    private String channelName;
    private String language;
    private String logo;
    private LogoPosition logoPosition;
    private String title;
    private boolean isBlackout;
    /**
     * A primitive boolean cannot be null, so bit 1 records whether setEnabled was called. Without
     * it, a forgotten call would silently build with false.
     */
    private byte set$0;
    private String image;
    /**
     * Stays null until setAccess is called, and build then reports it as missing.
     */
    private ContentType type;
    private AssetType assetType;
    private List entitlements;
    private String synopsis;
    private String guidance;
    private String rating;
    private String ratingLabel;
    private String ratingImage;
    private Long duration;
    private String artistName;
    private String moovDigitalId;
    private Stream stream;
    private Boolean showTitle;
    private String seriesId;
    private String seriesTitle;
    private DownloadInfo label;
    private String showAllUrl;
    private Integer episodeNr;
    private Integer seasonNr;
    private ArrayList playNextTiles;
    private String episode;
    private String episodes;
    private Integer downloadable;
    private Boolean showPlayIconOverlay;
    private String playbackWarningMessage;
    private String expiryReminder;
    private String uvid;
    private String tagUrl;
    private LogoPosition tagPosition;
    private LiveEventStatus liveEventStatus;
    private String subtitle;
    private String description;
    private String venue;
    /**
     * Package-private, so only code in this package can create a builder.
     */
    Builder() {
    }
    /**
     * setDescription fills playbackWarningMessage, which pairs with getDescription; setGroup fills
     * description.
     */
    @Override
    public TileItemUiModelBuilder setDescription(String playbackWarningMessage) {
      this.playbackWarningMessage = playbackWarningMessage;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setImageUrl(String rating) {
      this.rating = rating;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setThumbnailUrl(String ratingImage) {
      this.ratingImage = ratingImage;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setBackgroundUrl(String ratingLabel) {
      this.ratingLabel = ratingLabel;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setSubtitle(String replayId) {
      this.replayId = replayId;
      return this;
    }
    /**
     * setDuration fills seasonNr; setTimestamp fills the Long duration.
     */
    @Override
    public TileItemUiModelBuilder setDuration(Integer seasonNr) {
      this.seasonNr = seasonNr;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setSeriesName(String seriesId) {
      this.seriesId = seriesId;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setChannelName(String seriesTitle) {
      this.seriesTitle = seriesTitle;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setVideoId(String showAllUrl) {
      this.showAllUrl = showAllUrl;
      return this;
    }
    /**
     * Boxed Boolean, so null is accepted and kept; it is not tracked the way setEnabled is.
     */
    @Override
    public TileItemUiModelBuilder setAvailable(Boolean showPlayIconOverlay) {
      this.showPlayIconOverlay = showPlayIconOverlay;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setPremium(Boolean showTitle) {
      this.showTitle = showTitle;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setStartDateTime(DateTime start) {
      this.start = start;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setStream(Stream stream) {
      this.stream = stream;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setStreamUrl(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setRating(String synopsis) {
      this.synopsis = synopsis;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setAssetType(LogoPosition tagPosition) {
      this.tagPosition = tagPosition;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setCategory(String tagUrl) {
      this.tagUrl = tagUrl;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setAgeRating(String title) {
      this.title = title;
      return this;
    }
    /**
     * Rejects null at call time rather than in build, so the stack trace points at the caller. The
     * throw comes before the assignment, so any earlier value stays in place.
     */
    @Override
    public TileItemUiModelBuilder setAccess(ContentType type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setLanguage(String uvid) {
      this.uvid = uvid;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setTimezone(String venue) {
      this.venue = venue;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setStartTime(DateTime aired) {
      this.aired = aired;
      return this;
    }
    /**
     * setId fills artistName, which build does not require; the required id comes only from
     * setUrl.
     */
    @Override
    public TileItemUiModelBuilder setId(String artistName) {
      this.artistName = artistName;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setAnalytics(AssetType assetType) {
      this.assetType = assetType;
      return this;
    }
    /**
     * Validates first, so missing values surface here as IllegalStateException and the
     * constructor's NullPointerException checks are never reached from this path.
     */
    @Override
    public TileItemUiModel build() {
      // Only bit 1 of set$0 is used, so "!= 1" means setEnabled was never called.
      if (this.set$0 != 1
          || this.id == null
          || this.type == null) {
        // Lists every missing property before throwing, not just the first one. Example: a builder
        // that only had setAccess called fails with "Missing required properties: id isBlackout".
        StringBuilder missing = new StringBuilder();
        // The three checks repeat the condition above one at a time, in the order id, isBlackout,
        // type, which sets the order of names in the message.
        if (this.id == null) {
          missing.append(" id");
        }
        if ((this.set$0 & 1) == 0) {
          missing.append(" isBlackout");
        }
        if (this.type == null) {
          missing.append(" type");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order exactly; fields whose setter was never
      // called pass null.
      return new AutoValue_TileItemUiModel(
          this.id,
          this.aired,
          this.start,
          this.end,
          this.replayId,
          this.channelId,
          this.channelName,
          this.language,
          this.logo,
          this.logoPosition,
          this.title,
          this.isBlackout,
          this.image,
          this.type,
          this.assetType,
          this.entitlements,
          this.synopsis,
          this.guidance,
          this.rating,
          this.ratingLabel,
          this.ratingImage,
          this.duration,
          this.artistName,
          this.moovDigitalId,
          this.stream,
          this.showTitle,
          this.seriesId,
          this.seriesTitle,
          this.label,
          this.showAllUrl,
          this.episodeNr,
          this.seasonNr,
          this.playNextTiles,
          this.episode,
          this.episodes,
          this.downloadable,
          this.showPlayIconOverlay,
          this.playbackWarningMessage,
          this.expiryReminder,
          this.uvid,
          this.tagUrl,
          this.tagPosition,
          this.liveEventStatus,
          this.subtitle,
          this.description,
          this.venue);
    }
    @Override
    public TileItemUiModelBuilder setBadge(String channelId) {
      this.channelId = channelId;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setPlatform(String channelName) {
      this.channelName = channelName;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setGroup(String description) {
      this.description = description;
      return this;
    }
    /**
     * setSortOrder fills the Integer downloadable.
     */
    @Override
    public TileItemUiModelBuilder setSortOrder(Integer downloadable) {
      this.downloadable = downloadable;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setTimestamp(Long duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setExpiresAt(DateTime end) {
      this.end = end;
      return this;
    }
    /**
     * Stores the list reference as given, so the built instance shares it with the caller.
     */
    @Override
    public TileItemUiModelBuilder setTags(List entitlements) {
      this.entitlements = entitlements;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setCertificate(String episode) {
      this.episode = episode;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setEpisodeNumber(Integer episodeNr) {
      this.episodeNr = episodeNr;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setSeasonName(String episodes) {
      this.episodes = episodes;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setPartner(String expiryReminder) {
      this.expiryReminder = expiryReminder;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setProvider(String guidance) {
      this.guidance = guidance;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setUrl(String id) {
      // Same early rejection as setAccess. A null id can therefore never reach build through this
      // setter.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setHost(String image) {
      this.image = image;
      return this;
    }
    /**
     * The only setter that changes set$0. Calling it with false still marks isBlackout as
     * supplied.
     */
    @Override
    public TileItemUiModelBuilder setEnabled(boolean isBlackout) {
      this.isBlackout = isBlackout;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setAdConfig(DownloadInfo label) {
      this.label = label;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setTrailerUrl(String language) {
      this.language = language;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setLiveStatus(LiveEventStatus liveEventStatus) {
      this.liveEventStatus = liveEventStatus;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setSecondaryTitle(String logo) {
      this.logo = logo;
      return this;
    }
    @Override
    public TileItemUiModelBuilder setContentType(LogoPosition logoPosition) {
      this.logoPosition = logoPosition;
      return this;
    }
    /**
     * setTitle fills moovDigitalId; the title field is filled by setAgeRating.
     */
    @Override
    public TileItemUiModelBuilder setTitle(String moovDigitalId) {
      this.moovDigitalId = moovDigitalId;
      return this;
    }
    /**
     * Takes an ArrayList to match the field type, and stores it as given.
     */
    @Override
    public TileItemUiModelBuilder setGenres(ArrayList playNextTiles) {
      this.playNextTiles = playNextTiles;
      return this;
    }
  }

}
