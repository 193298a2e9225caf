/*
 * Stand-in for the crash-report SDK that MyApplication starts (im.fir.sdk.FIR), which no registry
 * serves. It holds the one member the app calls; nothing is reported anywhere.
 */
package im.fir.sdk;

import android.content.Context;

public class FIR {

	public static void init(Context context) {
	}
}
