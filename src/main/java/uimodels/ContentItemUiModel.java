package uimodels;

import java.util.List;

import content.ContentType;

/**
 * An item whose page can open before its full details arrive, such as a live event.
 */
public interface ContentItemUiModel {

    String getId();

    String getTitle();

    String getImage();

    List<String> getEntitlements();

    String getSynopsis();

    ContentType getContentType();
}
