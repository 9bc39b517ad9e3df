/*
 * Formats log lines with a timestamp, level and class name, echoes them to logcat when console
 * logging is on, and appends them to a text file under the app's internal files directory. Every
 * log method gates the file write on AppConstants.logsEnabled, and DEBUG and INFO lines are also
 * gated on the application's configured log level. After a file write, if the application reports
 * no upload scheduled, the singleton schedules an upload job. The log file handle is static and
 * shared, and writes through writeLogLine are serialized on the class lock. The remaining helpers
 * read, clear, copy and append files and build WmsLog entries.
 */
package com.drateno.knowledge.util;

import android.os.Environment;
import android.util.Log;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.model.WmsLog;
import com.drateno.knowledge.wms.services.SendLogsJobService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to the console and to a file in app storage. If isLogUploadScheduled is false,
 * it also schedules an upload job.
 */
public final class AppLogger {

    private static String logDirectory;
    /**
     * Created on the first write and reused afterwards; the directory string is recomputed on each
     * write but only used to build this path the first time.
     */
    private static File logFile;
    private static String logFileName = "knowledge_apps_logs.txt";
    private static String logPath = Environment.getExternalStorageDirectory() + File.separator + "KnowledgeApps_Log" + File.separator + logFileName;
    private static AppLogger instance;
    /**
     * Package-private so that AppLoggerInjector can assign it; of the three, only jobScheduler is
     * read here.
     */
    PreferenceStore prefs;
    JobSchedulerManager jobScheduler;
    WmsClient wmsClient;

    public static AppLogger getInstance() {
        // Created lazily on first use; this instance is the object that receives injected
        // dependencies in scheduleLogUpload.
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Appends "\n" after every line, so a non-empty stream always yields text ending in a newline;
     * closing the reader also closes the stream.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while (null != (line = br.readLine())) {
            sb.append(line).append("\n");
        }
        br.close();
        return sb.toString();
    }

    /**
     * Returns the message followed by a space; with a throwable it adds the throwable's message, a
     * newline and the full stack trace. For example, ("Load failed", null) gives "Load failed ".
     */
    public static String formatException(String message, Throwable throwable) {
        String value = "";
        value += message + " ";
        if (throwable != null) {

            // For an ApiException that has an inner exception, the inner exception's message and
            // stack trace are logged instead of the wrapper's.
            if(throwable instanceof  ApiException){
                ApiException apiException = (ApiException)throwable;
                Throwable error = apiException.getInnerException();
                if( error != null) {
                    throwable = error;
                }
            }

            value += throwable.getMessage() + "\n";
            value += Log.getStackTraceString(throwable);
        }
        return value;
    }

    /*Logging logs for writing into file and saving on device with required level */
    public static void logDebug(String className, String msg) {
        if (AppConstants.LOG_TO_CONSOLE) {
            Log.d("LOGWRITTER", formatLogLine("DEBUG", className, msg));
        }
        if (AppConstants.logsEnabled) {
            // DEBUG lines go to the file only when getLogLevel() equals "DEBUG", ignoring case.
            if (WAKApplication.getInstance().getLogLevel().equalsIgnoreCase("DEBUG")) {
                writeLogLine("DEBUG", className, msg);

                // scheduleLogUpload sets logUploadScheduled to true, so later calls skip scheduling
                // until the flag is cleared.
                if (!WAKApplication.getInstance().isLogUploadScheduled()) {
                    getInstance().scheduleLogUpload();
                }
            }
        }
    }

    public static void logErrorWithException(String className, String message, Exception ex) {
        if (AppConstants.LOG_TO_CONSOLE) {
            Log.e("LOGWRITTER", formatException(message, ex));
        }
        if (AppConstants.logsEnabled) {
            // ERROR lines are always written to the file, whatever getLogLevel() returns.
            writeLogLineWithException("ERROR", className, message, ex);

            if (!WAKApplication.getInstance().isLogUploadScheduled()) {

                getInstance().scheduleLogUpload();
            }
        }
    }

