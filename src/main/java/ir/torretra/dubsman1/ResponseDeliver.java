/*
 * Runnable queued on the main thread by NetworkRequestTask that passes the response, which may be
 * null, to the StringCallback.
 */
package ir.torretra.dubsman1;

class ResponseDeliver implements Runnable {
    final NetworkRequestTask task;
    private final StringCallback callback;
    private final String response;

    ResponseDeliver(NetworkRequestTask task, StringCallback callback, String response) {
        this.task = task;
        this.callback = callback;
        this.response = response; // null if there was an exception
    }
    @Override
    public void run() {
        // callback is never null here because NetworkRequestTask only creates this object when it
        // has one.
        callback.onResult(this.response);
    }
}
