package res;

import com.selridex.chili.R;

// The app's icon, for its notifications.
public class Drawables {
	public static final int notificationIcon = R.mipmap.ic_launcher;
}
