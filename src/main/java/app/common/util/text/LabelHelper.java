package app.common.util.text;

import android.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Request logging and URLs. A request's URL is built as
 * buildUrl(withClient(tag, appendParts(startText(" : "), base, endpoint, " URl", " : ", params), client, timeout), base, endpoint):
 * the log line reads " : " + base + endpoint + " URl" + " : " + params, it is logged under the tag,
 * the client's timeout is set, and the URL is base + endpoint.
 */
public class LabelHelper {

    /**
     * Starts a text with the given words; more can be appended to the result.
     */
    public static StringBuilder startText(String text) {
        return new StringBuilder(text);
    }

    public static String appendParts(StringBuilder line, String base, String endpoint, String label, String separator, RequestParams params) {
        return line.append(base).append(endpoint).append(label).append(separator).append(params).toString();
    }

    public static String withClient(String tag, String message, AsyncHttpClient client, int timeout) {
        Log.e(tag, message);
        client.setTimeout(timeout);
        return message;
    }

    public static String buildUrl(String message, String base, String endpoint) {
        return base + endpoint;
    }
}
