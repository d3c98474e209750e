/*
 * Keeps short effects in a SoundPool under ids the caller chooses, and one looping MediaPlayer
 * track under its own id, so play and stop route by id to whichever owns it. pause and resume act
 * on both, remembering whether the track was playing.
 */
package jp.selvevik_globalClass;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects by id from assets/NAME.wav, and one looping music track.
 */
public class Sound {
	final Context context;
	final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	final SparseIntArray samples = new SparseIntArray(), streams = new SparseIntArray();
	MediaPlayer bgm;
	int bgmId = -1;
	boolean bgmPaused;

	public Sound(Context context) {
		this.context = context;
	}

	public void load(String name, int id) {
		try (AssetFileDescriptor fd = context.getAssets().openFd(name + ".wav")) {
			// Maps the id to the pool's sample id; loading is asynchronous, so a play right away
			// may be silent.
			samples.put(id, pool.load(fd, 1));
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}

	public void play(int id) {
		if (id == bgmId) bgm.start();
		else streams.put(id, pool.play(samples.get(id), 1, 1, 0, 0, 1));
	}

	public void stop(int id) {
		if (id == bgmId) bgm.pause();
		else pool.stop(streams.get(id));
	}

	/** Readies a looping track under id, which play(id) starts. */
	public void playBgm(String name, int id) {
		// Only one track exists, so a new one releases the old.
		if (bgm != null) bgm.release();
		bgm = new MediaPlayer();
		bgmId = id;
		bgmPaused = false;
		try (AssetFileDescriptor fd = context.getAssets().openFd(name + ".wav")) {
			bgm.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			bgm.setLooping(true);
			bgm.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}

	/** Volume from 0 to 100. */
	public void setBgmVolume(int volume, int id) {
		if (id == bgmId) bgm.setVolume(volume / 100f, volume / 100f);
	}

	public void pause() {
		pool.autoPause();
		if (bgm != null && bgm.isPlaying()) {
			bgm.pause();
			// Marked only when it was playing, so resume never starts a track that was stopped.
			bgmPaused = true;
		}
	}

	public void resume() {
		pool.autoResume();
		if (bgmPaused) bgm.start();
		bgmPaused = false;
	}

	public void release() {
		pool.release();
		if (bgm != null) bgm.release();
		bgm = null;
		bgmId = -1;
	}
}
