/*
 * Starts DiscoverActivity's scan without stopping a current one first, unlike
 * DiscoverResumeRunnable.
 */
package com.renvario.lqs.ui;

class DiscoverScanRunnable implements Runnable
{
    final DiscoverActivity activity;

    DiscoverScanRunnable(DiscoverActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.startScan();
    }
}
