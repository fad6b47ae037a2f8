/*
 * Waits for the launcher animation to end, then loads package info and creates the app folders, in
 * that order. Start and repeat events are ignored.
 */
package com.renvario.lqs.ui;

import android.view.animation.Animation;

class LauncherAnimationListener implements Animation.AnimationListener
{
    final LauncherActivity activity;

    LauncherAnimationListener(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Package info is loaded before the folders are created.
        this.activity.loadPackageInfo();
        this.activity.createAppFolders();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
