/*
 * Gives a Fragment a Hilt-wrapped context and runs field injection once, on attach.
 * initializeComponentContext builds the ContextWrapper from the host context after super.onAttach
 * has set it, then injectIfNecessary casts the lazily created component to FragmentInjector.
 * getContext and onGetLayoutInflater hand out that wrapper, so inflated views see it too.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * FreeCoinFragment的Hilt注入基类
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    
    // 1. Hilt组件管理器
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards only the creation of componentManager; reads outside the lock rely on the field being
     * volatile.
     */
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    /**
     * Set before inject runs, so an inject that throws is not retried on a later attach.
     */
    public boolean injected = false;
    public boolean disableGetContext;

    @Override
    public Context getContext() {
        // disableGetContext is false until the wrapper is first built, so before any attach this
        // returns null; once that flag is true, the kept wrapper is returned even after super's
        // context is gone.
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
        // A wrapper kept from an earlier attach must belong to the same Activity, otherwise
        // checkState throws.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both overloads call injectIfNecessary; the injected flag turns any repeat within one
        // attach into a no-op.
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // 2. 双重检查加锁，懒加载创建组件管理器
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
    
    // 3. 初始化组件上下文
    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context parentContext = super.getContext();
            // This wrapper is created once and reused across attaches, which is why onAttach checks the
            // activity.
            componentContext = FragmentComponentManager.createContextWrapper(
                    parentContext, this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    
    // 4. 获取ViewModel工厂
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
    
    // 5. 注入方法（子类可以重写）
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentInjector)generatedComponent()).inject((FreeCoinFragment)this);
        }
    }
}
