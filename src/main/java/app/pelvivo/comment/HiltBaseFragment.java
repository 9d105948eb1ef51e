package app.pelvivo.comment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.p0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Wraps the fragment's context for Hilt and injects the fragment once it is attached.
 */
public abstract class HiltBaseFragment extends androidx.fragment.app.p_2 implements kb.b_2 {
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public boolean isContextInjected;

    @Override
    public Context A() {
        // Before attach, and without an injected context, there is nothing to wrap.
        if (super.A() == null && !this.isContextInjected) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void V(Activity activity) {
        U = true;
        ContextWrapper wrapper = this.contextWrapper;
        // The wrapper is built only once. A second attach to a different activity would leave it
        // on the old one, so this check fails fast.
        d9.a_2.d(wrapper == null || dagger.hilt.android.internal.managers.f_2.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void W(Context context) {
        super.W(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater d0(Bundle bundle) {
        LayoutInflater inflater = super.d0(bundle);
        // Inflated views get a context that resolves back to this fragment.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object m() {
        // Double-checked locking. componentManager is volatile, so other threads see a fully built
        // manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return this.componentManager.m();
    }

    @Override
    public p0_2.b_2 x() {
        return hb.a_2.b(this, super.x());
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.A();
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
            this.isContextInjected = fb.a_2.a(super.A());
        }
    }

    /**
     * Both attach paths call this. The cast requires every subclass to be a CommentFragment.
     */
    public void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before inject, so a second attach never injects again.
            this.injected = true;
            ((FragmentInjector) m()).inject((CommentFragment) this);
        }
    }
}
