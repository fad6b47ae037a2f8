/*
 * On click, finishes the launcher and then calls System.exit(0), so the entire process ends, not
 * just this activity.
 */
package com.renvario.lqs.ui;

import android.view.View;

class LauncherExitClickListener implements View.OnClickListener
{
    final LauncherActivity activity;

    LauncherExitClickListener(LauncherActivity activity)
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
