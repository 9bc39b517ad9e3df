/*
 * Static helpers for random strings, URLs, file sizes, asset reading, HMAC signing, opening links,
 * date formatting, validation and file checks, plus instance methods that read and write
 * preferences. Each instance method injects prefs from the application component before using it,
 * so an instance created with new needs no further setup. formatDate and formatDateTime both go
 * through parseAndFormatDate, which reads UTC timestamps and renders them in the device's default
 * time zone. Several helpers catch their own exceptions and return null, an empty string or false
 * instead of throwing.
 */
package com.drateno.knowledge.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.exceptions.ServiceException;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.wms.model.ApplicationData;
import com.drateno.knowledge.wms.model.DeviceDetails;

import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KnowledgeUtils {

    /**
     * Package-private so that KnowledgeUtilsInjector can assign it; filled by the component's
     * inject call.
     */
    PreferenceStore prefs;

    /*This method used to generate 20 digits random alpha numeric */
    public static String randomAlphanumeric() {
        String randomChars = "";
        try {
            String seedString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            final char[] alphanumericChars = seedString.toCharArray();
            final int alphanumericSize = 20;
            final StringBuilder randomChar = new StringBuilder();
            final SecureRandom random = new SecureRandom();
            for (int i = 0; i < alphanumericSize; i++) {
                // nextInt(62) picks each character uniformly from the 62-character set.
                randomChar.append(alphanumericChars[random.nextInt(alphanumericChars.length)]);
            }
            randomChars = randomChar.toString();
        } catch (final Exception e) {

        }
        return randomChars;
    }

    /*This method used to build expand url */
    public static String buildExpandUrl(int articleId, int status,String title){
        // title must be non-null. For example, status 1, id 42 and "Reset Password" give BASE_URL
        // + "web/expand#/1/42/Reset-Password".
        title = title.replaceAll(" ","-");
        String url = AppConstants.BASE_URL + "web/expand#/" + status+"/"
                + articleId+"/" + title;
        return  url;
    }

    /**
     * Divides by 1024 per unit step. decimals is the remainder from the last division in tenths of
     * the unit, e.g. 2048 gives "2.0 KB" and 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long Bytes) {
        int level = 0;
        long decimals = 0;
        String[] type = { "Bytes", "KB", "MB", "GB" };
        // Inputs must stay below 1024^4 bytes, since type has only four units.
        while (Bytes > 1023) {
            decimals = (Bytes % 1024) * 10 / 1024;
            Bytes /= 1024;
            level++;
        }
        // Values under 1024 keep decimals at 0, so 512 gives "512.0 Bytes".
        return (Bytes + "." + decimals + " " + type[level]);
    }

    /*This method used to read content from assets folder and return as string*/
    public static String readAssetAsString(Context context, String assetFileName) {
        String resourcePath = null;
        InputStream amtInputStream;
        int size = 0;
        try {
            amtInputStream = context.getAssets().open(
                    assetFileName);
            // The buffer is sized by available() and filled with a single read, which relies on
            // one read returning the whole asset.
            size = amtInputStream.available();
            byte[] buffer = new byte[size];
            amtInputStream.read(buffer);
            amtInputStream.close();
            // Decoded with the platform default charset; on IOException, null is returned.
            resourcePath = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resourcePath;
    }

    public static String hmacSha256(String secret, String message) {

        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // Output is the lowercase hex of the 32-byte MAC, which is 64 characters; any failure,
            // including a null secret or message, returns null.
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            String hash = Hex.encodeHexString(sha256_HMAC.doFinal(message.getBytes()));
            return hash;
        } catch (Exception e) {
            return null;
        }
    }

    //Generic method to open an uri with available third party applications
    public static void openLink(String link, Context context) {
        try {
            if (link != null && !link.isEmpty()) {
                link = link.trim();
                if (link.startsWith("http://") || link.startsWith("https://") || link.startsWith("www.")) {
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(link));
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
                    // Starts the activity only if some app can handle the VIEW intent, so a link
                    // with no handler does nothing instead of throwing.
                    if (list != null && list.size() > 0)
                        context.startActivity(i);
                }
            }
        } catch (Exception ex) {

            AppLogger.logErrorWithException("KAUtils", "Exception", ex);
        }
    }

    /*This method is used to check given date time is in between 'from' and 'to'*/
    public static boolean isWithinTimeRange(long from, long to) {
        long now = System.currentTimeMillis();
        // Both bounds are exclusive: a now equal to from or to gives false.
        if (now > from) {
            if (now < to)
                return true;
        }
        return false;
    }

    public void saveLastVisitedBook(Book book) {
        // Injecting on every call refreshes prefs even if this instance was created without
        // injection.
        WAKApplication.getInstance().getComponent().inject(this);
        prefs.putInt("PREF_LAST_VISITED_BOOK_ID",book.getBookId());
        prefs.putString("PREF_LAST_VISITED_BOOK_NAME",book.getBookName());
    }

    public void clearLastVisitedBook() {
        WAKApplication.getInstance().getComponent().inject(this);
        prefs.remove("PREF_LAST_VISITED_BOOK_ID");
        prefs.remove("PREF_LAST_VISITED_BOOK_NAME");
    }

    public void clearPreferences() {
        WAKApplication.getInstance().getComponent().inject(this);
        prefs.clear();
    }

    //Method to copy file from one file path to another
    public static boolean copyFile(File src, File dst) {

        try {
            FileInputStream in = new FileInputStream(src);
            // dst is overwritten; any failure is logged and yields false.
            FileOutputStream out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            Log.d("KAUtils", "copied file successfully ");

            return true;
        } catch (Exception ex) {
            AppLogger.logErrorWithException("KAUtils", "error while copying file :", ex);
            return false;
        }
    }

    //Email address pattern validation
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // The address pattern must match the whole sequence, not just a part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    //Validation for string
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Server URL of an image named by the server, or "" when there is none.
     */
    public static String getImageUrl(String imageName) {
        // imageName is appended directly to BASE_URL with no separator added.
        return isNullOrEmpty(imageName) ? "" : AppConstants.BASE_URL + imageName;
    }

    //formatting timestamp as date
    public static String formatDate(long timestamp) {
        String resultDate = null;
        try {
            // The timestamp is written in UTC with milliseconds and offset, and the parse below
            // reads only the leading fields.
            SimpleDateFormat customFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            customFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String cal = customFormat.format(new Date(timestamp).getTime());
            // parse reads only the leading yyyy-MM-dd'T'HH:mm:ss fields, as UTC, and ignores the
            // trailing millis and offset; so they are written in UTC above.
            resultDate = parseAndFormatDate(cal, "dd MMM yyyy");
            return resultDate;
        } catch (Exception e) {
            AppLogger.logDebug("KAUtils", "ERROR: unable to convert into date" + e.getMessage());
        }
        return resultDate;
    }

    public static String parseAndFormatDate(String dateString, String requiredFormat) {
        if (dateString == null)
            return null;
        SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String finalDate = null;
        try {
            // parse accepts a string that starts with the pattern and ignores what follows, such
            // as a trailing "Z" or milliseconds.
            date = sdfUTC.parse(dateString);
            SimpleDateFormat sdfLocal = new SimpleDateFormat(requiredFormat);
            finalDate = sdfLocal.format(date);
        } catch (ParseException e) {
            // A ParseException is logged and null is returned.
            AppLogger.logErrorWithException("KAUtils", "error while parse date : ", e);
        }
        return finalDate;
    }

    public static boolean containsAngleBrackets(String searchKey) {
        int startIndex = searchKey.indexOf("<");
        int endIndex = searchKey.indexOf(">");
        // True when either "<" or ">" appears anywhere; when neither appears, both indices are -1
        // and the last test is false. A null key throws.
        return startIndex != -1 || endIndex != -1 || startIndex < endIndex;
    }

    public static String getFileExtension(String filename) {
        String extension = "";
        if (filename == null || filename.isEmpty() || filename.length() < 2) {
            return extension;
        }
        int i = filename.lastIndexOf(".");
        // For example, "a.txt" gives "txt" and "archive.tar.gz" gives "gz", while ".profile" has
        // its dot at 0 and gives "".
        if (i > 0) {
            extension = filename.substring(i + 1, filename.length());
        }
        return extension;
    }

    public static String hmacSha256OrThrow(String secret, String message) {
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
			sha256_HMAC.init(secret_key);
			String hash = Hex.encodeHexString(sha256_HMAC.doFinal(message.getBytes()));
			return hash;
		} catch (Exception e) {
			// Unlike hmacSha256, any failure is rethrown as ServiceException code 600 instead of
			// returning null.
			throw new ServiceException(600, e.getMessage());
		}
	}

    /*
     * This method is used to check that given file name is readable by application
     * Here we are checking that READ EXTERNAL STORAGE permission granted
     * in any case before reading file.
    */
    public static boolean isFileReadable(String path) {
        // Without the read permission the result is false, even when the file exists.
        if (!PermissionUtil.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }
        File file = new File(path);

        if (file.exists()) {
            return true;
        }
        return false;
    }

	public static ApplicationData buildAppInfo() {
		String applicationScheme = "com.example.knowledge.client";
		// VERSION_CODE must parse as an int, otherwise NumberFormatException propagates to the
		// caller.
		int versionCode = Integer.parseInt(AppConstants.VERSION_CODE);
		String wmsAppId = "YOUR_WMS_APP_ID";
		ApplicationData data = new ApplicationData();
		data.setBundleId(applicationScheme);
		data.setVersionCode(versionCode);
		data.setBuildId(AppConstants.VERSION_CODE);
		data.setVersionName("2.1.0");
		data.setAppIdentifier(wmsAppId);
		data.setAppIdentifier(AppConstants.APP_NAME);

		DeviceDetails deviceInfo = DeviceInfo.collectWmsDeviceInfo();
		data.setDeviceDetails(deviceInfo);

		return data;
	}

    public boolean isUserLoggedIn() {
        WAKApplication.getInstance().getComponent().inject(this);
        // A missing id reads as 0, and only positive ids count as logged in.
        int userId = prefs.getInt("PREF_USER_ID", 0);
        if(userId > 0){
            return true;
        } else {
            return false;
        }
    }

    /*
        This method used for to change date format 2016-04-26T09:03:16Z to 26 Apr 2016 - 09:03 AM
        Here first we are getting only time string and appending AM or PM and capitalizing them
        Then we are formatting date and finally appending time to it before returning
    */
    public static String formatDateTime(String strDate) {
       String resultDate = null;
       try {
            // Each part re-parses the string. If the parse fails, time is null, toUpperCase throws
            // and is caught, and null is returned; otherwise the result has the form "dd MMM yyyy
            // - hh:mm AM".
            String time = KnowledgeUtils.parseAndFormatDate(strDate,"hh:mm a");
            String date = KnowledgeUtils.parseAndFormatDate(strDate,"dd MMM yyyy");
            String day = KnowledgeUtils.parseAndFormatDate(strDate,"E");
            resultDate = date + " - " + time.toUpperCase() ;
           return resultDate;
       } catch (Exception e) {
           AppLogger.logDebug("KAUtils", "ERROR: unable to convert into date" + e.getMessage());
       }
        return resultDate;
    }

    /*Extracting Image Id from the element to remove BG*/
    public static String extractVideoImageId(String s) {
        String imageId = null;
        if (s != null) {
            // For example, "x removeVideoImgBg('img7')" gives "img7". s must contain both the
            // marker and "')", or substring throws.
            imageId = s.substring(s.indexOf("removeVideoImgBg('"), s.indexOf("')")).replace("removeVideoImgBg('", "");
        }
        return imageId;
    }
}
