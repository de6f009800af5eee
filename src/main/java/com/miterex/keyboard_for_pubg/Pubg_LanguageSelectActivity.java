/*
 * Lists the language names from resources in a multiple-choice list and checks those already in
 * the shared selection. On every tap it updates that shared list and writes it back to preferences
 * as JSON.
 */
package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;

/**
 * The keyboard's languages, each checked when selected. A tap adds or removes it in
 * KeyboardConfig.selectedLanguages as "name.index" and saves the list as "SelectedLanguages".
 */
public class Pubg_LanguageSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] languages = getResources().getStringArray(R.array.languages);
        final ListView languageList = new ListView(this);
        setContentView(languageList);

        languageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        languageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, languages));
        for (int i = 0; i < languages.length; i++)
            languageList.setItemChecked(i, KeyboardConfig.selectedLanguages.contains(languages[i] + "." + i));

        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String language = languages[position] + "." + position;
                // In multiple choice mode the list toggles the check before this listener runs, so
                // isItemChecked already gives the new state.
                if (languageList.isItemChecked(position))
                    KeyboardConfig.selectedLanguages.add(language);
                else
                    KeyboardConfig.selectedLanguages.remove(language);
                // The whole list is saved on every tap, e.g. ["English.0"]; apply writes it in the
                // background.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString("SelectedLanguages", new JSONArray(KeyboardConfig.selectedLanguages).toString()).apply();
            }
        });
    }
}
