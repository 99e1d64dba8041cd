package com.BraraLin;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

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
