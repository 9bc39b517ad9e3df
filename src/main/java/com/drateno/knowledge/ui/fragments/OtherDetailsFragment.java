/*
 * Offers a switch that turns logging on or off and a button that exports the database. The switch
 * starts from AppConstants.logsEnabled, and each change writes the new state both to preferences
 * and to that static flag. Saving shows exportDbLL while ExportDatabaseTask runs, and either
 * callback hides it again and shows a toast.
 */
package com.drateno.knowledge.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.ExportDatabaseTask;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

public class OtherDetailsFragment extends Fragment
    implements ExportDatabaseTask.ExportListener {

  PreferenceStore preferences;

  @BindView(R.id.saveDumpDatabaseTV)
  TextView saveDumpDatabaseTV;
  @BindView(R.id.dumpSwitch)
  Switch dumpSwitch;
  @BindView(R.id.exportDbLL)
  LinearLayout exportDbLL;

  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater pInflater,
                           ViewGroup pContainer,
                           Bundle savedInstanceState) {
    View rootView = pInflater.inflate(R.layout.fragment_other_build_details, pContainer, false);
    unbinder = ButterKnife.bind(this, rootView);
    // preferences is injected here, and onCheckedChange is its first user.
    WAKApplication.getInstance().getComponent().inject(this);

    dumpSwitch.setChecked(AppConstants.logsEnabled);
    // The export progress row stays hidden until saveDatabase shows it.
    exportDbLL.setVisibility(View.GONE);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    AppLogger.logInfo("OtherDetailsFragment", "onDestroyView()");
    super.onDestroyView();
    if (unbinder != null) unbinder.unbind();
  }

  /**
   * #Callback from ExportDatabaseTask when the export succeeds
   */
  @Override
  public void onExportSucceeded() {
    AppLogger.logInfo("OtherDetailsFragment", "onExportDatabaseTaskSuccess()");
    // The UI is touched only while getActivity() is non-null and not finishing.
    if (getActivity() != null && !getActivity().isFinishing()) {
      exportDbLL.setVisibility(View.GONE);
      Toast.makeText(getActivity(), R.string.msg_export_success, Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  public void onExportFailed() {
    AppLogger.logInfo("OtherDetailsFragment", "onExportDatabaseTaskFailure()");
    // Same guard as the success callback: the row is hidden and the failure message shown only
    // while the activity is still live.
    if (getActivity() != null && !getActivity().isFinishing()) {
      exportDbLL.setVisibility(View.GONE);
      Toast.makeText(getActivity(), R.string.err_export_fail, Toast.LENGTH_LONG).show();
    }
  }

  @OnCheckedChanged
  void onCheckedChange() {
    // Writes to preferences and to the static flag together so the stored value and the running
    // flag agree.
    preferences.putBoolean("PREF_LOGS_ENABLED", dumpSwitch.isChecked());
    AppConstants.logsEnabled = dumpSwitch.isChecked();
  }

  @OnClick
  void saveDatabase() {
    // Shown before the task starts; onExportSucceeded or onExportFailed hides it.
    exportDbLL.setVisibility(View.VISIBLE);
    new ExportDatabaseTask(this).execute();
  }
}
