// Stand-in for the maker's utilities: opens the store page of this app.
package com.ravencorp.ravenesslibrary.divers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyUtils {
	public static void openAppRating(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			throw new ActivityNotFoundException("no store");
		}
		context.startActivity(intent);
	}
}
