// Stand-in for the analytics service: records nothing.
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;

public class MyFlurry {
	public static void initFlurry(Context context, String apiKey) {
	}
}
