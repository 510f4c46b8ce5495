/*
 * Turns the list of menu options into rows of the global_actions_item layout for the power menu's
 * ListView. Each row gets an icon and a title, and the status line is shown only for the airplane
 * rows.
 */
package com.sydanor.lockscreenprotector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PowerMenuAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so later changes to it show up in the rows.
	 */
	private final ArrayList<MenuOptionClass> options;
	private final Context context;

	public PowerMenuAdapter(final Context context, final ArrayList<MenuOptionClass> objects) {
		this.context = context;
		options = objects;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final MenuOptionClass custom = options.get(position);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		final View row = inflater.inflate(R.layout.global_actions_item, parent, false);

		final ImageView icon = (ImageView) row.findViewById(R.id.icon);
		final TextView messageView = (TextView) row.findViewById(R.id.message);

		// The row is recognised as an airplane row by its drawable id, either the on or the off
		// icon.
		if(custom.getImgResource() == R.drawable.ic_lock_airplane_mode ||custom.getImgResource() == R.drawable.ic_lock_airplane_mode_off){
			TextView stat = (TextView) row.findViewById(R.id.status);
			stat.setVisibility(View.VISIBLE);
			stat.setText(custom.getStatusDescription());
		}else{
			// Other rows hide the status view entirely, so it takes no space.
			row.findViewById(R.id.status).setVisibility(View.GONE);

		}

		icon.setImageDrawable(context.getResources().getDrawable(custom.getImgResource()));
		messageView.setText(custom.getOpcion());

		return row;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and the menu looks items up by position instead.
		return 0;
	}
}
