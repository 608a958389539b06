/*
 * Runnable that hands the loader's postMedia to the callback; it is posted only after the loader's
 * run finished, so it reads the final value.
 */
package ir.torretra.dubsman1;

class PostInfoDeliver implements Runnable {
    final PostInfoLoader loader;
    private final PostInfoCallback callback;

    PostInfoDeliver(PostInfoLoader loader, PostInfoCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    @Override
    public void run() {
        if ( callback != null ) {
            callback.onPostInfo(loader.postMedia);
        }
    }
}
