// Temporary stand-in for app.auth2.AuthFlowViewModel, which issue 6 (sign-in) writes: only the step
// the player asks for. Delete stubs/app/auth and stubs/app/auth2 when merging with issue 6.
package app.auth2;

public class AuthFlowViewModel {

    public enum Step {
        PARENTAL_CONTROL_PIN_ENTRY
    }
}
