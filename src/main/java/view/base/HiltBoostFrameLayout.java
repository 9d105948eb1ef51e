/*
 * Base class for BoostView that has Hilt inject it once during construction. Each constructor
 * calls inject() after the FrameLayout constructor. The component manager is created on first need
 * by either inject() or generatedComponent().
 */
package view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalraro.sub_for_sub.view.BoostView;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBoostFrameLayout extends FrameLayout implements GeneratedComponentManager<Object> {
    public ViewComponentManager componentManager;
    public boolean injected;

    public HiltBoostFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inject();
    }

    public HiltBoostFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inject();
    }

    /**
     * Only a BoostView subclass survives the cast below, and the component must implement
     * BoostViewInjector.
     */
    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeat call is a no-op.
            this.injected = true;
            if (this.componentManager == null) {
                this.componentManager = new ViewComponentManager(this, false);
            }
            ((BoostViewInjector) this.componentManager.generatedComponent()).inject((BoostView) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            this.componentManager = new ViewComponentManager(this, false);
        }
        return this.componentManager.generatedComponent();
    }
}
