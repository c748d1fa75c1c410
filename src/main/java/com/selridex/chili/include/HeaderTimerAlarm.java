package com.selridex.chili.include;

import android.view.View;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;

// The header of the timer and alarm pages: the title and a close button.
public class HeaderTimerAlarm {
	public enum forWhat {
		TIMER, ALARM
	}

	public HeaderTimerAlarm(View view, MainActivity mainActivity, forWhat what) {
		((TextView) view.findViewById(R.id.tv_titre_header)).setText(what == forWhat.TIMER ? R.string.timer : R.string.alarm);
		view.findViewById(R.id.iv_close_header).setOnClickListener(v -> mainActivity.pageSelector.updateDisplayed(null));
	}
}
