// Stand-in for the maker's font helper: the machine's default typefaces.
package com.ravencorp.ravenesslibrary.divers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyFonts {
	public MyFonts(AssetManager assets) {
	}

	public Typeface getDefautRegular() {
		return Typeface.DEFAULT;
	}

	public Typeface getDefautBold() {
		return Typeface.DEFAULT_BOLD;
	}

	public static void setFontForAll(View v, Typeface typeface) {
		if (v instanceof TextView) {
			((TextView) v).setTypeface(typeface);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setFontForAll(((ViewGroup) v).getChildAt(i), typeface);
			}
		}
	}

	public static void setBoldToAll(View v) {
		setFontForAll(v, Typeface.DEFAULT_BOLD);
	}
}
