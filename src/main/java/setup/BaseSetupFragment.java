/*
 * Builds the setup view, wires its one button, and listens on the local broadcast bus for sync
 * status while the view exists. Subclasses supply the input id and the steps that start the sync,
 * show an error and finish the setup. The press handler and the receiver call those steps. The
 * setters write into the inflated view, so they need onCreateView to have run first.
 */
package setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welmeren.R;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;

/**
 * The TV input's setup screen: a title, a description and one action. The first press of the
 * action starts the sync; the sync's broadcasts then report an error or finish the setup, and a
 * press after either finishes it.
 */
public abstract class BaseSetupFragment extends Fragment {

    private View root;
    /**
     * This belongs to the fragment, not the view, so a recreated view does not start the sync a
     * second time.
     */
    private boolean started;
    /**
     * This stays false unless setCancellable(true) is called; until then, presses after the sync
     * starts do nothing.
     */
    private boolean cancellable;

    public abstract String getInputId();

    public abstract void showError(int errorCode);

    public abstract void finishSetup();

    public abstract void startSync();

    private final BroadcastReceiver syncStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other status, or none, is ignored. A missing error reason reaches showError as
            // 0.
            String status = intent.getStringExtra("sync_status");
            if ("sync_error".equals(status)) {
                showError(intent.getIntExtra(LiveEpgSyncWorker.EXTRA_ERROR_REASON, 0));
            } else if ("sync_finished".equals(status)) {
                finishSetup();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_setup, container, false);
        root.findViewById(R.id.setup_action).setOnClickListener(v -> {
            // The first press starts the sync. Later presses finish the setup only when the screen
            // is cancellable.
            if (!started) {
                started = true;
                startSync();
            } else if (cancellable) {
                finishSetup();
            }
        });
        // The receiver is registered here and removed in onDestroyView, so status broadcasts reach
        // the fragment only while its view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(syncStatus,
                new IntentFilter(LiveEpgSyncWorker.ACTION_SYNC_STATUS_CHANGED));
        return root;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncStatus);
        super.onDestroyView();
    }

    public void setTitle(String title) {
        ((TextView) root.findViewById(R.id.setup_title)).setText(title);
    }

    public void setDescription(String description) {
        ((TextView) root.findViewById(R.id.setup_description)).setText(description);
    }

    public void setActionText(String text) {
        ((Button) root.findViewById(R.id.setup_action)).setText(text);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        root.setBackground(drawable);
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }
}
