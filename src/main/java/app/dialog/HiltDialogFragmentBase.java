package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Only a PickerDialogFragment can extend this class. inject() casts this to it and needs m() to
 * return a ResultCallback.
 */
public abstract class HiltDialogFragmentBase extends BaseDialogFragment implements kb.b_2 {

    /**
     * Volatile pairs with the double-checked lock in m(), so one manager is created per fragment.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        // The wrapper is built once and kept, so later attaches reuse it rather than wrapping the
        // new context.
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            hasParentContext = fb.a_2.a(super.getContext());
        }
    }

    public void inject() {
        // Set before the call, so a second onAttach, or a retry after a throw, skips injection.
        if (!injected) {
            injected = true;
            ((ResultCallback) m()).onResult((PickerDialogFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // A fresh wrapper goes around the inflater on every call instead of the cached
        // contextWrapper, so inflated views get a context tied to this fragment.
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
