/*
 * Hosts the main screen: it swaps a translation or conversation fragment into one container, owns
 * the two speech recognizers and the shared speech engine, and carries state across recreation.
 * Fragment state flows out through syncFragmentState into the three Parcelable fields, then back
 * in through the fragment arguments built in onOptionSelected or through the saved-instance
 * bundle. Recognizers are built in pairs by applyDirection and stay paused until startListening
 * picks one and starts it; recognized phrases come back through onActivityResult. Server info is
 * either restored from the bundle and shown at once, or fetched by starting the version service
 * and waiting for a local broadcast.
 */
package com.BraraLin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.BraraLin.audio2.BeepPlayer;
import com.BraraLin.audio2.Settings2;
import com.BraraLin.audio2.StringUtils;
import com.BraraLin.model.ButtonState;
import com.BraraLin.model.ErrorType;
import com.BraraLin.model.SpeechRecognizer;
import com.BraraLin.model.TaskListener;
import com.BraraLin.model.TaskResult;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;
import com.BraraLin.translate.VersionPacket;
import com.speech.synth.SpeechEngine;
import com.google.android.gms.analytics.GoogleAnalytics;

public class DilmancSRActivity extends FragmentActivity implements
		View.OnClickListener, ActivityCallbacks, SpeechCallback {	

	AdController adBanner;
	public VisualizeSurface visualizeSurface = null;
	public View speechVisualizer = null;
    
    /**
     * Recognizer built by createSourceRecognizer in applyDirection; startListening chooses it for
     * option 0.
     */
    private SpeechRecognizer primaryRecognizer = null;
    /**
     * Recognizer built by createTargetRecognizer in applyDirection; startListening chooses it for
     * any non-zero option.
     */
    private SpeechRecognizer secondaryRecognizer = null;
    /**
     * Points at whichever recognizer was started last; when it is null after recreation,
     * onActivityResult picks it again from lastPressedAsrButton.
     */
    private SpeechRecognizer activeRecognizer = null;
    private int selectedNavigationItem = 0;
    /**
     * Option passed to the last startListening call that got past the checks; it is saved in the
     * bundle so results arriving after recreation reach the same recognizer.
     */
    private int lastPressedAsrButton= 0;
    
    /**
     * Latest fragment state for each mode and for the direction, captured by syncFragmentState,
     * saved across recreation and handed to new fragments as arguments; any of them may be null.
     */
    private Parcelable translationData = null;
    private Parcelable conversationData = null;
    private Parcelable directionData    = null;
    /**
     * Server info already shown or restored; its acknowledged flag keeps a server message from
     * reappearing after a restore.
     */
    private ParcelServerInfo serverInfo    = null;
    
    /**
     * Text from a share intent, held until onOptionSelected passes it to the next fragment and
     * clears it.
     */
    private String sharedText = null;
    
    boolean serverMessageShown = false;
    
    private FragmentManager fragmentManager = null; 
    
    /**
     * Receives the version service's local broadcasts; restoreState registers it only when no
     * restored info has a type.
     */
    private BroadcastReceiver versionReceiver = new ServerInfoReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Both onCreate and onRestoreInstanceState call restoreState, so this flag lets only the first
     * call act; without it the fragment would be replaced twice.
     */
    private boolean restored = false;
    
    private void restoreState(Bundle savedInstanceState)
    {
        if (restored) return;
        restored = true;        

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("trotateData")){
            	translationData = savedInstanceState.getParcelable("trotateData");
            }
            
            if (savedInstanceState.containsKey("crotateData")){
            	conversationData = savedInstanceState.getParcelable("crotateData");
            }
            
            if (savedInstanceState.containsKey("direction_rotateData")){
            	directionData = savedInstanceState.getParcelable("direction_rotateData");
            }
            if (savedInstanceState.containsKey("SERVERINFO"))
            {
            	serverInfo = savedInstanceState.getParcelable("SERVERINFO");
            }            
            if (savedInstanceState.containsKey("last_pressed_asr_button"))
            {
            	lastPressedAsrButton = savedInstanceState.getInt("last_pressed_asr_button");
            }
            // Recreates the fragment for the saved tab; the arguments it builds come from the
            // Parcelables read above, so those reads must come first.
            onOptionSelected(savedInstanceState.getInt("selected_navigation_item", 0));
        } else {
        	onOptionSelected(0);
        }
        
        // A restored info that has a type is shown again instead of asking the server; otherwise
        // the version service is started and its answer, or its timeout, arrives through
        // versionReceiver.
        if (serverInfo != null && serverInfo.getType() != null)
    	{
        	showServerMessage(serverInfo);
    	}
    	else
    	{
    		//get server message
    		startService(new Intent(this, VersionCheckerService.class));
    		IntentFilter f = new IntentFilter("weGotNewVersion");
    		f.addAction("WE_GOT_NEW_TIMEOUT");
	        LocalBroadcastManager.getInstance(this).registerReceiver(versionReceiver, f);
    	}        
    }
    
    private void syncFragmentState(FragmentManager fm)
    {
    	// Only a visible fragment is read; a hidden or missing one leaves the stored fields
    	// unchanged.
    	ConversationHost commitedFragment = (ConversationHost) fm.findFragmentByTag("commitedfragment");
        if (commitedFragment != null && commitedFragment.isVisible()) {
        	Pair<Integer, Parcelable> savedData = commitedFragment.getConversationData();
        	Parcelable data = savedData.second; //allowed to be null
        	// The first pair element picks the slot: 0 means translation state, any other value
        	// conversation state; a null payload becomes an empty object of the matching type, so
        	// the slot is never set to null here.
        	if (savedData.first == 0) 
        	{
        		if (data == null) data = new TranslationData();
        		translationData = data;
        	}
        	else
        	{
        		if (data == null) data = new ConversationData();
        		conversationData = data;
        	}
        	// The direction is copied even when it is null, overwriting any earlier value.
        	data = commitedFragment.getDirectionData();
        	directionData = data;//allowed to be null        	
        }
    }
    
    void showServerMessage(ParcelServerInfo serverInfo)
	{
		// Once the activity is finishing, nothing is stored or shown.
		if (!isFinishing())
    	{
			this.serverInfo = serverInfo;
			String message = serverInfo.getMessage();
			UpdateType updateType = serverInfo.getType();
        	// A blank server message falls back to the fixed text for its update type.
        	if (!StringUtils.hasText(message)) {
				message = UpdateType.messageFor(updateType);
			}
        	// Critical updates always get the confirm dialog, a server message is shown only until
        	// acknowledged, and other types are stored but show nothing.
        	if (updateType == UpdateType.Critical) {				
				RecognizerUi.showConfirmDialog(this, message, true);
	    	} else if (updateType == UpdateType.ServerMessage && !serverInfo.isAcknowledged()) {
    			RecognizerUi.showMessageDialog(this, message);
	    	}        
    	}
	}    
   
    //when application called on android "quick share" dialog
    private void handleSharedIntent()
    {
    	Intent intent = getIntent();
    	String action = intent.getAction();
    	String type = intent.getType();
    	
    	// Only plain-text ACTION_SEND intents are taken; blank text is ignored, but the intent is
    	// still cleared by setIntent(null).
    	if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type))
    	{
    		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    		if (StringUtils.hasText(sharedText))
    		{
    			this.sharedText = sharedText;
    		}
    		setIntent(null);
    		Log.d("dd", String.valueOf(sharedText));
    	}
    }
    
    private void openLicense()
    {
		Intent intent = new Intent();
    	intent.setClass(this, LicenseActivity.class);
    	startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
    	// A tap on the cut view stops recognition.
    	stopListening(0);
	}
    
    /**
     * Stops the active recognizer only when one of the two is running; viewId is ignored and the
     * result is always 0.
     */
    public int stopListening(int viewId)
	{
		if (isRecognizing())
		{			
			activeRecognizer.stop();
		}
		return 0;
	}	    
	
	@Override
	public int startListening(int option, TranslationDirection direction) {		
		// Ongoing speech output is cut before any recognition attempt.
		stopSpeaking();
		if (!isRecognizing())
		{
			// When offline, nothing starts; a NET2 error result goes to the store's listener
			// instead, tagged with the direction's source language, or with the reversed
			// direction's source for option 1, and -1 is returned.
			if (!isOnline())
			{
				//inform user that device has not Internet connection at the moment of requesting speech recognition				
				TranslationDirection dir = direction;
				if (dir == null) { return -1; } //nothing to do if null was passed 
				if (option == 1) {
					dir = dir.reverse();
				}
				
				TaskResult result = new TaskResult();
				result.language = dir.getSource();
				result.error = ErrorType.NET2;
				
				TaskListener listener = SpeechDataStore.getInstance().getListener();
				if (listener != null) {
					listener.onResult(result);
				}
				
				return -1;
			}
			
			// Option 0 selects the primary recognizer; any other value selects the secondary one.
			if (option == 0)
			{
				activeRecognizer = primaryRecognizer;
			}
			else
			{				
				activeRecognizer = secondaryRecognizer;
			}
			
			// Recognizers are created lazily: if the chosen one does not exist yet, applyDirection
			// builds both from the passed direction and the choice is made again.
			if (activeRecognizer == null)
			{
				applyDirection(direction);
				if (option == 0)
				{
					activeRecognizer = primaryRecognizer;
				}
				else
				{				
					activeRecognizer = secondaryRecognizer;
				}
			}
			
			if (activeRecognizer != null)
			{
				activeRecognizer.start();
			}
			
			// Recorded even when no recognizer could be started; -1 is returned only when offline
			// or already recognizing.
			lastPressedAsrButton = option;
			return option;
		}
		return -1;
	}
	
	@Override
	public void applyDirection(TranslationDirection direction)
	{
		// Each old recognizer is cancelled before it is replaced, so none keeps running after a
		// direction change.
		if (primaryRecognizer != null) { 
			primaryRecognizer.cancel();
			primaryRecognizer = null;			
		}
		primaryRecognizer = direction.createSourceRecognizer(this);
		// New recognizers start paused, which keeps isRecognizing false until startListening calls
		// start.
		primaryRecognizer.pause();
		
		if (secondaryRecognizer != null) { 
			secondaryRecognizer.cancel();
			secondaryRecognizer = null;
		}
		secondaryRecognizer = direction.createTargetRecognizer(this);
		secondaryRecognizer.pause();
	}
	
	public void onButtonStateChanged(ButtonState newState)
	{
	}
	
	//speaks the text, or stops speech while recognition is running
	@Override
	public void speak(String text, Language language) {
		// Uses the single engine kept on the application object; with no engine or blank text
		// nothing happens.
		SpeechEngine engine = ClientApp.getInstance().speechEngine;
		if (engine != null && StringUtils.hasText(text))
		{
			// While a recognizer runs, a speak request stops playback instead of starting it, so
			// output does not overlap listening.
			if (!isRecognizing())
			{
				engine.speak(text, language, Settings2.getInstance().isMaleVoice(language));
			}
			else
			{
				engine.stop();
			}
		}
	}	
	
	@SuppressWarnings("unused")
	public void sendToFragment(String text, String translation, Object tag) {
		ConversationHost host = (ConversationHost) fragmentManager
				.findFragmentByTag("commitedfragment");
		if (host != null && host.isVisible()) {
			host.onTranslationResult(text, translation, tag);
		}
	}
	
	@Override
	public boolean canSpeak(int textLength, Language lang) {
		SpeechEngine engine = ClientApp.getInstance().speechEngine;
		// The voice gender comes from settings for the language; the answer comes from the
		// engine's handleKey with language, voice and length, and is false when there is no
		// engine.
		boolean male = Settings2.getInstance().isMaleVoice(lang);
		if (engine == null) return false;
		return engine.handleKey(lang, male, textLength);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.settings)
		{
			Intent intent = new Intent();
	    	intent.setClass(this, settingsActivity.class);
	    	startActivity(intent);
		}
		else if (id == R.id.about)
		{
			Intent intent = new Intent();
	    	intent.setClass(this, aboutActivity.class);
	    	startActivity(intent);
		}
		else if (id == R.id.license)
    	{
			openLicense();
    	}
		// Every item id, known or not, is reported as handled.
		return true;
	}	
	
	//forwards text into the visible fragment
	public void forwardResult(String text, Language language) {
		ConversationHost host = (ConversationHost) fragmentManager
				.findFragmentByTag("commitedfragment");
		if (host != null && host.isVisible()) {
			host.showResult(text, language);
		}
	}
	
	public void forwardIfEnabled(String text, String html, Object tag) {
		// onOptionSelected sets Settings2.active to false only for position 0, so dictionary
		// results reach only the translation tab.
		if (!Settings2.getInstance().active) {// means we are not in dialog mode
			ConversationHost host = (ConversationHost) fragmentManager
					.findFragmentByTag("commitedfragment");
			if (host != null && host.isVisible()) {
				host.onDictionaryResult(text, html, tag);
			}
		}
	}	
	
	@Override
	public boolean onOptionSelected(int position) {
		Fragment fragment;
		// The fragment type is chosen from the requested position before shared text can reset it.
		if (position == 0) {
			fragment = new TranslationFragment();
		} else {
			fragment = new ConversationFragment();
		}
		Bundle args = new Bundle();
		// Shared text is handed over once and then cleared, so later tab switches do not repeat
		// it.
		if (StringUtils.hasText(sharedText)) {
			args.putString("share_text", sharedText);
			sharedText = null;
			position = 0; //open standard translation fragment
		}
		this.selectedNavigationItem = position;
		// Captures the outgoing fragment's state before it is replaced, so the new fragment
		// receives current data.
		syncFragmentState(fragmentManager);
		// Sets the global conversation-mode flag that forwardIfEnabled reads.
		Settings2.getInstance().active = position != 0;
		// Section numbers are one-based: position 0 gives 1, position 1 gives 2.
		args.putInt("section_number", position + 1);

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Only the state of the chosen mode is passed, while the direction goes to both kinds.
		if (position == 0) {
			args.putParcelable("trotateData", translationData);
		} else {
			args.putParcelable("crotateData", conversationData);
		}
		args.putParcelable("direction_rotateData", directionData);

		fragment.setArguments(args);

		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		// The commitedfragment tag is the key that every fragment lookup in this class uses.
		transaction.replace(R.id.container, fragment, "commitedfragment");
		transaction.commit();
		stopSpeaking();
		return true;
	}
	
	public void initSpeechClient() {			
		// The shared engine is created once and bound to the application context rather than to
		// this activity.
		if (ClientApp.getInstance().speechEngine == null)
   		{
			ClientApp.getInstance().speechEngine = new SpeechEngine(getApplicationContext());
   		}
	}
	
	@Override
	public void stopSpeaking()
	{
		SpeechEngine engine = ClientApp.getInstance().speechEngine;
		if (engine != null) {
			engine.stop();
		}
	}
	
	@Override
	public void hideAndroidKeyboard(View viewToHide)
    {
    	// A null view is ignored; the keyboard is hidden through the view's window token.
    	if (viewToHide == null) return;
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(viewToHide.getWindowToken(), 0);    	
    }

    public void releaseRecognizers()
    {
    	if (primaryRecognizer != null) { 
			primaryRecognizer.cancel();
			primaryRecognizer = null;			
		}
    	if (secondaryRecognizer != null) { 
			secondaryRecognizer.cancel();
			secondaryRecognizer = null;
		}
    }
    
    @Override
    public boolean isOnline(){
    	ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    	// True only when there is an active network and it reports itself connected.
    	return activeNetwork != null &&  activeNetwork.isConnected();
	}
    
    public void markServerInfoShown()
    {
    	// The acknowledged flag is saved with the info, so showServerMessage skips an already
    	// shown server message after recreation.
    	if (serverInfo != null)
    	{
    		serverInfo.setAcknowledged(true);
    	}
    }
    
    public boolean isRecognizing()
    {
    	// Recognition counts as running when either recognizer exists and is not paused;
    	// applyDirection leaves both paused.
    	return (primaryRecognizer != null && !primaryRecognizer.isPaused())
    			|| (secondaryRecognizer != null && !secondaryRecognizer.isPaused());
    }

	/**
	 * Keyboard callbacks from KeyboardDetectorRelativeLayout are forwarded to the visible
	 * fragment.
	 */
	@Override
	public void onKeyboardOpened() {
		ConversationHost host = (ConversationHost) fragmentManager.findFragmentByTag("commitedfragment");
		if (host != null && host.isVisible()) {
			host.setKeyboardShown(true);
		}		
	}

	@Override
	public void onKeyboardClosed() {
		ConversationHost host = (ConversationHost) fragmentManager.findFragmentByTag("commitedfragment");
		if (host != null && host.isVisible()) {
			host.setKeyboardShown(false);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After recreation activeRecognizer is null, so it is derived again from the saved
		// lastPressedAsrButton: 0 means primary, any other value secondary.
		if (activeRecognizer == null)
		{
			if (lastPressedAsrButton == 0)
			{
				activeRecognizer = primaryRecognizer;
			}
			else
			{
				activeRecognizer = secondaryRecognizer;
			}
		}
	    // Only request 1234 with RESULT_OK delivers the recognized phrases; every other result,
	    // including cancellations and other request codes, reaches the recognizer as null.
	    if (requestCode == 1234 && resultCode == RESULT_OK) {
	        //user speech
	    	if (activeRecognizer != null)
    		{
	    		activeRecognizer.processResults(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
    		}
	    } else {
	    	if (activeRecognizer != null) 
    		{
	    		activeRecognizer.processResults(null);
	    	}
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The fragment manager must be set before restoreState, whose onOptionSelected call uses
		// it.
		fragmentManager = getSupportFragmentManager();
    	// Shared text is read before restoreState so the first fragment receives it.
    	handleSharedIntent();
    	VersionPacket.init(this);
    	BeepPlayer.getOrCreate(this);    	
    	initSpeechClient();
    	visualizeSurface = (VisualizeSurface) findViewById(R.id.surfaceView1);
    	speechVisualizer = findViewById(R.id.speechVisualizer);
    	speechVisualizer.setVisibility(View.INVISIBLE);
    	View cutView = findViewById(R.id.cutview);
    	cutView.setOnClickListener(this);
    	// Results go to a RecognizerUi listener held in the shared store; the offline branch of
    	// startListening reports through it too.
    	SpeechDataStore.getInstance().setListener(new RecognizerUi(this));
    	restoreState(savedInstanceState);
    	// ADJUST_RESIZE makes the window shrink when the keyboard opens, and that height change is
    	// what KeyboardDetectorRelativeLayout measures.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

    	adBanner = new AdController(findViewById(R.id.adview));
    	adBanner.loadAd();
    	// Connectivity changes are received for the whole life of the activity until onDestroy
    	// unregisters the receiver.
    	registerReceiver(connectivityReceiver,  new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    	
    	((KeyboardDetectorRelativeLayout) findViewById(R.id.bigcontainer)).addKeyboardListener(this);
	}
	
	@Override
	public void onDestroy() {
		adBanner.destroyAd();
		stopSpeaking();
		// Recognizers are cancelled and dropped and both receivers unregistered before the
		// activity is torn down.
		releaseRecognizers();
		unregisterReceiver(connectivityReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);
		super.onDestroy();		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the current one so that handleSharedIntent reads it, then the
		// translation tab opens.
		setIntent(intent);
        handleSharedIntent();
    	onOptionSelected(0);
	}

	@Override
	public void onPause() {
		adBanner.pauseAd();
		
		if (visualizeSurface != null)
		{
			visualizeSurface.stop();
		}
		
		stopSpeaking();
		// Recognition stops on pause, but the recognizers are kept for reuse.
		if (primaryRecognizer != null) { primaryRecognizer.stop();	}
		if (secondaryRecognizer != null) { secondaryRecognizer.stop(); }
		super.onPause();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        // Does nothing when onCreate has already restored, because of the restored flag.
        restoreState(savedInstanceState);
	}

	@Override
	public void onResume() {		
		super.onResume();
		if (visualizeSurface != null)
		{
			visualizeSurface.start();
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Until the license preference is set, every resume opens the license screen again.
		if (!pref.getBoolean("LICENSE_AGREEMENT_READ", false))
		{
			openLicense();		
		} 
		adBanner.resumeAd();
		// Debug mode triggers one conversation refresh and is then switched off.
		if (Settings2.getInstance().isDebugMode())
		{
			if (fragmentManager != null)
			{
				ConversationHost host = (ConversationHost) fragmentManager
						.findFragmentByTag("commitedfragment");
				if (host != null && host.isVisible()) {
					host.refreshConversation();
				}
			}
			Settings2.getInstance().setDebugMode(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Pulls the visible fragment's latest state into the fields before they are written.
		syncFragmentState(getSupportFragmentManager());
		
    	// An empty info is stored when none exists.
    	if (serverInfo == null) 
    	{
    		serverInfo = new ParcelServerInfo();
    	}
    	
    	// Any exception while writing is ignored, which can leave the bundle partly filled.
    	try {
	    	savedInstanceState.putParcelable("crotateData", conversationData);
	    	savedInstanceState.putParcelable("trotateData", translationData);
	    	savedInstanceState.putParcelable("direction_rotateData",
	    			directionData);
	    	savedInstanceState.putParcelable("SERVERINFO", serverInfo);
	    	savedInstanceState.putInt("selected_navigation_item", selectedNavigationItem);
	    	savedInstanceState.putInt("last_pressed_asr_button", lastPressedAsrButton);	    	
    	}
    	catch (Exception ex)
    	{    		
    	}
	}	
	
	/**
	 * Start and stop are reported to Google Analytics in pairs through onStart and onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
    	GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
    	GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
