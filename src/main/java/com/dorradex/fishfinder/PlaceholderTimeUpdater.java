/*
 * While recording, shows the current wall-clock time as year-month-day hours:minutes:seconds;
 * otherwise it clears the label. Nothing happens when the fragment is detached, and a new
 * formatter is built on each run.
 */
package com.dorradex.fishfinder;

import java.sql.Date;
import java.text.SimpleDateFormat;

class PlaceholderTimeUpdater implements Runnable {
  PlaceholderTimeUpdater(MainActivity.PlaceholderFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    if (fragment.isAdded())
    {
    	if(fragment.bRecordStatue){
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String timeStr = simpleDateFormat.format(curDate);
			fragment.timeText.setText(timeStr);
    	}
    	else{
    		fragment.timeText.setText("");
    	}
    }
  }
  
  final MainActivity.PlaceholderFragment fragment;
}
