/*
 * An ArrayAdapter whose getView returns whatever convertView it is given, so it never builds or
 * fills a row itself.
 */
package com.telnorel.smartcar.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class BlankArrayAdapter extends ArrayAdapter{
	private Context context;

	public BlankArrayAdapter(Context context, int resource) {
		super(context, resource);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
