/*
 * shouldOverrideUrlLoading returns true for every url, so Help's web view never follows links from
 * the pages it shows.
 */
package ir.torretra.dubsman1.activity;

class HelpWebViewClient extends android.webkit.WebViewClient
{
	final Help help;

	HelpWebViewClient(Help help)
	{
		this.help = help;
	}

	@Override
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url)
	{
		return true;
	}
}
