/*
 * Static entry points that start image and post loading, each on its own new thread with no pool
 * or limit. The shared httpClient is also used by PostInfoLoader for headers and requests.
 */
package ir.torretra.dubsman1;

import android.widget.ImageView;

import ir.torretra.dubsman1.activity.VideoOnline;

public class ImageLoader {
    static HttpSession httpClient = new HttpSession();

    public static String getImagePath(String imageId) {
        // For example, an id of 42 gives videoDirPath + "/42.jpg"; null, an empty id or "0" give
        // an empty path.
        return imageId == null || imageId.equals("") || imageId.equals("0")? "" : VideoOnline.videoDirPath + "/" + imageId + ".jpg";
    }

    public static void loadImage(String imageId, ImageView imageView, String imageUrl) {
        ImageLoadTask task = new ImageLoadTask(imageId, imageUrl, imageView);
        new Thread(task).start();
    }

    public static void loadPostInfo(String link, PostInfoCallback callback) {
        PostInfoLoader task = new PostInfoLoader(link, callback);
        new Thread(task).start();
    }
}
