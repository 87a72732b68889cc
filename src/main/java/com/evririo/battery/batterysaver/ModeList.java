/*
 * Positions in the list are 0-based, while the stored "mode" value is 1-based. That is why a row
 * is checked at stored value minus 1 and saved as position plus 1. Every write uses commit(),
 * which writes synchronously, so the new mode is on disk before the screen closes.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the three saving modes with the stored one marked. Modes 1 and 2 are stored at once under
 * "mode"; mode 3 only after CustomizedMode comes back with its saved flag.
 */
public class ModeList extends Activity {
    private SharedPreferences prefs;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.txtinfoname)).setText("Mode");
        ((ImageView) findViewById(R.id.imgsettingicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String[] modes = {getString(R.string.Super_Power_Saving_Mode), getString(R.string.Sleep_Mode),
                getString(R.string.Advanced_Customized_Mode)};
        list = (ListView) findViewById(R.id.lvchoices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, modes));
        // With nothing stored, the default of 1 checks the first row. A stored 3 checks position
        // 2, the advanced row.
        list.setItemChecked(prefs.getInt("mode", 1) - 1, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 store modes 1 and 2 and close at once. Position 2 opens the
                // editor instead of storing anything.
                if (position < 2) {
                    prefs.edit().putInt("mode", position + 1).commit();
                    finish();
                } else {
                    // The request code is not checked in onActivityResult, which treats any
                    // returning result as the editor's.
                    startActivityForResult(new Intent(ModeList.this, CustomizedMode.class), 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CustomizedMode returns RESULT_OK for both buttons: FLAG_APPEND_TO_GROUP when saved,
        // Menu.NONE when cancelled.
        if (resultCode == RESULT_OK && data != null && data.getFlags() == Menu.FLAG_APPEND_TO_GROUP) {
            prefs.edit().putInt("mode", 3).commit();
            finish();
        } else {
            // Tapping the advanced row already moved the single-choice mark to it. On cancel or
            // back, the mark is reset to the mode still stored.
            list.setItemChecked(prefs.getInt("mode", 1) - 1, true);
        }
    }
}
