// Stand-in for the maker's main activity base.
package com.radios.radiolib.utils;

import android.app.Activity;

import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;

public abstract class MyMainActivity extends Activity {
	public MyPlayerAbstract player;
	public MyInApp myInApp;

	public abstract MyRecyclerView getListView();
}
