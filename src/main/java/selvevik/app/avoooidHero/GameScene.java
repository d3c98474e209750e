/*
 * Runs one play scene of a side-scrolling dodge game: update advances one frame of simulation and
 * draw renders the same state. Rocks live in a fixed pool of 30 enemyState slots; spawnEnemy fills
 * them, update moves them, and bounceOffSlope with bounce pushes them out of a ground built from a
 * ring of 20 sloped segments that generateGround keeps refilling ahead of the scroll. The hero
 * falls in from the left, then follows the ground height, moves with finger drags, can board a
 * platform and hop off it, and scores per frame and through near misses via addScore.
 * GameMain.gameMode selects one of three rule sets, and in mode 0 timed zones switch it to 1 or 2
 * for a while with a score multiplier. startGame must run before update, because it resets the
 * pools, timers, ground end and platform countdown that update reads; configure loads the numeric
 * sound ids that bounce, addScore and update play.
 */
package selvevik.app.avoooidHero;

import jp.selvevik_globalClass.BaseScene;
import jp.selvevik_globalClass.Screen;
import jp.selvevik_globalClass.Texture;
import jp.engine.GameMain;
import jp.engine.ProductItem;

import play_billing.purchase.PurchaseItem;

public class GameScene extends BaseScene {

	/**
	 * Source rectangles {x, y, width, height} per texture sheet and sprite, also read through
	 * getSpriteRect. Sheets hold sprites at twice their drawn size, so the code halves them: the
	 * hero sprite [1][0] of 91 by 90 gives heroWidth and heroHeight of 45. Sheet 0 holds the rock;
	 * sheet 1 holds hero frames, dust particles 11 and 12 and the ground strip 14; sheet 2 holds
	 * the platform, the zone signs, the multiplier badges 3 to 6 and the ring 7.
	 */
	final static int[][][] spriteRects = {
		{
			{1,1,510,510},
		},
		{
			{1,1,91,90},{93,1,91,90},{185,1,91,90},{277,1,91,90},{369,1,91,90},{1,92,77,81},
			{79,92,77,81},{157,92,77,81},{235,92,77,81},{313,92,86,71},{461,1,42,22},
			{461,24,22,12},{484,24,16,12},{400,92,97,49},{2,175,478,297},
		},
		{
			{1,1,92,77},{94,1,198,177},{94,179,198,177},{293,1,130,20},{293,22,130,20},
			{293,43,130,20},{293,64,130,20},{293,85,210,210},
		},
	};
	/**
	 * Title-screen pieces for GameMain.titleIndex 0 or 1, read by getLayoutRect and by draw, which
	 * right-aligns piece 2 using its halved width.
	 */
	final static int[][][] layoutRects = {
		{
			{1,1,972,313},{1,535,663,488},{665,823,156,200},{822,867,121,156},
		},
		{
			{1,1,985,316},{1,535,663,488},{665,823,156,200},{822,867,121,156},
		},
	};

	/**
	 * comboCount counts near misses inside the 30-frame comboTimer window; bonusSoundId cycles the
	 * bonus sound copies 50 to 54; spawnTimer counts frames to the next spawn attempt;
	 * activeEnemies counts occupied rock slots against maxEnemies.
	 */
	int comboCount,bonusSoundId,maxEnemies,spawnTimer,activeEnemies,slotIndex,pressState;
	float scrollSpeed,currentSpeed,groundEndX;
	boolean collided;
	/**
	 * zoneState is 0 with no zone, 1 for a mode-1 zone and 2 for a mode-2 zone; zoneTimer is
	 * negative during the 120-frame warning and positive while the zone runs; fadeOut counts down
	 * from 255 after a zone, fading rocks and blocking spawns and hits until it reaches 0.
	 */
	int zoneState,zoneTimer,zoneCount,zoneStep,nextZoneScore,fadeOut,introPeriod;
	int bannerTimer,bannerColor,lastBannerColor,platformAppearances,musicVolume,musicPhase,musicFadeTimer,frameCount;
	int enemyType,enemyTypeTimer,rocksRemaining,groundType,groundTypeTimer,particleIndex;
	boolean mirror;
	float verticalScroll;
	boolean firstSegment;
	int unlockLevel,lastAimX,alpha;
	float bannerX,bannerY,bannerAngle,bannerAlpha;
	GameMain game;
	float heroX,heroY,heroAngle,swipeDelta,heroVelocity;
	int heroWidth,heroHeight,animFrame;
	boolean falling;
	/**
	 * invulnerableTimer blocks hits while above 0 and makes the hero blink on odd values;
	 * enemyRadiusBonus widens the hit circle into the near-miss circle; popupIndex is the next
	 * popups row to overwrite.
	 */
	int lastTouchFrames,hitsLeft,invulnerableTimer,enemyRadiusBonus,popupIndex,comboTimer;
	String captions[][];
	int frameLimit;
	boolean paused;
	int startHits,heroCenterX,heroCenterY,heroRadius;
	/**
	 * Score popups, one row each: [0] frames left, 30 when created; [1] points shown; [2] x,
	 * sliding in from the right edge; [3] y of the row.
	 */
	int popups[][];
	/**
	 * Rock pool, one row per slot: [0] visibility, 0 free, 255 solid, 1 to 254 a fading vanishing
	 * rock; [1], [2] top-left x and y; [3] leftward speed, subtracted from x; [4] vertical
	 * velocity; [5] diameter; [6] bounce strength; [7] gravity; [8] slope push; [9] spin in
	 * degrees; [10] type; [11] near-miss armed flag; [12] last frame's vertical velocity; [13],
	 * [14] glow from hero and touch proximity.
	 */
	float enemyState[][];
	/**
	 * Live rocks per type, compared with the quota column of enemyTable and lowered when a rock
	 * leaves the screen.
	 */
	int enemyCountPerType[];
	int groundSlotCount;
	/**
	 * Ground ring slots: [0] active flag, [1], [2] left end x and y, [3], [4] right end x and y.
	 * Screen y grows downward, so a smaller y is higher ground.
	 */
	float groundSegments[][];
	/**
	 * Platform: [0] frames until it appears, counting below 0 while it is on screen; [1] left x;
	 * [2] ground y at the left end; [3] width; [4] ground y at the right end; [5] ride state, 0
	 * off, 1 riding and ready to hop on a drag, 2 riding until a new touch-down turns it into 1;
	 * [6] hop frames left, positive to the right, negative to the left.
	 */
	float platformState[];
	/**
	 * Extra lift per hop frame, indexed by 5 minus |platformState[6]|; a hop to either side lifts
	 * the hero by 5, 17, 18, 14 and 10 pixels over five frames, then 0.
	 */
	int hopHeights[];
	boolean introShown[];
	int introX;
	/**
	 * Rock types per [gameMode][type]: [0] diameter, [1] minimum and [2] maximum leftward speed
	 * (the maximum is also the per-frame fade of vanishing rocks), [3] bounce strength, [4] frames
	 * between spawns, [5] quota of live rocks, [6] gravity, [7] slope push. Mode 0 type 3 is a 150
	 * px rock moving 1 to 3.5 px per frame, spawned every 60 frames, at most 5 at once.
	 */
	float enemyTable[][][];
	/**
	 * Floating rocks use [0] active, [1], [2] position, [3], [4] velocity, [5] width, [6] height,
	 * [7] bounce strength and [9] slope push; update lands them on the ground and removes any the
	 * hero touches.
	 */
	float floatingRocks[][];
	float rockTemplates[][];
	/**
	 * Ground types: [0] scroll speed, [1], [2] segment length range, [3], [4] height change range,
	 * [5] percent chance of a height change, [6] score per frame. Type 1 scrolls 5 px per frame
	 * with 75 to 90 px segments that change height 90 percent of the time.
	 */
	int groundTable[][];
	/**
	 * Bounce dust: [0] alpha, 0 meaning free; [1], [2] position; [3] spin in degrees; [4], [5]
	 * velocity; [7] adds to 11 to pick particle sprite 11 or 12.
	 */
	float particleState[][];
	boolean boosted;
	/**
	 * Frame lists of hero sprite indices on sheet 1: [0] while riding the platform, [1] to [3] on
	 * the ground. Most sprites hold for two frames, so [1] plays 0, 0, 2, 2, 3, 3, 4, 4.
	 */
	int heroAnimations[][];
	/**
	 * Per rock size class: frames since that class last played an impact sound, and which of the
	 * impactCopyCount loaded copies plays next.
	 */
	int impactCooldowns[],nextImpactCopy[];
	int impactCopyCount;
	/**
	 * Banner tints picked while riding; update needs at least two rows so a new pick can differ
	 * from the last.
	 */
	int bannerColors[][];
	int iconFrame;

	/**
	 * Sets fixed tuning values and allocates the pools; the per-run values are filled by
	 * startGame. heroCenterX and heroCenterY place the hit centre inside the 45 px hero sprite,
	 * and heroRadius 3 keeps the hit circle far smaller than the sprite.
	 */
	public GameScene() {
		captions = new String[1][3];
		frameLimit = 16;
		paused = false;
		startHits = 1;
		heroCenterX = 30;
		heroCenterY = 15;
		heroRadius = 3;
		popups = new int[4][4];
		enemyState = new float[30][15];
		enemyCountPerType = new int[5];
		groundSlotCount = 20;
		groundSegments = new float[groundSlotCount][5];
		platformState = new float[7];
		hopHeights = new int[]{5,17,18,14,10};
		introShown = new boolean[3];
		introX = 120;
		enemyTable = new float[][][]{
			{
				{40,1,4,8,30,12,0.17f,5},
				{90,1,3,4.4f,45,8,0.05f,3},
				{25,2,4,6,22,20,0.08f,3.7f},
				{150,1,3.5f,3.5f,60,5,0.04f,2.8f},
			},
			{
				{40,1,5,8,15,15,0.17f,5},
				{100,1,3,3.8f,30,12,0.05f,3},
				{20,2,5,7,10,30,0.15f,3.7f},
				{240,1,3,4,45,5,0.04f,2.8f},
			},
			{
				{40,1,5,8,7,15,0.17f,5},
				{100,1,3,3.8f,12,4,0.05f,3},
				{20,2,5,7,5,25,0.15f,3.7f},
				{200,1,3,4,12,2,0.04f,2.8f},
			},
		};
		floatingRocks = new float[5][10];
		rockTemplates = new float[][]{
			{4,20,1,5},{4,35,3,5},{5,42,5,5},{6,50,7,5}
		};
		groundTable = new int[][]{
			{3,50,60,20,55,85,3,20},{5,75,90,10,35,90,3,60},{7,80,140,10,60,60,3,120},{2,50,70,10,60,100,3,20}
		};
		particleState = new float[40][8];
		boosted = false;
		heroAnimations = new int[4][];
		heroAnimations[0] = new int[]{5,5,6,6,7,7,8,8,7,7,6,6};
		heroAnimations[1] = new int[8];
		heroAnimations[1][2] = 2;
		heroAnimations[1][3] = 2;
		heroAnimations[1][4] = 3;
		heroAnimations[1][5] = 3;
		heroAnimations[1][6] = 4;
		heroAnimations[1][7] = 4;
		heroAnimations[2] = new int[6];
		heroAnimations[2][2] = 2;
		heroAnimations[2][3] = 2;
		heroAnimations[2][4] = 3;
		heroAnimations[2][5] = 3;
		heroAnimations[3] = new int[10];
		heroAnimations[3][2] = 1;
		heroAnimations[3][3] = 1;
		heroAnimations[3][4] = 2;
		heroAnimations[3][5] = 2;
		heroAnimations[3][6] = 3;
		heroAnimations[3][7] = 3;
		heroAnimations[3][8] = 4;
		heroAnimations[3][9] = 4;
		impactCooldowns = new int[3];
		nextImpactCopy = new int[3];
		impactCopyCount = 5;
		bannerColors = new int[][]{
			{255,96,96},{255,255,96},{255,96,255},
			{96,255,255},{96,255,96},{128,96,128},
		};
		iconFrame = 0;
	}
	
	/**
	 * Returns one value from spriteRects: index 0 and 1 are the x and y on the sheet, 2 and 3 the
	 * width and height, all at twice drawn size.
	 */
	@Override
	public int getSpriteRect(int sheet, int sprite, int index) {
		return spriteRects[sheet][sprite][index];
	}
	
