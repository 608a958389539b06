/*
 * Receives the new file path once RenameClickListener accepts the typed name.
 */
package ir.torretra.dubsman1.activity;

public interface PathCallback {
    void onPathReady(String path);
}
