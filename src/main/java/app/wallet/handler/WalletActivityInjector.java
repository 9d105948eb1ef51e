/*
 * Single-method contract whose implementation fills a WalletActivity's injected fields.
 */
package app.wallet.handler;

import com.zalraro.sub_for_sub.ui.wallet.WalletActivity;

/**
 * Injects a WalletActivity; implemented by the activity component.
 */
public interface WalletActivityInjector {
    void inject(WalletActivity activity);
}
