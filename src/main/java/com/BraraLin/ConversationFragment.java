/*
 * Drives a two-language conversation screen. Two spinners pick a source language and one of its
 * allowed targets, and speech or typed text is gathered in an edit panel. The translate button
 * starts a TranslationTask, whose result comes back through onTranslationResult and is added to a
 * conversation list shared through ClientApp. The host activity, cast to ActivityCallbacks in
 * onAttach, does the listening, speaking, keyboard hiding and applying of the direction. In
 * conversationMode 1 the direction is reversed for both translation and playback. Spinner changes
 * flow through onItemSelected: spinner 1 rebuilds spinner 2, and spinner 2 settles
 * currentDirection.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.audio2.StringUtils;
import com.BraraLin.model.ErrorType;
import com.BraraLin.model.RecognizerOptions;
import com.BraraLin.model.TaskListener;
import com.BraraLin.model.TaskResult;
import com.BraraLin.model.TranslationTask;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.LanguageOption;
import com.BraraLin.translate.TranslationDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConversationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ConversationHost {

    private Spinner langSpinner1;
    private Spinner langSpinner2;
    /**
     * Maps each source option to the target options allowed for it; the keys fill spinner 1 and
     * the list for the selected key fills spinner 2.
     */
    private Map<LanguageOption, List<LanguageOption>> languageMap;
    private PopupMenu menuPopup;

    /**
     * Last selected indices, reported by getDirectionData and restored in onCreateView;
     * spinner2Position also carries the wanted target index into the spinner 1 branch of
     * onItemSelected.
     */
    private int spinner1Position;
    private int spinner2Position;

    /**
     * 0 while the first side speaks, 1 while the second does; mode 1 reverses currentDirection
     * before translating or playing back input.
     */
    int conversationMode;
    ListView conversationList;
    private ListItemAdapter conversationAdapter;

    private TranslationDirection currentDirection;

    /**
     * Language currently being dictated; showResult ignores recognition results in any other
     * language.
     */
    private Language currentLanguage;
    ActivityCallbacks mainAppFunctions;
    /**
     * Latest translation started; an unfinished one is told to stop delivering results when
     * different text is translated.
     */
    private TranslationTask translationTask;
    private ViewGroup keyboardLayout;


    private EditText inputText;
    /**
     * Cleared while a swap is under way, so further swap clicks are ignored until spinner 2
     * reports a selection or nothing.
     */
    private boolean spinnerReady;

    /**
     * Builds the fixed language table of four source languages, each with two targets. The TreeMap
     * keeps keys in LanguageOption's natural order, but spinner 1 re-sorts them with
     * LanguageComparator anyway.
     */
    public ConversationFragment() {
        conversationMode = 0;
        conversationList = null;
        languageMap = new TreeMap<LanguageOption, List<LanguageOption>>();
        currentLanguage = Language.AZ;
        translationTask = null;
        keyboardLayout = null;
        inputText = null;
        spinnerReady = true;
        LanguageOption source = new LanguageOption("Azərbaycanca", "az", Language.AZ);
        languageMap.put(source, new ArrayList<LanguageOption>());
        languageMap.get(source).add(new LanguageOption("İngiliscə", "en", Language.EN));
        languageMap.get(source).add(new LanguageOption("Rusca", "ru", Language.RU));
        source = new LanguageOption("Türkçe", "tr", Language.TR);
        languageMap.put(source, new ArrayList<LanguageOption>());
        languageMap.get(source).add(new LanguageOption("İngilizce", "en", Language.EN));
        languageMap.get(source).add(new LanguageOption("Rusça", "ru", Language.RU));
        source = new LanguageOption("English", "en", Language.EN);
        languageMap.put(source, new ArrayList<LanguageOption>());
        languageMap.get(source).add(new LanguageOption("Azerbaijani", "az", Language.AZ));
        languageMap.get(source).add(new LanguageOption("Turkish", "tr", Language.TR));
        source = new LanguageOption("Русский", "ru", Language.RU);
        languageMap.put(source, new ArrayList<LanguageOption>());
        languageMap.get(source).add(new LanguageOption("Азербайджанский", "az", Language.AZ));
        languageMap.get(source).add(new LanguageOption("Турецкий", "tr", Language.TR));
    }

    /**
     * Shows the conversation panel for 0 and the editing panel for any other value; the hidden
     * panel is INVISIBLE, so it still takes its layout space.
     */
    private void switchPanel(int screen) {
        View view = getView();
        View sendPanel = view.findViewById(R.id.linearLayoutSendEditContainer);
        View convPanel = view.findViewById(R.id.linearLayoutConversation);
        if (screen == 0) {
            sendPanel.setVisibility(View.INVISIBLE);
            convPanel.setVisibility(View.VISIBLE);
        }
        else {
            convPanel.setVisibility(View.INVISIBLE);
            sendPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the button's mark plus a space after the last word before the cursor, replacing a '.',
     * '?', ',' or newline already there and dropping spaces in between. For "Salam dunya " with
     * the cursor at the end and ',' pressed, the scan stops on the final 'a', giving "Salam dunya,
     * ". For "Hi. " and '?', the scan stops on '.', giving "Hi? ".
     */
    private void insertPunctuation(View rootView, Button b) {
        String delim = b.getText().toString() + " ";
        EditText editText = (EditText) rootView.findViewById(R.id.input);
        int i = editText.getSelectionStart();
        CharSequence text = editText.getText().toString();
        String c = text.subSequence(i, text.length()).toString();
        String s = text.subSequence(0, i).toString();
        int j = 0;
        int k = 0;
        // Scans backward from just before the cursor; j ends the head that is kept and k starts
        // the part that follows the new mark. If nothing found is a letter, digit or mark, both
        // stay 0 and only the trimmed text remains, with no mark added.
        i = s.length() - 1;
        while (i >= 0) {
            if (s.charAt(i) == '.' || s.charAt(i) == '?'
                    || s.charAt(i) == ',' || s.charAt(i) == '\n') {
                k = i + 1;
                j = i;
                break;
            } else if (Character.isLetterOrDigit(s.charAt(i))) {
                j = i + 1;
                k = i + 1;
                break;
            } else {
                i--;
            }
        }

        if (j >= 0) {
            String head = s.substring(0, j).trim();
            if (head.length() > 0) {
                s = head + delim + s.substring(k, s.length()).trim();
            } else {
                s = s.substring(k, s.length()).trim();
            }
        }
        // Text after the cursor is kept unchanged, and the cursor lands right after the inserted
        // mark and its space.
        editText.setText(s + c);
        editText.setSelection(s.length());
    }

    private void clearText(EditText view) {
        if (view != null)
            view.setText("");
    }


    /**
     * Skips blank text, and skips text that equals the input of a task that is still running.
     * Offline, no task is made; the shared listener instead gets a TaskResult with error NET2 in
     * the source language.
     */
    private void translate(String textStr) {
        if (StringUtils.hasText(textStr)) {
            textStr = textStr.trim();
            if (translationTask != null) {
                if (!translationTask.isFinished() && textStr.equals(translationTask.getInputText())) {
                    // Do nothing
                    return;
                }
                // The replaced task keeps running but no longer delivers, so only the newest task
                // adds to the list.
                translationTask.setDeliverResults(false);
                translationTask = null;
            }
            TranslationDirection direction = currentDirection;
            // In mode 1 the second speaker's text is in the target language, so the direction is
            // reversed.
            if (conversationMode == 1) {
                direction = direction.reverse();
            }
            // Switch back to main panel
            switchPanel(0);
            // Is busy
            if (mainAppFunctions.isOnline()) {
                if (direction != null) {
                    translationTask = new TranslationTask(
                            SpeechDataStore.getInstance().getListener(),
                            direction,
                            textStr.trim());
                    // The tag travels with the task and comes back in onTranslationResult, which
                    // reads its enabled flag and language.
                    RecognizerOptions options = new RecognizerOptions(
                            Boolean.valueOf(Settings2.getInstance().permanent_audio),
                            currentDirection,
                            direction.getTarget());
                    translationTask.setTag(options);
                    translationTask.start();
                }
            } else {
                if (direction != null) {
                    TaskResult result = new TaskResult();
                    result.language = direction.getSource();
                    result.error = ErrorType.NET2;
                    TaskListener taskListener = SpeechDataStore.getInstance().getListener();
                    if (taskListener != null) {
                        taskListener.onResult(result);
                    }
                }
            }
        }
    }

    private void copyToClipboard(String text) {
        // Below Honeycomb only the text-only android.text.ClipboardManager exists; newer versions
        // store a plain-text ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("simple text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Swaps source and target by selecting the old target in spinner 1. spinner2Position is set
     * first to the old source's index in the new source's target list, so onItemSelected reselects
     * it. For Turkish to English, Turkish is index 1 in English's list, so the swap ends on
     * English to Turkish.
     */
    private void toggleLanguageSwap() {
        if (spinnerReady) {
            spinnerReady = false;
            LanguageOption source = (LanguageOption) langSpinner1.getSelectedItem();
            LanguageOption target = (LanguageOption) langSpinner2.getSelectedItem();
            spinner2Position = languageMap.get(target).indexOf(source);
            langSpinner1.setSelection(((ArrayAdapter) langSpinner1.getAdapter()).getPosition(target));
        }
    }

    /**
     * Packs the dictated language and mode into a ConversationData paired with 1; onCreateView
     * reads a ConversationData back from the "crotateData" argument.
     */
    @Override
    public Pair getConversationData() {
        return Pair.create(1, new ConversationData(
                currentLanguage,
                conversationMode
        ));
    }

    /**
     * Hides the custom keyboard when a root view exists; any exception thrown while hiding is
     * swallowed.
     */
    public void updateKeyboardVisibility(View rootView) {
        try {
            if (rootView != null) {
                setKeyboardShown(false);
            }
        } catch (Exception e) {
            // Lets pretend
        }
    }

    /**
     * Works only once onCreateView has set inputText. The text is capitalised when the existing
     * input ends a sentence. A trailing space keeps successive results apart, and the editing
     * panel is then shown.
     */
    @Override
    public void showResult(String text, Language lang) {
        if (currentLanguage == lang) {
            if (StringUtils.hasText(text)) {
                if (StringUtils.endsSentence(inputText.getText().toString())) {
                    text = StringUtils.capitalizeFirst(text, lang);
                }
                inputText.append(text + " ");
                switchPanel(1);
            }
        }
    }

    /**
     * The host activity must implement ActivityCallbacks; otherwise attaching fails with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mainAppFunctions = (ActivityCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement mainAppFunctions");
        }
    }

    /**
     * Fixed buttons are matched by id first, then keyboard keys by tag, so any view reaching the
     * tag check needs a non-null tag. Punctuation keys go to insertPunctuation, shift flips the
     * case of the letter keys, and any other key inserts its label.
     */
    @Override
    public void onClick(View v) {
        int buttonId;
        View rootView = getView();
        buttonId = v.getId();
        if (buttonId == R.id.buttonTranslate) {
            String sourceText = inputText.getText().toString().trim();
            mainAppFunctions.hideAndroidKeyboard(inputText);
            translate(sourceText);
        } else if (buttonId == R.id.buttonCancel) {
            switchPanel(0);
        } else if (buttonId == R.id.buttonFirstASR) {
            // The first button dictates in the source language; a negative mode from
            // startListening leaves conversationMode unchanged.
            currentLanguage = currentDirection.getSource();
            clearText((EditText) rootView.findViewById(R.id.input));
            int resolvedConversationMode = mainAppFunctions.startListening(0, currentDirection);
            if (resolvedConversationMode >= 0) {
                conversationMode = resolvedConversationMode;
            }
        } else if (buttonId == R.id.buttonSecondASR) {
            // The second button asks for mode 1 and dictates in the target language, with the same
            // rule for a negative result.
            currentLanguage = currentDirection.getTarget();
            clearText(inputText);
            int resolvedConversationMode = mainAppFunctions.startListening(1, currentDirection);
            if (resolvedConversationMode >= 0) {
                conversationMode = resolvedConversationMode;
            }
        } else if (buttonId == R.id.buttonInputTTS) {
            String sourceText = inputText.getText().toString().trim();
            // Plays the input in the language it was entered in, which is the target language in
            // mode 1.
            TranslationDirection playbackDirection = currentDirection;
            if (conversationMode == 1) {
                playbackDirection = playbackDirection.reverse();
            }
            mainAppFunctions.speak(sourceText, playbackDirection.getSource());
        } else if (buttonId == R.id.buttonst) {
            // Restarts listening with the current mode and direction after hiding the system
            // keyboard.
            mainAppFunctions.hideAndroidKeyboard(getView().findViewById(R.id.input));
            mainAppFunctions.startListening(conversationMode, currentDirection);
        } else if (buttonId == R.id.button_lang_switch) {
            toggleLanguageSwap();
        } else if (buttonId == R.id.buttonMenu) {
            // menuPopup exists only after onCreateView has run.
            if (menuPopup != null) {
                menuPopup.show();
            }
        } else if (buttonId == R.id.buttonModeChange) {
            if (mainAppFunctions != null) {
                mainAppFunctions.onOptionSelected(0);
            }
        } else if (v.getTag().toString().equalsIgnoreCase("punctuation")) {
            insertPunctuation(rootView, (Button) v);
        } else if (v.getId() == R.id.buttonShift) {
            // Flips the case of every key tagged "azeriChars" except shift itself; each child is
            // cast to Button, so the keyboard must hold only Buttons.
            for (int i = 0; i < keyboardLayout.getChildCount(); i++) {
                Button button = (Button) keyboardLayout.getChildAt(i);
                if (button.getTag().toString().equals("azeriChars")
                        && button.getId() != R.id.buttonShift) {
                    button.setText(StringUtils.toggleCase(button.getText().toString()));
                }
            }
        } else {
            // Inserts at the selection start without replacing any selected text.
            int selectionStart = inputText.getSelectionStart();
            inputText.getText().insert(selectionStart, ((Button) v).getText());
        }

    }


    /**
     * Speaks, copies, removes one entry or clears all. The user-visible-hint check limits the
     * action to the fragment being shown, because other fragments can receive the same callback.
     * The super result is returned in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (this.getUserVisibleHint()) {
            switch (item.getItemId()) {
                case R.id.id_option1:
                    ResultItem opt1Item = (ResultItem) conversationList.getItemAtPosition(info.position);
                    mainAppFunctions.speak(opt1Item.getBody(), opt1Item.getKind());
                    break;
                case R.id.id_option2:
                    ResultItem opt2Item = (ResultItem) conversationList.getItemAtPosition(info.position);
                    Toast.makeText(getActivity(), "Buferə köçürüldü", Toast.LENGTH_SHORT).show();
                    copyToClipboard(opt2Item.getBody());
                    break;
                case R.id.id_option3:
                    if (conversationList != null && conversationAdapter != null) {
                        ResultItem opt3Item = (ResultItem) conversationList.getItemAtPosition(info.position);
                        // The adapter is the one held by ClientApp, so the removal also shows in
                        // later instances of this fragment.
                        conversationAdapter.remove(opt3Item);
                        conversationAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.id_option4:
                    if (conversationAdapter != null) {
                        conversationAdapter.clear();
                        conversationAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // These ids match the cases in onContextItemSelected; the order argument fixes their
        // display order.
        menu.add(R.id.id_group, R.id.id_option1, 0, "Səsləndir");
        menu.add(R.id.id_group, R.id.id_option2, 1, "Bufferə köçür");
        menu.add(R.id.id_group, R.id.id_option3, 2, "Sil");
        menu.add(R.id.id_group, R.id.id_option4, 3, "Bütün Danışıqları Sil");
    }

    /**
     * Restores the mode and dictated language from "crotateData", and the direction and spinner
     * indices from "direction_rotateData". Without the latter it falls back to the default
     * direction and index 0. Arguments must be set, since getArguments is used without a check.
     * Setting spinner 1's selection starts the onItemSelected chain that fills spinner 2 and
     * settles the direction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int spinner1Selection;
        int spinner2Selection;

        Bundle args = getArguments();
        spinnerReady = true;

        ConversationData savedData = args.getParcelable("crotateData");
        DirectionData directionData = args.getParcelable("direction_rotateData");

        if (savedData != null) {
            currentLanguage = savedData.getLanguage();
            conversationMode = savedData.getMode();
        }

        if (directionData != null) {
            currentDirection = directionData.getDirection();
            spinner1Selection = directionData.getSourceIndex();
            spinner1Position = spinner1Selection;
            spinner2Selection = directionData.getTargetIndex();
            spinner2Position = spinner2Selection;
        } else {
            currentDirection = TranslationDirection.defaultDirection();
            spinner1Selection = spinner1Position = 0;
            spinner2Selection = spinner2Position = 0;
        }


        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        langSpinner1 = (Spinner) view.findViewById(R.id.lang_spinner1);
        // Spinner 1 lists the map's source options sorted by language id.
        LanguageOption options[] = languageMap.keySet().toArray(new LanguageOption[languageMap.size()]);
        Arrays.sort(options, new LanguageComparator(this));
        ArrayAdapter<LanguageOption> dataAdapter = new ArrayAdapter<LanguageOption>(this.getActivity(), R.layout.spinner, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner1.setAdapter(dataAdapter);
        langSpinner1.setOnItemSelectedListener(this);
        langSpinner2 = (Spinner) view.findViewById(R.id.lang_spinner2);
        langSpinner2.setOnItemSelectedListener(this);
        langSpinner1.setSelection(spinner1Selection);

        // setup conversation List
        if (ClientApp.getInstance().conversationAdapter == null) {
            ClientApp.getInstance().conversationAdapter = new ListItemAdapter(getActivity(), new ArrayList<ResultItem>());
        }
        conversationAdapter = ClientApp.getInstance().conversationAdapter;

        conversationList = (ListView) view.findViewById(R.id.ViewmodeConversation);
        conversationList.setAdapter(ClientApp.getInstance().conversationAdapter);
        // Keeps the newest entry in view as results are appended.
        conversationList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnItemClickListener(this);

        view.findViewById(R.id.buttonst).setOnClickListener(this);
        view.findViewById(R.id.buttonInputTTS).setOnClickListener(this);
        view.findViewById(R.id.buttonTranslate).setOnClickListener(this);
        view.findViewById(R.id.buttonFirstASR).setOnClickListener(this);
        view.findViewById(R.id.buttonSecondASR).setOnClickListener(this);
        view.findViewById(R.id.buttonCancel).setOnClickListener(this);
        view.findViewById(R.id.button_lang_switch).setOnClickListener(this);
        view.findViewById(R.id.buttonModeChange).setOnClickListener(this);
        View button = view.findViewById(R.id.buttonMenu);
        button.setOnClickListener(this);

        inputText = (EditText) view.findViewById(R.id.input);


        // The popup is anchored to the menu button, and its clicks go to MenuItemClickListener.
        menuPopup = new PopupMenu(getActivity(), button);
        menuPopup.getMenuInflater().inflate(R.menu.menu, menuPopup.getMenu());
        menuPopup.setOnMenuItemClickListener(new MenuItemClickListener(this));

        keyboardLayout = (ViewGroup) view.findViewById(R.id.Keyboard);
        // Every keyboard child routes to onClick, which tells keys apart by tag and label.
        for (int i = 0; i < keyboardLayout.getChildCount(); i++) {
            keyboardLayout.getChildAt(i).setOnClickListener(this);
        }
        button.setOnClickListener(this);

        // Sets permanent_audio on each time the view is built; onTranslationResult compares task
        // tags against this flag.
        Settings2.getInstance().permanent_audio = true;

        // The custom keyboard starts hidden.
        updateKeyboardVisibility(view);

        return view;
    }

    /**
     * Adds an entry and speaks the translation only while the tag's enabled flag still equals
     * permanent_audio. The tag must be the RecognizerOptions set in translate. The last ResultItem
     * argument is true when the translation's language is the current target.
     */
    @Override
    public void onTranslationResult(String text, String translation, Object tag) {
        RecognizerOptions options = (RecognizerOptions) tag;
        if (options.enabled == Settings2.getInstance().permanent_audio) {
            conversationAdapter.addEntry(new ResultItem(
                    text,
                    translation,
                    options.language,
                    (options.language == currentDirection.getTarget())

            ));

            mainAppFunctions.speak(translation, options.language);
            conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDictionaryResult(String text, String translation, Object tag) {
    }

    /**
     * The same fields onCreateView reads back from "direction_rotateData".
     */
    @Override
    public DirectionData getDirectionData() {
        return (new DirectionData(currentDirection, spinner1Position, spinner2Position));
    }

    @Override
    public void setKeyboardShown(boolean keyboardShown) {
        // Hiding always works; showing takes effect only when Settings2 enables the keyboard, and
        // otherwise the visibility is left as it was.
        if (Settings2.getInstance().isKeyboardEnabled() || !keyboardShown) {
            if (!keyboardShown) {
                keyboardLayout.setVisibility(View.GONE);
            } else {
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshConversation() {
        // Refreshing only re-hides the custom keyboard.
        updateKeyboardVisibility(getView());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping an entry speaks its body in the language stored as its kind.
        ResultItem item = (ResultItem) adapterView.getItemAtPosition(i);
        mainAppFunctions.speak(item.getBody(), item.getKind());
    }

    /**
     * A change on spinner 1 rebuilds spinner 2 for the new source and reselects spinner2Position,
     * or index 0 if it no longer fits; with two targets per source, any index above 1 falls back
     * to 0. A change on spinner 2 settles the direction, stores both positions, relabels the two
     * dictation buttons, passes the direction to the host, shows the conversation panel and
     * re-enables swapping.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        View mainView = getView();
        mainAppFunctions.hideAndroidKeyboard(mainView.findViewById(R.id.input));
        if (adapterView.getId() == R.id.lang_spinner1) {
            LanguageOption source = (LanguageOption) adapterView.getItemAtPosition(position);
            LanguageOption[] options = languageMap.get(source).toArray(new LanguageOption[languageMap.get(source).size()]);
            ArrayAdapter<LanguageOption> arrayAdapter = new ArrayAdapter<LanguageOption>(getActivity(), R.layout.spinner, options);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            langSpinner2.setAdapter(arrayAdapter);
            if (this.spinner2Position > arrayAdapter.getCount() - 1) {
                langSpinner2.setSelection(0);
            } else {
                langSpinner2.setSelection(spinner2Position);
            }
            return;
        }

        // The direction comes from the selected pair; its source name labels the first button and
        // its reverse's source name labels the second.
        TranslationDirection direction = TranslationDirection.find((LanguageOption) langSpinner1.getSelectedItem(),
                (LanguageOption) langSpinner2.getSelectedItem());
        spinner1Position = langSpinner1.getSelectedItemPosition();
        spinner2Position = langSpinner2.getSelectedItemPosition();
        currentDirection = direction;
        View rootView = getView();
        ((TextView) rootView.findViewById(R.id.buttonFirstTxt)).setText(direction.getSourceName());
        ((TextView) rootView.findViewById(R.id.buttonSecondTxt)).setText(direction.reverse().getSourceName());
        mainAppFunctions.applyDirection(currentDirection);
        switchPanel(0);
        spinnerReady = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Also re-enables swapping when spinner 2 ends up with nothing selected, so a swap cannot
        // leave swapping blocked.
        if (adapterView.getId() == R.id.lang_spinner2) {
            spinnerReady = true;
        }
    }

    @Override
    public void onPause() {
        // Context menu registration follows the resumed state: registered in onResume,
        // unregistered here.
        if (conversationList != null) {
            unregisterForContextMenu(conversationList);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationList != null) {
            registerForContextMenu(conversationList);
        }
    }


}
