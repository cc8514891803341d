package app.auth2;

import app.di2.ActivityComponent;
import app.subscription.plans.PlanViewModel;

/**
 * The auth flow's component: the view models its screens share get their sources from it.
 */
public interface AuthComponent extends ActivityComponent {

    void inject(AuthFlowViewModel viewModel);

    void inject(PlanViewModel viewModel);
}
