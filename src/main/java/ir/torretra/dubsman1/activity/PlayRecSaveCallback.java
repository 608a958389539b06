/*
 * Callback that PlayRec gives to RenameDialog to finish the save.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;

import ir.torretra.dubsman1.FileUtils;

import java.io.File;

/**
 * Runs once the saved file's final path is known. It passes the file to scanMediaFile, then
 * replaces PlayRec with Main.
 */
class PlayRecSaveCallback implements PathCallback {
    final PlayRec owner;

    PlayRecSaveCallback(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onPathReady(String path) {
        FileUtils.scanMediaFile(new File(path));
        Intent intent = new Intent(owner, Main.class);
        owner.startActivity(intent);
        // finish removes PlayRec, so pressing back in Main does not return to the saved dub.
        owner.finish();
    }
}
