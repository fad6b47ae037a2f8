package com.renvario.lqs.ui;

/**
 * Posts the fragment's four runnables one second apart and reschedules itself every four seconds.
 */
class DelayedPostRunnable implements Runnable {

	final MainFragment fragment;
	
	DelayedPostRunnable(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
			fragment.handler.postDelayed(fragment.batteryIcon1Runnable, 0);

			fragment.handler.postDelayed(fragment.batteryIcon2Runnable, 1000);

			fragment.handler.postDelayed(fragment.batteryIcon3Runnable, 2000);

			fragment.handler.postDelayed(fragment.batteryIcon4Runnable, 3000);

		// Reposts itself after the three 1000 ms steps, so the cycle repeats until removed from
		// the handler.
		fragment.handler.postDelayed(this, 4000);
	}
}
