/*
 * First tab fragment: a looping video player above a grid of the dubbed videos. loadVideos shows
 * the loading overlay and runs FileScanTask on a background thread, which hands off to
 * ScanDoneTask on the main thread to pick a random video and refresh the adapter. userVisible, set
 * from setUserVisibleHint, decides whether the player starts after a scan or on resume.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.TvView;
import ir.torretra.dubsman1.ui.ViewUtils;

import java.util.ArrayList;

public class VideoTabFragment extends Fragment {
    public static final String thumbnailDir = FileUtils.filesDirPath + "Thumbnail";
    TvView videoView;
    private ListView listView;
    RelativeLayout loadingLayout;
    ImageButton infoButton;
    /**
     * Shared list filled by FileScanTask, read by the adapter and updated by RenameCallback.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    VideoListAdapter adapter = new VideoListAdapter(this);
    int itemWidth = App.resources.getDisplayMetrics().widthPixels;
    LinearLayout playingLayout;
    /**
     * Index into videoPaths of the video in the player; -1 until a scan finds at least one.
     */
    int playingIndex = -1;
    boolean userVisible = false;
    /**
     * True while a scan runs; ScanDoneTask clears it, and loadVideos ignores calls while it is
     * set.
     */
    boolean loading = false;

    private void loadVideos()
    {
        if (!loading) {
            loading = true;
            // Needed because FileScanTask appends to the list instead of replacing it.
            videoPaths.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            new Thread(new FileScanTask(this)).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tab1, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the first permission of request 10 is granted, the scan onViewCreated skipped for
        // lack of permission runs now.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                loadVideos();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        videoView.resume();
        if (userVisible) videoView.play();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        videoView = (TvView)getView().findViewById(R.id.tab1_tvView);
        listView = (ListView)getView().findViewById(R.id.tab1_listView);
        infoButton = (ImageButton)getView().findViewById(R.id.tab1_button_info);
        loadingLayout = (RelativeLayout)getView().findViewById(R.id.tab1_laye_loading);
        if (DeviceUtils.isTablet()) {
            adapter.columns = 3;
            adapter.notifyDataSetChanged();
            // Removes 30 dp on tablets or 25 dp on phones, then divides by the column count; a
            // 1080 px phone at 3 px per dp gives (1080 - 75) / 2 = 502 px.
            itemWidth = (itemWidth - ViewUtils.dpToPx(30.0F)) / 3;
        }
        else
            itemWidth = (itemWidth - ViewUtils.dpToPx(25.0F)) / 2;
        listView.setAdapter(adapter);
        videoView.setLooping(true);
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonPositionListener(this));
        infoButton.setOnClickListener(new InfoClickListener(this));
        // Below Android 6 storage access is granted at install, so the scan starts at once; from 6
        // on it needs a runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            loadVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            userVisible = true;
            videoView.play();
        }
        else
            if (!isVisibleToUser && isResumed()) {
                userVisible = false;
                videoView.pause();
            }
    }
}
