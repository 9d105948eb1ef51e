/*
 * Gives a dialog fragment Hilt injection and a component-aware context. On attach it builds one
 * context wrapper around the host context and injects once, through the component that
 * generatedComponent() creates lazily via a FragmentComponentManager. getContext() and the layout
 * inflater hand out contexts tied to this fragment, and view models are created through Hilt's
 * fragment factory. The wrapper, hasParentContext and injected are each set once per instance and
 * never cleared, so a detached and reattached fragment keeps them.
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
 * Only a PremiumPackDialog can extend this class. inject() casts this to it and casts generatedComponent()'s result
 * to PremiumPackDialogInjector.
 */
public abstract class HiltPremiumPackDialogBase extends BaseDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a thread that sees it non-null outside the lock also sees the fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards inject(); once true it stays true for the life of the instance.
     */
    public boolean injected = false;

    public ContextWrapper contextWrapper;
    public boolean hasParentContext;

    @Override
    public Context getContext() {
        // Returns null when super has no context, unless hasParentContext was set when the wrapper
        // was built. In that case the kept wrapper is returned.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * The first call fixes both the wrapper and hasParentContext from the context super has at
     * that moment; later calls change nothing.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((PremiumPackDialogInjector) generatedComponent()).inject((PremiumPackDialog) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compared before ensureContextWrapper, which never replaces an existing wrapper.
        // Reattaching to a different activity makes this false.
        boolean sameActivity = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // Unlike the Activity overload, this one does not compare activities before reusing the
        // wrapper.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater itself, not contextWrapper, so each call gets a new wrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two managers.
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
        // Super's default factory is passed in alongside this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
