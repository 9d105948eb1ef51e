/*
 * Hooks an androidx DialogFragment built from a given layout into Hilt. onAttach wraps the host
 * context, guards against re-attachment to another activity and triggers one injection through a
 * lazily built component manager. Context, inflater and view-model factory requests are all
 * answered through Hilt's wrappers tied to that same component.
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
 * A dialog fragment base class with Hilt injection support.
 */
public abstract class HiltSupportFragmentBase extends androidx.fragment.app.DialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked read in generatedComponent() sees a manager only after it is fully built under
     * componentLock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    /**
     * The layout id goes straight to DialogFragment, which inflates it as the fragment's view.
     */
    public HiltSupportFragmentBase(int layoutId) {
        super(layoutId);
    }

    @Override
    public Context getContext() {
        // Returns null only if the fragment has no context and the flag from ensureContextWrapper
        // is false. A set flag keeps the wrapper returned after the real context is gone.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        // The first call creates the wrapper and reads the fix flag; every later call leaves both
        // unchanged.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Only a PremiumFragment passes this: this is cast to it, and generatedComponent()'s result to
        // PremiumFragmentInjector. The flag is set first, which keeps the call to one run.
        if (!injected) {
            injected = true;
            ((PremiumFragmentInjector) generatedComponent()).inject((PremiumFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach(context) may also invoke the onAttach(Activity) override above; the
        // injected flag turns the second injection into a no-op.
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
        // Hilt's factory wraps the default one, so view models marked for Hilt injection get their
        // dependencies while others still use the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
