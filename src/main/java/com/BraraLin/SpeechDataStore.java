/*
 * Holds shared speech-session state and the localized user-facing message tables. One instance is
 * registered through setInstance and fetched with getInstance. It keeps the current TaskListener
 * and the latest audio bytes, mirroring those bytes into a file named cmndata under the cmn
 * directory of external storage, so getData can reload them when the in-memory copy is null. The
 * static label arrays each hold four language variants in one shared order, and getErrorMessage
 * and getStatusMessage pick one entry from an ErrorType or InfoType and a Language's id.
 */
package com.BraraLin;

import android.os.Environment;

import com.BraraLin.audio.RecorderFactory;
import com.BraraLin.model.ErrorType;
import com.BraraLin.model.InfoType;
import com.BraraLin.model.TaskListener;
import com.BraraLin.translate.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeechDataStore {

	static{
		startLabels = new String[]{"Başla","Başla","Başla","Başla"};
		stopLabels = new String[]{"Stop","Stop","Stop","Stop"};
		speakLabels = new String[]{"Danışın ","Konuşun","Speak","Говорите"};
		recognizingLabels = new String[]{"Tanıma...","Tanıma...","Recognizing...","Распознование..."};
		sendingLabels = new String[]{"Səsiniz göndərilir...","Sesiniz gönderiliyor...","Data is being sent...","Данные передаются..."};

		slowNetworkLabels = new String[]{"İnternetin sürəti zəifdir","İnternetin hızı düşüktür ","Connection is slow ", "Скорость интернета низкая "};
		checkInternetLabels = new String[]{"İnternetə qoşulmanı yoxlayın","İnterneti kontrol edin ", "Check the internet ","Проверьте интернет "};
		recognitionLostLabels = new String[]{"Tanıma serveri ilə əlaqə kəsildi","Tanıma sunucusuyla bağlantı kesildi","Lost connection to recognition server","Соединение с сервером распознавания прервано"};
		loudVoiceLabels = new String[]{"Səs gurdur","Ses çok yüksektir","Voice is too loud","Голос громкий"};
		weakVoiceLabels = new String[]{"Səs zəifdir","Ses çok zayıftır","Voice is too weak","Голос слабый"};
		connectFailLabels = new String[]{"Serverə qoşulmaq mümkün olmadı","Sunucuya bağlanmak mümkün olmadı","Failed to connect to server","Не удалось подключиться к серверу"};
		microphoneUnavailableLabels = new String[]{"Mikrofon təyin olunmayıb","Mikrofon belirlenmemiştir","Microphone is not available","Микрофон не обнаружен"};
		microphoneQualityLabels = new String[]{"Mikrofonun keyfiyyəti aşağıdır ","Mikrofonun kalitesi düşüktür","Microphone quality is low","Качество микрофона низкое"};
		speakClearlyLabels = new String[]{"Daha aydın tələffüz edin","Lütfen daha net konuşun","Please, speak more clearly ","Пожалуйста, говорите четко"};
		translationLostLabels = new String[]{"Tərcümə serveri ilə əlaqə kəsildi","Çeviri sunucusuyla bağlantı kesildi","Lost connection to translation server","Соединение с сервером перевода прервано"};
		serverBusyLabels = new String[]{"Tanıma serveri məşğuldur","Tanıma sunucusu meşguldur","Recognition server is busy","Сервер распознавания занят"};
		unknownErrorLabels = new String[]{"Naməlum səhv","Bilinmeyen hata","Unknown error","Неизвестная ошибка"};
		criticalErrorLabels = new String[]{"Naməlum kritik səhv","Bilinmeyen kritik hata","Unknown critical error","Неизвестная критическая ошибка"};
		noSpeechLabels = new String[]{"Səsiniz eşidilmədi","Sesiniz duyulamadı","Couldn't hear speech","Невозможно услышать голос"};
		enableSearchLabels = new String[]{"Zəhmət olmasa \"Google Search\"-ü aktiv edin ","Lütfen \"Google Search\"-ü açın","Please turn on Google Search","Пожалуйста включите \"Google Search\""};
	}
	
	public RecorderFactory recorderFactory;
	/**
	 * Read and written through the synchronized setListener and getListener.
	 */
	TaskListener listener = null;
	/**
	 * Latest audio bytes; null means not yet set or cleared, and getData then tries the cache
	 * file.
	 */
	private byte[] data = null;
	/**
	 * Resolved once per instance at construction, under the external storage root.
	 */
	private File cacheDir = new File(Environment.getExternalStorageDirectory(), "cmn");

	
	public static String[] startLabels;
	public static String[] stopLabels;
	public static String[] speakLabels;
	public static String[] recognizingLabels;
	public static String[] sendingLabels;
	
	public static String[] slowNetworkLabels;
	public static String[] checkInternetLabels;
	public static String[] recognitionLostLabels;
	public static String[] loudVoiceLabels;
	public static String[] weakVoiceLabels;
	public static String[] connectFailLabels;
	public static String[] microphoneUnavailableLabels;
	public static String[] microphoneQualityLabels;
	public static String[] speakClearlyLabels;
	public static String[] translationLostLabels;
	public static String[] serverBusyLabels;
	public static String[] unknownErrorLabels;
	public static String[] criticalErrorLabels;
	public static String[] noSpeechLabels;

	public static String[] enableSearchLabels;

	/**
	 * Null until setInstance is called, so getInstance callers must expect null.
	 */
	private static SpeechDataStore instance;

	public static SpeechDataStore getInstance(){
		return instance;
	}
	
	public static void setInstance(SpeechDataStore base){
		instance=base;
	}
	
    public synchronized void setListener(TaskListener listener) {
       	this.listener = listener;
    }

    /**
     * Replaces the in-memory data and writes a non-null array to the cache file; saveData's
     * success flag is dropped. Passing null clears memory only and leaves the file, so the next
     * getData reloads the old bytes.
     */
    public synchronized void setData(byte[] data){
    	this.data=data;
    	if(this.data!=null){
    		saveData(this.data);
    	}
    }
    
    public synchronized TaskListener getListener() {
       return listener;
    }
    
    /**
     * Creates the cmn directory if needed and overwrites cmndata with the whole array. Returns
     * true only when the write and flush finish; an IOException is swallowed and yields false. The
     * data field is not touched.
     */
    public boolean saveData(byte[] array){
		boolean result = false;
    	if(!cacheDir.exists()){
    		cacheDir.mkdirs();
    	}
    	File dataChunks = new File(cacheDir,"cmndata");
    	try (FileOutputStream fos = new FileOutputStream(dataChunks)) {
	    	fos.write(array);
	    	fos.flush();
	    	fos.close();
	    	result=true;
    	}catch(IOException e){
    	
    	}
    	return result;
    	
    }

    /**
     * When data is null, loadData fills it from the file first; if no file exists, the result is
     * still null.
     */
    public synchronized byte[] getData(){
    	if(data==null){
    		loadData();
    	}
    	return data;
    }
    
    /**
     * Reads cmndata into the data field with one read call into an array sized to the file length.
     * Returns true only if at least one byte was read; a zero-length file leaves data as an empty
     * array and returns false, and an IOException sets data to null. If the directory or file is
     * missing, data keeps its previous value.
     */
    public boolean loadData(){
    	boolean result = false;
    	
    	if(cacheDir.exists()){
    		File tmp = new File(cacheDir,"cmndata");
    		if(tmp.exists()){
    			data = new byte[(int)tmp.length()];
    			try (FileInputStream fis = new FileInputStream(tmp)) {
	    			if(fis.read(data)>0){
	    				result = true;
	    			}
    			}catch(IOException e){
    				data = null;
    			}
    		}
    	}
    	return result;
    }

    
   /**
    * Picks the error text for type in lang's column. An id above the table length, such as 7 with
    * four entries, is first replaced by Language.AZ; each case then uses index id-1 for ids 1 to 4
    * and index 0 otherwise, so id 3 reads the third entry and an id of 0 or below falls to the
    * first. A null type skips the switch and returns null; a type without a case returns an empty
    * string.
    */
   public static String getErrorMessage(ErrorType type,Language lang){

	   String result = null;
	   
	   // Only the length of slowNetworkLabels is checked here; every table shares that length of
	   // four.
	   if(lang.getId()>SpeechDataStore.slowNetworkLabels.length){
		   lang = Language.AZ;
	   }
	   if(type!=null)
	   
	   switch(type){
	   	case NET:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.slowNetworkLabels.length){
				result=SpeechDataStore.slowNetworkLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.slowNetworkLabels[0];
			}
			break;
	   	case CONNECTION:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.connectFailLabels.length){
				result=SpeechDataStore.connectFailLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.connectFailLabels[0];
			}
			break;
	   	case BUSY:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.serverBusyLabels.length){
				result=SpeechDataStore.serverBusyLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.serverBusyLabels[0];
			}
			break;
	   	case TRANSERR:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.translationLostLabels.length){
				result=SpeechDataStore.translationLostLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.translationLostLabels[0];
			}
			break;
	   	case SPEECHNETERR:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.recognitionLostLabels.length){
				result=SpeechDataStore.recognitionLostLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.recognitionLostLabels[0];
			}
			break;
	   	case NET2:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.checkInternetLabels.length){
				result=SpeechDataStore.checkInternetLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.checkInternetLabels[0];
			}
			break;
	   	case MICROPHONE:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.microphoneUnavailableLabels.length){
				result=SpeechDataStore.microphoneUnavailableLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.microphoneUnavailableLabels[0];
			}
			break;
	   	case UNKNOWN: 
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.unknownErrorLabels.length){
				result=SpeechDataStore.unknownErrorLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.unknownErrorLabels[0];
			}
			break;
	   	// NOMATCH shows the speak-clearly prompt rather than a table of its own.
	   	case NOMATCH:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.speakClearlyLabels.length){
				result=SpeechDataStore.speakClearlyLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.speakClearlyLabels[0];
			}
			break;
	   	case CRITIC: 
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.criticalErrorLabels.length){
				result=SpeechDataStore.criticalErrorLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.criticalErrorLabels[0];
			}
			break;
	   	case NOSPEECH: 
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.speakClearlyLabels.length){
				result=SpeechDataStore.noSpeechLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.noSpeechLabels[0];
			}
			break;
	   	default:
	   		result="";
	   		break;
	   	}return result;
   }
   
   /**
    * Uses the same lookup as getErrorMessage for status prompts: out-of-range ids switch to
    * Language.AZ, ids 1 to 4 read index id-1 and others index 0, a null type gives null and an
    * unlisted type an empty string.
    */
   public static String getStatusMessage(InfoType type,Language lang){
	   
	   String result = null;
   
	   if(lang.getId()>SpeechDataStore.speakLabels.length){
		   lang = Language.AZ;
	   }
	   if(type!=null)
	   
	   switch(type){
	   case SPEECHREADY:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.speakLabels.length){
				result=SpeechDataStore.speakLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.speakLabels[0];
			}
			break;
	   // SPEECHREADY2 shares the speak prompt with SPEECHREADY.
	   case SPEECHREADY2:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.speakLabels.length){
				result=SpeechDataStore.speakLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.speakLabels[0];
			}
			break;
	   case SPEECHEND:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.recognizingLabels.length){
				result=SpeechDataStore.recognizingLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.recognizingLabels[0];
			}
			break;
	   // WAITINGMODE shows the data-being-sent text.
	   case WAITINGMODE:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.sendingLabels.length){
				result=SpeechDataStore.sendingLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.sendingLabels[0];
			}
			break;
	   case SOUNDLOUD:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.loudVoiceLabels.length){
				result=SpeechDataStore.loudVoiceLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.loudVoiceLabels[0];
			}
			break;
	   case SOUNDLOW:
			if(lang.getId()>0&&lang.getId()<=SpeechDataStore.weakVoiceLabels.length){
				result=SpeechDataStore.weakVoiceLabels[lang.getId()-1];
			}else{
				result=SpeechDataStore.weakVoiceLabels[0];
			}
			break;
	   default:
		   result="";
		   break;
	   }
	   return result;
   }
}
