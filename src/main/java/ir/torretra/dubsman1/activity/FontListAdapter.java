/*
 * Supplies the rows of FontDialog's font list. Each name in fontDialog.fontNames gets a card drawn
 * in its own typeface with a sample line. While loading is true and no names exist there are no
 * rows; once loading is false, an empty list shows a single FontEmpty hint instead. The row
 * matching the stored font setting is dimmed and not clickable, and every other row gets a
 * FontClickListener. Views are built fresh on each getView call, and convertView is not reused.
 */
package ir.torretra.dubsman1.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

class FontListAdapter extends android.widget.BaseAdapter
{
	final FontDialog fontDialog;
	/**
	 * Converted from dp once per adapter: 5 dp inside each button and 10 dp around each card.
	 */
	private final int smallPadding = ir.torretra.dubsman1.ui.ViewUtils.dpToPx(5.0f);
	private final int largePadding = ir.torretra.dubsman1.ui.ViewUtils.dpToPx(10.0f);
	public boolean loading = true;

    FontListAdapter(FontDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    /**
     * Builds a padded RelativeLayout card that holds a clickable RelativeLayout with a button
     * background. That layout holds a vertical LinearLayout with the name and sample text.
     */
    private android.view.View buildItemView(final int position)
    {
		String fontName = fontDialog.fontNames.get(position);
		// The same typeface goes on both text views, so the sample line previews the font.
		android.graphics.Typeface typeFace = FontDialog.loadTypeface(fontName);

		android.widget.RelativeLayout cardLayout = new android.widget.RelativeLayout(fontDialog.context);
		android.widget.AbsListView.LayoutParams cardParams = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// There is no top padding, so the cards are separated only by the 10 dp bottom padding.
		cardLayout.setPadding(largePadding, 0, largePadding, largePadding);
		cardLayout.setLayoutParams(cardParams);

		android.widget.RelativeLayout buttonLayout = new android.widget.RelativeLayout(fontDialog.context);
		android.widget.RelativeLayout.LayoutParams buttonParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setBackgroundResource(R.drawable.button_none_blue);
		buttonLayout.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		cardLayout.addView(buttonLayout, buttonParams);

		android.widget.LinearLayout textLayout = new android.widget.LinearLayout(fontDialog.context);
		android.widget.RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
		textLayout.setBackgroundResource(R.drawable.im_font_body);
		buttonLayout.addView(textLayout, textLayoutParams);

		TextView nameText = new TextView(fontDialog.context);
		android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		android.support.v4.widget.TextViewCompat.setTextAppearance(nameText, android.R.style.TextAppearance_Large);
		// getBaseName strips the folder and the extension, so fonts/Sample.ttf shows as Sample.
		nameText.setText(org.apache.commons.io.FilenameUtils.getBaseName(fontName));
		nameText.setTypeface(typeFace);
		textLayout.addView(nameText, textParams);

		TextView sampleText = new TextView(fontDialog.context);
		sampleText.setTextColor(android.support.v4.content.ContextCompat.getColor(fontDialog.context, R.color.text_hint));
		sampleText.setText(R.string.FontTextTest);
		sampleText.setTypeface(typeFace);
		textLayout.addView(sampleText, textParams);

		// Compares the stored font setting, or its default when unset, with this row's name. A
		// match marks the current font, which can't be picked again.
		if(Setting.getString("MGfe3gK==", "Homa.ttf").equals(fontName))
		{
			buttonLayout.setClickable(false);
			buttonLayout.setBackground(null);
			buttonLayout.setAlpha(0.5f);
		}
		else
		{
			buttonLayout.setClickable(true);
			buttonLayout.setOnClickListener(new FontClickListener(this, fontName));
		}

		return cardLayout;
    }

	@Override
	public int getCount()
	{
		// Reports one row when the list is empty and loading is false, so getView can show
		// the FontEmpty label. When empty with the flag true, it reports zero rows.
		return (fontDialog.fontNames.isEmpty() && !loading ? 1 : fontDialog.fontNames.size());
	}

	/**
	 * getItem and getItemId both return the position, because rows are read by index from
	 * fontNames.
	 */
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

	/**
	 * No row is enabled, so the ListView itself never treats a row as selectable. Taps reach only
	 * the click listener on the inner button layout.
	 */
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		android.view.View view;

		// This uses the same test as getCount, so the single reported row becomes the hint label.
		if(fontDialog.fontNames.isEmpty() && !loading)
		{
			android.widget.AbsListView.LayoutParams labelParams = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ir.torretra.dubsman1.ui.HintLabel textView = new ir.torretra.dubsman1.ui.HintLabel(fontDialog.context);

			textView.setText(R.string.FontEmpty);
			textView.setLayoutParams(labelParams);

			view = textView;
		}
		else view = buildItemView(position);

		return view;
	}
}
