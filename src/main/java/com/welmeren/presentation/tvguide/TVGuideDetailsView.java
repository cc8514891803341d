/*
 * Vertical view of three text lines for one EPG event, built in code in the constructor. bind
 * overwrites all three lines on every call, so the same view can be reused as the focused
 * programme changes.
 */
package com.welmeren.presentation.tvguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.epg.schedule.EpgEvent;
import app.helpers.AppUtils;
import app.helpers.StringResources;

/**
 * The details of the programme focused in the TV guide: its title, its time and its description.
 */
public class TVGuideDetailsView extends LinearLayout {

    private final TextView titleView;
    private final TextView timeView;
    private final TextView descriptionView;

    public TVGuideDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        timeView = new TextView(context);
        descriptionView = new TextView(context);
        addView(titleView);
        addView(timeView);
        addView(descriptionView);
    }

    public void bind(EpgEvent event, StringResources strings) {
        titleView.setText(event.getTitle());
        // The time line needs both a start and an end; if either is null, it is blanked rather
        // than left over from the previous event.
        timeView.setText(event.getStart() != null && event.getEnd() != null
                ? AppUtils.formatTimeRange(event.getStart(), event.getEnd()) : "");
        // The description is rendered as HTML through AppUtils.fromHtml, and a null description
        // clears the line.
        descriptionView.setText(event.getDescription() != null ? AppUtils.fromHtml(event.getDescription()) : "");
    }
}
