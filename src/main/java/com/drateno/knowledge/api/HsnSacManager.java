/*
 * Declares two parallel syncs, one per code type, each scoped by book and answered with a
 * FileInfo.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;

/**
 * HSN and SAC codes share the same start-time, offset and limit paging.
 */
public interface HsnSacManager {

    FileInfo syncHsnCodes(int bookId, long lastSyncTime, int offset, int limit);

    FileInfo syncSacCodes(int bookId, long lastSyncTime, int offset, int limit);
}
