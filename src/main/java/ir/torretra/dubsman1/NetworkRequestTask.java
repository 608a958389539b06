/*
 * Runnable that posts a form to a URL on a worker thread through Network.post and queues a
 * ResponseDeliver on the main thread with the body, or null on failure.
 */
package ir.torretra.dubsman1;

import java.util.ArrayList;

class NetworkRequestTask implements Runnable {
    private final StringCallback callback;
    private final String url;
    private final ArrayList params;

    NetworkRequestTask(String url, ArrayList params, StringCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }
    @Override
    public void run() {
        String response = Network.post(url, params);
        // A null callback makes the request fire-and-forget, and ResponseDeliver relies on this
        // check to receive a non-null callback.
        if ( callback != null ) {
            App.postOnMainThread(new ResponseDeliver(this, callback, response));
        }
    }
}
