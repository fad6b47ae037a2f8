/*
 * Restarts DiscoverActivity's scan by calling stopScan and then startScan, in that order.
 */
package com.renvario.lqs.ui;

class DiscoverResumeRunnable implements Runnable
{
    final DiscoverActivity activity;

    DiscoverResumeRunnable(DiscoverActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.stopScan();
        activity.startScan();
    }
}
