/*
 * Built with Handler's no-argument constructor, so it is bound to the looper of the thread that
 * creates it.
 */
package com.renvario.lqs.ui;

import android.os.Handler;

/**
 * The map tab's handler. Nothing sends it a message, so it handles none.
 */
class MapaMessageHandler extends Handler {

	final MapaFragment fragment;

	MapaMessageHandler(MapaFragment fragment) {
		this.fragment = fragment;
	}
}
