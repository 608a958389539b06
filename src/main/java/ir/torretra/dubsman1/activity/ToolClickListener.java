/*
 * Starts the Mix or Doble screen for a tool tile, choosing by the string id in the second slot of
 * the tool row. A row whose string id matches neither does nothing.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

import ir.torretra.dubsman1.R;

class ToolClickListener implements View.OnClickListener {

	final DubsAdapter adapter;

	private final int[] tool;

	ToolClickListener(DubsAdapter adapter, int[] tool) {
		this.adapter = adapter;
		this.tool = tool;
	}

	@Override
	public void onClick(View v) {
		if (tool[1] == R.string.MixTitle) {
			Intent intent = new Intent(adapter.fragment.getActivity(), Mix.class);
			adapter.fragment.startActivity(intent);
		}
		else if(tool[1] == R.string.DobleTitle) {
			Intent intent = new Intent(adapter.fragment.getActivity(), Doble.class);
			adapter.fragment.startActivity(intent);
		}
	}
}
