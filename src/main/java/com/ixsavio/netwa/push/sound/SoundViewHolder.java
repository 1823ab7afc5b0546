/*
 * Shared base type that lets the adapter create and bind both row kinds through one type.
 */
package com.ixsavio.netwa.push.sound;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SoundViewHolder extends RecyclerView.ViewHolder {
	public SoundViewHolder(View itemView) {
		super(itemView);
	}
}
