/*
 * Adds Hilt's fragment injection to a dialog fragment. Attaching builds a single context wrapper
 * and triggers a one-time inject(), which reaches the fragment component through
 * generatedComponent(). That method creates its FragmentComponentManager on first use under
 * componentLock. After that, getContext() returns the stored wrapper, inflaters get contexts
 * wrapped for this fragment, and default view models come from Hilt's fragment factory.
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
 * Only a SpecialOfferDialog can extend this class. inject() casts this to it and casts generatedComponent()'s
 * result to FragmentInjector.
 */
public abstract class HiltSpecialOfferDialogBase extends BaseDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Read without the lock first; volatile makes a manager built by another thread visible in
     * full.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    @Override
    public Context getContext() {
        // With no host context and hasParentContext false, null is returned. If the flag was set
        // when the wrapper was built, the wrapper is returned even after detach.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        // hasParentContext is computed only here, from the context present when the wrapper is
        // created, and is never updated afterwards.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Set before the call, so injection runs once per instance even if both onAttach overloads
        // call it.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((SpecialOfferDialog) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // True on the first attach. On a later attach it is true only if the kept wrapper resolves
        // to the same activity; otherwise checkState throws with the message below.
        boolean sameActivity = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // No activity comparison here; a wrapper that already exists is kept as it is.
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater anew instead of reusing contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Both null checks are needed: the outer one skips locking once the manager exists,
            // and the inner one stops a second manager when two threads race.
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
