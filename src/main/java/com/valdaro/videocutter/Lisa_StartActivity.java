package com.valdaro.videocutter;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The launcher: lists the phone's videos, and choosing one opens the editor chooser for it. */
public class Lisa_StartActivity extends ListActivity {
	Cursor videocursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] videoProjection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME };
		// Ordered by _ID as the cut screen's cursor is, so columeindex names the same row there.
		videocursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, MediaStore.Video.Media._ID);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, videocursor,
				new String[] { MediaStore.Video.Media.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		videocursor.moveToPosition(position);
		Lisa_Glob.columeindex = position;
		Lisa_Glob.mainvideopath = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATA));
		startActivity(new Intent(this, Lisa_SelectVideoEditorActivity.class));
	}
}
