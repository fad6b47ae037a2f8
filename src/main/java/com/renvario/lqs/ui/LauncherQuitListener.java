/*
 * Finishes LauncherActivity on click, then terminates the process through System.exit(0), ending
 * every component in it.
 */
package com.renvario.lqs.ui;

import android.view.View;

class LauncherQuitListener implements View.OnClickListener
{
    final LauncherActivity activity;

    LauncherQuitListener(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
        System.exit(0);
    }
}
