/*
 * Sends HTTP POST requests through a new AndroidHttpClient on each call and returns the response
 * body as a string. sendRequest chooses the body and applies the system proxy on non-WiFi
 * networks. It copies the status and headers out through holders the caller supplies, then reads
 * the body through getResponseStream and readStream, which unzip gzip content when the response
 * declares it. Failures are logged and reported as null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;

public class HttpClientHelper {
	private static final Header acceptEncodingHeader = new BasicHeader(
			"Accept-Encoding", "gzip");
	private final Context context;
	public HttpClientHelper(Context context) {
		this.context = context;
	}

	/**
	 * The body is chosen in this order: a given postEntity; else, for a non-empty files map, a
	 * multipart body with file parts before string params; else a UTF-8 form body from the params;
	 * else no body at all. Returns the body text, "" when shouldReadBody is false, or null for any
	 * other status or on error.
	 */
	public String sendRequest(String href, List<NameValuePair> postParams,
			HttpEntity postEntity, Map<String, File> files,
			boolean shouldReadBody, int[] resultStatus,
			Map<String, String> outHeaders) {
		// Create the request.
		AndroidHttpClient client = null;
		try {
			// Each call creates and closes its own client, so no connection state carries over
			// between requests.
			client = AndroidHttpClient.newInstance("hola-launcher");
			HttpClientParams.setRedirecting(client.getParams(), true);
			HttpPost post = new HttpPost(href);
			if (postEntity != null) {
				post.setEntity(postEntity);
			} else if (files != null && files.size() > 0) {
				List<Part> partsList = new ArrayList<Part>(files.size()
						+ (postParams != null ? postParams.size() : 0));

				for (Map.Entry<String, File> entry : files.entrySet()) {
					partsList.add(new FilePart(entry.getKey(), entry.getValue()));
				}

				if (postParams != null) {
					for (NameValuePair param : postParams) {
						partsList.add(new StringPart(param.getName(), param.getValue()));
					}
				}

				post.setEntity(new MultipartEntity(
						partsList.toArray(new Part[0])));
			} else if (postParams != null) {
				post.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			}
			// Proxy Stuff
			applyProxy(post);

			// Send it.
			HttpResponse response = client.execute(post);
			if (outHeaders != null) {
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					// Headers that share a name collapse to the last value, because each one is
					// put into the map by name.
					outHeaders.put(header.getName(), header.getValue());
				}
			}
			StatusLine status = response.getStatusLine();

			if (status == null) {
				return null;
			}

			int resultCode = status.getStatusCode();
			if (resultStatus != null && resultStatus.length > 0) {
				// Written before the status check, so callers see the code even when the return
				// value is null.
				resultStatus[0] = resultCode;
			}

			String responseBody = null;
			// Example: status 200 returns the body, while 404 returns null with 404 in
			// resultStatus[0]. A code of 0 is accepted only when a resultStatus array was passed.
			if ((resultCode == HttpStatus.SC_OK)
					|| (resultStatus != null && resultCode == 0)) {
				if (shouldReadBody) {
					responseBody = readResponseBody(response);
				} else {
					responseBody = "";
				}
			}
			return responseBody;

		} catch (ClientProtocolException ex) {
			// Every failure is logged and falls through to return null. The Throwable catch also
			// covers runtime errors, such as an invalid URL rejected by the HttpPost constructor.
			Log.e("Launcher.Global", "HTTP protocol error.", ex);
		} catch (IOException ex) {
			Log.e("Launcher.Global", "Perform GET request failed.", ex);
		} catch (Throwable e) {
			Log.e("Launcher.Global", "Unexpected exception has thrown.", e);
		} finally {
			if (client != null) {
				try {
					// Close failures are swallowed so they cannot replace the result being
					// returned.
					client.close();
				} catch (Exception ex) {
				}
			}
		}
		return null;
	}

	/**
	 * Delegates to sendRequest, so the request is a POST and the params travel as a form body
	 * rather than a query string.
	 */
	public String sendGetRequest(String href,
			List<NameValuePair> getQueryParams, boolean shouldReadBody,
			int[] resultStatus) {
		return sendRequest(href, getQueryParams, null, null, shouldReadBody,
				resultStatus, null);
	}

	public String sendGetRequest(String href,
			List<NameValuePair> getQueryParams, boolean shouldReadBody,
			int[] resultStatus, Map<String, String> outHeaders) {
		return sendRequest(href, getQueryParams, null, null, shouldReadBody,
				resultStatus, outHeaders);
	}

	private void applyProxy(HttpUriRequest request) {
		NetworkInfo info = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			info = cm.getActiveNetworkInfo();
		}

		// WiFi networks are excluded from the proxy setup
		if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
			String proxyHost = Proxy.getHost(context);
			if (proxyHost != null) {
				int proxyPort = Proxy.getPort(context);
				// A negative port means no proxy is configured, so the request keeps its direct
				// route.
				if (proxyPort >= 0) {
					ConnRouteParams.setDefaultProxy(request.getParams(),
							new HttpHost(proxyHost, proxyPort));

				}
			}
		}
	}

	public static String readResponseBody(HttpResponse response)
			throws IOException {
		return readStream(getResponseStream(response));
	}

	private static InputStream getResponseStream(HttpResponse response)
			throws IOException {
		HttpEntity entity = response.getEntity();

		Header contentEncoding = entity.getContentEncoding();
		boolean isGZipped = hasHeaderElement(contentEncoding, "gzip");

		if (isGZipped) {
			return AndroidHttpClient.getUngzippedContent(entity);

		} else {
			return entity.getContent();
		}
	}

	/**
	 * Lines are joined with '\r' and no trailing terminator; for example "a\r\nb\n" becomes
	 * "a\rb". Bytes are decoded with the platform default charset.
	 */
	private static String readStream(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder sb = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				if (sb.length() != 0) {
					sb.append('\r');
				}
				sb.append(line);
			}

			return sb.toString();
		} finally {
			if (bufferedReader != null)
				bufferedReader.close();
		}
	}

	/**
	 * Element names are compared exactly, case included, so "gzip" matches but "GZIP" does not.
	 */
	private static boolean hasHeaderElement(Header header, String valueName) {
		if (header == null || valueName == null) {
			return false;
		}

		HeaderElement[] headerElements = header.getElements();
		for (HeaderElement element : headerElements) {
			if (valueName.equals(element.getName())) {
				return true;
			}
		}
		return false;
	}
}
