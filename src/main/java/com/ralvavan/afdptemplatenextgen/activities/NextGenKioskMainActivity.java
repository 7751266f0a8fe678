/*
 * Main kiosk screen that shows one inflated row for each recently read issue. The list container
 * is found once in onCreate and refilled from the last-read controller on every resume. The
 * options menu adds a single entry, which opens the debug screen.
 */
package com.ralvavan.afdptemplatenextgen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.ralvavan.afdptemplatenextgen.NextGen;
import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.afdptemplatenextgen.library.view.lastread.LastReadItemDto;
import com.ralvavan.afdptemplatenextgen.library.view.lastread.LastReadItemView;
import com.ralvavan.dp.kioskwidgets.debug.DebugActivity;

/**
 * The kiosk's main screen: the recently read issues.
 */
public class NextGenKioskMainActivity extends AppCompatActivity {

    private LinearLayout _lastReadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        _lastReadList = (LinearLayout) findViewById(R.id.last_read_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because onResume runs on every return to the screen, so without this rows
        // would pile up; rebuilding also shows a newly read issue in its new place.
        _lastReadList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (LastReadItemDto item : NextGen.getInstance().getKioskControllerFactory().getLastReadController(this).getLastReadItems()) {
            // Inflated against the list to get its layout params but not attached, so the addView
            // below adds it exactly once.
            LastReadItemView view = (LastReadItemView) inflater.inflate(R.layout.last_read_item, _lastReadList, false);
            view.updateModel(item);
            _lastReadList.addView(view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_debug, Menu.NONE, R.string.menu_debug);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the debug item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_debug) {
            startActivity(new Intent(this, DebugActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
