package ir.torretra.dubsman1.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

/**
 * Lists the available fonts. Each row shows a preview drawn in that font.
 */
class FontListAdapter extends android.widget.BaseAdapter
{
	final FontDialog fontActivity;
	/**
	 * Paddings are converted from dp once, so rows look alike on every screen density.
	 */
	private final int smallPadding = ir.torretra.dubsman1.ui.ViewUtils.dpToPx(5.0f);
	private final int largePadding = ir.torretra.dubsman1.ui.ViewUtils.dpToPx(10.0f);
	public boolean showEmptyView = true;

    FontListAdapter(FontDialog fontActivity)
    {
        this.fontActivity = fontActivity;
    }

    /**
     * Builds a fresh row on every call. The outer layout pads the card, the inner one holds the
     * two text lines.
     */
    private android.view.View buildItemView(final int position)
    {
		String fontName = fontActivity.fontNames.get(position);
		android.graphics.Typeface typeFace = FontDialog.loadTypeface(fontName);

		android.widget.RelativeLayout ly = new android.widget.RelativeLayout(fontActivity.context);
		android.widget.AbsListView.LayoutParams lpms = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ly.setPadding(largePadding, 0, largePadding, largePadding);
		ly.setLayoutParams(lpms);

		android.widget.RelativeLayout laye = new android.widget.RelativeLayout(fontActivity.context);
		android.widget.RelativeLayout.LayoutParams lpbu = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		laye.setBackgroundResource(R.drawable.button_none_blue);
		laye.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		ly.addView(laye, lpbu);

		android.widget.LinearLayout layt = new android.widget.LinearLayout(fontActivity.context);
		android.widget.RelativeLayout.LayoutParams lptv = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layt.setOrientation(android.widget.LinearLayout.VERTICAL);
		layt.setBackgroundResource(R.drawable.im_font_body);
		laye.addView(layt, lptv);

		TextView tv1 = new TextView(fontActivity.context);
		android.widget.LinearLayout.LayoutParams lptvv = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		android.support.v4.widget.TextViewCompat.setTextAppearance(tv1, android.R.style.TextAppearance_Large);
		// Only the base name is shown, so "Homa.ttf" is displayed as "Homa".
		tv1.setText(org.apache.commons.io.FilenameUtils.getBaseName(fontName));
		tv1.setTypeface(typeFace);
		layt.addView(tv1, lptvv);

		TextView tv2 = new TextView(fontActivity.context);
		tv2.setTextColor(android.support.v4.content.ContextCompat.getColor(fontActivity.context, R.color.text_hint));
		// The sample text uses the same typeface, so the user sees the font before choosing it.
		tv2.setText(R.string.FontTextTest);
		tv2.setTypeface(typeFace);
		layt.addView(tv2, lptvv);

		// The font saved in settings (default "Homa.ttf") is shown faded and cannot be clicked.
		// Choosing it again would change nothing.
		if(Setting.getString("MGfe3gK==", "Homa.ttf").equals(fontName))
		{
			laye.setClickable(false);
			laye.setBackground(null);
			laye.setAlpha(0.5f);
		}
		else
		{
			laye.setClickable(true);
			laye.setOnClickListener(new FontClickListener(this, fontName));
		}

		return ly;
    }

	@Override
	public int getCount()
	{
		// Reports one row when the list is empty and showEmptyView is false, so getView can show
		// the FontEmpty label. When empty with the flag true, it reports zero rows.
		return (fontActivity.fontNames.isEmpty() && !showEmptyView ? 1 : fontActivity.fontNames.size());
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		android.view.View view;

		if(fontActivity.fontNames.isEmpty() && !showEmptyView)
		{
			android.widget.AbsListView.LayoutParams lpms = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ir.torretra.dubsman1.ui.HintLabel textView = new ir.torretra.dubsman1.ui.HintLabel(fontActivity.context);

			textView.setText(R.string.FontEmpty);
			textView.setLayoutParams(lpms);

			view = textView;
		}
		else view = buildItemView(position);

		return view;
	}
}
