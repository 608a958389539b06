/*
 * Single-method callback interface that hands one String result to its implementer.
 */
package ir.torretra.dubsman1;

public interface StringCallback {
    void onResult(String result);
}
