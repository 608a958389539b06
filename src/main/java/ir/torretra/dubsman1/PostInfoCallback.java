/*
 * Receives the media JSON found by PostInfoLoader on the main thread, or null when fetching or
 * parsing failed.
 */
package ir.torretra.dubsman1;

import org.json.JSONObject;

public interface PostInfoCallback {
    void onPostInfo(JSONObject postMedia);
}
