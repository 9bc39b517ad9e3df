/*
 * Gathers static helpers used across the screens. Navigation helpers start LauncherActivity,
 * LoginActivity or DownloadAttachmentActivity with named extras, or swap fragments into
 * LauncherActivity's fragmentFL through FragmentUtils. Attachment helpers first look for a synced
 * copy under the app folder and otherwise hand the server path to the download screen. The rest
 * are small stateless view, resource, bitmap and search-text utilities that read the
 * WAKApplication instance where no context is passed.
 */
package com.drateno.knowledge.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.ui.activities.DownloadAttachmentActivity;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LoginActivity;
import com.drateno.knowledge.ui.fragments.DetailFragment;
import com.drateno.knowledge.ui.fragments.IFrameFragment;
import com.drateno.knowledge.ui.fragments.VideoArticleFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Navigation between the screens, the app folder, and small view helpers.
 */
public class UIUtil {

    /**
     * Each word is matched lowercased, so The and THE are dropped as well; a word with attached
     * punctuation, such as "the,", no longer matches and is kept.
     */
    private static final List<String> STOP_WORDS = Arrays.asList("a", "an", "and", "are", "as", "at",
            "be", "by", "for", "from", "in", "is", "it", "of", "on", "or", "the", "to", "with");

    /**
     * The app folder on external storage, ending with a separator; CopyAssetsService fills it and
     * synced attachments land in it.
     */
    public static String getAppFolderPath() {
        // The trailing separator lets callers append a relative path directly, as openAttachment
        // does with localPath.
        return WAKApplication.getInstance().getExternalFilesDir(null).getPath() + File.separator;
    }

    /**
     * Opens LauncherActivity on the given fragment (extra TAG_FRAGMENT) and finishes the caller.
     */
    public static void openLauncherFragment(Activity activity, String fragmentTag) {
        Intent intent = new Intent(activity, LauncherActivity.class);
        // LauncherActivity picks the fragment to show from this extra, and the reading tests pass
        // the same key.
        intent.putExtra("TAG_FRAGMENT", fragmentTag);
        activity.startActivity(intent);
        // Finishing the caller keeps the back button from returning to it.
        activity.finish();
    }

