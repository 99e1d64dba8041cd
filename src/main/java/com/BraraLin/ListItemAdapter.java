/*
 * Array adapter that shows ResultItem entries, each with a title and a body, using the listitem
 * layout. The same list is passed to ArrayAdapter and kept here, and count, item lookup and add
 * all go straight to it. getView reuses recycled rows and styles each one by whether its entry is
 * enabled.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter {
	
	  private final Activity activity;
	  private final ArrayList entries;

	  public ListItemAdapter(Activity activity, ArrayList entries) {
	    super(activity, R.layout.listitem, entries);
	    this.activity = activity;
	    this.entries = entries;
	  }
	  
	  public ResultItem getEntry(int position) {
	    return (ResultItem)entries.get(position);
	  }
	  
	  /**
	   * Appends to the backing list without calling notifyDataSetChanged, so a list view shows the
	   * new entry only after that is called.
	   */
	  public void addEntry(ResultItem item){
		  entries.add(item);
	  }
	  
	  @SuppressWarnings("unchecked")
	public void add(Object object) {
		  // Passing anything other than a ResultItem throws ClassCastException here.
		  addEntry((ResultItem)object);
	  }
	  
	  public int getCount() {
		    return entries.size();
		  }

	  public Object getItem(int position) {
		    return getEntry(position);
		  }

	  public View getView(int position, View contentView, ViewGroup parent) {

		    View view = contentView;
		    // A recycled row skips inflation; every widget below is set again, so nothing from the
		    // row's earlier entry remains.
		    if (view == null) {
		      // inflate the view
		      LayoutInflater inflator = (LayoutInflater)getContext()
		                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      view = inflator.inflate(R.layout.listitem, parent, false);
		    }
		    LinearLayout pw = (LinearLayout)view.findViewById(R.id.parentwrapper);
		    
		    LinearLayout wrapper = (LinearLayout)view.findViewById(R.id.wrapper);

		    // get the entry to be displayed
		    ResultItem entry = getEntry(position);

		    // fill in the view widgets
		    TextView tw1 = (TextView)view.findViewById(R.id.listtextView1);
		    tw1.setText(entry.getTitle());

		    TextView tw2 = (TextView)view.findViewById(R.id.listtextView2);
		    tw2.setText(entry.getBody());
		    
		    // Enabled entries get a greenish-grey tint and disabled ones a yellow tint, both at
		    // alpha 20 of 255 so the tint stays faint; the next line aligns enabled rows left and
		    // disabled rows right.
		    wrapper.setBackgroundColor(entry.isEnabled() ? Color.argb(20, 175, 196, 181) : Color.argb(20, 255, 204, 0));
		    
		    pw.setGravity(entry.isEnabled() ? Gravity.LEFT : Gravity.RIGHT);

		    return view;
		  }

}
