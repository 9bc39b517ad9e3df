/*
 * Shows release details as two swipeable tabs, build info first and other details second. onCreate
 * inflates the layout, binds the pager, tab strip and back icon through ButterKnife, then builds a
 * TabPagerAdapter with one fragment per tab and links the tabs to the pager. The back icon and the
 * system back key both close the screen through onBackPressed. onDestroy releases the bindings
 * before the base class tears down.
 */
package com.drateno.knowledge.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.adapters.TabPagerAdapter;
import com.drateno.knowledge.ui.fragments.BuildInfoFragment;
import com.drateno.knowledge.ui.fragments.OtherDetailsFragment;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.MessageHelper;

public class ReleaseDetailsActivity extends BaseActivity {

    //<editor-fold desc="Attributes">
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.releaseInfoTabs)
    TabLayout tabLayout;
    /**
     * Set in onCreate and used in onDestroy to drop the view references.
     */
    private Unbinder unbinder;
    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_details);
        // Binding must precede setupTabs, which uses viewPager and tabLayout.
        unbinder = ButterKnife.bind(this);
        setupTabs();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.buildDetailsBackIV)
    void onBackClick() {
        // The toolbar icon goes through the same path as the system back key.
        onBackPressed();
    }

    //<editor-fold desc="Private Methods">
    private void setupTabs() {

        // Pages are added in tab order, so page 0 is build info and page 1 is other details.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(MessageHelper.getString(R.string.tab_label_build_info), new BuildInfoFragment());
        adapter.addFragment(MessageHelper.getString(R.string.tab_label_other), new OtherDetailsFragment());
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_label_build_info));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_label_other));
        // Links the pager and tabs so swiping and tapping stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }
    //</editor-fold>

    @Override
    public void onDestroy() {
        AppLogger.logInfo(ReleaseDetailsActivity.class.getSimpleName(), "onDestroy()");
        // Views are released before super.onDestroy. The null check covers a destroy that follows
        // a failed onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
