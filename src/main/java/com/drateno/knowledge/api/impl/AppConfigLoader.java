/*
 * Loads config.properties from the application's assets into a Properties object once, in the
 * constructor, and turns its keys into typed settings through private getters with fixed defaults.
 * refreshConfig then copies every derived value into static fields of AppConstants, often into
 * several alias fields at once, and other classes such as AppManagerImpl read the settings from
 * there. Construction needs WAKApplication.getInstance() to be ready, and refreshConfig must run
 * before anything reads those AppConstants fields. A missing file is ignored, leaving every
 * setting at its default.
 */
package com.drateno.knowledge.api.impl;

import android.content.res.AssetManager;

import com.drateno.knowledge.api.ConfigRefresher;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfigLoader implements ConfigRefresher {

    /**
     * Only these four keys are held in fields; every other key is written inline in its getter.
     */
    private final String wmsHost = "WMS_HOST";
    private final String wmsClientSecretKey = "WMS_CLIENT_SECRET";
    private final String sendErrorLogsKey = "SEND_ERROR_LOGS";
    private final String loginMethodKey = "LOGIN_METHOD";
    /**
     * Filled only by the constructor; refreshConfig rereads these loaded values, so picking up a
     * changed file needs a new instance.
     */
    private Properties properties;
    private String configFileName;
    private AssetManager assets;

    public AppConfigLoader() {
        this.properties = new Properties();
        this.configFileName = "config.properties";
        this.assets = WAKApplication.getInstance().getAssets();
        // try-with-resources closes the asset stream; an IOException, including a missing file, is
        // swallowed and the loader keeps whatever was loaded, usually nothing.
        try (InputStream in = assets.open(configFileName)) {
            properties.load(in);
        } catch (IOException ignored) {
        }
    }

    private String getWmsHost(){
        return getProperty(wmsHost, "");
    }

    private boolean isSendErrorLogsEnabled() {
        // Flags count as on only for the text true in any letter case after trimming, so TRUE or '
        // true ' enable them, while yes or 1 do not; an absent key is off.
        return "true".equalsIgnoreCase(getProperty(sendErrorLogsKey, "false"));
    }

    private boolean isCopyPasteEnabled(){
        return "true".equalsIgnoreCase(getProperty("IS_COPY_PASTE_ENABLED", "false"));
    }

    private boolean isImageDownloadEnabled(){
        return "true".equalsIgnoreCase(getProperty("IS_IMAGE_DOWNLOAD_ENABLED", "false"));
    }

    private String getKaHost() {
        // String keys with a null default return null when absent rather than an empty string, and
        // that null goes straight into AppConstants.
        return getProperty("HOST_KA", null);
    }

    private String getPolicyMakerUrl() {
        return getProperty("POLICY_MAKER_URL", null);
    }

    private String getRegisterUrl() {
        return getProperty("REGISTER_URL", null);
    }

    private String getChatBotUrl() {
        return getProperty("CHAT_BOT_URL", null);
    }

    private String getClientSecret() {
        return getProperty("CLIENT_SECRET", null);
    }

    private String getBookType(){
        return getProperty("BOOK_TYPE", null);
    }

    private String getOrgType(){
        return getProperty("ORG_TYPE", null);
    }

    private boolean isChatBotEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_CHAT_BOT_ENABLED", "false"));
    }

    private boolean isPolicyMakerEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_POLICY_MAKER_ENABLED", "false"));
    }

    private boolean isRecentFolderEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_RECENT_FOLDER_ENABLED", "false"));
    }

    private boolean isSslEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_SSL_ENABLED", "false"));
    }

    private boolean isTrustAllCerts() {
        return "true".equalsIgnoreCase(getProperty("IS_TRUST_ALL_CERTS", "false"));
    }

    private boolean isLogsEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_LOGS_ENABLED", "false"));
    }

    private boolean isAuthEnabled() {
        return "true".equalsIgnoreCase(getProperty("IS_AUTH_ENABLED", "false"));
    }

    private boolean isScreenCaptureRestricted() {
        return "true".equalsIgnoreCase(getProperty("RESTRICT_SCREEN_CAPTURE", "false"));
    }

    private boolean isManufacturersRestricted() {
        return "true".equalsIgnoreCase(getProperty("RESTRICT_MANUFACTURERS", "false"));
    }

    private String getReleaseInfoKey() {
        return getProperty("RELEASE_INFO_KEY", null);
    }

    private int getHttpConnectionTimeout() {
        // Integer.valueOf throws NumberFormatException for non-numeric text such as 10s, and it
        // escapes refreshConfig; trimming lets ' 15000 ' parse as 15000, and an absent key gives
        // 10000.
        return Integer.valueOf(getProperty("HTTP_CONNECTION_TIMEOUT", "10000"));
    }

    private int getHttpDataTimeout() {
        return Integer.valueOf(getProperty("HTTP_DATA_RETRIEVAL_TIMEOUT", "20000"));
    }

    private String getClientId() {
        return getProperty("CLIENT_ID", "202");
    }

    private int getBookId() {
        // An absent BOOK_ID gives 0, which then feeds bookId, the forgot-password URL and the
        // attachments path.
        return Integer.valueOf(getProperty("BOOK_ID", "0"));
    }

    private int getOrgId() {
        return Integer.valueOf(getProperty("ORG_ID", "0"));
    }

    private String getFcmSenderId() {
        return getProperty("FCM_SENDER_ID", "");
    }

    private String getBooksBaseUrl() {
        // No separator is added between host and path: a HOST_KA of h/ gives
        // h/KnowledgeApps/books/.
        return getKaHost() + "KnowledgeApps/books/";
    }

    private String getForgotPasswordUrl() {
        // With BOOK_ID 7 this yields HOST_KA followed by cm/forgotPassword.html?bookId=7.
        String url = getKaHost() +
                "cm/forgotPassword.html?bookId=" +
                getBookId();
        return url;
    }

    private String getWmsClientSecret() {
        return getProperty(wmsClientSecretKey, "");
    }

    /**
     * Public lookup behind every getter: values are trimmed, and null comes back only when the key
     * is absent and the default is null.
     */
    public String getProperty(String key, String defaultValue) {
        String value = properties.getProperty(key, defaultValue);
        return value != null ? value.trim() : value;
    }

    @Override
    public void refreshConfig() {
        // Chained assignments give every alias on a line the same value; the getters reparse the
        // loaded Properties on each call, so calling getOrgId twice yields the same number.
        AppConstants.bookId = AppConstants.BOOK_ID = getBookId();
        AppConstants.orgId = AppConstants.ORG_ID = AppConstants.APP_ID = AppConstants.API_PARAM = AppConstants.REQUEST_TYPE
                = AppConstants.ACCESS_TOKEN = AppConstants.BOOK_LIST_SOURCE = AppConstants.loginAppCode = getOrgId();
        AppConstants.defaultTenantId = String.valueOf(getOrgId());
        AppConstants.fcmSenderId = AppConstants.FCM_SENDER = getFcmSenderId();
        AppConstants.kaHost = AppConstants.BASE_URL = getKaHost();
        AppConstants.chatBotUrl = AppConstants.BLOG_URL = getChatBotUrl();
        AppConstants.policyMakerUrl = AppConstants.POLICY_MAKER_URL = getPolicyMakerUrl();
        AppConstants.booksBaseUrl = AppConstants.BOOK_BASE_URL = AppConstants.BOOKS_BASE_URL = getBooksBaseUrl();
        AppConstants.forgotPasswordUrl = AppConstants.resetPasswordUrl = getForgotPasswordUrl();
        AppConstants.registerUrl = getRegisterUrl();
        AppConstants.wmsHost = AppConstants.wmsBaseUrl = getWmsHost();
        AppConstants.wmsClientSecret = AppConstants.SIGNATURE_KEY = getWmsClientSecret();
        AppConstants.sendErrorLogsEnabled = AppConstants.SEND_APP_DATA_ENABLED = isSendErrorLogsEnabled();
        // Unlike booksBaseUrl this path carries no host: BOOK_ID 7 gives
        // KnowledgeApps/books/7/attachments.
        AppConstants.attachmentsBaseUrl = "KnowledgeApps/books/" + getBookId() + "/attachments";
        AppConstants.logsEnabled = isLogsEnabled();
        AppConstants.authEnabled = isAuthEnabled();
        AppConstants.sslEnabled = isSslEnabled();
        // Always the inverse of sslEnabled, so with IS_SSL_ENABLED absent, sslEnabled is false and
        // this flag is true.
        AppConstants.DISABLE_CERTIFICATE_CHECK = !isSslEnabled();
        AppConstants.trustAllCerts = AppConstants.TRUST_ALL_CERTS = isTrustAllCerts();
        AppConstants.chatBotEnabled = AppConstants.SHOW_BOTTERJEE = isChatBotEnabled();
        AppConstants.policyMakerEnabled = AppConstants.SHOW_POLICY_MAKER = isPolicyMakerEnabled();
        AppConstants.recentFolderEnabled = isRecentFolderEnabled();
        AppConstants.screenCaptureRestricted = AppConstants.SCREEN_PROTECTION_ENABLED = isScreenCaptureRestricted();
        AppConstants.manufacturersRestricted = AppConstants.manufacturerCheckEnabled = AppConstants.MANUFACTURER_LIST_REQUIRED
                = isManufacturersRestricted();
        // A NumberFormatException from either timeout stops refreshConfig here, leaving the fields
        // above updated and those below at their previous values.
        AppConstants.httpConnectionTimeout = AppConstants.CONNECT_TIMEOUT = getHttpConnectionTimeout();
        AppConstants.httpDataTimeout = AppConstants.READ_TIMEOUT = getHttpDataTimeout();
        // CLIENT_ID stays a string and is never parsed; AppManagerImpl appends it to the
        // client-updates URL.
        AppConstants.clientId = AppConstants.CLIENT_ID = getClientId();
        AppConstants.clientSecret = AppConstants.CLIENT_SECRET = getClientSecret();
        AppConstants.releaseInfoKey = AppConstants.releaseDetailsKey = AppConstants.RELEASE_DETAILS_CODE = getReleaseInfoKey();
        AppConstants.bookType = getBookType();
        AppConstants.orgType = AppConstants.appType = AppConstants.APP_TYPE = AppConstants.ACCOUNT_TYPE = getOrgType();
        AppConstants.copyPasteEnabled = AppConstants.COPY_PASTE_ENABLED = isCopyPasteEnabled();
        AppConstants.imageDownloadEnabled = isImageDownloadEnabled();
    }
}
