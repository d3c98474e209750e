/*
 * Runs the menus and the bookkeeping around the scene. Each frame, step turns the scene's menu
 * touch into a delayed button press, updates the scene and tracks the held touch; 40 frames after
 * a game over it saves and shows the result. The static screen number (0 title, 1 play, 2 result,
 * 3 pause) decides what step, press, draw and the back key do, and show keeps the scene's
 * menuActive and the view's keep-screen-on in step with it. Scores load from and save to shared
 * preferences, and purchases reach grant, which applies each product's reward row.
 */
package jp.engine;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import jp.selvevik_globalClass.BaseScene;
import jp.selvevik_globalClass.Renderer;
import jp.selvevik_globalClass.Screen;
import jp.selvevik_globalClass.Sound;
import jp.selvevik_globalClass.Texture;

/**
 * The screens around the scene: title (0), play (1), result after a game over (2) and pause (3).
 * Keeps the scores, the touch and the rewards of the products held.
 */
public class GameMain {
	/**
	 * Static so the scene can read and set them; gameOver 1 starts the death burst and the
	 * countdown to the result.
	 */
	public static int scene, gameMode, frame, gameOver, zoneGauge, titleIndex, rankingMode;
	public static boolean resumed, touching, showField = true, showHero = true;
	public static float deathX, deathY;
	/**
	 * The engine's atlas rectangles [sheet][sprite] = {x, y, w, h}. Sheet 0 holds the title
	 * buttons (0 to 6) and the result buttons (7 to 10).
	 */
	public static int[][][] spriteTable = {
		{
			{0,0,344,216},{344,0,344,216},{0,216,336,216},{336,216,336,216},{688,0,336,216},
			{0,432,428,216},{428,432,428,216},{0,648,344,216},{344,648,428,216},{672,216,336,216},
			{0,864,336,216},
		},
		grid(17, 128, 128, 8), {}, {}, {}, {}, grid(51, 48, 64, 16),
	};
	/**
	 * Five rank thresholds per mode; rank counts how many of them the score reached.
	 */
	public static int[][] rankScores = new int[3][5];
	/** Text colour styles, by style. */
	public static int[] textR = {255, 255}, textG = {255, 255}, textB = {255, 255};
	/**
	 * Outline colour per style; drawText strokes it under the fill.
	 */
	public static int[] edgeR = new int[2], edgeG = new int[2], edgeB = new int[2], edgeA = {255, 255};
	/** Centres of the four buttons of the title and the result. */
	static final int[][] buttons = {{124, 154}, {356, 154}, {124, 262}, {356, 262}};

	public int score, hiScore, hellHiScore, superHellHiScore, playCount;
	public boolean touched;
	public float touchX, touchY;
	/** Frames the current touch has been held, 1 on its first frame. */
	public int touchFrames;
	public boolean zonesEnabled;
	/** 0 locked, 100 once granted. */
	public int hellUnlockState, superHellUnlockState;
	/** Per button: engine sheet, sprite, pressed sprite, x and y from its centre to its corner. */
	public int[][] menuLayout;
	/** Per product: the count of items, then the items: 0 HELL, 1 S.HELL, 2 no ads, 3 a continue. */
	public int[][] rewardTable;
	public ProductItem[] products;
	public int[] purchaseCounts;
	public int fadeLevel;
	/**
	 * Engine atlases engine0.png to engine6.png, loaded by start.
	 */
	public Texture[] textures = new Texture[7];

	final GameActivity activity;
	final BaseScene gameScene;
	final Renderer renderer;
	final Sound sound;
	final SharedPreferences prefs;
	/** Continue hearts held, and the continues left in this game. */
	int hearts, continues;
	/** The button pressed, the frames until it acts, and the frames since the game over. */
	int pressed = -1, pressFrames, deathFrames;
	/** The mode chosen on the title, whose best the score raises; a zone leaves it. */
	int chosenMode;

	/**
	 * Needs the activity's scene, renderer, sound and gameView already built; setting
	 * gameView.game is what makes the frame loop start stepping and drawing.
	 */
	public GameMain(GameActivity activity) {
		this.activity = activity;
		gameScene = activity.scene;
		renderer = activity.renderer;
		sound = activity.sound;
		activity.gameView.game = this;
		// Scores default to 0 on a first run; stop writes them back.
		prefs = activity.getSharedPreferences("scores", 0);
		hiScore = prefs.getInt("hiScore", 0);
		hellHiScore = prefs.getInt("hellHiScore", 0);
		superHellHiScore = prefs.getInt("superHellHiScore", 0);
		playCount = prefs.getInt("playCount", 0);
		String language = activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
		Screen.japanese = language.equals("ja");
		Screen.korean = language.equals("ko");
		// titleIndex picks the Japanese title when the device language is Japanese.
		titleIndex = Screen.japanese ? 1 : 0;
		scene = 0;
		gameMode = 0;
		gameOver = 0;
		zoneGauge = 0;
		gameScene.menuActive = true;
		// The numbers are the ids that later play calls must use.
		sound.load("damage", 1102);
		sound.load("start", 1105);
	}

