/*
 * Offers a short list of typefaces and draws each row in the face it names. A tap stores the
 * chosen row's position as a preference and closes the screen.
 */
package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the fonts that the system has, each row in its own face; a tap saves its position as
 * "font_no".
 */
public class Pubg_SelectFontActivity extends Activity {

    /**
     * Indexed by row position, so the fonts string array may hold at most four names; a fifth row
     * would index past the end.
     */
    Typeface[] fonts = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView fontList = new ListView(this);
        setContentView(fontList);

        fontList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.fonts)) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock row view is reused and only its typeface changes, so a recycled row
                // takes the face of its new position.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(fonts[position]);
                return row;
            }
        });
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position itself is the saved value, e.g. tapping the third row stores 2.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putInt("font_no", position).apply();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Home reopens only when fontflg is true; home itself passes false.
        if (getIntent().getBooleanExtra("fontflg", false))
            startActivity(new Intent(getApplicationContext(), Pubg_HomeStartActivity.class));
        super.onBackPressed();
    }
}
