/*
 * Opens editing for a tapped entry by passing the adapter's row id to IntentHelper.openEditEntry
 * with ViewTop.
 */
package com.bravavio.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;

class ViewTopEntryItemClickListener implements OnItemClickListener {
    final ViewTop top;

    ViewTopEntryItemClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(MyApp.debugEnabled) Log.e("ViewTop", "ll_ent_gv.setOnItemClickListener");

        // Uses the row id, not the list position, so the adapter must report entry ids as row ids.
        IntentHelper.openEditEntry(top, id);
    }
}
