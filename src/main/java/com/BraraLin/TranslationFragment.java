/*
 * Runs a translation screen with source and target language spinners, an input field with an
 * on-screen keyboard of extra characters, and an output area plus a dictionary view. onAttach must
 * bind the activity's callbacks before onCreateView, which reads the fragment arguments to restore
 * direction, spinner positions and texts. Choosing a source rebuilds the target list from
 * languageMap, and choosing a target derives the current direction. translate starts a translation
 * task, plus a dictionary lookup for a single word. Their results return through
 * onTranslationResult and onDictionaryResult, which drop results whose tag no longer matches the
 * current direction or setting flag.
 */
package com.BraraLin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.audio2.StringUtils;
import com.BraraLin.model.RecognitionWorker;
import com.BraraLin.model.RecognizerOptions;
import com.BraraLin.model.TaskStatus;
import com.BraraLin.model.TaskResult;
import com.BraraLin.model.TranslationTask;
import com.BraraLin.model.ErrorType;
import com.BraraLin.model.TaskListener;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.LanguageOption;
import com.BraraLin.translate.TranslationDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("ServiceCast")
public class
		TranslationFragment
//----------------------
		extends		Fragment
//----------------------
		implements	ConversationHost,
		AdapterView.OnItemSelectedListener,
		View.OnClickListener
{
	ActivityCallbacks mainAppFunctions;
	/**
	 * Keys are the selectable source languages and values are the targets offered for each, in the
	 * order the target spinner lists them. Lookups use options taken back from the spinners, so
	 * they depend on the TreeMap's key comparison matching equal options. Spinner order comes from
	 * LanguageComparator2, not from this map.
	 */
	private Map<LanguageOption, List<LanguageOption>>	languageMap = new TreeMap<LanguageOption, List<LanguageOption>>(); // ordering map !!!  key-value map pairs includes language key
	Spinner	sourceSpinner;
	Spinner	targetSpinner;
	private EditText			inputText;
    private TextView			outputText;
	private TextView			dictionaryView;
    private PopupMenu			popupMenu;
	/**
	 * Index into the current source's target list. It is saved in DirectionData and reapplied when
	 * the target adapter is rebuilt.
	 */
	private int					targetPosition;
	private int					sourcePosition;
	/**
	 * Holds at most one running translation. translate either reuses it or detaches it before
	 * starting another.
	 */
	private TranslationTask		translateTask = null;
	private RecognitionWorker	dictionaryTask = null;
	ScrollView					scrollView = null;
	private ViewGroup			keyboardLayout = null;
	View						cancelButton = null;
	
	/**
	 * Stays null until onCreateView restores it or takes the default. Later the target-spinner
	 * branch of onItemSelected replaces it.
	 */
	private TranslationDirection	direction = null;
	/**
	 * Cleared by switchLanguages and set again once the target spinner reports a selection, so a
	 * second switch press has no effect while the first is still settling.
	 */
	private boolean					languageSwitchArmed = true;
	
	/**
	 * Builds four sources. Azerbaijani and Turkish offer three targets each, while English and
	 * Russian offer two. Target labels are written in the source language.
	 */
	public TranslationFragment() {
		LanguageOption	source;
		//**************
		source = new LanguageOption("Azərbaycanca", "az", Language.AZ);
		languageMap.put(source, new ArrayList<LanguageOption>());
		languageMap.get(source).add(new LanguageOption("İngiliscə", "en", Language.EN));
		languageMap.get(source).add(new LanguageOption("Rusca", "ru", Language.RU));
		languageMap.get(source).add(new LanguageOption("Türkcə", "tr", Language.TR));
		
		source = new LanguageOption("Türkçe", "tr", Language.TR);
		languageMap.put(source, new ArrayList<LanguageOption>());
		languageMap.get(source).add(new LanguageOption("İngilizce", "en", Language.EN));
		languageMap.get(source).add(new LanguageOption("Rusça", "ru", Language.RU));
		languageMap.get(source).add(new LanguageOption("Azerbaycanca", "az", Language.AZ));
		
		source = new LanguageOption("English", "en", Language.EN);
		languageMap.put(source, new ArrayList<LanguageOption>());
		languageMap.get(source).add(new LanguageOption("Azerbaijani", "az", Language.AZ));
		languageMap.get(source).add(new LanguageOption("Turkish", "tr", Language.TR));
		
		source = new LanguageOption("Русский", "ru", Language.RU);
		languageMap.put(source, new ArrayList<LanguageOption>());
		languageMap.get(source).add(new LanguageOption("Азербайджанский", "az", Language.AZ));
		languageMap.get(source).add(new LanguageOption("Турецкий", "tr", Language.TR));
	}
	
	// *********** punctuation Checker Methods
	private void insertPunctuation(Button b) { // finds the last punctuation or line break
		String delim = b.getText().toString() + " ";
		int indx = inputText.getSelectionStart();
		CharSequence chars = inputText.getText().toString();
		String message2 = chars.subSequence(indx, chars.length()).toString();
		String message1 = chars.subSequence(0, indx).toString();
		int lastIndexOfNewLine = 0;
		indx = 0;
		// Scans backwards, skipping spaces and other symbols. A . ? , or newline sets indx to its
		// own position so it is dropped. A letter or digit sets indx just past itself so it is
		// kept.
		for (int i = message1.length() - 1; i >= 0; i--) {
			char c = message1.charAt(i);
			if ((c == '.') || (c == '?') || (c == ',') || (c == '\n')) {
				lastIndexOfNewLine = i+1;
				indx = i;
				break;
			}
			else if (Character.isLetterOrDigit(c)) {
				lastIndexOfNewLine = i+1;
				indx = i+1;
				break;
			}
		}
		if (indx >= 0) { // last index of punctuation
			String sub = message1.substring(0,indx).trim();
			// When nothing but the mark precedes it, or the scan found nothing (both indices 0),
			// no delimiter is added. Only the trimmed remainder is kept.
			if (sub.length()>0)
				message1 = sub + delim + message1.substring(lastIndexOfNewLine, message1.length()).trim();
			else message1 = message1.substring(lastIndexOfNewLine, message1.length()).trim();
		}
		
		// Text after the cursor is untouched, and the caret lands right after the inserted
		// delimiter.
		String s = message1 + message2;
		inputText.setText(s);
		inputText.setSelection(message1.length());
	}
	
	// ------------------------------------------------------------
	private void clearInput(EditText view) {
		if (view != null) view.setText("");
	}
	
	private void clearText(TextView view) {
		if (view != null) view.setText("");
	}
	
	// ------------------------------------------------------------
	private void translate(String translateText) {
		if (StringUtils.isNotEmpty(translateText)) {
			String	text = translateText.trim();
			if (translateTask != null) {
				// A task that has not failed, with the same trimmed text and the same direction
				// object, is left to finish, so repeated presses do not restart it. Otherwise the
				// old task stops delivering results and is dropped.
				if ((translateTask.getTaskStatus() == TaskStatus.Failure)
					|| (!text.equals(translateTask.getInputText())) || (direction !=  translateTask.getDirection())) {
					translateTask.setDeliverResults(false);
					translateTask = null;
				} else return;
			}
			// Any earlier dictionary lookup is deactivated even when no new one will start.
			if (dictionaryTask != null) {
				dictionaryTask.setActive(false);
				dictionaryTask = null;
			}
			// While offline, no task starts. A NET2 error for the source language goes to the
			// listener instead.
			if (!mainAppFunctions.isOnline()) {
				if (direction != null) {
					TaskResult	msg = new TaskResult();
					msg.language = direction.getSource();
					msg.error = ErrorType.NET2;
					TaskListener listener = SpeechDataStore.getInstance().getListener();
					if (listener != null) listener.onResult(msg);
				}
			} else if (direction != null) {
				resetOutput();
				translateTask = new TranslationTask(SpeechDataStore.getInstance().getListener(), direction, text.trim());
				// The tag records the Settings2 active flag and the direction at start, so
				// isCurrentResult can later reject results from an outdated state.
				translateTask.setTag(new RecognizerOptions(Boolean.valueOf(Settings2.getInstance().active), direction, direction.getTarget()));
				translateTask.start();
				// a single word also gets a dictionary lookup
				if (text.trim().split("\\s+").length == 1) {
					dictionaryTask = new RecognitionWorker(SpeechDataStore.getInstance().getListener(), direction, text);
					dictionaryTask.setTag(new RecognizerOptions(Boolean.valueOf(Settings2.getInstance().active), direction, direction.getTarget()));
					dictionaryTask.start();
				}
			}
		}
	}
	
	// ------------------------------------------------------------
	private boolean isCurrentResult(Object tag) {
		// Tags that are not RecognizerOptions, null included, are always accepted.
		if ((tag == null) || !(tag instanceof RecognizerOptions)) return true;
		RecognizerOptions options = (RecognizerOptions)tag;
		// Direction is compared by identity, so a result from a task started before the user
		// picked another direction is discarded.
		if ((options.enabled != Settings2.getInstance().active) || (options.direction != direction)) return false;
		else return true;
	}
	
	// ------------------------------------------------------------
	private void resetOutput() {
		clearText(outputText);
		clearText(dictionaryView);
		setOutputVisibility(View.GONE);
	}
	
	// ------------------------------------------------------------
	private void clearTranslation() {
        resetOutput();
		if (translateTask != null) {
			if (translateTask.isFinished()) translateTask = null;
		}
        mainAppFunctions.stopSpeaking();
	}
	
	// ------------------------------------------------------------
	private void translateInput() {
		String text = inputText.getText().toString();
    	mainAppFunctions.hideAndroidKeyboard(inputText);
	    translate(text);
	}
	
	/**
	 * Finds where the current source sits in the current target's list, then selects the old
	 * target as the new source. The source spinner's onItemSelected rebuilds the target list and
	 * selects that stored position. Trace: az→en sets targetPosition to 0, the index of az in
	 * English's list.
	 */
	private void switchLanguages() {
		if (languageSwitchArmed) {
			languageSwitchArmed = false;
			LanguageOption source = (LanguageOption)sourceSpinner.getSelectedItem();
			LanguageOption target = (LanguageOption)targetSpinner.getSelectedItem();
			
			targetPosition = languageMap.get(target).indexOf(source);
			sourceSpinner.setSelection(((ArrayAdapter)sourceSpinner.getAdapter()).getPosition(target));
		}
	}
	
	// ------------------------------------------------------------
	private void shareOutput() {
		String text = outputText.getText().toString().trim();
		String html = dictionaryView.getText().toString().trim();
		if (StringUtils.isNotEmpty(html)) text += "\n" + html;
		if (StringUtils.isNotEmpty(text)) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
		}
	}
	
	// ------------------------------------------------------------
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void copyOutput() {
		String text = "";
        Toast.makeText(getActivity(), getResources().getText(R.string.copybuf), Toast.LENGTH_SHORT).show();
        text = outputText.getText().toString().trim();
        String html = dictionaryView.getText().toString().trim();
        if (StringUtils.isNotEmpty(html)) text += "\n" + html;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        	clipboard.setText(text);
        } else {
        	android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        	android.content.ClipData clip = android.content.ClipData.newPlainText("simple text", text);
        	clipboard.setPrimaryClip(clip);
		}
	}
	
	// ------------------------------------------------------------
	@Override
	public Pair<Integer, TranslationData> getConversationData() {
		// Dictionary spans are turned back into HTML, which onCreateView parses again with
		// Html.fromHtml. The input text is passed in two argument positions.
		String html = dictionaryView != null && dictionaryView.getText() instanceof Spanned ? Html.toHtml((Spanned) dictionaryView.getText()) : "";
		String input = inputText.getText().toString();
		String output = outputText.getText().toString();
        return Pair.<Integer, TranslationData>create(0, new TranslationData(input, output, html, input, direction));
	}
	
	// ------------------------------------------------------------
	public void setOutputVisibility(int visibility) {
		// Before the view exists, getView returns null and nothing changes.
		View view = getView();
		setViewsVisibility(view, visibility);
	}
	
	// ------------------------------------------------------------
	public void updateOutput(View view) {
		if (view != null) {
			// Any exception from updating buttons or hiding the keyboard is swallowed.
			try {
				if (outputText != null)
					updateSpeechButtons(view, outputText.getText().toString(), "");
				setKeyboardShown(false);
			} catch (Exception ee) {}
		}
	}
	
	// ------------------------------------------------------------
	public void setViewsVisibility(View view, int visibility) {
		if (view != null) {
			view.findViewById(R.id.layoutOutput).setVisibility(visibility);
			view.findViewById(R.id.ViewDict).setVisibility(visibility);
		}
	}
	
	// ------------------------------------------------------------
	public void updateSpeechButtons(View view, String output, String input) {
		// An empty or null text counts as length 0. canSpeak decides per language whether each
		// speech button appears, and direction must already be set.
		int		outputLength = (StringUtils.isNotEmpty(output) ? output.length() : 0);
		int		inputLength = (StringUtils.isNotEmpty(input) ? input.length() : 0);
		boolean	activated = mainAppFunctions.canSpeak(outputLength, direction.getTarget());
		View	speakButton = view.findViewById(R.id.buttonOutputTTS);
		if (speakButton != null) speakButton.setVisibility((activated ? View.VISIBLE : View.GONE));
		
		activated = mainAppFunctions.canSpeak(inputLength, direction.getSource());
		speakButton = view.findViewById(R.id.buttonInputTTS);
		if (speakButton != null) speakButton.setVisibility((activated ? View.VISIBLE : View.GONE));
	}
	
	// ------------------------------------------------------------
	@Override
	public void showResult(String text, Language language) {
		// Recognized speech is kept only when its language is the current source. It is converted
		// first when the input already has text, and a trailing space separates successive
		// results.
		if ((direction.getSource() == language) && StringUtils.isNotEmpty(text)) {
			if (StringUtils.hasText(inputText.getText().toString())) text = StringUtils.convertToLanguage(text, language);
			inputText.append(text + " ");
		}
	}
	
	// ------------------------------------------------------------
	@Override
	public void onTranslationResult(String inputText, String outputText, Object tag) {
		View view = getView();
		if (isCurrentResult(tag)) {
			// The parameters shadow the fields, so the field is reached through this.
			this.outputText.setText(outputText);
			setOutputVisibility(View.VISIBLE);
			updateSpeechButtons(view, outputText, inputText);
			// Resetting the scroll is posted to the view's message queue rather than run
			// immediately.
			scrollView.post(new ScrollResetRunnable(this));
		}
	}
	
	@Override
	public void setKeyboardShown(boolean shown) {
		// Hiding is always allowed, while showing needs the keyboard setting enabled.
		if (Settings2.getInstance().isKeyboardEnabled() || !shown) {
			if (!shown) keyboardLayout.setVisibility(View.GONE);
			else keyboardLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void refreshConversation() {
		updateOutput(getView());
	}
	
	// -----------------------------------------------------------
	@Override
	public void onDictionaryResult(String inputText, String html, Object tag) {
		// An empty HTML result leaves the current dictionary view untouched.
		if (isCurrentResult(tag) && StringUtils.isNotEmpty(html)) {
			dictionaryView.setText(Html.fromHtml(html));
			setOutputVisibility(View.VISIBLE);
		}
	}
	
	// ------------------------------------------------------------
	@Override
	public DirectionData getDirectionData() {
		// Positions travel with the direction so onCreateView can restore both spinners.
		return new DirectionData(direction, sourcePosition, targetPosition);
	}
	
	// --------------------------------------------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement ActivityCallbacks fails at attach time with a
		// descriptive ClassCastException.
		try {
			mainAppFunctions = (ActivityCallbacks)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement mainAppFunctions");
		}
	}
	
	// ------------------------------------------------------------
	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// Named buttons are matched by id. Anything else is treated as a key of the on-screen
		// keyboard.
		int		id = view.getId();
		if (id ==R.id.buttonTranslate) translateInput();
		else if (id == R.id.buttonOutputTTS) {
			String text = outputText.getText().toString();
			mainAppFunctions.speak(text, direction.getTarget());
		} else if (id == R.id.buttonInputTTS) {
			String text = inputText.getText().toString();
			mainAppFunctions.speak(text, direction.getSource());
		} else if (id == R.id.buttonCancel) clearInput(inputText);
		else if (id == R.id.buttonst) {
			mainAppFunctions.hideAndroidKeyboard(getView().findViewById(R.id.input));
			mainAppFunctions.startListening(0, this.direction);
		} else if (id == R.id.buttonShare) shareOutput();
		else if (id == R.id.buttonCopy) copyOutput();
		else if (id == R.id.buttonClean) clearTranslation();
		else if (id == R.id.button_lang_switch) switchLanguages();
		else if (id == R.id.buttonMenu) {
			if (popupMenu != null) popupMenu.show();
		} else if (id == R.id.buttonModeChange) {
			if (mainAppFunctions != null) mainAppFunctions.onOptionSelected(1);
		} else {
			// Keyboard children must be Buttons carrying a tag. "punctuation" inserts a mark, the
			// shift key toggles the case of every "azeriChars" key except itself, and any other
			// key inserts its text at the cursor.
			Button	b = (Button)view;
			if (view.getTag().toString().equalsIgnoreCase("punctuation")) {
				insertPunctuation(b);
			} else if (id == R.id.buttonShift) { // change cases of above buttons
				for (int i=0; i<keyboardLayout.getChildCount(); i++) {
					Button b1 = (Button)keyboardLayout.getChildAt(i);
					if (b1.getTag().toString().equals("azeriChars"))
						if (b1.getId() != R.id.buttonShift) {
							b1.setText(StringUtils.toggleCase(b1.getText().toString()));
						}
				}
			} else {
				inputText.getText().insert(inputText.getSelectionStart(), b.getText());
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
	  	ArrayAdapter	spinnerArrayAdapter = null;
	  	List<LanguageOption>	languages = null;
		//**************
		mainAppFunctions.hideAndroidKeyboard(inputText);
		
		if (spinner.getId() == R.id.lang_spinner1) {
			languages = languageMap.get(spinner.getItemAtPosition(position));
			spinnerArrayAdapter = new ArrayAdapter<LanguageOption>(getActivity(),
        		R.layout.spinner,
        		languages.toArray(new LanguageOption[languages.size()]));
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			targetSpinner.setAdapter(spinnerArrayAdapter);
			// A stored position past the new list's end falls back to 0. Trace: position 2 under
			// Azerbaijani (3 targets) becomes 0 under English (2 targets).
			if (targetPosition > (spinnerArrayAdapter.getCount() - 1)) targetSpinner.setSelection(0);
			else targetSpinner.setSelection(targetPosition);
		} else {
			// The target branch reads both spinners, stores their positions for DirectionData and
			// derives the direction from the selected pair.
			TranslationDirection	prevDirection = direction;
			LanguageOption			source = (LanguageOption)sourceSpinner.getSelectedItem();
			LanguageOption			target = (LanguageOption)targetSpinner.getSelectedItem();
			sourcePosition = sourceSpinner.getSelectedItemPosition();
			targetPosition = targetSpinner.getSelectedItemPosition();
			direction = TranslationDirection.find(source, target);
			// The old output is cleared only when the source or target language actually changed,
			// not on the first selection.
			if ((prevDirection != null) && ((direction.getSource() != prevDirection.getSource())
				||  (direction.getTarget() != prevDirection.getTarget()))) clearTranslation();
			inputText.setHint(direction.getSourceName());
			mainAppFunctions.applyDirection(direction);
			updateSpeechButtons(getView(), "", "");
			// Re-enables switchLanguages once the chain started by a switch ends here.
			languageSwitchArmed = true;
		}
	}
	
	// ------------------------------------------------------------
	@Override
	public void onNothingSelected(AdapterView<?> spinner) {
		// An empty target selection also re-enables switching, so the flag cannot stay cleared.
		if (spinner.getId() == R.id.lang_spinner2) languageSwitchArmed = true;
	}
	
	// ------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View						view = null;
		//**************
		languageSwitchArmed = true;
		view = inflater.inflate(R.layout.fragment_translation_big, container, false);
		
		Bundle					b = getArguments();
		TranslationData			rotateData =  b.getParcelable("trotateData");
		DirectionData			directionData =  b.getParcelable("direction_rotateData");
		
		sourceSpinner = (Spinner)view.findViewById(R.id.lang_spinner1);
		// Map keys are copied and sorted by language id to form the source list.
		LanguageOption options[] = languageMap.keySet().toArray(new LanguageOption[languageMap.size()]);
		Arrays.sort(options, new LanguageComparator2(this));
		
		ArrayAdapter adapter = new ArrayAdapter<LanguageOption>(getActivity(), R.layout.spinner, options);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sourceSpinner.setAdapter(adapter);

		sourceSpinner.setOnItemSelectedListener(this);
		
		((Spinner)view.findViewById(R.id.lang_spinner2)).setOnItemSelectedListener(this);
		targetSpinner = (Spinner)view.findViewById(R.id.lang_spinner2);
        targetSpinner.setOnItemSelectedListener(this);
         
        view.findViewById(R.id.buttonst).setOnClickListener(this);
        view.findViewById(R.id.buttonTranslate).setOnClickListener(this);
        view.findViewById(R.id.buttonOutputTTS).setOnClickListener(this);
        view.findViewById(R.id.buttonInputTTS).setOnClickListener(this);
        cancelButton = view.findViewById(R.id.buttonCancel);
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(this);
        view.findViewById(R.id.buttonClean).setOnClickListener(this);
        (view.findViewById(R.id.button_lang_switch)).setOnClickListener(this);
        
        view.findViewById(R.id.buttonCopy).setOnClickListener(this);
        view.findViewById(R.id.buttonShare).setOnClickListener(this);
        view.findViewById(R.id.buttonModeChange).setOnClickListener(this);
        
        View popupMenuBtn = view.findViewById(R.id.buttonMenu);
        popupMenuBtn.setOnClickListener(this);
        scrollView = ((ScrollView)view.findViewById(R.id.scroll));
		popupMenu = new PopupMenu(getActivity(), popupMenuBtn);
		popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new MenuItemClickListener2(this));
		
		keyboardLayout = (ViewGroup)view.findViewById(R.id.Keyboard);
		for (int i=0; i<keyboardLayout.getChildCount(); i++) keyboardLayout.getChildAt(i).setOnClickListener(this);
		inputText = (EditText)view.findViewById(R.id.input);
		inputText.addTextChangedListener(new InputTextWatcher(this));
        mainAppFunctions.hideAndroidKeyboard(inputText);
				//**************
        outputText = (TextView)view.findViewById(R.id.textViewOutput);
        dictionaryView = (TextView)view.findViewById(R.id.ViewDict);
        // Resetting the flag makes tags from tasks started with it set fail isCurrentResult.
        Settings2.getInstance().active = false;
        setViewsVisibility(view, View.GONE);
        // Saved direction and positions win. Otherwise the default direction is used with both
        // positions at 0.
        if (directionData != null) {
        	direction = directionData.getDirection();
        	sourcePosition = directionData.getSourceIndex();
        	targetPosition = directionData.getTargetIndex();
        } else {
			direction = TranslationDirection.defaultDirection();
			sourcePosition = targetPosition = 0;
        }
        // Input is restored only when saved input exists. Output and dictionary are shown only
        // when the saved direction equals the restored one and at least one of them is non-empty.
        if (rotateData != null) { // HTML to TextView
        	if (StringUtils.isNotEmpty(rotateData.getInputText())) 
        		inputText.setText(rotateData.getSourceText());
        	TranslationDirection savedDirection = rotateData.getDirection();
        	if ((savedDirection != null) && savedDirection.equals(direction)
        		&& (StringUtils.isNotEmpty(rotateData.getOutputText()) || StringUtils.isNotEmpty(rotateData.getDictionaryHtml()))) {
        		setViewsVisibility(view, View.VISIBLE);
        		outputText.setText(rotateData.getOutputText());
        		dictionaryView.setText(Html.fromHtml(rotateData.getDictionaryHtml()));
        		}
        }
        // Selecting the source starts the spinner chain that rebuilds the targets and derives the
        // direction again from the spinners.
        sourceSpinner.setSelection(sourcePosition);
        // Text shared into the screen replaces any restored input.
        String shareText = b.getString("share_text");
        if (StringUtils.isNotEmpty(shareText)) {
        	inputText.setText(shareText);
        }
        // The speech buttons are set from the restored output, and the custom keyboard starts
        // hidden.
        updateOutput(view);
    	return view;
    }
}
