package app.errors;

/**
 * The service is not offered in the region the app is used from.
 */
public class RegionException extends RuntimeException {

    public RegionException(String message) {
        super(message);
    }
}
