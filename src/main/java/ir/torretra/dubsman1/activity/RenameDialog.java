/*
 * Dialog that asks for a file name and, through RenameClickListener, renames or saves the file at
 * filePath. The constructor takes the base name and lower-cased extension from the path, shows the
 * thumbnail area only for mp4 and loads it on a background thread, and prefills the name only for
 * the rename title. Its package-visible fields are the shared state its listeners read to build
 * the target and report through callback. It shows itself on construction unless read permission
 * is missing.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class RenameDialog extends Dialog {
    /**
     * These defaults stay "" if the constructor returns early for lack of permission.
     */
    String baseName = "";
    String extension = "";
    int titleRes = 0;
    Context context;
    PathCallback callback;
    String filePath;
    /**
     * The field initializer runs before the constructor body, so the listener holds this dialog
     * before any field is set. It reads the fields only when clicked.
     */
    View.OnClickListener okClickListener = new RenameClickListener(this);

    EditText nameEdit;
    ButtonRectangle okButton;

    public RenameDialog(Context context, int titleRes, String filePath, PathCallback callback) {
        super(context, R.style.DialogTheme);

        this.context = context;
        this.titleRes = titleRes;
        this.filePath = filePath;
        this.callback = callback;

        Window window = this.getWindow();
        if (window != null) {
            // ADJUST_RESIZE shrinks the window to make room for the keyboard, and STATE_HIDDEN
            // keeps the keyboard closed when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        setTitle(titleRes);
        setContentView(R.layout.dialog_rename);

        RelativeLayout laye_thumbnail = (RelativeLayout)findViewById(R.id.dialog_rename_laye_thumbnail);
        ImageView thumbnailView = (ImageView)findViewById(R.id.dialog_rename_imageView);
        ProgressBar thumbnailProgress = (ProgressBar)findViewById(R.id.dialog_rename_progressBar);
        nameEdit = (EditText)findViewById(R.id.dialog_rename_editText);
        okButton = (ButtonRectangle)findViewById(R.id.dialog_rename_button);

        // Without read permission, the dialog is dismissed without ever being shown, and the
        // constructor returns before any listener is attached.
        if (!App.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toaster.showWarning(R.string.RenameNoPermission, Toast.LENGTH_LONG);
            this.dismiss();
            return;
        }

        baseName = FilenameUtils.getBaseName(filePath);
        // Lower-casing makes "MP4" and "mp4" choose the same folder and thumbnail handling, and
        // the new file gets the lowercase form. For example, "/x/Clip.MP4" gives baseName "Clip"
        // and extension "mp4".
        extension = FilenameUtils.getExtension(filePath).toLowerCase(Locale.getDefault());
        laye_thumbnail.setVisibility(extension.equals("mp4") ? View.VISIBLE : View.GONE);

        if (titleRes == R.string.RenameTitle) {
            nameEdit.setText(baseName);
        }

        nameEdit.setOnEditorActionListener(new RenameEditorActionListener(this));
        okButton.setOnClickListener(okClickListener);

        show();

        // Thumbnail loading starts after show() on a separate thread, so the dialog appears
        // without waiting for it.
        if (extension.equals("mp4"))
            new Thread(new RenameThumbnailLoader(this, filePath, thumbnailProgress, thumbnailView)).start();
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }
}
