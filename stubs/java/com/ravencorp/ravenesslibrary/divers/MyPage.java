// Stand-in for the maker's page helper: a view shown or hidden as a page.
package com.ravencorp.ravenesslibrary.divers;

import android.view.View;

public class MyPage {
	public View root;

	public MyPage(View root) {
		this.root = root;
	}

	public MyPage(View root, boolean displayed) {
		this(root);
		setDisplayed(displayed);
	}

	public void setDisplayed(boolean displayed) {
		root.setVisibility(displayed ? View.VISIBLE : View.GONE);
	}

	public boolean isDisplayed() {
		return root.getVisibility() == View.VISIBLE;
	}
}
