/*
 * Shows attachment-name search results in a CustomWebView page. Each result is a file card with an
 * icon, name and size, above a row naming the article it belongs to. refreshResults resets the
 * list for a new query and shows or fetches the first page, onScrolledToBottom asks for more
 * through loadNextPage, and onAttachments or onError append markup built by buildAttachmentHtml.
 * Tapping a card opens or downloads the file; tapping the article row looks the article up with
 * SearchArticleTask and opens it. offset, hasMore and the two loading flags keep to one page
 * request and one article lookup at a time.
 */
package com.drateno.knowledge.ui.fragments.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.CustomWebView;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.Attachment;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.AttachmentSearchTask;
import com.drateno.knowledge.tasks.SearchArticleTask;
import com.drateno.knowledge.ui.SearchPageListener;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.PermissionUtil;
import com.drateno.knowledge.util.TokenStore;
import com.drateno.knowledge.util.UIUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/***
 * Displays attachment name search results together with the articles they belong to.
 *
 */
public class SearchAttachmentFragment extends Fragment implements SearchArticleTask.ArticleSearchListener, AttachmentSearchTask.AttachmentSearchListener, SearchPageListener {

    private static final String TAG = "SearchAttachmentFragment";

    /**
     * ButterKnife.bind fills this in onCreateView and unbind sets it back to null in
     * onDestroyView.
     */
    @BindView(R.id.webView)
    CustomWebView webView;

    /**
     * Set from SearchActivity in refreshResults; it is sent with every request and shown,
     * HTML-escaped, in the no-results message.
     */
    private String query;

    private int bookId;
    /**
     * Start index of the next page to request; it rises by 20 only after a full page or a first
     * page handed to refreshResults.
     */
    private int offset;

    private boolean articleLoading;
    /**
     * Set in loadNextPage and cleared by onAttachments, onError or refreshResults; while it is
     * set, further page requests are ignored.
     */
    private boolean attachmentsLoading;

    private boolean hasMore;
    /**
     * Kept so that refreshResults can cancel a page request that is still running for the previous
     * query.
     */
    private AttachmentSearchTask attachmentTask;

    private Unbinder unbinder;

    public SearchAttachmentFragment() {
        offset = 0;
    }

    /**
     * Returns the path the page loads the icon from: a bundled image for each known type, the
     * unknown icon for a null or unmatched type, and the picture itself for images. The switch is
     * case-sensitive, so a type written as PDF gets the unknown icon.
     */
    private String getIconPath(Attachment attachment) {

        String iconPath = "assets/images/iconUnknown.png";

        String fileType = attachment.getFileType();

        // This check is needed because a switch on a null String throws NullPointerException.
        if (fileType == null) {
            return iconPath;
        }

        switch (fileType) {
            case "image":

                String thumbAttachExt = KnowledgeUtils.getFileExtension(attachment.getAttachmentName());
                // For storage name abc and display name photo.png, the thumbnail path is
                // ATTACHMENTS_DIR/thumbnail_abc plus the extension taken from photo.png.
                String thumbAttachFileName = "thumbnail_" + attachment.getS3Name();
                String thumbAttachPath = AppConstants.ATTACHMENTS_DIR + File.separator + thumbAttachFileName + "." + thumbAttachExt;

                // The existence check uses the path joined to UIUtil.getAppFolderPath(), but the
                // path handed to the page stays relative.
                File thumbAttachFile = new File(UIUtil.getAppFolderPath() + thumbAttachPath);

                boolean isAttachFileAvailable = thumbAttachFile.exists();
                if (!isAttachFileAvailable) {
                    // If there is no thumbnail on disk, the full image stored under the same
                    // storage name is used.
                    thumbAttachPath = AppConstants.ATTACHMENTS_DIR + File.separator + attachment.getS3Name() + "." + thumbAttachExt;
                }

                iconPath = thumbAttachPath;
                break;
            case "ppt":
                iconPath = "assets/images/iconPowerPoint.png";
                break;
            case "pdf":
                iconPath = "assets/images/iconPdf.png";
                break;
            case "excel":
                iconPath = "assets/images/iconExcel.png";
                break;
            case "word":
                iconPath = "assets/images/iconWord.png";
                break;
            case "text":
                iconPath = "assets/images/iconText.png";
                break;
            case "zip":
                iconPath = "assets/images/iconZip.png";
                break;
            case "video":
                iconPath = "assets/images/iconVideo.png";
                break;
            case "audio":
                iconPath = "assets/images/iconAudio.png";
                break;
            case "ai":
                iconPath = "assets/images/iconAi.png";
                break;
            default:
                iconPath = "assets/images/iconUnknown.png";
                break;
        }

        return iconPath;
    }

