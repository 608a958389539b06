/*
 * Help dialog built and shown entirely in its constructor: it inflates tab1_info, fills the text
 * from the Tab1Info1 string and wires the OK button to dismiss it.
 */
package ir.torretra.dubsman1.activity;

import android.app.Dialog;

import com.gc.materialdesign.views.ButtonRectangle;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.HintTextView;

class InfoDialog extends Dialog
{
    final VideoTabFragment fragment;
    private HintTextView infoText;
    private ButtonRectangle okButton;

    public InfoDialog(VideoTabFragment fragment)
    {
        super(fragment.getActivity(), R.style.DialogTheme);
        this.fragment = fragment;
        setTitle(R.string.HelpTitle);
        setContentView(R.layout.tab1_info);
        infoText = (HintTextView)findViewById(R.id.tab1_info_text);
        okButton = (ButtonRectangle)findViewById(R.id.tab1_info_button_ok);
        // Each "#" in the help string becomes the Dubs folder path on its own line, so "Put videos
        // in # now" shows the path between two line breaks.
        infoText.setText(fragment.getString(R.string.Tab1Info1).replace("#", "\n" + FileUtils.dubsManDir + "Dubs\n"));
        okButton.setOnClickListener(new DismissClickListener(this));
        show();
    }

    @Override
    public void onBackPressed()
    {
        dismiss();
    }
}
