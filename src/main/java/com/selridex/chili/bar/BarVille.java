/*
 * A city filter bar whose tap rebuilds a popup list from the radios currently loaded. Choosing a
 * city sets the bar's label and reloads the radio list through ListViewRadio.reloadVille; the all
 * entry reloads with an empty city. The near-me entry either turns the last known location into a
 * locality through Geocoder, or asks for the location permission with MainActivity's request code.
 * The popup and the layer above it are always shown and hidden together.
 */
package com.selridex.chili.bar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.selridex.chili.MainActivity;
import com.selridex.chili.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

// The city filter; its popup lists "all", the cities of the radios shown and "near me".
public class BarVille extends MyPage {
	private final MainActivity mainActivity;
	private final RelativeLayout popup, popupTop;
	Geocoder geocoder;

	public BarVille(View view, MainActivity mainActivity, RelativeLayout popup, RelativeLayout popupTop) {
		super(view);
		this.mainActivity = mainActivity;
		this.popup = popup;
		this.popupTop = popupTop;
		geocoder = new Geocoder(mainActivity);
		((TextView) view).setText(R.string.all);
		view.setOnClickListener(v -> openPopup());
		popupTop.setOnClickListener(v -> closePopup());
		// Starts with the popup hidden, whatever the layout declares.
		closePopup();
	}

	private void openPopup() {
		LinearLayout list = new LinearLayout(mainActivity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFFFFFFFF);
		// A TreeSet orders the cities by String order and drops duplicates, so each city appears
		// once.
		TreeSet<String> villes = new TreeSet<>();
		for (UneRadio radio : mainActivity.myListViewRadio.radios) villes.add(radio.VILLE);
		// Removes the empty city so that no blank row appears.
		villes.remove("");
		addChoix(list, mainActivity.getString(R.string.all), "");
		for (String ville : villes) addChoix(list, ville, ville);
		addChoix(list, mainActivity.getString(R.string.near_me), null);
		// Old rows are cleared so reopening does not stack a second list.
		popup.removeAllViews();
		popup.addView(list);
		popup.setVisibility(View.VISIBLE);
		popupTop.setVisibility(View.VISIBLE);
	}

	// A null city asks for the location.
	private void addChoix(LinearLayout list, String label, String ville) {
		TextView tv = new TextView(mainActivity);
		tv.setText(label);
		tv.setPadding(24, 24, 24, 24);
		tv.setOnClickListener(v -> {
			closePopup();
			if (ville != null) {
				choisir(label, ville);
			} else if (mainActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				requestLocation();
			} else {
				mainActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.LOCATION_PERMISSION_REQUEST_CODE);
			}
		});
		list.addView(tv);
	}

	private void choisir(String label, String ville) {
		((TextView) root).setText(label);
		mainActivity.myListViewRadio.reloadVille(ville);
	}

	public void requestLocation() {
		LocationManager locationManager = mainActivity.getSystemService(LocationManager.class);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Falls back to the network provider's cached fix; no fresh location is requested.
		if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// If both fixes are null, getLatitude throws NullPointerException, and an empty geocoder
		// result makes get(0) throw; both are caught below and the filter stays unchanged.
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			String ville = addresses.get(0).getLocality();
			// The locality serves as both the label and the city sent to the API.
			choisir(ville, ville);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void closePopup() {
		popup.setVisibility(View.GONE);
		popupTop.setVisibility(View.GONE);
	}

	public void checkCanDisplayed() {
		// The bar hides while the keyboard is visible.
		setDisplayed(!KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(mainActivity));
	}
}