    public static void goToLogin(Activity activity, boolean finishCaller) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        if (finishCaller) {
            activity.finish();
        }
    }

    /**
     * Drops the stored session (token and user) and opens the login screen in place of every open
     * screen.
     */
    public static void logout(Activity activity) {
        KnowledgeUtils utils = new KnowledgeUtils();
        WAKApplication.getInstance().getComponent().inject(utils);
        for (String key : new String[]{"PREF_TOKEN_KEY", "PREF_TOKEN", "PREF_TOKEN_EXPIRY", "PREF_USER_ID", "PREF_IS_LOGIN_SUCCESS"}) {
            // The injection above is what fills utils.prefs, so it has to come before this loop.
            utils.prefs.remove(key);
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task before LoginActivity starts, so back
        // cannot lead to a screen of the signed-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows an article in LauncherActivity's fragmentFL: a video article (its text holds the video
     * marker that VideoArticleFragment reads) in VideoArticleFragment, any other in DetailFragment.
     * The article is handed over through TokenStore, which hands out only the latest one: the
     * fragment attaches at once, while the id stored for it is still the current one.
     */
    public static void openContent(Article article, Activity activity, boolean addToBackStack) {
        // An article with null text is never treated as a video and goes to DetailFragment.
        boolean video = article.getText() != null && article.getText().contains("removeVideoImgBg('");
        Fragment fragment = Fragment.instantiate(activity, video ? VideoArticleFragment.class.getName() : DetailFragment.class.getName());
        Bundle args = new Bundle();
        // The fragment receives only the counter that storeRequest returns, not the article
        // itself.
        args.putInt("KEY_DATA_COUNTER", TokenStore.getInstance().storeRequest(article));
        fragment.setArguments(args);
        // The same string serves as both fragment tag and back stack name, so the entry can be
        // found or popped by either.
        FragmentUtils.replaceFragment((FragmentActivity) activity, fragment, "TAG_FRAGMENT_ARTICLE_DETAILS",
                R.id.fragmentFL, addToBackStack, "TAG_FRAGMENT_ARTICLE_DETAILS");
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows a web page in LauncherActivity's fragmentFL; folderType picks IFrameFragment's title.
     */
    public static void openIFrame(String url, int folderType, String title, boolean addToBackStack, Activity activity) {
        // Unlike openContent, no pending transactions are executed here, so the fragment attaches
        // when the manager next runs its queue.
        Fragment fragment = Fragment.instantiate(activity, IFrameFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("KEY_IFRAME_URL", url);
        args.putInt("KEY_SELECTED_FOLDER_TYPE", folderType);
        args.putString("KEY_IFRAME_TITLE", title);
        fragment.setArguments(args);
        FragmentUtils.replaceFragment((FragmentActivity) activity, fragment, "TAG_FRAGMENT_IFRAME",
                R.id.fragmentFL, addToBackStack, "TAG_FRAGMENT_IFRAME");
    }

    /**
     * Downloads an attachment (its path on the server, as under the app folder) on
     * DownloadAttachmentActivity into the app-name folder of external storage, where the callers
     * look for it before downloading again.
     */
    public static void downloadAttachment(String assetLocation, String name, String size, String fileType, Activity activity) {
        // The last path segment becomes the local file name: attachments/12/guide.pdf is saved as
        // guide.pdf inside the app-name folder, and a location without a slash is used whole.
        String[] parts = assetLocation.split("/");
        Intent intent = new Intent(activity, DownloadAttachmentActivity.class);
        // The server URL is BASE_URL followed by the location exactly as given, so the location
        // must fit directly after BASE_URL.
        intent.putExtra("KEY_URL", AppConstants.BASE_URL + assetLocation);
        intent.putExtra("KEY_TARGET_FILE_PATH", Environment.getExternalStorageDirectory().getPath() + "/"
                + activity.getString(R.string.app_name) + "/" + parts[parts.length - 1]);
        intent.putExtra("KEY_FILE_NAME", name);
        intent.putExtra("KEY_FILE_SIZE", size);
        intent.putExtra("KEY_FILE_TYPE", fileType);
        activity.startActivity(intent);
    }

    /**
     * An attachment of an article page: a synced copy in the app folder opens at once (images go
     * to the download screen, which previews them), else it is downloaded.
     */
    public static void openAttachment(String filePath, String localPath, String key, String type, Activity activity) {
        // Images always take the download route. Other types open locally only when localPath is
        // set and the file there is readable; otherwise the server path is downloaded, with key as
        // the display name and no size.
        if (!"image".equalsIgnoreCase(type) && localPath != null && KnowledgeUtils.isFileReadable(getAppFolderPath() + localPath)) {
            openFile(getAppFolderPath() + localPath, activity);
        } else {
            downloadAttachment(filePath, key, null, type, activity);
        }
    }

    /**
     * Offers the file to the apps that view its type.
     */
    public static void openFile(String path, Activity activity) {
        File file = new File(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(KnowledgeUtils.getFileExtension(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the file into a content URI under the package's .fileprovider
        // authority, which has to match the provider declared for the app; the read grant below
        // lets the chosen app open that URI.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the picker each time, even when a default viewer is set.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_chooser)));
    }

    public static void showMessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, null)
                .show();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that the given view belongs to, so the view has to
        // be attached.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(WAKApplication.getInstance(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(WAKApplication.getInstance(), resId);
    }

    /**
     * A copy of the bitmap with corners rounded to a quarter of its shorter side.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For example, a 200 by 100 bitmap gets a radius of 100 / 4 = 25 pixels.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps the source bitmap's pixels only where the rounded rectangle was drawn,
        // which cuts away the corners; the input bitmap itself is left untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Drops common English stop words from a search text; a text of stop words only is kept as is.
     */
    public static String removeStopWords(String keywords) {
        List<String> kept = new ArrayList<>();
        // Trimming first keeps the split from yielding an empty leading word; for example, " the
        // tax on income" gives tax income.
        for (String word : keywords.trim().split("\\s+")) {
            if (!STOP_WORDS.contains(word.toLowerCase())) {
                kept.add(word);
            }
        }
        // An empty or blank text yields a single empty word, which is not a stop word, so the
        // joined result is empty.
        return kept.isEmpty() ? keywords : TextUtils.join(" ", kept);
    }
}
