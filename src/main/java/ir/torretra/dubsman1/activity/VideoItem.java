/*
 * One listed video's id and star count, with the list fragment it was loaded for;
 * StarResponseCallback changes the star count in place.
 */
package ir.torretra.dubsman1.activity;

public class VideoItem {

    final VideoListFragment fragment;
    public int videoId = 0, stars = 0;


    public VideoItem(VideoListFragment fragment, int videoId, int stars) {
        this.fragment = fragment;
        this.videoId = videoId;
        this.stars = stars;
    }


}
