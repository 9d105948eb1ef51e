/*
 * Casts the component given to inject to PelviVoInjector and this to PelviVoFragment, so any other
 * subclass fails with ClassCastException on injection.
 */
package ui.pelvivo;

import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoFragment;

/**
 * Hilt base of PelviVoFragment: on attach, its fragment component (a PelviVoInjector) fills the
 * fragment's injected fields, and its view models come from Hilt's factory.
 */
public abstract class BaseHiltFragment extends app.base.HiltFragment {
    @Override
    protected void inject(Object component) {
        ((PelviVoInjector) component).inject((PelviVoFragment) this);
    }
}
