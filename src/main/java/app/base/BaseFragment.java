package app.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the player screens: the player is built when the screen starts and released when it
 * stops.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    public void onStop() {
        releasePlayer();
        super.onStop();
    }

    protected void initializePlayer() {
    }

    protected void releasePlayer() {
    }
}
