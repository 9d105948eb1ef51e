/*
 * Supplies a Hilt-backed fragment base. It wraps the host context in a component context on first
 * need and creates one FragmentComponentManager on first demand. It injects the fragment once when
 * it attaches. The cached wrapper is used by getContext and by the cloned layout inflater. The
 * component built from the manager is what injectOnce casts to ViewFragmentInjector.
 * setupContextWrapper reads the current context, so it gives a useful wrapper only after the
 * fragment is attached.
 */
package app.pelvivo.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built on the first setupContextWrapper call from the context present at that moment; later
     * calls keep this same wrapper.
     */
    public ContextWrapper componentContext;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true,
     * getContext keeps returning the cached wrapper even after the superclass context becomes
     * null.
     */
    public boolean hasHiltContext;

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public BaseHiltFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public BaseHiltFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContextWrapper();
        // Both onAttach overloads call injectOnce, and the injected flag keeps injection to a
        // single run when both run for one attach.
        injectOnce();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Example: after detach with the flag false, super.getContext() is null, so this returns
        // null rather than the stale wrapper.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        setupContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if Fragment was attached to another Context before
        boolean sameActivity = componentContext == null ||
                FragmentComponentManager.findActivity(componentContext) == activity;
        // checkState throws if the cached wrapper belongs to a different activity, because the
        // wrapper and component would still point at the old one.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");

        setupContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through this clone gives inflated views the fragment's component context
        // instead of the plain host context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked locking: only the first caller creates the manager, and the lock stops
        // two threads from each creating one.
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
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        // Passes the superclass factory into DefaultViewModelFactories, which returns the factory
        // actually used.
        return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
    }

    public final void setupContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectOnce() {
        if (!injected) {
            // Set before the inject call, so a repeated or re-entrant call skips it. The casts
            // require the subclass to be ViewFragment and the component to implement
            // ViewFragmentInjector, or a ClassCastException is thrown.
            injected = true;
            ((ViewFragmentInjector) generatedComponent()).inject((ViewFragment) this);
        }
    }

}
