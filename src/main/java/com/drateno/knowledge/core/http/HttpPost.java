/*
 * Sends POST requests over HttpBase's connection setup. It writes either a UTF-8 text body or,
 * when the body is null, a byte array wrapped as a single multipart file part. Response text is
 * returned for statuses up to 300, and higher statuses become exceptions through throwForStatus.
 * SSL handshake failures are retried recursively after one-second pauses, counted in a static
 * field shared by every instance.
 */
package com.drateno.knowledge.core.http;

import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.core.exceptions.GeneralApiException;
import com.drateno.knowledge.util.AppLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class HttpPost extends HttpBase {

    /**
     * This counter is shared by all HttpPost objects and calls. It counts consecutive handshake
     * retries and is cleared only when a post gets a status of 300 or less.
     */
    private static int retryCount = 0;

    public String post(final String url, final String token, final String body) {
        return post(url, token, body, null, null);
    }

    /**
     * A non-null body takes precedence and the bytes are then ignored. With no body and null or
     * empty bytes, nothing is written. Returns null once handshake retries run out.
     */
    public String post(final String url, final String token, final String body, byte[] bytes, final Map<String, String> headers) {

        if (!isWmsUrl(url)) {
            AppLogger.logDebug("WACHttpPost", "http url: " + url);
        }

        HttpURLConnection connection = null;
        try {
            OutputStream os = null;
            String result = null;
            connection = openConnection(url, token, headers);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (body != null) {
                os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();
            } else if (bytes != null && bytes.length > 0) {
                if (!isWmsUrl(url)) {
                    AppLogger.logDebug("WACHttpPost", "byte length: " + bytes.length);
                }
                // The part's filename comes from the "filename" entry of headers, defaulting to
                // "bitmap.bmp". That entry was already applied by openConnection, so it also goes
                // out as a request header.
                String fileName = null;
                if (headers != null) {
                    fileName = headers.get("filename");
                }

                if (fileName == null) {
                    fileName = "bitmap.bmp";
                }

                // The part opens with "--*****", then its headers, a blank line and the raw bytes,
                // and closes with "--*****--". Lines end in CRLF and the form field is always
                // named "bitmap".
                String BOUNDARY = "*****";
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Cache-Control", "no-cache");
                // Replaces the JSON Content-Type that openConnection set.
                connection.setRequestProperty(
                        "Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

                //The bitmap is written as a file enclosed in a multipart request
                //Defined the request format
                DataOutputStream request = new DataOutputStream(connection.getOutputStream());
                request.writeBytes("--" + BOUNDARY + "\r\n");
                request.writeBytes("Content-Disposition: form-data; name=\"bitmap\";filename=\"" +
                        fileName + "\"\r\n");
                request.writeBytes("\r\n");
                InputStream inputStream = new ByteArrayInputStream(bytes);
                int b;
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks; for example, 10000 bytes go out as 4096, 4096 and
                // 1808.
                while ((b = inputStream.read(buffer)) > 0) {
                    request.write(buffer, 0, b);
                }
                request.writeBytes("\r\n");
                request.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                request.flush();
                request.close();
            }

            // Must come after the body is written and closed, because reading the status completes
            // the request.
            final int statusCode = connection.getResponseCode();
            // For error statuses HttpURLConnection's getInputStream throws, so the error stream is
            // read instead and its JSON still reaches throwForStatus.
            try {
                result = readStream(connection.getInputStream());
            } catch (final Exception exc) {
                result = readStream(connection.getErrorStream());
            }

            if (!isWmsUrl(url)) {
                AppLogger.logDebug("WACHttpPost", "statusCode:" + statusCode + " & response : " + result);
            }

            // A status of exactly 300 still counts as success and returns the raw text.
            if (statusCode <= 300) {
                retryCount = 0;
                return result;
            }

            throwForStatus(statusCode, result);

        } catch (SSLHandshakeException e) {
            // Retry after a short pause until three retries in a row have failed
            if (retryCount == 3) {
                return null;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
            retryCount++;
            // Recursion with unchanged arguments. Each level's finally disconnects its own
            // connection only after the nested attempt returns. Starting from 0, a persistent
            // handshake failure makes four attempts and then returns null.
            return post(url, token, body, bytes, headers);

        } catch (final Exception exc) {
            // ApiExceptions from throwForStatus or readStream pass through unchanged. Anything
            // else, such as a timeout or a malformed URL, is wrapped as GeneralApiException with
            // code 500.
            if (exc instanceof ApiException) {
                throw (ApiException) exc;
            }
            throw new GeneralApiException(500, "failed to read json", exc);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public String postWithoutToken(final String url, final String body) {
        // Passing "" rather than null means openConnection does not fall back to the stored token.
        return post(url, "", body, null, null);
    }
}
