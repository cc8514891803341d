/*
 * Stores each ShowUiModel property in a final field that the constructor sets once; the getters
 * return those fields, and equals, hashCode and toString use every property. The nested Builder
 * collects values through chained setters and marks the four primitive properties in a bit mask as
 * they are set. Its build() reports every missing required property before it calls the
 * AutoValue_ShowUiModel constructor. equals accepts any ShowUiModel and reads it through its
 * getters, so instances of other subclasses compare by value too.
 */
package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

import java.util.List;

import org.joda.time.DateTime;

/**
 * The value part of ShowUiModel, in the form AutoValue generates: one final field per property,
 * in the order AutoValue_ShowUiModel parcels them. contentType, access and cardStyle are required;
 * the other reference properties may be null.
 */
abstract class $AutoValue_ShowUiModel extends ShowUiModel {

  private final String title;

  private final String certificate;

  private final String channelName;

  private final String subtitle;

  private final String logo;

  private final String thumbnailUrl;

  private final String slug;

  private final String timezone;

  private final String platform;

  private final String streamUrl;

  private final String target;

  /**
   * Primitive, so an unset position is 0; the Builder records whether it was set in bit 1 of
   * set$0.
   */
  private final int position;

  private final String country;

  private final String url;

  private final String description;

  /**
   * Typed LogoPosition and never null once constructed, so equals and hashCode use it without a
   * null check.
   */
  private final LogoPosition contentType;

  private final String displayTitle;

  private final AnalyticsV2 analytics;

  /**
   * A ContentType, required like contentType and never null after construction.
   */
  private final ContentType access;

  /**
   * An AssetType, the third required reference.
   */
  private final AssetType cardStyle;

  private final DateTime expiresAt;

  private final String seriesTitle;

  private final String seriesId;

  private final String videoId;

  /**
   * Holds an int, and build() needs it to have been given through setImageUrl, even if the value
   * is 0.
   */
  private final int imageUrl;

  private final int episodeNumber;

  /**
   * Primitive boolean; hashCode maps it to 1231 or 1237.
   */
  private final boolean live;

  private final DateTime publishedAt;

  /**
   * Boxed Long, so unlike the int properties it can be null and is not required.
   */
  private final Long releaseTimestamp;

  /**
   * A raw List with no element type; equals and hashCode defer to the list's own element-wise
   * equals and hashCode.
   */
  private final List sortOrder;

  private final List tiles;

  private final String group;

  private final String trailerUrl;

  /**
   * Boxed Integer that may be null; equals compares it with equals rather than ==, so two equal
   * counts in separate Integer objects still match.
   */
  private final Integer episodeCount;

  private final Integer seasonCount;

  private final String category;

  private final List genres;

  private final String seasonName;

  private final String language;

  private final String label;

  private final List actors;

  private final String badge;

  private final String host;

  private final List images;

  private final String secondaryTitle;

