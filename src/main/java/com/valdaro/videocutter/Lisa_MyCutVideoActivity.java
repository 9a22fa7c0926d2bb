/*
 * Lists the bare entry names in the fixed folder /sdcard/VideoCutter, one text row each.
 */
package com.valdaro.videocutter;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.File;

/** Lists the videos that the cut screen has written. */
public class Lisa_MyCutVideoActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// File.list gives null if the folder is missing or unreadable, and that case shows an
		// empty list.
		String[] names = new File("/sdcard/VideoCutter").list();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names == null ? new String[0] : names));
	}
}
