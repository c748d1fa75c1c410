package com.selridex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// Shows one of its values; a tap moves on to the next, after the last back to the first.
public class MyHorizontalPicker extends TextView {
	private String[] values = {""};
	private int selectedItem = 0;

	public MyHorizontalPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> setSelectedItem((selectedItem + 1) % values.length));
	}

	public void setValues(String[] values) {
		this.values = values;
		setSelectedItem(0);
	}

	public void setTypeFace(Typeface typeface) {
		setTypeface(typeface);
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		setText(values[selectedItem]);
	}
}
