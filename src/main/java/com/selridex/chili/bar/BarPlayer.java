/*
 * Wires the player bar's buttons, a volume slider tied to the music stream, and the title bar that
 * shows the radio and the current title. Each new non-empty title is added once to a history list.
 * The list's size goes to the menu, and its lines fill the history popup when it opens. The close
 * button only sets wantToBeClosed and leaves the decision to MainActivity.checkCanOpenBarPlayer.
 */
package com.selridex.chili.bar;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.selridex.chili.MainActivity;
import com.selridex.chili.R;

import java.util.ArrayList;
import java.util.List;

// The player bar and the title bar above it; the titles heard fill the history popup.
public class BarPlayer extends MyPage {
	public ImageView ivBlockDetailLectureBtPlayPause, ivBlockDetailLectureBtLike;
	public View ivBlockDetailLectureBtGooglePlus;
	public SeekBar seekBar_volume;
	/**
	 * Set by the close button; nothing in this class sets it back to false.
	 */
	public boolean wantToBeClosed = false;
	public BarTitre barTitre;
	private final MainActivity mainActivity;
	private final RelativeLayout containerHistoric;
	/**
	 * Titles heard, in order of first appearance and without repeats.
	 */
	private final List<String> historique = new ArrayList<>();

	public BarPlayer(View view, MainActivity mainActivity, RelativeLayout containerHistoric, View barTitreView) {
		super(view);
		this.mainActivity = mainActivity;
		this.containerHistoric = containerHistoric;
		ivBlockDetailLectureBtPlayPause = view.findViewById(R.id.iv_play_pause);
		ivBlockDetailLectureBtLike = view.findViewById(R.id.iv_like_player);
		ivBlockDetailLectureBtGooglePlus = view.findViewById(R.id.iv_rating);
		barTitre = new BarTitre(barTitreView);
		AudioManager audioManager = mainActivity.getSystemService(AudioManager.class);
		seekBar_volume = view.findViewById(R.id.seekBar_volume);
		// Range and start position follow the system music stream, so one slider step is one
		// volume step.
		seekBar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The listener is attached after setProgress, so the initial position is not written back
		// to the stream.
		seekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Flags 0 changes the volume without showing the system volume panel or playing a
				// sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		view.findViewById(R.id.iv_close_player).setOnClickListener(v -> {
			wantToBeClosed = true;
			mainActivity.checkCanOpenBarPlayer();
		});
		// A tap anywhere on the popup container closes it.
		containerHistoric.setOnClickListener(v -> closePopupHisto());
	}

	public void setTitreEnCours(UneRadio radio, String titre, boolean canExpand) {
		barTitre.tv_radio.setText(radio.NOM);
		barTitre.tv_titre.setText(titre);
		// Empty titles and repeats are skipped, so the menu count equals the number of distinct
		// titles.
		if (!titre.isEmpty() && !historique.contains(titre)) {
			historique.add(titre);
			mainActivity.pageMenu.refreshTextMyDownlaod(historique.size());
		}
	}

	public boolean isPopupHistoVisible() {
		return containerHistoric.getVisibility() == View.VISIBLE;
	}

	public void closePopupHisto() {
		containerHistoric.setVisibility(View.GONE);
	}

	public void openPopupDisplayHistory() {
		((TextView) containerHistoric.getChildAt(0)).setText(String.join("\n", historique));
		containerHistoric.setVisibility(View.VISIBLE);
	}

	public static class BarTitre extends MyPage {
		public View media_route_button;
		public MyBuffering myBuffering;
		TextView tv_radio, tv_titre;

		BarTitre(View view) {
			super(view);
			media_route_button = view.findViewById(R.id.media_route_button);
			myBuffering = new MyBuffering(view.findViewById(R.id.pb_buffering));
			tv_radio = view.findViewById(R.id.tv_radio);
			tv_titre = view.findViewById(R.id.tv_titre_radio);
		}
	}

	/**
	 * The buffering state is the spinner's own visibility, so isBuffering reflects start and stop
	 * with no separate flag.
	 */
	public static class MyBuffering {
		private final ProgressBar progressBar;

		MyBuffering(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void start() {
			progressBar.setVisibility(View.VISIBLE);
		}

		public void stop() {
			progressBar.setVisibility(View.GONE);
		}

		public boolean isBuffering() {
			return progressBar.getVisibility() == View.VISIBLE;
		}
	}
}
