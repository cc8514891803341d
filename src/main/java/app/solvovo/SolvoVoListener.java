/*
 * Receives the fragment's web results: registration, login, plan choice, errors and logout, all
 * from JsBridge.
 */
package app.solvovo;

import com.welmeren.common.data.models.api.models.MmUser;

public interface SolvoVoListener {

    void onRegistered(MmUser solvoVoToken);

    void onLoggedIn(MmUser solvoVoToken);

    void onPlanPicked(String planSku);

    void onError(Throwable throwable);

    void onLogout();
}
