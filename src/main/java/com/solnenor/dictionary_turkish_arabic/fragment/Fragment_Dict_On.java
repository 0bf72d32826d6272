/*
 * Provides an online translation screen: text typed or dictated into the input field is sent to a
 * TranslateTask together with the source and target languages picked from two spinners, and the
 * output view is handed to that task. onCreateView wires the screen in a fixed order:
 * initComponent finds the views and fills both spinners from arr, initAction attaches listeners to
 * those views, and then the interstitial and banner ads are loaded. The translate button, the
 * keyboard search action and the floating button all run the same checks, network first and then
 * empty input, before calling translate and showInter. Reading text aloud, speech recognition,
 * swapping languages, clearing and copying each have their own listener.
 */
package com.solnenor.dictionary_turkish_arabic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.utils.Constant;
import com.solnenor.dictionary_turkish_arabic.utils.Language;
import com.solnenor.dictionary_turkish_arabic.utils.Speech;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;
import com.solnenor.dictionary_turkish_arabic.utils.TranslateTask;

import java.util.ArrayList;

public class Fragment_Dict_On extends Fragment {

    /**
     * Request code passed to startActivityForResult for speech recognition and matched again in
     * onActivityResult; results with any other code are ignored there.
     */
    public static final int RESULT_SPEECH = 1;

