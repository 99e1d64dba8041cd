/*
 * Translates one piece of text on a background thread through RpcTranslator. Unless
 * setActive(false) was called before the reply arrives, it reports a TaskResult carrying the tag
 * and the direction's source language. A non-empty reply adds the source text, the trimmed
 * translation and status 2; an empty or null reply is still reported without them. The translator
 * is closed afterwards in either case.
 */
package com.BraraLin.model;

import com.BraraLin.translate.RpcTranslator;
import com.BraraLin.translate.TranslationDirection;

public class RecognitionWorker extends Thread
{
	private String sourceText = null;
	private TranslationDirection direction;
	private volatile boolean active = true;
	private boolean finished = false;
	private TaskListener listener;
    private Object tag = null;

	public RecognitionWorker(TaskListener listener, TranslationDirection direction, String sourceText)
	{
		this.listener = listener;
		this.direction = direction;
		this.sourceText = sourceText;
		this.finished = false;
		setActive(true);
	}

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void run()
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        RpcTranslator provider = RpcTranslator.create();
		String resp = provider.translate(sourceText, direction);
		if (isActive())
		{
            TaskResult res = new TaskResult();
            if (direction != null)
                res.language = direction.getSource();
            res.tag = tag;
            if (resp != null && resp.length() > 0)
            {
                res.sourceText = sourceText;
                res.resultText = resp.trim();
                // translation result
                res.status = 2;
            }

            if(listener!=null)
                listener.onResult(res);
		}
        if(provider!=null)
            provider.close();
		finished = true;
	}
}
