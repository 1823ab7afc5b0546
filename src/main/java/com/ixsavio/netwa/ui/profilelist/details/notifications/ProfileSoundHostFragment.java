/*
 * The profile id travels in the fragment's arguments, and storage is read once, when the picker is
 * first added, to preselect that profile's saved URI. When the picker reports a choice,
 * onSoundSelected saves it under the same profile and asks the picker to notify its parent.
 * onChildFragmentNotified then removes whatever fragment sits in the picker container. Reads and
 * writes go through one SoundPreferencesStorage keyed by context and profile id.
 */
package com.ixsavio.netwa.ui.profilelist.details.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.push.sound.NotificationRingtone;
import com.ixsavio.netwa.push.sound.ProfileSoundPickerFragment;
import com.ixsavio.netwa.push.sound.SoundPickerFragment;
import com.ixsavio.netwa.push.sound.SoundPreferencesStorage;

/**
 * Hosts the sound picker for one profile, preselecting the profile's saved sound, and saves the
 * sound chosen there.
 */
public class ProfileSoundHostFragment extends Fragment implements SoundPickerFragment.SoundSelectionListener {

    /**
     * The argument key under which newInstance stores the profile id that getProfileId reads back.
     */
    private static final String PROFILE_ID = "PROFILE_ID";

    private final SoundPreferencesStorage storage = new SoundPreferencesStorage();

    /**
     * Passing the id through arguments lets it survive the fragment being recreated, which an
     * instance field would not.
     */
    public static ProfileSoundHostFragment newInstance(String profileId) {
        Bundle arguments = new Bundle();
        arguments.putString(PROFILE_ID, profileId);
        ProfileSoundHostFragment fragment = new ProfileSoundHostFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_sound_host, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the picker it already had. Adding
        // one only on a fresh start keeps a single picker in the container.
        if (savedInstanceState == null) {
            SoundPickerFragment picker = ProfileSoundPickerFragment.builder()
                    .previousSelectedUri(storage.getSavedRingtone(getContext(), getProfileId()))
                    .build()
                    .setSelectionListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.soundPickerContainer, picker).commit();
        }
    }

    @Override
    public void onSoundSelected(SoundPickerFragment fragment, NotificationRingtone ringtone) {
        // The URI is stored as a string under this profile, so a later picker for the same profile
        // preselects it.
        storage.saveSelectedRingtone(getContext(), getProfileId(), ringtone.getUri().toString());
        fragment.notifyParentFragment();
    }

    /**
     * The picker has reported its selection, so it is closed.
     */
    public void onChildFragmentNotified() {
        Fragment picker = getChildFragmentManager().findFragmentById(R.id.soundPickerContainer);
        // This is null when the container is already empty, so a repeated notice removes nothing.
        if (picker != null) {
            getChildFragmentManager().beginTransaction().remove(picker).commit();
        }
    }

    private String getProfileId() {
        // This works only for instances made by newInstance; any other instance has no arguments.
        return getArguments().getString(PROFILE_ID);
    }
}
