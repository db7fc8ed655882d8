/*
 * Refreshes the fragment's menu labels from string resources and sets the white connection text by
 * priority. History playback comes first, then recording, then demo mode, then the Bluetooth
 * state. Nothing changes unless the fragment is attached.
 */
package com.dorradex.fishfinder;

import com.callenia.app.ActivityList;

class PlaceholderStatusUpdater implements Runnable {
  PlaceholderStatusUpdater(MainActivity.PlaceholderFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    if (fragment.isAdded())
    {
    	fragment.seniorText.setText(fragment.getResources().getString(R.string.senior));
		fragment.historyText.setText(fragment.getResources().getString(R.string.history));
		fragment.deviceText.setText(fragment.getResources().getString(R.string.device));
		fragment.menuText.setText(fragment.getResources().getString(R.string.menu));
		
		fragment.connectText.setTextColor(0xffffffff);
		
		if (!fragment.bIsPlaying) {
			if (!fragment.bRecordStatue) {
				if (!ActivityList.getInstance().bDemoMode) {
					// status 2: bluetooth connected
					if (MainActivity.mBluetoothStatus == 2) {
						fragment.connectText.setText(fragment.getResources().getString(R.string.connected));
					}
					else {
						// While not connected, each run counts connectTimes up. Counts 1 to 9 show
						// connecting and 10 to 14 show disconnect. Count 15 shows disconnect and
						// resets the counter to 0, so the pattern repeats every 15 runs.
						fragment.connectTimes++;
						if(fragment.connectTimes >= 10){
							fragment.connectText.setText(fragment.getResources().getString(R.string.disconnect));
							if(fragment.connectTimes >=15){
								fragment.connectTimes = 0;
							}
						}
						else{
							fragment.connectText.setText(fragment.getResources().getString(R.string.connecting));
						}
					}
				}
				else {
					fragment.connectText.setText(fragment.getResources().getString(R.string.demoMode));
				}
			}
			else {
				fragment.connectText.setText(fragment.getResources().getString(R.string.Record));
			}
		}
		else {
			fragment.connectText.setText(fragment.getResources().getString(R.string.historyRecord));
		}
    }
  }
  
  final MainActivity.PlaceholderFragment fragment;
}
