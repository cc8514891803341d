/*
 * A guided step screen that offers two actions, migrate or log in, using text from a
 * UserMigration, and reports the choice to the hosting activity. Create it with newInstance, so
 * that both the migration model and the success model are in the arguments. The host context must
 * implement MigrationActionListener, because onAttach casts it. After a migration, calling
 * showMigrationSuccess removes the login action and replaces the title, description and migrate
 * button text with the UserMigrationSuccess text.
 */
package com.welmeren.presentation.startup;

import com.welmeren.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;

import java.util.List;

import guidedstep.BaseGuidedStepFragment;

public class UserMigrationFragment extends BaseGuidedStepFragment {

    /**
     * The activity implements this. The fragment calls back on it from onGuidedActionClicked
     * according to the action id.
     */
    public interface MigrationActionListener {
        void onMigrationClicked();
        void onLoginClicked();
    }

    private MigrationActionListener listener;

    /**
     * Android 13 (TIRAMISU) and later use the typed overload; older versions need the cast.
     * getArguments() is dereferenced here, so the fragment must have been made by newInstance.
     */
    private UserMigration getMigration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getArguments().getSerializable(
                    "MIGRATION_KEY", UserMigration.class);
        } else {
            return (UserMigration) getArguments().getSerializable(
                    "MIGRATION_KEY");
        }
    }

    private UserMigrationSuccess getMigrationSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getArguments().getSerializable(
                    "MIGRATION_SUCCESS_KEY", UserMigrationSuccess.class);
        } else {
            return (UserMigrationSuccess) getArguments().getSerializable(
                    "MIGRATION_SUCCESS_KEY");
        }
    }

    /**
     * Either model may be null in the bundle. A null UserMigration, however, fails as soon as
     * onCreateActions or onCreateGuidance reads it.
     */
    public static UserMigrationFragment newInstance(
            UserMigration userMigration, UserMigrationSuccess userMigrationSuccess) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MIGRATION_KEY", userMigration);
        bundle.putSerializable("MIGRATION_SUCCESS_KEY", userMigrationSuccess);
        UserMigrationFragment fragment = new UserMigrationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Id 1 is login and id 0 is migrate; these ids are matched again in onGuidedActionClicked and
     * showMigrationSuccess. Login is added first, so it sits at position 0 and migrate at position
     * 1.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        UserMigration userMigration = getMigration();

        addAction(
                actions, 1, userMigration.getMigrationLoginButtonText(),
                userMigration.getMigrationLoginButtonTextDescription());
        addAction(
                actions, 0, userMigration.getMigrationButtonText(),
                userMigration.getMigrationButtonTextDescription());
    }

    @Override
    public View onCreateBackgroundView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background is an empty ImageView with no image, sized by its parent.
        ImageView logo = new ImageView(getContext());
        return logo;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        UserMigration userMigration = getMigration();
        return new GuidanceStylist.Guidance(
                userMigration.getTitle(), userMigration.getMigrationDescription(), null,
                ContextCompat.getDrawable(getActivity(), R.drawable.setup_background));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The long id is cast to int for the switch. Ids other than 0 and 1 do nothing.
        int actionId = (int) action.getId();

        switch (actionId) {
            case 0:
                listener.onMigrationClicked();
                break;
            case 1:
                listener.onLoginClicked();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement
        // MigrationActionListener.
        listener = (MigrationActionListener) context;
    }

    public void showMigrationSuccess() {
        GuidedAction loginAction = null;
        GuidedAction migrateAction = null;
        // The actions are found by id rather than by position, so this works whatever order they
        // are in.
        for (GuidedAction action : getActions()) {
            if (action.getId() == 1L) {
                loginAction = action;
            } else if (action.getId() == 0L) {
                migrateAction = action;
            }
        }

        if (loginAction != null) {
            getActions().remove(loginAction);
        }
        // Sets the changed list again so that the displayed list drops the removed login action.
        setActions(getActions());

        UserMigrationSuccess userMigrationSuccess = getMigrationSuccess();
        getGuidanceStylist().getTitleView().setText(userMigrationSuccess.getTitle());
        getGuidanceStylist().getDescriptionView().setText(userMigrationSuccess.getDescription());

        if (migrateAction != null) {
            migrateAction.setTitle(userMigrationSuccess.getButtonText());
            migrateAction.setDescription(userMigrationSuccess.getSubTitle());
            // This argument is a position, not an id. The list was [login, migrate], so once login
            // is removed, migrate moves to position 0, and that row is refreshed to show its new
            // title and description.
            notifyActionChanged(0);
        }
    }
}
