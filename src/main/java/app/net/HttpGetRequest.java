/*
 * Sends an HTTPS GET and returns its status code and text body. After construction and any
 * addHeader calls, execute joins params onto url via appendQuery and buildQuery, opens the
 * connection with ten-second timeouts, and copies the stored headers onto it. It then reads the
 * body with readBody, and closes the stream and disconnects on both the normal and the exception
 * path.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import p4.AppLogger;

public class HttpGetRequest {
    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    public final String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator it = params.entrySet().iterator();

        Map.Entry param;
        if (it.hasNext()) {
            param = (Map.Entry) it.next();
            // Values are URL-encoded as UTF-8 but keys go in as given, and a null value gives an
            // empty one: entries q="a b" and x=null yield q=a+b&x=, in the map's iteration order.
            query.append((String) param.getKey()).append("=").append(param.getValue() != null ? URLEncoder.encode((String) param.getValue(), "UTF-8") : "");
        }

        while (it.hasNext()) {
            param = (Map.Entry) it.next();
            query.append("&")
                    .append((String) param.getKey())
                    .append("=")
                    .append(param.getValue() != null ? URLEncoder.encode((String) param.getValue(), "UTF-8") : "");
        }

        return query.toString();
    }

    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = this.buildQuery(params);
        // An empty params map leaves url untouched; otherwise, for query q=1, a url without ?
        // gains ?q=1, one with ? gains &q=1, and one already ending in & gains only q=1.
        if (query.isEmpty()) {
            return url;
        } else {
            return url.contains("?") ? url + (!url.endsWith("&") ? "&" + query : query) : url + "?" + query;
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection conn = null;

        int responseCode;
        String body;
        try {
            String fullUrl = this.appendQuery(this.url, this.params);
            AppLogger.getLogger().i("GET Request URL: " + fullUrl);
            // The cast requires an HTTPS URL; an http URL fails here with ClassCastException
            // before conn is set, so cleanup has nothing to close.
            conn = (HttpsURLConnection) (new URL(fullUrl)).openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            Map.Entry header;
            // The loop body fetches each entry and the update clause then adds it as a request
            // property, so each stored header is sent once.
            for (Iterator headerIterator = this.headers.entrySet().iterator(); headerIterator.hasNext(); conn.addRequestProperty((String) header.getKey(), (String) header.getValue())) {
                header = (Map.Entry) headerIterator.next();
            }

            conn.connect();
            responseCode = conn.getResponseCode();
            // For error status codes HttpURLConnection throws IOException here, so such responses
            // reach the caller as exceptions, not as an HttpResponse.
            inputStream = conn.getInputStream();
            body = null;
            if (inputStream != null) {
                body = this.readBody(inputStream);
            }
        } catch (Throwable error) {
            if (inputStream != null) {
                inputStream.close();
            }

            if (conn != null) {
                conn.disconnect();
            }

            throw error;
        }

        if (inputStream != null) {
            inputStream.close();
        }

        conn.disconnect();

        return new HttpResponse(responseCode, body);
    }

    public HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    public final String readBody(InputStream inputStream) throws IOException {
        // The body is always decoded as UTF-8, whatever charset the server names; the reader is
        // not closed here because execute closes the underlying stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();

        int size;
        while ((size = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, size);
        }

        return sb.toString();
    }
}