    private void openArticleDetails(Article article) {
        Intent intent = new Intent(getActivity(), LauncherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TAG_FRAGMENT", "TAG_FRAGMENT_ARTICLE_DETAILS");
        intent.putExtra("KEY_DATA_COUNTER", TokenStore.getInstance().storeRequest(article));
        intent.putExtra("KEY_IS_VERSION_UPGRADE_NEEDED", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String handlerArg(Object value) {
        return htmlText(String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'"));
    }

    /**
     * Two wrappers, closed together at the end, hold either the no-results message or one card and
     * article row per result.
     */
    private String buildAttachmentHtml(List<AttachmentSearchResult> attachments) {

        StringBuilder html = new StringBuilder();

        html.append("<div class=\"botSearchResultScrollContainer\">");

        html.append("<div class=\"files\">");

        if (attachments == null || attachments.isEmpty()) {
            html.append("<div class=\"nlpNoResultOuter\">");
            html.append("<div class=\"noResult\">");
            html.append(MessageHelper.getFormattedString(R.string.error_message_from_nlp, htmlText(query)));
            html.append("</div>");
            html.append("</div>");
        }
        else {
            String assetLocation;
            String iconPath;
            // Results are read through their Attachment type, which is the type getIconPath
            // accepts.
            for (Attachment attachment : attachments) {

                assetLocation = AppConstants.ATTACHMENTS_DIR + File.separator + attachment.getS3Name() + "." + KnowledgeUtils.getFileExtension(attachment.getAttachmentName());
                iconPath = getIconPath(attachment);

                // Apostrophes are removed and spaces become underscores before encoding, and
                // onAttachmentClick only decodes, so a download gets the altered name: My
                // File's.pdf arrives as My_Files.pdf. The one-argument encode uses the platform's
                // default charset.
                String attachmentName = URLEncoder.encode(attachment.getAttachmentName().replace("'", "").replace(" ", "_"));

                html.append("<div class=\"eachFileAndArticleResultContainer\">");

                // The card passes four string arguments that match this fragment's
                // onAttachmentClick, and handlerArg escapes each of them for the quoted handler.
                html.append("<div class=\"eachFileContainer\" onclick=\"onAttachmentClick('" + handlerArg(assetLocation) + "','" + handlerArg(attachmentName)
                        + "','" + handlerArg(attachment.getSize())
                        + "','" + handlerArg(attachment.getFileType())
                        + "')\">");

                html.append("<div class=\"eachFileImg\">");

                html.append("<div class=\"iconImgTable\">");
                html.append("<div class=\"iconImgTableMiddle\"> ");
                html.append("<img src=\"" + htmlText(iconPath) + "\" border=\"0\">");
                html.append("</div>");
                html.append("</div>");

                html.append("</div>");

                html.append("<div class=\"eachFileDescription\">");

                html.append("<div class=\"eachFileDescriptionInner\">");

                html.append("<div class=\"eachFileName ellipsisText\">");
                html.append(htmlText(attachment.getAttachmentName()));
                html.append("</div>");

                html.append("<div class=\"eachFileSize\">");
                html.append("(" + KnowledgeUtils.formatFileSize(attachment.getSize()) + ")");
                html.append("</div>");

                html.append("</div>");

                html.append("</div>");

                html.append("</div>");
                // The article row uses entityId when it is positive and articleId otherwise, so
                // entityId 0 with articleId 12 gives 12.
                int id = attachment.getArticleId();

                if (attachment.getEntityId() > 0) {
                    id = attachment.getEntityId();
                }

                // The id is a number, so the unquoted handler attribute still parses.
                html.append("<div class=\"eachFileWithBotAnswerContainer\" onclick=onArticleClick("+ id +")>");

                html.append("<div class=\"searchArticleFolder ellipsisText\">");
                html.append(htmlText(attachment.getFolderName()));
                html.append("</div>");

                html.append("<div class=\"searchArticleHeading ellipsisText\">");
                html.append(htmlText(attachment.getArticleName()));
                html.append("</div>");

                html.append("</div>");

                html.append("</div>");
            }
        }

        html.append("</div>").append("</div>");

        // escape backslashes and apostrophes so the content can be passed inside a JavaScript string literal
        return html.toString().replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Searches the attachmentName field from offset, asking for 20 results; it is private, so only
     * onScrolledToBottom and refreshResults start paging.
     */
    private void loadNextPage() {

        if(!attachmentsLoading) {
            // request the next page of results
            attachmentTask = new AttachmentSearchTask(this, bookId, query, "attachmentName", offset, 20);
            attachmentTask.execute();
            attachmentsLoading = true;
        }
    }

    private void appendAttachments(List<AttachmentSearchResult> attachments) {
        String content = buildAttachmentHtml(attachments);

        // offset is still below 20 only for the no-results block or a short first page, because a
        // full page has already had 20 added before it is appended.
        if (offset < 20) {
            webView.scrollTo(0, 0);
        }

        // This relies on the final escaping in buildAttachmentHtml, which lets the whole chunk
        // travel as one single-quoted literal to the page's appendText.
        webView.loadUrl("javascript:appendText('" + content + "')");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // inflate the search results view
        View root = layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        // Binding must come before the web view is used, and the cast below means this fragment
        // has to be hosted by SearchActivity.
        unbinder = ButterKnife.bind(this, root);

        // set up the web view
        webView.setUpWebView(bundle);
        webView.setListener(this);

        bookId = ((SearchActivity) getActivity()).getLastVisitedBookId();

        // return the view
        return root;
    }

    /**
     * Without storage permission this only requests it (code 100), so the tap has to be repeated
     * once permission is granted. Images always go to downloadAttachment. Other files open from
     * <app_name>/<last segment of assetLocation> in external storage if readable there, and are
     * downloaded if not.
     */
    @Override
    public void onAttachmentClick(String assetLocation, String attachmentName, String size, String fileType) {

        AppLogger.logInfo(TAG, "onAttachmentClick");

        if (PermissionUtil.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                String attachName = URLDecoder.decode(attachmentName, "UTF-8");
                if ("image".equalsIgnoreCase(fileType)) {
                    UIUtil.downloadAttachment(assetLocation, attachName, size, fileType, getActivity());
                } else {
                    String[] assetArray = assetLocation.split("/");
                    String assetFileName = assetArray[assetArray.length - 1];
                    String downloadedFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/" + assetFileName;
                    if (KnowledgeUtils.isFileReadable(downloadedFilePath)) {
                        UIUtil.openFile(downloadedFilePath, getActivity());
                    } else {
                        UIUtil.downloadAttachment(assetLocation, attachName, size, fileType, getActivity());
                    }
                }

            } catch (UnsupportedEncodingException e) {
                AppLogger.logError(TAG, e.getMessage());
            }
        } else {
            PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * entityId is whichever id buildAttachmentHtml chose for the row; taps made while a lookup is
     * running are dropped.
     */
    @Override
    public void onArticleClick(int entityId) {
        AppLogger.logInfo(TAG, "onArticleClick");
        if (!articleLoading) {
            new SearchArticleTask(this, bookId, entityId).execute(query);
            articleLoading = true;
        }
    }

    @Override
    public void onAttachments(List<AttachmentSearchResult> attachments) {

        int attachmentSize = attachments.size();

        AppLogger.logInfo(TAG, "onGetSearchAttachmentsTaskSuccess():" + attachmentSize);

        // skip when the fragment is no longer attached
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The flag is cleared before the empty-page return so a later scroll or refresh can start
        // a request.
        attachmentsLoading = false;

        // With offset 20, receiving 20 results moves it to 40 for the next request, while
        // receiving 5 leaves it at 20 and stops paging.
        if (attachmentSize < 20) {
            hasMore = false;
        } else {
            hasMore = true;
            offset += 20;
        }

        // An empty page adds nothing; the no-results block comes only from refreshResults or
        // onError.
        if (attachments.isEmpty()) {
            return;
        }

        appendAttachments(attachments);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {

        AppLogger.logInfo(TAG, "onGetSearchAttachmentsTaskFailed()" + errorResponse);

        // skip when the fragment is no longer attached
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // hasMore is left unchanged, so the next scroll to the bottom retries the same offset.
        attachmentsLoading = false;
        // results already shown stay; the no-results block is only for a first page
        if (offset == 0) {
            appendAttachments(null);
        }
    }

    @Override
    public void onSearchFailed(ErrorResponse errorResponse) {
        AppLogger.logInfo(TAG, "onGetSearchedArticleFailed");

        // skip when the fragment is no longer attached
        if (getActivity() == null || !isAdded()) {
            return;
        }

        articleLoading = false;

        String errorMessage = MessageHelper.getString(R.string.msg_no_results);

        // A nonzero code selects a message through getStringId with the article prefix; otherwise
        // the generic no-results text is shown as a toast on the application context.
        if (errorResponse != null && errorResponse.getErrorCode() != 0) {
            errorMessage = MessageHelper.getString(MessageHelper.getStringId("article", errorResponse.getErrorCode()));
        }

        MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
    }

    @Override
    public void onArticlesLoaded(ArticleSearchResult article) {

        AppLogger.logInfo(TAG, "onLoadArticleTaskSuccess");

        // skip when the fragment is no longer attached
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The flag is cleared even when no article came back, so another tap can try again.
        articleLoading = false;

        if (article != null) {
            // query the article for snippets.
            List<String> articleSnippets = article.getArticleSnippet();

            // if there are article snippets, then send only the first one
            if (articleSnippets != null && !articleSnippets.isEmpty()) {
                article.setText(articleSnippets.get(0));
            }

            openArticleDetails(article);
        }
    }

    @Override
    public void onScrolledToBottom() {
        if (getActivity() == null) {
            return;
        }

        // SearchActivity gets the first chance; when refreshResultsIfNeeded returns true, no page
        // is requested here.
        if (!((SearchActivity) getActivity()).refreshResultsIfNeeded()) {
            if (hasMore && !attachmentsLoading) {
                loadNextPage();
            }
        }
    }

    /**
     * A first page of 20 with a total of 57 is shown, and offset becomes 20. An empty list with a
     * total of 57 fetches from offset 0. An empty list with a total of 0 shows the no-results
     * block.
     */
    public void refreshResults(List<AttachmentSearchResult> attachments, int totalResults) {

        AppLogger.logDebug(TAG, "update Ui is called");

        // skip when the fragment is no longer attached
        if (getActivity() == null || !isAdded()) {
            return;
        }

        offset = 0;

        // a page still loading for the last query is dropped, so it cannot land under this one
        if (attachmentsLoading) {
            // cancel(false) stops the task without interrupting its thread; resetting the flag
            // lets loadNextPage start at once.
            attachmentTask.cancel(false);
            attachmentsLoading = false;
        }

        query = ((SearchActivity) getActivity()).getSearchQuery();

        webView.clearText();
        webView.scrollTo(0, 0);

        if (attachments != null && attachments.size() > 0) {
            // hasMore is set even for a short first page. With 3 results, the next scroll asks for
            // offset 20, gets an empty page, and onAttachments then ends paging.
            hasMore = true;
            offset += 20;
        } else {
            if (totalResults > 0) {
                hasMore = true;
                loadNextPage();
                return;
            }
            // An empty list becomes null; buildAttachmentHtml treats both the same way.
            attachments = null;
        }
        appendAttachments(attachments);
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "onDestroyView()");
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
