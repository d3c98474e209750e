/*
 * Replays a scripted session. The touches property is parsed into timed events before start. The
 * loop then advances 16 ms per frame, dispatches each event whose time falls in that frame, and
 * prints the state at every whole second. Finally the view is rendered into a PNG file.
 */
package selvevik.app.avoooidHero;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import jp.engine.GameMain;

/**
 * The start on this machine, where Robolectric is the Android host: runs MainActivity for
 * -Dseconds, gives the -Dtouches ("SECONDS tap X Y" or "SECONDS drag X1 Y1 X2 Y2", split by ";",
 * in game coordinates, 480 by 320), prints the screen's state each second and saves the last
 * frame as -Dpng.
 */
public class Play extends GameTest {
	static final String[] SCREENS = {"title", "play", "result", "pause"}, MODES = {"normal", "HELL", "S.HELL"};
	/**
	 * Each entry is {time in ms, MotionEvent action, x, y}.
	 */
	final List<float[]> events = new ArrayList<>();

	@Test
	public void play() throws Exception {
		for (String touch : System.getProperty("touches", "").split(";")) {
			String[] w = touch.trim().split("\\s+");
			// Skips empty or short entries; with no property set, the split yields one empty
			// entry.
			if (w.length < 4) continue;
			float t = Float.parseFloat(w[0]) * 1000, x = Float.parseFloat(w[2]), y = Float.parseFloat(w[3]);
			// The end point is read only from an entry of six or more words; otherwise the touch
			// stays at x, y.
			float x2 = w.length > 5 ? Float.parseFloat(w[4]) : x, y2 = w.length > 5 ? Float.parseFloat(w[5]) : y;
			// Any word but drag is a tap. "2 drag 100 100 200 100" gives a down at 2000 ms at
			// (100, 100), moves every 50 ms up to (190, 100) at 2450 and an up at (200, 100) at
			// 2500; "1 tap 50 60" gives a down at 1000 and an up at 1050.
			int steps = w[1].equals("drag") ? 10 : 1;
			for (int i = 0; i < steps; i++) {
				events.add(new float[] {t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
						x + (x2 - x) * i / steps, y + (y2 - y) * i / steps});
			}
			events.add(new float[] {t + steps * 50, MotionEvent.ACTION_UP, x2, y2});
		}
		start();
		int seconds = Integer.getInteger("seconds", 5);
		for (int ms = 0; ms < seconds * 1000; ms += 16) {
			for (float[] e : events) {
				if (e[0] >= ms && e[0] < ms + 16) touch((int) e[1], e[2], e[3]);
			}
			frames(1);
			// 1000 is not a multiple of 16, so each second is printed on the frame whose end
			// crosses it: at ms = 992 the end is 1008, which prints 1s.
			if ((ms + 16) / 1000 > ms / 1000) {
				// Ordered like MODES, so gameMode picks the best score of the running mode.
				int[] best = {game.hiScore, game.hellHiScore, game.superHellHiScore};
				System.out.printf("%ds: screen %s, mode %s, score %d, best %d%n", (ms + 16) / 1000,
						SCREENS[GameMain.scene], MODES[GameMain.gameMode], game.score, best[GameMain.gameMode]);
			}
		}
		String png = System.getProperty("png", "target/last-frame.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame: " + png);
	}
}
