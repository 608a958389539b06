/*
 * Receives the parsed result of an update check; UpdateCheckCallback passes it on to UpdateDialog.
 */
package ir.torretra.dubsman1;

public interface UpdateCallback {
    void onUpdateResult(UpdateInfo info);
}
