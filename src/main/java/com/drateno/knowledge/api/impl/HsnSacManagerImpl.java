/*
 * Syncs the HSN and SAC code tables of one book through a shared table/sync endpoint. The two
 * methods differ only in the tableName value, the parse call and the provider that stores the
 * rows. Each sends a GET with a book-id entry in the params map, saves the parsed list through a
 * provider built for that call, and returns a FileInfo. That FileInfo holds the row count and the
 * last row's modified date.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.HsnSacManager;
import com.drateno.knowledge.converter.HsnSacConverter;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.HsnCode;
import com.drateno.knowledge.model.SacCode;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.HsnProvider;
import com.drateno.knowledge.nlp.provider.SacProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsnSacManagerImpl implements HsnSacManager {

    private HttpClient apiClient;
    private HsnSacConverter hsnSacParser;

    public HsnSacManagerImpl(HttpClient apiClient, HsnSacConverter hsnSacParser) {
        this.apiClient = apiClient;
        this.hsnSacParser = hsnSacParser;
    }

    @Override
    public FileInfo syncHsnCodes(int bookId, long date, int version, int start) {
        AppLogger.logInfo("HsnSacManagerImpl", "syncHSN");
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));
        // bookId 3, date 0, version 20 and start 50 give BOOKS_BASE_URL +
        // 3/table/sync?startTime=0&tableName=hsn_code&offset=20&limit=50.
        String url = AppConstants.BOOKS_BASE_URL + bookId + "/table/sync?startTime=" + date + "&tableName=hsn_code&offset="
                + version + "&limit=" + start;
        String response = apiClient.get(url, null, params);
        List<HsnCode> hsns = hsnSacParser.parseHsnList(response);
        // A new HsnProvider is built on the application instance for each call rather than held in
        // a field.
        new HsnProvider(WAKApplication.getInstance()).saveHsnCodes(hsns);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(hsns.size());
        // The date is taken from the last row in response order; an empty list leaves it unset and
        // the size at 0.
        if (hsns != null && hsns.size() > 0) {
            HsnCode hsn = hsns.get(hsns.size() - 1);
            fileInfo.setDate(hsn.getModifiedDate());
        }
        return fileInfo;
    }

    @Override
    public FileInfo syncSacCodes(int bookId, long date, int version, int start) {
        AppLogger.logInfo("HsnSacManagerImpl", "syncSAC");
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));
        // Same URL as syncHsnCodes except tableName=sac_code.
        String url = AppConstants.BOOKS_BASE_URL + bookId + "/table/sync?startTime=" + date + "&tableName=sac_code&offset="
                + version + "&limit=" + start;
        String response = apiClient.get(url, null, params);
        List<SacCode> sacs = hsnSacParser.parseSacList(response);
        new SacProvider(WAKApplication.getInstance()).saveSacCodes(sacs);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(sacs.size());
        if (sacs != null && sacs.size() > 0) {
            SacCode sac = sacs.get(sacs.size() - 1);
            fileInfo.setDate(sac.getModifiedDate());
        }
        return fileInfo;
    }
}
