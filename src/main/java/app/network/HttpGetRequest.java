/*
 * Builds and sends one HTTPS GET request and returns its status code and UTF-8 body as an
 * HttpResponse. The query map given at construction is encoded and joined to the base URL only
 * when execute() runs. Headers added through chained addHeader calls are copied onto the
 * connection just before it connects. The response stream is closed and the connection released in
 * a finally block, whether the read succeeds or throws.
 */
package app.network;

import U3.g_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    private final Map params;
    private final Map headers;

    public HttpGetRequest(String url, Map params) {
        this.url = url;
        // Only the reference is kept, so entries the caller changes before execute() are the ones
        // sent. Keys and values must be Strings or encodeParams throws ClassCastException.
        this.params = params;
        this.headers = new HashMap();
    }

    private String encodeParams(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry param = iterator.next();
        // Keys go in as given and only values are URL-encoded, with a null value giving an empty
        // one. For example {q="a b", x=null} becomes "q=a+b&x=", in the map's iteration order.
        query.append((String) param.getKey()).
                append("=").append(param.getValue() != null ? URLEncoder.encode((String)param.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            param = iterator.next();
            query.append("&").append((String) param.getKey()).
                    append("=").append(param.getValue() != null ? URLEncoder.encode((String)param.getValue(), "UTF-8") : "");
        }
        return query.toString();
    }

    private String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        String encodedParams = encodeParams(params);
        if (encodedParams.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            return url + (url.endsWith("&") ? encodedParams : ("&" + encodedParams)) ;
        } else {
            return url + "?" + encodedParams;
        }
    }

    private String readStream(InputStream inputStream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder stringBuilder = new StringBuilder();
        int n;
        while ((n = reader.read(buffer)) != -1) {
            stringBuilder.append(buffer, 0, n);
        }
        return stringBuilder.toString();
    }

    public HttpResponse execute() throws IOException {

        g_2.d();

        InputStream in = null;
        String result = null;
        int statusCode = 0;
        HttpsURLConnection urlConnection = null;

        try {
            String getUrl = appendQuery(url, params);

            Q3.g_2.f().i("GET Request URL: " + getUrl);

            URL imiUrl = new URL(getUrl);

            // The cast requires the URL to use the https scheme.
            urlConnection = (HttpsURLConnection) imiUrl.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");

            for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry pair = (Map.Entry) it.next();
                urlConnection.addRequestProperty((String)pair.getKey(), (String)pair.getValue());
            }

            urlConnection.connect();

            // For error statuses HttpURLConnection's getInputStream throws, so execute()
            // propagates an IOException instead of returning an HttpResponse with that code.
            statusCode = urlConnection.getResponseCode();
            in = urlConnection.getInputStream();
            if (in != null) {
                result = readStream(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return new HttpResponse(statusCode, result);
    }

    /**
     * Returns this for chaining. A repeated key replaces the earlier value, and a header takes
     * effect only if it is added before execute().
     */
    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
