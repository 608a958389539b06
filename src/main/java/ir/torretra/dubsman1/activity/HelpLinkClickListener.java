/*
 * Handles a tap on a help entry. A valid url is loaded into Help's web view under the entry's
 * title. Otherwise the entry's answer panel is toggled, and help.openAnswerView tracks the one
 * panel that is open.
 */
package ir.torretra.dubsman1.activity;

class HelpLinkClickListener implements android.view.View.OnClickListener
{
	final Help help;
	private final String url;
	private final String title;
	private final android.widget.TextView panel;

	HelpLinkClickListener(Help help, final String url, final String title, android.widget.TextView panel)
	{
		this.help = help;
		this.url = url;
		this.title = title;
		this.panel = panel;
	}

	@Override
	public void onClick(android.view.View v)
	{
		// Any open panel is hidden first, so showing the web view or another panel closes it.
		if(help.openAnswerView != null && help.openAnswerView.getVisibility() == android.view.View.VISIBLE)
			help.openAnswerView.setVisibility(android.view.View.GONE);
		if(android.webkit.URLUtil.isValidUrl(url))
		{
			help.setTitle(title);
			help.webView.loadUrl(url);
			help.webView.setVisibility(android.view.View.VISIBLE);
			help.openAnswerView = null;
		}
		else
		{
			// A second tap on the open panel closes it and clears the tracker. Tapping a different
			// panel makes that panel the open one.
			if(help.openAnswerView == panel)
			{
				help.openAnswerView.setVisibility(android.view.View.GONE);
				help.openAnswerView = null;
			}
			else
			{
				help.openAnswerView = panel;
				help.openAnswerView.setVisibility(android.view.View.VISIBLE);
			}
		}
	}
}
