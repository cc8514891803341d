package app.ads.ssai;

import G0.F_2;
import G0.G_2;
import G0.I_2;
import G0.i0_2;

import android.os.Handler;

import g0.H_2;
import g0.v_2;

import java.util.ArrayList;
import java.util.List;

import r0.x1_2;

/*
 * Allows for lazy playback of a media source, including handling listeners/handlers/etc
 * correctly
 */
public class DeferredMediaSource implements I_2 {

    private final v_2 mediaItem;
    private final List<G0.P_2> eventListeners = new ArrayList<>();
    private final List<w0.v_2> drmListeners = new ArrayList<>();
    private Handler handler;
    private final MediaSourceFactory factory;
    private I_2 delegate;

    /**
     * Only stores its inputs. The factory is not called until K, so building the real source waits
     * for preparation.
     */
    DeferredMediaSource(MediaSourceFactory factory, v_2 mediaItem) {
        this.factory = factory;
        this.mediaItem = mediaItem;
    }

    @Override
    public void G(v_2 mediaItem) {
        G_2.c(this, mediaItem);
    }

    @Override
    public void K(c_2 caller, m0.D_2 transferListener, x1_2 playerId) {
        // A new delegate is built on every K. Listeners added earlier are replayed onto it before
        // its own K runs, all with the handler from the latest c0 call. Handlers passed to W are
        // never kept, and this handler is null if c0 never ran.
        delegate = factory.f(mediaItem);
        for (G0.P_2 listener : eventListeners) {
            delegate.c0(handler, listener);
        }
        for (w0.v_2 drmListener : drmListeners) {
            delegate.W(handler, drmListener);
        }
        delegate.K(caller, transferListener, playerId);
    }

    @Override
    public void P() {
        if (delegate != null)
            delegate.P();
    }

    @Override
    public void Q(w0.v_2 drmListener) {
        if (delegate != null)
            delegate.Q(drmListener);
        drmListeners.remove(drmListener);
    }

    @Override
    public boolean S() {
        // Reports true while no delegate exists.
        return delegate == null || delegate.S();
    }

    @Override
    public H_2 U() {
        return delegate != null ? delegate.U() : null;
    }

    @Override
    public void W(Handler handler, w0.v_2 drmListener) {
        drmListeners.add(drmListener);
        if (delegate != null)
            delegate.W(handler, drmListener);
    }

    @Override
    public void a0(c_2 caller) {
        if (delegate != null)
            delegate.a0(caller);
    }

    @Override
    public void c0(Handler handler, G0.P_2 eventListener) {
        if (delegate != null)
            delegate.c0(handler, eventListener);
        eventListeners.add(eventListener);
        this.handler = handler;
    }

    @Override
    public void d0(G0.P_2 eventListener) {
        if (delegate != null)
            delegate.d0(eventListener);
        eventListeners.remove(eventListener);
    }

    @Override
    public void u(c_2 caller) {
        if (delegate != null) {
            delegate.u(caller);
            // Dropping the delegate lets a later K build a fresh one. The listener lists survive u
            // and are replayed then.
            delegate = null;
        }
    }

    @Override
    public F_2 B(b_2 id, L0.b_2 allocator, long startPositionUs) {
        // Without a delegate, answers with a period from a new i0_2 instead of failing.
        if (delegate != null)
            return delegate.B(id, allocator, startPositionUs);
        else
            return (new i0_2(1000000L)).B(new b_2(0), null, 0L);
    }

    @Override
    public void x(F_2 period) {
        if (delegate != null)
            delegate.x(period);
    }

    @Override
    public void z(c_2 caller) {
        if (delegate != null)
            delegate.z(caller);
    }

    @Override
    public v_2 A() {
        if (delegate != null)
            return delegate.A();
        else
            return mediaItem;
    }
}
