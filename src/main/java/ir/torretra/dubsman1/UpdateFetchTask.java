package ir.torretra.dubsman1;

class UpdateFetchTask implements Runnable {
    private final UpdateCallback callback;

    UpdateFetchTask(UpdateCallback val) {
        this.callback = val;
    }

    @Override
    public void run() {
        UpdateInfo info = UpdateChecker.fetchUpdateInfo();
        if (this.callback != null) {
            App.postOnMainThread(new CallbackPost(this, this.callback, info));
        }
    }
}
