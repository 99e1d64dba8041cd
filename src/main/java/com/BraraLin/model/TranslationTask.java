/*
 * Runs one translation on its own thread and reports one TaskResult to the listener. run raises
 * the thread to urgent audio priority, asks a new CloudTranslator to translate the text in the
 * given direction, and builds a result that carries the source language and the caller's tag
 * before setting taskStatus. The translator is closed after both normal and failed runs, and
 * finished is set last. Turning deliverResults off before run reaches the callback stops the
 * result from being sent, but the translation still runs.
 */
package com.BraraLin.model;

import com.BraraLin.translate.CloudTranslator;
import com.BraraLin.translate.TranslationDirection;

public class TranslationTask extends Thread
{
	private TaskListener listener;
	private TranslationDirection direction; //tercume yonu
	private String inputText = null; //mesaj metni
	private boolean deliverResults = true; //flag
	private Object tag = null;
	private TaskStatus taskStatus = TaskStatus.Pending;
	private boolean finished = false;
	
	public TranslationTask(TaskListener listener, TranslationDirection direction, String messageText)
	{
		this.listener = listener;
		this.direction = direction;
		inputText = messageText; 
		finished = false;
		setDeliverResults(true);
		taskStatus = TaskStatus.Pending;
	}
	
	private void reportError()
	{
		// Nothing is sent when there is no listener or when delivery is off.
		if (listener != null && isDeliverResults())
		{
			listener.onResult(TaskResult.ofError(ErrorType.TRANSERR));
		}
	}
	
	public TaskStatus getTaskStatus(){
		return taskStatus;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}
	
	public void setDeliverResults(boolean deliver)
	{
		deliverResults = deliver;
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	public String getInputText()
	{
		return inputText;
	}
	
	public TranslationDirection getDirection()
	{
		return direction;
	}

	public boolean isDeliverResults()
	{
		return deliverResults;
	}
	
	public void run()
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
		CloudTranslator translator = null;
		
		try {
			if (inputText == null) {
				reportError();
				return;
			} else {
				translator = CloudTranslator.create();
				String messageText = translator.translate(inputText, direction); //translatet metodunda cevrilecekler geliyor			
				
				if(isDeliverResults()){ // bu metot translate listener kontrolu
					
					TaskResult rslt = new TaskResult();
					if(direction != null){
						rslt.language = direction.getSource();
					}
					rslt.tag = tag;
					
					// When no text comes back, the translator's own error type is used, or
					// TRANSERR if it gives none; if the translator has not failed either, a result
					// with no text and no error is still sent.
					if ((messageText != null) && (messageText.length() > 0)) {
						// Only CRLF pairs are removed, so "a\r\nb" becomes "ab"; trim then drops
						// spaces at the ends.
						messageText = messageText.replace("\r\n", "");
						rslt.sourceText = inputText;
						rslt.resultText = messageText.trim();
						rslt.status = 1;
						taskStatus = TaskStatus.Success;
					}else if(translator.hasFailed()){
						
						if (translator.getErrorType() != null){
							rslt.error = translator.getErrorType();
						}else{
							rslt.error = ErrorType.TRANSERR;
						}
						
						this.taskStatus = TaskStatus.Failure;
					}
										 
					if(listener != null) //gelen translate dinleyicisini cagiriyoruz
					{
						listener.onResult(rslt);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception from create or translate lands here, and a translator that was created
			// is still closed below.
			reportError();
			this.taskStatus = TaskStatus.Failure;
		}
		
		if (translator != null) {
			translator.close();
		}

		finished = true;
	}
}
