-- Schema of the empty database the app ships as assets/knowledgeApp.db (AppConstants.DB_ASSET_NAME):
-- KnowledgeDatabase.restoreFromAssets copies it in place on first start, and the sync fills it.
-- Rebuild: rm -f src/main/assets/knowledgeApp.db && sqlite3 src/main/assets/knowledgeApp.db < src/main/db/knowledgeApp.sql
-- Column names keep the exact case the providers read. The keys are the ones DbContentProvider's
-- insert-then-update fallback updates on. Articles stay hidden (isAccessible 0) until the access
-- sync marks them; attachments count as not downloaded (isSync 0) until their file is saved.

PRAGMA page_size = 1024;

CREATE TABLE book (bookId INTEGER PRIMARY KEY, orgId INTEGER, bookName TEXT, authNeeded INTEGER DEFAULT 0,
  paymentNeeded INTEGER DEFAULT 0, bookType TEXT, bookStatus INTEGER, bookOrder INTEGER, author TEXT, aboutUrl TEXT,
  shortDescription TEXT, longDescription TEXT, iconUrl TEXT, fileExt TEXT, modifiedDate INTEGER,
  lastPublishedDate INTEGER, subscriptionStartDate INTEGER, subscriptionEndDate INTEGER, subscriptionType TEXT);

CREATE TABLE folder (folderId INTEGER PRIMARY KEY, parentFolderId INTEGER NOT NULL DEFAULT 0, folderName TEXT,
  bookId INTEGER, orderNo INTEGER, iconUrl TEXT, fileExt TEXT, folderType INTEGER, iFrameURL TEXT, modifiedDate TEXT);

CREATE TABLE article (articleId INTEGER PRIMARY KEY, articleName TEXT, description TEXT, text TEXT, link TEXT,
  lastPublishedDate TEXT, modifiedDate TEXT, orderNo INTEGER, articleState INTEGER, folderId INTEGER, bookId INTEGER,
  articleType INTEGER, iFrameURL TEXT, authorId INTEGER, authorName TEXT, publisherId INTEGER, publisherName TEXT,
  mustReadExpiryDate INTEGER, templateId INTEGER, isPublic INTEGER DEFAULT 0, isAccessible INTEGER NOT NULL DEFAULT 0);

CREATE TABLE attachment (attachmentId INTEGER PRIMARY KEY, attachmentName TEXT, size INTEGER, s3Name TEXT,
  fileType TEXT, entityId INTEGER, entityType TEXT, modifiedDate TEXT, isSync INTEGER NOT NULL DEFAULT 0,
  originalAttachmentId INTEGER NOT NULL DEFAULT 0, bookId INTEGER);

CREATE TABLE hsn_code (Id INTEGER PRIMARY KEY, hsnCode TEXT, chapter TEXT, headingCode TEXT, productCode TEXT,
  chapterName TEXT, subHeading TEXT, description TEXT, gstRate TEXT, cgstRate TEXT, sgstRate TEXT,
  rateOfGSTCompensationCess TEXT);

CREATE TABLE sac_code (Id INTEGER PRIMARY KEY, sacCode TEXT, serviceCode TEXT, sectionCode TEXT, headingCode TEXT,
  tariffCode TEXT, sectionDescription TEXT, heading TEXT, serviceDescription TEXT, gstRate TEXT, cgstRate TEXT,
  sgstRate TEXT);

CREATE TABLE entity_sync (OrgId INTEGER, BookId INTEGER, EntityType TEXT, LastSyncDate INTEGER,
  UNIQUE (OrgId, BookId, EntityType));

CREATE TABLE tag (tagId INTEGER PRIMARY KEY, tagName TEXT);

CREATE TABLE article_tag (articleId INTEGER, tagId INTEGER, UNIQUE (articleId, tagId));

CREATE TABLE template_field (templateId INTEGER, customFieldId INTEGER, customFieldName TEXT, sequence INTEGER,
  isSearchable INTEGER DEFAULT 0, UNIQUE (templateId, customFieldId));

CREATE TABLE article_field_value (articleId INTEGER, customFieldId INTEGER, customFieldValue TEXT,
  UNIQUE (articleId, customFieldId));

CREATE VIRTUAL TABLE article_fts USING fts4(bookId, articleId, articleName, text);
CREATE VIRTUAL TABLE attachment_fts USING fts4(attachmentId, attachmentName, bookId);
CREATE VIRTUAL TABLE article_field_value_fts USING fts4(articleId, customFieldId, customFieldValue);

PRAGMA user_version = 11;
