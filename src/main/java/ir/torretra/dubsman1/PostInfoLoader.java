/*
 * Runs on a worker thread: it fetches a page with ImageLoader's shared session, extracts the JSON
 * assigned in an inline script and walks down to one nested object. Whatever happens, it then
 * posts a PostInfoDeliver to the main thread, so the callback is always called exactly once with
 * either that object or null.
 */
package ir.torretra.dubsman1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class PostInfoLoader implements Runnable {
    private final PostInfoCallback callback;
    private final String url;
    JSONObject postMedia;

    PostInfoLoader(String url, PostInfoCallback callback) {
        this.url = url;
        this.callback = callback;
        postMedia = null;
    }
    @Override
    public void run() {
        try {
            HttpGet request = new HttpGet(url);
            // Copies the session's default headers, because this path calls execute on a bare
            // request instead of a session helper.
            for (Header header : ImageLoader.httpClient.headers) {
                request.addHeader(header);
            }
            org.apache.http.HttpResponse response = ImageLoader.httpClient.execute(request);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Captures everything between window._sharedData = and the closing ;</script>; the
            // captured text itself cannot contain a semicolon.
            Pattern p = Pattern.compile("<script type=\"text\\/javascript\">window\\._sharedData = ([^\\;]+);<\\/script>");
            Matcher m = p.matcher(body);
            // find returns false when nothing matches, and group then throws
            // IllegalStateException, which the catch turns into a null result.
            m.find(0);
            body = m.group(1);
            postMedia = new JSONObject(body);
            // Walks entry_data, then the first PostPage element, then graphql and shortcode_media;
            // any missing key throws JSONException and so also gives null.
            postMedia = postMedia.getJSONObject("entry_data");
            postMedia = postMedia.getJSONArray("PostPage").getJSONObject(0);
            postMedia = postMedia.getJSONObject("graphql").getJSONObject("shortcode_media");
        } catch (Exception e) {
            postMedia = null;
        }
        App.postOnMainThread(new PostInfoDeliver(this, callback));
    }
}
