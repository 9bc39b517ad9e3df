/*
 * Opens ViewInlineAttachmentsActivity with a file type and URL, as the reader's page does, and
 * checks that images load and videos stream with the app's client id and token headers. signIn
 * runs LoginTask and returns a one-element array that its listener sets, so callers poll it with
 * waitFor; DownloadAttachmentTest uses it too. The image test loads an open book's image before
 * anyone signs in, then a members' image after sign-in.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.tasks.LoginTask;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Full-screen preview of an article's inline image or video (ViewInlineAttachmentsActivity, as the
 * reader's page starts it), sent with the app's client id and the signed-in user's token header.
 */
public class InlineAttachmentTest extends JobTestSupport {

    /**
     * Base64 image data that the test server returns for the attachment added in the image test.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Signs in through the app's LoginTask, which stores the token header name and token; the
     * returned flag turns true when it is done.
     */
    static boolean[] signIn(String user, String password) {
        // A one-element array lets the anonymous listener set a flag that the caller reads later.
        final boolean[] done = new boolean[1];
        new LoginTask(new LoginTask.LoginListener() {
            public void onLoginSuccess() { done[0] = true; }
            // A failed sign-in throws an AssertionError in the listener instead of setting the
            // flag.
            public void onError(ErrorResponse error) { throw new AssertionError("sign-in failed " + error); }
        }, user, password, AppConstants.loginAppCode).execute();
        return done;
    }

    private ViewInlineAttachmentsActivity preview(String type, String path) {
        // Builds the preview screen with the FILE_TYPE and FILE_PATH extras that it reads.
        return Robolectric.buildActivity(ViewInlineAttachmentsActivity.class,
                new Intent().putExtra("FILE_TYPE", type).putExtra("FILE_PATH", path)).setup().get();
    }

    @Test
    public void imageLoadsWithTheAppsHeadersSignedInOrNot() throws Exception {
        server.put("article", "{\"articleId\": 401, \"attachments\": [{\"attachmentId\": 4001, \"attachmentName\": \"Hall.png\","
                + " \"s3Name\": \"a4001-hall\", \"fileType\": \"image\", \"base64\": \"" + PNG + "\"}]}");

        // The open book's image loads before anyone has signed in.
        ViewInlineAttachmentsActivity open = preview("image", AppConstants.BASE_URL + "attachments/a1002-office-map.png");
        waitFor("the open book's image", () -> ((ImageView) open.findViewById(R.id.attachmentImageView)).getDrawable() != null);
        // The progress bar is hidden once the image is shown.
        assertEquals(View.GONE, open.findViewById(R.id.progressBar).getVisibility());

        boolean[] signedIn = signIn("staff@example.com", "staff-pass");
        waitFor("signed in", () -> signedIn[0]);
        // The members' attachment is requested only after sign-in, so the stored token header is
        // sent with it.
        ViewInlineAttachmentsActivity members = preview("image", AppConstants.BASE_URL + "attachments/a4001-hall.png");
        waitFor("the members' image", () -> ((ImageView) members.findViewById(R.id.attachmentImageView)).getDrawable() != null);
        // An image preview keeps the video view hidden.
        assertEquals(View.GONE, members.findViewById(R.id.attachmentVideoView).getVisibility());
    }

    @Test
    public void videoStreamsWithTheSameHeaders() throws Exception {
        boolean[] signedIn = signIn("staff@example.com", "staff-pass");
        waitFor("signed in", () -> signedIn[0]);
        ViewInlineAttachmentsActivity activity = preview("video", AppConstants.BASE_URL + "media/induction.mp4");
        VideoView video = activity.findViewById(R.id.attachmentVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        // VideoView keeps its URI and headers in private fields with no getters, so they are read
        // by reflection.
        assertEquals(Uri.parse(AppConstants.BASE_URL + "media/induction.mp4"), ReflectionHelpers.getField(video, "mUri"));
        Map<String, String> headers = ReflectionHelpers.getField(video, "mHeaders");
        assertEquals(AppConstants.CLIENT_ID, headers.get("client-id"));
        // The token header carries the token stored at sign-in; only its presence is checked,
        // because the server supplies its value.
        assertTrue(headers.get("x-kapps-token").length() > 0);
    }
}
