/*
 * Holds direct references to the views of a four-card layout: four cards, their labels and the
 * container that lays them out. Unlike the other bindings here, it has no bind or inflate method,
 * so whoever inflates the layout must look up every view and pass it to the constructor.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class CampaignCardsBinding {
  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final MaterialCardView fourthCard;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatTextView thirdLabel;

  @NonNull
  public final AppCompatTextView fourthLabel;

  /**
   * Arguments are positional and their order is irregular: the third label comes before the third
   * title, while the first and second titles come before their labels. Only the four cards, the
   * container and the four labels are stored; the root, the card layouts, the images and the
   * titles are taken but not kept.
   */
  public CampaignCardsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout firstCardLayout, @NonNull ConstraintLayout secondCardLayout,
      @NonNull ConstraintLayout thirdCardLayout, @NonNull ConstraintLayout fourthCardLayout,
      @NonNull MaterialCardView firstCard, @NonNull MaterialCardView secondCard,
      @NonNull MaterialCardView thirdCard, @NonNull MaterialCardView fourthCard,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull AppCompatImageView fourthImage,
      @NonNull AppCompatImageView fifthImage, @NonNull AppCompatImageView sixthImage,
      @NonNull AppCompatImageView seventhImage, @NonNull AppCompatImageView eighthImage,
      @NonNull ConstraintLayout containerLayout, @NonNull AppCompatTextView firstTitle,
      @NonNull AppCompatTextView firstLabel, @NonNull AppCompatTextView secondTitle,
      @NonNull AppCompatTextView secondLabel, @NonNull AppCompatTextView thirdLabel,
      @NonNull AppCompatTextView thirdTitle, @NonNull AppCompatTextView fourthTitle,
      @NonNull AppCompatTextView fourthLabel) {
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.containerLayout = containerLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }
}
