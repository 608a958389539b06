/*
 * Builds a help screen from two parallel string arrays, showing one row per question with its
 * answer hidden underneath, and manages a web view that the back key dismisses before the screen
 * closes. onCreate loads the layout, attaches a HelpWebViewClient, reads both arrays and calls
 * addHelpItem for each index. Each question button gets a HelpLinkClickListener that holds the
 * answer view it controls. Back and the action bar's home button share one path: hide and blank
 * the web view if it is showing, otherwise finish.
 */
package ir.torretra.dubsman1.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;

public class Help extends Activity
{
    /**
     * Container for the rows; addHelpItem appends two children per index, the question row and
     * then its answer.
     */
    private LinearLayout questionList;
    WebView webView;
    TextView openAnswerView;
    private String[] questions;
    private String[] answers;

    /**
     * Gap in pixels left under each answer view, so the next question row does not touch it.
     */
    private int itemMargin = ViewUtils.dpToPx(5);
    /**
     * Width and height in pixels of the help icon drawn at the left of each question row.
     */
    private int itemHeight = ViewUtils.dpToPx(40);

    /**
     * Looks up question and answer by the same index, so both arrays must be at least index + 1
     * long.
     */
    private void addHelpItem(int index)
    {
        // Create help text
        String answerText = answers[index];

        TextView textView = new TextView(this);
        LinearLayout.LayoutParams paramViewText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramViewText.setMargins(0, 0, 0, itemMargin);
        textView.setBackgroundResource(R.drawable.ic_msg);
        // Answers start collapsed; the listener given this view is what reveals it.
        textView.setVisibility(View.GONE);
        textView.setText(answerText);

        // Create help title
        String questionText = questions[index];

        RelativeLayout layout = new RelativeLayout(this);
        LinearLayout.LayoutParams paramLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundResource(R.drawable.ic_shadow_button);

        Button button = new Button(this);
        RelativeLayout.LayoutParams paramButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setBackgroundResource(R.drawable.button_white_gray);
        // A 60dp left padding leaves room for the icon, which sits 10dp from the edge and is 40dp
        // wide, so the text starts 10dp after it.
        button.setPadding(ViewUtils.dpToPx(60), 0, ViewUtils.dpToPx(10), 0);
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        button.setTextColor(Color.BLACK);
        button.setMinimumHeight(ViewUtils.dpToPx(70));
        button.setMaxLines(2);
        button.setText(questionText);
        // The listener receives the answer view itself, so the question toggles the view added
        // right after it.
        button.setOnClickListener(new HelpLinkClickListener(this, answerText, questionText, textView));
        layout.addView(button, paramButton);

        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams paramViewImage = new RelativeLayout.LayoutParams(itemHeight, itemHeight);
        paramViewImage.addRule(RelativeLayout.CENTER_VERTICAL);
        paramViewImage.setMargins(ViewUtils.dpToPx(10), 0, 0, 0);
        imageView.setImageResource(R.drawable.ic_help);
        layout.addView(imageView, paramViewImage);

        // Add layout to list
        questionList.addView(layout, paramLay);
        // Added right after its question row, so each answer sits directly under the question it
        // belongs to.
        questionList.addView(textView, paramViewText);
    }

    @Override
    public void onBackPressed()
    {
        // When the web view is open, back closes only the web view and the list stays on screen.
        if (webView.getVisibility() == View.VISIBLE)
        {
            webView.setVisibility(View.GONE);
            // Loading an empty page drops the old content, so the next page shown does not flash
            // the previous one.
            webView.loadData("<html><body></body></html>", "text/html", "UTF-8");

            setTitle(R.string.HelpTitle);
        }
        else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Load view elements
        setContentView(R.layout.activity_help);
        questionList = (LinearLayout)findViewById(R.id.help_laye_list);
        webView = (WebView)findViewById(R.id.help_webView);

        // The client, built with this activity, is what makes the web view visible; onBackPressed
        // undoes that.
        webView.setWebViewClient(new HelpWebViewClient(this));

        // Load help data
        questions = App.resources.getStringArray(R.array.HelpQuestion);
        answers = App.resources.getStringArray(R.array.HelpAnswer);

        // Indices with no matching answer are skipped, so a question without an answer gets no
        // row.
        for (int index = 0; index <= questions.length; index++)
        {
            if (answers.length - 1 >= index)
            {
                addHelpItem(index);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        ActionBar actionBar = getActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The home button runs the same path as the back key, closing the web view first
                // if it is open.
                onBackPressed();
                break;
            }

            default: break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
