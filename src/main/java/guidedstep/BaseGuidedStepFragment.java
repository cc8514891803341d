package guidedstep;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

/**
 * A leanback guided step whose actions are a title and a description under an id.
 */
public abstract class BaseGuidedStepFragment extends GuidedStepSupportFragment {

    protected void addAction(List<GuidedAction> actions, long id, String title, String description) {
        actions.add(new GuidedAction.Builder(getContext())
                .id(id)
                .title(title)
                .description(description)
                .build());
    }
}
