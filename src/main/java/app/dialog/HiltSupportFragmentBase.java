package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * A dialog fragment base class with Hilt injection support.
 */
public abstract class HiltSupportFragmentBase extends androidx.fragment.app.m_2 implements kb.b_2 {

    /**
     * Volatile so the unlocked read in m() sees a manager only after it is fully built under
     * componentLock.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    /**
     * layoutId goes straight to the superclass constructor, and this class never reads it.
     */
    public HiltSupportFragmentBase(int layoutId) {
        super(layoutId);
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            hasParentContext = fb.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // Only a PremiumFragment passes this: this is cast to it, and m()'s result to
        // SelectCallback. The flag is set first, which keeps the call to one run.
        if (!injected) {
            injected = true;
            ((SelectCallback) m()).onSelect((PremiumFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes because no wrapper exists yet. A fragment reattached to another
        // activity fails, because the old wrapper is kept.
        boolean sameActivity = contextWrapper == null || dagger.hilt.android.internal.managers.f_2.b(contextWrapper) == activity;
        d9.a_2.d(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object m() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.m();
    }

    @Override
    public androidx.lifecycle.p0_2.b_2 getDefaultViewModelProviderFactory() {
        return hb.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }
}