	static int[][] grid(int count, int w, int h, int columns) {
		int[][] rects = new int[count][];
		// Cells are laid out in rows: with w 128 and 8 columns, cell 9 sits at x 128, y 128.
		for (int i = 0; i < count; i++) rects[i] = new int[] {i % columns * w, i / columns * h, w, h};
		return rects;
	}

	/** One frame: acts on a menu touch, runs the scene and moves between the screens. */
	void step() {
		if (gameScene.menuTouched) {
			gameScene.menuTouched = false;
			// On the pause screen any menu tap resumes sound and play at once.
			if (scene == 3) {
				sound.resume();
				play(true);
			} else if (pressed < 0) {
				// A press acts five frames later so the pressed sprite shows; a miss stores -1 and
				// acts on nothing, and taps during a pending press are ignored.
				pressed = button(gameScene.menuX, gameScene.menuY);
				pressFrames = 5;
			}
		}
		if (pressed >= 0 && --pressFrames == 0) {
			int b = pressed;
			// Cleared first so the next tap can register whatever press does.
			pressed = -1;
			press(b);
		}
		// Counted before the scene's update, so on the first held frame the scene sees 1.
		if (touched) touchFrames++;
		gameScene.update();
		// Reset after the update, so the scene still sees touched on the frame the finger lifted.
		if (!touching) {
			touched = false;
			touchFrames = 0;
		}
		if (scene == 1) {
			frame++;
			// Forty frames after the game over it counts the play, saves the best and shows the
			// result.
			if (gameOver == 1 && ++deathFrames == 40) {
				playCount++;
				tick();
				show(2);
			}
		}
	}

	int button(int x, int y) {
		for (int b = 0; b < 4; b++) {
			// menuLayout's offsets run from the centre to the top-left corner, so they are
			// negative; negated they are half sizes, and an offset of -86 accepts points up to 85
			// units from the centre.
			if (Math.abs(x - buttons[b][0]) < -menuLayout[b][3] && Math.abs(y - buttons[b][1]) < -menuLayout[b][4]) return b;
		}
		return -1;
	}

	void press(int b) {
		if (scene == 0) {
			// On the title, 0 to 2 choose a mode, but a locked HELL or S.HELL, or button 3, opens
			// the shop instead.
			if (b == 3 || b == 1 && hellUnlockState < 100 || b == 2 && superHellUnlockState < 100) {
				activity.billing.showShop();
			} else {
				gameMode = chosenMode = b;
				play(false);
			}
		} else if (scene == 2) {
			// On the result, 0 starts a new game, 1 continues if any are left, 2 shares and 3
			// returns to the title.
			if (b == 0) play(false);
			if (b == 1 && continues > 0) {
				continues--;
				play(true);
			}
			if (b == 2) gameScene.shareScore();
			if (b == 3) show(0);
		}
	}

	void play(boolean resume) {
		// A continue keeps score and frame; a new game resets them and refills continues from the
		// hearts.
		if (!resume) {
			score = 0;
			frame = 0;
			continues = hearts;
		}
		gameOver = 0;
		resumed = resume;
		deathFrames = 0;
		show(1);
		gameScene.startGame();
	}

	void show(int screen) {
		scene = screen;
		// Menus take touches on every screen but play, and only play keeps the screen on.
		gameScene.menuActive = screen != 1;
		activity.gameView.active = screen == 1;
	}

	int best() {
		// Uses chosenMode, so the best shown and raised is the mode picked on the title even if a
		// zone changed gameMode.
		return chosenMode == 0 ? hiScore : chosenMode == 1 ? hellHiScore : superHellHiScore;
	}

	/** How many of the mode's rank scores the score reached. */
	int rank() {
		int rank = 0;
		// A score equal to a threshold counts as reaching it.
		for (int s : rankScores[gameMode]) if (score >= s) rank++;
		return rank;
	}

	/** Raises the chosen mode's high score to the score and saves the scores. */
	public void tick() {
		// Only raises the best, then saves every score.
		if (score > best()) {
			if (chosenMode == 0) hiScore = score;
			else if (chosenMode == 1) hellHiScore = score;
			else superHellHiScore = score;
		}
		stop();
	}

	public void touchDown(float x, float y) {
		touched = touching = true;
		// Zeroed so step's first increment gives 1.
		touchFrames = 0;
		touchMove(x, y);
	}

	public void touchMove(float x, float y) {
		touchX = x;
		touchY = y;
	}

