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
    JSONObject shortcode;

    PostInfoLoader(String url, PostInfoCallback callback) {
        this.url = url;
        this.callback = callback;
        shortcode = null;
    }
    @Override
    public void run() {
        try {
            HttpGet request = new HttpGet(url);
            for (Header header : ImageLoader.httpClient.headers) {
                request.addHeader(header);
            }
            org.apache.http.HttpResponse response = ImageLoader.httpClient.execute(request);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            Pattern p = Pattern.compile("<script type=\"text\\/javascript\">window\\._sharedData = ([^\\;]+);<\\/script>");
            Matcher m = p.matcher(body);
            m.find(0);
            body = m.group(1);
            shortcode = new JSONObject(body);
            shortcode = shortcode.getJSONObject("entry_data");
            shortcode = shortcode.getJSONArray("PostPage").getJSONObject(0);
            shortcode = shortcode.getJSONObject("graphql").getJSONObject("shortcode_media");
        } catch (Exception e) {
            shortcode = null;
        }
        App.postOnMainThread(new PostInfoDeliver(this, callback));
    }
}
