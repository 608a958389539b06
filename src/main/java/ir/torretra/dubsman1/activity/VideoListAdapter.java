/*
 * Lays the fragment's videos out as a grid inside a ListView: each list row is a horizontal
 * LinearLayout holding up to columns tiles, and the row count is recomputed from videoPaths
 * whenever notifyDataSetChanged runs. Each tile shows the name, starts a thumbnail thread and
 * marks the playing video; with no videos a single hint row is shown.
 */
package ir.torretra.dubsman1.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.HintLabel;
import ir.torretra.dubsman1.ui.ViewUtils;

import org.apache.commons.io.FilenameUtils;

class VideoListAdapter extends BaseAdapter
{
    final VideoTabFragment fragment;
    /**
     * Cached row count, refreshed only in the constructor and notifyDataSetChanged, so changes to
     * videoPaths must be followed by notifyDataSetChanged.
     */
    private int rowCount;
    private final int sidePadding = ViewUtils.dpToPx(10.0F);
    private final int bottomPadding = ViewUtils.dpToPx(5.0F);
    /**
     * Set to 3 by the fragments on tablets, which then call notifyDataSetChanged so rowCount
     * matches.
     */
    int columns = 2;

    VideoListAdapter(VideoTabFragment fragment)
    {
        super();
        this.fragment = fragment;
        rowCount = ViewUtils.countSteps(fragment.videoPaths.size(), columns);
    }

    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    private View createItemView(final int position)
    {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_tab1, null);
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.item_tab1_laye);
        LinearLayout layoutPlaying = (LinearLayout)view.findViewById(R.id.item_tab1_laye_playing);
        ImageView imageThum = (ImageView)view.findViewById(R.id.item_tab1_image_thum);
        ImageButton buttonMore = (ImageButton)view.findViewById(R.id.item_tab1_button_more);
        TextView textViewName = (TextView)view.findViewById(R.id.item_tab1_textView_name);
        String videoPath = fragment.videoPaths.get(position);
        String videoName = FilenameUtils.getBaseName(videoPath);
        layout.getLayoutParams().width = fragment.itemWidth;
        // Tiles are 30 dp shorter than wide; ThumbnailTask crops thumbnails to the same size.
        layout.getLayoutParams().height = fragment.itemWidth - ViewUtils.dpToPx(30.0F);
        layout.setOnClickListener(new DubSelectClickListener(this, position, layoutPlaying, videoPath));
        if (fragment.playingIndex == position) {
            fragment.playingLayout = layoutPlaying;
            layoutPlaying.setVisibility(View.VISIBLE);
        }
        // A new thread per tile each time a row is built, because getView makes fresh views
        // instead of reusing the recycled one.
        new Thread(new ThumbnailTask(this, videoName, videoPath, imageThum)).start();
        textViewName.setText(videoName);
        buttonMore.setOnClickListener(new MoreClickListener(this, videoPath, videoName, position));
        return view;
    }

    @Override
    public int getCount()
    {
        // An empty list still reports one row so getView can show the empty hint.
        return fragment.videoPaths.isEmpty() ? 1 : rowCount;
    }

    @Override
    public Object getItem(int pos)
    {
        return pos;
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (!fragment.videoPaths.isEmpty()) {
            // Each list row holds up to "columns" videos separated by small spacers
            LinearLayout rowLayout = new LinearLayout(fragment.getActivity());
            AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            rowLayout.setLayoutParams(rowParams);
            // Row position times columns gives the first video index; with 2 columns, row 3 holds
            // videos 6 and 7, and the last row holds fewer when the count does not divide evenly.
            int videoIndex = position * columns;
            int index = 1;
            while (index <= columns && videoIndex < fragment.videoPaths.size()) {
                rowLayout.addView(createItemView(videoIndex));
                // Spacers go between tiles only, not after the last column, and reuse
                // bottomPadding as their size.
                if (index != columns) {
                    View spaceView = new View(fragment.getActivity());
                    rowLayout.addView(spaceView, new LinearLayout.LayoutParams(bottomPadding, bottomPadding));
                }
                ++index;
                ++videoIndex;
            }
            return rowLayout;
        }
        else {
            HintLabel hintView = new HintLabel(fragment.getActivity());
            AbsListView.LayoutParams hintParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            hintView.setText(R.string.Tab1ListEmpty);
            hintView.setLayoutParams(hintParams);
            return hintView;
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Recomputed before observers are notified, so getCount already matches the new list size
        // and column count.
        rowCount = ViewUtils.countSteps(fragment.videoPaths.size(), columns);
        super.notifyDataSetChanged();
    }
}
