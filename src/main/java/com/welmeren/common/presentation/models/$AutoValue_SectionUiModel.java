/*
 * Immutable value describing one section, holding nineteen values with value-based equals,
 * hashCode and toString plus a builder. Seven values are required: those read through name,
 * subtitle, sectionType, description, sortOptions, displayType and linkType. The constructor and
 * the matching setters throw NullPointerException on null, and build throws IllegalStateException
 * naming each one left unset. The other twelve may be null. Stored field names differ from the
 * accessors and setters that reach them, so equals and hashCode work on the fields while reading
 * the other object through its accessors.
 */
package com.welmeren.common.presentation.models;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;

import java.util.List;

abstract class $AutoValue_SectionUiModel extends SectionUiModel {

  private final String id;

  /**
   * This required String is unrelated to the Boolean showAll() accessor, which returns showPlay.
   */
  private final String showAll;

  /**
   * Required; read through sectionType() and set by setSectionType. The title() accessor returns
   * channelType instead.
   */
  private final String title;

  /**
   * Required; read through description() and set by setDescription.
   */
  private final String image;

  /**
   * Optional; read through heading() and set by setHeading.
   */
  private final String logo;

  /**
   * Required list read through sortOptions() and set by setSortOptions. The tiles() accessor
   * returns competitions instead.
   */
  private final List tiles;

  /**
   * Optional list read through excludedIds() and set by setExcludedIds.
   */
  private final List resumePlayUiModels;

  private final DisplayType displayType;

  /**
   * Optional; read through imageUrl() and set by setImageUrl.
   */
  private final String imageType;

  private final LinkType linkType;

  /**
   * Optional; read through position() and set by setPosition.
   */
  private final Integer episodes;

  /**
   * Optional; read through trackingName() and set by setTrackingName.
   */
  private final String url;

  /**
   * Optional list read through filters() and set by setFilters.
   */
  private final List entitlements;

  /**
   * Optional; read through enabled() and set by setEnabled.
   */
  private final Boolean showTitle;

  /**
   * Optional Boolean returned by showAll() and set by setShowAll.
   */
  private final Boolean showPlay;

  /**
   * Optional list returned by tiles() and set by setTiles.
   */
  private final List competitions;

  /**
   * Optional list read through relatedSections() and set by setRelatedSections.
   */
  private final List googleAds;

  /**
   * Optional; returned by title() and set by setTitle.
   */
  private final String channelType;

  /**
   * Optional; read through seeAllUrl() and set by setSeeAllUrl.
   */
  private final String disclaimer;

