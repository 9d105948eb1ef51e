/*
 * Wires an InjectableActivity to its Hilt component: the host's generated component is cast to
 * CreateActivityInjector and the host to CreateActivity, so any other host type makes the cast
 * throw.
 */
package app.create;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.zalraro.sub_for_sub.ui.create.CreateActivity;

// Injects the activity once, as soon as its context is available.
public class ContextAvailableListener implements OnContextAvailableListener {
    public final InjectableActivity host;

    public ContextAvailableListener(final InjectableActivity host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(final Context context) {
        // The flag lives on the host, so repeated callbacks skip injection.
        if (!host.injected) {
            host.injected = true;
            ((CreateActivityInjector) host.generatedComponent()).inject((CreateActivity) host);
        }
    }
}
