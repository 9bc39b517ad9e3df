/*
 * Builds and configures the HttpURLConnection that the POST and PUT subclasses send, and turns
 * failing responses into typed exceptions. openConnection sets timeouts, a JSON content type,
 * client and book headers and a fresh random request id. It then adds either a computed signature
 * header, for URLs containing "/wms/", or the stored token as a cookie and header. The
 * three-argument overload adds caller headers on top. Subclasses set the method, write the body,
 * read the reply with readStream, and pass any status above 300 with its text to throwForStatus.
 * The token branch needs the preferences field, which it fills by injection just before use.
 */
package com.drateno.knowledge.core.http;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.events.LogoutEvent;
import com.drateno.knowledge.core.exceptions.BadRequestException;
import com.drateno.knowledge.core.exceptions.ForbiddenException;
import com.drateno.knowledge.core.exceptions.GeneralApiException;
import com.drateno.knowledge.core.exceptions.NotFoundException;
import com.drateno.knowledge.core.exceptions.UnauthorizedException;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpBase {

    /**
     * This field is package-private and read only in the non-/wms/ branch of openConnection. That
     * branch re-injects it on every call, so a value set through HttpBaseHelper is replaced before
     * it is read.
     */
    PreferenceStore preferences;

    private void disableCertificateCheck(HttpURLConnection connection) {

        // Time to disable certificate check
        String trustAllProtocol = "TLS";

        TrustManager[] trustAllCerts = null;

        if (AppConstants.TRUST_ALL_CERTS) {
            trustAllProtocol = "SSL";

            // If trust all certificates is on then use this
            trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        }
                    }
            };
        }

        try {
            SSLContext sc = SSLContext.getInstance(trustAllProtocol);
            sc.init(null, trustAllCerts, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });
        } catch (Exception e) {
            AppLogger.logErrorWithException("HttpBase", "Error : ", e);
        }
    }

    /**
     * This is a plain substring test, so "/wms/" anywhere in the string counts, query string
     * included. The result also decides whether POST and PUT log the URL, body and response.
     */
    protected Boolean isWmsUrl(String url) {
        return url.contains("/wms/");
    }

    /**
     * Decodes as UTF-8 and re-joins the lines with "\n", so every line gains a trailing newline
     * and CRLF endings are normalised; "a\r\nb" becomes "a\nb\n", while an empty stream gives "".
     */
    protected String readStream(InputStream stream) {

        final StringBuilder sb = new StringBuilder();
        String str;
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            while ((str = reader.readLine()) != null) {
                sb.append(str).append("\n");
            }
        } catch (IOException e) {
            // Any partial text read before the failure is discarded. The error is reported as
            // status 500.
            throw new GeneralApiException(500, "failed to create json", e);
        }

        return sb.toString();
    }

    /**
     * The token argument is only a default. For /wms/ URLs it is replaced by a signature, and
     * otherwise a null token falls back to the stored "PREF_TOKEN". The connection is returned
     * unconnected, so callers can still set the method, headers and output.
     */
    protected HttpURLConnection openConnection(final String url, String token) throws IOException {
        URL u = URI.create(url).toURL();
        final HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setConnectTimeout(AppConstants.CONNECT_TIMEOUT);
        connection.setReadTimeout(AppConstants.READ_TIMEOUT);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setUseCaches(false);

        if (AppConstants.DISABLE_CERTIFICATE_CHECK) {
            disableCertificateCheck(connection);
        }
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("client-id", AppConstants.CLIENT_ID);
        // A new random value is generated per connection, so a retried request carries a different
        // id.
        connection.setRequestProperty("x-request-id", KnowledgeUtils.randomAlphanumeric());
        connection.setRequestProperty("book-id", Integer.toString(AppConstants.BOOK_ID));

        if (isWmsUrl(url)) { // if this is call to /wms/ url then signature should be passed and NOT token
            token = KnowledgeUtils.hmacSha256(AppConstants.SIGNATURE_KEY, AppConstants.SIGNATURE_KEY);
            connection.setRequestProperty("signature", token);
        } else {
            WAKApplication.getInstance().getComponent().inject(this);
            String TOKEN_KEY = preferences.getString("PREF_TOKEN_KEY", null);
            // Only null triggers the fallback. An empty string, as HttpPost.postWithoutToken
            // passes, is kept and sent as an empty token value.
            if (token == null) {
                token = preferences.getString("PREF_TOKEN", null);
            }

            // When the stored key name or the token is missing, the request still goes out, just
            // without any auth cookie or header.
            if (TOKEN_KEY == null || token == null) {
                return connection;
            }

            // The token is sent twice: inside a Cookie beside the client id, and as a header whose
            // name is the stored key.
            connection.setRequestProperty("Cookie", "client-id=" + AppConstants.CLIENT_ID + ";" + TOKEN_KEY + "=" + token);
            connection.setRequestProperty(TOKEN_KEY, token);
        }
        return connection;
    }

    /**
     * Caller headers are applied after the defaults, so an entry such as "Content-Type" replaces
     * the JSON default; a null or empty map leaves the base connection unchanged.
     */
    protected HttpURLConnection openConnection(final String url,
                                               final String token,
                                               final Map<String, String> headers) throws IOException {

        HttpURLConnection connection = openConnection(url, token);

        if (headers == null || headers.isEmpty()) {
            return connection;
        }

        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }

        return connection;

    }

    /**
     * Never returns normally. The exception carries the JSON body's "code" and "message" fields,
     * defaulting to 0 and "", not the HTTP status. For example, status 404 with
     * {"code":12,"message":"x"} throws NotFoundException(12, "x"). A non-JSON body is logged and
     * gives 0 and "".
     */
    protected void throwForStatus(final int statusCode, final String body) {

        int code = 0;
        String message = "";

        if (body != null) {
            if (!body.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                    }
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithException("HttpBase", "Error : ", e);
                }
            }
        }

        // Statuses without a case, such as 301 or 500, end in GeneralApiException.
        switch (statusCode) {
            case 400:
                throw new BadRequestException(code, message);
            case 401:
                // 401 and 402 behave alike: a LogoutEvent is posted on the default EventBus only
                // when something subscribes to it, and UnauthorizedException is thrown either way.
                if (EventBus.getDefault().hasSubscriberForEvent(LogoutEvent.class)) {
                    EventBus.getDefault().post(new LogoutEvent());
                }
                throw new UnauthorizedException(code, message);
            case 402:
                if (EventBus.getDefault().hasSubscriberForEvent(LogoutEvent.class)) {
                    EventBus.getDefault().post(new LogoutEvent());
                }
                throw new UnauthorizedException(code, message);
            case 403:
                throw new ForbiddenException(code, message);
            case 404:
                throw new NotFoundException(code, message);
            default:
                throw new GeneralApiException(code, message);
        }
    }

}
