package app.image;

import android.content.Context;

import java.security.MessageDigest;

import q2.m_2;
import t2.v_2;

/**
 * Singleton that returns the given resource unchanged. It writes nothing to the digest.
 */
public final class IdentityTransformation implements m_2 {
    private static final m_2 EMPTY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) EMPTY;
    }

    @Override
    public void a(MessageDigest messageDigest) {
    }

    @Override
    public v_2 b(Context context, v_2 resource, int i, int i2) {
        return resource;
    }
}
