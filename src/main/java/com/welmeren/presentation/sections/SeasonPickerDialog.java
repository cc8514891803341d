/*
 * Dialog holding a single-choice list of season titles with the given index checked in advance. A
 * tap reports the row's position and the dialog itself. The dialog does not dismiss itself, so the
 * listener has to close it.
 */
package com.welmeren.presentation.sections;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The season picker of the phone series screen: the season titles, the current one checked.
 */
public class SeasonPickerDialog extends Dialog {

    public interface Listener {
        void onSeasonSelected(int position, Dialog dialog);
    }

    public SeasonPickerDialog(Context context, List<String> seasons, int selected, Listener listener) {
        super(context);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, seasons));
        // selected indexes the seasons list, so 0 checks the first title.
        list.setItemChecked(selected, true);
        list.setOnItemClickListener((parent, view, position, id) -> listener.onSeasonSelected(position, this));
        setContentView(list);
    }
}
