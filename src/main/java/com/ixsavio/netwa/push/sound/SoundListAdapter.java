/*
 * Shows notification sounds in a RecyclerView and previews the one tapped. loadRingtones first
 * submits the two fixed entries plus a loading placeholder. loadSystemRingtones then builds the
 * full list, either from a process-wide cache or by querying RingtoneManager. Every list goes
 * through submitRingtones, which diffs it against the current list, then through applyDiffResult,
 * which swaps the list in, dispatches changes and scrolls to the entry whose Uri string matches
 * selectedUri. selectedPosition indexes the current list and drives both row highlighting and
 * getSelectedRingtone.
 */
package com.ixsavio.netwa.push.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsavio.netwa.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that takes list of system ringtones and displays it in recycler view.
 * It is also responsible for previewing sound.
 */

public class SoundListAdapter extends RecyclerView.Adapter {
	/**
	 * Static, so it is shared by every adapter in the process; once filled, later loads skip the
	 * RingtoneManager query.
	 */
	private static List<NotificationRingtone> cachedRingtones;
	/**
	 * Index into ringtones; it starts at 0, the default notification sound entry.
	 */
	private int selectedPosition = 0;
	private List<NotificationRingtone> ringtones = new ArrayList<>();
	/**
	 * Only this exact instance gets view type 1, since NotificationRingtone compares by identity.
	 */
	private static final NotificationRingtone PLACEHOLDER = new NotificationRingtone("", Uri.EMPTY);
	/**
	 * Matched against each entry's Uri.toString(); "UNKNOWN", the default from
	 * SoundPreferencesStorage, means no previous choice.
	 */
	private String selectedUri;

	private RecyclerView recyclerView;
	/**
	 * A single player is reused for every preview, which is why each click resets it before
	 * setting a new source.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Assigned by BackgroundSoundListAdapter; it is needed for strings and the RingtoneManager
	 * query.
	 */
	Context context;

