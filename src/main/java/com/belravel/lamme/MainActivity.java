package com.belravel.lamme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The launcher: new stories, the story types, downloaded stories; search from the menu. */
public class MainActivity extends Activity {
	/** The story server's types: id and title. */
	private static final String[][] TYPES = { { "1", "Mang thai" }, { "2", "Nuôi con" }, { "11", "Mẹ kể" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_types);
		addRow(getString(R.string.new_stories), "0");
		for (String[] type : TYPES) {
			addRow(type[1], type[0]);
		}
		addRow(getString(R.string.downloaded_stories), null);
	}

	/** A row that opens the stories of typeId, or the downloaded stories when it is null. */
	private void addRow(final String title, final String typeId) {
		LinearLayout list = (LinearLayout) findViewById(R.id.mainActivity);
		View row = getLayoutInflater().inflate(R.layout.row_type, list, false);
		((TextView) row.findViewById(R.id.label)).setText(title);
		list.addView(row);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this,
						typeId == null ? MyStoriesActivity.class : ListStoriesActivity.class);
				intent.putExtra("id", typeId);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_types, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search) {
			return onSearchRequested();
		}
		return super.onOptionsItemSelected(item);
	}
}
