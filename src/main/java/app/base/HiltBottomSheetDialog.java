/*
 * Reproduces Hilt's fragment wiring by hand for a bottom-sheet dialog. On attach it first builds a
 * context wrapper tied to the fragment component, then injects once through the subclass's inject.
 * getContext and the layout inflater hand out that wrapper, so views inflated here can reach the
 * fragment's component. The manager behind the component is created lazily under a lock, and the
 * view-model factory is wrapped so Hilt view models resolve.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * A Hilt bottom-sheet dialog base, as HiltFragment is a fragment base: on attach,
 * the fragment component (app.di2.FragmentComponentImpl) fills the dialog's injected fields through
 * the dialog's injector, and its view models come from Hilt's factory.
 */
public abstract class HiltBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to every thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Built on the first attach and kept afterwards; reattaching to another activity fails the
     * check in onAttach.
     */
    public ContextWrapper componentContext;
    public boolean injected = false;
    /**
     * Read from Hilt's flag when the wrapper is built; decides whether getContext keeps returning
     * the wrapper after the host is gone.
     */
    public boolean disableGetContext;

    @Override
    public Context getContext() {
        // Returns null when there is no host context, which is always the case before the first
        // attach, unless the flag disables the fix and the existing wrapper is returned instead.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Throws if the existing wrapper belongs to a different activity than the one now
        // attaching, since the component is tied to the first activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public void onAttach(Context context) {
        // The super call can also run the Activity overload, so both paths may execute for one
        // attach; the guards below make the repeat harmless.
        super.onAttach(context);
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context that carries this dialog, so they can look up the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: once the manager exists, the unlocked read skips the lock
        // entirely.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        // Built once; later calls leave both the wrapper and the flag unchanged.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the host context at the same moment, so both fields are always set
            // together.
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models with Hilt-injected constructors resolve for
        // this dialog.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNecessary() {
        // Makes a repeated attach a no-op, so injection happens at most once per instance.
        if (!injected) {
            injected = true;
            inject(generatedComponent());
        }
    }

    /** Casts the fragment component to this fragment's injector and injects this fragment. */
    protected abstract void inject(Object component);
}