	/**
	 * Prepares a run. A fresh start, with GameMain.resumed false, picks random rock and ground
	 * types, clears every pool, puts the hero at the left edge falling with upward speed 8,
	 * schedules the platform and the first zone, and starts the music. A resumed run keeps all
	 * state and only grants 60 frames of invulnerability. In both cases a mode whose intro is
	 * still showing moves the hero to that intro's first x.
	 */
	@Override
	public void startGame() {
		// Marks the game view active; a hit that ends the run clears it again.
		activity.gameView.active = true;
		heroWidth = spriteRects[1][0][2] / 2;
		heroHeight = spriteRects[1][0][3] / 2;
		hitsLeft = startHits;
		maxEnemies = 30;
		firstSegment = true;
		// Near-miss margin added to the hit circle: with heroRadius 3 and a 40 px rock the hit
		// distance is 23, and the near-miss distance is 38 in mode 1 and 41 in mode 2.
		if(GameMain.gameMode == 1) enemyRadiusBonus = 15;
		if(GameMain.gameMode == 2) enemyRadiusBonus = 18;
		// alpha drives the mode-2 screen overlay; mode 2 starts with it full instead of fading in.
		alpha = 0;
		if(GameMain.gameMode == 2) alpha = 255;
		if(!GameMain.resumed){
			enemyType = platform.random(lengthOf(enemyTable[0]));
			enemyTypeTimer = platform.random(450) + 450;
			// Mode 2 rerolls the rock type every 4 frames, which mixes all types.
			if(GameMain.gameMode == 2) enemyTypeTimer = 4;
			activeEnemies = 0;
			for (int i = 0; i < lengthOf(enemyTable[0]); i++) {
				enemyCountPerType[i] = 0;
			}
			spawnTimer = 10;
			groundType = platform.random(lengthOf(groundTable));
			groundTypeTimer = platform.random(450) + 450;
			slotIndex = 0;
			// Scrolling starts at the chosen ground type's target speed, so no easing happens at
			// first.
			currentSpeed = groundTable[groundType][0];
			// The hero starts at the left edge at y 60 with vertical velocity -8, so it rises
			// first and then falls under gravity 1.
			heroX = 0 - Screen.offsetX;
			heroY = 60;
			heroAngle = 0;
			heroVelocity = -8.0f;
			falling = true;
			scrollSpeed = 0;
			verticalScroll = 0;
			// groundEndX at the left edge makes the first update call generateGround to fill the
			// screen.
			groundEndX = 0 - Screen.offsetX;
			// The first platform appears after 450 + platform.random(450) frames, half that in
			// mode 2.
			platformState[0] = platform.random(450) + 450;
			if(GameMain.gameMode == 2) platformState[0] *= 0.5f;
			platformState[1] = -10;
			platformState[3] = -10;
			platformState[2] = Screen.baseWidth + Screen.offsetX;
			platformState[4] = Screen.baseWidth + Screen.offsetX;
			platformState[5] = 0;
			platformState[6] = 0;
			platformAppearances = 0;
			zoneTimer = 0;
			zoneState = 0;
			zoneCount = 0;
			fadeOut = 0;
			// The first zone opens above 3500 + platform.random(2500) points, or exactly 5000 on
			// the very first play.
			nextZoneScore = platform.random(2500) + 3500;
			if(game.playCount == 0) nextZoneScore = 5000;
			for (int j = 0; j < maxEnemies; j++) {
				enemyState[j][0] = 0;
				enemyState[j][1] = Screen.baseWidth + Screen.offsetX;
				enemyState[j][3] = 0;
			}
			for (int k = 0; k < lengthOf(particleState); k++) {
				particleState[k][0] = 0;
			}
			for (int m = 0; m < groundSlotCount; m++) {
				groundSegments[m][0] = 0;
				groundSegments[m][1] = 0 - Screen.offsetX;
				groundSegments[m][2] = 0;
				groundSegments[m][3] = 0 - Screen.offsetX;
				groundSegments[m][4] = 230;
			}
			for (int n = 0; n < lengthOf(popups); n++) {
				popups[n][0] = 0;
			}
			for (int p = 0; p < lengthOf(floatingRocks); p++) {
				floatingRocks[p][0] = 0;
			}
			// Mode 0 starts the first track with musicPhase 0, so the first mode-2 zone can later
			// switch tracks; modes 1 and 2 start the second track directly.
			musicVolume = 100;
			if(GameMain.gameMode == 0){
				sound.playBgm("bgm_005", 1000);
				musicPhase = 0;
			} else {
				sound.playBgm("bgm_023", 1000);
			}
			sound.setBgmVolume(musicVolume, 1000);
			sound.play(1000);
		} else {
			invulnerableTimer = 60;
		}
		// While a mode's intro shows, its demo repeats every introPeriod frames and the hero
		// starts at the demo's first x: 120, 240 or 85, minus half the 45 px width.
		if(introShown[GameMain.gameMode]){
			if(GameMain.gameMode == 0){
				introPeriod = 132;
				heroX = 120 - heroWidth/2;
			}
			if(GameMain.gameMode == 1){
				introPeriod = 120;
				heroX = 240 - heroWidth/2;
			}
			if(GameMain.gameMode == 2){
				introPeriod = 300;
				heroX = 85 - heroWidth/2;
			}
		}
	}
	
	/**
	 * Shows a points popup and plays the combo sound. The points reach game.score only when the
	 * current mode's intro isn't showing, so demo awards appear without counting. The popup takes
	 * the row at popupIndex, and the index wraps over the four rows, overwriting the oldest.
	 */
	void addScore(int points) {
		if(!introShown[GameMain.gameMode]) game.score += points;
		popups[popupIndex][0] = 30;
		popups[popupIndex][1] = points;
		popups[popupIndex][2] = Screen.baseWidth + Screen.offsetX;
		// Rows stack below the score: with h the height of GameMain.spriteTable[6][0], row i sits
		// at y (h/2 + 2) * (i + 1).
		popups[popupIndex][3] = GameMain.spriteTable[6][0][3] / 2 + 2 +
				(GameMain.spriteTable[6][0][3] / 2 + 2) * popupIndex;
		popupIndex++;
		if (popupIndex == lengthOf(popups))
			popupIndex = 0;
		// Restarts the 30-frame pulse of drawNearMissRing at each award.
		frameCount = 0;
		// The first and second near misses of a combo play sounds 48 and 49. From the third on,
		// bonusSoundId steps through 50 to 54 and wraps: starting at 0 it becomes 1 and is raised
		// to 50, then 51 up to 54, and 55 goes back to 50.
		if (comboCount == 1) {
			sound.play(48);
		} else if (comboCount == 2) {
			sound.play(49);
		} else {
			bonusSoundId++;
			if (bonusSoundId < 50 || bonusSoundId == 55)
				bonusSoundId = 50;
			sound.play(bonusSoundId);
		}
	}
	
	/**
	 * Reacts to a rock that bounceOffSlope or update has just placed on a ground segment: it
	 * pushes the rock along the slope, launches it upward, shows a faded rock again, rearms its
	 * near miss, throws dust and plays an impact sound. It sets collided, which the callers check
	 * to skip further tests against the same segment.
	 */
	void bounce(int rock, int segment) {
		collided = true;
		// Slope as dy/dx in screen coordinates. Active segments are at least
		// groundTable[type][1] (50 or more) pixels long, so the divisor is never zero.
		tempF = (groundSegments[segment][4] - groundSegments[segment][2]) / (groundSegments[segment][3] - groundSegments[segment][1]);
		// Slope push: on a segment rising rightward from (0, 200) to (100, 180), tempF is -0.2, so
		// a rock with slope push 5 gains 1 px per frame of leftward speed, rolling downhill.
		enemyState[rock][3] -= tempF * enemyState[rock][8];
		if (tempF < 0)
			tempF *= -1;
		// Launch speed is 4/5 of the bounce strength plus 1/5 of it scaled by the slope's
		// steepness: strength 8 on that slope gives -(6.4 + 0.32) = -6.72.
		enemyState[rock][4] = -(enemyState[rock][6] * 4.0f / 5.0f + enemyState[rock][6] * 1.0f / 5.0f * tempF);
		// A faded vanishing rock jumps back to 254 on impact; 254 keeps it in the fading branch of
		// update, so it fades out again. Solid rocks at 255 stay solid.
		if (enemyState[rock][0] < 255)
			enemyState[rock][0] = 254;
		enemyState[rock][11] = 1;
		// Spawns one particle more than platform.random(3) returns, at the rock's bottom centre,
		// reusing the 40 particle slots as a ring.
		temp = platform.random(3);
		for (int m = 0; m < temp + 1; m++) {
			particleState[particleIndex][0] = 255;
			particleState[particleIndex][1] = enemyState[rock][1] + enemyState[rock][5] / 2;
			particleState[particleIndex][2] = enemyState[rock][2] + enemyState[rock][5];
			particleState[particleIndex][3] = platform.random(360);
			particleState[particleIndex][4] = platform.random(10) - 3;
			particleState[particleIndex][5] = -(platform.random(6) + 1);
			particleState[particleIndex][6] = platform.random(31) - 15;
			particleState[particleIndex][7] = platform.random(2);
			particleIndex++;
			if (particleIndex == lengthOf(particleState))
				particleIndex = 0;
		}
		// Impact sounds play only for rocks not far past the right edge and never during the
		// post-zone fade.
		if (enemyState[rock][1] - enemyState[rock][5] / 2 < Screen.baseWidth + Screen.offsetX && fadeOut == 0) {
			if (enemyState[rock][5] < 50) {
				// Each of three size classes (under 50, under 150, larger) cycles through five
				// loaded copies of one sound; with impactCopyCount 5 the smallest class uses ids
				// 1, 4, 7, 10, 13. The cooldown, raised once per frame in update, allows one
				// impact sound per class every two frames at most.
				if (impactCooldowns[0] > 1) {
					sound.play(nextImpactCopy[0] * 3 + 1);
					nextImpactCopy[0]++;
					if (nextImpactCopy[0] > impactCopyCount - 1)
						nextImpactCopy[0] = 0;
					impactCooldowns[0] = 0;
				}
			} else if (enemyState[rock][5] < 150) {
				if (impactCooldowns[1] > 1) {
					sound.play(nextImpactCopy[1] * 3 + 2);
					nextImpactCopy[1]++;
					if (nextImpactCopy[1] > impactCopyCount - 1)
						nextImpactCopy[1] = 0;
					impactCooldowns[1] = 0;
				}
			} else if (impactCooldowns[2] > 1) {
				sound.play(nextImpactCopy[2] * 3 + 3);
				nextImpactCopy[2]++;
				if (nextImpactCopy[2] > impactCopyCount - 1)
					nextImpactCopy[2] = 0;
				impactCooldowns[2] = 0;
			}
		}
	}
	
	// Pushes a rock (circle at px,py with radius ra) out of a slope segment or its end points.
	void bounceOffSlope(int rock, int segment, float px, float py, float ra, float s1x, float s1y, float s2x, float s2y) {
		// ld becomes 1 divided by the segment length. A zero-length segment leaves it 0, so the
		// normal is zero, k is NaN and fails the range test, and only the end-point checks can
		// hit.
		float dsx = s2x - s1x;
		float dsy = s2y - s1y;
		float ld = (float)Math.sqrt(dsx * dsx + dsy * dsy);
		if (ld > 0)
			ld = 1 / ld;
		float nx = dsx * ld;
		float ny = -(ld * dsy);
		// (nx2, ny2) is the segment normal scaled by the radius, pointing up for a segment running
		// left to right; a flat segment from x 0 to 100 gives (0, -ra).
		float nx2 = -ny * ra;
		float ny2 = -nx * ra;
		// k measures, in radii along that normal, where the segment's line lies from the centre: a
		// centre 6 px above a flat line with radius 10 gives k = -0.6, and the intersection falls
		// on the line straight below. Only k in (-1, 1] counts as touching.
		float k = -(-(s1x * ny + s1y * nx) + (ny * px + nx * py)) / (ny * nx2 + nx * ny2);
		if(k > -1 && k <= 1){
			float intersectX = nx2 * k + px;
			float intersectY = ny2 * k + py;
			// The dot product of the vectors to both end points is at most 0 only when the
			// intersection lies between them.
			if ((intersectX - s1x) * (intersectX - s2x) + (intersectY - s1y) * (intersectY - s2y) <= 0) {
				// Places the centre one radius off the surface point on the normal's side and
				// stores it back as the top-left corner; in the flat example the centre ends 10 px
				// above the line.
				enemyState[rock][1] = intersectX - ny * ra - enemyState[rock][5] / 2;
				enemyState[rock][2] = intersectY - nx * ra - enemyState[rock][5] / 2;
				bounce(rock, segment);
			}
		}
		// The body of the segment was missed, so each end point is tested as a circle of the
		// rock's radius, and the centre is pushed straight away from it to exactly one radius.
		if (!collided) {
			float ex1 = px - s1x;
			float ey1 = py - s1y;
			if (ex1 * ex1 + ey1 * ey1 < ra * ra) {
				float leng = (float)Math.sqrt(ex1 * ex1 + ey1 * ey1);
				// A centre exactly on the end point keeps leng at 0, so the rock lands with its
				// centre on the point itself.
				if (leng > 0) {
					leng = 1 / leng;
				}
				enemyState[rock][1] = (ex1 * leng) * ra + s1x - enemyState[rock][5] / 2;
				enemyState[rock][2] = (leng * ey1) * ra + s1y - enemyState[rock][5] / 2;
				bounce(rock, segment);
			}
		}
		if (!collided) {
			float ex2 = px - s2x;
			float ey2 = py - s2y;
			if (ex2 * ex2 + ey2 * ey2 < ra * ra) {
				float leng2 = (float)Math.sqrt(ex2 * ex2 + ey2 * ey2);
				if (leng2 > 0) {
					leng2 = 1 / leng2;
				}
				enemyState[rock][1] = (ex2 * leng2) * ra + s2x - enemyState[rock][5] / 2;
				enemyState[rock][2] = (leng2 * ey2) * ra + s2y - enemyState[rock][5] / 2;
				bounce(rock, segment);
			}
		}
	}
	
	/**
	 * Forwards messages once the game exists; before that they are dropped.
	 */
	@Override
	public void handleMessage(String key, int value) {
		if(game != null) game.handleMessage(key, value);
	}
	
	/**
	 * Returns one value from layoutRects, in the same {x, y, width, height} order as
	 * getSpriteRect.
	 */
	@Override
	public int getLayoutRect(int layout, int sprite, int index) {
		return layoutRects[layout][sprite][index];
	}
	
	// Tries the first free enemy slot only; a full type quota leaves it empty this time.
	void spawnEnemy() {
		// Stops at a full pool, during the post-zone fade, or at 25 live rocks in mode 2; occupied
		// slots are skipped until the first free one.
		for (int h = 0; h < maxEnemies; h++) {
			if (activeEnemies == maxEnemies) break;
			if (fadeOut != 0) break;
			if (GameMain.gameMode == 2 && activeEnemies >= 25) break;
			if (enemyState[h][0] > 0) continue;
			enemyState[h][10] = enemyType;
			// A type stops at its quota enemyTable[mode][type][5]; a zone's smaller quota may find
			// the count already past it.
			if (enemyCountPerType[(int) enemyState[h][10]] < enemyTable[GameMain.gameMode][(int) enemyState[h][10]][5]) {
				enemyState[h][0] = 255;
				if(GameMain.gameMode == 2 && h % 3 == 0) enemyState[h][0] = 254;
				enemyState[h][5] = enemyTable[GameMain.gameMode][enemyType][0];
				enemyState[h][1] = Screen.baseWidth + Screen.offsetX;
				// The top y is 70 - platform.random(110) for a 40 px rock, the general form being
				// 90 - random(110) - radius, so rocks start above the ground line.
				enemyState[h][2] = 140 - platform.random(110) -
						enemyState[h][5] / 2 - 50;
				// Speed is the minimum plus random hundredths over the type's range: mode 0 type 0
				// gives 1 + platform.random(400) / 100.
				tempF = platform.random((enemyTable[GameMain.gameMode][enemyType][2] - enemyTable[GameMain.gameMode][enemyType][1] + 1.0f) *
						100.0f);
				enemyState[h][3] = enemyTable[GameMain.gameMode][enemyType][1] +
						tempF / 100;
				// Bounce strength gains up to a fifth more at random, and the first vertical
				// velocity is the strength minus platform.random(2 * strength + 1), so it can
				// point either way.
				enemyState[h][6] = enemyTable[GameMain.gameMode][enemyType][3] + platform.random(enemyTable[GameMain.gameMode][enemyType][3]) / 5;
				enemyState[h][4] = enemyState[h][6]
						- platform.random(enemyState[h][6] * 2.0f + 1.0f);
				enemyState[h][7] = enemyTable[GameMain.gameMode][enemyType][6];
				enemyState[h][8] = enemyTable[GameMain.gameMode][enemyType][7];
				enemyState[h][11] = 1;
				enemyState[h][12] = enemyState[h][4];
				// Some rocks enter from the left instead: every tenth slot in mode 0 past 3500
				// points, every seventh slot in mode 1, and when platform.random(12) returns 0 in
				// mode 2. Their speed turns negative and is scaled by (random(20) + 40) / 100, so
				// x grows: speed 3 with random 10 becomes -1.5.
				if((GameMain.gameMode == 0 && game.score > 3500 && h % 10 == 0) ||
						(GameMain.gameMode == 1 && h % 7 == 0) || (GameMain.gameMode == 2 && platform.random(12) == 0)){
					enemyState[h][1] = 0 - Screen.offsetX - enemyState[h][5];
					enemyState[h][3] *= -1.0f * (platform.random(20) + 40) / 100.0f;
				}
				activeEnemies++;
				enemyCountPerType[(int)enemyState[h][10]]++;
			}
			break;
		}
	}
	
