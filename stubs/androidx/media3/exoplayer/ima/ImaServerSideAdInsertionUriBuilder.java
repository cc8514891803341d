// Stand-in for media3's IMA extension, which no registry serves here: it builds the same kind of
// server-side ad insertion URI, and no ad is ever served for it.
package androidx.media3.exoplayer.ima;

import android.net.Uri;

public final class ImaServerSideAdInsertionUriBuilder {

    private String assetKey;
    private int format;

    public ImaServerSideAdInsertionUriBuilder setAssetKey(String assetKey) {
        this.assetKey = assetKey;
        return this;
    }

    public ImaServerSideAdInsertionUriBuilder setFormat(int format) {
        this.format = format;
        return this;
    }

    public Uri build() {
        return new Uri.Builder()
                .scheme("ssai")
                .authority("dai.google.com")
                .appendQueryParameter("assetKey", assetKey)
                .appendQueryParameter("format", String.valueOf(format))
                .build();
    }
}
