/*
 * Single-method contract whose implementation fills a FragmentCoin's injected fields.
 */
package base;

import com.zalraro.sub_for_sub.ui.coin.FragmentCoin;

/**
 * BaseFragment casts its fragment component to this type to fill a FragmentCoin's fields.
 */
public interface FragmentCoinInjector {
    void inject(FragmentCoin fragment);
}
