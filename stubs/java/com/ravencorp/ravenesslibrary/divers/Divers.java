// Stand-in for the maker's helpers: the link shared for this app.
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;

public class Divers {
	public static String createShareLink(String linkApi, Context context) {
		return linkApi + "share?app=" + context.getPackageName();
	}
}
