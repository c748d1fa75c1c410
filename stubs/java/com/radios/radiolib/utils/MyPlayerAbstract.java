// Stand-in for the maker's player library: a playback service object kept for the whole process
// (as a bound service outlives an activity) that plays a radio's stream with android.media.MediaPlayer,
// runs the sleep timer and answers the host's media controls through a MediaSession.
package com.radios.radiolib.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.radios.radiolib.objet.UneRadio;

import java.io.IOException;

public abstract class MyPlayerAbstract {
	public interface OnPlayerListener {
		void OnPlayerBufferingListener(int value);
		void OnPlayerErrorListener(String errorFatal, boolean isMessage);
		void OnPlayerErrorListenerAdmin(String errorToAdmin);
		void OnPlayerFindAsked(String radioName);
		void OnPlayerInitNotPlayingListener();
		void OnPlayerInitPlayingListener(UneRadio radio);
		void OnPlayerNextAsked();
		void OnPlayerPauseListener();
		void OnPlayerPlayListener();
		void OnPlayerPreviousAsked();
		void OnPlayerTimerListener(int secondTimerRestantes);
		void OnPlayerTitleChangeListener(String titre, boolean canExpand);
		void OnPlayerServiceStreamChange(String stream);
		void onPlayerStreamFormat(String mimeType);
	}

	public static PlayerService mService;

	public MyPlayerAbstract(Context context) {
		getService(context);
	}

	public static PlayerService getService(Context context) {
		if (mService == null) {
			mService = new PlayerService(context.getApplicationContext());
		}
		return mService;
	}

	public void SetOnPlayerListener(OnPlayerListener listener) {
		mService.listener = listener;
		if (mService.radio != null) {
			listener.OnPlayerInitPlayingListener(mService.radio);
		} else {
			listener.OnPlayerInitNotPlayingListener();
		}
	}

	public void play(UneRadio radio) throws IOException {
		mService.play(radio);
	}

	public void stop() {
		mService.stop();
	}

	public boolean isPlaying() {
		return mService.radio != null;
	}

	public static class PlayerService {
		public OnPlayerListener listener;
		public UneRadio radio;
		public int timerSec;
		MediaPlayer mediaPlayer;
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable tick = new Runnable() {
			public void run() {
				timerSec--;
				if (timerSec > 0) {
					handler.postDelayed(this, 1000);
				} else {
					stop();
					if (listener != null) listener.OnPlayerPauseListener();
				}
				if (listener != null) listener.OnPlayerTimerListener(timerSec);
			}
		};

		final MediaSession session;
		public final MediaSession.Callback controls = new MediaSession.Callback() {
			public void onSkipToNext() {
				if (listener != null) listener.OnPlayerNextAsked();
			}

			public void onSkipToPrevious() {
				if (listener != null) listener.OnPlayerPreviousAsked();
			}

			public void onPlayFromSearch(String query, Bundle extras) {
				if (listener != null) listener.OnPlayerFindAsked(query);
			}
		};

		PlayerService(Context context) {
			session = new MediaSession(context, "radio");
			session.setCallback(controls);
			session.setActive(true);
		}

		public void play(UneRadio radio) throws IOException {
			stop();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(mp -> {
				mp.start();
				if (listener != null) listener.OnPlayerPlayListener();
			});
			mediaPlayer.setOnInfoListener((mp, what, extra) -> {
				if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) listener.OnPlayerBufferingListener(0);
				if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) listener.OnPlayerBufferingListener(100);
				return false;
			});
			mediaPlayer.setOnErrorListener((mp, what, extra) -> {
				stop();
				if (listener != null) listener.OnPlayerErrorListener("error " + what, false);
				return true;
			});
			try {
				mediaPlayer.setDataSource(radio.URL);
				mediaPlayer.prepareAsync();
			} catch (IOException | RuntimeException e) {
				stop();
				throw e;
			}
			this.radio = radio;
			if (listener != null) listener.OnPlayerTitleChangeListener("", false);
		}

		public void stop() {
			if (mediaPlayer != null) mediaPlayer.release();
			mediaPlayer = null;
			radio = null;
		}

		public void ActivateTimer(int seconds) {
			handler.removeCallbacks(tick);
			timerSec = seconds;
			handler.postDelayed(tick, 1000);
		}

		public void DeactivateTimer() {
			handler.removeCallbacks(tick);
			timerSec = 0;
			if (listener != null) listener.OnPlayerTimerListener(0);
		}
	}
}
