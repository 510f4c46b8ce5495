/*
 * Holds one TextView reference for a list row.
 */
package com.sydanor.lockscreenprotector;

import android.widget.TextView;

public class ViewHolder {
	TextView txtItem;
}
