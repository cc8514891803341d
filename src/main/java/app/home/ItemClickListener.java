/*
 * Callback for a tapped card, given together with its containing section.
 */
package app.home;

import app.sections.CardSection;
import app.sections.CardItem;

public interface ItemClickListener {
    void onItemClick(CardSection section, CardItem item);
}
