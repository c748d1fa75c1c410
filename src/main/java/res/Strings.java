package res;

import com.selridex.chili.R;

// The app's name, as the title of its notifications.
public class Strings {
	public static final int notificationTitle = R.string.app_name;
}
