/*
 * Wires SoundPickerFragment to the AndroidAnnotations view-binding model. onCreate installs a
 * private notifier, registers itself and a new BackgroundSoundListAdapter with it, and reads the
 * previous selection from the arguments. onCreateView inflates the layout. onViewCreated then
 * fires the notifier, so this fragment binds its views and sets up the recycler, and the adapter
 * starts loading. onDestroyView drops the view references so they can be bound again on the next
 * view creation.
 */
package com.ixsavio.netwa.push.sound;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixsavio.netwa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sound picker fragment that inflates its layout, binds its views and reads its arguments.
 */
public final class ProfileSoundPickerFragment extends SoundPickerFragment implements HasViews, OnViewChangedListener {
	private View contentView;
	/**
	 * This instance-owned notifier collects the listeners registered during init, and only
	 * onViewCreated fires it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are read before the adapter exists; setupRecycler later passes
		// previousSelectedUri to the adapter.
		injectFragmentArguments();
		adapter = BackgroundSoundListAdapter.create(getActivity());
	}

	public static ProfileSoundPickerFragment.Builder builder() {
		return new ProfileSoundPickerFragment.Builder();
	}

	private void injectFragmentArguments() {
		Bundle arguments = getArguments();
		// Without the key, previousSelectedUri stays null, and it is handed to the adapter as is.
		if (arguments != null && arguments.containsKey("PREVIOUS_SELECTED_URI")) {
			previousSelectedUri = arguments.getString("PREVIOUS_SELECTED_URI");
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Before onCreateView and after onDestroyView there is no view, so every lookup yields
		// null.
		if (contentView == null) {
			return null;
		}
		return contentView.findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.soundsRecycler);
		okButton = (Button) hasViews.internalFindViewById(R.id.soundOkButton);
		mainView = hasViews.internalFindViewById(R.id.mainView);
		// The click handler is attached only if the button exists in the inflated layout.
		if (okButton != null) {
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ProfileSoundPickerFragment.this.notifySelection();
				}
			});
		}
		// setupRecycler expects recyclerView to be non-null, so it needs the lookup above to have
		// found R.id.soundsRecycler.
		setupRecycler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The replacement must cover init, so that both this fragment and the adapter created
		// there register with this fragment's notifier. The previous notifier is restored
		// afterwards so that other components' registrations are not captured.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		// The superclass does not inflate anything of its own, so the layout is inflated here,
		// without attaching it to the container.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_select_profile_sound, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these makes internalFindViewById return null until a new view is created.
		contentView = null;
		recyclerView = null;
		okButton = null;
		mainView = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged in every registered listener, so view binding and ringtone
		// loading both happen here.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * Builds fragments whose arguments carry the previous selection under the same key that
	 * injectFragmentArguments reads.
	 */
	public static class Builder extends FragmentBuilder<ProfileSoundPickerFragment.Builder, SoundPickerFragment> {
		@Override
		public SoundPickerFragment build() {
			ProfileSoundPickerFragment fragment = new ProfileSoundPickerFragment();
			fragment.setArguments(args);
			return fragment;
		}

		public ProfileSoundPickerFragment.Builder previousSelectedUri(String previousSelectedUri) {
			args.putString("PREVIOUS_SELECTED_URI", previousSelectedUri);
			return this;
		}
	}

}