    private static synchronized void writeLogLine(String level, String clazz, String msg) {

        String line = formatLogLine(level, clazz, msg);
        logDirectory = WAKApplication.getInstance().getFilesDir() + File.separator + "knowledge_apps_logs";
        if (logFile == null) {
            logFile = new File(logDirectory + File.separator + logFileName);
        }

        // A missing file, including one deleted after logFile was cached, is recreated before
        // appending; if creation fails, the line is dropped.
        if (!logFile.exists()) {
            if (!createLogFile(logFile)) {
                if (AppConstants.LOG_TO_CONSOLE) {
                    Log.d("LOGWRITTER", "Error while creating log file");
                }
                return;
            }
        }

        // FileWriter in append mode keeps lines across runs; try-with-resources flushes and closes
        // even on error, and IOExceptions are swallowed.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true))) {
            bw.append(line);
            bw.newLine();

        } catch (IOException ioe) {
        }
    }

    private static synchronized void writeLogLineWithException(String level, String clazz, String msg, Throwable throwable) {

        // formatException already unwraps ApiException, so the written line carries the inner
        // exception's stack trace under the given level prefix.
        String line = formatException(msg, throwable);

        if(throwable instanceof ApiException){
            ApiException apiException = (ApiException)throwable;
            throwable = apiException.getInnerException();
        }

        writeLogLine(level, clazz, line);
    }

    public static boolean createLogFile(File mFile) {
        boolean status = false;

        try {
            // Missing parent directories are created first; createNewFile returns false when the
            // file already exists, so true means it was created by this call.
            if (!mFile.getParentFile().exists())
                mFile.getParentFile().mkdirs();
            status = mFile.createNewFile();
        } catch (IOException e) {
        }
        return status;
    }

    public static boolean copyFile(File src, File dst) {

        // Both streams are closed by try-with-resources; dst is overwritten, and any exception
        // yields false.
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            Log.d("LOGWRITTER", "copied file successfully ");

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static String readFile(final File mFile) throws IOException {
        String data = "";
        FileInputStream fin;
        fin = new FileInputStream(mFile);
        try {
            // If the file is too large to hold in memory, it is emptied and "" is returned.
            data = readStream(fin);
        } catch (OutOfMemoryError er) {
            clearFile(mFile);
        } finally {
            fin.close();
        }
        return data;
    }

    private static String formatLogLine(String level, String aClass, String msg) {
        String value;
        value = "[ " + level + "] " + "[ " + aClass + " ] " + msg;
        Date date = new Date();
        // A new formatter on every call; the timestamp is placed directly before "[ level] [ class
        // ] msg" with no separator.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
        String result = sdf.format(date);
        return result + value;
    }

    /*This method schedules the job that sends logs to WMS */
    private void scheduleLogUpload() {
        // The flag is set first, so any log call made during injection or scheduling sees it set
        // and doesn't schedule again.
        WAKApplication.getInstance().setLogUploadScheduled(true);
        // jobScheduler is null until this injection runs.
        WAKApplication.getInstance().getComponent().inject(this);
        jobScheduler.scheduleJob(SendLogsJobService.class, "JOB_SEND_LOGS_TO_WMS", false, 2, false, null, 60, 120);
    }

    /*Logging logs for writing into file and saving on device with required level */
    public static void logInfo(String className, String msg) {
        if (AppConstants.LOG_TO_CONSOLE) {
            Log.i("LOGWRITTER", formatLogLine("INFO", className, msg));
        }
        if (AppConstants.logsEnabled) {
            // INFO lines go to the file when getLogLevel() is "DEBUG" or "INFO".
            if (WAKApplication.getInstance().getLogLevel().equalsIgnoreCase("DEBUG") || WAKApplication.getInstance().getLogLevel().equalsIgnoreCase("INFO")) {
                writeLogLine("INFO", className, msg);
                if (!WAKApplication.getInstance().isLogUploadScheduled()) {
                    getInstance().scheduleLogUpload();
                }
            }
        }
    }

    public static void clearFile(final File mFile) {
        try {
            // PrintWriter on a File truncates it to zero length, creating it if absent;
            // FileNotFoundException is ignored.
            PrintWriter writer = new PrintWriter(mFile);
            writer.print("");
            writer.close();
        } catch (FileNotFoundException e) {
        }
    }

    public static void logError(String className, String msg) {
        if (AppConstants.LOG_TO_CONSOLE) {
            Log.e("LOGWRITTER", formatLogLine("ERROR", className, msg));
        }
        if (AppConstants.logsEnabled) {
            // Like ERROR-with-exception lines, these are written whatever the configured level.
            writeLogLine("ERROR", className, msg);
            if (!WAKApplication.getInstance().isLogUploadScheduled()) {

                getInstance().scheduleLogUpload();
            }
        }
    }

    public static void appendToFile(String path, String data) {
        try {
            // Appends data exactly as given, with no newline added; IOExceptions are ignored.
            BufferedWriter br = new BufferedWriter(new FileWriter(path, true));
            br.write(data);
            br.close();
        } catch (IOException ioe) {
        }
    }

    /**
     * Every entry carries the fixed tag "KA"; level and message pass through unchanged.
     */
    public static WmsLog createLogEntry(String level, String message){
        WmsLog logEntry = new WmsLog();
        logEntry.setLevel(level);
        logEntry.setMessage(message);
        logEntry.setTag("KA");
        return logEntry;
    }
}
