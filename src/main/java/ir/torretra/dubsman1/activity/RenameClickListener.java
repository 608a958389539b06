/*
 * Handles the rename dialog's OK. It checks write permission, locks the dialog, and validates the
 * typed name: it must not be empty, must not match an existing file, and must pass
 * FileUtils.isValidFileName. The target is placed in FileUtils.dubsManDir plus a folder chosen by
 * extension. For the rename and save titles the file is moved there, along with its mp4 thumbnail;
 * the callback then receives the new path and the dialog closes. Each check that fails after the
 * lock re-enables the controls so the user can try again.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.File;

class RenameClickListener implements View.OnClickListener {
    final RenameDialog owner;

    RenameClickListener(RenameDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!App.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toaster.showWarning(R.string.RenameNoPermission, Toast.LENGTH_LONG);
            return;
        }

        // Disabling OK and cancelling blocks a second submit or a dismiss while the file is being
        // moved.
        owner.okButton.setEnabled(false);
        owner.setCancelable(false);
        owner.setCanceledOnTouchOutside(false);

        DeviceUtils.hideKeyboard(owner.nameEdit);

        String newName = owner.nameEdit.getText().toString();
        // finalDir is joined to dubsManDir by string concatenation. An extension other than mp4 or
        // m4a leaves it empty, so the file lands directly in dubsManDir. For example, name "clip"
        // with mp4 gives dubsManDir + "Dubs" / clip.mp4.
        String finalDir = "";

        if (owner.extension.equals("mp4"))
            finalDir = "Dubs";
        else if (owner.extension.equals("m4a"))
            finalDir = "Edit Music";

        File file = new File(owner.filePath);
        File newFile = new File(FileUtils.dubsManDir + finalDir, newName + "." + owner.extension);

        // The checks run in order: empty name, then existing target, then validity. An invalid
        // name shows no message here and falls through to re-enabling the controls.
        if (newName.equals("")) {
            App.showErrorResource(owner.context, R.string.RenameNameEmpty);
        } else if (newFile.exists()) {
            App.showErrorResource(owner.context, R.string.RenameName);
        } else if (FileUtils.isValidFileName(newName)) {
            File parent = newFile.getParentFile();
            // mkdirs creates any missing parent folders. If the folder neither exists nor can be
            // created, the "Can't Create File!" warning is shown instead.
            if (parent.exists() || parent.mkdirs()) {
                // Only these two titles move the file. With any other title, callback receives a
                // path where no file was created. A failed move keeps the dialog open.
                if (owner.titleRes == R.string.RenameTitle || owner.titleRes == R.string.PlayRecSaveTitle) {
                    if (file.renameTo(newFile)) {
                        if (owner.extension.equals("mp4")) {
                            // Thumbnails in VideoTabFragment.thumbnailDir are named after the
                            // video's base name, so the thumbnail is renamed to match the new
                            // name.
                            File thum = new File(VideoTabFragment.thumbnailDir, owner.baseName + ".jpg");
                            if (thum.exists()) {
                                thum.renameTo(new File(VideoTabFragment.thumbnailDir, newName + ".jpg"));
                            }
                        }
                    } else {
                        Toaster.showWarning("Can't Change Name File!", Toast.LENGTH_SHORT);
                        owner.setCancelable(true);
                        owner.setCanceledOnTouchOutside(true);
                        owner.okButton.setEnabled(true);
                        return;
                    }
                }
                if (owner.callback != null) {
                    owner.callback.onPathReady(newFile.getPath());
                }
                // RenameDialog overrides onBackPressed to dismiss, so this call closes the dialog
                // after a success.
                owner.onBackPressed();
                return;
            } else {
                Toaster.showWarning("Can't Create File!", Toast.LENGTH_SHORT);
            }
        }

        owner.setCancelable(true);
        owner.setCanceledOnTouchOutside(true);
        owner.okButton.setEnabled(true);
    }
}
