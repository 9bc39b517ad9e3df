/*
 * Looks up the six build info text views by ID and assigns them to the fragment's package-private
 * fields, throwing if any view is missing or is not a TextView. unbind clears all six fields and
 * drops the link to the fragment, so the views are not held after the fragment's view is
 * destroyed.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drateno.knowledge.finPlanYadnya.R;

public class BuildInfoFragment_ViewBinding implements Unbinder {
    private BuildInfoFragment target;

    public BuildInfoFragment_ViewBinding(BuildInfoFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these IDs fails here rather than
        // later in populateBuildInfo.
        target.buildIdTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.buildIdTV, "field 'buildIdTV'", TextView.class);
        target.buildNumberTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.buildNumberTV, "field 'buildNumberTV'", TextView.class);
        target.svnRevisionNumberTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.svnRevisionNumberTV, "field 'svnRevisionNumberTV'", TextView.class);
        target.versionNumberTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.versionNumberTV, "field 'versionNumberTV'", TextView.class);
        target.versionNameTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.versionNameTV, "field 'versionNameTV'", TextView.class);
        target.buildTypeTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.buildTypeTV, "field 'buildTypeTV'", TextView.class);
    }

    @Override
    public void unbind() {
        BuildInfoFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buildIdTV = null;
        target.buildNumberTV = null;
        target.svnRevisionNumberTV = null;
        target.versionNumberTV = null;
        target.versionNameTV = null;
        target.buildTypeTV = null;
    }
}
