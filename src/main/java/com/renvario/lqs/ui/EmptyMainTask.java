/*
 * Its run body is empty, and the fragment field is only stored.
 */
package com.renvario.lqs.ui;

/**
 * Does nothing. MainFragment only passes a new one to removeCallbacks.
 */
class EmptyMainTask implements Runnable {

	final MainFragment fragment;

	EmptyMainTask(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
	}
}
