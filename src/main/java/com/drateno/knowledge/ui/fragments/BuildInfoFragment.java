/*
 * Fills six text views with fixed build and version values each time the view is created, and
 * releases the view bindings when the view is destroyed.
 */
package com.drateno.knowledge.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

public class BuildInfoFragment extends Fragment {

    @BindView(R.id.buildIdTV)
    TextView buildIdTV;
    @BindView(R.id.buildNumberTV)
    TextView buildNumberTV;
    @BindView(R.id.svnRevisionNumberTV)
    TextView svnRevisionNumberTV;
    @BindView(R.id.versionNumberTV)
    TextView versionNumberTV;
    @BindView(R.id.versionNameTV)
    TextView versionNameTV;
    @BindView(R.id.buildTypeTV)
    TextView buildTypeTV;
    private Unbinder unbinder;

    /**
     * Every value is a literal, so the same text is shown each time.
     */
    private void populateBuildInfo() {
        if (!KnowledgeUtils.isNullOrEmpty("2018-02-21_14-23-12")) {
            buildIdTV.setText("2018-02-21_14-23-12");
        }
        String buildNumberStr = String.valueOf(13323);
        if (!KnowledgeUtils.isNullOrEmpty(buildNumberStr)) {
            buildNumberTV.setText(buildNumberStr);
        }

        String svnRevision = String.valueOf(33669);
        if (!KnowledgeUtils.isNullOrEmpty(svnRevision)) {
            svnRevisionNumberTV.setText(svnRevision);
        }
        versionNameTV.setText("2.1.0");
        String versionCode = String.valueOf(5141);
        versionNumberTV.setText(versionCode);
        buildTypeTV.setText("release");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_build_info, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Must run after the bind call above, because the text view fields are null before it.
        populateBuildInfo();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo("BuildInfoFragment", "onDestroyView()");
        super.onDestroyView();
        // The null check covers a view that was destroyed without being bound.
        if (unbinder != null)
            unbinder.unbind();
    }
}
