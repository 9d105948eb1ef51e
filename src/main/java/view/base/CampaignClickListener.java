/*
 * Handles clicks on a campaign row. Mode 0 forwards the item to the view's listener. Any other
 * mode opens a popup menu on the row's options button, reveals the entries that suit the
 * campaign's state and routes the chosen entry to a CampaignMenuListener bound to the same view
 * and item.
 */
package view.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;
import com.zalraro.sub_for_sub.view.CampaignView;

import app.binding.CampaignItemBinding;

public final class CampaignClickListener implements View.OnClickListener {
    // 0: click on the campaign itself, otherwise: open the options menu
    public final int mode;
    public final CampaignItem campaignItem;
    public final CampaignView view;

    public CampaignClickListener(CampaignView campaignView, CampaignItem campaignItem, int mode) {
        this.mode = mode;
        this.view = campaignView;
        this.campaignItem = campaignItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CampaignView campaignView = this.view;
        CampaignItem campaignItem = this.campaignItem;
        switch (this.mode) {
            case 0: {
                // The listener is read at click time; while it is null the click does nothing.
                CampaignView.Listener listener = campaignView.listener;
                if (listener != null) {
                    listener.onCampaignClick(campaignItem);
                }
                return;
            }
            default: {
                Context context = campaignView.getContext();
                CampaignItemBinding binding = campaignView.binding;
                ImageView anchor = binding.optionsButton;
                PopupMenu popupMenu = new PopupMenu(context, anchor);
                // Entries are only ever made visible here, never hidden. Anything not switched on
                // below, such as the remove entry, keeps whatever visibility the menu resource
                // gives it.
                popupMenu.inflate(R.menu.campaign_options_menu);
                // Only the options that fit the campaign's current state are shown
                switch (campaignItem.getState()) {
                    // The String switch compares with equals. A null state throws
                    // NullPointerException, and an unrecognised state leaves the menu as inflated.
                    case "active":
                        popupMenu.getMenu().findItem(R.id.item_paused).setVisible(true);
                        break;
                    case "completed":
                        popupMenu.getMenu().findItem(R.id.item_recreate).setVisible(true);
                        break;
                    // Paused is the only state that reveals two entries.
                    case "paused":
                        popupMenu.getMenu().findItem(R.id.item_refund).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.item_resumed).setVisible(true);
                        break;
                    case "flagged":
                        popupMenu.getMenu().findItem(R.id.item_report).setVisible(true);
                        break;
                    default:
                        break;
                }
                popupMenu.setOnMenuItemClickListener(new CampaignMenuListener(campaignView, campaignItem));
                popupMenu.show();
                return;
            }
        }
    }
}
