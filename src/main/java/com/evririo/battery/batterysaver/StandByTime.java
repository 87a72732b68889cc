/*
 * Lets the user pick a standby time and hands the chosen row back to the activity that started
 * this one for a result. The row position indexes both timeoutLabels and timeoutValues in
 * PowerModes, so those two arrays must keep the same order and length.
 */
package com.evririo.battery.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evririo.battery.batterysaver.profiles.PowerModes;

// Screen class for picking the standby time of the advanced mode
public class StandByTime extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        ((TextView) findViewById(R.id.txtinfoname)).setText("Standby time");
        ((ImageView) findViewById(R.id.imgsettingicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView list = (ListView) findViewById(R.id.lvchoices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, PowerModes.timeoutLabels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As BrightnessProgress does, the picked value travels in the intent's flags; the
                // intent keeps the "Stand_by_time" extra that CustomizedMode looks for.
                Intent resultIntent = getIntent();
                // setFlags replaces every flag on the intent with the bare position. Picking "1
                // minute" returns flags 5, which is timeoutValues[5], one minute.
                resultIntent.setFlags(position);
                // Leaving through the back icon or the back key finishes without setResult, so the
                // caller gets RESULT_CANCELED and no flags.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
