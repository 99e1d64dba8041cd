// Stand-in for appcompat's PopupMenu, which no registry here serves: hands on to
// Android's own android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	private final android.widget.PopupMenu menu;

	public PopupMenu(Context context, View anchor) {
		menu = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return menu.getMenuInflater();
	}

	public Menu getMenu() {
		return menu.getMenu();
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		menu.setOnMenuItemClickListener(listener::onMenuItemClick);
	}

	public void show() {
		menu.show();
	}
}
