/*
 * Base picker screen that connects a SoundListAdapter to a RecyclerView and reports the chosen
 * ringtone to a listener. A subclass must bind recyclerView, okButton and mainView, create the
 * adapter, and call setupRecycler.
 */
package com.ixsavio.netwa.push.sound;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixsavio.netwa.ui.profilelist.details.notifications.ProfileSoundHostFragment;

/**
 * Fragment that displays list of system sounds and allows user to select sound to be used in notification.
 */

public class SoundPickerFragment extends Fragment {
	RecyclerView recyclerView;
	Button okButton;
	View mainView;
	protected SoundListAdapter adapter;
	String previousSelectedUri;
	private SoundSelectionListener listener;

	public interface SoundSelectionListener {
		void onSoundSelected(SoundPickerFragment fragment, NotificationRingtone ringtone);
	}

	public SoundPickerFragment setSelectionListener(SoundSelectionListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Both adapter and recyclerView must be set first; the adapter keeps the view so it can scroll
	 * to the previous selection.
	 */
	void setupRecycler() {
		adapter.setRecyclerView(recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The Uri is read only later, in scrollToSelected after a list is applied, so setting it
		// after setAdapter still takes effect.
		adapter.setSelectedUri(previousSelectedUri);

	}

	void notifySelection() {
		// Any preview sound or vibration is stopped before the choice is reported.
		adapter.stopPreview(getContext());
		// The listener must already be set through setSelectionListener.
		listener.onSoundSelected(this, adapter.getSelectedRingtone());
	}

	public void notifyParentFragment() {
		final Fragment parent = getParentFragment();
		// The parent is told only when it is a ProfileSoundHostFragment; otherwise the call does
		// nothing.
		if (parent != null && parent instanceof ProfileSoundHostFragment) {
			((ProfileSoundHostFragment) parent).onChildFragmentNotified();
		}
	}

}
