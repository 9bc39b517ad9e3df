/*
 * Copies bundled asset files into the app folder on external storage. onHandleIntent runs
 * copyAssetsFolder on two asset folders in turn, and each listed file is streamed through
 * copyStream into a file with the same relative path. Nothing is copied when external storage is
 * not mounted. A failure on one file is logged and the loop moves on to the next file, while a
 * failure to list a folder skips only that folder.
 */
package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;

import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsService extends IntentService {

    public CopyAssetsService() {
        super(CopyAssetsService.class.getSimpleName());
    }

    /**
     * Moves data in 1024-byte chunks until read returns -1, writing only the count read, so a
     * final 300-byte chunk is written as 300 bytes. Neither stream is closed here; the caller's
     * try-with-resources closes both.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    // Copies every file of the given asset folder into the same relative folder under the app folder.
    private void copyAssetsFolder(String filepath) {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            try {
                final AssetManager assetManager = getAssets();
                final String[] files = assetManager.list(filepath);

                for(String file : files){
                    // The target folder is rebuilt and checked for every file; if it neither
                    // exists nor can be created, that file is skipped rather than failing the
                    // folder.
                    File targetFolder = new File(UIUtil.getAppFolderPath() + File.separator + filepath);
                    boolean validPath = targetFolder.exists() || targetFolder.mkdirs();
                    if(!validPath){
                        continue;
                    }

                    try (InputStream in = assetManager.open(filepath + File.separator + file);
                         OutputStream out = new FileOutputStream(UIUtil.getAppFolderPath() + File.separator + filepath + File.separator + file)) {
                        copyStream(in, out);
                        out.flush();
                    } catch(IOException io){
                        AppLogger.logErrorWithException(CopyAssetsService.class.getSimpleName(), "Failed to copy asset file: " + file, io);
                    }
                }
            } catch(IOException io){
                AppLogger.logErrorWithException(CopyAssetsService.class.getSimpleName(), "Failed to get asset file list.", io);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.logInfo(CopyAssetsService.class.getSimpleName(), "onHandleIntent called");
        copyAssetsFolder(AppConstants.ASSET_FOLDER);
        copyAssetsFolder("assets/images");
    }
}
