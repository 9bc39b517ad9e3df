/*
 * Serves a page of one book's content entities by building a new EntityProvider on the application
 * instance for each call and passing bookId, offset and limit to getEntities.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.IndexManager;
import com.drateno.knowledge.model.ContentEntity;
import com.drateno.knowledge.nlp.provider.EntityProvider;
import com.drateno.knowledge.util.AppLogger;

import java.util.List;

public class IndexManagerImpl implements IndexManager {


    @Override
    public List<ContentEntity> getIndex(int bookId, int offset, int limit) {
        AppLogger.logInfo("IndexManagerImpl", "getIndexByBookId");
        return new EntityProvider(WAKApplication.getInstance()).getEntities(bookId, offset, limit);
    }
}
