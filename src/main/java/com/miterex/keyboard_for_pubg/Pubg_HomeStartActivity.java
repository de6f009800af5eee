/*
 * Serves as the keyboard app's home screen: it requests runtime permissions, sends the user to
 * enable or select this keyboard when needed, starts the ad SDKs and image loader, and copies
 * saved settings from the default SharedPreferences into static KeyboardConfig fields. Once per
 * process it starts DictionaryLoadTask, which fills KeyboardConfig.wordList on a worker thread
 * from contact names, the user dictionary and a bundled word file, then removes duplicates on the
 * main thread. Six ripple tiles open other screens through onClick and most also start an
 * interstitial load. onTouch gives each tile a pressed look and a one-second handler restores it,
 * both keyed on the shared pressedViewId field. The single editor field is shared by onCreate,
 * saveEmojiSupport and the task, so onCreate must create it before either writes.
 */
package com.miterex.keyboard_for_pubg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own click, touch and popup-menu listener, so one switch on the view or item
 * id routes every tile and menu entry.
 */
public class Pubg_HomeStartActivity extends Activity implements View.OnClickListener, View.OnTouchListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Assigned in onCreate right after the banner request starts, and never cleared in this class.
     */
    public static Pubg_HomeStartActivity instance;
    /**
     * Default SharedPreferences, read in onCreate for theme, photo flag and language list.
     */
    SharedPreferences preferences = null;
    /**
     * One editor, created in onCreate and reused by saveEmojiSupport, the default-language block
     * and DictionaryLoadTask.onPostExecute.
     */
    SharedPreferences.Editor editor;
    /**
     * Points into the app's private files directory; doInBackground runs prepareDictionary only
     * when this file does not exist yet.
     */
    File imageFile;

    RippleView themeClickView, imageClickView, previewClickView, settingClickView, fontClickView, languageClickView;
    ImageView themeIcon, imageIcon, previewIcon, settingIcon, fontIcon, languageIcon;
    TextView themeText, imageText, previewText, settingText, fontText, languageText;
    ImageButton previewButton;
    /**
     * Id of the view that last got ACTION_DOWN; ACTION_MOVE, ACTION_UP and the delayed reset all
     * switch on this field, not on the view passed with the event.
     */
    int pressedViewId;

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. Each
     * tile gets the activity as both click and touch listener; onTouch returns false, so the click
     * still fires after the touch handling.
     */
    private void bindViews() {
        themeClickView = findViewById(R.id.pubg_themeClick);
        imageClickView = findViewById(R.id.pubg_ImageClick);
        previewClickView = findViewById(R.id.pubg_previewClick);
        settingClickView = findViewById(R.id.pubg_settingClick);
        fontClickView = findViewById(R.id.pubg_fontCLick);
        languageClickView = findViewById(R.id.pubg_languageClick);

        themeClickView.setOnClickListener(this);
        imageClickView.setOnClickListener(this);
        previewClickView.setOnClickListener(this);
        settingClickView.setOnClickListener(this);
        fontClickView.setOnClickListener(this);
        languageClickView.setOnClickListener(this);

        themeClickView.setOnTouchListener(this);
        imageClickView.setOnTouchListener(this);
        previewClickView.setOnTouchListener(this);
        settingClickView.setOnTouchListener(this);
        fontClickView.setOnTouchListener(this);
        languageClickView.setOnTouchListener(this);

        themeIcon = findViewById(R.id.pubg_imageView1);
        imageIcon = findViewById(R.id.pubg_imageView2);
        previewIcon = findViewById(R.id.pubg_imageView3);
        settingIcon = findViewById(R.id.pubg_imageView4);
        fontIcon = findViewById(R.id.pubg_imageView5);
        languageIcon = findViewById(R.id.pubg_imageView6);

        themeText = findViewById(R.id.pubg_textView2);
        imageText = findViewById(R.id.pubg_textView3);
        previewText = findViewById(R.id.pubg_textView4);
        settingText = findViewById(R.id.pubg_textView5);
        fontText = findViewById(R.id.pubg_textView6);
        languageText = findViewById(R.id.pubg_textView7);

        // The preview button gets its own listener that only opens the settings popup anchored to
        // the button.
        previewButton = findViewById(R.id.pubg_btnpreview);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });


        // The on-screen back arrow behaves exactly like the system back key.
        findViewById(R.id.pubg_btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Counts the keyboard as enabled when any enabled input method's toString() contains this
     * app's package name, so a match on any IME service in the package returns true. It is a
     * substring test, not an exact component comparison.
     */
    static boolean isImeEnabled(Context context) {
        InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo iminfo : imManager.getEnabledInputMethodList()) {
            if (iminfo.toString().contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The secure setting holds the default IME as a flattened "package/class" string.
     * unflattenFromString turns it back into a ComponentName, and equals() compares it with this
     * app's InputMethodIME component. A string without a slash unflattens to null, and the
     * comparison is then false.
     */
    private boolean isDefaultImeSet() {
        ComponentName cn = new ComponentName(getApplicationContext(), InputMethodIME.class);
        String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName defaultIme = ComponentName.unflattenFromString(defaultInputMethod);
        return cn.equals(defaultIme);
    }

    /**
     * Sets emojiSupport true on API 19 and above, false below, and stores it under "emojisupport".
     * It needs the editor field, so onCreate calls it last. apply() writes in the background;
     * commit() blocks until the write finishes.
     */
    @SuppressLint("NewApi")
    private void saveEmojiSupport() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                KeyboardConfig.emojiSupport = true;
            else
                KeyboardConfig.emojiSupport = false;
        } catch (Exception e) {
            KeyboardConfig.emojiSupport = false;
        }
        editor.putBoolean("emojisupport", KeyboardConfig.emojiSupport);
        if (KeyboardConfig.applyChanges)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * Below API 23, or for a null context or permission array, returns true, because runtime
     * grants only exist from that level. Otherwise it returns false at the first permission not
     * granted. An empty array yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Configures the ImageLoader singleton: thread priority 3, one cached size per image in
     * memory, MD5-hashed disk cache file names, and LIFO task order, so the most recently
     * requested images load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoader.init(config.build());
    }

    /**
     * Starts the mobile ads SDK with an empty completion callback and requests a banner at once,
     * without waiting for that callback. It must follow setContentView because adView comes from
     * the layout, and onDestroy depends on adView being set here.
     */
    private void loadBannerAd() {
        //..............AdMob..................//
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Banner view, assigned in loadBannerAd and destroyed in onDestroy.
     */
    AdView adView;
    /**
     * Interstitial for the most recent loadInterstitialAd call; retries and onAdLoaded reach it
     * through this field.
     */
    private InterstitialAd interstitialAd;
    /**
     * Gate checked in onAdLoaded. Tile clicks set it true before loading, and a dismissal sets it
     * false for ten seconds.
     */
    public boolean interstitialReady;
    /**
     * Retry count for the current interstitial object; reset to 0 on every new load.
     */
    private int interstitialRetries;

    /**
     * Posts a runnable 1000 ms later on a Handler bound to the calling thread's looper. The touch
     * callbacks run on the main thread, so the runnable does too. It restores the unpressed colour
     * and icon for the id pressedViewId holds when the runnable runs, not when it was posted.
     * Example: press the theme tile, then the image tile within a second, and both timers reset
     * the image tile.
     */
    private void resetPressedStateDelayed() {
        try{
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (pressedViewId) {
                    case R.id.pubg_themeClick:
                        themeText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        themeIcon.setImageResource(R.drawable.ptithemeview_unpresed);
                        break;
                    case R.id.pubg_ImageClick:
                        imageText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        imageIcon.setImageResource(R.drawable.emo_imagesview_unpresed);
                        break;
                    case R.id.pubg_previewClick:
                        previewText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        previewIcon.setImageResource(R.drawable.ptipreviewview_unpresed);
                        break;
                    case R.id.pubg_settingClick:
                        settingText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        settingIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                    case R.id.pubg_fontCLick:
                        fontText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        fontIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                    case R.id.pubg_languageClick:
                        languageText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        languageIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                }
            }
        }, 1000);
        } catch (Exception Ex) {

        }
    }

    /**
     * Each tile click calls this right after setting interstitialReady true, so a successful load
     * is shown as soon as onAdLoaded fires.
     */
    private void loadInterstitialAd() {
        // A new ad object replaces the field on every call, and the one it replaces is destroyed.
        // The listener calls use the field, so a retry still pending for an older ad loads the
        // newest one.
        if (interstitialAd != null)
            interstitialAd.destroy();
        // A fresh ad starts with no retries, so every new load gets its full budget of three.
        interstitialRetries = 0;
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad_unit_id));
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialReady = false;
                // The gate reopens after 10000 ms. An ad that finishes loading inside that window
                // is not shown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialReady = true;
                    }
                }, 10000);
            }

            // A failed load is tried again up to three times, after 1, 2 and 4 seconds.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (interstitialRetries < 3)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    }, 1000 << interstitialRetries++);
            }

            // When the gate is closed, the loaded ad is not shown. It stays in the field until the
            // next loadInterstitialAd destroys it.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialReady)
                    interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is attached through the load config here. Retries call loadAd() on the same
        // object rather than rebuilding this config.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Appends each line of the wordlist.txt asset as-is, with no duplicate check;
     * DictionaryLoadTask.onPostExecute removes duplicates later. On IOException the method returns
     * early and keeps any lines already added. It runs on the task's worker thread.
     */
    public void loadWordList() {
        BufferedReader in;
        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
            String str;
            while ((str = in.readLine()) != null) {
                KeyboardConfig.wordList.add(str);
            }
            in.close();
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Adds contact display names, then user-dictionary words, to the word list. Each entry is
     * split on single spaces and each part is added only if the list does not already contain it,
     * so "Ann Lee" adds "Ann" and "Lee". Any exception in a block, such as a missing permission, a
     * null cursor or a null name, ends that block silently. The second block still runs.
     */
    public void loadUserWords() {
        //get the user words from the contacts
        try {
            Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name.contains(" ")) {
                        String[] names;
                        names = name.split(" ");
                        for (int i = 0; i < names.length; i++) {
                            if (!KeyboardConfig.wordList.contains(names[i]))
                                KeyboardConfig.wordList.add(names[i]);
                        }
                    } else {
                        if (!KeyboardConfig.wordList.contains(name))
                            KeyboardConfig.wordList.add(name);
                    }
                }
            }
            phones.close();
        } catch (Exception e) {
        }

        // Check the user words here
        try {
            // Same treatment as contact names: every space-separated part of a user-dictionary
            // word is added unless it is already present.
            Cursor cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
                if (word.contains(" ")) {
                    String[] words = word.split(" ");
                    for (int i = 0; i < words.length; i++) {
                        if (!KeyboardConfig.wordList.contains(words[i]))
                            KeyboardConfig.wordList.add(words[i]);
                    }
                } else {
                    if (!KeyboardConfig.wordList.contains(word))
                        KeyboardConfig.wordList.add(word);
                }
            }
            cursor.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Created in onCreate after the SDK init and used only by showStartAppAd.
     */
    private StartAppAd startAppAd;

    /**
     * Requests a new ad each time it is called and shows it as soon as it arrives. A failed
     * request does nothing, and all display callbacks are empty. Only the settings tile calls it.
     */
    public void showStartAppAd() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad shownAd) {
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad shownAd) {
                    }

                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad shownAd) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad shownAd) {
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
            }
        });
    }

    /**
     * Each tile starts its screen, then sets interstitialReady true and starts a fresh
     * interstitial load. The boolean extras tell each target screen it was opened from here. The
     * theme screen is started for a result with request code 6.
     */
    @Override
    public void onClick(View aView) {
        switch (aView.getId()) {
            case R.id.pubg_themeClick:
                Intent subthemeIntent = new Intent(getApplicationContext(), Pubg_SelectThemeActivity.class);
                subthemeIntent.putExtra("flgbool", false);
                startActivityForResult(subthemeIntent, 6);

                // The gate is set before loading, so onAdLoaded shows the ad as soon as it is
                // ready.
                interstitialReady = true;
                loadInterstitialAd();

                break;
            case R.id.pubg_ImageClick:
                Intent subImageIntent = new Intent(getApplicationContext(), Pubg_SelectImageActivity.class);
                subImageIntent.putExtra("NotificationFlg", false);
                startActivity(subImageIntent);

                interstitialReady = true;
                loadInterstitialAd();

                break;
            case R.id.pubg_btnpreview:
                interstitialReady = true;
                loadInterstitialAd();
                showPopup(aView);
                break;
            // The preview tile opens no screen; it only triggers the interstitial.
            case R.id.pubg_previewClick:
                interstitialReady = true;
                loadInterstitialAd();
                break;
            // The settings tile shows the other ad network's ad instead of an interstitial.
            case R.id.pubg_settingClick:
                Intent subSettingIntent = new Intent(getApplicationContext(), Pubg_KeyboardIMESettingActivity.class);
                subSettingIntent.putExtra("backflg", false);
                startActivity(subSettingIntent);
                showStartAppAd();
                break;

            case R.id.pubg_fontCLick:
                Intent subFontSettingIntent = new Intent(getApplicationContext(), Pubg_SelectFontActivity.class);
                subFontSettingIntent.putExtra("fontflg", false);
                startActivity(subFontSettingIntent);

                interstitialReady = true;
                loadInterstitialAd();

                break;
            case R.id.pubg_languageClick:
                Intent subLanguageIntent = new Intent(this, Pubg_LanguageSelectActivity.class);
                startActivity(subLanguageIntent);

                interstitialReady = true;
                loadInterstitialAd();
                break;

        }
    }

    /**
     * Order matters here: views and the banner need setContentView first, applyChanges must be set
     * before the dictionary task picks an executor, and the editor must exist before the language
     * defaults and saveEmojiSupport write through it.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-----------------Permission-----------------------------//
        String[] permissions = {
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.VIBRATE",
                "android.permission.RECORD_AUDIO",
                "android.permission.VIBRATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };

        // Requests with code 1 and does not wait for the answer. The rest of onCreate runs while
        // the permission dialog is up.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // A screen to enable the keyboard opens if no IME from this package is enabled; otherwise
        // a screen to choose it opens if it is not the default. Either screen starts on top of
        // this activity, which still finishes setting itself up underneath.
        if (!isImeEnabled(this))
            startActivity(new Intent(getApplicationContext(), Pubg_EnableKeyboardIMEActivity.class));
        else if (!isDefaultImeSet())
            startActivity(new Intent(getApplicationContext(), Pubg_SetInputMethodActivity.class));
        setContentView(R.layout.pub_act_start);

        /** Init Start App */
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        /** Disable Splash */
        StartAppAd.disableSplash();
        /** Init Ad */
        startAppAd = new StartAppAd(this);

        loadBannerAd();

        instance = this;

        bindViews();

        // On API 14 and above this flag selects apply() over commit() and the thread-pool executor
        // for the dictionary task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            KeyboardConfig.applyChanges = true;

        initImageLoader(getApplicationContext());

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Settings
        editor = preferences.edit();
        // A fresh install gets theme 0 and no custom photo.
        KeyboardConfig.themeNo = preferences.getInt("theme_no", 0);
        KeyboardConfig.isPhotoSet = preferences.getBoolean("isPhotoSet", false);
        try {
            // Languages are stored as a JSON array string, and the "[]" default yields an empty
            // list. If parsing fails at once, the list keeps its old contents. If it fails
            // partway, the list holds the entries read before the failure.
            JSONArray savedLanguages = new JSONArray(preferences.getString("SelectedLanguages", "[]"));
            KeyboardConfig.selectedLanguages.clear();
            for (int i = 0; i < savedLanguages.length(); i++)
                KeyboardConfig.selectedLanguages.add(savedLanguages.getString(i));
        } catch (JSONException e) {
        }
        // The display size in pixels is copied into KeyboardConfig for use outside this activity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        KeyboardConfig.screenHeight = dm.heightPixels;
        KeyboardConfig.screenWidth = dm.widthPixels;
        imageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        // dictionaryLoaded is static, so the task runs at most once per process, even if this
        // activity is created again. THREAD_POOL_EXECUTOR lets the task run alongside other
        // AsyncTasks instead of waiting in the serial queue.
        if (!KeyboardConfig.dictionaryLoaded) {
            DictionaryLoadTask dic = new DictionaryLoadTask();
            if (KeyboardConfig.applyChanges)
                dic.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            else
                dic.execute("load");
        }
        // With no saved languages, three defaults are stored, each as its name plus "." plus its
        // index (0, 1, 2). Current and selected language are both set to index 0.
        if (KeyboardConfig.selectedLanguages.size() <= 0) {
            KeyboardConfig.selectedLanguages.add("English" + ".0");
            KeyboardConfig.selectedLanguages.add("English(AZERTY)" + ".1");
            KeyboardConfig.selectedLanguages.add("English(QWERTZ)" + ".2");
            editor.putString("SelectedLanguages", new JSONArray(KeyboardConfig.selectedLanguages).toString());
            editor.putInt("CurrLang", 0);
            editor.putInt("SelectLang", 0);
            if (KeyboardConfig.applyChanges)
                editor.apply();
            else
                editor.apply();
        }
        // Called last because it writes through the editor created above.
        saveEmojiSupport();
    }

    /**
     * Returns true for the two handled items and false for any other id. Rating opens the store
     * app by market URI, and falls back to the web page if no app handles that URI. Sharing sends
     * a plain-text link through a chooser, and any failure is ignored.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_rateus:


                try {
                    Intent RateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(RateIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent RateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(RateIntent);
                }
                return true;

            case R.id.action_tellfriend:

                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                    startActivity(Intent.createChooser(i, "Choose one"));
                } catch (Exception e) {
                }


                return true;

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Destroys the banner before the superclass teardown; adView must have been set in
     * loadBannerAd.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Returns false, so the RippleView still gets the touch and a click still follows. ACTION_DOWN
     * records the tile and shows its pressed look. ACTION_MOVE reapplies it on each move, so a
     * reset timer that fires while the finger is held is undone at the next move. Other actions,
     * such as ACTION_CANCEL, change nothing here, and the timer started at ACTION_DOWN still
     * restores the unpressed look.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressedViewId = v.getId();
                switch (v.getId()) {
                    case R.id.pubg_themeClick:
                        themeText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        themeIcon.setImageResource(R.drawable.ptithemeview_presed);
                        break;
                    case R.id.pubg_ImageClick:
                        imageText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        imageIcon.setImageResource(R.drawable.emo_imagesview_presed);
                        break;
                    case R.id.pubg_previewClick:
                        previewText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        previewIcon.setImageResource(R.drawable.ptipreviewview_presed);
                        break;
                    case R.id.pubg_settingClick:
                        settingText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        settingIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;

                    // Font and language tiles use secondary_progress_color for their pressed text,
                    // not primary_progress_color.
                    case R.id.pubg_fontCLick:
                        fontText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        fontIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                    case R.id.pubg_languageClick:
                        languageText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        languageIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                }
                // This timer restores the unpressed look; ACTION_UP below applies the pressed look
                // again and starts another.
                resetPressedStateDelayed();
                break;

            case MotionEvent.ACTION_MOVE:
                switch (pressedViewId) {
                    case R.id.pubg_themeClick:
                        themeText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        themeIcon.setImageResource(R.drawable.ptithemeview_presed);
                        break;
                    case R.id.pubg_ImageClick:
                        imageText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        imageIcon.setImageResource(R.drawable.emo_imagesview_presed);
                        break;
                    case R.id.pubg_previewClick:
                        previewText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        previewIcon.setImageResource(R.drawable.ptipreviewview_presed);
                        break;
                    case R.id.pubg_settingClick:
                        settingText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        settingIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;

                    case R.id.pubg_fontCLick:
                        fontText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        fontIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                    case R.id.pubg_languageClick:
                        languageText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        languageIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                }
                break;

            // Reset then reapply: the item shows its pressed look for one second after the finger
            // lifts.
            case MotionEvent.ACTION_UP:
                switch (pressedViewId) {
                    case R.id.pubg_themeClick:
                        themeText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        themeIcon.setImageResource(R.drawable.ptithemeview_unpresed);
                        break;
                    case R.id.pubg_ImageClick:
                        imageText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        imageIcon.setImageResource(R.drawable.emo_imagesview_unpresed);
                        break;
                    case R.id.pubg_previewClick:
                        previewText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        previewIcon.setImageResource(R.drawable.ptipreviewview_unpresed);
                        break;
                    case R.id.pubg_settingClick:
                        settingText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        settingIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                    case R.id.pubg_fontCLick:
                        fontText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        fontIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                    case R.id.pubg_languageClick:
                        languageText.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
                        languageIcon.setImageResource(R.drawable.ptisettingview_unpresed);
                        break;
                }
                switch (pressedViewId) {
                    case R.id.pubg_themeClick:
                        themeText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        themeIcon.setImageResource(R.drawable.ptithemeview_presed);
                        break;
                    case R.id.pubg_ImageClick:
                        imageText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        imageIcon.setImageResource(R.drawable.emo_imagesview_presed);
                        break;
                    case R.id.pubg_previewClick:
                        previewText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        previewIcon.setImageResource(R.drawable.ptipreviewview_presed);
                        break;
                    case R.id.pubg_settingClick:
                        settingText.setTextColor(getResources().getColor(R.color.primary_progress_color));
                        settingIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;

                    case R.id.pubg_fontCLick:
                        fontText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        fontIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                    case R.id.pubg_languageClick:
                        languageText.setTextColor(getResources().getColor(R.color.secondary_progress_color));
                        languageIcon.setImageResource(R.drawable.ptisettingview_presed);
                        break;
                }
                resetPressedStateDelayed();
                break;
        }
        return false;
    }

    /**
     * Inflates the settings menu into a popup anchored to the given view; item taps come back to
     * onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.setting, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Inner class, so it reads the activity's imageFile and editor and calls its word-loading
     * methods. doInBackground runs on a worker thread and onPostExecute on the main thread.
     */
    private class DictionaryLoadTask extends AsyncTask<String, String, String> {

        /**
         * Returned from doInBackground as the task's result.
         */
        private String taskTag = "load";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // prepareDictionary with argument 0 runs only when keyboard_image.png is absent from
            // the files directory.
            if (!imageFile.exists())
                KeyboardConfig.prepareDictionary(getApplicationContext(), 0);
            // Contact and user-dictionary words go in first with duplicate checks. The asset lines
            // follow without checks, which is why onPostExecute removes duplicates.
            loadUserWords();
            loadWordList();
            return taskTag;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(String result) {
            // Duplicates are removed by passing the list through a HashSet. The match is
            // case-sensitive and the list's order is lost, because HashSet iteration order is
            // unspecified. Example: ["hi", "Ann", "hi"] becomes two entries in some order.
            HashSet<String> hs = new HashSet<>();
            hs.addAll(KeyboardConfig.wordList);
            KeyboardConfig.wordList.clear();
            KeyboardConfig.wordList.addAll(hs);
            // Set only after the list is deduplicated, so the check in onCreate skips the task
            // from then on. The matching preference is written under "dictionaryisLoad".
            KeyboardConfig.dictionaryLoaded = true;
            editor.putBoolean("dictionaryisLoad", true);
            if (KeyboardConfig.applyChanges)
                editor.apply();
            else
                editor.commit();
        }
    }
}
