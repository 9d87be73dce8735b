/*
 * Shows search results as a list of story titles, one search_result row per story; a row that the
 * list hands back for reuse is filled again instead of being inflated anew.
 */
package com.belravel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belravel.lamme.R;
import com.belravel.lamme.Story;

import java.util.ArrayList;

/** The search results: one row with each story's title. */
public class VocsListAdapter extends ArrayAdapter<Story> {
	public VocsListAdapter(Context context, ArrayList<Story> stories) {
		super(context, R.layout.search_result, stories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row still shows an earlier story's title, so the title is set on every call.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.search_result, parent, false);
		((TextView) row.findViewById(R.id.text)).setText(getItem(position).getTitle());
		return row;
	}
}
