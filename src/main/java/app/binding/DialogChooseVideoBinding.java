/*
 * Holds the views of the video-choosing dialog under a ConstraintLayout root. There are two ways
 * in. inflate and bind find each id in field order and throw with the first missing id's name. The
 * public constructor takes views the caller has already found, with no checks. Either way the
 * binding holds only final references to one view tree, and a caller swapping between the list and
 * the web content works through these same fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

/**
 * View binding of dialog_choose_video (ChooseVideoDialog, which builds it with the constructor),
 * written by hand in the manner of the generated ones.
 */
public final class DialogChooseVideoBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, or taken as is from the public constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group has no children of its own; setting its visibility applies to the
   * views it references, so it is looked up like a child but toggles a set of siblings at once.
   */
  @NonNull
  public final Group grpMainLayout;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgYoutube;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final ConstraintLayout layoutInstruction;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textYtLink;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final MaterialCardView viewTop;

  /**
   * Required like every other field: a layout without web_view makes bind throw, even if the
   * caller only ever uses the list.
   */
  @NonNull
  public final WebView webView;

  public DialogChooseVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group grpMainLayout, @NonNull ImageView imgClose, @NonNull ImageView imgYoutube,
      @NonNull ConstraintLayout layoutHeader, @NonNull ConstraintLayout layoutInstruction,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textYtLink, @NonNull TextView txtTitle,
      @NonNull MaterialCardView viewTop, @NonNull WebView webView) {
    this.rootView = rootView;
    this.grpMainLayout = grpMainLayout;
    this.imgClose = imgClose;
    this.imgYoutube = imgYoutube;
    this.layoutHeader = layoutHeader;
    this.layoutInstruction = layoutInstruction;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textYtLink = textYtLink;
    this.txtTitle = txtTitle;
    this.viewTop = viewTop;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout_ attributes go
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if asked for, is
    // done here by hand, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id first, so when a lookup returns null, the break leaves the failing
    // id for the message after the block.
    missingId: {
      id = R.id.grp_main_layout;
      Group grpMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (grpMainLayout == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_youtube;
      ImageView imgYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgYoutube == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_instruction;
      ConstraintLayout layoutInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutInstruction == null) {
        break missingId;
      }

      // progress_bar is also used by the wallet and review layouts; the lookup only searches this
      // root, so the shared id is harmless.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_yt_link;
      AppCompatTextView textYtLink = ViewBindings.findChildViewById(rootView, id);
      if (textYtLink == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      MaterialCardView viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a wrong root type shows up as a
      // ClassCastException here rather than as a missing id.
      return new DialogChooseVideoBinding((ConstraintLayout) rootView, grpMainLayout, imgClose,
          imgYoutube, layoutHeader, layoutInstruction, progressBar, recyclerView, textYtLink,
          txtTitle, viewTop, webView);
    }
    // Reached only through a break; for example, a missing text_yt_link is reported by its
    // package:id/name, and txt_title, view_top and web_view are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
