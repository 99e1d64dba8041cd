package com.BraraLin;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ConversationFragment nabr;

    MenuItemClickListener(ConversationFragment nabr1) {
        super();
        nabr = nabr1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean valReturn = true;
        if (nabr.mainAppFunctions != null) {
            valReturn = nabr.mainAppFunctions.onMenuItemSelected(item);
        }
        return valReturn;
    }
}
