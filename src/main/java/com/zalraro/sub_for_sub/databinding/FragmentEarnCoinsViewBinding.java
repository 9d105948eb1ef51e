/*
 * Builds a three-level binding for the watch-video screen. bind looks up every id through find,
 * builds the player card first, then the campaign block around it, then the empty block, and wraps
 * them with the root, layoutCampaign and progressBar. find throws at the first missing id, so a
 * half-built binding never exists. Each find result is cast at its call site to the constructor
 * parameter's type, so a view of the wrong class fails with ClassCastException during bind rather
 * than later.
 */
package com.zalraro.sub_for_sub.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalraro.sub_for_sub.R;

/**
 * Watch-video screen (layout fragment_earn_coins_view): the campaign block (player, its thumbnail
 * card, counters and buttons), the empty/error block and the progress spinner.
 */
public final class FragmentEarnCoinsViewBinding implements ViewBinding {
  /**
   * A plain View: bind never casts the root, so any root type works.
   */
  @NonNull
  private final View rootView;

  /**
   * A holder of views, not a view itself; its rootLayout is the block's own container.
   */
  @NonNull
  public final ContentViewCampaign contentViewCampaign;

  @NonNull
  public final ContentEmpty contentEmpty;

  @NonNull
  public final View layoutCampaign;

  @NonNull
  public final View progressBar;

  /**
   * Stores references only; bind does all lookups first.
   */
  public FragmentEarnCoinsViewBinding(@NonNull View rootView,
      @NonNull ContentViewCampaign contentViewCampaign, @NonNull ContentEmpty contentEmpty,
      @NonNull View layoutCampaign, @NonNull View progressBar) {
    this.rootView = rootView;
    this.contentViewCampaign = contentViewCampaign;
    this.contentEmpty = contentEmpty;
    this.layoutCampaign = layoutCampaign;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarnCoinsViewBinding bind(@NonNull View rootView) {
    // Built first because ContentViewCampaign takes it as an argument. Its three views are looked
    // up under the screen root, not under the card.
    ContentYoutubePlayer player = new ContentYoutubePlayer(find(rootView, R.id.content_youtube_player),
        find(rootView, R.id.img_channel), find(rootView, R.id.txt_video_title));
    // The argument order must match ContentViewCampaign's parameters. The compiler cannot tell
    // same-typed views apart, so swapping btn_next and btn_invite would still compile and bind the
    // wrong buttons.
    ContentViewCampaign campaign = new ContentViewCampaign(find(rootView, R.id.content_view_campaign),
        find(rootView, R.id.youtube_player_view), player, find(rootView, R.id.btn_admob),
        find(rootView, R.id.btn_double_coin), find(rootView, R.id.image_double_coins),
        find(rootView, R.id.auto_play_id), find(rootView, R.id.text_autoplay),
        find(rootView, R.id.text_duration), find(rootView, R.id.text_coins),
        find(rootView, R.id.btn_next), find(rootView, R.id.btn_invite), find(rootView, R.id.click_view));
    // Like the other blocks, its views are found from the screen root, so their ids must be unique
    // across the whole layout.
    ContentEmpty empty = new ContentEmpty(find(rootView, R.id.content_empty), find(rootView, R.id.txt_title),
        find(rootView, R.id.txt_message), find(rootView, R.id.image_no_campaign),
        find(rootView, R.id.btn_refresh));
    // layoutCampaign and progressBar are typed View, so any view class passes the cast for them.
    return new FragmentEarnCoinsViewBinding(rootView, campaign, empty,
        find(rootView, R.id.layout_campaign), find(rootView, R.id.progress_bar));
  }

  /**
   * Searches below rootView's children; rootView itself never matches. The first null aborts bind
   * with a NullPointerException naming the resource.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  /** The campaign block: player, thumbnail card, duration/coins counters, autoplay and buttons. */
  public static final class ContentViewCampaign {
    /**
     * The block's container, found by content_view_campaign. The fields below are siblings found
     * from the screen root, not looked up inside this view.
     */
    @NonNull public final View rootLayout;
    @NonNull public final YouTubePlayerView youtubePlayerView;
    /**
     * Nested holder for the player card, which bind built before this block.
     */
    @NonNull public final ContentYoutubePlayer contentYoutubePlayer;
    @NonNull public final Button btnAdmob;
    @NonNull public final Button btnDoubleCoin;
    @NonNull public final ImageView imageDoubleCoins;
    @NonNull public final ImageView autoPlayId;
    @NonNull public final TextView textAutoplay;
    @NonNull public final TextView textDuration;
    @NonNull public final TextView textCoins;
    @NonNull public final Button btnNext;
    @NonNull public final Button btnInvite;
    @NonNull public final View clickView;

    /**
     * Stores references only; no lookup or check happens here.
     */
    public ContentViewCampaign(@NonNull View rootLayout, @NonNull YouTubePlayerView youtubePlayerView,
        @NonNull ContentYoutubePlayer contentYoutubePlayer, @NonNull Button btnAdmob,
        @NonNull Button btnDoubleCoin, @NonNull ImageView imageDoubleCoins, @NonNull ImageView autoPlayId,
        @NonNull TextView textAutoplay, @NonNull TextView textDuration, @NonNull TextView textCoins,
        @NonNull Button btnNext, @NonNull Button btnInvite, @NonNull View clickView) {
      this.rootLayout = rootLayout;
      this.youtubePlayerView = youtubePlayerView;
      this.contentYoutubePlayer = contentYoutubePlayer;
      this.btnAdmob = btnAdmob;
      this.btnDoubleCoin = btnDoubleCoin;
      this.imageDoubleCoins = imageDoubleCoins;
      this.autoPlayId = autoPlayId;
      this.textAutoplay = textAutoplay;
      this.textDuration = textDuration;
      this.textCoins = textCoins;
      this.btnNext = btnNext;
      this.btnInvite = btnInvite;
      this.clickView = clickView;
    }
  }

  /** The card shown in place of the player after a player error: the thumbnail and the title. */
  public static final class ContentYoutubePlayer {
    /**
     * The card's container, found by content_youtube_player.
     */
    @NonNull public final View rootLayout;
    @NonNull public final AppCompatImageView imgChannel;
    @NonNull public final TextView txtVideoTitle;

    /**
     * Stores references only; bind supplies views that were already checked.
     */
    public ContentYoutubePlayer(@NonNull View rootLayout, @NonNull AppCompatImageView imgChannel,
        @NonNull TextView txtVideoTitle) {
      this.rootLayout = rootLayout;
      this.imgChannel = imgChannel;
      this.txtVideoTitle = txtVideoTitle;
    }
  }

  /** The empty/error block: picture, title, message and the Refresh button. */
  public static final class ContentEmpty {
    /**
     * The block's container, found by content_empty.
     */
    @NonNull public final View rootLayout;
    @NonNull public final TextView txtTitle;
    @NonNull public final TextView txtMessage;
    @NonNull public final ImageView imageNoCampaign;
    @NonNull public final Button btnRefresh;

    /**
     * Stores references only; bind supplies views that were already checked.
     */
    public ContentEmpty(@NonNull View rootLayout, @NonNull TextView txtTitle, @NonNull TextView txtMessage,
        @NonNull ImageView imageNoCampaign, @NonNull Button btnRefresh) {
      this.rootLayout = rootLayout;
      this.txtTitle = txtTitle;
      this.txtMessage = txtMessage;
      this.imageNoCampaign = imageNoCampaign;
      this.btnRefresh = btnRefresh;
    }
  }
}
