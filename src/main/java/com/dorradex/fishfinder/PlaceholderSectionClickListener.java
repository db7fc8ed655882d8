/*
 * Asks the activity for section 5 when not recording and for section 6 while recording. The target
 * depends on bRecordStatue at the moment of the click.
 */
package com.dorradex.fishfinder;

import android.view.View;

class PlaceholderSectionClickListener implements View.OnClickListener {
	PlaceholderSectionClickListener(MainActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View paramView) {
		if (!fragment.bRecordStatue) {
			((MainActivity) fragment.getActivity()).onSectionAttached(5);
		} else {
			((MainActivity) fragment.getActivity()).onSectionAttached(6);
		}
	}

	final MainActivity.PlaceholderFragment fragment;
}
