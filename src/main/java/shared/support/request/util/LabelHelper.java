package shared.support.request.util;

import android.util.Log;
import android.widget.EditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Request logging and URLs. A request's URL is built as
 * appendEndpoint(logUrl(tag, buildLogLine(rawLabel(" : "), base, endpoint, " URl", " : ", params), client, timeout), base, endpoint):
 * the log line reads " : " + base + endpoint + " URl" + " : " + params, it is logged under the tag,
 * the client's timeout is set, and the URL is base + endpoint.
 */
public class LabelHelper {

    /**
     * Starts a text with the given words; more can be appended to the result.
     */
    public static StringBuilder rawLabel(String text) {
        return new StringBuilder(text);
    }

    public static String buildLogLine(StringBuilder line, String base, String endpoint, String label, String separator, RequestParams params) {
        return line.append(base).append(endpoint).append(label).append(separator).append(params).toString();
    }

    public static String logUrl(String tag, String message, AsyncHttpClient client, int timeout) {
        Log.e(tag, message);
        client.setTimeout(timeout);
        return message;
    }

    public static String appendEndpoint(String message, String base, String endpoint) {
        return base + endpoint;
    }

    /**
     * Puts the field's text, as typed, into the params under the key.
     */
    public static void putText(EditText editText, RequestParams params, String key) {
        params.put(key, editText.getText().toString());
    }
}
