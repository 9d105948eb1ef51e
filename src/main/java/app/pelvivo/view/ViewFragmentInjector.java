/*
 * Declares the injection method that BaseHiltFragment calls on its component.
 */
package app.pelvivo.view;

import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment;

public interface ViewFragmentInjector {
    void inject(ViewFragment fragment);
}
