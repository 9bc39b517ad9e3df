/*
 * Runs GET calls. get opens the connection through HttpBase, reads the body and returns the text
 * or throws an ApiException. When reading the input stream throws, as HttpURLConnection does for
 * error statuses, the body is read from the error stream instead, so a 404 still yields the
 * server's error text for throwForStatus. URL and response logging is skipped for WMS URLs.
 */
package com.drateno.knowledge.core.http;

import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.core.exceptions.GeneralApiException;
import com.drateno.knowledge.util.AppLogger;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * GET requests, with the headers HttpBase sets on every call. A status up to 300 returns the body;
 * any other status throws the exception throwForStatus picks for it.
 */
public class HttpClient extends HttpBase {

    /**
     * A null token sends the stored one.
     */
    public String get(final String url) {
        return get(url, null, null);
    }

    public String get(final String url, final String token, final Map<String, String> headers) {

        if (!isWmsUrl(url)) {
            AppLogger.logDebug("HttpClient", "http url: " + url);
        }

        HttpURLConnection connection = null;
        try {
            String result;
            connection = openConnection(url, token, headers);
            connection.setRequestMethod("GET");

            final int statusCode = connection.getResponseCode();
            try {
                result = readStream(connection.getInputStream());
            } catch (final Exception exc) {
                result = readStream(connection.getErrorStream());
            }

            if (!isWmsUrl(url)) {
                AppLogger.logDebug("HttpClient", "statusCode:" + statusCode + " & response : " + result);
            }

            // 300 itself counts as success: 200 and 300 return the body, while 301 goes on to
            // throwForStatus.
            if (statusCode <= 300) {
                return result;
            }

            throwForStatus(statusCode, result);
        } catch (final Exception exc) {
            // An ApiException from throwForStatus passes through unchanged; any other failure,
            // such as an I/O error, is wrapped as GeneralApiException with code 500.
            if (exc instanceof ApiException) {
                throw (ApiException) exc;
            }
            throw new GeneralApiException(500, "failed to read json", exc);
        } finally {
            // The connection is released on every path, including when an exception is thrown.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Same call as the three-argument get.
     */
    public String getWithHeaders(final String url, final String token, final Map<String, String> headers) {
        return get(url, token, headers);
    }
}
