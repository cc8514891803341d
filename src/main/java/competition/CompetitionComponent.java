package competition;

import com.welmeren.presentation.details.competition.CompetitionActivity;
import com.welmeren.presentation.details.competition.CompetitionSubmissionActivity;

/**
 * Injects the competition screens; it also makes their view model.
 */
public interface CompetitionComponent {

    void inject(CompetitionActivity activity);

    void inject(CompetitionSubmissionActivity activity);
}
