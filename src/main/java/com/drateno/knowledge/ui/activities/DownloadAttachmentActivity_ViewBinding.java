/*
 * Binds views of an inflated DownloadAttachmentActivity layout to that activity's fields, and
 * clears them again. The constructor looks up each id under source and casts it to the field's
 * type. ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type,
 * so a layout change that drops any of these ids fails at bind time rather than later. unbind is
 * meant to run once, after binding. It nulls every field so the activity no longer holds its
 * views, and a second call throws.
 */
package com.drateno.knowledge.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class DownloadAttachmentActivity_ViewBinding implements Unbinder {
  private DownloadAttachmentActivity target;

  /**
   * Runs once per bind. Every lookup is required, so all fourteen ids must exist under source. The
   * string argument only names the field in the error message.
   */
  public DownloadAttachmentActivity_ViewBinding(DownloadAttachmentActivity target, View source) {
    this.target = target;

    target.downloadedAttachmentActionRL = Utils.findRequiredViewAsType(source, R.id.downloadedAttachmentActionRL, "field 'downloadedAttachmentActionRL'", LinearLayout.class);
    target.fileTypeLL = Utils.findRequiredViewAsType(source, R.id.fileTypeLL, "field 'fileTypeLL'", LinearLayout.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.progressBarRL, "field 'progressBarRL'", RelativeLayout.class);
    target.downloadAttachmentCancel = Utils.findRequiredViewAsType(source, R.id.downloadAttachmentCancel, "field 'downloadAttachmentCancel'", TextView.class);
    target.downloadAttachmentOpen = Utils.findRequiredViewAsType(source, R.id.downloadAttachmentOpen, "field 'downloadAttachmentOpen'", TextView.class);
    target.attachmentDownloadingTV = Utils.findRequiredViewAsType(source, R.id.attachmentDownloadingTV, "field 'attachmentDownloadingTV'", TextView.class);
    target.fileSizeTV = Utils.findRequiredViewAsType(source, R.id.fileSizeTV, "field 'fileSizeTV'", TextView.class);
    target.downloadProgressTV = Utils.findRequiredViewAsType(source, R.id.downloadProgressTV, "field 'downloadProgressTV'", TextView.class);
    target.fileTypeIV = Utils.findRequiredViewAsType(source, R.id.fileTypeIV, "field 'fileTypeIV'", ImageView.class);
    target.fileNameTV = Utils.findRequiredViewAsType(source, R.id.fileNameTV, "field 'fileNameTV'", TextView.class);
    target.imagePreviewPB = Utils.findRequiredViewAsType(source, R.id.imagePreviewPB, "field 'imagePreviewPB'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imagePreviewIV = Utils.findRequiredViewAsType(source, R.id.imagePreviewIV, "field 'imagePreviewIV'", ImageView.class);
    // The layout id is toolBar while the field is toolbar. The binding goes by the id, so renaming
    // either side means changing this line.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DownloadAttachmentActivity target = this.target;
    // target doubles as a bound flag. It is cleared before the fields, so any later unbind call
    // hits this check and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views from the old layout. Field
    // access after unbind then sees null.
    target.downloadedAttachmentActionRL = null;
    target.fileTypeLL = null;
    target.progressBarRL = null;
    target.downloadAttachmentCancel = null;
    target.downloadAttachmentOpen = null;
    target.attachmentDownloadingTV = null;
    target.fileSizeTV = null;
    target.downloadProgressTV = null;
    target.fileTypeIV = null;
    target.fileNameTV = null;
    target.imagePreviewPB = null;
    target.progressBar = null;
    target.imagePreviewIV = null;
    target.toolbar = null;
  }
}
