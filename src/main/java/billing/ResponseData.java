/*
 * Holds an immutable pair: an integer response code and a debug message.
 */
package billing;

public final class ResponseData {
    private final int responseCode;
    private final String debugMessage;

    public ResponseData(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
