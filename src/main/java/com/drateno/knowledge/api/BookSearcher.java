package com.drateno.knowledge.api;

import com.drateno.knowledge.model.DeviceInfo;

public interface BookSearcher {

    /**
     * Search filters arrive as free strings, and the result comes back as DeviceInfo.
     */
    DeviceInfo searchBooks(int bookTypeId, int orgId, String freeText, String searchType, String sortBy);
}
