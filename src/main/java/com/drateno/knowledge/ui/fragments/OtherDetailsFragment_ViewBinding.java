/*
 * Connects an OtherDetailsFragment's views to its fields and handlers. The constructor finds the
 * dump switch, the save text view and the export layout by id in the source view and stores them
 * on the fragment. It then attaches a checked-change listener and a debounced click listener, each
 * of which calls back into the fragment. unbind clears those fields and both listeners; it works
 * once, and a second call throws IllegalStateException.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class OtherDetailsFragment_ViewBinding implements Unbinder {
  private OtherDetailsFragment target;

  /**
   * Kept so unbind can detach the checked-change listener after the fragment's own field has been
   * nulled.
   */
  private View dumpSwitchView;

  /**
   * Kept for the same reason, so unbind can remove the click listener.
   */
  private View saveDumpDatabaseView;

  public OtherDetailsFragment_ViewBinding(final OtherDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.dumpSwitch, "field 'dumpSwitch' and method 'onCheckedChange'");
    target.dumpSwitch = Utils.castView(view, R.id.dumpSwitch, "field 'dumpSwitch'", Switch.class);
    dumpSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is dropped because onCheckedChange takes no arguments.
        target.onCheckedChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveDumpDatabaseTV, "field 'saveDumpDatabaseTV' and method 'saveDatabase'");
    target.saveDumpDatabaseTV = Utils.castView(view, R.id.saveDumpDatabaseTV, "field 'saveDumpDatabaseTV'", TextView.class);
    saveDumpDatabaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveDatabase();
      }
    });
    // This view gets no listener, so unbind only has to clear the field.
    target.exportDbLL = Utils.findRequiredViewAsType(source, R.id.exportDbLL, "field 'exportDbLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dumpSwitch = null;
    target.saveDumpDatabaseTV = null;
    target.exportDbLL = null;

    ((CompoundButton) dumpSwitchView).setOnCheckedChangeListener(null);
    dumpSwitchView = null;
    saveDumpDatabaseView.setOnClickListener(null);
    saveDumpDatabaseView = null;
  }
}
