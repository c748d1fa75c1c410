/*
 * Lets the user pick a timer duration on two horizontal pickers, one for hours and one in
 * five-minute steps. OK converts the picks to seconds, passes them to the OnEvent listener and
 * calls updateDisplayed(null) on the page selector. Reset cancels through the listener and clears
 * the pickers and the countdown. setSecondesRestantes spreads the remaining time to this page's
 * countdown, the search bar's timer info and the menu's timer label. setOnEventListener must be
 * called before either button is tapped, because both handlers call onEvent directly.
 */
package com.selridex.chili.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.selridex.chili.include.HeaderTimerAlarm;
import com.selridex.utils.MyHorizontalPicker;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyPage;

public class PageTimer extends MyPage{
    public interface OnEvent {
        void onValidate(int nbSec);
        void onCancel();
    }
    OnEvent onEvent = null;
    //Les variables graphiques
    RelativeLayout rl_reset, rl_ok;
    TextView tv_text_decompte;
    MyHorizontalPicker spinner_heure, spinner_minute;

    MainActivity mainActivity;

    public PageTimer(View view, MyFonts mf, final MainActivity mainActivity) {
        super(view);
        this.mainActivity = mainActivity;

        //Entête timer
        new HeaderTimerAlarm(view.findViewById(R.id.include_entete_timer_alarm), mainActivity, HeaderTimerAlarm.forWhat.TIMER);

        tv_text_decompte =  view.findViewById(R.id.tv_text_decompte);
        tv_text_decompte.setTypeface(mf.getDefautBold());

        TextView tv_value = view.findViewById(R.id.tv_ok);
        tv_value.setTypeface(mf.getDefautBold());

        tv_value = view.findViewById(R.id.tv_reset);
        tv_value.setTypeface(mf.getDefautBold());

        tv_value = view.findViewById(R.id.tv_text_hours);
        tv_value.setTypeface(mf.getDefautRegular());

        tv_value = view.findViewById(R.id.tv_text_minutes);
        tv_value.setTypeface(mf.getDefautRegular());

        rl_ok = view.findViewById(R.id.rl_ok);
        rl_reset = view.findViewById(R.id.rl_reset);

        spinner_heure = view.findViewById(R.id.spinner_heure);
        spinner_heure.setTypeFace(mf.getDefautBold());
        // The picker choices come from string-array resources, while the code below reads the
        // chosen position as an int.
        spinner_heure.setValues(mainActivity.getResources().getStringArray(R.array.picker_heure));

        spinner_minute = view.findViewById(R.id.spinner_minute);
        spinner_minute.setTypeFace(mf.getDefautBold());
        spinner_minute.setValues(mainActivity.getResources().getStringArray(R.array.picker_minute));

        //Le bouton ok
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //On calcul le temps total du timer
                int tempsTimer = 0;
                tempsTimer += (spinner_heure.getSelectedItem() * 3600);
                // Each minute step is worth five minutes; for example hour item 1 and minute item
                // 3 give 3600 + 3 × 5 × 60 = 4500 seconds.
                tempsTimer += (spinner_minute.getSelectedItem() * 5 * 60);

                onEvent.onValidate(tempsTimer);
                //On revient à l'écran
                mainActivity.pageSelector.updateDisplayed(null);
            }
        });

        rl_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvent.onCancel();
                // The countdown is hidden and both pickers return to their first item, so the next
                // OK starts from zero.
                tv_text_decompte.setVisibility(View.INVISIBLE);
                spinner_heure.setSelectedItem(0);
                spinner_minute.setSelectedItem(0);

            }
        });
        // The countdown stays hidden and the page stays closed until the timer is set or the page
        // is opened.
        tv_text_decompte.setVisibility(View.INVISIBLE);
        setDisplayed(false);
    }

    public void setOnEventListener(OnEvent onEvent) {
        this.onEvent = onEvent;
    }


    public void setSecondesRestantes(int secondesRestantes) {
        int heure = secondesRestantes / 3600;
        // Worked example: 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60
        // = 5 seconds, formatted as "01:02:05".
        int minute = (secondesRestantes%3600) / 60;
        int seconde = secondesRestantes%60;
        tv_text_decompte.setText(String.format("%02d:%02d:%02d", heure, minute, seconde));


        // INVISIBLE rather than GONE keeps the text's space in the layout when the timer reaches
        // zero.
        tv_text_decompte.setVisibility(secondesRestantes>0?View.VISIBLE:View.INVISIBLE);

        // The search bar's timer info receives the raw second count, not the formatted text.
        mainActivity.barSearch.infoTimerAlarm.setTimerTotalSec(secondesRestantes);
        //TextView decompte timer
        mainActivity.pageMenu.tv_timer_value.setText(String.format("%02d:%02d:%02d", heure, minute, seconde));
        // The menu label follows the same rule as the countdown on this page: it is shown only
        // while seconds remain.
        mainActivity.pageMenu.tv_timer_value.setVisibility(secondesRestantes>0?View.VISIBLE:View.INVISIBLE);
    }

}
