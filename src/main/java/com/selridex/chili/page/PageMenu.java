/*
 * Builds the slide-in menu page: each entry closes the menu with setDisplayed(false) and then
 * either switches the page through mainActivity.pageSelector, calls a MainActivity helper, or
 * starts an outside activity through an Intent. The podcast entry and the download counter start
 * hidden and are shown later by setLienPodcasts and refreshTextMyDownlaod. The public
 * tv_timer_value field is written by PageTimer.setSecondesRestantes. lienPodcasts is read only
 * when its entry is clicked, so a later setLienPodcasts call changes the target without binding a
 * new listener.
 */
package com.selridex.chili.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.ravencorp.ravenesslibrary.divers.Divers;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyPage;

public class PageMenu extends MyPage {

    MainActivity mainActivity;

    /**
     * Public so other pages can write their countdowns into the menu; ll_remove_ads is hidden
     * below during construction.
     */
    public TextView tv_alarm_value, tv_timer_value;public LinearLayout ll_remove_ads;
    RelativeLayout rl_timer, rl_alarm;

    TextView tv_my_download_value, tv_my_download, tv_share, tv_privacy_policy, tv_remove_ads, tv_all_ours_apps, tv_rate_this_app, tv_contact;

    LinearLayout ll_podcasts;
    /**
     * Starts empty, which keeps the podcast entry hidden until setLienPodcasts supplies a
     * non-empty value.
     */
    String lienPodcasts = "";

    ImageView iv_close;

    public PageMenu(final MainActivity mainActivity, View view) {
        super(view);
        this.mainActivity = mainActivity;

        // The bold font is applied to every child of the menu view in one call, so the views
        // looked up below need no font setup of their own.
        MyFonts.setFontForAll(view, mainActivity.mf.getDefautBold());

        // Registering a listener makes the root clickable, so taps on empty parts of the menu are
        // consumed here instead of reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //interdit de cliquer
            }
        });

        //LES PAGES
        //TIMER
        tv_alarm_value = view.findViewById(R.id.tv_alarm_value);
        tv_timer_value = view.findViewById(R.id.tv_timer_value);

        ll_remove_ads = view.findViewById(R.id.ll_remove_ads);      ll_remove_ads.setVisibility(View.GONE);

        rl_timer = view.findViewById(R.id.rl_timer);
        rl_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before switching pages so it does not stay open over the
                // newly shown page.
                mainActivity.hideKeyboard();
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.TIMER);
                // The menu closes after the selector has switched, so the chosen page is showing
                // once the menu goes away.
                setDisplayed(false);
            }
        });

        //ALARM
        rl_alarm = view.findViewById(R.id.rl_alarm);
        rl_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideKeyboard();
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.ALARM);
                setDisplayed(false);
            }
        });

        tv_my_download_value = view.findViewById(R.id.tv_my_download_value);
        tv_my_download = view.findViewById(R.id.tv_my_download);
        tv_my_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history popup owned by the player bar, then closes the menu.
                mainActivity.barPlayer.openPopupDisplayHistory();
                setDisplayed(false);
            }
        });

        tv_share = view.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //On partage
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a link that Divers.createShareLink builds from the
                // link_api_gestion_app string resource.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Divers.createShareLink(mainActivity.getString(R.string.link_api_gestion_app), mainActivity));
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser makes the user pick the target app each time,
                // with the partager_l_application string as the chooser title.
                mainActivity.startActivity(Intent.createChooser(sendIntent, mainActivity.getString(R.string.partager_l_application)));
                setDisplayed(false);
            }
        });

        tv_privacy_policy = view.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.affichePolicy();
                setDisplayed(false);
            }
        });

        tv_remove_ads = view.findViewById(R.id.tv_remove_ads);
        tv_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.myInApp.askRemoveAds();
                setDisplayed(false);
            }
        });

        tv_all_ours_apps = view.findViewById(R.id.tv_all_ours_apps);
        tv_all_ours_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplayed(false);
                Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                mainActivity.startActivity(intentView);
            }
        });

        ll_podcasts = view.findViewById(R.id.ll_podcasts);
        ll_podcasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplayed(false);
                // Uri.parse reads lienPodcasts at click time; the entry is only visible once
                // setLienPodcasts has set a non-empty value.
                Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(lienPodcasts));
                mainActivity.startActivity(intentView);
            }
        });
        ll_podcasts.setVisibility(View.GONE);

        tv_rate_this_app = view.findViewById(R.id.tv_rate_this_app);
        tv_rate_this_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
                mainActivity.openRating();
            }
        });

        tv_contact = view.findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
                // ACTION_SENDTO with a mailto URI lets only e-mail apps respond, and the chooser
                // is titled with the contact string.
                Intent i=new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
                mainActivity.startActivity(Intent.createChooser(i, mainActivity.getString(R.string.contact)));
            }
        });

        //======================== LISTENER SUR LES BOUTONS ===================================
        //Le bouton fermé
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDisplayed(false);
            }
        });

    }   
    
    /**
     * Label and count are shown together only when the count is positive; for example 3 shows both
     * with the text "3", while 0 still sets "0" but hides both views.
     */
    public void refreshTextMyDownlaod(int nbDownloadComp){
        tv_my_download.setVisibility(nbDownloadComp>0?View.VISIBLE:View.GONE);
        tv_my_download_value.setVisibility(nbDownloadComp>0?View.VISIBLE:View.GONE);
        tv_my_download_value.setText(String.valueOf(nbDownloadComp));
    }

    public void setLienPodcasts(String lienPodcasts) {
        this.lienPodcasts = lienPodcasts;
        // lienPodcasts must not be null because isEmpty is called on it; an empty string hides the
        // entry again.
        ll_podcasts.setVisibility(lienPodcasts.isEmpty()?View.GONE:View.VISIBLE);
    }

    //Permte d'ouvrire l'écran
    public void open() {
        // Only makes the menu visible; no entry or counter is refreshed here.
        setDisplayed(true);
    }
}
