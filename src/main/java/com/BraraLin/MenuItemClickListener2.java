package com.BraraLin;

import android.support.v7.widget.aq;
import android.view.MenuItem;

class MenuItemClickListener2
//----------------------
	implements aq
{
	final TranslationFragment fragment;
	MenuItemClickListener2(TranslationFragment fragment) {
		this.fragment = fragment;
	}
			
	@Override
	public boolean a(MenuItem item) {
		if (fragment.mainAppFunctions != null) return fragment.mainAppFunctions.onMenuItemSelected(item);
		return true;
	}
}
