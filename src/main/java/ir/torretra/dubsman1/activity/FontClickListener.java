/*
 * Set by FontListAdapter on each font row except the current font; a click passes that row's font
 * name to FontDialog.confirmFontChange.
 */
package ir.torretra.dubsman1.activity;

class FontClickListener implements android.view.View.OnClickListener
{
	final FontListAdapter adapter;
	private final String fontName;

	FontClickListener(FontListAdapter adapter, final String fontName)
	{
		this.adapter = adapter;
		this.fontName = fontName;
	}

	@Override
	public void onClick(android.view.View v)
	{
		adapter.fontDialog.confirmFontChange(fontName);
	}
}
