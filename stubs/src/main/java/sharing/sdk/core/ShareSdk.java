// Stand-in for the outside share SDK, written for this app: it holds only the members the app calls.
package sharing.sdk.core;

import android.content.Context;

/** Sets the share SDK up. Sharing here goes through android's own share chooser, which needs no set-up. */
public final class ShareSdk {

	private ShareSdk() {
	}

	public static void init(Context context) {
	}
}
