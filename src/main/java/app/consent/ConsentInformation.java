/*
 * Holds consent state fixed when Builder.build runs: canRequestAds is computed once at build time,
 * and getStatus returns the debugGeography value copied from the builder.
 */
package app.consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzcl;
import com.google.android.gms.internal.consent_sdk.zzct;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
  private final int debugEnabled;
  private final boolean canRequestAds;

  ConsentInformation(boolean canRequestAds, Builder builder) {
    this.canRequestAds = canRequestAds;
    this.debugEnabled = Builder.getDebugGeography(builder);
  }

  public int getStatus() {
    return debugEnabled;
  }

  public boolean canRequestAds() {
    return canRequestAds;
  }

  public static class Builder {
    private final Context context;
    private final List testDeviceHashes = new ArrayList();
    private int debugGeography = 0;
    private boolean forceTestAds;

    public Builder(Context context) {
      // Keeps the application context rather than the one passed in, so the builder holds no
      // Activity.
      this.context = context.getApplicationContext();
    }

    static int getDebugGeography(Builder builder) {
      return builder.debugGeography;
    }

    public ConsentInformation build() {
      // Ads may be requested when zzct.zza(true) is true, when the hash from zzcl.zza(context) is
      // in testDeviceHashes, or when forceTestAds is set; the || stops at the first true, so later
      // checks may not run.
      boolean canRequestAds = zzct.zza(true) || testDeviceHashes.contains(zzcl.zza(context)) || forceTestAds;
      return new ConsentInformation(canRequestAds, this);
    }
  }
}
