/*
 * Passes popup menu item clicks to the fragment's activity callbacks, which decide the returned
 * value. When no callbacks are attached, the click is reported as handled.
 */
package com.BraraLin;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener2
//----------------------
	implements PopupMenu.OnMenuItemClickListener
{
	final TranslationFragment fragment;
	MenuItemClickListener2(TranslationFragment fragment) {
		this.fragment = fragment;
	}
			
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (fragment.mainAppFunctions != null) return fragment.mainAppFunctions.onMenuItemSelected(item);
		return true;
	}
}