	public void touchUp(float x, float y) {
		touching = false;
		touchMove(x, y);
	}

	/** Back pauses play, leaves the other screens for the title, and on the title closes. */
	public boolean onBackPressed() {
		// Returning false lets the activity close.
		if (scene == 0) return false;
		if (scene == 3) sound.resume();
		// Result and pause go to the title; during play back pauses, but after a game over it only
		// waits for the result.
		if (scene != 1) show(0);
		else if (gameOver == 0) pause();
		return true;
	}

	public void pause() {
		// The pause screen appears only in live play, but sound always pauses.
		if (scene == 1 && gameOver == 0) show(3);
		sound.pause();
	}

	public void resume() {
		// On the pause screen sound waits for the tap that resumes play.
		if (scene != 3) sound.resume();
	}

	/** Loads any atlas not yet loaded. */
	public void start() {
		// Skipping loaded atlases lets a restart reload only what is missing.
		load(textures, "engine");
		load(gameScene.textures, "scene");
		load(gameScene.overlayTextures, "title");
	}

	void load(Texture[] atlases, String name) {
		for (int i = 0; i < atlases.length; i++) {
			// Files are named by base name and index, such as scene0.png.
			if (atlases[i] == null) atlases[i] = new Texture(activity, name + i + ".png");
		}
	}

	public void stop() {
		// apply writes to storage in the background.
		prefs.edit().putInt("hiScore", hiScore).putInt("hellHiScore", hellHiScore)
				.putInt("superHellHiScore", superHellHiScore).putInt("playCount", playCount).apply();
	}

	public void destroy() {
		sound.release();
	}

	/** Grants the rewards of the products the store says are owned. */
	public void initBilling() {
		// Bounded by purchaseCounts, so products must have at least as many entries.
		for (int j = 0; j < purchaseCounts.length; j++) {
			if (activity.billing.owns(products[j].name)) grant(j);
		}
	}

	public void handleMessage(String key, int value) {
		if (key.equals("purchased")) grant(index(value));
	}

	public boolean checkMessage(String key, int value) {
		// Owned means granted at least once.
		return key.equals("owned") && purchaseCounts[index(value)] > 0;
	}

	int index(int code) {
		int j = 0;
		while (products[j].code != code) j++;
		return j;
	}

	void grant(int product) {
		purchaseCounts[product]++;
		int[] row = rewardTable[product];
		// row[0] holds the item count, so a row {2, 3, 3} adds two hearts; granting the same
		// product again adds its hearts again.
		for (int k = 1; k <= row[0]; k++) {
			if (row[k] == 0) hellUnlockState = 100;
			if (row[k] == 1) superHellUnlockState = 100;
			if (row[k] == 2) activity.adBanner.setVisibility(View.GONE);
			if (row[k] == 3) hearts++;
		}
	}

	/** The scene's field, then what the engine shows over it on each screen. */
	public void draw() {
		renderer.canvas.drawColor(Color.WHITE);
		gameScene.draw();
		renderer.setColor(255, 255, 255, 255);
		// The purple bar fills up to one full screen width and the red bar shows the excess: with
		// fullWidth 568 and zoneGauge 700 they are 568 and 132 wide.
		if (zonesEnabled && (scene == 1 || scene == 2)) {
			renderer.setColor(128, 0, 255, 255);
			gauge(Math.min(zoneGauge, Screen.fullWidth));
			renderer.setColor(255, 0, 0, 255);
			gauge(zoneGauge - Screen.fullWidth);
		}
		if (scene == 1 && gameOver == 1) {
			// Eight sprites 45 degrees apart fly out 3 units a frame while alpha drops 6 a frame,
			// down to 15 by frame 40.
			renderer.setColor(255, 255, 255, 255 - deathFrames * 6);
			for (int i = 0; i < 8; i++) {
				double a = i * Math.PI / 4;
				drawSprite(0, 1, 0, deathX - 8 + (float) Math.cos(a) * deathFrames * 3,
						deathY - 8 + (float) Math.sin(a) * deathFrames * 3, 16, 16);
			}
		}
		renderer.setColor(255, 255, 255, 255);
		renderer.fontSize = 16;
		if (scene == 0 || scene == 2) {
			for (int b = 0; b < 4; b++) {
				int[] row = menuLayout[b];
				// With no continues left the result hides the continue button.
				if (scene == 2 && b == 1 && continues == 0) continue;
				// The result uses sprites 7 to 10, the title shows the pressed sprite while a
				// press is pending, and centre plus offset gives the corner.
				drawSprite(0, row[0], scene == 2 ? 7 + b : b == pressed ? row[2] : row[1],
						buttons[b][0] + row[3], buttons[b][1] + row[4]);
			}
		}
		if (scene == 2) {
			String[] lines = {"SCORE " + score, "BEST " + best(), "RANK " + rank()};
			for (int i = 0; i < 3; i++) {
				drawText(lines[i], 180, 20 + i * 24, textR[1], textG[1], textB[1], 255, edgeR[1], edgeG[1], edgeB[1], edgeA[1]);
			}
		}
		if (scene == 3) drawText("PAUSE", 210, 140, 255, 255, 255, 255, 0, 0, 0, 255);
	}

