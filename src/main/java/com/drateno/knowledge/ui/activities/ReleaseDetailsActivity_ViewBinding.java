/*
 * Binds ReleaseDetailsActivity's pager, tab strip and back image to views found under the given
 * root, and sends back-image clicks to onBackClick through a debouncing listener. The constructor
 * does every lookup at once, so a missing view fails there with an error naming the field or
 * method. unbind clears the same references and detaches the listener.
 */
package com.drateno.knowledge.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class ReleaseDetailsActivity_ViewBinding implements Unbinder {
  private ReleaseDetailsActivity target;

  private View backView;

  public ReleaseDetailsActivity_ViewBinding(final ReleaseDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.releaseInfoTabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.buildDetailsBackIV, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseDetailsActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
