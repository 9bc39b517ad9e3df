/*
 * A single-method interface whose index entries come back as ContentEntity values.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.ContentEntity;

import java.util.List;

public interface IndexManager {

    /**
     * Pages the index entries of one book by offset and limit.
     */
    List<ContentEntity> getIndex(int bookId, int offset, int limit);
}
