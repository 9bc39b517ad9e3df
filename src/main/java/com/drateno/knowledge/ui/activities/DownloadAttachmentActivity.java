/*
 * Reads the file details from its intent extras, shows them, and on first creation adds a headless
 * fragment for the download. The FileDownloadListener callbacks here then drive the screen.
 * onProgress moves the bar, onDownloadSuccess switches to the image preview or the action row, and
 * onDownloadFailure shows a toast and closes the screen. fileType and filePath are kept from
 * onCreate for those later callbacks.
 */
package com.drateno.knowledge.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.tasks.FileDownloadTask;
import com.drateno.knowledge.ui.fragments.DownloadAttachmentFragment;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one attachment (extras KEY_URL, KEY_TARGET_FILE_PATH, KEY_FILE_NAME, KEY_FILE_SIZE,
 * KEY_FILE_TYPE) through the retained DownloadAttachmentFragment, showing name, size, type icon and
 * progress; then previews an image or offers Open. Cancel closes the screen, which stops the download.
 */
public class DownloadAttachmentActivity extends BaseActivity implements FileDownloadTask.FileDownloadListener {

    LinearLayout downloadedAttachmentActionRL;
    LinearLayout fileTypeLL;
    RelativeLayout progressBarRL;
    TextView downloadAttachmentCancel;
    TextView downloadAttachmentOpen;
    TextView attachmentDownloadingTV;
    TextView fileSizeTV;
    TextView downloadProgressTV;
    ImageView fileTypeIV;
    TextView fileNameTV;
    ProgressBar imagePreviewPB;
    ProgressBar progressBar;
    ImageView imagePreviewIV;
    Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * Kept from the extras so that onDownloadSuccess can choose between the image preview and the
     * action row; a null type never gets a preview.
     */
    private String fileType;
    /**
     * Used for the parent directory, the fragment's arguments and the Open button.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_attachment);
        unbinder = ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so this screen requires them. A
        // missing key only yields null.
        String name = extras.getString("KEY_FILE_NAME");
        String size = extras.getString("KEY_FILE_SIZE");
        fileType = extras.getString("KEY_FILE_TYPE");
        // Must be non-null and have a parent directory, because both new File(filePath) and
        // getParentFile() below depend on it.
        filePath = extras.getString("KEY_TARGET_FILE_PATH");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        getSupportActionBar().setTitle(name);

        fileNameTV.setText(name);
        // size is the byte count as text; the article page gives none
        if (!KnowledgeUtils.isNullOrEmpty(size)) {
            // size must be a plain decimal byte count; any other text makes parseLong throw and
            // the screen fails to open. Example: "2048" shows the formatted form of 2048 bytes.
            fileSizeTV.setText(KnowledgeUtils.formatFileSize(Long.parseLong(size)));
        }
        showFileTypeIcon(fileType);
        // With a maximum of 100, the values passed to onProgress are percentages.
        progressBar.setMax(100);
        // The action row and both preview views stay hidden until onDownloadSuccess decides which
        // to show.
        downloadedAttachmentActionRL.setVisibility(View.GONE);
        imagePreviewIV.setVisibility(View.GONE);
        imagePreviewPB.setVisibility(View.GONE);
        downloadAttachmentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadAttachmentOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.openFile(filePath, DownloadAttachmentActivity.this);
            }
        });

        // The fragment is retained, so a recreated screen keeps listening to the same download.
        if (savedInstanceState == null) {
            // Creates any missing folders so the download can write to filePath; the boolean
            // result is not checked.
            new File(filePath).getParentFile().mkdirs();
            Bundle args = new Bundle();
            args.putString("KEY_URL", extras.getString("KEY_URL"));
            args.putString("KEY_TARGET_FILE_PATH", filePath);
            Fragment fragment = Fragment.instantiate(this, DownloadAttachmentFragment.class.getName(), args);
            // Added without a container, so the fragment has no view. It is not added again on
            // recreation, because a second add would create a second fragment under the same tag.
            getSupportFragmentManager().beginTransaction().add(fragment, "TAG_FRAGMENT_DOWNLOAD").commit();
        }
    }

    // The type icons of the search page (assets/images)
    private void showFileTypeIcon(String type) {
        String icon;
        // String.valueOf turns a null type into "null", which falls to the default case instead of
        // throwing. Example: "PDF" lowercases to "pdf" and loads assets/images/iconPdf.png.
        switch (String.valueOf(type).toLowerCase()) {
            case "ppt": icon = "iconPowerPoint"; break;
            case "pdf": icon = "iconPdf"; break;
            case "excel": icon = "iconExcel"; break;
            case "word": icon = "iconWord"; break;
            case "text": icon = "iconText"; break;
            case "zip": icon = "iconZip"; break;
            case "video": icon = "iconVideo"; break;
            case "audio": icon = "iconAudio"; break;
            case "ai": icon = "iconAi"; break;
            default: icon = "iconUnknown";
        }
        // try-with-resources closes the asset stream. A missing file is logged, and the image view
        // keeps whatever the layout set.
        try (InputStream in = getAssets().open("assets/images/" + icon + ".png")) {
            fileTypeIV.setImageDrawable(Drawable.createFromStream(in, icon));
        } catch (IOException e) {
            AppLogger.logError("DownloadAttachmentActivity", "no icon " + icon);
        }
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        // Example: a progress of 42 sets the bar to 42 of 100 and the text to "42%".
        downloadProgressTV.setText(progress + "%");
    }

    @Override
    public void onDownloadSuccess(String path) {
        AppLogger.logInfo("DownloadAttachmentActivity", "onDownloadSuccess");
        progressBarRL.setVisibility(View.GONE);
        downloadAttachmentCancel.setVisibility(View.GONE);
        // equalsIgnoreCase accepts a null argument, so a null fileType takes the else branch.
        if ("image".equalsIgnoreCase(fileType)) {
            fileTypeLL.setVisibility(View.GONE);
            imagePreviewIV.setVisibility(View.VISIBLE);
            imagePreviewPB.setVisibility(View.VISIBLE);
            // Both listener methods only hide the spinner and return false, leaving Glide to
            // handle the result or the failure in its usual way.
            Glide.with(this).load(new File(path)).listener(new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    imagePreviewPB.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource) {
                    imagePreviewPB.setVisibility(View.GONE);
                    return false;
                }
            }).into(imagePreviewIV);
        } else {
            downloadedAttachmentActionRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadFailure(ErrorResponse error) {
        AppLogger.logError("DownloadAttachmentActivity", "onDownloadFailure " + error);
        int messageId = R.string.error_message;
        // Only a positive error code is mapped through MessageHelper to the "article" messages. A
        // null error, or a code of 0 or less, shows R.string.error_message.
        if (error != null && error.getErrorCode() > 0) {
            messageId = MessageHelper.getStringId("article", error.getErrorCode());
        }
        MessageHelper.showToast(this, messageId);
        // The screen closes after every failure, so this screen never retries.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow set in onCreate closes the screen instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
