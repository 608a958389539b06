/*
 * Row click listener that launches VideoOnline from the adapter's fragment.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

/**
 * Row click that opens VideoOnline with the row's column as the "Column" extra, the same as the
 * menu's play item.
 */
class OnlinePlayClickListener implements View.OnClickListener {

    final VideoAdapter adapter;
    private final int column;

    OnlinePlayClickListener(VideoAdapter adapter, int column) {
        this.adapter = adapter;
        this.column = column;
    }


    @Override
    public void onClick(View v) {
        // The fragment's activity is the intent context. Only the column goes into the intent, and
        // no other data about the video is sent.
        Intent intent = new Intent(adapter.fragment.getActivity(), VideoOnline.class);
        intent.putExtra("Column", column);
        adapter.fragment.startActivity(intent);
    }


}
