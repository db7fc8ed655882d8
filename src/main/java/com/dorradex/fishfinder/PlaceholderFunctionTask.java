/*
 * Timer task that calls the fragment's function() on each tick, on the timer's own thread.
 */
package com.dorradex.fishfinder;

import java.util.TimerTask;

class PlaceholderFunctionTask extends TimerTask {
	
	final MainActivity.PlaceholderFragment fragment;
	
	PlaceholderFunctionTask(MainActivity.PlaceholderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.function();
	}
}
