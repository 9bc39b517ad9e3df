/*
 * Fetches one page of template custom-field changes since a start time from the organisation's
 * endpoint. It inserts active fields and deletes inactive ones in the local store, then returns
 * the page size and the last field's modified time so that the caller can page by time.
 * getArticleCustomFields only reads back stored article values and makes no network call.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.converter.GroupItemListConverter;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.CustomField;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.CustomFieldProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.List;

/**
 * Syncs template custom fields from the server into CustomFieldProvider.
 */
public class TemplateFieldSyncManager  implements TemplateFieldManager{

    /**
     * Log tag passed to AppLogger for every message from this class.
     */
    private final static String TAG = "v";
    private HttpClient httpClient;
    private GroupItemListConverter templateFieldParser;
    private CustomFieldProvider customFieldStore;
    public TemplateFieldSyncManager(HttpClient httpClient,GroupItemListConverter templateFieldParser,
                                    CustomFieldProvider customFieldStore) {
        this.httpClient = httpClient;
        this.templateFieldParser = templateFieldParser;
        this.customFieldStore = customFieldStore;
        WAKApplication.getInstance().getComponent().inject(this);
    }
    @Override
    public List<ArticleAttribute> getArticleCustomFields(int orgId, int articleId) {
        AppLogger.logInfo(TAG, "getArticleCustomFieldValueList");
        List<ArticleAttribute> customFieldValues = customFieldStore.getArticleCustomFields(orgId, articleId);
        return customFieldValues;
    }
    @Override
    public FileInfo syncCustomFields(int orgId, long startTime, int offset, int max) {
        AppLogger.logInfo(TAG, "syncTemplateCustomFields");
        String url =  AppConstants.BASE_URL +"KnowledgeApps/orgs/" + orgId +
                "/templates/fields/sync?" + "startTime=" + startTime + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        // A plain get without extra headers; the response is parsed as one flat list of fields.
        String responseString = httpClient.get(url);
        List<CustomField> customFields = templateFieldParser.parseList(responseString);
        // Fields are applied one at a time in response order, so a field that appears twice ends
        // in the state of its later entry.
        for (CustomField customField: customFields) {
            saveCustomField(customField);
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(customFields.size());
        if (!customFields.isEmpty()) {
            // As with tags, the last entry is taken as the newest. An empty page leaves the date
            // unset, so syncEntity stores nothing and stops.
            fileInfo.setDate(customFields.get(customFields.size() - 1).
                    getModifiedDateInMillis());
        }
        return fileInfo;
    }

    @Override
    public void saveCustomField(CustomField customField) {

        // Deletion passes the whole CustomField, so the provider decides which of its values
        // identify the row.
        if (customField.isActive()) {
            customFieldStore.insertCustomField(customField);
        } else {
            customFieldStore.deleteCustomField(customField);
        }
    }


}
