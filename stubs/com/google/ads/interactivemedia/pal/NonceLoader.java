// Stand-in for Google PAL's nonce loader (the PAL SDK is not served here): each request succeeds
// at once with a nonce manager holding a fixed nonce.
package com.google.ads.interactivemedia.pal;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NonceLoader {

    public NonceLoader(Context context, ConsentSettings consentSettings) {
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        return Tasks.forResult(new NonceManager());
    }

    public void release() {
    }
}
