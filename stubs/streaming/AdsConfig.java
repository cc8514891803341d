// Stand-in for the Streamroot (peer-assisted delivery) configuration, which no registry serves
// here: it gives the default bandwidth meter and keeps the enabled flag.
package streaming;

import android.content.Context;

import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

public class AdsConfig {

    private final Context context;
    private boolean streamrootEnabled;

    public AdsConfig(Context context) {
        this.context = context;
    }

    public BandwidthMeter getBandwidthMeter() {
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }

    public void setStreamrootEnabled(boolean streamrootEnabled) {
        this.streamrootEnabled = streamrootEnabled;
    }
}