	/**
	 * Message checks are answered by the game.
	 */
	@Override
	public boolean checkMessage(String key, int value) {
		return game.checkMessage(key, value);
	}
	
	/**
	 * Appends ground segments at groundEndX until it reaches 600, reusing the 20 slots as a
	 * ring. Each segment starts at the height where the previous slot ended, so the ground stays
	 * continuous; slot 0 takes its start from slot 19, which startGame sets to 230.
	 */
	void generateGround() {
		while (groundEndX < 600) {
			groundSegments[slotIndex][0] = 1;
			groundSegments[slotIndex][1] = groundEndX;
			// temp is the previous slot, with slot 0 wrapping back to 19.
			temp = slotIndex - 1;
			if (temp == -1)
				temp = groundSlotCount - 1;
			groundSegments[slotIndex][2] = groundSegments[temp][4];
			attempts = 0;
			// Retry until the new slope angle fits the previous one.
			while (true) {
				// Length lies between groundTable[type][1] and [2] inclusive, at least 50 with the
				// current table, which keeps every x2 - x1 divisor nonzero.
				groundSegments[slotIndex][3] = groundSegments[slotIndex][1] + (groundTable[groundType][1] +
						platform.random(groundTable[groundType][2] - groundTable[groundType][1] + 1));
				// groundTable[type][5] is a percent chance that the height changes at all;
				// otherwise the segment is flat.
				if (groundTable[groundType][5] > platform.random(100)) {
					// At height 180 the ground must go down, since tempX 1 raises y; at 310 it
					// must go up; otherwise the direction is random.
					if (groundSegments[temp][4] == 180)
						tempX = 1;
					else if (groundSegments[temp][4] == 310)
						tempX = -1;
					else {
						tempX = platform.random(2);
						if (tempX == 0)
							tempX = -1;
					}
					// Type 0 changes height by 20 + platform.random(36) pixels in the chosen
					// direction, then clamps to 130..260: starting at 240 and going down by 40
					// ends at 260.
					groundSegments[slotIndex][4] = groundSegments[slotIndex][2] + (groundTable[groundType][3] +
							platform.random(groundTable[groundType][4] - groundTable[groundType][3] + 1))
							* tempX;
					if (groundSegments[slotIndex][4] > 260)
						groundSegments[slotIndex][4] = 260;
					if (groundSegments[slotIndex][4] < 130)
						groundSegments[slotIndex][4] = 130;
				} else
					groundSegments[slotIndex][4] = groundSegments[slotIndex][2];
				// Compares the angleOf value of the previous segment with the candidate's; their
				// difference must lie between -1.4 and 0.9, except for the very first segment of a
				// run. After 51 rejected candidates the last one is kept.
				workX1 = groundSegments[temp][1];
				workY1 = groundSegments[temp][2];
				workX2 = groundSegments[temp][3];
				workY2 = groundSegments[temp][4];
				prevSlope = angleOf(workX1 - workX2, workY1 - workY2);
				workX1 = groundSegments[slotIndex][1];
				workY1 = groundSegments[slotIndex][2];
				workX2 = groundSegments[slotIndex][3];
				workY2 = groundSegments[slotIndex][4];
				nextSlope = angleOf(workX1 - workX2, workY1 - workY2);
				if ((prevSlope - nextSlope < 0.9f && prevSlope - nextSlope > -1.4f) || firstSegment) {
					firstSegment = false;
					break;
				}
				attempts++;
				if (attempts > 50)
					break;
			}
			// groundEndX advances by the segment length, so the outer loop appends segments until
			// the ground reaches x 600.
			groundEndX += groundSegments[slotIndex][3] - groundSegments[slotIndex][1];
			slotIndex++;
			if (slotIndex == groundSlotCount)
				slotIndex = 0;
		}
	}
	
	/**
	 * Menu touches go to the base scene. In play they go to the game, and a touch-down while
	 * riding in state 2 turns it into state 1, which lets a drag start a hop.
	 */
	@Override
	public void onTouchDown(int id, int x, int y) {
		if(menuActive){
			super.onTouchDown(id, x, y);
		} else {
			game.touchDown(x, y);
			if(platformState[5] == 2) platformState[5] = 1;
		}
	}
	
	/**
	 * Sets five rank thresholds per mode, loads sounds under the numeric ids the rest of the scene
	 * plays, turns on each mode's intro and the zones, and sets text colour slot 1. Impact copies
	 * take ids 1 to 15, zone sounds 20 to 22, the platform voice 31, and combo sounds 48, 49 and
	 * 50 to 54.
	 */
	@Override
	public void configure() {
		GameMain.rankScores[0][0] = 1000;
		GameMain.rankScores[0][1] = 3000;
		GameMain.rankScores[0][2] = 5000;
		GameMain.rankScores[0][3] = 20000;
		GameMain.rankScores[0][4] = 50000;
		GameMain.rankScores[1][0] = 1000;
		GameMain.rankScores[1][1] = 2000;
		GameMain.rankScores[1][2] = 3000;
		GameMain.rankScores[1][3] = 10000;
		GameMain.rankScores[1][4] = 30000;
		GameMain.rankScores[2][0] = 1000;
		GameMain.rankScores[2][1] = 2000;
		GameMain.rankScores[2][2] = 3000;
		GameMain.rankScores[2][3] = 5000;
		GameMain.rankScores[2][4] = 20000;
		GameMain.rankingMode = 2;
		// Id g holds the sound of class (g - 1) % 3 + 1: ids 1, 4, 7, 10 and 13 load the first
		// impact sound, matching bounce's nextImpactCopy * 3 + class.
		for (int g = 1; g < (impactCopyCount * 3) + 1; g = g + 1) {
			if (g % 3 == 1)
				sound.load("rock_bound1", g);
			if (g % 3 == 2)
				sound.load("rock_bound2", g);
			if (g % 3 == 0)
				sound.load("rock_bound3", g);
		}
		sound.load("warning", 20);
		sound.load("zone_start", 21);
		sound.load("zone_finish", 22);
		sound.load("hero_voice002", 31);
		sound.load("bonus2_1", 48);
		sound.load("bonus2_2", 49);
		// Five ids carry the same bonus sound so addScore can cycle through them.
		for (int g = 50; g < 55; g = g + 1) {
			sound.load("bonus2_3", g);
		}
		unlockLevel = 2;
		// Each mode starts in its intro demo until update sees a touch.
		for(int j = 0; j < 3; j++){
			introShown[j] = true;
		}
		game.zonesEnabled = true;
		GameMain.textR[1] = 255;
		GameMain.textG[1] = 90;
		GameMain.textB[1] = 60;
		GameMain.edgeR[1] = 0;
		GameMain.edgeG[1] = 0;
		GameMain.edgeB[1] = 0;
		GameMain.edgeA[1] = 255;
		// Unlock states at 100 are advanced to 101; other values are left as they are.
		if(game.hellUnlockState == 100) game.hellUnlockState = 101;
		if(game.superHellUnlockState == 100) game.superHellUnlockState = 101;
	}
	
	/**
	 * Drags outside the menu go to the game, which update reads as touch position and frame count.
	 */
	@Override
	public void onTouchMove(int id, int x, int y) {
		if(!menuActive) game.touchMove(x, y);
	}
	
	/**
	 * Pulsing ring around the hero's hit centre; its base diameter matches the near-miss radius, 2
	 * * (heroRadius + enemyRadiusBonus).
	 */
	void drawNearMissRing() {
		if(GameMain.gameOver != 0) return;
		renderer.setBlendMode(1);
		// Alpha falls from full to 1/30 over each 30-frame cycle while the size offset grows from
		// -5 to 9.5; in mode 1 the 36 px ring swells from 31 to 45.5 px, kept centred by
		// subtracting half the offset.
		tempF = (30 - frameCount % 30) / 30.0f;
		renderer.setColor(255, 255, 255, tempF * 255);
		tempF = frameCount % 30 / 30.0f * 15 - 5;
		game.drawSprite(2,7,
				heroX + heroCenterX - heroRadius - enemyRadiusBonus -
						tempF/2,
				heroY + heroCenterY - heroRadius - enemyRadiusBonus -
						tempF/2,(heroRadius + enemyRadiusBonus) * 2 + tempF,
				(heroRadius + enemyRadiusBonus) * 2 + tempF);
		renderer.setColor(255, 255, 255, 255);
		renderer.setBlendMode(0);
	}
	
	/**
	 * A release while pressState is 1 becomes 2, which update reads as a hop request while riding.
	 */
	@Override
	public void onTouchUp(int id, int x, int y) {
		if(!menuActive){
			game.touchUp(x, y);
			if(pressState == 1) pressState = 2;
		}
	}
	
