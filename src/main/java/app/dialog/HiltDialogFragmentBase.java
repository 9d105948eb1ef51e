/*
 * Gives a BaseDialogFragment Hilt field injection. Attaching wraps the host context once, checks
 * the fragment is not re-attached to another activity, and injects the subclass once through a
 * component manager built on first use. Context, layout inflater and default view-model factory
 * lookups all go through Hilt's wrappers, so everything created for the fragment shares that one
 * component. generatedComponent() is reached from onAttach through inject().
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Only a PickerDialogFragment can extend this class. inject() casts this to it and needs generatedComponent() to
 * return a PickerDialogFragmentInjector.
 */
public abstract class HiltDialogFragmentBase extends BaseDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile pairs with the double-checked lock in generatedComponent(), so one manager is created per fragment.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    /**
     * Returns null only when the platform context is gone and the flag read in
     * ensureContextWrapper is false. Otherwise it returns the single wrapper, even after the
     * fragment's own context has become null.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Builds the wrapper at most once, so later attaches reuse it; the fix flag is read only at
     * that first build.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the call, so the two onAttach overloads, which may both run
            // during one attach, inject only once.
            injected = true;
            ((PickerDialogFragmentInjector) generatedComponent()).inject((PickerDialogFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach must reuse the existing wrapper's activity; otherwise checkState fails,
        // since a retained fragment would keep a stale context.
        boolean sameActivity = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
