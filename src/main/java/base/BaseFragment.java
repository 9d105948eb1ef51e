/*
 * Supplies HiltFragment's inject hook by casting the component to FragmentCoinInjector and this to
 * FragmentCoin. Any other subclass fails with ClassCastException.
 */
package base;

import com.zalraro.sub_for_sub.ui.coin.FragmentCoin;

/**
 * Hilt base of FragmentCoin: on attach, its fragment component (a FragmentCoinInjector) fills the
 * fragment's fields, and its view models come from Hilt's factory.
 */
public abstract class BaseFragment extends app.base.HiltFragment {
    @Override
    protected void inject(Object component) {
        ((FragmentCoinInjector) component).inject((FragmentCoin) this);
    }
}