	/**
	 * Runs the base loading and SceneSetup.setup, then fills the game's menu layout, reward table
	 * and product list, and registers one billing item per product. The texture arrays are
	 * allocated before game.initBilling runs.
	 */
	@Override
	public void load() {
		super.load();
		SceneSetup.setup(activity);
		game.menuLayout = new int[][] {
			{0,0,1,-86,-54},
			{0,5,6,-107,-54},
			{0,2,3,-84,-54},
			{0,4,4,-84,-54},
		};
		// Each row starts with the count of numbers after it: rows 0 to 7 hold one entry, rows 8
		// to 15 hold four.
		game.rewardTable = new int[][] {
			{1,0},
			{1,1},
			{1,2},
			{1,3},
			{1,3},
			{1,3},
			{1,3},
			{1,3},
			{4,0,1,2,3},
			{4,1,2,3,3},
			{4,0,2,3,3},
			{4,0,1,3,3},
			{4,0,3,3,3},
			{4,1,3,3,3},
			{4,2,3,3,3},
			{4,3,3,3,3},
		};
		game.products = new ProductItem[] {
			new ProductItem("ID01",897363,100),
			new ProductItem("ID02",54252,100),
			new ProductItem("ID03",22344,100),
			new ProductItem("ID04",327,100),
			new ProductItem("ID05",948582,100),
			new ProductItem("ID06",727,100),
			new ProductItem("ID07",333278,100),
			new ProductItem("ID08",998431,100),
			new ProductItem("ID09",9103,200),
			new ProductItem("ID10",445612,200),
			new ProductItem("ID11",338441,200),
			new ProductItem("ID12",37146,200),
			new ProductItem("ID13",3764,200),
			new ProductItem("ID14",33117,200),
			new ProductItem("ID15",31441,200),
			new ProductItem("ID16",83791,200),
		};
		// One row per product, in the order of game.products: an id, then twelve display strings
		// in three groups of four, passed to PurchaseItem in that order. The loop below reads up
		// to activity.billing.productCount rows, so that count must not exceed the 16 rows here.
		String t[][] = {
			{"id01", "\u300aHELL MODE\u300b", "Sudden climax!!",
				"Barely avoid a rock, you can get a bonus score!", "Very cool Mode!",
				"\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
				"\u3044\u304d\u306a\u308a\u30af\u30e9\u30a4\u30de\u30c3\u30af\u30b9\uff01(;`((\u5de5)\u00b4)\uff89",
				"\u5ca9\u3092<\u30ae\u30ea\u30ae\u30ea>\u3067\u907f\u3051\u308b\u3068\u30dc\u30fc\u30ca\u30b9\u30b2\u30c3\u30c8\uff01",
				"\u8ffd\u52a0\u30eb\u30fc\u30eb\u304c\u6fc0\u3042\u3064\u30b2\u30fc\u30e0\u30e2\u30fc\u30c9",
				"\u300aHELL MODE\u300b", "\ub290\ub2f7\uc5c6\uc774 \ucd5c\uc808\uc815! (;`((\u5de5)\u00b4)\uff89",
				"\ubc14\uc704\ub97c \uac00\uae4c\uc2a4\ub85c \ud53c\ud558\uba74 \ubcf4\ub108\uc2a4 \ud68d\ub4dd!",
				"\ucd94\uac00\ub41c \ub8f0\uc774 \ub300\ubc15\uc778 \uac8c\uc784 \ubaa8\ub4dc"},
			{"id02", "\u300aS.HELL MODE\u300b", "NOOOooooOOOOoOOoo!!", "Added to Vanishing Rocks!",
				"Extremely hard game !!", "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
				"\u30a4\u30e3\u3041\u3042\u3041\u3042\u3042\u3042\u3042\u3042\u3041\u3042\u3042\u3042\u3042\u3041\u3042\u3042",
				"\u6d88\u3048\u308b\u5ca9\u307e\u3067\u8ffd\u52a0\u3055\u308c\u305f\u8d85\u2606\u96e3\u6613\u5ea6\uff01",
				"\uff11\u5206\u751f\u304d\u6b8b\u308c\u3070\u795e\uff01\uff1f\u30fd(`(\u0414))\u00b4;)\uff89\u30e0\u30ea\u30b2\u30fc\uff01",
				"\u300aS.HELL MODE\u300b",
				"\uc73c\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544",
				"\uc0ac\ub77c\uc9c0\ub294 \ubc14\uc704\uae4c\uc9c0 \ucd94\uac00\ub41c \ucd08\u2606\uace0\ub09c\uc704\ub3c4!",
				"1\ubd84 \uc0b4\uc544\ub0a8\uc73c\uba74 \ub2f9\uc2e0\uc740 \uc2e0?!\u30fd(`(\u0414))\u00b4;)\uff89\uc774\uac74 \ubb34\ub9ac\uac8c\u2014\uc784!!"},
			{"id03", "\u300aADs REMOVE\u300b", "Won't show ads.", "It clears screen.", "",
				"\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b", "\u753b\u9762\u3059\u3063\u304d\u308a\uff01",
				"\u30b2\u30fc\u30e0\u4e2d\u306e\u30d0\u30ca\u30fc\u5e83\u544a\u306a\u3069\u304c",
				"\u8868\u793a\u3055\u308c\u306a\u304f\u306a\u308b\u3088\uff01",
				"\u300a\uad11\uace0 \ud574\uc81c!\u300b", "\ud654\uba74\uc774 \uae54\ub054!",
				"\uad11\uace0\uac00 \ud45c\uc2dc\ub418\uc9c0 \uc54a\uc544\uc694!", ""},
			{"id04", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
				"1\u56de\u5897\u3048\u308b\u3088\uff01",
				"\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088!",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
				"\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
			{"id05", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
				"1\u56de\u5897\u3048\u308b\u3088\uff01",
				"\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088!",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
				"\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
			{"id06", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
				"1\u56de\u5897\u3048\u308b\u3088\uff01",
				"\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088!",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
				"\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
			{"id07", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
				"1\u56de\u5897\u3048\u308b\u3088\uff01",
				"\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088!",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
				"\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
			{"id08", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
				"1\u56de\u5897\u3048\u308b\u3088\uff01",
				"\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088!",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
				"\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
			{"id09", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
				"\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
				"\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
				"\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id10", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aADs REMOVE\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aS.HELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id11", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aADs REMOVE\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aHELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id12", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id13", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aCONTINUE HEART\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aHELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id14", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aCONTINUE HEART\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300aS.HELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id15", "\u300aPREMIUM PACKAGE\u300b", "\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
			{"id16", "\u300aPREMIUM PACKAGE\u300b", "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b",
				"\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
				"\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
				"\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
				"\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
				"\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
		};
		for(int j = 0; j < activity.billing.productCount; j++){
			PurchaseItem item = new PurchaseItem(t[j][0], game.products[j].code,
					t[j][1],t[j][2],t[j][3],t[j][4],
					t[j][5],t[j][6],t[j][7],t[j][8],
					t[j][9],t[j][10],t[j][11],t[j][12]
			);
			// The first product is registered but marked unavailable.
			if(j == 0) item.available = false;
			activity.billing.products.put(game.products[j].name, item);
		}
		game.purchaseCounts = new int[activity.billing.productCount];
		textures = new Texture[3];
		overlayTextures = new Texture[1];
		game.initBilling();
	}
	
	/**
	 * Pausing is passed to the game when it exists.
	 */
	@Override
	public void onPause() {
		if(game != null) game.pause();
	}
	
	/**
	 * Resuming is passed to the game.
	 */
	@Override
	public void onResume() {
		game.resume();
	}
	
	/**
	 * Advances one frame unless paused. In scene 1 it runs either the intro demo, ended by a
	 * touch, or live play while the game isn't over: particles, spawning, rock motion, ground
	 * scroll and refill, collisions, platform, hero motion and input, hits and near misses,
	 * scoring, zones and camera. The banner, overlay fade, popups and combo expiry follow, then
	 * the demo animation. The zone music change runs even while paused.
	 */
	@Override
	public void update() {
		if(!paused) {
			frameCount++;
			if(GameMain.scene == 1 && introShown[GameMain.gameMode] && zoneState == 0){
				// The demo ends on a touch held after frame 15: the hero returns to the fall
				// start, the two demo rocks and all popups clear, and the frame counter restarts.
				if (game.touched && GameMain.touching && GameMain.frame > 15) {
					introShown[GameMain.gameMode] = false;
					heroX = 0 - Screen.offsetX;
					heroY = 60;
					for (int i = 0; i < 2; i++) {
						enemyState[i][0] = 0;
					}
					for (int i = 0; i < lengthOf(popups); i++) {
						popups[i][0] = 0;
					}
					GameMain.frame = 0;
					sound.play(1105);
				}
			} else if(GameMain.scene == 1 && GameMain.gameOver == 0){
				// game.tick runs every 150 frames of play.
				if (GameMain.frame % 150 == 0) {
					game.tick();
				}
				for (int k = 0; k < lengthOf(particleState); k++) {
					if (particleState[k][0] == 0) continue;
					particleState[k][1] += particleState[k][4];
					particleState[k][2] += particleState[k][5] + verticalScroll;
					particleState[k][3] += 30;
					// Particles lose 10 alpha per frame, so a fresh one lives 26 frames;
					// verticalScroll keeps them moving with the ground.
					particleState[k][0] -= 10;
					if (particleState[k][0] < 0)
						particleState[k][0] = 0;
					particleState[k][5] += 0.4f;
				}
				enemyTypeTimer--;
				if (enemyTypeTimer == 0) {
					enemyType = platform.random(lengthOf(enemyTable[0]));
					enemyTypeTimer = platform.random(450) + 450;
					if(GameMain.gameMode == 2) enemyTypeTimer = 4;
				}
				// Modes 1 and 2 cap the remaining wait at 45 and 12 frames, so a longer wait
				// started in mode 0 doesn't hold back spawns once a zone switches modes.
				if(GameMain.gameMode == 1 && spawnTimer > 45) spawnTimer = 45;
				if(GameMain.gameMode == 2 && spawnTimer > 12) spawnTimer = 12;
				spawnTimer--;
				if (spawnTimer <= 0) {
					spawnEnemy();
					// The next wait is the type's interval; in mode 0 it shrinks by a quarter from
					// 5000 points and halves from 10000, while type 2 keeps at least 10: interval
					// 22 becomes 16, then 11.
					spawnTimer = (int) enemyTable[GameMain.gameMode][enemyType][4];
					if(GameMain.gameMode == 0){
						if(game.score >= 10000) spawnTimer = (int) (spawnTimer * 0.5f);
						else if(game.score >= 5000) spawnTimer = (int) (spawnTimer * 0.75f);
						if(enemyType == 2 && spawnTimer < 10) spawnTimer = 10;
					}
				}
				for (int r = 0; r < maxEnemies; r++) {
					if (enemyState[r][0] == 0) continue;
					// Spin advances 3 degrees per unit of leftward speed and wraps into 0..360.
					enemyState[r][1] -= enemyState[r][3];
					enemyState[r][2] += enemyState[r][4] + verticalScroll;
					enemyState[r][4] += enemyState[r][7];
					enemyState[r][9] += enemyState[r][3]*3;
					if (enemyState[r][9] > 360)
						enemyState[r][9] -= 360;
					if (enemyState[r][9] < 0)
						enemyState[r][9] += 360;
					enemyState[r][14] = 0;
					// Vanishing rocks lose alpha equal to their type's maximum speed each frame
					// while on screen, stopping at 1 so the slot stays occupied; mode 2 type 0
					// loses 5, so 254 reaches 1 in about 51 frames. While the hero rides the
					// platform they turn solid.
					if (enemyState[r][0] < 255) {
						if (enemyState[r][0] > 1 && enemyState[r][1] < Screen.baseWidth + Screen.offsetX && enemyState[r][2] + enemyState[r][5] > 0)
							enemyState[r][0] -= enemyTable[GameMain.gameMode][(int) enemyState[r][10]][2];
						if (enemyState[r][0] < 1)
							enemyState[r][0] = 1;
						if (platformState[5] > 0)
							enemyState[r][0] = 255;
					}
					// Leaving past either edge frees the slot and lowers its counts.
					if (enemyState[r][1] + enemyState[r][5] < 0 - Screen.offsetX) {
						enemyState[r][0] = 0;
						if(GameMain.gameMode != 2 || r != (maxEnemies - 1)){
							activeEnemies--;
							enemyCountPerType[(int) enemyState[r][10]]--;
						}
					} else if (enemyState[r][1] > Screen.baseWidth + Screen.offsetX) {
						enemyState[r][0] = 0;
						if(GameMain.gameMode != 2 || r != (maxEnemies - 1)){
							activeEnemies--;
							enemyCountPerType[(int) enemyState[r][10]]--;
						}
					}
					// Rearms the near miss at the top of each arc, when vertical velocity turns
					// from negative to zero or downward, so each jump of a rock can score once.
					if (enemyState[r][12] < 0 && enemyState[r][4] >= 0)
						enemyState[r][11] = 1;
					enemyState[r][12] = enemyState[r][4];
				}
				// The ground only scrolls while the hero isn't riding. Speed eases 0.01 per frame
				// toward the type's speed: going from 3 to 7 takes about 400 frames.
				if (platformState[5] == 0) {
					if (currentSpeed < groundTable[groundType][0])
						currentSpeed += 0.01f;
					if (currentSpeed > groundTable[groundType][0])
						currentSpeed -= 0.01f;
					groundTypeTimer--;
					if (groundTypeTimer == 0) {
						groundType = platform.random(lengthOf(groundTable));
						groundTypeTimer = platform.random(450) + 450;
					}
					for (int s = 0; s < groundSlotCount; s++) {
						if (groundSegments[s][0] == 0) continue;
						groundSegments[s][1] -= currentSpeed;
						groundSegments[s][3] -= currentSpeed;
						// A segment that has moved more than 120 px past the left edge is freed
						// for reuse.
						if (groundSegments[s][3] < 0 - Screen.offsetX - 120)
							groundSegments[s][0] = 0;
						// verticalScroll shifts everything with the camera, which follows the hero
						// vertically.
						groundSegments[s][2] += verticalScroll;
						groundSegments[s][4] += verticalScroll;
					}
					groundEndX -= currentSpeed;
				}
				if (groundEndX < 600) {
					generateGround();
				}
				// Each rock is tested against every active segment it overlaps in x, with collided
				// reset before each segment.
				for (int r = 0; r < maxEnemies; r++) {
					if (enemyState[r][0] == 0) continue;
					for (int s = 0; s < groundSlotCount; s++) {
						if (groundSegments[s][0] == 0) continue;
						collided = false;
						if (enemyState[r][1] <= groundSegments[s][3] && enemyState[r][1] + enemyState[r][5] > groundSegments[s][1])
							bounceOffSlope(r, s, enemyState[r][5] / 2 + enemyState[r][1], enemyState[r][5] / 2 + enemyState[r][2], enemyState[r][5] / 2, groundSegments[s][1], groundSegments[s][2], groundSegments[s][3], groundSegments[s][4]);
						// Fallback when the circle test missed: if the rock's centre x lies within
						// the segment and its bottom has sunk below the line at that x, the rock
						// is set onto the line and bounced.
						if (!collided && enemyState[r][1] + (enemyState[r][5] / 2) <= groundSegments[s][3] && enemyState[r][1] + (enemyState[r][5] / 2) > groundSegments[s][1]) {
							if (enemyState[r][2] > -enemyState[r][5] + groundSegments[s][4] + (groundSegments[s][2] -
									groundSegments[s][4]) * ((groundSegments[s][3] -
									enemyState[r][1] - (enemyState[r][5] / 2)) / (groundSegments[s][3] - groundSegments[s][1]))) {
								enemyState[r][2] = -enemyState[r][5] + groundSegments[s][4] + (groundSegments[s][2] -
										groundSegments[s][4]) * ((groundSegments[s][3] -
										enemyState[r][1] - (enemyState[r][5] / 2)) / (groundSegments[s][3] - groundSegments[s][1]));
								bounce(r, s);
							}
						}
					}
				}
				for (int c = 0; c < lengthOf(impactCooldowns); c++) {
					impactCooldowns[c]++;
				}
				// Floating rocks land on the ground in the same way, with their own bounce but no
				// sound or particles.
				for (int i = 0; i < lengthOf(floatingRocks); i++) {
					if (floatingRocks[i][0] == 0)
						continue;
					for (int s = 0; s < groundSlotCount; s++) {
						if (groundSegments[s][0] == 0)
							continue;
						if (floatingRocks[i][1] + (floatingRocks[i][5] / 2) <= groundSegments[s][3] && floatingRocks[i][1] + (floatingRocks[i][5] / 2) > groundSegments[s][1]) {
							if (floatingRocks[i][2] > -floatingRocks[i][6] + groundSegments[s][4] + (groundSegments[s][2] -
									groundSegments[s][4]) * ((groundSegments[s][3] -
									floatingRocks[i][1] - (floatingRocks[i][6] / 2)) / (groundSegments[s][3] - groundSegments[s][1]))) {
								floatingRocks[i][2] = -floatingRocks[i][6] + groundSegments[s][4] + (groundSegments[s][2] -
										groundSegments[s][4]) * ((groundSegments[s][3] -
										floatingRocks[i][1] - (floatingRocks[i][6] / 2)) / (groundSegments[s][3] - groundSegments[s][1]));
								tempF = (groundSegments[s][4] - groundSegments[s][2]) / (groundSegments[s][3] - groundSegments[s][1]);
								floatingRocks[i][3] -= tempF * floatingRocks[i][9];
								if (tempF < 0)
									tempF *= -1;
								floatingRocks[i][4] = -(floatingRocks[i][7] * 4.0f / 5.0f + floatingRocks[i][7] * 1.0f / 5.0f * tempF);
							}
						}
					}
				}
				if (platformState[5] == 0) {
					platformState[0]--;
					// At 0 the platform appears 50 px wide just past the right edge, and
					// platformAppearances counts it.
					if (platformState[0] == 0) {
						platformState[3] = 50;
						platformState[1] = Screen.baseWidth + Screen.offsetX + platformState[3];
						platformState[2] += verticalScroll;
						platformState[4] += verticalScroll;
						platformAppearances++;
					}
					// While on screen the platform scrolls with the ground, and once it clears the
					// left edge its countdown restarts at 450 + platform.random(450).
					if (platformState[0] < 0) {
						platformState[1] -= currentSpeed;
						if (platformState[1] + platformState[3] < 0 - Screen.offsetX)
							platformState[0] = platform.random(450) + 450;
						if(GameMain.gameMode == 2) platformState[0] *= 0.5f;
						for (int s = 0; s < groundSlotCount; s++) {
							if (groundSegments[s][0] != 0) {
								// Fits the platform inside the segment under its left edge: with a
								// segment from 100 to 160 and the platform at 140, 50 wide, it
								// slides left to 110; a segment shorter than the width pins it at
								// x1 and shrinks it. Both ends then take the ground height at
								// their x.
								if (platformState[1] < groundSegments[s][3] && platformState[1] >= groundSegments[s][1]) {
									while (platformState[1] + platformState[3] > groundSegments[s][3]) {
										platformState[1]--;
										if (platformState[1] < groundSegments[s][1]) {
											platformState[1] = groundSegments[s][1];
											platformState[3]--;
										}
									}
									platformState[2] = groundSegments[s][4] +
											(groundSegments[s][2] - groundSegments[s][4]) *
													((groundSegments[s][3] -
															platformState[1]) /
															(groundSegments[s][3] -
																	groundSegments[s][1]));
									platformState[4] = (groundSegments[s][3] -
											(platformState[1] + platformState[3])) /
											(groundSegments[s][3] - groundSegments[s][1]) *
											(groundSegments[s][2] - groundSegments[s][4]) +
											groundSegments[s][4];
									break;
								}
							}
						}
					}
				}
				scrollSpeed = 0;
				// Entry fall: 6 px right per frame, gravity 1 and a spin of -0.9 per frame, until
				// the hero's centre passes below the ground line at its x minus about 10 px.
				if (falling) {
					heroX += 6;
					heroY += heroVelocity;
					heroVelocity += 1;
					heroAngle -= 0.9f;
					tempX = (int) (heroX + (heroWidth / 2));
					tempY = (int) (heroY + (heroHeight / 2));
					for (int s = 0; s < groundSlotCount; s++) {
						if (groundSegments[s][0] == 0) continue;
						if (tempX <= groundSegments[s][3] && tempX > groundSegments[s][1] && tempY > -10 + groundSegments[s][4]
								+ (groundSegments[s][2] - groundSegments[s][4])
										* ((groundSegments[s][3] - tempX - 5) / (groundSegments[s][3] - groundSegments[s][1]))) {
							falling = false;
						}
					}
				}
				if (!falling) {
					// During a hop the hero is placed from the platform centre: as the counter
					// steps from 4 to 0 it sits 24, 32, 40, 48, then 56 px to that side.
					if (platformState[6] > 0) {
						platformState[6]--;
						heroX = platformState[1] +
								(platformState[3] / 2) -
								(heroWidth / 2) +
								(lengthOf(hopHeights) -
								platformState[6] + 2) * 8;
					} else if (platformState[6] < 0) {
						platformState[6]++;
						heroX = platformState[1] +
								(platformState[3] / 2) -
								(heroWidth / 2) -
								(lengthOf(hopHeights) + platformState[6] + 2) * 8;
					} else if(game.touched){
						tempX = (int) game.touchX;
						tempY = (int) game.touchY;
						// The first frame of a touch records the touch x, so the drag starts at 0;
						// later frames move by the x change since the previous frame, capped to
						// ±30. A 12 px drag moves the hero 12, a 50 px drag moves it 30, and a
						// frame whose touchFrames didn't grow gives 0.
						if(game.touchFrames == 1) lastAimX = tempX;
						if(game.touchFrames > lastTouchFrames){
							swipeDelta = game.touchX - lastAimX;
						} else {
							swipeDelta = 0;
						}
						if(swipeDelta > 30) swipeDelta = 30;
						if(swipeDelta < -30) swipeDelta = -30;
						lastTouchFrames = game.touchFrames;
						if (platformState[5] == 0) {
							heroX += swipeDelta;
						}
						// Riding in state 1, a drag of more than 5 px hops to that side.
						if(platformState[5] == 1){
							if(swipeDelta > 5){
								platformState[5] = 0;
								platformState[6] = lengthOf(hopHeights);
							}
							if(swipeDelta < -5){
								platformState[5] = 0;
								platformState[6] = -lengthOf(hopHeights);
							}
						}
						// tempF ends as the hero-top height at the touch x on the last matching
						// segment; the touch glow below measures from that point.
						for(int s = 0; s < groundSlotCount; s++){
							if(groundSegments[s][0] == 0) continue;
							if(tempX > groundSegments[s][3]) continue;
							if(tempX < groundSegments[s][1]) continue;
							tempF = -heroHeight + groundSegments[s][4]
									+ (groundSegments[s][2] - groundSegments[s][4])
									* ((groundSegments[s][3] - tempX) / (groundSegments[s][3] - groundSegments[s][1]));
						}
						for(int r = 0; r < maxEnemies; r++){
							if(enemyState[r][0] == 0) continue;
							otherX = (int) (enemyState[r][1] + enemyState[r][5] / 2);
							otherY = (int) (enemyState[r][2] + enemyState[r][5] / 2);
							temp = (int)(Math.abs(enemyState[r][3]) + Math.abs(enemyState[r][4]));
							// Glow is 102 minus the gap between the hit circles, with the rock's
							// speed |vx| + |vy| shrinking that gap, clamped at 0. Distance 100,
							// hero radius 3, rock radius 20, speed 5 gives 102 - 72 = 30.
							enemyState[r][14] = (float) (102.0 - (Math.sqrt(
									(tempX - otherX) * (tempX - otherX) +
									(tempF - otherY) * (tempF - otherY)) -
									heroRadius -
									enemyState[r][5] / 2 - temp));
							if(enemyState[r][14] < 0) enemyState[r][14] = 0;
						}
						lastAimX = tempX;
					}
					// While riding, a press sets pressState 1 and onTouchUp turns it into 2; at 2
					// the hero hops toward the side of the last touch x.
					if(platformState[5] >= 1){
						if(GameMain.touching && pressState == 0) pressState = 1;
						if(pressState == 2 && lastAimX >= heroX){
							platformState[5] = 0;
							platformState[6] = lengthOf(hopHeights);
						}
						if(pressState == 2 && lastAimX < heroX){
							platformState[5] = 0;
							platformState[6] = -lengthOf(hopHeights);
						}
					}
					// Leaving the platform resets the press state.
					if(platformState[5] == 0) pressState = 0;
				}
				// Being pushed past x 0 while riding forces a hop to the right. Otherwise,
				// stepping over the platform while neither hopping nor riding boards it, in state
				// 1 when the touch began this frame and state 2 otherwise, with voice 31.
				if (platformState[5] > 0 && heroX < 0) {
					platformState[5] = 0;
					platformState[6] = lengthOf(hopHeights);
				} else if (heroX + (heroWidth / 2) > platformState[1] && heroX + (heroWidth / 2) < platformState[1] + platformState[3] && platformState[1] + platformState[3] > (heroWidth / 2) && platformState[6] == 0 && platformState[5] == 0) {
					if (game.touchFrames == 1) {
						platformState[5] = 1;
					} else {
						platformState[5] = 2;
					}
					sound.play(31);
				}
				heroX += scrollSpeed;
				// Keeps at least half the hero on screen at the left edge and all of it at the
				// right edge.
				if (heroX + (heroWidth / 2) < Screen.leftEdge) {
					heroX = Screen.leftEdge - (heroWidth / 2);
				}
				if (heroX + heroWidth > Screen.rightEdge) {
					heroX = Screen.rightEdge - heroWidth;
				}
				// While riding, the hero stays centred on the platform.
				if(platformState[5] > 0) heroX = platformState[1] + (platformState[3] / 2) - (heroWidth / 2);
				if (invulnerableTimer > 0) invulnerableTimer--;
				if (!falling) {
					for (int s = 0; s < groundSlotCount; s++) {
						if (groundSegments[s][0] == 0) continue;
						if (heroX + (heroWidth / 2) <= groundSegments[s][3] && heroX + (heroWidth / 2) >= groundSegments[s][1]) {
							if (platformState[6] != 0)
								temp = hopHeights[(int) (lengthOf(hopHeights) -
										Math.abs(platformState[6]))];
							else
								temp = 0;
							// Ground is sampled under the centre and 10 px behind it, and the hero
							// takes the higher point (smaller y). hopHeights lifts it during a
							// hop; unmatched samples keep last frame's value.
							workX1 = -heroHeight +
									groundSegments[s][4] +
									(groundSegments[s][2] - groundSegments[s][4]) *
											((groundSegments[s][3] -
													(heroX + (heroWidth / 2))) /
													(groundSegments[s][3] -
															groundSegments[s][1]))
									- temp;
						}
						if (heroX + (heroWidth / 2) - 10 <= groundSegments[s][3] && heroX + (heroWidth / 2) - 10 >= groundSegments[s][1]) {
							if (platformState[6] != 0) {
								temp = hopHeights[(int) (lengthOf(hopHeights) -
										Math.abs(platformState[6]))];
							} else
								temp = 0;
							workY1 = -heroHeight +
									groundSegments[s][4] +
									(groundSegments[s][2] - groundSegments[s][4]) *
											((groundSegments[s][3] -
													(heroX + (heroWidth / 2) - 10)) /
													(groundSegments[s][3] -
															groundSegments[s][1]))
									- temp;
						}
					}
					if (workY1 < workX1)
						heroY = workY1;
					else
						heroY = workX1;
					// Riding moves the hero down from the ground sample by its height plus 5 plus
					// half the platform's tilt.
					if (platformState[5] > 0) {
						heroY += heroHeight + 5 + Math.abs(platformState[2] - platformState[4]) / 2;
					}
				}
				// Hit tests use the hero's hit centre, 30 px right of and 15 px below its top-left
				// corner.
				tempX = (int) (heroX + heroCenterX);
				tempY = (int) (heroY + heroCenterY);
				for (int r = 0; r < maxEnemies; r++) {
					if (enemyState[r][0] == 0) continue;
					otherX = (int) (enemyState[r][1] + enemyState[r][5] / 2);
					otherY = (int) (enemyState[r][2] + enemyState[r][5] / 2);
					if (platformState[5] == 0) {
						// A hit needs the centres closer than heroRadius plus the rock radius,
						// with no hop, fade-out or invulnerability. startHits is 1, so the first
						// hit ends the game.
						if (platformState[6] == 0 && fadeOut == 0 && (tempX - otherX) * (tempX - otherX) +
								(tempY - otherY) * (tempY - otherY) <
								(heroRadius + enemyState[r][5] / 2) * (heroRadius + enemyState[r][5] / 2) && invulnerableTimer == 0) {
							hitsLeft--;
							if (hitsLeft == 0) {
								activity.gameView.active = false;
								GameMain.gameOver = 1;
								// Dying during a zone or its warning, or with gauge left, ends the
								// zone as a normal finish would: mode 0, empty gauge and a new
								// threshold.
								if(zoneTimer != 0 || GameMain.zoneGauge % Screen.fullWidth != 0){
									if (zoneTimer > 0 && fadeOut == 0) {
										fadeOut = 255;
									}
									GameMain.zoneGauge = 0;
									GameMain.gameMode = 0;
									zoneTimer = 0;
									zoneState = 0;
									if (zoneCount <= 2) {
										nextZoneScore = game.score + 1300 + platform.random(800);
									} else {
										nextZoneScore = game.score + 1000 + platform.random(2000);
										if(platform.random(7) == 0) nextZoneScore = 10;
									}
								}
								GameMain.deathX = heroX + (heroWidth / 2);
								GameMain.deathY = heroY + (heroHeight / 2);
								// At game over every live rock turns solid, so vanishing ones
								// become visible.
								for (int k = 0; k < maxEnemies; k++) {
									if (enemyState[k][0] > 0) {
										enemyState[k][0] = 255;
									}
								}
								alpha = 0;
								sound.stop(20);
								sound.stop(21);
								sound.stop(22);
								// Stops impact ids 0 to 15 and bonus ids 50 to 54 along with the
								// zone sounds.
								for (int id = 0; id < (impactCopyCount * 3) + 1; id = id + 1) {
									sound.stop(id);
								}
								for (int id = 50; id < 55; id = id + 1) {
									sound.stop(id);
								}
								break;
							}
							// A hit that leaves hits over grants 60 frames of invulnerability.
							invulnerableTimer = 60;
							sound.play(1102);
							break;
						}
						// Near miss: the centre lies within the hit distance plus enemyRadiusBonus
						// and the rock is armed. It disarms the rock, keeps the combo alive 30
						// more frames and, with no zone under way, awards 90 + 10 per combo step
						// in modes 1 and 2: 100, 110, 120.
						if (platformState[6] == 0 && (tempX - otherX) *
								(tempX - otherX) + (tempY - otherY) * (tempY - otherY) < (heroRadius + enemyState[r][5] / 2 + enemyRadiusBonus) * (heroRadius + enemyState[r][5] / 2 + enemyRadiusBonus) &&
								enemyState[r][11] == 1) {
							enemyState[r][11] = 0;
							comboTimer = 30;
							comboCount++;
							if (zoneState == 0) {
								if(GameMain.gameMode == 1) addScore((comboCount * 10) + 90);
								if(GameMain.gameMode == 2) addScore((comboCount * 10) + 90);
							}
						}
					}
					// Hero glow uses the same formula as the touch glow, but from the hero's hit
					// centre; draw shows the larger of the two.
					temp = (int)(Math.abs(enemyState[r][3]) + Math.abs(enemyState[r][4]));
					enemyState[r][13] = (float) (102.0 - (Math.sqrt(
							(tempX - otherX) * (tempX - otherX) +
							(tempY - otherY) * (tempY - otherY)) -
							heroRadius -
							enemyState[r][5] / 2 - temp));
					if(enemyState[r][13] < 0) enemyState[r][13] = 0;
				}
				if (platformState[5] == 0) {
					tempX = (int) (heroX + heroCenterX);
					tempY = (int) (heroY + heroCenterY);
					// Touching a floating rock removes it and lowers rocksRemaining.
					for (int i = 0; i < lengthOf(floatingRocks); i++) {
						if (floatingRocks[i][0] == 0) continue;
						otherX = (int) (floatingRocks[i][1] + floatingRocks[i][5]/2);
						otherY = (int) (floatingRocks[i][2] + floatingRocks[i][6]/2);
						pickupX = otherX;
						pickupY = otherY;
						if ((tempX - otherX) * (tempX - otherX) + (tempY - otherY) * (tempY - otherY) < (heroRadius + floatingRocks[i][6] / 2) * (heroRadius + floatingRocks[i][6] / 2)) {
							floatingRocks[i][0] = 0;
							rocksRemaining--;
						}
					}
				}
				if (platformState[5] == 0) {
					// Per-frame score is groundTable[type][6] times the zone multiplier: ×2, ×3,
					// ×4 for zones 1–3, then ×5.
					temp = 1;
					if(zoneTimer > 0){
						temp = zoneCount + 1;
						if(temp > 5) temp = 5;
					}
					game.score += groundTable[groundType][6] * temp;
					if(game.score > 2000000000) game.score = 2000000000;
				}
				if (GameMain.scene == 1 && GameMain.gameOver == 0) {
					// In mode 0, with no zone and no fade, passing nextZoneScore starts a
					// 120-frame warning with sound 20. Zones 1 and 2 run mode 1, later zones mode
					// 2, and the first mode-2 zone also starts the music change; zoneStep 15 or 30
					// sets the gauge speed.
					if (GameMain.gameMode == 0 && zoneTimer == 0 && fadeOut == 0 && game.score > nextZoneScore) {
						zoneCount++;
						if (zoneCount <= 2) zoneState = 1;
						else {
							zoneState = 2;
							if (musicPhase == 0) {
								musicPhase = 1;
								musicFadeTimer = 120;
							}
						}
						zoneTimer = -120;
						zoneStep = zoneState * 15;
						sound.play(20);
					}
					if (zoneTimer < 0) {
						zoneTimer++;
						// When the warning ends the mode switches, and the zone lasts 450 frames
						// the first time, 210 the second, then (platform.random(16) + 8) * 30
						// frames, for example 12 * 30 = 360. Mode 1 picks rock type 2 +
						// platform.random(2).
						if (zoneTimer == 0 && (zoneState == 1 || zoneState == 2)) {
							GameMain.gameMode = zoneState;
							if (zoneCount == 1) zoneTimer = 450;
							else if (zoneCount == 2) zoneTimer = 210;
							else zoneTimer = (platform.random(16) + 8) * 30;
							if(GameMain.gameMode == 1){
								enemyType = platform.random(2) + 2;
								enemyTypeTimer = platform.random(450) + 450;
							}
							if(GameMain.gameMode == 2){
								enemyTypeTimer = 4;
							}
							sound.play(21);
						}
					}
					if ((zoneState == 1 && GameMain.gameMode == 1) || (zoneState == 2 && GameMain.gameMode == 2)) {
						// The gauge fills by zoneStep per frame up to fullWidth times zoneState.
						if (GameMain.zoneGauge < Screen.fullWidth * zoneState)
							GameMain.zoneGauge += zoneStep;
						if(GameMain.zoneGauge > Screen.fullWidth * zoneState)
							GameMain.zoneGauge = Screen.fullWidth * zoneState;
					}
					if (zoneTimer > 0) {
						zoneTimer--;
						// At zone end the game returns to mode 0 with fadeOut 255 and a new
						// threshold: 1300 + random(800) above the score after zones 1 and 2, 1000
						// + random(2000) later, or 10 when platform.random(7) returns 0, so the
						// next warning follows as soon as the fade ends.
						if (zoneTimer == 0) {
							zoneState = 0;
							GameMain.gameMode = 0;
							fadeOut = 255;
							if (zoneCount <= 2) nextZoneScore = game.score + 1300 + platform.random(800);
							else {
								nextZoneScore = game.score + 1000 + platform.random(2000);
								if(platform.random(7) == 0) nextZoneScore = 10;
							}
							sound.play(22);
						}
					}
					// Back in mode 0 the gauge drains by zoneStep, and fadeOut drops 4 per frame;
					// 255 goes below 0 after 64 frames, which clears every rock and count.
					if(GameMain.gameMode == 0 && zoneState == 0){
						if (GameMain.zoneGauge > 0) GameMain.zoneGauge -= zoneStep;
						if (GameMain.zoneGauge < 0) GameMain.zoneGauge = 0;
						if (fadeOut > 0) fadeOut -= 4;
						if (fadeOut < 0) {
							fadeOut = 0;
							for (int r = 0; r < maxEnemies; r++) {
								enemyState[r][0] = 0;
							}
							for (int t = 0; t < lengthOf(enemyTable[0]); t++) {
								enemyCountPerType[t] = 0;
							}
							activeEnemies = 0;
						}
					}
				}
				temp = 0;
				if(platformState[5] > 0){
					temp = (heroHeight / 2) + 10;
				}
				// verticalScroll closes 1/30 of the gap between heroY and 165 each frame; heroY
				// 195 gives -1.
				verticalScroll = (165 - heroY + temp) / 30;
				if (falling || platformState[5] != 0) {
					verticalScroll = 0;
				}
				heroY += verticalScroll;
			}
			// While riding, a floating banner repeats: at bannerTimer 80 it turns opaque with a
			// new colour near the hero and fades 8 per frame; after 31 frames it is below 8, the
			// timer drops to 58, and it returns 22 frames later.
			if(platformState[5] > 0){
				bannerTimer++;
				if(bannerTimer == 80){
					bannerAlpha = 255;
					// Needs at least two colours in bannerColors, or this loop never ends.
					while(bannerColor == lastBannerColor){
						bannerColor = platform.random(lengthOf(bannerColors));
					}
					lastBannerColor = bannerColor;
					bannerX = heroX + (heroWidth/2) - GameMain.spriteTable[6][50][2] / 2 / 2 + 15 - platform.random(31);
					bannerY = heroY - 20 - platform.random(16);
				}
				if(bannerTimer > 80 && bannerAlpha < 8){
					bannerTimer = 58;
				} else {
					bannerAlpha -= 8;
					if(bannerAlpha < 0) bannerAlpha = 0;
					bannerAngle += 0.3;
					bannerX += 1.1f * Math.cos(bannerAngle);
					bannerY -= 0.8f;
				}
			} else {
				bannerAlpha = 0;
				bannerTimer = 0;
			}
			if(GameMain.scene == 1){
				// alpha moves 8 per frame toward 255 in mode 2 and toward 0 otherwise, so the
				// overlay fades over 32 frames.
				if(GameMain.gameMode == 2 && alpha < 255){
					alpha += 8;
				}
				if(GameMain.gameMode != 2 && alpha > 0){
					alpha -= 8;
				}
			}
			if(alpha > 255) alpha = 255;
			if(alpha < 0) alpha = 0;
			if(GameMain.scene == 1 ||
					GameMain.scene == 2 ||
					GameMain.scene == 3){
				tempX = 0;
				// Counts free popup rows; when all four are free, popupIndex restarts at row 0.
				// Live rows count down and slide halfway to their target each frame, the target
				// being the right edge minus (digits + 1) digit widths, so 100 points reserve four
				// widths.
				for (int j = 0; j < lengthOf(popups); j++) {
					if (popups[j][0] == 0) {
						tempX++;
						if (tempX == lengthOf(popups))
							popupIndex = 0;
					} else {
						if (popups[j][0] > 0)
							popups[j][0]--;
						tempY = ("" + popups[j][1]).length() + 1;
						tempY = Screen.baseWidth + Screen.offsetX -
								1 -
								tempY * GameMain.spriteTable[6][12][2] / 2;
						if (popups[j][2] > tempY) {
							popups[j][2] -= (popups[j][2] - tempY) / 2;
							if (popups[j][2] ==
									tempY - 1)
								popups[j][2] = tempY;
						}
					}
				}
				// The combo ends 30 frames after the last near miss.
				if (comboTimer > 0)
					comboTimer--;
				else
					comboCount = 0;
			}
			// Intro demo: the hero stands on a fixed floor line, and demo rocks in slots 0 and 1
			// replay every introPeriod frames, one launched at the start of the period and one at
			// its half.
			if (GameMain.scene == 1 && introShown[GameMain.gameMode] && zoneState == 0) {
				if(GameMain.gameMode == 0) heroY = 180 - heroHeight;
				else heroY = 200 - heroHeight;
				// Mode 0: the hero glides 8 px per frame toward x 120 in the first half of each
				// period and 360 in the second, while 100 px rocks drop from y -250, slot 0
				// centred at 120 and slot 1 at 360.
				if(GameMain.gameMode == 0){
					if((GameMain.frame % introPeriod) < (introPeriod / 2)) tempX = 120;
					else tempX = 360;
					if(introX < tempX) introX += 8;
					if(introX > tempX) introX -= 8;
					heroX = introX - heroWidth/2;
					if(((GameMain.frame % introPeriod) == 0) ||
							((GameMain.frame % introPeriod) == (introPeriod / 2))){
						temp = (GameMain.frame % introPeriod) / (introPeriod / 2);
						enemyState[temp][0] = 255;
						enemyState[temp][5] = 100;
						enemyState[temp][1] = temp*240 + 120 - enemyState[temp][5]/2;
						enemyState[temp][2] = -150-enemyState[temp][5];
						enemyState[temp][4] = 0;
					}
					for(int j = 0; j < 2; j++){
						enemyState[j][2] += enemyState[j][4];
						enemyState[j][4] += 0.1f;
						enemyState[j][9] += -3.0f;
						if(enemyState[j][9] < 0) enemyState[j][9] += 360f;
					}
				}
				// Mode 1: rocks roll in from the right at 3.2 px per frame, and scripted 100-point
				// popups follow each pass; addScore shows them without adding to the score.
				if(GameMain.gameMode == 1){
					if(((GameMain.frame % introPeriod) == 0) ||
							((GameMain.frame % introPeriod) == (introPeriod / 2))){
						temp = (GameMain.frame % introPeriod) / (introPeriod / 2);
						enemyState[temp][0] = 255;
						enemyState[temp][5] = 100;
						enemyState[temp][1] = Screen.baseWidth + 2 - temp*140;
						enemyState[temp][2] = -enemyState[temp][5];
						enemyState[temp][3] = -3.2f;
						enemyState[temp][4] = 0;
						enemyState[temp][11] = 1;
					}
					for(int j = 0; j < 2; j++){
						enemyState[j][1] += enemyState[j][3];
						enemyState[j][2] += enemyState[j][4];
						enemyState[j][4] += 0.1f;
						enemyState[j][9] += 3.0f;
						if(enemyState[j][9] > 360) enemyState[j][9] -= 360f;
					}
					if((GameMain.frame % introPeriod) == (introPeriod / 2 + 4) ||
							(GameMain.frame % introPeriod) == (introPeriod - 2)){
						addScore(100);
					}
				}
				// Mode 2: faded rocks bounce on the floor at y 200, jumping back to 254 at each
				// bounce, and their glow uses a fixed speed term of 10.
				if(GameMain.gameMode == 2){
					if(((GameMain.frame % introPeriod) == 0) ||
							((GameMain.frame % introPeriod) == (introPeriod / 2))){
						temp = (GameMain.frame % introPeriod) / (introPeriod / 2);
						enemyState[temp][0] = 254;
						enemyState[temp][5] = 80;
						enemyState[temp][1] = Screen.baseWidth;
						enemyState[temp][2] = -enemyState[temp][5];
						enemyState[temp][3] = -2.7f;
						enemyState[temp][4] = 0;
						enemyState[temp][11] = 1;
					}
					for(int j = 0; j < 2; j++){
						enemyState[j][0] -= 4;
						if(enemyState[j][0] < 1) enemyState[j][0] = 1;
						enemyState[j][1] += enemyState[j][3];
						enemyState[j][2] += enemyState[j][4];
						enemyState[j][4] += 0.06f;
						enemyState[j][9] += 3.0f;
						if(enemyState[j][9] > 360) enemyState[j][9] -= 360f;
						if(enemyState[j][2] + enemyState[j][5] >= 200){
							enemyState[j][2] = 200 - enemyState[j][5];
							enemyState[j][4] = -3.0f;
							enemyState[j][0] = 254;
						}
						tempX = (int) (heroX + heroCenterX);
						tempY = (int) (heroY + heroCenterY);
						otherX = (int) (enemyState[j][1] + enemyState[j][5] / 2);
						otherY = (int) (enemyState[j][2] + enemyState[j][5] / 2);
						enemyState[j][13] = (float) (102.0 - (Math.sqrt(
								(tempX - otherX) * (tempX - otherX) +
								(tempY - otherY) * (tempY - otherY)) -
								heroRadius -
								enemyState[j][5] / 2 - 10.0));
						if(enemyState[j][13] < 0) enemyState[j][13] = 0;
					}
				}
			}
		}
		// Music change started by the first mode-2 zone: volume drops 1 per frame for 120 frames,
		// reaching 0 after 100, then the second track starts and volume climbs back to 100, ending
		// at phase 3.
		if(GameMain.scene == 1){
			if(musicPhase == 1){
				if(musicVolume > 0) musicVolume--;
				if(musicVolume < 0) musicVolume = 0;
				if(musicFadeTimer > 0){
					musicFadeTimer--;
				} else {
					musicPhase = 2;
					sound.playBgm("bgm_023", 1000);
					sound.play(1000);
				}
			} else if(musicPhase == 2){
				if(musicVolume < 100){
					musicVolume++;
				} else {
					musicPhase = 3;
				}
				if(musicVolume > 100) musicVolume = 100;
			}
		}
		// The volume is pushed every frame except in scenes 2 and 3 or on a resumed run.
		if(GameMain.scene != 2 && GameMain.scene != 3 && !GameMain.resumed){
			sound.setBgmVolume(musicVolume, 1000);
		}
	}
	
	/**
	 * Draws back to front: a tinted full-screen overlay in modes 1 and 2, the title in scene 0,
	 * then in play the ground, platform, hero, solid and fading rocks, dust, the mode-2 glow, the
	 * riding banner, zone texts, score and popups, and finally the intro demo while it shows.
	 */
	@Override
	public void draw() {
		if(GameMain.gameMode >= 1 && game.fadeLevel == 0){
			tempX = 1;
			tempY = 15;
			renderer.setBlendMode(0);
			if(GameMain.gameMode == 1) {
				renderer.setColor(128, 0, 255, 127.5f);
			} else renderer.setColor(255, 255, 255, 127.5f);
			// One sprite fills a quarter of the screen and is mirrored with flips 1, 5 and 2 into
			// the other three quarters.
			game.drawSprite(0,tempX,tempY,Screen.leftEdge,Screen.topEdge,Screen.fullWidth / 2,Screen.fullHeight / 2);
			renderer.setFlip(1);
			game.drawSprite(0,tempX,tempY,Screen.leftEdge,Screen.baseHeight / 2,Screen.fullWidth / 2,Screen.fullHeight / 2);
			renderer.setFlip(5);
			game.drawSprite(0,tempX,tempY,Screen.baseWidth / 2,Screen.baseHeight / 2,Screen.fullWidth / 2,Screen.fullHeight / 2);
			renderer.setFlip(2);
			game.drawSprite(0,tempX,tempY,Screen.baseWidth / 2,Screen.topEdge,Screen.fullWidth / 2,Screen.fullHeight / 2);
			renderer.setFlip(0);
			renderer.setBlendMode(0);
			renderer.setColor(255, 255, 255, 255);
		}
		if(GameMain.scene == 0 && !titleHidden){
			renderer.setColor(255, 255, 255, 255);
			game.drawSprite(2,GameMain.titleIndex,1,
					Screen.leftEdge,0);
			game.drawSprite(2,GameMain.titleIndex,2,
					Screen.leftEdge + Screen.fullWidth -
							layoutRects[GameMain.titleIndex][2][2] / 2,28);
			game.drawSprite(2,GameMain.titleIndex,0,
					Screen.leftEdge,0);
			game.drawSprite(2,GameMain.titleIndex,3,
					216,138);
		}
		// The field is drawn unless the intro is showing with no zone.
		if(GameMain.scene != 0 && (!introShown[GameMain.gameMode] || zoneState != 0)){
			tempX = 1;
			tempY = 14;
			for(int m = 0; m < groundSlotCount; m++){
				if(groundSegments[m][0] == 0) continue;
				renderer.setColor(255, 255, 255, 255);
				// Each segment stretches the ground strip [1][14] into a slanted quad; the source
				// width (x2 - x1) * 2 - 1 follows the sheet's double scale. A black polygon then
				// fills from just below the strip to a screen height beneath.
				renderer.drawQuad(textures[tempX],
						new float[]{
								groundSegments[m][1],
								groundSegments[m][2],
								groundSegments[m][1],
								groundSegments[m][2] + spriteRects[tempX][tempY][3] / 2,
								groundSegments[m][3],
								groundSegments[m][4] + spriteRects[tempX][tempY][3] / 2,
								groundSegments[m][3],
								groundSegments[m][4]
						},
						spriteRects[tempX][tempY][0],
						spriteRects[tempX][tempY][1],
						(int)((groundSegments[m][3] - groundSegments[m][1]) * 2 - 1),
						spriteRects[tempX][tempY][3] - 1
				);
				renderer.setColor(0, 0, 0, 255);
				renderer.fillPolygon(
						new float[]{
								groundSegments[m][1],
								groundSegments[m][2] + 52,
								groundSegments[m][1],
								groundSegments[m][2] + Screen.baseHeight,
								groundSegments[m][3],
								groundSegments[m][4] + Screen.baseHeight,
								groundSegments[m][3],
								groundSegments[m][4] + 55
						},
						4
				);
			}
			renderer.setColor(255, 255, 255, 255);
			tempX = 2;
			tempY = 0;
			// temp is half the height difference across the platform; it shifts the bottom edge,
			// the left corner by +temp and the right by -temp, both lowered by |temp/2|.
			temp = (int) ((platformState[4] - platformState[2])/2);
			renderer.drawQuad(textures[tempX],
					new float[]{
							platformState[1],
							platformState[2] - 2,
							platformState[1],
							platformState[2] +
									spriteRects[tempX][tempY][3] / 2 +
									20 + temp + Math.abs(temp/2),
							platformState[1] + platformState[3],
							platformState[4] +
									spriteRects[tempX][tempY][3] / 2 +
									20 - temp + Math.abs(temp/2),
							platformState[1] + platformState[3],
							platformState[4] - 2
					},
					spriteRects[tempX][tempY][0],
					spriteRects[tempX][tempY][1],
					spriteRects[tempX][tempY][2],
					spriteRects[tempX][tempY][3]
			);
			// On the first platform in mode 0 a hint icon bobs above it, moving 0 to 14 px down as
			// iconFrame cycles.
			if(GameMain.gameMode == 0 && platformAppearances == 1 &&
					GameMain.scene != 3){
				renderer.setColor(0, 128, 255, 255);
				game.drawSprite(1,13,
					platformState[1] +
							(platformState[3] / 2) -
							spriteRects[1][13][2] / 2 / 2,
					platformState[2] + temp -
							(spriteRects[1][13][3] / 2) - 24 + iconFrame%15);
				iconFrame++;
				if(iconFrame == 15) iconFrame = 0;
			}
			renderer.setColor(255, 255, 255, 255);
			if (GameMain.showField) {
				if(GameMain.gameMode >= 1 && platformState[5] == 0 && !falling && zoneState == 0){
					drawNearMissRing();
				}
				// animFrame advances once per drawn frame during live play, up to 11, the last
				// index of heroAnimations[0].
				if(GameMain.gameOver == 0 && (!introShown[GameMain.gameMode] || zoneState != 0) && animFrame < lengthOf(heroAnimations[0]) - 1){
					animFrame++;
				}
				if(animFrame > 9999) animFrame = 9999;
				// During the entry fall the falling sprite [1][9] is drawn rotated by heroAngle
				// about its centre.
				if(falling && !introShown[GameMain.gameMode]){
					float[] quad = {
							heroX - 7,
							heroY + 1,
							heroX - 7,
							heroY + 1 + spriteRects[1][9][3] / 2,
							heroX - 7 + spriteRects[1][9][2] / 2,
							heroY + 1 + spriteRects[1][9][3] / 2,
							heroX - 7 + spriteRects[1][9][2] / 2,
							heroY + 1
					};
					GameMain.rotate(quad, heroX + spriteRects[1][9][2] / 2 / 2, heroY + spriteRects[1][9][3] / 2 / 2, heroAngle);
					renderer.drawQuad(textures[1], quad,
							spriteRects[1][9][0],
							spriteRects[1][9][1],
							spriteRects[1][9][2],
							spriteRects[1][9][3]
					);
				} else if (GameMain.showHero && invulnerableTimer % 2 == 0) {
					// Blinks by skipping odd invulnerableTimer values. Riding plays
					// heroAnimations[0] drawn 4 px to the right and mirrored on alternate passes;
					// a hop shows sprite 1.
					tempX = 1;
					otherX = 0;
					tempF = 0;
					if(platformState[5] > 0){
						tempY = heroAnimations[0][animFrame];
						otherX = 4;
					} else if (platformState[6] != 0) {
						tempY = 1;
					} else {
						// Reset bounds 7, 5 and 9 match the lengths of heroAnimations[1], [2]
						// and [3] (8, 6, 10).
						if (scrollSpeed == 0) {
							if (animFrame > 7) animFrame = 0;
							tempY = heroAnimations[1][animFrame];
						}
						if (scrollSpeed > 0) {
							if (animFrame > 5) animFrame = 0;
							tempY = heroAnimations[2][animFrame];
						}
						if (scrollSpeed < 0) {
							if (animFrame > 9) animFrame = 0;
							tempY = heroAnimations[3][animFrame];
						}
					}
					if (platformState[5] > 0 && mirror) {
						renderer.setFlip(2);
					} else {
						renderer.setFlip(0);
					}
					if(GameMain.gameOver == 1){
						renderer.setColor(0, 0, 0, 255);
					}
					game.drawSprite(tempX, tempY,
					heroX + otherX, heroY + 1);
					renderer.setFlip(0);
					renderer.setColor(255, 255, 255, 255);
					// Twelve riding frames make one pass, and the next pass is mirrored.
					if (animFrame >= 11) {
						animFrame = 0;
						if (mirror) mirror = false;
						else mirror = true;
					}
					// Dust sprite [1][10] is drawn 30 px below the hero's top on the walk frames
					// whose sprite is 4 or 3.
					if (platformState[5] == 0 && platformState[6] == 0 &&
							GameMain.gameOver == 0 &&
							((scrollSpeed == 0 && heroAnimations[1][animFrame] == 4) ||
							(scrollSpeed > 0 && heroAnimations[1][animFrame] == 3) ||
							(scrollSpeed < 0 && heroAnimations[1][animFrame] == 4))) {
						tempX = 1;
						tempY = 10;
						game.drawSprite(tempX, tempY, heroX - spriteRects[tempX][tempY][2] / 2, heroY + 30);
					}
				}
				tempX = 0;
				tempY = 0;
				// Solid rocks come first, black, or white in mode 2 with alpha capped at 200, and
				// taking fadeOut as alpha during the fade.
				for (int r = 0; r < maxEnemies; r++) {
					if (enemyState[r][0] < 255) continue;
					temp = 255;
					if(GameMain.gameMode == 2 && temp > 200) temp = 200;
					if(fadeOut > 0) temp = fadeOut;
					if(GameMain.gameMode == 2){
						renderer.setColor(255, 255, 255, temp);
					} else {
						renderer.setColor(0, 0, 0, temp);
					}
					float[] quad = {
							enemyState[r][1],
							enemyState[r][2],
							enemyState[r][1],
							enemyState[r][2] + enemyState[r][5],
							enemyState[r][1] + enemyState[r][5],
							enemyState[r][2] + enemyState[r][5],
							enemyState[r][1] + enemyState[r][5],
							enemyState[r][2]
					};
					GameMain.rotate(quad, enemyState[r][1] + enemyState[r][5] / 2,
							enemyState[r][2] + enemyState[r][5] / 2,
							enemyState[r][9] * (float) Math.PI / 180);
					renderer.drawQuad(textures[tempX], quad,
							spriteRects[tempX][tempY][0],
							spriteRects[tempX][tempY][1],
							spriteRects[tempX][tempY][2],
							spriteRects[tempX][tempY][3]
					);
				}
				// Fading rocks add the larger glow to their alpha: alpha 1 with glow 30 draws at
				// 31, so vanishing rocks appear as the hero or finger nears them.
				for (int r = 0; r < maxEnemies; r++) {
					if (enemyState[r][0] == 0) continue;
					if (enemyState[r][0] == 255) continue;
					if(enemyState[r][13] > enemyState[r][14]){
						temp = (int)enemyState[r][13];
					} else {
						temp = (int)enemyState[r][14];
					}
					temp = (int) (enemyState[r][0] + temp);
					if(temp > 255) temp = 255;
					if(GameMain.gameMode == 2 && temp > 200) temp = 200;
					if(fadeOut > 0) temp = fadeOut;
					if(GameMain.gameMode == 2){
						renderer.setColor(255, 255, 255, temp);
					} else {
						renderer.setColor(0, 0, 0, temp);
					}
					float[] quad = {
							enemyState[r][1],
							enemyState[r][2],
							enemyState[r][1],
							enemyState[r][2] + enemyState[r][5],
							enemyState[r][1] + enemyState[r][5],
							enemyState[r][2] + enemyState[r][5],
							enemyState[r][1] + enemyState[r][5],
							enemyState[r][2]
					};
					GameMain.rotate(quad, enemyState[r][1] + enemyState[r][5] / 2,
							enemyState[r][2] + enemyState[r][5] / 2,
							enemyState[r][9] * (float) Math.PI / 180);
					renderer.drawQuad(textures[tempX], quad,
							spriteRects[tempX][tempY][0],
							spriteRects[tempX][tempY][1],
							spriteRects[tempX][tempY][2],
							spriteRects[tempX][tempY][3]
					);
				}
				renderer.setColor(255, 255, 255, 255);
				// Dust is drawn at a quarter of sheet size and spun about its centre.
				for (int m = 0; m < lengthOf(particleState); m++) {
					if (particleState[m][0] == 0) continue;
					renderer.setColor(255, 255, 255,
							particleState[m][0]);
					tempX = 1;
					tempY = (int) (11 + particleState[m][7]);
					float[] quad = {
							particleState[m][1],
							particleState[m][2],
							particleState[m][1],
							particleState[m][2] +
									spriteRects[tempX][tempY][3] / 2 / 2,
							particleState[m][1] +
									spriteRects[tempX][tempY][2] / 2 / 2,
							particleState[m][2] +
									spriteRects[tempX][tempY][3] / 2 / 2,
							particleState[m][1] +
									spriteRects[tempX][tempY][2] / 2 / 2,
							particleState[m][2]
					};
					GameMain.rotate(quad, particleState[m][1] +
							spriteRects[tempX][tempY][2] / 2 / 2 / 2,
							particleState[m][2] +
								spriteRects[tempX][tempY][3] / 2 / 2 / 2,
							particleState[m][3] * (float) Math.PI / 180);
					renderer.drawQuad(textures[tempX], quad,
							spriteRects[tempX][tempY][0],
							spriteRects[tempX][tempY][1],
							spriteRects[tempX][tempY][2],
							spriteRects[tempX][tempY][3]
					);
				}
				// Mode-2 glow strip over the lower half, blended additively at a tenth of alpha,
				// at most 25.5.
				renderer.setColor(255, 255, 255, alpha*0.1f);
				renderer.setBlendMode(1);
				tempX = 1;
				tempY = 16;
				renderer.drawImage(game.textures[tempX],
						Screen.leftEdge - 50.0f,Screen.baseHeight / 2,
						Screen.fullWidth + 100, Screen.baseHeight / 2,
						GameMain.spriteTable[tempX][tempY][0],
						GameMain.spriteTable[tempX][tempY][1],
						GameMain.spriteTable[tempX][tempY][2],
						GameMain.spriteTable[tempX][tempY][3]
				);
				renderer.setBlendMode(0);
				renderer.setColor(255, 255, 255, 255);
				// The banner is drawn twice at the same spot: sprite 50 additively in white, then
				// sprite 49 in the banner colour.
				if(platformState[5] > 0){
					for(int j = 0; j < 2; j++){
						tempX = 6;
						tempY = 50 - j;
						if(j == 0){
							renderer.setColor(255, 255, 255, bannerAlpha);
							renderer.setBlendMode(1);
						}
						if(j == 1){
							renderer.setColor(bannerColors[bannerColor][0],
									bannerColors[bannerColor][1],
									bannerColors[bannerColor][2],
									bannerAlpha);
							renderer.setBlendMode(0);
						}
						game.drawSprite(0,tempX,tempY,bannerX,bannerY);
					}
				}
				renderer.setColor(255, 255, 0, 255);
				// During the warning, the headline and multiplier line are centred by half-widths:
				// font size times characters over 2 under the two language flags, fixed pixel
				// widths otherwise. The zone sign blinks on 6 of every 8 frames.
				if(zoneTimer < 0){
					String t, t2;
					if(zoneCount <= 2){
						renderer.fontSize = 16;
						if(Screen.japanese){
							t = "\u30b8\u30b4\u30af\u30be\u30fc\u30f3\u63a5\u8fd1\u4e2d";
							temp = renderer.fontSize * 9 / 2;
						} else if(Screen.korean){
							t = "HELL ZONE \uc811\uadfc\uc911";
							temp = renderer.fontSize * 8 / 2 + 3;
						} else {
							t = "HELL ZONE is approaching.";
							temp = 99;
						}
						renderer.fontSize = 12;
						t2 = null;
						if(Screen.japanese){
							if(zoneCount == 1) t2 = "\u3053\u3053\u3060\u3051\u30b9\u30b3\u30a22\u500d!!";
							if(zoneCount == 2) t2 = "\u3053\u3053\u3060\u3051\u30b9\u30b3\u30a23\u500d!!";
							tempY = renderer.fontSize * 9 / 2;
						} else if(Screen.korean){
							if(zoneCount == 1) t2 = "\uc5ec\uae30\uc11c\ub9cc \uc2a4\ucf54\uc5b4 2\ubc30!!";
							if(zoneCount == 2) t2 = "\uc5ec\uae30\uc11c\ub9cc \uc2a4\ucf54\uc5b4 3\ubc30!!";
							tempY = renderer.fontSize * 8 / 2 + 2;
						} else {
							if(zoneCount == 1) t2 = "score increases twice!!";
							if(zoneCount == 2) t2 = "score increases 3 times!!";
							tempY = 60;
						}
					} else {
						renderer.fontSize = 16;
						if(Screen.japanese){
							t = "S.\u30b8\u30b4\u30af\u30be\u30fc\u30f3\u63a5\u8fd1\u4e2d";
							temp = renderer.fontSize * 10 / 2;
						} else if(Screen.korean){
							t = "S.HELL ZONE \uc811\uadfc\uc911";
							temp = renderer.fontSize * 9 / 2 + 3;
						} else {
							t = "S.HELL ZONE is approaching.";
							temp = 106;
						}
						renderer.fontSize = 12;
						if(Screen.japanese){
							if(zoneCount == 3) t2 = "\u3053\u3053\u3060\u3051\u30b9\u30b3\u30a24\u500d!!";
							else t2 = "\u3053\u3053\u3060\u3051\u30b9\u30b3\u30a25\u500d!!";
							tempY = renderer.fontSize * 9 / 2;
						} else if(Screen.korean){
							if(zoneCount == 3) t2 = "\uc5ec\uae30\uc11c\ub9cc \uc2a4\ucf54\uc5b4 4\ubc30!!";
							else t2 = "\uc5ec\uae30\uc11c\ub9cc \uc2a4\ucf54\uc5b4 5\ubc30!!";
							tempY = renderer.fontSize * 8 / 2 + 2;
						} else {
							if(zoneCount == 3) t2 = "score increases 4 times!!";
							else t2 = "score increases 5 times!!";
							tempY = 60;
						}
					}
					renderer.fontSize = 16;
					game.drawText(t, Screen.baseWidth / 2 - temp,
							spriteRects[2][1][3] / 2 + 13,
							0,0,0,216.75f,255,255,255,216.75f);
					renderer.fontSize = 12;
					game.drawText(t2, Screen.baseWidth / 2 - tempY,
							spriteRects[2][1][3] / 2 + 33,
							0,0,0,216.75f,255,255,255,216.75f);
					if(GameMain.frame % 8 <= 5){
						renderer.setColor(255, 255, 255, 204.0f);
						game.drawSprite(2, zoneState, Screen.baseWidth / 2 - spriteRects[2][1][2] / 2 / 2, 10.0f);
					}
				}
				renderer.fontSize = 16;
				// While a zone runs, its name is centred at the top.
				if (zoneTimer > 0) {
					String t = null;
					if (zoneState == 1) {
						if(Screen.japanese){
							t = "\u300a\u30b8\u30b4\u30af\u30be\u30fc\u30f3\u300b";
							temp = renderer.fontSize * 8 / 2;
						} else {
							t = "\u300aHELL ZONE\u300b";
							temp = 60;
						}
					}
					if (zoneState == 2) {
						if(Screen.japanese){
							t = "\u300aS.\u30b8\u30b4\u30af\u30be\u30fc\u30f3\u300b";
							temp = renderer.fontSize * 9 / 2;
						} else {
							t = "\u300aS.HELL ZONE\u300b";
							temp = 67;
						}
					}
					game.drawText(t,
							Screen.baseWidth / 2 - temp,1.0f,
							255,255,0,255,0,0,0,255);
				}
				renderer.setColor(255, 255, 255, 255);
			}
			// Score and popups show outside scenes 0 and 3; popups stay steady for their first
			// frames, then hide one frame in three.
			if(GameMain.scene != 0 && GameMain.scene != 3){
				game.drawNumber(game.score, Screen.baseWidth + Screen.offsetX - 1,1.0f,
						0,0,0,255,"1");
				renderer.setColor(255, 255, 0, 255);
				for (int j = 0; j < lengthOf(popups); j++) {
					if (popups[j][0] != 0 && (popups[j][0] >= 24 || popups[j][0] % 3 < 2)) {
						game.drawSprite(0,6,22,
								popups[j][2],popups[j][3]);
						game.drawNumber(0,6,12,popups[j][1],
								GameMain.spriteTable[6][22][2] / 2 + popups[j][2],
								popups[j][3],"0");
					}
				}
				renderer.setColor(255, 255, 0, 255);
				// The multiplier badge for zones 1 to 4 and later uses sprites 3 to 6, blinking on
				// 5 of every 8 frames.
				if(zoneTimer > 0 && GameMain.frame % 8 < 5){
					tempX = 2;
					tempY = zoneCount + 2;
					if(tempY > 6) tempY = 6;
					game.drawSprite(tempX,tempY,
							Screen.rightEdge - spriteRects[tempX][tempY][2] / 2 - 2.0f,22.0f);
				}
				renderer.setColor(255, 255, 255, 255);
			}
		}
		// Intro demo layer: a marker at introX in mode 0, the floor line at y 200 in mode 2, the
		// near-miss ring in mode 1, then the hero, the two demo rocks, popups, a blinking sprite
		// and a centred hint text per mode and language.
		if(GameMain.scene == 1 && introShown[GameMain.gameMode] && zoneState == 0){
			if(GameMain.gameMode == 0) game.drawSprite(0,6,45,
					introX - GameMain.spriteTable[6][45][2] / 2 / 2,185.0f);
			if(GameMain.gameMode == 2){
				renderer.setColor(0, 0, 0, 255);
				renderer.drawLine(0 - Screen.offsetX, 200, Screen.baseWidth + Screen.offsetX, 200);
				renderer.setColor(255, 255, 255, 255);
			}
			if(GameMain.gameMode == 1){
				drawNearMissRing();
			}
			tempX = 1;
			// Cycles the first seven entries of heroAnimations[1].
			tempY = heroAnimations[1][GameMain.frame % 7];
			game.drawSprite(tempX,tempY,heroX,heroY);
			tempX = 0;
			tempY = 0;
			for(int j = 0; j < 2; j++){
				temp = (int)(enemyState[j][0] + enemyState[j][13]);
				if(temp > 255) temp = 255;
				if(GameMain.gameMode == 2 && temp > 200) temp = 200;
				if(GameMain.gameMode == 2){
					renderer.setColor(255, 255, 255, temp);
				} else {
					renderer.setColor(0, 0, 0, temp);
				}
				float[] quad = {
					enemyState[j][1],
					enemyState[j][2],
					enemyState[j][1],
					enemyState[j][2] + enemyState[j][5],
					enemyState[j][1] + enemyState[j][5],
					enemyState[j][2] + enemyState[j][5],
					enemyState[j][1] + enemyState[j][5],
					enemyState[j][2]
				};
				GameMain.rotate(quad, enemyState[j][1] +
						enemyState[j][5] / 2,
					enemyState[j][2] +
						enemyState[j][5] / 2,
					enemyState[j][9] * (float) Math.PI / 180);
				renderer.drawQuad(textures[tempX], quad,
					spriteRects[tempX][tempY][0],
					spriteRects[tempX][tempY][1],
					spriteRects[tempX][tempY][2],
					spriteRects[tempX][tempY][3]
				);
			}
			renderer.setColor(255, 255, 0, 255);
			for (int j = 0; j < lengthOf(popups); j++) {
				if (popups[j][0] != 0 && (popups[j][0] >= 24 || popups[j][0] % 3 < 2)) {
					game.drawSprite(0,6,22,
							popups[j][2],popups[j][3]);
					game.drawNumber(0,6,12,popups[j][1],
							GameMain.spriteTable[6][22][2] / 2 + popups[j][2],
							popups[j][3],"0");
				}
			}
			renderer.setColor(255, 255, 255, 255);
			if(GameMain.frame % 8 <= 5){
				game.drawSprite(0,6,47,
						1 - Screen.offsetX,1.0f);
			}
			renderer.fontSize = 16;
			String t = null, t2;
			if(GameMain.gameMode == 0){
				if(Screen.japanese){
					t = "\u301c \u5ca9\u3092\u3088\u3051\u3066\u306d \u301c";
					tempX = renderer.fontSize * 6 / 2;
					tempY = 0;
				} else if(Screen.korean){
					t = "\u2014 \ubc14\uc704\ub97c \ud53c\ud574\uc8fc\uc138\uc694 \u2014";
					tempX = renderer.fontSize * 7 / 2 + 2;
					tempY = 0;
				} else {
					t = "\u2014 Avoid Rocks. \u2014";
					tempX = 49;
					tempY = 0;
				}
			}
			if(GameMain.gameMode == 1){
				if(Screen.japanese){
					t = "\u301c \u30b8\u30b4\u30af\u3067\u306f\u30ae\u30ea\u30ae\u30ea\u3067\u5ca9\u3092\u3088\u3051\u308b\u3068\u30dc\u30fc\u30ca\u30b9\u304c\u5165\u308a\u307e\u3059 \u301c";
					tempX = renderer.fontSize * 25 / 2;
					tempY = 0;
					t2 = null;
				} else if(Screen.korean){
					t = "\u2014 [HELL MODE]\uc5d0\uc11c \uac00\uae4c\uc2a4\ub85c \ubc14\uc704\ub97c \ud53c\ud558\uba74 \ubcf4\ub108\uc2a4\uac00 \ub4e4\uc5b4\uc635\ub2c8\ub2e4 \u2014";
					tempX = renderer.fontSize * 26 / 2;
					tempY = 0;
					t2 = null;
				} else {
					tempX = 180;
					tempY = -15;
					t2 = "you can get a bonus score. \u2014";
					t = "\u2014 In [HELL MODE] if you barely avoid,";
				}
			} else {
				t2 = null;
			}
			if(GameMain.gameMode == 2){
				if(Screen.japanese){
					t = "\u301c \u6d88\u3048\u308b\u5ca9\u306f\u30ad\u30e3\u30e9\u306b\u8fd1\u3065\u304f\u3068\u898b\u3048\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059 \u301c";
					tempX = renderer.fontSize * 23 / 2;
					tempY = 0;
				} else if(Screen.korean){
					t = "\u2014 \uc0ac\ub77c\uc9c0\ub294 \ubc14\uc704\ub294 \uc8fc\uc778\uacf5\uc5d0 \uadfc\uc811\ud558\uba74 \ub098\ud0c0\ub0a9\ub2c8\ub2e4 \u2014";
					tempX = renderer.fontSize * 19 / 2;
					tempY = 0;
				} else {
					t = "\u2014 If you get closer to Vanishing Rocks, become visible. \u2014";
					tempX = 202;
					tempY = 0;
				}
			}
			// x is the screen centre minus the half-width held in tempX minus 1.25 font sizes; the
			// English mode-1 hint uses tempY -15 to make room for its second line.
			game.drawText(t,Screen.baseWidth / 2 - tempX - renderer.fontSize - renderer.fontSize / 4,tempY + 240,
					255,255,255,255,0,0,0,255);
			if(GameMain.gameMode == 1 && !Screen.japanese){
				game.drawText(t2,Screen.baseWidth / 2 - 14,tempY + 260,
						255,255,255,255,0,0,0,255);
			}
			renderer.setColor(255, 255, 255, 255);
		}
		renderer.setColor(255, 255, 0, 255);
	}
	
	/**
	 * Shares the current mode's high score with a text chosen by the language flags; a mode other
	 * than 0 to 2 shares nothing.
	 */
	@Override
	public void shareScore() {
		if(Screen.japanese){
			if(GameMain.gameMode == 0) platform.share("\u3088\u3051\u3066\u3047\u3047\u3047\u3047\uff01\u30d2\u30fc\u30ed\u30fc\n[\uff8a\uff72\uff7d\uff7a\uff71 "+game.hiScore+"\u70b9]\n\n\u3072\u305f\u3059\u3089\u3088\u3051\u308b\uff01\n\u7121\u6599\u30b2\u30fc\u30e0\uff01iPhone/Android");
			if(GameMain.gameMode == 1) platform.share("\u3088\u3051\u3066\u3047\u3047\u3047\u3047\uff01\u30d2\u30fc\u30ed\u30fc\n[\uff7c\uff9e\uff7a\uff9e\uff78 "+game.hellHiScore+"\u70b9]\n\n\u5730\u7344\u597d\u304d\u96c6\u307e\u308c\uff5e^o^\uff0f\n\u7121\u6599iPhone/Android\u30b2\u30fc\u30e0\uff01");
			if(GameMain.gameMode == 2) platform.share("\u3088\u3051\u3066\u3047\u3047\u3047\u3047\uff01\u30d2\u30fc\u30ed\u30fc\n[S.\uff7c\uff9e\uff7a\uff9e\uff78 "+game.superHellHiScore+"\u70b9]\n\n\u907f\u3051\u30b2\u30fc\u30de\u30fc\u3078\u306e\u6311\u6226\u72b6!!\n\u7121\u6599iPhone/Android\u30b2\u30fc\u30e0!");
		} else if(Screen.korean){
			if(GameMain.gameMode == 0) platform.share("Avoooid!Hero\n[HiScore "+game.hiScore+"\uc810]\n\n\ud53c\ud574\ub77c\uc544\uc544\uc544\uc557!! \uc8fd\ub3c4\ub85d \ud53c\ud558\ub294!\n\ubb34\ub8cc iPhone/Android \uac8c\uc784!");
			if(GameMain.gameMode == 1) platform.share("Avoooid!Hero\n[HELL "+game.hellHiScore+"\uc810]\n\n\uac8c\uc784 \uace0\uc218\ub4e4 \ubaa8\uc5ec\ub77c\uff5e^o^\uff0f\n\ubb34\ub8cc iPhone/Android \uac8c\uc784!");
			if(GameMain.gameMode == 2) platform.share("Avoooid!Hero\n[S.HELL "+game.superHellHiScore+"\uc810]\n\n\ud53c\ud558\ub294 \uac8c\uc784\uc744 \uc0ac\ub791\ud558\ub294 \uac8c\uc774\uba38\ub4e4\uc5d0\uac8c \ubcf4\ub0b4\ub294 \ub3c4\uc804\uc7a5!!\n\ubb34\ub8cc iPhone/Android \uac8c\uc784!");
		} else {
			if(GameMain.gameMode == 0) platform.share("Avoooid!Hero\n[HiScore "+game.hiScore+"pts]\n\nAvoid and avoid!!\nFreeGame!iPhone/Android");
			if(GameMain.gameMode == 1) platform.share("Avoooid!Hero\n[HELL "+game.hellHiScore+"pts]\n\nGet together, HELL lovers!!\nFreeGame!iPhone/Android");
			if(GameMain.gameMode == 2) platform.share("Avoooid!Hero\n[S.HELL "+game.superHellHiScore+"pts]\n\nTher challenge to Gamers!!\nFreeGame!iPhone/Android");
		}
	}
	
	/**
	 * Lifecycle calls are passed to the game when it exists.
	 */
	@Override
	public void onDestroy() {
		if(game != null) game.destroy();
	}
	
	@Override
	public void onStart() {
		if(game != null) game.start();
	}
	
	@Override
	public void onStop() {
		if(game != null) game.stop();
	}
	
	/**
	 * Whether the back press is consumed is decided by the game.
	 */
	@Override
	public boolean onBackPressed() {
		return game.onBackPressed();
	}
	
}
