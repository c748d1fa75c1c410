// Stand-in for the maker's page selector: shows one registered page and hides the others.
package com.ravencorp.ravenesslibrary.divers;

import java.util.HashMap;
import java.util.Map;

public class MyPageSelector {
	private final Map<Integer, MyPage> pages = new HashMap<>();

	public void addPage(int index, MyPage page) {
		pages.put(index, page);
	}

	public void updateDisplayed(Object index) {
		for (Map.Entry<Integer, MyPage> e : pages.entrySet()) {
			e.getValue().setDisplayed(e.getKey().equals(index));
		}
	}
}
