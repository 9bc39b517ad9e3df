/*
 * Drives DownloadAttachmentActivity through UIUtil.downloadAttachment. A host activity records the
 * intent that the call starts, and download builds the screen from that intent. The tests check
 * the file name, size, type icon and progress; the chooser offered for a finished file; the inline
 * preview for an image; and a cancel before the transfer runs. They also check what a missing file
 * and a rejected token do to the screen, the host and the stored session. Shared server and
 * sign-in state comes from ReadingTestSupport and InlineAttachmentTest.signIn.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drateno.knowledge.ReadingTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloading an attachment on DownloadAttachmentActivity (its retained DownloadAttachmentFragment
 * runs FileDownloadTask), started by UIUtil.downloadAttachment as the search and reader screens do.
 */
public class DownloadAttachmentTest extends ReadingTestSupport {

    /** The screen UIUtil.downloadAttachment starts from the given host. */
    private static ActivityController<DownloadAttachmentActivity> download(Activity host, String path, String name,
            String size, String type) {
        UIUtil.downloadAttachment(path, name, size, type, host);
        // The host only records the started intent; building the screen from it runs the real
        // extras through onCreate and the rest of setup.
        return Robolectric.buildActivity(DownloadAttachmentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text as a String so it can be compared with equals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsThenOffersOpenOrAnImagePreview() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadAttachmentActivity pdf = download(host, "attachments/a1003-leave-form.pdf", "Leave request form.pdf", "2048", "pdf").get();
        assertEquals("Leave request form.pdf", text(pdf, R.id.fileNameTV));
        // The size "2048" is shown in kilobytes: 2048 / 1024 = 2.0 KB.
        assertEquals("2.0 KB", text(pdf, R.id.fileSizeTV));
        assertNotNull(((ImageView) pdf.findViewById(R.id.fileTypeIV)).getDrawable());
        // The transfer runs asynchronously, and the action row appears only after it completes.
        waitFor("the download", () -> pdf.findViewById(R.id.downloadedAttachmentActionRL).getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) pdf.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100%", text(pdf, R.id.downloadProgressTV));
        // The saved file's path is read from the screen's intent, and the file's first bytes are
        // compared with what the test server serves.
        File file = new File(pdf.getIntent().getStringExtra("KEY_TARGET_FILE_PATH"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF-1.4 Leave request form"));
        pdf.findViewById(R.id.downloadAttachmentOpen).performClick();
        Intent open = shadowOf(pdf).getNextStartedActivity();
        // Open wraps a view intent in a chooser, and the inner intent's MIME type follows from the
        // pdf type.
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        assertEquals("application/pdf", ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        DownloadAttachmentActivity image = download(host, "attachments/a1002-office-map.png", "Office map.png", "1536", "image").get();
        // 1536 bytes is 1536 / 1024 = 1.5 KB.
        assertEquals("1.5 KB", text(image, R.id.fileSizeTV));
        // For an image, the downloaded file is shown in imagePreviewIV, and both the type icon and
        // the action row stay hidden.
        waitFor("the preview", () -> ((ImageView) image.findViewById(R.id.imagePreviewIV)).getDrawable() != null);
        assertEquals(View.GONE, image.findViewById(R.id.fileTypeLL).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.downloadedAttachmentActionRL).getVisibility());
    }

    @Test
    public void cancelStopsTheTransfer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Runnable> waiting = new ArrayList<>();
        // Async tasks are queued into this list instead of running, so Cancel can be tapped before
        // any transfer starts.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        try {
            ActivityController<DownloadAttachmentActivity> controller =
                    download(host, "attachments/a1003-leave-form.pdf", "Leave request form.pdf", null, "pdf");
            controller.get().findViewById(R.id.downloadAttachmentCancel).performClick();
            assertTrue(controller.get().isFinishing());
            // The screen is torn down fully before the queued tasks run, so the cancelled task
            // finds its screen gone.
            controller.pause().stop().destroy();
            for (Runnable transfer : waiting) transfer.run();
        } finally {
            // Resetting in finally restores the default executor for later tests, even when an
            // assertion fails.
            ShadowPausedAsyncTask.reset();
        }
        // No request for the file reached the server.
        assertFalse(server.requests().toString().contains("a1003-leave-form.pdf"));
    }

    @Test
    public void aFailureShowsItsMessageAndAnExpiredSessionLogsOut() throws Exception {
        // Signs in first, so later downloads carry a token and a rejected token can log the user
        // out.
        boolean[] signedIn = InlineAttachmentTest.signIn("staff@example.com", "staff-pass");
        waitFor("signed in", () -> signedIn[0]);
        restoreDatabase();
        LauncherActivity launcher = launch(new Intent().putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS")).get();
        // The intent the launcher starts on opening is drained, so later checks see only what the
        // downloads cause.
        shadowOf(launcher).getNextStartedActivity();

        DownloadAttachmentActivity missing = download(launcher, "attachments/withdrawn.pdf", "Withdrawn.pdf", null, "pdf").get();
        waitFor("the failure", missing::isFinishing);
        assertEquals(missing.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        // A missing file closes only the download screen with the generic error; the host starts
        // nothing, so the session is kept.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Article 401 gets a text attachment whose stored name matches the download path that
        // follows.
        server.put("article", "{\"articleId\": 401, \"attachments\": [{\"attachmentId\": 4002, \"attachmentName\": \"Minutes.txt\","
                + " \"s3Name\": \"a4002-minutes\", \"fileType\": \"text\", \"text\": \"Minutes of the members' meeting.\"}]}");
        // With every token expired, the download's request is rejected. That logs the user out:
        // the host finishes, LoginActivity starts and the stored token is cleared.
        server.expireAllTokens();
        DownloadAttachmentActivity members = download(launcher, "attachments/a4002-minutes.txt", "Minutes.txt", null, "text").get();
        waitFor("the logout", () -> launcher.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_TOKEN", null));
        // The download screen closes as well.
        waitFor("the screen closes", members::isFinishing);
    }
}
