/*
 * Connects SearchActivity's toolbar, message field, send and bot images, tab layout and pager to
 * views found under the given root. Clicks on the two images go to onSendIVClick and onBotIVClick
 * through debouncing listeners. The activity calls unbind from onDestroy, which nulls every field
 * and detaches both listeners so the views stop calling into the finished activity.
 */
package com.drateno.knowledge.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.finPlanYadnya.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View sendView;

  private View botView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.messageET = Utils.findRequiredViewAsType(source, R.id.messageET, "field 'messageET'", FontEditText.class);
    // The send image is both a field and a click target, so it is looked up once as a plain view,
    // cast for the field and kept in sendView so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.sendIV, "field 'sendIV' and method 'onSendIVClick'");
    target.sendIV = Utils.castView(view, R.id.sendIV, "field 'sendIV'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendIVClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.botIV, "field 'botIV' and method 'onBotIVClick'");
    target.botIV = Utils.castView(view, R.id.botIV, "field 'botIV'", ImageView.class);
    botView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBotIVClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.messageET = null;
    target.sendIV = null;
    target.botIV = null;
    target.tabLayout = null;
    target.viewPager = null;

    sendView.setOnClickListener(null);
    sendView = null;
    botView.setOnClickListener(null);
    botView = null;
  }
}
