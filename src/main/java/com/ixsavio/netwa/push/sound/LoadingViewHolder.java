package com.ixsavio.netwa.push.sound;

import android.view.View;

/**
 * ViewHolder displayed at the bottom of list that signifies that system ringtones are still loading.
 */

public class LoadingViewHolder extends SoundViewHolder {
	/**
	 * Nothing is bound here; bindViewHolder ignores holders that are not sound rows.
	 */
	public LoadingViewHolder(View itemView) {
		super(itemView);
	}
}
