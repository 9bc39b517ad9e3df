/*
 * Adds to Attachment a float score and a list of snippet strings; only the snippet list has a
 * getter.
 */
package com.drateno.knowledge.model;

import java.util.List;

@SuppressWarnings("unused")
public class AttachmentSearchResult extends Attachment {

    private List<String> snippet;
    private float score;

    public List<String> getSnippet() {
        return snippet;
    }

}
