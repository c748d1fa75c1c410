package com.selridex.chili;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

// Starts the app for a person (mvn -q test -Dtest=LaunchApp): the API stand-in, then MainActivity
// under Robolectric; prints what the screen shows. With -Drobolectric.graphicsMode=NATIVE (x86_64)
// it also draws the screen into target/screen.png.
public class LaunchApp extends AppTestBase {
	@Test
	public void show() throws Exception {
		start();
		System.out.println("Radios: " + names() + "\nSearch: \"" + text(R.id.et_search) + "\", city: " + text(R.id.include_bar_ville)
				+ "\nPlayer bar shown: " + activity.barPlayer.isDisplayed() + ", playing: " + activity.player.isPlaying());
		if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
