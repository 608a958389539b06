/*
 * Carries an UpdateInfo and its UpdateCallback as a Runnable, so UpdateFetchTask can pass it to
 * App.postOnMainThread and have onUpdateResult run there.
 */
package ir.torretra.dubsman1;

class CallbackPost implements Runnable {
    final UpdateFetchTask owner;
    private final UpdateCallback callback;
    private final UpdateInfo info;

    CallbackPost(UpdateFetchTask task, UpdateCallback updateCallback, UpdateInfo updateInfo) {
        this.owner = task;
        this.callback = updateCallback;
        this.info = updateInfo;
    }

    @Override
    public void run() {
        this.callback.onUpdateResult(this.info);
    }
}
