/*
 * Inflates a menu resource into a support PopupMenu anchored on a view and turns on icon display.
 * Icon display relies on the popup's menu being a MenuBuilder.
 */
package ir.torretra.dubsman1.ui;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * Popup menu from a menu resource that shows its items' icons.
 */
public class IconPopupMenu extends PopupMenu {

    public IconPopupMenu(View anchor, int menuRes) {
        super(anchor.getContext(), anchor);
        inflate(menuRes);
        ((MenuBuilder) getMenu()).setOptionalIconsVisible(true);
    }
}
