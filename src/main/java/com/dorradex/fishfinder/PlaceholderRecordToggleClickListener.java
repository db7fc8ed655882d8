/*
 * Toggles recording only when demo mode is off, the Bluetooth status is 2 and no history is
 * playing; any other click is ignored. Starting a recording resets the per-table count and
 * increments RecordTimes. It then creates the table named by the new count if that table is
 * absent, so each recording gets its own numbered table, the tables HistoryActivity lists.
 */
package com.dorradex.fishfinder;

import android.view.View;

import com.callenia.app.ActivityList;

class PlaceholderRecordToggleClickListener implements
		View.OnClickListener {
	PlaceholderRecordToggleClickListener(MainActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View paramView) {
		
		// status 2: bluetooth connected
		if (!ActivityList.getInstance().bDemoMode
				&& MainActivity.mBluetoothStatus == 2
				&& !fragment.bIsPlaying) {
			fragment.bRecordStatue = !fragment.bRecordStatue;
			if (fragment.bRecordStatue) {
				fragment.connectText.setText(fragment.getResources().getString(R.string.Record));
				fragment.recoredBtn.setImageResource(R.drawable.recordingbtn);
				fragment.oneTableRecordTimes = 0;
				ActivityList.getInstance().RecordTimes++;
				if (!MainActivity.tableIsExist(Integer.toString(ActivityList.getInstance().RecordTimes))) {
					MainActivity.m_MyDataBaseAdapter
							.createTable(Integer.toString(ActivityList.getInstance().RecordTimes));
				}
			} 
			else {
				fragment.recoredBtn.setImageResource(R.drawable.recordbtn);
			}
		}
	}
	
	final MainActivity.PlaceholderFragment fragment;
}
