/*
 * Binds VideoArticleFragment's view fields to the views in its inflated layout and routes taps on
 * the background image to the fragment's onClick. The constructor looks up each view by id and
 * type and fills the matching fragment field. unbind reverses this once: it nulls the fields and
 * removes the click listener, so the view no longer holds a reference to the fragment.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.drateno.knowledge.custom.BoldTextView;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class VideoArticleFragment_ViewBinding implements Unbinder {
  private VideoArticleFragment target;

  /**
   * Held only so unbind can remove the click listener installed on this view.
   */
  private View viewImageBgIV;

  public VideoArticleFragment_ViewBinding(final VideoArticleFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent from the layout or the
    // view is not of the stated type, so the layout must keep these ids and types.
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
    target.pageInfoWV = Utils.findRequiredViewAsType(source, R.id.pageInfoWV, "field 'pageInfoWV'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imageBgIV, "field 'imageBgIV' and method 'onClick'");
    target.imageBgIV = Utils.castView(view, R.id.imageBgIV, "field 'imageBgIV'", ImageView.class);
    viewImageBgIV = view;
    // The debouncing listener drops extra taps that come in a quick burst, so a fast double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick();
      }
    });
    target.articleNameTV = Utils.findRequiredViewAsType(source, R.id.articleNameTV, "field 'articleNameTV'", BoldTextView.class);
    target.lastPublishedDateTV = Utils.findRequiredViewAsType(source, R.id.lastPublishedDateTV, "field 'lastPublishedDateTV'", FontTextView.class);
    target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderNameTV, "field 'folderNameTV'", FontTextView.class);
    target.videoParentLL = Utils.findRequiredViewAsType(source, R.id.videoParentLL, "field 'videoParentLL'", LinearLayout.class);
    target.blackLL = Utils.findRequiredViewAsType(source, R.id.blackLL, "field 'blackLL'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VideoArticleFragment target = this.target;
    // A second unbind throws instead of running again, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleExoPlayerView = null;
    target.pageInfoWV = null;
    target.imageBgIV = null;
    target.articleNameTV = null;
    target.lastPublishedDateTV = null;
    target.folderNameTV = null;
    target.videoParentLL = null;
    target.blackLL = null;
    target.scroll = null;

    // Removing the listener drops the anonymous listener's reference to the fragment along with
    // the view's.
    viewImageBgIV.setOnClickListener(null);
    viewImageBgIV = null;
  }
}
