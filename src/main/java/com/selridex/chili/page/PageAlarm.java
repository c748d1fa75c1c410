/*
 * A page with hour and minute pickers. OK builds an active ObjAlarm for the radio in play, and
 * Reset switches off the stored alarm. Both go through setAlarm, which stores the alarm on
 * MainActivity and in MyBddParam, then sets or cancels one exact wake-up broadcast to Receiver.
 * Receiver reads the alarm back from the database, plays its radio and brings MainActivity
 * forward. afficher shows the alarm's time on this page and in the menu.
 */
package com.selridex.chili.page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.selridex.chili.include.HeaderTimerAlarm;
import com.selridex.chili.popup_new.PopupNewAlarm;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;
import com.selridex.utils.MyHorizontalPicker;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyPage;

import java.util.Calendar;

/**
 * Alarm page: OK keeps and schedules the alarm with the radio in play, Reset cancels it.
 */
public class PageAlarm extends MyPage {
    MainActivity mainActivity;
    TextView tv_text_decompte;
    MyHorizontalPicker spinner_heure, spinner_minute;

    public PageAlarm(View view, MainActivity mainActivity) {
        super(view, false);
        this.mainActivity = mainActivity;
        new HeaderTimerAlarm(view.findViewById(R.id.include_entete_timer_alarm), mainActivity, HeaderTimerAlarm.forWhat.ALARM);
        MyFonts.setFontForAll(view, mainActivity.mf.getDefautBold());
        tv_text_decompte = view.findViewById(R.id.tv_text_decompte);
        spinner_heure = view.findViewById(R.id.spinner_heure);
        spinner_heure.setValues(mainActivity.getResources().getStringArray(R.array.picker_heure));
        spinner_minute = view.findViewById(R.id.spinner_minute);
        spinner_minute.setValues(mainActivity.getResources().getStringArray(R.array.picker_minute));

        view.findViewById(R.id.rl_ok).setOnClickListener(v -> {
            ObjAlarm alarm = new ObjAlarm();
            alarm.hour = spinner_heure.getSelectedItem();
            // Each minute picker step is five minutes: a selection of 7 becomes minute 35.
            alarm.minute = spinner_minute.getSelectedItem() * 5;
            alarm.active = true;
            // Takes the radio selected in the list at the moment OK is pressed.
            alarm.radio = mainActivity.myListViewRadio.getRadioEnCours();
            setAlarm(alarm);
            // The confirmation popup is created on the first OK and reused on later ones.
            if (mainActivity.popupNewAlarm == null) {
                mainActivity.popupNewAlarm = new PopupNewAlarm(mainActivity, mainActivity.findViewById(R.id.container_popup_new));
            }
            mainActivity.popupNewAlarm.setDisplayed(true);
            mainActivity.pageSelector.updateDisplayed(null);
        });
        view.findViewById(R.id.rl_reset).setOnClickListener(v -> {
            // Does nothing when no alarm was ever set; otherwise the same object is switched off
            // and passed through setAlarm, which cancels and stores it.
            if (mainActivity.objAlarm != null) {
                mainActivity.objAlarm.active = false;
                setAlarm(mainActivity.objAlarm);
            }
        });
        afficher();
    }

    private void setAlarm(ObjAlarm alarm) {
        mainActivity.objAlarm = alarm;
        mainActivity.myBddParam.setAlarm(alarm);
        AlarmManager alarmManager = mainActivity.getSystemService(AlarmManager.class);
        // The request code 0, the target and the flags are the same on every call, so this
        // PendingIntent matches the one scheduled earlier; that lets cancel and a new setExact
        // replace the previous alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mainActivity, 0, new Intent(mainActivity, Receiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (!alarm.active) {
            alarmManager.cancel(pendingIntent);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
            calendar.set(Calendar.MINUTE, alarm.minute);
            calendar.set(Calendar.SECOND, 0);
            // Example: at 22:10, an alarm for 07:30 falls earlier today, so one day is added and
            // it rings tomorrow at 07:30.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
            // setExact fires once; neither this page nor Receiver schedules the next day again.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        afficher();
    }

    // The alarm's time on this page and in the menu, while it is on.
    private void afficher() {
        ObjAlarm alarm = mainActivity.objAlarm;
        boolean active = alarm != null && alarm.active;
        String texte = active ? String.format("%02d:%02d", alarm.hour, alarm.minute) : "";
        for (TextView tv : new TextView[]{tv_text_decompte, mainActivity.pageMenu.tv_alarm_value}) {
            tv.setText(texte);
            // INVISIBLE rather than GONE keeps the views' layout space while no alarm is on.
            tv.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // The alarm going off: its radio plays and MainActivity opens.
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the alarm through a new MyBdd from the receiver's context, since the receiver
            // has no MainActivity instance to read from.
            ObjAlarm alarm = new MyBddParam(new MyBdd(context).getLink()).getAlarm();
            // An alarm switched off after being scheduled, or never stored, does nothing.
            if (alarm == null || !alarm.active) return;
            // A playback failure is only logged, and MainActivity still opens.
            try {
                MyPlayerAbstract.getService(context).play(alarm.radio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // NEW_TASK is required to start an activity from a receiver's context.
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
