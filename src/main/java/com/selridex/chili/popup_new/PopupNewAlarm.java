/*
 * Inflates the popup_new_alarm layout, adds the result to the given container and applies the bold
 * font to it. The popup is hidden when the ll_block area is tapped.
 */
package com.selridex.chili.popup_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.ravencorp.ravenesslibrary.divers.MyPage;

public class PopupNewAlarm extends MyPage {

    MainActivity mainActivity;
    RelativeLayout container;
    TextView tv_ok;
    LinearLayout ll_block;

    public PopupNewAlarm(final MainActivity mainActivity, RelativeLayout container) {
        super(View.inflate(mainActivity, R.layout.popup_new_alarm, null), false);

        this.container = container;
        // The inherited root view is added to the container here, so the container hosts the popup
        // for as long as this object exists.
        container.addView(root);

        mainActivity.mf.setBoldToAll(root);

        tv_ok = root.findViewById(R.id.tv_ok);

        ll_block = root.findViewById(R.id.ll_block);
        // Tapping the ll_block area closes the popup through setDisplayed(false).
        ll_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplayed(false);
            }
        });

        this.mainActivity = mainActivity;
    }
}
