/*
 * Declares the two attachment operations, both scoped by book: downloading the files for one book
 * of an org, and storing its records.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.Attachment;

import java.util.List;

/**
 * Keeps the attachment tables and the downloaded attachment files in step with the server.
 */
public interface AttachmentManager {

    void downloadAttachments(int orgId, int bookId);

    /**
     * ArticleServiceImpl calls this only with a non-empty attachment list.
     */
    void saveAttachments(int bookId, List<Attachment> attachments);
}
