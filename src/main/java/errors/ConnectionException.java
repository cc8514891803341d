package errors;

/**
 * The server could not be reached: no network, the host unknown or the connection refused.
 */
public class ConnectionException extends RuntimeException {

    public ConnectionException(Throwable cause) {
        super(cause);
    }
}
