/*
 * Sends PUT requests the same way as HttpPost: it writes a text body or raw bytes, returns the
 * response text for statuses up to 300 and throws typed exceptions above that. Unlike HttpPost, it
 * writes bytes without multipart framing and has no handshake retry.
 */
package com.drateno.knowledge.core.http;

import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.core.exceptions.GeneralApiException;
import com.drateno.knowledge.util.AppLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpPut extends HttpBase {


    /**
     * A non-null body wins over the bytes. The body text itself is logged unless the URL contains
     * "/wms/".
     */
    public String put(final String url, final String token, final String body, byte[] bytes, final Map<String, String> headers) {

        if (!isWmsUrl(url)) {
            AppLogger.logDebug("HttpPut", "http url: " + url);
        }

        HttpURLConnection connection = null;
        try {
            OutputStream os = null;
            String result = null;
            connection = openConnection(url, token, headers);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);

            if (body != null) {
                if (!isWmsUrl(url)) {
                    AppLogger.logDebug("HttpPut", "bodyText: " + body);
                }
                os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();
            } else if (bytes != null && bytes.length > 0) {
                if (!isWmsUrl(url)) {
                    AppLogger.logDebug("HttpPut", "byte length: " + bytes.length);
                }
                // Bytes are sent as they are, so Content-Type stays application/json unless the
                // headers map overrides it.
                OutputStream outputStream = connection.getOutputStream();
                InputStream inputStream = new ByteArrayInputStream(bytes);
                int b;
                byte[] buffer = new byte[4096];
                while ((b = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, b);
                }
                outputStream.flush();
            }

            // Reading the status completes the request; error statuses are then read from the
            // error stream below.
            final int statusCode = connection.getResponseCode();

            try {
                result = readStream(connection.getInputStream());
            } catch (final Exception exc) {
                result = readStream(connection.getErrorStream());
            }

            if (!isWmsUrl(url)) {
                AppLogger.logDebug("HttpPut", "statusCode:" + statusCode + " & response : " + result);
            }

            if (statusCode <= 300) {
                return result;
            }

            // throwForStatus always throws, so a failing status never falls through to the final
            // return.
            throwForStatus(statusCode, result);
        } catch (final Exception exc) {
            // Typed ApiExceptions keep their code and message, while I/O or URL errors become
            // GeneralApiException 500.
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

    /**
     * Sends a null token, which makes openConnection use the stored "PREF_TOKEN". This differs
     * from HttpPost.postWithoutToken, which sends an empty one.
     */
    public String putWithoutToken(final String url, final String body) {
        return putWithHeaders(url, body, null);
    }

    /**
     * A null token falls back to the stored token for non-/wms/ URLs. The caller's headers are
     * applied after the defaults.
     */
    public String putWithHeaders(final String url, final String body, final Map<String, String> headers){
        return put(url, null, body, null, headers);
    }
}
