package app.pelvivo.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.p0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Builds its component lazily, wraps the host context once, and injects only on the first attach.
 */
public abstract class BaseHiltFragment extends androidx.fragment.app.p_2 implements kb.b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextChecked;
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object lock = new Object();
    public boolean injectionDone = false;

    @Override
    public Context A() {
        // Before the fragment has a host context and before the check in initContextWrapper has
        // run, this returns null instead of building the wrapper.
        if (super.A() == null && !contextChecked) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public void V(Activity activity) {
        U = true;
        ContextWrapper wrapper = contextWrapper;
        // An existing wrapper must resolve to the same activity. A re-attach to another activity
        // fails this check.
        d9.a_2.d(wrapper == null || dagger.hilt.android.internal.managers.f_2.b(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void W(Context context) {
        super.W(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater d0(Bundle bundle) {
        LayoutInflater layoutInflater = super.d0(bundle);
        // The inflater is cloned so that inflated views get the fragment-aware context.
        return layoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object m() {
        // The field is volatile so the unlocked read sees a fully built manager. The lock lets
        // only one be created.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.m();
    }

    @Override
    public p0_2.b_2 x() {
        return hb.a_2.b(this, super.x());
    }

    public final void initContextWrapper() {
        // Built once, so later attaches keep the first context.
        if (contextWrapper == null) {
            Context base = super.A();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(base, this);
            contextChecked = fb.a_2.a(super.A());
        }
    }

    public void inject() {
        if (!injectionDone) {
            // Set before injecting so repeated attach callbacks inject only once. The cast
            // requires this to be a SubscribeFragment.
            injectionDone = true;
            FragmentInjector injector = (FragmentInjector) m();
            injector.injectFragment((SubscribeFragment) this);
        }
    }
}