  /**
   * Checks the seven required values in parameter order and throws on the first null one, naming
   * its field, for example "Null title". Optional values, and all list references, are stored as
   * given.
   */
  $AutoValue_SectionUiModel(
      String id,
      String showAll,
      String title,
      String image,
      String logo,
      List tiles,
      List resumePlayUiModels,
      DisplayType displayType,
      String imageType,
      LinkType linkType,
      Integer episodes,
      String url,
      List entitlements,
      Boolean showTitle,
      Boolean showPlay,
      List competitions,
      List googleAds,
      String channelType,
      String disclaimer) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (showAll == null) {
      throw new NullPointerException("Null showAll");
    }
    this.showAll = showAll;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (image == null) {
      throw new NullPointerException("Null image");
    }
    this.image = image;
    this.logo = logo;
    if (tiles == null) {
      throw new NullPointerException("Null tiles");
    }
    this.tiles = tiles;
    this.resumePlayUiModels = resumePlayUiModels;
    if (displayType == null) {
      throw new NullPointerException("Null displayType");
    }
    this.displayType = displayType;
    this.imageType = imageType;
    if (linkType == null) {
      throw new NullPointerException("Null linkType");
    }
    this.linkType = linkType;
    this.episodes = episodes;
    this.url = url;
    this.entitlements = entitlements;
    this.showTitle = showTitle;
    this.showPlay = showPlay;
    this.competitions = competitions;
    this.googleAds = googleAds;
    this.channelType = channelType;
    this.disclaimer = disclaimer;
  }

  /**
   * Each accessor returns the field shown, not the field its name suggests. For example, name()
   * gives id and subtitle() gives showAll.
   */
  @Override
  public String name() {
    return id;
  }

  @Override
  public String subtitle() {
    return showAll;
  }

  @Override
  public String sectionType() {
    return title;
  }

  @Override
  public String description() {
    return image;
  }

  @Override
  public String heading() {
    return logo;
  }

  @Override
  public List sortOptions() {
    return tiles;
  }

  @Override
  public List excludedIds() {
    return resumePlayUiModels;
  }

  @Override
  public DisplayType displayType() {
    return displayType;
  }

  @Override
  public String imageUrl() {
    return imageType;
  }

  @Override
  public LinkType linkType() {
    return linkType;
  }

  @Override
  public Integer position() {
    return episodes;
  }

  @Override
  public String trackingName() {
    return url;
  }

  @Override
  public List filters() {
    return entitlements;
  }

  @Override
  public Boolean enabled() {
    return showTitle;
  }

  @Override
  public Boolean showAll() {
    return showPlay;
  }

  @Override
  public List tiles() {
    return competitions;
  }

  @Override
  public List relatedSections() {
    return googleAds;
  }

  @Override
  public String title() {
    return channelType;
  }

  @Override
  public String seeAllUrl() {
    return disclaimer;
  }

  @Override
  public String toString() {
    // Labels each value with its field name rather than its accessor name. For example, the value
    // that subtitle() returns is printed as "showAll=".
    return "SectionUiModel{"
        + "id=" + id + ", "
        + "showAll=" + showAll + ", "
        + "title=" + title + ", "
        + "image=" + image + ", "
        + "logo=" + logo + ", "
        + "tiles=" + tiles + ", "
        + "resumePlayUiModels=" + resumePlayUiModels + ", "
        + "displayType=" + displayType + ", "
        + "imageType=" + imageType + ", "
        + "linkType=" + linkType + ", "
        + "episodes=" + episodes + ", "
        + "url=" + url + ", "
        + "entitlements=" + entitlements + ", "
        + "showTitle=" + showTitle + ", "
        + "showPlay=" + showPlay + ", "
        + "competitions=" + competitions + ", "
        + "googleAds=" + googleAds + ", "
        + "channelType=" + channelType + ", "
        + "disclaimer=" + disclaimer
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Pairs each field with the accessor that returns it here, so the comparison lines up one to
    // one. Required fields are compared directly because they can never be null; optional ones
    // equal only when both are null or equals holds.
    if (o instanceof SectionUiModel) {
      SectionUiModel that = (SectionUiModel) o;
      return this.id.equals(that.name())
          && this.showAll.equals(that.subtitle())
          && this.title.equals(that.sectionType())
          && this.image.equals(that.description())
          && (this.logo == null ? that.heading() == null : this.logo.equals(that.heading()))
          && this.tiles.equals(that.sortOptions())
          && (this.resumePlayUiModels == null ? that.excludedIds() == null : this.resumePlayUiModels.equals(that.excludedIds()))
          && this.displayType.equals(that.displayType())
          && (this.imageType == null ? that.imageUrl() == null : this.imageType.equals(that.imageUrl()))
          && this.linkType.equals(that.linkType())
          && (this.episodes == null ? that.position() == null : this.episodes.equals(that.position()))
          && (this.url == null ? that.trackingName() == null : this.url.equals(that.trackingName()))
          && (this.entitlements == null ? that.filters() == null : this.entitlements.equals(that.filters()))
          && (this.showTitle == null ? that.enabled() == null : this.showTitle.equals(that.enabled()))
          && (this.showPlay == null ? that.showAll() == null : this.showPlay.equals(that.showAll()))
          && (this.competitions == null ? that.tiles() == null : this.competitions.equals(that.tiles()))
          && (this.googleAds == null ? that.relatedSections() == null : this.googleAds.equals(that.relatedSections()))
          && (this.channelType == null ? that.title() == null : this.channelType.equals(that.title()))
          && (this.disclaimer == null ? that.seeAllUrl() == null : this.disclaimer.equals(that.seeAllUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds all nineteen fields in declaration order: multiply by 1000003, then XOR in the field's
    // hash. A null optional field contributes 0, so two objects that differ only in null optional
    // fields hash alike. The field set must stay the same as in equals so that equal objects keep
    // equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= showAll.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= image.hashCode();
    h$ *= 1000003;
    h$ ^= (logo == null) ? 0 : this.logo.hashCode();
    h$ *= 1000003;
    h$ ^= tiles.hashCode();
    h$ *= 1000003;
    h$ ^= (resumePlayUiModels == null) ? 0 : this.resumePlayUiModels.hashCode();
    h$ *= 1000003;
    h$ ^= displayType.hashCode();
    h$ *= 1000003;
    h$ ^= (imageType == null) ? 0 : this.imageType.hashCode();
    h$ *= 1000003;
    h$ ^= linkType.hashCode();
    h$ *= 1000003;
    h$ ^= (episodes == null) ? 0 : this.episodes.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : this.url.hashCode();
    h$ *= 1000003;
    h$ ^= (entitlements == null) ? 0 : this.entitlements.hashCode();
    h$ *= 1000003;
    h$ ^= (showTitle == null) ? 0 : this.showTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (showPlay == null) ? 0 : this.showPlay.hashCode();
    h$ *= 1000003;
    h$ ^= (competitions == null) ? 0 : this.competitions.hashCode();
    h$ *= 1000003;
    h$ ^= (googleAds == null) ? 0 : this.googleAds.hashCode();
    h$ *= 1000003;
    h$ ^= (channelType == null) ? 0 : this.channelType.hashCode();
    h$ *= 1000003;
    h$ ^= (disclaimer == null) ? 0 : this.disclaimer.hashCode();
    return h$;
  }

  /**
   * Mutable builder holding the same nineteen values, all null until set. Each setter returns this
   * so calls can chain, setters may run in any order, and a repeated call keeps the last value.
   */
  static class Builder extends SectionUiModel.Builder {
    private String id;
    private String showAll;
    private String title;
    private String image;
    private String logo;
    private List tiles;
    private List resumePlayUiModels;
    private DisplayType displayType;
    private String imageType;
    private LinkType linkType;
    private Integer episodes;
    private String url;
    private List entitlements;
    private Boolean showTitle;
    private Boolean showPlay;
    private List competitions;
    private List googleAds;
    private String channelType;
    private String disclaimer;
    Builder() {
    }
    @Override
    public SectionUiModel.Builder setName(String id) {
      // Required setters reject null at once. A required value can therefore only be missing at
      // build time if its setter was never called.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public SectionUiModel.Builder setSubtitle(String showAll) {
      if (showAll == null) {
        throw new NullPointerException("Null showAll");
      }
      this.showAll = showAll;
      return this;
    }
    @Override
    public SectionUiModel.Builder setSectionType(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public SectionUiModel.Builder setDescription(String image) {
      if (image == null) {
        throw new NullPointerException("Null image");
      }
      this.image = image;
      return this;
    }
    @Override
    public SectionUiModel.Builder setHeading(String logo) {
      // Optional setters accept null, which clears any value set earlier.
      this.logo = logo;
      return this;
    }
    @Override
    public SectionUiModel.Builder setSortOptions(List tiles) {
      if (tiles == null) {
        throw new NullPointerException("Null tiles");
      }
      this.tiles = tiles;
      return this;
    }
    @Override
    public SectionUiModel.Builder setExcludedIds(List excludedIds) {
      this.resumePlayUiModels = excludedIds;
      return this;
    }
    @Override
    public SectionUiModel.Builder setDisplayType(DisplayType displayType) {
      if (displayType == null) {
        throw new NullPointerException("Null displayType");
      }
      this.displayType = displayType;
      return this;
    }
    @Override
    public SectionUiModel.Builder setImageUrl(String imageUrl) {
      this.imageType = imageUrl;
      return this;
    }
    @Override
    public SectionUiModel.Builder setLinkType(LinkType linkType) {
      if (linkType == null) {
        throw new NullPointerException("Null linkType");
      }
      this.linkType = linkType;
      return this;
    }
    @Override
    public SectionUiModel.Builder setPosition(Integer position) {
      this.episodes = position;
      return this;
    }
    @Override
    public SectionUiModel.Builder setTrackingName(String trackingName) {
      this.url = trackingName;
      return this;
    }
    @Override
    public SectionUiModel.Builder setFilters(List filters) {
      this.entitlements = filters;
      return this;
    }
    @Override
    public SectionUiModel.Builder setEnabled(Boolean enabled) {
      this.showTitle = enabled;
      return this;
    }
    @Override
    public SectionUiModel.Builder setShowAll(Boolean showAll) {
      this.showPlay = showAll;
      return this;
    }
    @Override
    public SectionUiModel.Builder setTiles(List relatedTiles) {
      this.competitions = relatedTiles;
      return this;
    }
    @Override
    public SectionUiModel.Builder setRelatedSections(List relatedSections) {
      this.googleAds = relatedSections;
      return this;
    }
    @Override
    public SectionUiModel.Builder setTitle(String title) {
      this.channelType = title;
      return this;
    }
    @Override
    public SectionUiModel.Builder setSeeAllUrl(String seeAllUrl) {
      this.disclaimer = seeAllUrl;
      return this;
    }
    @Override
    public SectionUiModel build() {
      // Checks all seven required values first, then names each missing one in declaration order.
      // Example: after only setName and setDisplayType, the message is "Missing required
      // properties: showAll title image tiles linkType".
      if (this.id == null
          || this.showAll == null
          || this.title == null
          || this.image == null
          || this.tiles == null
          || this.displayType == null
          || this.linkType == null) {
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if (this.showAll == null) {
          missing.append(" showAll");
        }
        if (this.title == null) {
          missing.append(" title");
        }
        if (this.image == null) {
          missing.append(" image");
        }
        if (this.tiles == null) {
          missing.append(" tiles");
        }
        if (this.displayType == null) {
          missing.append(" displayType");
        }
        if (this.linkType == null) {
          missing.append(" linkType");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order, which matches the field declaration
      // order. The constructor repeats the null checks on the required values.
      return new AutoValue_SectionUiModel(
          this.id,
          this.showAll,
          this.title,
          this.image,
          this.logo,
          this.tiles,
          this.resumePlayUiModels,
          this.displayType,
          this.imageType,
          this.linkType,
          this.episodes,
          this.url,
          this.entitlements,
          this.showTitle,
          this.showPlay,
          this.competitions,
          this.googleAds,
          this.channelType,
          this.disclaimer);
    }
  }

}
