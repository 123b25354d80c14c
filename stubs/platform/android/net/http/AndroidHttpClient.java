/*
 * A small stand-in for the platform class android.net.http.AndroidHttpClient, which is not in the
 * SDK 35 android-all jar. It hands on to Apache HttpClient 4.5 (httpclient), with only the members
 * this app calls. Plain http only: the android-all jar holds old org.apache.http.conn.ssl classes
 * that win over httpclient's, so no SSL socket factory is touched.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    private static final int TIMEOUT_MILLIS = 60 * 1000;

    private final DefaultHttpClient delegate;

    private AndroidHttpClient(DefaultHttpClient delegate) {
        this.delegate = delegate;
    }

    /**
     * A client with the given user agent and 60 s connect and read timeouts. Routes follow the
     * JVM's ProxySelector, so -Dhttp.proxyHost / -Dhttp.proxyPort are honoured.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        // Redirects are left on, so DefaultHttpClient follows them; the platform client turns them
        // off.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
        HttpProtocolParams.setUserAgent(params, userAgent);

        SchemeRegistry registry = new SchemeRegistry();
        // Only http is registered, so https URLs fail here; the platform client also registers
        // https.
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));

        DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(registry), params);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
        return new AndroidHttpClient(client);
    }

    public HttpParams getParams() {
        return delegate.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    /**
     * Shuts the connection manager down; the client can't be used afterwards.
     */
    public void close() {
        delegate.getConnectionManager().shutdown();
    }

    /**
     * The entity's content, unzipped when its Content-Encoding mentions gzip.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity.getContent();
        if (content == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue() != null && encoding.getValue().contains("gzip")) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}
