/*
 * Contract with two checks on a WorkSpec and a method that returns a Flow2.
 */
package app.work;

import flow.Flow2;
import workmodel.WorkSpec;

public interface WorkRequestFilter {
    boolean isEligible(WorkSpec workSpec);
    boolean isBlocked(WorkSpec workSpec);
    Flow2 createWorker(androidx.work.e_2 requestBuilder);
}
