/*
 * Supplies the indicator colour for a tab position; without one, the strip paints white.
 */
package ir.torretra.dubsman1.ui.sliding;

public interface TabColorProvider {
    int getColor(int position);
}
