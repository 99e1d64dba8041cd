/*
 * Forwards popup menu clicks to the fragment's activity callbacks and returns their answer; while
 * the fragment has no callbacks, the click is reported as handled by returning true.
 */
package com.BraraLin;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ConversationFragment fragment;

    MenuItemClickListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean valReturn = true;
        if (fragment.mainAppFunctions != null) {
            valReturn = fragment.mainAppFunctions.onMenuItemSelected(item);
        }
        return valReturn;
    }
}
