/*
 * Compound view that inflates its own badge layout into itself and shows an episode count as text
 * beside an icon.
 */
package com.welmeren.common.presentation.series;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmeren.R;

public class EpisodeCountBadgeView extends ConstraintLayout {

    private static final int LAYOUT = R.layout.view_episode_count_badge;

    protected ConstraintLayout container;

    protected TextView episodeCountText;

    protected ImageView badgeIcon;

    public EpisodeCountBadgeView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context, attr, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById lookups right after it succeed.
        View.inflate(context, LAYOUT, this);
        container = findViewById(R.id.episode_count_container);
        episodeCountText = findViewById(R.id.episode_count_text);
        badgeIcon = findViewById(R.id.episode_count_icon);
    }

    /**
     * String.valueOf turns 12 into "12"; the String overload below shows its argument unchanged.
     */
    public void setEpisodeCount(int episodeCount) {
        episodeCountText.setText(String.valueOf(episodeCount));
    }

    public void setEpisodeCount(String episodeCount) {
        episodeCountText.setText(episodeCount);
    }

}
