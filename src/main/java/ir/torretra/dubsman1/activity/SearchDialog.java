/*
 * Modal dialog that asks for an address and runs a search. It builds its views and shows itself
 * inside the constructor, so callers only construct it. The search button and the keyboard's
 * search action share one click listener. setInputEnabled switches between the idle state and the
 * busy state while a lookup runs.
 */
package ir.torretra.dubsman1.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.ProgressBarIndeterminate;

import ir.torretra.dubsman1.R;

public class SearchDialog extends Dialog {

    EditText searchField;
    Context context;
    /**
     * Created during field initialisation, before the constructor body runs.
     * SearchEditorActionListener reuses this same instance, so both triggers behave the same.
     */
    View.OnClickListener clickListener = new SearchClickListener(this);

    public SearchDialog(Context context, String text) {
        super(context, R.style.DialogTheme);
        this.context = context;
        Window window = this.getWindow();
        // Starts with the soft keyboard hidden and lets the window resize when it opens. The null
        // check covers a dialog without a window.
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitle(R.string.OrderDubsTitle);
        setContentView(R.layout.dialog_search);
        searchField = (EditText) findViewById(R.id.dialog_search_editText);
        // These three fields are declared at the bottom of the class but are assigned here like
        // the others.
        progressBar = (ProgressBarIndeterminate) findViewById(R.id.dialog_search_progressBar);
        searchButton = (ButtonRectangle) findViewById(R.id.dialog_search_button_search);
        searchImage = (ImageView) findViewById(R.id.dialog_search_imageView);
        // A null text leaves the field empty; any other value pre-fills it.
        if(text != null) {
            searchField.setText(text);
        }
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchButton.setOnClickListener(clickListener);
        // show() comes last so the dialog only appears once every view and listener is set up.
        show();
    }

    // Enable or disable the input controls
    final void setInputEnabled(boolean on) {
        searchField.setEnabled(on);
        searchButton.setEnabled(on);
        // The busy state fades the image to half opacity and shows the progress bar; the idle
        // state reverses both.
        if(on) {
            searchImage.setAlpha(1f);
            progressBar.setVisibility(View.GONE);
        } else {
            searchImage.setAlpha(0.5f);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // SearchResultHandler also calls this to close the dialog once a video is found.
        dismiss();
    }

    private ProgressBarIndeterminate progressBar;
    private ButtonRectangle searchButton;
    private ImageView searchImage;
}
