/*
 * Runnable from UpdateChecker.checkUpdate that fetches update info on its worker thread and posts
 * the result to the main thread through CallbackPost.
 */
package ir.torretra.dubsman1;

class UpdateFetchTask implements Runnable {
    private final UpdateCallback callback;

    UpdateFetchTask(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateInfo info = UpdateChecker.fetchUpdateInfo();
        if (this.callback != null) {
            App.postOnMainThread(new CallbackPost(this, this.callback, info));
        }
    }
}
