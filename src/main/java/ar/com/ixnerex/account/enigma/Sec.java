/*
 * Builds a request token in native code from the device's Android ID, a URL and a JSON body,
 * through one lazily created instance.
 */
package ar.com.ixnerex.account.enigma;

import android.content.Context;
import android.provider.Settings;

public class Sec {

	static {
		try {
			System.loadLibrary("enigma-lib");
		} catch (Throwable e) {
            // Ignore
			e.printStackTrace();
		}
	}
	
	public native String token(String id, String url, String jsonBody);
	
	private static Sec instance;
	
	public static String access(final Context context, final String url, final String jsonBody) {
		try {
			if (Sec.instance == null) {
				Sec.instance = new Sec();
			}
			return Sec.instance.token(
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
					url, jsonBody);
		} catch (Throwable e) {
            //Ignore
			e.printStackTrace();
			// Any failure, such as the native library not loading, returns this literal rather
			// than throwing.
			return "No header";
		}
	}

}