  /**
   * Takes the properties in field order and stores them as given, keeping the lists and dates by
   * reference without copying them. A null in one of the three required references throws
   * NullPointerException naming it. They are checked in the order contentType, access, cardStyle,
   * so with two nulls the message names the earlier one.
   */
  $AutoValue_ShowUiModel(
      String title,
      String certificate,
      String channelName,
      String subtitle,
      String logo,
      String thumbnailUrl,
      String slug,
      String timezone,
      String platform,
      String streamUrl,
      String target,
      int position,
      String country,
      String url,
      String description,
      LogoPosition contentType,
      String displayTitle,
      AnalyticsV2 analytics,
      ContentType access,
      AssetType cardStyle,
      DateTime expiresAt,
      String seriesTitle,
      String seriesId,
      String videoId,
      int imageUrl,
      int episodeNumber,
      boolean live,
      DateTime publishedAt,
      Long releaseTimestamp,
      List sortOrder,
      List tiles,
      String group,
      String trailerUrl,
      Integer episodeCount,
      Integer seasonCount,
      String category,
      List genres,
      String seasonName,
      String language,
      String label,
      List actors,
      String badge,
      String host,
      List images,
      String secondaryTitle) {
    this.title = title;
    this.certificate = certificate;
    this.channelName = channelName;
    this.subtitle = subtitle;
    this.logo = logo;
    this.thumbnailUrl = thumbnailUrl;
    this.slug = slug;
    this.timezone = timezone;
    this.platform = platform;
    this.streamUrl = streamUrl;
    this.target = target;
    this.position = position;
    this.country = country;
    this.url = url;
    this.description = description;
    // The throw comes before the object is complete, so no instance holds a null contentType.
    // Through Builder.build() this throw cannot happen, because build() checks contentType first.
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.displayTitle = displayTitle;
    this.analytics = analytics;
    // The same rule for access: once past this check, getAccess never returns null.
    if (access == null) {
      throw new NullPointerException("Null access");
    }
    this.access = access;
    // The same rule for cardStyle.
    if (cardStyle == null) {
      throw new NullPointerException("Null cardStyle");
    }
    this.cardStyle = cardStyle;
    this.expiresAt = expiresAt;
    this.seriesTitle = seriesTitle;
    this.seriesId = seriesId;
    this.videoId = videoId;
    this.imageUrl = imageUrl;
    this.episodeNumber = episodeNumber;
    this.live = live;
    this.publishedAt = publishedAt;
    this.releaseTimestamp = releaseTimestamp;
    this.sortOrder = sortOrder;
    this.tiles = tiles;
    this.group = group;
    this.trailerUrl = trailerUrl;
    this.episodeCount = episodeCount;
    this.seasonCount = seasonCount;
    this.category = category;
    this.genres = genres;
    this.seasonName = seasonName;
    this.language = language;
    this.label = label;
    this.actors = actors;
    this.badge = badge;
    this.host = host;
    this.images = images;
    this.secondaryTitle = secondaryTitle;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getCertificate() {
    return certificate;
  }

  @Override
  public String getChannelName() {
    return channelName;
  }

  @Override
  public String getSubtitle() {
    return subtitle;
  }

  @Override
  public String getLogo() {
    return logo;
  }

  @Override
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  @Override
  public String getSlug() {
    return slug;
  }

  @Override
  public String getTimezone() {
    return timezone;
  }

  @Override
  public String getPlatform() {
    return platform;
  }

  @Override
  public String getStreamUrl() {
    return streamUrl;
  }

  @Override
  public String getTarget() {
    return target;
  }

  @Override
  public int getPosition() {
    return position;
  }

  @Override
  public String getCountry() {
    return country;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Never null; the constructor refused null.
   */
  @Override
  public LogoPosition getContentType() {
    return contentType;
  }

  @Override
  public String getDisplayTitle() {
    return displayTitle;
  }

  @Override
  public AnalyticsV2 getAnalytics() {
    return analytics;
  }

  /**
   * Never null, for the same reason as getContentType.
   */
  @Override
  public ContentType getAccess() {
    return access;
  }

  @Override
  public AssetType getCardStyle() {
    return cardStyle;
  }

  @Override
  public DateTime getExpiresAt() {
    return expiresAt;
  }

  @Override
  public String getSeriesTitle() {
    return seriesTitle;
  }

  @Override
  public String getSeriesId() {
    return seriesId;
  }

  @Override
  public String getVideoId() {
    return videoId;
  }

  /**
   * Returns an int, matching the int field.
   */
  @Override
  public int getImageUrl() {
    return imageUrl;
  }

  @Override
  public int getEpisodeNumber() {
    return episodeNumber;
  }

  @Override
  public boolean isLive() {
    return live;
  }

  @Override
  public DateTime getPublishedAt() {
    return publishedAt;
  }

  @Override
  public Long getReleaseTimestamp() {
    return releaseTimestamp;
  }

  /**
   * Returns the held list itself, so changing that list changes what this model's equals and
   * hashCode give.
   */
  @Override
  public List getSortOrder() {
    return sortOrder;
  }

  @Override
  public List getTiles() {
    return tiles;
  }

  @Override
  public String getGroup() {
    return group;
  }

  @Override
  public String getTrailerUrl() {
    return trailerUrl;
  }

  @Override
  public Integer getEpisodeCount() {
    return episodeCount;
  }

  @Override
  public Integer getSeasonCount() {
    return seasonCount;
  }

  @Override
  public String getCategory() {
    return category;
  }

  @Override
  public List getGenres() {
    return genres;
  }

  @Override
  public String getSeasonName() {
    return seasonName;
  }

  @Override
  public String getLanguage() {
    return language;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public List getActors() {
    return actors;
  }

  @Override
  public String getBadge() {
    return badge;
  }

  @Override
  public String getHost() {
    return host;
  }

  @Override
  public List getImages() {
    return images;
  }

  @Override
  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  @Override
  public String toString() {
    // Lists every property as name=value in field order, separated by ", " inside
    // ShowUiModel{...}. Nulls print as null through string concatenation and lists through their
    // own toString; for example, a model titled Film with no certificate starts
    // ShowUiModel{title=Film, certificate=null, ...
    return "ShowUiModel{"
        + "title=" + title + ", "
        + "certificate=" + certificate + ", "
        + "channelName=" + channelName + ", "
        + "subtitle=" + subtitle + ", "
        + "logo=" + logo + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "slug=" + slug + ", "
        + "timezone=" + timezone + ", "
        + "platform=" + platform + ", "
        + "streamUrl=" + streamUrl + ", "
        + "target=" + target + ", "
        + "position=" + position + ", "
        + "country=" + country + ", "
        + "url=" + url + ", "
        + "description=" + description + ", "
        + "contentType=" + contentType + ", "
        + "displayTitle=" + displayTitle + ", "
        + "analytics=" + analytics + ", "
        + "access=" + access + ", "
        + "cardStyle=" + cardStyle + ", "
        + "expiresAt=" + expiresAt + ", "
        + "seriesTitle=" + seriesTitle + ", "
        + "seriesId=" + seriesId + ", "
        + "videoId=" + videoId + ", "
        + "imageUrl=" + imageUrl + ", "
        + "episodeNumber=" + episodeNumber + ", "
        + "live=" + live + ", "
        + "publishedAt=" + publishedAt + ", "
        + "releaseTimestamp=" + releaseTimestamp + ", "
        + "sortOrder=" + sortOrder + ", "
        + "tiles=" + tiles + ", "
        + "group=" + group + ", "
        + "trailerUrl=" + trailerUrl + ", "
        + "episodeCount=" + episodeCount + ", "
        + "seasonCount=" + seasonCount + ", "
        + "category=" + category + ", "
        + "genres=" + genres + ", "
        + "seasonName=" + seasonName + ", "
        + "language=" + language + ", "
        + "label=" + label + ", "
        + "actors=" + actors + ", "
        + "badge=" + badge + ", "
        + "host=" + host + ", "
        + "images=" + images + ", "
        + "secondaryTitle=" + secondaryTitle
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The same object is equal without comparing any fields.
    if (o == this) {
      return true;
    }
    // Any ShowUiModel qualifies, not only this class, and its values are read through its getters.
    // Anything else, including null, falls through to false.
    if (o instanceof ShowUiModel) {
      ShowUiModel that = (ShowUiModel) o;
      // A nullable property matches when both sides are null or when this side's equals accepts
      // the other; primitives use ==, and the three required references skip the null check
      // because this side is never null. The && chain stops at the first property that differs.
      return (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
           && (this.certificate == null ? that.getCertificate() == null : this.certificate.equals(that.getCertificate()))
           && (this.channelName == null ? that.getChannelName() == null : this.channelName.equals(that.getChannelName()))
           && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
           && (this.logo == null ? that.getLogo() == null : this.logo.equals(that.getLogo()))
           && (this.thumbnailUrl == null ? that.getThumbnailUrl() == null : this.thumbnailUrl.equals(that.getThumbnailUrl()))
           && (this.slug == null ? that.getSlug() == null : this.slug.equals(that.getSlug()))
           && (this.timezone == null ? that.getTimezone() == null : this.timezone.equals(that.getTimezone()))
           && (this.platform == null ? that.getPlatform() == null : this.platform.equals(that.getPlatform()))
           && (this.streamUrl == null ? that.getStreamUrl() == null : this.streamUrl.equals(that.getStreamUrl()))
           && (this.target == null ? that.getTarget() == null : this.target.equals(that.getTarget()))
           && (this.position == that.getPosition())
           && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
           && (this.url == null ? that.getUrl() == null : this.url.equals(that.getUrl()))
           && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()))
           && (this.contentType.equals(that.getContentType()))
           && (this.displayTitle == null ? that.getDisplayTitle() == null : this.displayTitle.equals(that.getDisplayTitle()))
           && (this.analytics == null ? that.getAnalytics() == null : this.analytics.equals(that.getAnalytics()))
           && (this.access.equals(that.getAccess()))
           && (this.cardStyle.equals(that.getCardStyle()))
           && (this.expiresAt == null ? that.getExpiresAt() == null : this.expiresAt.equals(that.getExpiresAt()))
           && (this.seriesTitle == null ? that.getSeriesTitle() == null : this.seriesTitle.equals(that.getSeriesTitle()))
           && (this.seriesId == null ? that.getSeriesId() == null : this.seriesId.equals(that.getSeriesId()))
           && (this.videoId == null ? that.getVideoId() == null : this.videoId.equals(that.getVideoId()))
           && (this.imageUrl == that.getImageUrl())
           && (this.episodeNumber == that.getEpisodeNumber())
           && (this.live == that.isLive())
           && (this.publishedAt == null ? that.getPublishedAt() == null : this.publishedAt.equals(that.getPublishedAt()))
           && (this.releaseTimestamp == null ? that.getReleaseTimestamp() == null : this.releaseTimestamp.equals(that.getReleaseTimestamp()))
           && (this.sortOrder == null ? that.getSortOrder() == null : this.sortOrder.equals(that.getSortOrder()))
           && (this.tiles == null ? that.getTiles() == null : this.tiles.equals(that.getTiles()))
           && (this.group == null ? that.getGroup() == null : this.group.equals(that.getGroup()))
           && (this.trailerUrl == null ? that.getTrailerUrl() == null : this.trailerUrl.equals(that.getTrailerUrl()))
           && (this.episodeCount == null ? that.getEpisodeCount() == null : this.episodeCount.equals(that.getEpisodeCount()))
           && (this.seasonCount == null ? that.getSeasonCount() == null : this.seasonCount.equals(that.getSeasonCount()))
           && (this.category == null ? that.getCategory() == null : this.category.equals(that.getCategory()))
           && (this.genres == null ? that.getGenres() == null : this.genres.equals(that.getGenres()))
           && (this.seasonName == null ? that.getSeasonName() == null : this.seasonName.equals(that.getSeasonName()))
           && (this.language == null ? that.getLanguage() == null : this.language.equals(that.getLanguage()))
           && (this.label == null ? that.getLabel() == null : this.label.equals(that.getLabel()))
           && (this.actors == null ? that.getActors() == null : this.actors.equals(that.getActors()))
           && (this.badge == null ? that.getBadge() == null : this.badge.equals(that.getBadge()))
           && (this.host == null ? that.getHost() == null : this.host.equals(that.getHost()))
           && (this.images == null ? that.getImages() == null : this.images.equals(that.getImages()))
           && (this.secondaryTitle == null ? that.getSecondaryTitle() == null : this.secondaryTitle.equals(that.getSecondaryTitle()));
    }
    // Reached for null and for objects that are not a ShowUiModel.
    return false;
  }

  /**
   * Folds every property in field order: it multiplies the running value by 1000003, then XORs in
   * the property's hash, using 0 for null. For example, a null title leaves 1 * 1000003 = 1000003,
   * and title "a" (hash 97) gives 1000003 ^ 97 = 999970 before the next multiply. Products wrap
   * around on int overflow. It uses the same properties as equals.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    h$ ^= (certificate == null) ? 0 : certificate.hashCode();
    h$ *= 1000003;
    h$ ^= (channelName == null) ? 0 : channelName.hashCode();
    h$ *= 1000003;
    h$ ^= (subtitle == null) ? 0 : subtitle.hashCode();
    h$ *= 1000003;
    h$ ^= (logo == null) ? 0 : logo.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (slug == null) ? 0 : slug.hashCode();
    h$ *= 1000003;
    h$ ^= (timezone == null) ? 0 : timezone.hashCode();
    h$ *= 1000003;
    h$ ^= (platform == null) ? 0 : platform.hashCode();
    h$ *= 1000003;
    h$ ^= (streamUrl == null) ? 0 : streamUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (target == null) ? 0 : target.hashCode();
    h$ *= 1000003;
    // An int property is XORed in as its own value, so position 5 contributes 5.
    h$ ^= position;
    h$ *= 1000003;
    h$ ^= (country == null) ? 0 : country.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : description.hashCode();
    h$ *= 1000003;
    // No null check is needed, since the constructor guarantees contentType, access and cardStyle
    // are set.
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (displayTitle == null) ? 0 : displayTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (analytics == null) ? 0 : analytics.hashCode();
    h$ *= 1000003;
    h$ ^= access.hashCode();
    h$ *= 1000003;
    h$ ^= cardStyle.hashCode();
    h$ *= 1000003;
    h$ ^= (expiresAt == null) ? 0 : expiresAt.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesTitle == null) ? 0 : seriesTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesId == null) ? 0 : seriesId.hashCode();
    h$ *= 1000003;
    h$ ^= (videoId == null) ? 0 : videoId.hashCode();
    h$ *= 1000003;
    h$ ^= imageUrl;
    h$ *= 1000003;
    h$ ^= episodeNumber;
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses.
    h$ ^= live ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (publishedAt == null) ? 0 : publishedAt.hashCode();
    h$ *= 1000003;
    h$ ^= (releaseTimestamp == null) ? 0 : releaseTimestamp.hashCode();
    h$ *= 1000003;
    h$ ^= (sortOrder == null) ? 0 : sortOrder.hashCode();
    h$ *= 1000003;
    h$ ^= (tiles == null) ? 0 : tiles.hashCode();
    h$ *= 1000003;
    h$ ^= (group == null) ? 0 : group.hashCode();
    h$ *= 1000003;
    h$ ^= (trailerUrl == null) ? 0 : trailerUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeCount == null) ? 0 : episodeCount.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonCount == null) ? 0 : seasonCount.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : category.hashCode();
    h$ *= 1000003;
    h$ ^= (genres == null) ? 0 : genres.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonName == null) ? 0 : seasonName.hashCode();
    h$ *= 1000003;
    h$ ^= (language == null) ? 0 : language.hashCode();
    h$ *= 1000003;
    h$ ^= (label == null) ? 0 : label.hashCode();
    h$ *= 1000003;
    h$ ^= (actors == null) ? 0 : actors.hashCode();
    h$ *= 1000003;
    h$ ^= (badge == null) ? 0 : badge.hashCode();
    h$ *= 1000003;
    h$ ^= (host == null) ? 0 : host.hashCode();
    h$ *= 1000003;
    h$ ^= (images == null) ? 0 : images.hashCode();
    h$ *= 1000003;
    h$ ^= (secondaryTitle == null) ? 0 : secondaryTitle.hashCode();
    return h$;
  }

  /**
   * Each setter fills the property its type and the model's pairing give it, for example
   * setPosition fills access and setCountry fills contentType; build() needs those two, cardStyle
   * and the four primitive properties.
   */
  static class Builder extends ShowUiModelBuilder {
    private String title;
    private String certificate;
    private String channelName;
    private String subtitle;
    private String logo;
    private String thumbnailUrl;
    private String slug;
    private String timezone;
    private String platform;
    private String streamUrl;
    private String target;
    /**
     * Starts at 0, and 0 is also a valid value, so set$0 rather than this field shows whether
     * position was set.
     */
    private int position;
    private String country;
    private String url;
    private String description;
    private LogoPosition contentType;
    private String displayTitle;
    private AnalyticsV2 analytics;
    private ContentType access;
    private AssetType cardStyle;
    private DateTime expiresAt;
    private String seriesTitle;
    private String seriesId;
    private String videoId;
    private int imageUrl;
    private int episodeNumber;
    private boolean live;
    private DateTime publishedAt;
    private Long releaseTimestamp;
    private List sortOrder;
    private List tiles;
    private String group;
    private String trailerUrl;
    private Integer episodeCount;
    private Integer seasonCount;
    private String category;
    private List genres;
    private String seasonName;
    private String language;
    private String label;
    private List actors;
    private String badge;
    private String host;
    private List images;
    private String secondaryTitle;
    /**
     * A bit mask of the primitive properties that have been given: 1 is position (setLive), 2 is
     * imageUrl (setImageUrl), 4 is episodeNumber (setExpiresAt) and 8 is live (setGroup). A value
     * of 15 means all four; after setLive and setGroup alone it is 9.
     */
    private byte set$0;

    /**
     * Package-private, so only code in this package starts a builder; every field starts as null,
     * 0 or false.
     */
    Builder() {
    }

    /**
     * Every setter returns this for chaining, and calling one again overwrites the earlier value.
     */
    @Override
    public ShowUiModelBuilder setSlug(String slug) {
      this.slug = slug;
      return this;
    }

    @Override
    public ShowUiModelBuilder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    @Override
    public ShowUiModelBuilder setThumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    /**
     * Stores its List argument in sortOrder; channelName itself is filled by setEpisodeCount.
     */
    @Override
    public ShowUiModelBuilder setChannelName(List sortOrder) {
      this.sortOrder = sortOrder;
      return this;
    }

    @Override
    public ShowUiModelBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    /**
     * Fills trailerUrl; platform comes from setContentType.
     */
    @Override
    public ShowUiModelBuilder setPlatform(String trailerUrl) {
      this.trailerUrl = trailerUrl;
      return this;
    }

    @Override
    public ShowUiModelBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Fills language; streamUrl comes from setRating.
     */
    @Override
    public ShowUiModelBuilder setStreamUrl(String language) {
      this.language = language;
      return this;
    }

    /**
     * Fills country; url comes from setTimezone.
     */
    @Override
    public ShowUiModelBuilder setUrl(String country) {
      this.country = country;
      return this;
    }

    /**
     * Fills episodeNumber and sets bit 4 of set$0, so build() stops listing episodeNumber as
     * missing.
     */
    @Override
    public ShowUiModelBuilder setExpiresAt(int episodeNumber) {
      this.episodeNumber = episodeNumber;
      set$0 |= (byte) 4;
      return this;
    }

    /**
     * Fills host; certificate comes from setImages.
     */
    @Override
    public ShowUiModelBuilder setCertificate(String host) {
      this.host = host;
      return this;
    }

    /**
     * Stores the int imageUrl and sets bit 2, so build() knows it was given even when the value is
     * 0.
     */
    @Override
    public ShowUiModelBuilder setImageUrl(int imageUrl) {
      this.imageUrl = imageUrl;
      set$0 |= (byte) 2;
      return this;
    }

    /**
     * Fills genres with the list it is given.
     */
    @Override
    public ShowUiModelBuilder setSeasonCount(List genres) {
      this.genres = genres;
      return this;
    }

    /**
     * Fills channelName.
     */
    @Override
    public ShowUiModelBuilder setEpisodeCount(String channelName) {
      this.channelName = channelName;
      return this;
    }

    /**
     * Fills category.
     */
    @Override
    public ShowUiModelBuilder setTiles(String category) {
      this.category = category;
      return this;
    }

    /**
     * Fills platform.
     */
    @Override
    public ShowUiModelBuilder setContentType(String platform) {
      this.platform = platform;
      return this;
    }

    /**
     * Fills publishedAt with the DateTime it is given.
     */
    @Override
    public ShowUiModelBuilder setGenres(DateTime publishedAt) {
      this.publishedAt = publishedAt;
      return this;
    }

    /**
     * Fills tiles with the list it is given.
     */
    @Override
    public ShowUiModelBuilder setReleaseTimestamp(List tiles) {
      this.tiles = tiles;
      return this;
    }

    @Override
    public ShowUiModelBuilder setSeriesTitle(String seriesTitle) {
      this.seriesTitle = seriesTitle;
      return this;
    }

    @Override
    public ShowUiModelBuilder setSeriesId(String seriesId) {
      this.seriesId = seriesId;
      return this;
    }

    @Override
    public ShowUiModelBuilder setLogo(String logo) {
      this.logo = logo;
      return this;
    }

    /**
     * Fills displayTitle.
     */
    @Override
    public ShowUiModelBuilder setDisplayName(String displayTitle) {
      this.displayTitle = displayTitle;
      return this;
    }

    @Override
    public ShowUiModelBuilder setTarget(String target) {
      this.target = target;
      return this;
    }

    /**
     * Fills position and sets bit 1 of set$0.
     */
    @Override
    public ShowUiModelBuilder setLive(int position) {
      this.position = position;
      set$0 |= (byte) 1;
      return this;
    }

    /**
     * Fills live and sets bit 8; passing false still counts as set.
     */
    @Override
    public ShowUiModelBuilder setGroup(boolean live) {
      this.live = live;
      set$0 |= (byte) 8;
      return this;
    }

    /**
     * Fills actors with the list it is given.
     */
    @Override
    public ShowUiModelBuilder setSortOrder(List actors) {
      this.actors = actors;
      return this;
    }

    /**
     * Fills access and rejects null at once, with the message the constructor uses, so the failure
     * points at this call rather than at build().
     */
    @Override
    public ShowUiModelBuilder setPosition(ContentType access) {
      if (access == null) {
        throw new NullPointerException("Null access");
      }
      this.access = access;
      return this;
    }

    /**
     * Rejects a null cardStyle at the call, as setPosition does for access.
     */
    @Override
    public ShowUiModelBuilder setCardStyle(AssetType cardStyle) {
      if (cardStyle == null) {
        throw new NullPointerException("Null cardStyle");
      }
      this.cardStyle = cardStyle;
      return this;
    }

    /**
     * Fills group.
     */
    @Override
    public ShowUiModelBuilder setStatus(String group) {
      this.group = group;
      return this;
    }

    /**
     * Fills images with the list it is given.
     */
    @Override
    public ShowUiModelBuilder setSeasonName(List images) {
      this.images = images;
      return this;
    }

    /**
     * Fills seasonName.
     */
    @Override
    public ShowUiModelBuilder setEpisodeNumber(String seasonName) {
      this.seasonName = seasonName;
      return this;
    }

    /**
     * Fills streamUrl.
     */
    @Override
    public ShowUiModelBuilder setRating(String streamUrl) {
      this.streamUrl = streamUrl;
      return this;
    }

    /**
     * Fills badge.
     */
    @Override
    public ShowUiModelBuilder setActors(String badge) {
      this.badge = badge;
      return this;
    }

    /**
     * Fills url.
     */
    @Override
    public ShowUiModelBuilder setTimezone(String url) {
      this.url = url;
      return this;
    }

    @Override
    public ShowUiModelBuilder setAnalytics(AnalyticsV2 analytics) {
      this.analytics = analytics;
      return this;
    }

    @Override
    public ShowUiModelBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    /**
     * Fills contentType with the LogoPosition and rejects null at once.
     */
    @Override
    public ShowUiModelBuilder setCountry(LogoPosition contentType) {
      if (contentType == null) {
        throw new NullPointerException("Null contentType");
      }
      this.contentType = contentType;
      return this;
    }

    /**
     * Fills secondaryTitle.
     */
    @Override
    public ShowUiModelBuilder setTrailerUrl(String secondaryTitle) {
      this.secondaryTitle = secondaryTitle;
      return this;
    }

    /**
     * Fills certificate.
     */
    @Override
    public ShowUiModelBuilder setImages(String certificate) {
      this.certificate = certificate;
      return this;
    }

    /**
     * Fills timezone.
     */
    @Override
    public ShowUiModelBuilder setHost(String timezone) {
      this.timezone = timezone;
      return this;
    }

    @Override
    public ShowUiModelBuilder setVideoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    /**
     * Fills episodeCount with the Integer, which may be null.
     */
    @Override
    public ShowUiModelBuilder setSecondaryTitle(Integer episodeCount) {
      this.episodeCount = episodeCount;
      return this;
    }

    /**
     * Checks every required property, then passes all builder fields to AutoValue_ShowUiModel. The
     * builder is not reset, so calling build() again gives a second model with the same values.
     */
    @Override
    public ShowUiModel build() {
      // All four primitive bits (1 + 2 + 4 + 8 = 15) plus the three required references mean
      // nothing is missing, so the report is skipped.
      if (this.set$0 != 15
          || this.contentType == null
          || this.access == null
          || this.cardStyle == null) {
        // Collects each missing name with a leading space. For example, with position and live set
        // (set$0 = 9) and all three references given, the message is "Missing required properties:
        // imageUrl episodeNumber".
        StringBuilder missing = new StringBuilder();
        // Bit 1 is clear when setLive was never called.
        if ((set$0 & 1) == 0) {
          missing.append(" position");
        }
        if (this.contentType == null) {
          missing.append(" contentType");
        }
        if (this.access == null) {
          missing.append(" access");
        }
        if (this.cardStyle == null) {
          missing.append(" cardStyle");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" imageUrl");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" episodeNumber");
        }
        if ((set$0 & 8) == 0) {
          missing.append(" live");
        }
        // Throws IllegalStateException naming every missing property at once, so a single failed
        // build shows all the gaps.
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The argument order must match the constructor's parameter order exactly: many neighbouring
      // parameters are Strings, so swapping two would still compile and would quietly move the
      // values.
      return new AutoValue_ShowUiModel(
          this.title,
          this.certificate,
          this.channelName,
          this.subtitle,
          this.logo,
          this.thumbnailUrl,
          this.slug,
          this.timezone,
          this.platform,
          this.streamUrl,
          this.target,
          this.position,
          this.country,
          this.url,
          this.description,
          this.contentType,
          this.displayTitle,
          this.analytics,
          this.access,
          this.cardStyle,
          this.expiresAt,
          this.seriesTitle,
          this.seriesId,
          this.videoId,
          this.imageUrl,
          this.episodeNumber,
          this.live,
          this.publishedAt,
          this.releaseTimestamp,
          this.sortOrder,
          this.tiles,
          this.group,
          this.trailerUrl,
          this.episodeCount,
          this.seasonCount,
          this.category,
          this.genres,
          this.seasonName,
          this.language,
          this.label,
          this.actors,
          this.badge,
          this.host,
          this.images,
          this.secondaryTitle);
    }
  }
}
