/*
 * Binds either a channel list item (a card with an image, an id text and a title text) or, through
 * the second constructor, a tabbed container, into four fields typed Object. bind only builds the
 * card form, so readers must cast each field to the type the chosen constructor stored.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalraro.sub_for_sub.R;

// The tab layout is bound into the same fields through the second constructor.
public final class ChannelItemBinding {
  /**
   * Holds a CardView from bind or the first constructor, and a ConstraintLayout from the second.
   */
  @NonNull
  public final Object rootView;

  /**
   * Holds an AppCompatImageView for a channel item, and the TabLayout for the tabbed form.
   */
  @NonNull
  public final Object imageChannel;

  /**
   * Holds an AppCompatTextView for a channel item, and the plain View for the tabbed form.
   */
  @NonNull
  public final Object textChannelId;

  /**
   * Holds an AppCompatTextView for a channel item, and the ViewPager2 for the tabbed form.
   */
  @NonNull
  public final Object textChannelTitle;

  public ChannelItemBinding(@NonNull CardView rootView, @NonNull CardView cardImage,
      @NonNull AppCompatImageView imageChannel, @NonNull AppCompatTextView textChannelId,
      @NonNull AppCompatTextView textChannelTitle) {
    this.rootView = rootView;
    this.imageChannel = imageChannel;
    this.textChannelId = textChannelId;
    this.textChannelTitle = textChannelTitle;
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.image_channel;
      AppCompatImageView imageChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageChannel == null) {
        break missingId;
      }

      id = R.id.text_channel_id;
      AppCompatTextView textChannelId = ViewBindings.findChildViewById(rootView, id);
      if (textChannelId == null) {
        break missingId;
      }

      id = R.id.text_channel_title;
      AppCompatTextView textChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChannelTitle == null) {
        break missingId;
      }

      return new ChannelItemBinding((CardView) rootView, cardImage, imageChannel, textChannelId,
          textChannelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ChannelItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull TabLayout tabs, @NonNull View view, @NonNull ViewPager2 pager) {
    this.rootView = root;
    this.imageChannel = tabs;
    this.textChannelId = view;
    this.textChannelTitle = pager;
  }
}