	/**
	 * A 4-unit strip along the bottom from the left edge; a zero or negative width draws nothing.
	 */
	void gauge(int width) {
		if (width > 0) {
			renderer.fillPolygon(new float[] {Screen.leftEdge, Screen.baseHeight - 4, Screen.leftEdge, Screen.baseHeight,
					Screen.leftEdge + width, Screen.baseHeight, Screen.leftEdge + width, Screen.baseHeight - 4}, 4);
		}
	}

	int rect(int kind, int sheet, int sprite, int i) {
		if (kind == 0) return spriteTable[sheet][sprite][i];
		// Kind 0 reads the engine table, 1 the scene's sprites and any other kind the scene's
		// layout.
		return kind == 1 ? gameScene.getSpriteRect(sheet, sprite, i) : gameScene.getLayoutRect(sheet, sprite, i);
	}

	/** Kind 0 draws the engine's sheets, 1 the scene's, 2 the title layout. */
	public void drawSprite(int kind, int sheet, int sprite, float x, float y, float w, float h) {
		Texture texture = kind == 0 ? textures[sheet] : kind == 1 ? gameScene.textures[sheet] : gameScene.overlayTextures[0];
		renderer.drawImage(texture, x, y, w, h, rect(kind, sheet, sprite, 0), rect(kind, sheet, sprite, 1),
				rect(kind, sheet, sprite, 2), rect(kind, sheet, sprite, 3));
	}

	public void drawSprite(int kind, int sheet, int sprite, float x, float y) {
		// Drawn at half the atlas size: a 344 by 216 rectangle covers 172 by 108.
		drawSprite(kind, sheet, sprite, x, y, rect(kind, sheet, sprite, 2) / 2, rect(kind, sheet, sprite, 3) / 2);
	}

	public void drawSprite(int sheet, int sprite, float x, float y, float w, float h) {
		drawSprite(1, sheet, sprite, x, y, w, h);
	}

	public void drawSprite(int sheet, int sprite, float x, float y) {
		drawSprite(1, sheet, sprite, x, y);
	}

	public void drawText(String text, float x, float y, float r, float g, float b, float a, float er, float eg, float eb, float ea) {
		renderer.setColor(er, eg, eb, ea);
		// Stroked first so the fill covers the inner half of the outline; fontSize is added
		// because Canvas text y is the baseline, which makes y the top.
		renderer.canvas.drawText(text, x, y + renderer.fontSize, renderer.plain(Paint.Style.STROKE));
		renderer.setColor(r, g, b, a);
		renderer.canvas.drawText(text, x, y + renderer.fontSize, renderer.plain(Paint.Style.FILL));
	}

	/** Align "0" puts x at the left of the number, "1" at its right. */
	public void drawNumber(int value, float x, float y, float r, float g, float b, float a, String align) {
		renderer.setColor(r, g, b, a);
		Paint paint = renderer.plain(Paint.Style.FILL);
		String text = "" + value;
		// Right alignment shifts left by the measured width.
		renderer.canvas.drawText(text, align.equals("1") ? x - paint.measureText(text) : x, y + renderer.fontSize, paint);
	}

	/** The number in digit sprites, the digit d being sprite firstDigit + d. */
	public void drawNumber(int kind, int sheet, int firstDigit, int value, float x, float y, String align) {
		String text = "" + value;
		// Right alignment first steps back by the summed half-widths of the digits.
		for (int i = 0; i < text.length() && align.equals("1"); i++) x -= rect(kind, sheet, firstDigit + text.charAt(i) - '0', 2) / 2;
		for (int i = 0; i < text.length(); i++) {
			int sprite = firstDigit + text.charAt(i) - '0';
			drawSprite(kind, sheet, sprite, x, y);
			x += rect(kind, sheet, sprite, 2) / 2;
		}
	}

	/** Turns the four corners about (cx, cy). */
	public static void rotate(float[] quad, float cx, float cy, float radians) {
		// Each corner turns about the centre; on the y-down canvas, positive radians turn
		// clockwise.
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
		for (int i = 0; i < quad.length; i += 2) {
			float dx = quad[i] - cx, dy = quad[i + 1] - cy;
			quad[i] = cx + dx * c - dy * s;
			quad[i + 1] = cy + dx * s + dy * c;
		}
	}
}
