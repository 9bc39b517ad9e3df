/*
 * Downloads attachment files into the app's attachment folder and keeps local attachment records
 * and files in step with sync data. downloadAttachments picks attachments from attachmentProvider
 * and builds a URL and target path for each. It checks the path with isInsideDir, streams the file
 * through downloadFile, and marks the attachment synced only on success. saveAttachments inserts
 * active attachments; for inactive ones it removes both rows and the stored file through
 * deleteAttachmentFromStorage. downloadFile reads the auth token from preferences, and a 401 reply
 * posts a LogoutEvent.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.events.LogoutEvent;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.Attachment;
import com.drateno.knowledge.nlp.provider.AttachmentProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.UIUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLException;

public class AttachmentManagerImpl implements AttachmentManager {

    /**
     * Package-visible so AttachmentManagerImplInjector can assign it; the constructor leaves it
     * unset.
     */
    PreferenceStore preferences;
    private AttachmentProvider attachmentProvider;

    public AttachmentManagerImpl(AttachmentProvider attachmentProvider) {
        this.attachmentProvider = attachmentProvider;
    }

    /**
     * The baseDir argument is the full path of the file to write, not a directory. Returns true
     * only when the whole body was copied; any exception is logged and gives false.
     */
    private boolean downloadFile(final String fileUrl, final String baseDir) {
        // Injection fills the preferences field read below. The constructor does not inject, so this
        // has to run before the field is used.
        WAKApplication.getInstance().getComponent().inject(this);
        HttpURLConnection urlConnection = null;
        File outputFile = null;
        OutputStream outputStream = null;
        boolean success = false;
        try {
            URL url = URI.create(fileUrl).toURL();
            AppLogger.logDebug("AttachmentManagerImpl", "url : " + fileUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("client-id", AppConstants.CLIENT_ID);
            urlConnection.setRequestProperty("x-request-id", KnowledgeUtils.randomAlphanumeric());

            String apiKey = preferences.getString("PREF_TOKEN_KEY", null);
            String apiValue = preferences.getString("PREF_TOKEN", null);
            // Auth is added only when both the token key and the token are stored. The token is
            // then sent twice: inside the Cookie header after client-id, and as a header named by
            // the stored key.
            if (apiKey != null && apiValue != null) {
                urlConnection.setRequestProperty("Cookie", "client-id=" + AppConstants.CLIENT_ID + ";" + apiKey +
                        "=" + apiValue);
                urlConnection.setRequestProperty(apiKey, apiValue);
            }
            urlConnection.connect();
            AppLogger.logDebug("AttachmentManagerImpl", "length of content : " + urlConnection.getContentLength());

            // For a response status of 400 or above HttpURLConnection throws here, so an error
            // reply reaches the catch path before any output file is created, and success stays
            // false.
            InputStream inputStream = urlConnection.getInputStream();
            outputFile = new File(baseDir);
            outputStream = new FileOutputStream(outputFile);
            byte buffer[] = new byte[1024];
            int byteCount;

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (inputStream != null && (byteCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteCount);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            success = true;

        } catch (final ApiException e) {
            AppLogger.logErrorWithException("AttachmentManagerImpl", "FileDownloadTask failed ", e);

        } catch (SSLException sslException) {
            AppLogger.logErrorWithException("AttachmentManagerImpl", " FileDownloadTask failed ", sslException);

        } catch (final Exception e) {
            AppLogger.logErrorWithException("AttachmentManagerImpl", " FileDownloadTask failed ", e);

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Only a failed download removes its file, so a copy cut short by an exception is not
            // left at the target path.
            if (outputFile != null && !success) {
                outputFile.delete();
            }
            // The response code is read in its own try, so a failure there is logged and leaves
            // status at 0, which posts no logout.
            int status = 0;
            String msg = null;
            try {
                status = urlConnection.getResponseCode();
            } catch (Exception e) {
                AppLogger.logErrorWithException("AttachmentManagerImpl", "Exception", e);
            }
            AppLogger.logDebug("AttachmentManagerImpl", "statusCode:" + status + " responseBody :" + msg);
            // A 401 posts LogoutEvent whether or not the body was saved, but only when some
            // subscriber is registered for that event.
            if (status == 401) {
                if (EventBus.getDefault().hasSubscriberForEvent(LogoutEvent.class)) {
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
        }
        return success;
    }

    /**
     * A positive bookId limits the pass to the attachments returned by getAttachmentsForBook
     * for that id. Zero or a negative id takes every attachment not yet synced.
     */
    @Override
    public void downloadAttachments(int orgId, int bookId) {

        List<Attachment> attachments;
        if (bookId > 0) {
            attachments = attachmentProvider.getAttachmentsForBook(bookId);
        } else {
            attachments = attachmentProvider.getUnsyncedAttachments();
        }

        if (attachments != null && attachments.size() > 0) {

            for (Attachment attachment : attachments) {

                // Remote and local names are both s3Name plus the extension of attachmentName. If
                // getFileExtension gives pdf for notes.pdf and s3Name is abc, the file is fetched
                // from BASE_URL + ATTACHMENT_DIR + /abc.pdf and written to baseDir/abc.pdf.
                String url = AppConstants.BASE_URL + AppConstants.ATTACHMENT_DIR +
                        File.separator + attachment.getS3Name() + "." + KnowledgeUtils.getFileExtension(attachment.getAttachmentName());
                String baseDir = UIUtil.getAppFolderPath() + AppConstants.ATTACHMENT_DIR;

                File attachmentDir = new File(baseDir);
                if (!attachmentDir.exists()) {
                    attachmentDir.mkdirs();
                }

                String fileExtension = KnowledgeUtils.getFileExtension(attachment.getAttachmentName());

                String filePath = baseDir + File.separator + attachment.getS3Name() + '.' + fileExtension;
                // An attachment whose name resolves outside the attachment folder, for example an
                // s3Name holding ../, is neither downloaded nor marked synced.
                if (!isInsideDir(attachmentDir, new File(filePath))) {
                    AppLogger.logInfo("AttachmentManagerImpl", "attachment path outside attachment folder");
                    continue;
                }
                boolean result = downloadFile(url, filePath);
                // A failed download is not marked, so the attachment stays unsynced for a later
                // pass.
                if (result) {
                    attachmentProvider.markAttachmentSynced(attachment.getAttachmentId());
                }
            }
        }
    }

    @Override
    public void saveAttachments(int bookId, List<Attachment> attachments) {
        AppLogger.logInfo("AttachmentManagerImpl", "syncAttachments");

        try {
            // The whole loop shares one try. An exception on one attachment is logged and skips
            // the rest of the list, while changes already made for earlier attachments stay. A
            // null list ends the same way.
            for (Attachment att : attachments) {
                // An active attachment is written both as a record and as a link to bookId; an
                // inactive one loses both rows and its file on disk.
                if (att.isActive()) {
                    attachmentProvider.insertAttachment(bookId, att);
                    attachmentProvider.insertAttachmentForBook(bookId, att);
                } else {
                    attachmentProvider.deleteAttachment(att);
                    attachmentProvider.deleteAttachmentForBook(att);
                    deleteAttachmentFromStorage(att);
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithException("AttachmentManagerImpl", "error :", e);
        }
    }

    public void deleteAttachmentFromStorage(Attachment attachment) {
        AppLogger.logInfo("AttachmentManagerImpl", "deleteAttachmentFromStorage");

        String baseDir;
        String filePath;
        baseDir = UIUtil.getAppFolderPath() + AppConstants.ATTACHMENT_DIR;

        String fileExtension = KnowledgeUtils.getFileExtension(attachment.getAttachmentName());

        filePath = baseDir + File.separator + attachment.getS3Name() + '.' + fileExtension;
        File attachmentFile = new File(filePath);
        // The same containment check as in downloadAttachments guards the delete, so a name
        // resolving outside the folder deletes nothing.
        if (!isInsideDir(new File(baseDir), attachmentFile)) {
            AppLogger.logInfo("AttachmentManagerImpl", "attachment path outside attachment folder");
            return;
        }

        attachmentFile.delete();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so a sibling sharing a prefix does not count: with dir /a/att, the path /a/att2/f
     * fails the test against /a/att/. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
