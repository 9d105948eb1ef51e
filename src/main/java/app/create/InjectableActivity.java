package app.create;

import androidx.lifecycle.p0_2;

import app.base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements kb.b_2 {
    /**
     * The field must be volatile for double-checked locking, so another thread never sees a partly
     * built manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock;
    /**
     * This is read and set only by ContextAvailableListener to limit injection to once per
     * instance.
     */
    public boolean injected;

    public InjectableActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // The listener is registered in the constructor, so every instance gets exactly one.
        this.G(new ContextAvailableListener(this));
    }

    // Creates the component manager lazily with double-checked locking.
    @Override
    public final Object m() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        // The second check under the lock ensures only one manager is created when several threads
        // race.
        return this.componentManager.m();
    }

    @Override
    public p0_2.b_2 x() {
        return hb.a_2.a(this, super.x());
    }
}
