package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Only a NumberPickerDialog can extend this class, because inject() casts this to that type.
 */
public abstract class HiltFragmentBase extends BaseDialogFragment implements kb.b_2 {

    /**
     * Volatile so the unlocked null check in m() never sees a half-built manager.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    @Override
    public Context getContext() {
        // Once a wrapper exists and hasParentContext is true, that kept wrapper is returned even
        // after super's context is gone.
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
        // The flag is set before the call, so it runs once even if both onAttach overloads fire or
        // the call throws.
        if (!injected) {
            injected = true;
            ((PickerCallback) m()).onDismissed((NumberPickerDialog) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must run before ensureContextWrapper, which never replaces a kept wrapper. It is true on
        // first attach, when no wrapper exists yet.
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
