/*
 * Leaves playback and switches to section 2. Unlike the other section listeners, it also resets
 * nowTablePlayingTimes before it stops the timer, hides middleSet and asks the activity to attach
 * section 2.
 */
package com.dorradex.fishfinder;

import android.view.View;

import com.callenia.app.ActivityList;

class PlaceholderSection2ClickListener implements View.OnClickListener {
	PlaceholderSection2ClickListener(MainActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View paramView) {
		fragment.bIsPlaying = false;
		ActivityList.getInstance().nowClickTable = 0;
		ActivityList.getInstance().middleView = 0;
		fragment.nowTablePlayingTimes = 0;
		fragment.TimerEnd();
		fragment.middleSet.setVisibility(View.GONE);
		((MainActivity) fragment.getActivity()).onSectionAttached(2);
	}

	final MainActivity.PlaceholderFragment fragment;
}
