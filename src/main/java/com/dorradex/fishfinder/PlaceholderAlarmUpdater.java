/*
 * Shows a depth alarm in red on the fragment's alarm label, but only while the fragment is
 * attached. With both alarm values at or below 0 the label is cleared. When both equal 1, the
 * too-deep text wins because it is set last.
 */
package com.dorradex.fishfinder;

class PlaceholderAlarmUpdater implements Runnable {
  PlaceholderAlarmUpdater(MainActivity.PlaceholderFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    if (fragment.isAdded())
    {
    	fragment.alarmText.setTextColor(0xffff0000);
    	if(fragment.nowShallowAlarm <= 0 && fragment.nowDeepAlarm <= 0){
    		fragment.alarmText.setText("");
    	}
    	else{
    		if(fragment.nowShallowAlarm == 1){
    			fragment.alarmText.setText(fragment.getResources().getString(R.string.tooshallow));
    		}
    		if(fragment.nowDeepAlarm == 1){
    			fragment.alarmText.setText(fragment.getResources().getString(R.string.toodeep));
    		}
    	}
    }
  }
  
  final MainActivity.PlaceholderFragment fragment;
}
