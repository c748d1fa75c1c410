// Stand-in for the push client's settings, kept in the app's shared preferences.
package client;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientSettings {
	public final SharedPreferences prefs;

	public ClientSettings(Context context) {
		prefs = context.getSharedPreferences("client", Context.MODE_PRIVATE);
	}

	public ClientSettings load() {
		return this;
	}
}
