/*
 * Holds the app's shared settings as static fields: fixed values of this build as final constants,
 * and server, client and feature settings as plain mutable statics that
 * AppConfigLoader.refreshConfig fills. Several names often hold one setting, so code reading any
 * alias sees the same value once the loader has run. Nothing here is computed, and every reader of
 * the mutable fields depends on refreshConfig having run first.
 */
package com.drateno.knowledge.util;

/**
 * Names the code reads. The settings come from assets/config.properties through
 * AppConfigLoader.refreshConfig, which writes each value into every name the code reads it under.
 */
public final class AppConstants {

    /**
     * One "unset" marker object, distinct from any string a parser or the database gives: models
     * start their strings with it and providers compare against it by reference.
     */
    public static final String EMPTY_STRING = new String("");
    /**
     * These aliases refer to the very same object as EMPTY_STRING, so a reference comparison
     * against any of them matches the same marker.
     */
    public static final String NULL_STRING = EMPTY_STRING;
    public static final String UNSET_STRING = EMPTY_STRING;
    public static final String NO_VALUE = EMPTY_STRING;

    // Fixed values of this build.
    public static final String DB_ASSET_NAME = "knowledgeApp.db";
    public static final String ASSET_FOLDER = "assets";
    public static final String ATTACHMENT_DIR = "attachments";
    /**
     * ATTACHMENTS_DIR, ICONS_FOLDER and FOLDER_IMAGE_DIR all name the attachments folder, so
     * changing ATTACHMENT_DIR moves all of them together.
     */
    public static final String ATTACHMENTS_DIR = ATTACHMENT_DIR;
    /** Book and folder images are synced as attachments, so they are read from the same folder. */
    public static final String ICONS_FOLDER = ATTACHMENT_DIR;
    public static final String FOLDER_IMAGE_DIR = ATTACHMENT_DIR;
    public static final String DEVICE_PLATFORM = "Android";
    /**
     * Kept as a string, so it goes into bodies and text without conversion.
     */
    public static final String VERSION_CODE = "5141";
    public static final String APP_NAME = "Knowledge";
    public static final int SSL_ERROR_CODE = 601;
    public static final boolean DEBUG = false;
    /**
     * A compile-time copy of DEBUG, so code guarded by either flag sees the same value.
     */
    public static final boolean DEBUG_MODE = DEBUG;
    public static final boolean LOG_TO_CONSOLE = true;
    public static final boolean ENABLE_ONLINE_CHECK = true;
    public static final boolean SECURE_VIDEO = true;

    // Set by AppConfigLoader.refreshConfig; names on one line hold one setting.
    public static String kaHost, BASE_URL;
    /**
     * Until refreshConfig runs, these fields hold Java's defaults: null strings, zero ints and
     * false flags, so a read made earlier sees those instead of the configured values.
     */
    public static String booksBaseUrl, BOOK_BASE_URL, BOOKS_BASE_URL;
    public static String attachmentsBaseUrl, forgotPasswordUrl, resetPasswordUrl, registerUrl;
    public static String wmsHost, wmsBaseUrl;
    public static String wmsClientSecret, SIGNATURE_KEY;
    public static String clientId, CLIENT_ID;
    public static String clientSecret, CLIENT_SECRET;
    public static int bookId, BOOK_ID;
    public static int orgId, ORG_ID, APP_ID, API_PARAM, REQUEST_TYPE, ACCESS_TOKEN, BOOK_LIST_SOURCE, loginAppCode;
    /** The WMS tenant is the org. */
    public static String defaultTenantId;
    public static String orgType, appType, APP_TYPE, ACCOUNT_TYPE;
    public static String bookType;
    public static String fcmSenderId, FCM_SENDER;
    public static String chatBotUrl, BLOG_URL;
    public static String policyMakerUrl, POLICY_MAKER_URL;
    public static String releaseInfoKey, releaseDetailsKey, RELEASE_DETAILS_CODE;
    public static int httpConnectionTimeout, CONNECT_TIMEOUT;
    public static int httpDataTimeout, READ_TIMEOUT;
    public static boolean sslEnabled;
    /** Certificate checks are off only where SSL checks are not enabled. */
    public static boolean DISABLE_CERTIFICATE_CHECK;
    public static boolean trustAllCerts, TRUST_ALL_CERTS;
    /** Also the logs switch of the release details screen; AppLogger writes its file while it is on. */
    public static boolean logsEnabled;
    public static boolean sendErrorLogsEnabled, SEND_APP_DATA_ENABLED;
    public static boolean authEnabled;
    public static boolean chatBotEnabled, SHOW_BOTTERJEE;
    public static boolean policyMakerEnabled, SHOW_POLICY_MAKER;
    public static boolean recentFolderEnabled;
    public static boolean screenCaptureRestricted, SCREEN_PROTECTION_ENABLED;
    public static boolean manufacturersRestricted, manufacturerCheckEnabled, MANUFACTURER_LIST_REQUIRED;
    public static boolean copyPasteEnabled, COPY_PASTE_ENABLED;
    public static boolean imageDownloadEnabled;

    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private AppConstants() {
    }
}
