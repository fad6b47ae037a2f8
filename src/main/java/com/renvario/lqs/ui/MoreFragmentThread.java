/*
 * Calls MoreFragmeng.prepareSharePicture on this thread once start is called, keeping that work
 * off the caller's thread.
 */
package com.renvario.lqs.ui;

class MoreFragmentThread extends Thread
{
    final MoreFragmeng fragment;

    MoreFragmentThread(MoreFragmeng fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.prepareSharePicture();
    }
}
