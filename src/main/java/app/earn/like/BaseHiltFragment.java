package app.earn.like;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.p0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Base fragment that wraps its context for Hilt and injects itself once it is attached.
 */
public abstract class BaseHiltFragment extends androidx.fragment.app.p_2 implements kb.b_2 {

    public ContextWrapper componentContext;

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected;

    public boolean injectionDone = false;

    /** Wraps the default view model factory. */
    @Override
    public p0_2.b_2 x() {
        return hb.a_2.b(
                this, super.x());
    }

    @Override
    public Context A() {
        // Before attach super.A() is null, and null is returned unless injected is already set.
        if (super.A() != null || injected) {
            ensureComponentContext();
            return componentContext;
        }
        return null;
    }

    @Override
    public void V(Activity activity) {
        U = true;
        ContextWrapper contextWrapper = componentContext;
        // A wrapper built for one activity must not be reused for another, so reattaching to a
        // different activity fails here.
        d9.a_2.d(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        // V and W both call inject; injectionDone turns the second call into a no-op.
        inject();
    }

    @Override
    public void W(Context context) {
        super.W(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater d0(Bundle savedInstanceState) {
        LayoutInflater cloned = super.d0(savedInstanceState);
        // Cloning the inflater in a wrapper gives views inflated here this fragment's component.
        return cloned.cloneInContext(
                new ViewComponentManager.FragmentContextWrapper(cloned, this));
    }

    @Override
    public final Object m() {
        // Double-checked locking; componentManager is volatile so other threads see a fully built
        // instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.m();
    }

    public final void ensureComponentContext() {
        // Built only once, so later attaches reuse the first wrapper.
        if (componentContext == null) {
            componentContext = new ViewComponentManager.FragmentContextWrapper(super.A(), this);
            injected = fb.a_2.a(super.A());
        }
    }

    public void inject() {
        if (!injectionDone) {
            // Set before injecting, so a nested call cannot inject twice. The cast means a
            // subclass other than PelviVoFragment2 fails with ClassCastException.
            injectionDone = true;
            ((FragmentInjector) m()).inject((PelviVoFragment2) this);
        }
    }
}