	private void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Both branches vibrate once for 500 ms; API 26 and up take a VibrationEffect.
			vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(500);
		}
	}

	private void stopVibration(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null) {
			return;
		}
		vibrator.cancel();
	}

	private Uri getSilenceUri(Context context) {
		// Builds the same string as the vibration entry in getDefaultRingtones, so a click can
		// recognise that entry by comparing strings.
		return Uri.parse("android.resource://" + context.getPackageName() + "/raw/silence");
	}

	/**
	 * Each call returns a new mutable list, so callers can append the placeholder or system sounds
	 * without touching other lists.
	 */
	private List<NotificationRingtone> getDefaultRingtones() {
		List<NotificationRingtone> defaultList = new ArrayList<>();
		defaultList.add(new NotificationRingtone(context.getString(R.string.string_default_value), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
		defaultList.add(new NotificationRingtone(context.getString(R.string.notification_vibration),
				Uri.parse("android.resource://" + context.getPackageName() + "/raw/silence")));
		return defaultList;
	}

	private void scrollToSelected() {
		if (selectedUri.equals("UNKNOWN"))
			return;

		int index = -1;
		// With duplicate Uris, the last match wins.
		for (int i = 0; i < ringtones.size(); i++)
			if (ringtones.get(i).getUri().toString().equals(selectedUri))
				index = i;

		if (index != -1) {
			selectedPosition = index;
			// A full refresh is used so the previously highlighted row also loses its selected
			// state.
			notifyDataSetChanged();
			recyclerView.smoothScrollToPosition(index);
		}
	}

	public SoundViewHolder createSoundViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		// viewType comes from getItemViewType, where 1 marks the placeholder row.
		if (viewType == 1) {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.select_sound_loading_recycler_item, parent, false);
			return new LoadingViewHolder(itemView);
		} else {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.select_sound_recycler_item, parent, false);
			return new SoundItemViewHolder(itemView);
		}
	}

	protected void loadRingtones() {
		List<NotificationRingtone> defaultList = getDefaultRingtones();
		// The placeholder goes last, so the loading row shows at the bottom until the full list,
		// which leaves it out, replaces this one.
		defaultList.add(PLACEHOLDER);
		submitRingtones(defaultList);

		loadSystemRingtones();
	}

	public void stopPreview(Context context) {
		if (mediaPlayer != null) {
			// Stopping and then resetting leaves the player idle, ready for a new setDataSource.
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		stopVibration(context);
	}

	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public void bindViewHolder(SoundViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// Loading rows show nothing from the list, so only sound rows are bound.
		if (holder instanceof SoundItemViewHolder) {
			final NotificationRingtone ringtone = ringtones.get(position);
			final SoundItemViewHolder itemViewHolder = (SoundItemViewHolder) holder;
			itemViewHolder.setTitle(ringtone.getTitle());
			holder.itemView.setSelected(selectedPosition == position);
			holder.itemView.setOnClickListener(clicked -> {
				try {
					mediaPlayer.reset();
					// The vibration entry points at the silence resource, so instead of playing it
					// the click vibrates.
					if (!ringtone.getUri().toString().equals(getSilenceUri(holder.itemView.getContext()).toString())) {

						mediaPlayer.setDataSource(holder.itemView.getContext(), ringtone.getUri());
						mediaPlayer.setLooping(false);
						// prepare() is synchronous, so the clicking thread waits until the sound
						// is ready to play.
						mediaPlayer.prepare();
						mediaPlayer.start();
					} else {
						vibrate(holder.itemView.getContext());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The selection moves even if playback threw an IOException.
				selectedPosition = position;
				notifyDataSetChanged();
			});
		}
	}

	public void setSelectedUri(String selectedUri) {
		this.selectedUri = selectedUri;
	}

	protected void submitRingtones(List<NotificationRingtone> ringtones) {
		// Diffs against the list currently shown; false turns off move detection, so reordered
		// entries appear as removals and insertions.
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
				new RingtoneDiffCallback(this.ringtones, ringtones), false);
		applyDiffResult(ringtones, diffResult);
	}


	protected void applyDiffResult(List<NotificationRingtone> ringtones, DiffUtil.DiffResult diffResult) {
		// The new list is set before dispatching, because RecyclerView reads getItemCount and rows
		// while handling the change notifications.
		this.ringtones = ringtones;
		diffResult.dispatchUpdatesTo(this);
		// Runs after every submission, so a choice that is missing from the short default list is
		// found once the full list arrives.
		scrollToSelected();
	}

	protected void loadSystemRingtones() {
		List<NotificationRingtone> newList;

		if (cachedRingtones != null) {
			newList = cachedRingtones;
		} else {
			List<NotificationRingtone> systemRingtones;
			RingtoneManager ringtoneManager = new RingtoneManager(context);
			ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
			Cursor cursor = ringtoneManager.getCursor();
			int count = cursor.getCount();
			systemRingtones = new ArrayList<>(count);
			// The cursor starts before the first row, so moveToNext visits each row once; its
			// position indexes getRingtone and getRingtoneUri.
			while (!cursor.isAfterLast() && cursor.moveToNext()) {
				int currentPosition = cursor.getPosition();
				Ringtone ringtone = ringtoneManager.getRingtone(currentPosition);
				systemRingtones.add(new NotificationRingtone(ringtone.getTitle(context), ringtoneManager.getRingtoneUri(currentPosition)));
			}
			cursor.close();
			// Built from the default rows, not from the current list, which this background
			// thread may read before the main thread has applied the defaults. The order is:
			// defaults, the bundled Chech if not installed, then system sounds.
			newList = getDefaultRingtones();
			boolean containChech = false;
			for (NotificationRingtone system : systemRingtones) {
				// Titles are compared exactly, including the leading zero-width space that
				// SoundFileInstaller gives the installed file.
				if (system.getTitle().equals("\u200bChech")) {
					containChech = true;
				}
			}
			if (!containChech) {
				// When the installed copy is not among the system sounds, the raw resource is
				// listed directly, so the sound can still be chosen. Example: with 5 system sounds
				// and no installed copy, the list has 2 defaults, this entry and 5 more, 8 in all.
				newList.add(new NotificationRingtone("\u200bChech",
						Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "chech")));
			}
			newList.addAll(systemRingtones);
			// The cache is written only after a full query, and later loads receive this same list
			// object.
			cachedRingtones = newList;
		}

		submitRingtones(newList);
	}

	public NotificationRingtone getSelectedRingtone() {
		// Before the full list arrives, the list holds the two defaults and the placeholder, and
		// position 0 is the default notification sound.
		return ringtones.get(selectedPosition);
	}

	@Override
	public int getItemCount() {
		return ringtones.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (ringtones.get(position).equals(PLACEHOLDER)) {
			return 1;
		}
		return 0;
	}

	/**
	 * Items match only when they are the same object, and their contents match when both title and
	 * Uri string are equal. Defaults rebuilt by getDefaultRingtones are new objects, so they count
	 * as different items.
	 */
	private static class RingtoneDiffCallback extends DiffUtil.Callback {

		private List<NotificationRingtone> oldList;
		private List<NotificationRingtone> newList;

		public RingtoneDiffCallback(List<NotificationRingtone> oldList, List<NotificationRingtone> newList) {
			this.oldList = oldList;
			this.newList = newList;
		}

		@Override
		public int getOldListSize() {
			return oldList.size();
		}

		@Override
		public int getNewListSize() {
			return newList.size();
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			return oldList.get(oldItemPosition).getTitle().equals(newList.get(newItemPosition).getTitle())
					&& oldList.get(oldItemPosition).getUri().toString().equals(newList.get(newItemPosition).getUri().toString());
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
		// The cast holds because onCreateViewHolder only creates SoundViewHolder subclasses.
		bindViewHolder((SoundViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createSoundViewHolder(parent, viewType);
	}
}
