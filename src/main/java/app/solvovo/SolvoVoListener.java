package app.solvovo;

import com.welmeren.common.data.models.solvovo.SolvoVoToken;

public interface SolvoVoListener {

    void onRegistered(SolvoVoToken solvoVoToken);

    void onLoggedIn(SolvoVoToken solvoVoToken);

    void onPlanPicked(String planSku);

    void onError(Throwable throwable);

    void onLogout();
}