    /**
     * Display names shown by both spinners, in this order, so a spinner position is an index into
     * this array: index 0 (TURKISH) stays the default source and index 1 (ARABIC) becomes the
     * default target in initComponent. Language.getShortName turns a selected name back into the
     * code used for translation, speech and recognition.
     */
    public static String[] arr = new String[]{Language.Languages.TURKISH.getLongName(), Language.Languages.ARABIC.getLongName(), Language.Languages.ENGLISH.getLongName(), Language.Languages.FRENCH.getLongName(), Language.Languages.GERMAN.getLongName(), Language.Languages.SPANISH.getLongName(), Language.Languages.CHINESE.getLongName(), Language.Languages.BULGARIAN.getLongName(), Language.Languages.HINDI.getLongName(), Language.Languages.CATALAN.getLongName(), Language.Languages.CROATIAN.getLongName()
            , Language.Languages.CZECH.getLongName(), Language.Languages.DANISH.getLongName(), Language.Languages.DUTCH.getLongName(), Language.Languages.FINNISH.getLongName(), Language.Languages.FILIPINO.getLongName(), Language.Languages.GREEK.getLongName(), Language.Languages.INDONESIAN.getLongName(), Language.Languages.ITALIAN.getLongName(), Language.Languages.JAPANESE.getLongName(), Language.Languages.KOREAN.getLongName(), Language.Languages.LITHUANIAN.getLongName()
            , Language.Languages.NORWEGIAN.getLongName(), Language.Languages.POLISH.getLongName(), Language.Languages.PORTUGUESE.getLongName(), Language.Languages.SERBIAN.getLongName(), Language.Languages.SWEDISH.getLongName(), Language.Languages.RUSSIAN.getLongName(), Language.Languages.UKRAINIAN.getLongName(), Language.Languages.SLOVENIAN.getLongName(), Language.Languages.VIETNAMESE.getLongName()};
    private ImageView ivSwapLangs;
    /**
     * Refers to the same R.id.edtIn view as edtIn, so the two fields read and change the same
     * text.
     */
    private EditText editText;
    private Spinner spIn, spDest;
    private EditText edtIn;
    private TextView edtOut;
    private FloatingActionButton btnsearch;
    private ImageButton ivSpeechIn, ivSpeechOut, clearFields, copytxt;
    private LinearLayout TabShadow;
    private View view;
    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dict_on, null);

        // initComponent must run before initAction, which attaches listeners to the fields it
        // fills; loadInter must run before any showInter call can reach mInterstitialAd.
        initComponent();
        initAction();
        loadInter();

        // The banner is requested whether or not the network is up; CheckAds only shows or hides
        // it.
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        CheckAds();

        return view;
    }

    /**
     * CutPasteId is suppressed because R.id.edtIn is looked up twice, once for editText and once
     * for edtIn.
     */
    @SuppressLint("CutPasteId")
    private void initComponent() {
        TabShadow = view.findViewById(R.id.TabShadow);
        editText = view.findViewById(R.id.edtIn);
        btnsearch = view.findViewById(R.id.search);
        ivSwapLangs = view.findViewById(R.id.swap_langs);
        clearFields = view.findViewById(R.id.clearFields);
        copytxt = view.findViewById(R.id.copytxt);
        spIn = view.findViewById(R.id.spIn);
        spDest = view.findViewById(R.id.spDest);
        // Each adapter must be set before setSelection, which picks a position in it; spIn keeps
        // position 0.
        getSpinner(spIn);
        getSpinner(spDest);
        spDest.setSelection(1);
        edtIn = view.findViewById(R.id.edtIn);
        edtOut = view.findViewById(R.id.edtOut);
        ivSpeechIn = view.findViewById(R.id.ivSpeechIn);
        ivSpeechOut = view.findViewById(R.id.ivSpeechOut);
    }

    private void initAction() {

        // Lets the input wrap onto as many lines as it needs instead of scrolling sideways.
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);

        ImageButton translateButton = view.findViewById(R.id.translate);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the input, so with no connection the no-connection
                // message shows even when the text is empty.
                if (Tools.isNetworkAvailable(getContext())) {
                    if (editText.getText().toString().isEmpty()) {
                        Tools.ToastCustom(getActivity(), getResources().getString(R.string.noWord));
                    } else {
                        translate();
                        showInter();
                    }

                } else {
                    Tools.ToastCustom(getActivity(),getResources().getString(R.string.noCnx));
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a translation, and returning true consumes it; any
                // other editor action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Tools.isNetworkAvailable(getContext())) {
                        if (editText.getText().toString().isEmpty()) {
                            Tools.ToastCustom(getActivity(), getResources().getString(R.string.noWord));
                        } else {
                            translate();
                            showInter();
                        }
                    } else {

                        Tools.ToastCustom(getActivity(),getResources().getString(R.string.noCnx));
                    }
                    return true;
                }
                return false;
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isNetworkAvailable(getContext())) {
                    if (editText.getText().toString().isEmpty()) {

                        Tools.ToastCustom(getActivity(),getResources().getString(R.string.noWord));
                    } else {
                        translate();
                        showInter();
                    }

                } else {

                    Tools.ToastCustom(getActivity(),getResources().getString(R.string.noCnx));

                }

            }
        });

        ivSpeechIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text and spinner choice are read at click time, so a language change takes
                // effect at once.
                speech(edtIn.getText().toString(), Language.getShortName(spIn.getSelectedItem().toString()));

            }
        });
        ivSpeechOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speech(edtOut.getText().toString(), Language.getShortName(spDest.getSelectedItem().toString()));
            }
        });
        view.findViewById(R.id.voiceIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the system recognizer for free-form speech in the source language; the
                // result comes back in onActivityResult under RESULT_SPEECH.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Language.getShortName(spIn.getSelectedItem().toString()));
                startActivityForResult(intent, RESULT_SPEECH);
            }
        });
        ivSwapLangs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both positions are read before either spinner changes, so source 0 and target 1
                // become source 1 and target 0.
                int positionIn = spIn.getSelectedItemPosition();
                int positionDest = spDest.getSelectedItemPosition();
                spIn.setSelection(positionDest);
                spDest.setSelection(positionIn);
            }
        });
        clearFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the input; the output view keeps the last translation.
                edtIn.getText().clear();
            }
        });
        copytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check looks at the input field; when it has text, whatever the output view
                // shows is copied as plain text labelled Copied.
                if (editText.getText().toString().isEmpty()) {
                    Tools.ToastCustom(getActivity(), getResources().getString(R.string.noWord));
                } else {

                    String translation = edtOut.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied", translation);
                    clipboard.setPrimaryClip(clip);

                    Tools.ToastCustom(getActivity(), getResources().getString(R.string.copied));
                }
            }
        });

    }

    /**
     * Gives a spinner its own adapter over the shared arr, with R.layout.spinner for the closed
     * view and R.layout.drop_list for the open list.
     */
    public void getSpinner(Spinner sp) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.spinner, arr);
        adapter.setDropDownViewResource(R.layout.drop_list);
        sp.setAdapter(adapter);
    }

    /**
     * Reads the input text and both language codes at call time and starts a new TranslateTask on
     * each call, passing it the activity and the output view edtOut. The keyboard is hidden right
     * after execute is called.
     */
    public void translate() {
        String obj = edtIn.getText().toString();
        String langSource = Language.getShortName(spIn.getSelectedItem().toString());
        String langDest = Language.getShortName(spDest.getSelectedItem().toString());
        TranslateTask translate = new TranslateTask(obj, langSource, langDest, getActivity(), edtOut);
        translate.execute();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The focused view is used only for its window token; if nothing has focus, the keyboard
        // is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void speech(String text, String lang) {
        // Shows the text being spoken as a short toast, then starts a Speech task with that text
        // and the language code.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        Speech speech = new Speech(text, lang);
        speech.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH:
                // A cancelled recognition or missing data leaves the input untouched; otherwise
                // the first entry of EXTRA_RESULTS replaces the input text.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edtIn.setText(text.get(0));
                }
                break;
        }
    }

    /**
     * Called from onCreateView and again from onResume, so a change in connectivity shows up when
     * the screen comes back.
     */
    private void CheckAds() {
        if (Tools.isNetworkAvailable(getContext())) {
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new interstitial with the ad unit id from R.string.Admob_interstitial and starts
     * loading it; showInter shows it only once loading has finished.
     */
    private void loadInter() {
        String interstitial_id = getActivity().getResources().getString(R.string.Admob_interstitial);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(interstitial_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Constant.adCount is a static counter shared with the other fragments, so every qualifying
     * action on any screen counts toward it. With adShow = 5, the ad is tried on actions 5, 10, 15
     * and so on. If it isn't loaded on that turn, the turn passes with no ad. adShow must not be
     * zero, because the modulo would throw.
     */
    private void showInter() {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the network each time the fragment returns to the foreground.
        CheckAds();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
