/*
 * Abstract base with an empty body that gathers the injector interfaces for the app's screens,
 * dialogs, fragments, flows and banner into one type, together with hb.a_2.b_2 and kb.a_2. Any
 * concrete class extending it must implement every method those interfaces declare, so adding an
 * interface to this list adds required methods to that class.
 */
package app.di2;

import app.boost.BoostInjector;
import app.dialog.PremiumPackDialogInjector;
import app.dialog.DialogInjector;
import app.dialog.NumberPickerDialogInjector;
import app.dialog.PickerDialogFragmentInjector;
import app.dialog.PremiumFragmentInjector;
import app.choosevideo.VideoChooserInjector;
import app.banner.BannerInjector;
import app.pelvivo.like.LikeFragmentInjector;
import app.pelvivo.subscribe.SubscribeFragmentInjector;
import app.pelvivo.task.TaskFragmentInjector;
import app.pelvivo.view.ViewFragmentInjector;
import app.pelvivo.comment.FragmentInjector;
import app.flow.FlowInjector;
import login.dialog.LogInDialogInjector;
import ui.review.ReviewInjector;
import ui.pelvivo.PelviVoInjector;
import evrara.BuyCoinFragmentInjector;
import campaign.CampaignInjector;

public abstract class SingletonComponentBase implements BoostInjector, BuyCoinFragmentInjector, CampaignInjector, FlowInjector, NumberPickerDialogInjector, PickerDialogFragmentInjector, PremiumPackDialogInjector, PremiumFragmentInjector, DialogInjector, VideoChooserInjector, LogInDialogInjector, ReviewInjector, PelviVoInjector, FragmentInjector, LikeFragmentInjector, SubscribeFragmentInjector, TaskFragmentInjector, ViewFragmentInjector, BannerInjector, hb.a_2.b_2, kb.a_2 {
	
}
