package app.network;

/**
 * Handed to each HTTP client as it is built; the headers themselves are added by the header
 * interceptors.
 */
public class RequestHeaderProvider {
}
