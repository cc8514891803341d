package playnext;

import com.welmeren.common.presentation.models.SectionUiModel;

/**
 * One channel row of the player's channel changer: its section and how its tile is marked.
 */
public class PlayNextItem {

    private final SectionUiModel section;
    private final boolean selected;
    private final boolean padlock;
    private final boolean freeTag;
    private final boolean restricted;

    public PlayNextItem(SectionUiModel section, boolean selected, boolean padlock, boolean freeTag, boolean restricted) {
        this.section = section;
        this.selected = selected;
        this.padlock = padlock;
        this.freeTag = freeTag;
        this.restricted = restricted;
    }

    public SectionUiModel getSection() {
        return section;
    }

    /**
     * The row of the channel that is playing.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isPlaying() {
        return selected;
    }

    /**
     * The padlock shows on channels the user is not entitled to.
     */
    public boolean showsIcon() {
        return padlock;
    }

    /**
     * The free tag shows on channels anyone may watch.
     */
    public boolean showsBadge() {
        return freeTag;
    }

    public boolean isPlayable() {
        return !restricted;
    }
}
