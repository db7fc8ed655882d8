/*
 * Leaves playback and switches to section 4. It clears the playing flag, the shared table
 * selection and the middle view, stops the fragment's timer and hides middleSet. Then it asks the
 * activity to attach section 4.
 */
package com.dorradex.fishfinder;

import android.view.View;

import com.callenia.app.ActivityList;

class PlaceholderSection4ClickListener implements View.OnClickListener {
	PlaceholderSection4ClickListener(MainActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View paramView) {
		fragment.bIsPlaying = false;
		ActivityList.getInstance().nowClickTable = 0;
		ActivityList.getInstance().middleView = 0;
		fragment.TimerEnd();
		fragment.middleSet.setVisibility(View.GONE);
		((MainActivity) fragment.getActivity()).onSectionAttached(4);
	}

	final MainActivity.PlaceholderFragment fragment;
}
