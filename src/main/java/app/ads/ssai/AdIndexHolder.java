package app.ads.ssai;

/**
 * Holds the index of the ad period the player is in, for the SSAI sources that map periods to ads.
 */
public interface AdIndexHolder {

    int getAdIndex();

    void setAdIndex(int adIndex);
}
