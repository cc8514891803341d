package shows;

import java.util.List;

import content.ContentType;

/**
 * Something a show page can be opened from: the fields a ShowPayload takes from it.
 */
public interface ShowSource {
    String getShowId();

    String getTitle();

    String getLocalisedTime();

    String getLocalisedDate();

    ContentType getTileType();

    List<String> getEntitlements();
}
