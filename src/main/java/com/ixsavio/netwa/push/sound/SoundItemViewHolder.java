/*
 * Keeps a sound row's title view, looked up once in the constructor, so setTitle only has to set
 * the text.
 */
package com.ixsavio.netwa.push.sound;

import android.view.View;
import android.widget.TextView;

import com.ixsavio.netwa.R;

public class SoundItemViewHolder extends SoundViewHolder {
	private final TextView titleView;
	public SoundItemViewHolder(View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.soundTitle);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
