/*
 * Defines the content URIs and column interfaces for a content provider's tables. One private base
 * URI holds the authority, and each nested final class adds one or more constant URIs. Each URI is
 * built by appending a single path segment to that base, so every table or query kind gets its own
 * address. The per-table interfaces extend BaseColumns and add nothing, so each nested class
 * exposes only _ID and _COUNT besides its URIs. Callers read the static fields directly; nothing
 * here is instantiated or changed.
 */
package com.drateno.knowledge.nlp.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentContract {
    /**
     * Every nested class builds on this one URI. The scheme is content and the authority is
     * everything after it, so changing it moves all the URIs below at once.
     */
    private  static final Uri baseUri = Uri.parse("content://com.drateno.knowledge.finPlanYadnya.nlp.contentprovider");

    /**
     * Empty marker interfaces: each inherits only the _ID and _COUNT column names from
     * BaseColumns.
     */
    public  interface AttachmentColumns extends BaseColumns{

    }

    public  interface BookColumns extends BaseColumns{

    }

    public  interface FolderColumns extends BaseColumns{

    }

    public  interface TemplateFieldColumns extends BaseColumns{

    }

    public  interface ArticleFieldValueColumns extends BaseColumns{

    }

    public  interface TagColumns extends BaseColumns{

    }

    public  interface ArticleTagColumns extends BaseColumns{

    }

    public  interface ArticleColumns extends BaseColumns{

    }

    public  interface BookIndexColumns extends BaseColumns{

    }

    public interface HsnColumns extends BaseColumns{

    }
    public interface SacColumns extends BaseColumns{

    }
    public interface EntitySyncColumns extends BaseColumns{

    }
    public interface SearchCountColumns extends BaseColumns{

    }
    /***************************************************/
    public static final class Book implements BookColumns{
        /**
         * buildUpon copies the base URI and appendPath adds one encoded segment, so this yields
         * the base URI followed by /book. Every URI below is built the same way.
         */
        public static final Uri bookUri = baseUri.buildUpon().appendPath("book").build();
    }

    public static final class Folder implements FolderColumns{
        public  static final Uri folderUri = baseUri.buildUpon().appendPath("folder").build();
        /**
         * Separate paths under one class give distinct URIs for the same kind of record, here a
         * single folder and the folder ordering, alongside the general folder URI.
         */
        public  static final Uri singleFolderUri = baseUri.buildUpon().appendPath("singleFolder").build();
        public  static final Uri folderOrderUri = baseUri.buildUpon().appendPath("folderOrder").build();
    }

    public static final class TemplateField implements TemplateFieldColumns{
        public static final Uri templateFieldUri = baseUri.buildUpon().appendPath("templateField").build();
    }

    public static final class Tag implements TagColumns{
        public static final Uri tagUri = baseUri.buildUpon().appendPath("tag").build();
    }

    public static final class ArticleTag implements ArticleTagColumns{
        public static final Uri articleTagUri = baseUri.buildUpon().appendPath("articleTag").build();
    }

    public static final class ArticleFieldValue implements ArticleFieldValueColumns{
        public static final Uri articleFieldValueUri = baseUri.buildUpon().appendPath("articleFieldValue").build();
        /**
         * The FTS-suffixed paths differ from the plain ones only by that suffix. Path segments
         * compare as exact, case-sensitive strings, so the two are distinct URIs.
         */
        public static final Uri articleFieldValueFtsUri = baseUri.buildUpon().appendPath("articleFieldValueFTS").build();
    }

    public static final class Article implements ArticleColumns{
        public static final Uri articleUri = baseUri.buildUpon().appendPath("article").build();
        public static final Uri articleFtsUri = baseUri.buildUpon().appendPath("articleFTS").build();
        /**
         * Each search and lookup variant for articles gets its own path segment rather than a
         * query parameter.
         */
        public static final Uri searchArticleNameFtsUri = baseUri.buildUpon().appendPath("searchArticleNameFTS").build();
        public static final Uri searchArticleTextFtsUri = baseUri.buildUpon().appendPath("searchArticleTextFTS").build();
        public static final Uri articleOrderUri = baseUri.buildUpon().appendPath("articleOrder").build();
        public static final Uri articleByTagIdUri = baseUri.buildUpon().appendPath("articleByTagId").build();
    }

    public static final class Attachment implements AttachmentColumns{
        public static final Uri attachmentUri = baseUri.buildUpon().appendPath("attachment").build();
        public static final Uri searchAttachmentFtsUri = baseUri.buildUpon().appendPath("searchAttachmentFTS").build();
        public static final Uri unSyncedAttachmentsUri = baseUri.buildUpon().appendPath("unSyncedAttachments").build();
        public static final Uri attachmentFtsUri = baseUri.buildUpon().appendPath("attachmentFTS").build();
    }

    public static final class BookIndex implements BookIndexColumns{
        public static final Uri bookIndexUri = baseUri.buildUpon().appendPath("bookIndex").build();
    }

    public static final class Hsn implements HsnColumns{
        public static final Uri hsnUri = baseUri.buildUpon().appendPath("hsn").build();
    }

    public static final class Sac implements SacColumns{
        public static final Uri sacUri = baseUri.buildUpon().appendPath("sac").build();
    }

    public static final class EntitySync implements EntitySyncColumns{
        /**
         * This segment uses an underscore, unlike the camel-case segments elsewhere, so any code
         * matching this path must spell it exactly this way.
         */
        public static final Uri entitySyncUri = baseUri.buildUpon().appendPath("entity_sync").build();
    }

    public static final class SearchCount implements SearchCountColumns{
        public static final Uri searchCountUri = baseUri.buildUpon().appendPath("searchCount").build();
    }
}
