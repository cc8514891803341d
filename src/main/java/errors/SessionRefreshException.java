package errors;

/**
 * The signed-in session was refused and could not be renewed; the user has to sign in again.
 */
public class SessionRefreshException extends RuntimeException {

    public SessionRefreshException(Throwable cause) {
        super(cause);
    }
}
