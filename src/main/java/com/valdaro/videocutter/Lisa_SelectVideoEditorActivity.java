/*
 * A one-row list whose tap opens the cut screen with a plain intent that carries no extras.
 */
package com.valdaro.videocutter;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The editor chooser for the chosen video. */
public class Lisa_SelectVideoEditorActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "Video Cutter" }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped position is ignored, so any row opens the cut screen; the video to cut is not
		// passed here.
		startActivity(new Intent(this, Lisa_VideoCutActivity.class));
	}
}
