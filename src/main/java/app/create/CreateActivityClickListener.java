/*
 * Routes clicks on the create screen to CreateActivity: going back, showing one of five info
 * texts, buying the premium pack, and creating a campaign. When user is null, the purchase and
 * campaign actions store a PurchaseType in pendingAction and start sign-in instead. The kind fixed
 * at construction picks the branch.
 */
package app.create;

import android.view.View;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.BillingProfile;
import com.zalraro.sub_for_sub.data.model.User;
import com.zalraro.sub_for_sub.ui.create.CreateActivity;

import app.binding.CreateBinding;
import purchase.PurchaseType;

// Handles the clicks of the create screen, the handler is selected by kind.
public final class CreateActivityClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; values outside 0 to 7 fall to the default, which only starts
     * sign-in.
     */
    public final int kind;
    public final CreateActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onBackPressed();
                break;
            case 1:
                if (this.activity.user != null) {
                    this.activity.purchasePremiumPack();
                } else {
                    this.activity.pendingAction = PurchaseType.PREMIUM_PACK_PURCHASE;
                    this.activity.signIn();
                }
                break;
            case 2: {
                this.activity.showInfo("view", this.activity.viewInfo);
                break;
            }
            case 3: {
                this.activity.showInfo("like", this.activity.likeInfo);
                break;
            }
            case 4: {
                this.activity.showInfo("comment", this.activity.commentInfo);
                break;
            }
            case 5: {
                this.activity.showInfo("subscribe", this.activity.subscribeInfo);
                break;
            }
            case 6: {
                this.activity.showInfo("duration", this.activity.durationInfo);
                break;
            }
            case 7:
                if (this.activity.user != null) {
                    User user = this.activity.user;
                    BillingProfile billingProfile;
                    int coins;
                    // Repeats the outer null check on user; a missing billing profile counts as
                    // zero coins.
                    if (user != null && (billingProfile = user.getBillingProfile()) != null) {
                        coins = billingProfile.getCoins();
                    } else {
                        coins = 0;
                    }
                    CreateBinding binding = this.activity.binding;
                    // The net total is read back from the on-screen text and must parse as a long,
                    // or NumberFormatException is thrown. With 40 coins and a total of 50, the
                    // error shows and the coin store opens; with 50 or more coins, the campaign is
                    // created.
                    if (coins < Long.parseLong(binding.textNetTotal.getText().toString())) {
                        String format = this.activity.getString(R.string.label_insufficient_coin);
                        // The format string gets the literal word coins as its only argument.
                        String message = String.format(format, "coins");
                        this.activity.showMessage(message, "Error");
                        this.activity.openCoinStore();
                    } else {
                        this.activity.createCampaign();
                    }
                } else {
                    this.activity.pendingAction = PurchaseType.CREATE_CAMPAIGN;
                    this.activity.signIn();
                }
                break;
            default:
                this.activity.signIn();
        }

    }

    public CreateActivityClickListener(CreateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
