/*
 * A layout that infers soft-keyboard visibility from changes in its own height during measurement
 * and notifies the registered SpeechCallback listeners.
 */
package com.BraraLin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class KeyboardDetectorRelativeLayout extends RelativeLayout{
	private ArrayList<SpeechCallback> listeners = new ArrayList<SpeechCallback>();
	private boolean keyboardOpen = false;
	
	public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

   
    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private void notifyKeyboardClosed()
    {
    	for (SpeechCallback callback : listeners)
    	{
    		callback.onKeyboardClosed();
    	}
    }
    
    private void notifyKeyboardOpened()
    {
    	for (SpeechCallback callback : listeners)
    	{
    		callback.onKeyboardOpened();
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    	int currentHeight = getHeight();
    	// Compares the last laid-out height with the new spec: shrinking from 1200 to 700 reports
    	// opened, growing back reports closed, and equal heights report nothing. Listeners are
    	// called on each such pass before super.onMeasure, so repeated notifications are possible.
    	if (currentHeight > specHeight)
    	{
    		notifyKeyboardOpened();
    	}
    	else if (currentHeight < specHeight )
    	{
    		notifyKeyboardClosed();
    	}
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * This class has no way to remove listeners, and duplicates are not checked.
     */
    public void addKeyboardListener(SpeechCallback callback)
    {
    	listeners.add(callback);
    }
}
