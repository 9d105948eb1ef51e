package app.ratingprompt;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.dialog.InviteDialog;

/**
 * One listener class serves many owners. Each constructor fixes type to match its owner's class,
 * so the cast in onClick agrees with the owner. Types map as 0 RatingDialog, 1
 * ScreenOverlayService, 2 CampaignDetailsActivity, 3 InviteDialog, 4 PickerDialogFragment, 5
 * PremiumPackDialog, 6 ScreenshotDialog, 7 SpecialOfferDialog, 8 ChooseVideoDialog, 9 LoginDialog,
 * 10 FaqActivity.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object owner;
    public final int type;

    public ClickDispatcher(RatingDialog owner) {
        super();
        this.owner = owner;
        this.type = 0;
    }

    public ClickDispatcher(InviteDialog owner) {
        super();
        this.owner = owner;
        this.type = 3;
    }

    /**
     * The campaign details screen: any activity other than those with a constructor of their own.
     */
    public ClickDispatcher(Activity owner) {
        super();
        this.owner = owner;
        this.type = 2;
    }

    /**
     * Owners whose classes are not compiled yet (1 ScreenOverlayService, 4 PickerDialogFragment,
     * 5 PremiumPackDialog, 6 ScreenshotDialog, 7 SpecialOfferDialog, 8 ChooseVideoDialog, 9
     * LoginDialog, 10 FaqActivity) name their type here.
     */
    public ClickDispatcher(Object owner, int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View clickView) {
        switch (type) {

            case 8 -> {
                DialogFragment chooseVideoDialog = (DialogFragment) owner;

                chooseVideoDialog.dismiss();
            }
            case 0 -> {
                RatingDialog ratingDialog = (RatingDialog) owner;

                // A selectedRating of 0 means nothing is chosen yet, so the click does nothing.
                if (ratingDialog.selectedRating != 0) {
                    View decorView = null;
                    Dialog dialog = ratingDialog.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            decorView = window.getDecorView();
                        }
                    }
                    // This is the same 150 ms shrink-and-fade as the quick path in
                    // DialogScaleClickListener. decorView may be null here too.
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            decorView,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                            PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
                    );
                    scaleAnimator.addListener(new RatingDialog.RatingEndListener(ratingDialog));
                    scaleAnimator.setDuration(150L);
                    scaleAnimator.start();
                }
            }
            case 1 -> { throw new UnsupportedOperationException("TODO-I12"); }
            case 2 -> {
                Activity campaignDetailsActivity = (Activity) owner;

                campaignDetailsActivity.onBackPressed();
            }
            case 10 -> {
                androidx.activity.ComponentActivity faqActivity = (androidx.activity.ComponentActivity) owner;

                faqActivity.getOnBackPressedDispatcher().onBackPressed();
            }

            // Types 3 to 6 close their dialog the same way.
            case 3 -> {
                InviteDialog inviteDialog = (InviteDialog) owner;

                inviteDialog.dismiss();
            }

            case 4 -> {
                DialogFragment pickerDialogFragmentDefaultValue = (DialogFragment) owner;

                pickerDialogFragmentDefaultValue.dismiss();
            }

            case 5 -> {
                DialogFragment premiumPackDialogDefaultValue = (DialogFragment) owner;

                premiumPackDialogDefaultValue.dismiss();
            }

            case 6 -> {
                DialogFragment screenshotDialogDefaultValue = (DialogFragment) owner;

                screenshotDialogDefaultValue.dismiss();
            }

            case 7 -> {
                DialogFragment specialOfferDialogDefaultValue = (DialogFragment) owner;

                Dialog dialog = specialOfferDialogDefaultValue.getDialog();
                if (dialog != null) {
                    // SpecialOfferDialog closes its Dialog directly, and does nothing when mDialog
                    // is null.
                    dialog.dismiss();
                }
            }

            case 9 -> { throw new UnsupportedOperationException("TODO-I12"); }
        }

    }
}
