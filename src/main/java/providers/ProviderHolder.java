package providers;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.Set;
import java.util.TreeSet;

/**
 * The video formats this device can decode, sent with tokenized stream requests so the server can
 * pick renditions the device plays.
 */
public class ProviderHolder {

    private static ProviderHolder instance;

    private final Set<String> set = new TreeSet<>();

    private ProviderHolder() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.startsWith("video/")) set.add(type);
            }
        }
    }

    public static synchronized ProviderHolder get(Context context) {
        if (instance == null) {
            instance = new ProviderHolder();
        }
        return instance;
    }

    public Set<String> getSet() {
        return set;
    }
}
