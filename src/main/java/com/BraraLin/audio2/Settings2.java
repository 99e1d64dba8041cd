/*
 * Holds the app's settings in one static instance that init builds from SharedPreferences;
 * getInstance returns null until init has run. The preferences constructor calls load, which reads
 * the English, Russian and Turkish force flags and the keyboard flag, and init then reads the ASR
 * timeout as a separate step. Values not read from preferences keep their field defaults: port
 * 8080, a 10000 ms connect timeout, a 14500 ms ASR timeout and a 3000 ms pause timeout, with no
 * server address until setServerAddress is called.
 */
package com.BraraLin.audio2;

import android.content.SharedPreferences;

import com.BraraLin.translate.Language;

public class Settings2
{
	public static final int            REMOTE_PORT = 8080;
	private String serverAddress = null;
	private int port = REMOTE_PORT;
	private int connectTimeout = 10000;
	private int asrTimeout = 14500;
	public boolean active;
	public boolean permanent_audio;
	/**
	 * Do not use direct, getInstance instead
	 */
	private static Settings2 instance = null;
	private boolean autoLanguage = true;
	private boolean forceRu = false;
	private boolean forceEn = false;
	private boolean azEnabled = true;
	private boolean forceTr = false;
	private int pauseTimeout = 3000;
	
	public static final String ASRTIMEOUT = "asr_timeout";
	public static final String FORCE_EN = "force_en";

	private Settings2()
	{
		this.serverAddress = null;
		this.port = REMOTE_PORT;
		this.connectTimeout = 10000;
	}
	
	private Settings2(SharedPreferences preferences)
	{
		load(preferences);
	}
	
	public static Settings2 getInstance()
	{
		return instance;
	}

	/**
	 * Each call replaces the earlier instance, so changes made through setters on the old one are
	 * lost.
	 */
	public static Settings2 init(SharedPreferences preferences) {
		instance = new Settings2(preferences);
		instance.loadAsrTimeout(preferences);
		return instance;
	}
	
	public void setAsrTimeout(int timeout){
		
		asrTimeout = timeout;
	}
	
	private boolean debugMode = false;
	
    public static final String KEYBOARD_BUTTON = "keyboardFlag";
    public static final String FORCE_RU = "force_ru";
    public static final String FORCE_TR = "force_tr";

	private boolean keyboardEnabled = true;

	
	public void setServerAddress(String address) {
		this.serverAddress = address;
	}
	
	public void setDebugMode(boolean state)
	{
		debugMode = state;
	}
	
	/**
	 * Reads the stored per-language flags: TR, RU and EN use their force flags, AZ uses azEnabled,
	 * which this class keeps true, and any other language gives true.
	 */
	public boolean isMaleVoice(Language language)
	{
		boolean enabled = true; // assume it is
		switch (language)
		{
			case TR:
				enabled = forceTr;
				break;
			case RU:
				enabled = forceRu;
				break;
			case EN:
				enabled = forceEn;
				break;
			case AZ:
				enabled = azEnabled;
				break;
			default:
				enabled = true;
				break;

		}
		
		return enabled;
	}
	
	public void load(SharedPreferences preferences){
		
		  // autoLanguage is reset to true on every load, and debug mode is switched on below
		  // whatever the stored values are.
		  autoLanguage = true;
		  forceEn = preferences.getBoolean(FORCE_EN, false);
		  forceRu = preferences.getBoolean(FORCE_RU, false);
		  forceTr = preferences.getBoolean(FORCE_TR, false);
		  setKeyboardEnabled(preferences.getBoolean(KEYBOARD_BUTTON,true));

			setDebugMode(true);
	}
	
	public void setKeyboardEnabled(boolean state)
	{
		keyboardEnabled = state;
	}

	public boolean isAutoLanguage() {
		return autoLanguage;
	}

	public String getServerAddress() {
		return this.serverAddress;
	}

	
	public void loadAsrTimeout(SharedPreferences preferences) {
		// The -1 fallback and the > 0 test keep the current value when the key is missing or holds
		// zero or less, so a stored 0 leaves 14500 and a stored 20000 replaces it.
		int configuredAsrTimeout = -1;
		if (preferences != null){
			if ((configuredAsrTimeout = preferences.getInt(ASRTIMEOUT, configuredAsrTimeout)) > 0)
				this.asrTimeout = configuredAsrTimeout;
		}
	}

	public int getPort()
	{
		return port;
	}
	
	public int getPauseTimeout()
	{
		return pauseTimeout;
	}
	
	public int getAsrTimeout(){
		return asrTimeout;
	}
	
	public int getConnectTimeout()
	{
		return connectTimeout;
	}
	
	public boolean isDebugMode()
	{
		return debugMode;
	} 

	public boolean isKeyboardEnabled()
	{
		return keyboardEnabled;
	}
}
