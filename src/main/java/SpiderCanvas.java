/*
 * Runs the game's full-screen canvas as a state machine. The static `state` field decides what
 * paint draws on each frame and how keyPressed reacts, and both methods move the game on by
 * writing a new value to it. The screens share static images, the highlighted index `selected`,
 * the animation counters `phase`, `frame` and `drawStep`, and the entry roster read through
 * EntryList. Merging two entries runs through states 1, 13, 14, 15 and 16, and a battle runs
 * through states 18 and 22. States 23 to 27 hand control to the midlet's lists and forms.
 * submitChoice builds the outgoing SMS text, and parseReply reads the rival's values back from a
 * reply.
 */
import com.nokia.mid.appl.spider.a;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * All drawing assumes a 128x160 screen: every partial draw resets the clip to (0, 0, 128, 160)
 * afterwards, and bottom bars are anchored at y = 160.
 */
public final class SpiderCanvas extends FullCanvas {
	/**
	 * Runnable built with this canvas and run on loopThread, which the constructor starts.
	 */
	Repainter gameLoop;
	/**
	 * ioThread runs musicPlayer, and loopThread runs gameLoop; both are started once, in the
	 * constructor.
	 */
	Thread loopThread, ioThread;
    
	/**
	 * Images shared by every screen. loadImages sets them, and releaseImages sets most of them
	 * back to null.
	 */
	public static Image bgPattern, typeIcon, eyeSelect, eyeShine, equippedIcon,
                         enBar, levelIcon, speedIcon, showBar, lPlane,
                         frontPage, missionPattern, digitImage;
	/**
	 * Two bar images. Most screens draw index 1 at the top and index 0 at the bottom, but the
	 * battle, menu, rank and result screens swap them.
	 */
	public static Image[] menuBars = new Image[2];
	public static Image noImage, scoreBox, cursorImage, lightImage, effectImage, eyeSelBase;

	MusicPlayer musicPlayer = new MusicPlayer();
	/**
	 * Background scroll offset in pixels; advanceFrame cycles it through 0 to 26.
	 */
	private static int frame = 0;
	/**
	 * Animation counter for the current state. paint advances it, and most state changes reset it
	 * to 0.
	 */
	public static int phase = 0;

	/**
	 * Instance used for add, remove and compare. The entries themselves are read through the
	 * static EntryList.entries and EntryList.count.
	 */
	static EntryList roster;
	/**
	 * `selected` is the highlighted entry index, and `state` is the screen id that paint and
	 * keyPressed switch on. When pendingState is 6 or 21, the post-battle routing goes to state 23
	 * instead of 24.
	 */
	public static int selected = 0, state = 0, pendingState = 0;
	/**
	 * Wraps within 0 to 2 on the left and right keys in state 8.
	 */
	private static int keyCounter = 0;
	/**
	 * Either 0 or 1; up and down toggle it in state 1. There, 1 leads to state 3 and 0 starts
	 * picking a pair to merge. It also indexes `labels` when state 1 or 3 draws.
	 */
	public static int mode = 0;
	/**
	 * In state 3 it picks what confirm does: 0 equips the entry and 1 sets it as the battle entry.
	 * In state 2 it picks the message screen (0) or the end screen (1), and it indexes subLabels.
	 */
	private static int subMode = 0;
	/**
	 * Indexed by `mode`, so it holds exactly two labels, one for each mode value.
	 */
	private static final String[] labels = { a.a(25), a.a(33) };
	public static final String[] subLabels = { a.a(54), a.a(64) };

	/**
	 * Drawn walking on the battle screen and standing on the end screen.
	 */
	Spider spider = new Spider();
	Plane plane = new Plane();
	MIDlet midlet;
	public static String userName = "", userId;
	/**
	 * Set by the constructor and reused for every submitChoice call.
	 */
	private SmsSender sender;

	/**
	 * Added to the GameConfig values behind the second, third and fourth bars on the equip screen.
	 */
	public static int bonusDefense = 0, bonusPower = 0, bonusSpeed = 0;
	/**
	 * pair[0] is the first entry chosen for a merge. pair[1] is the type of the merge result,
	 * which state 14 computes and the select screen draws from phase 5 on.
	 */
	int[] pair = new int[2];
	/**
	 * Name of the merge result computed in state 14, shown in the select screen's text box.
	 */
	String evolvedName = "";
	/**
	 * Result of the last checkCode call for each code.
	 */
	boolean matched1234 = false, matched6789 = false, matched2345 = false;
	/**
	 * Digits typed so far toward each code. checkCode writes these back because it cannot change
	 * the caller's String.
	 */
	String typed1234 = "", typed6789 = "", typed2345 = "";
	/**
	 * Step counter for the rank animation in state 21; paint advances it until it reaches 35.
	 */
	public static int drawStep = 0;
	SpiderScene demo;
	/**
	 * pendingX is passed to showMainList in state 23, and pendingY to showMenuList in state 24.
	 */
	static int pendingX = 0;
	static int pendingY = 0;

	/**
	 * Starts both threads before any image is loaded. The starting state comes from
	 * Layout.baseOffset, and state 0 means the front page is shown first.
	 */
	SpiderCanvas(Display d, MIDlet m, SmsReceiver r, SmsSender s) {
		final Vector v = new Vector();
        ioThread = new Thread(musicPlayer);
		gameLoop = new Repainter(this);
		loopThread = new Thread(gameLoop);
		loopThread.start();
        ioThread.start();
		state = Layout.baseOffset;
		sender = s;
		midlet = m;
        // At state 0 only the front page is loaded. The other images are loaded when state 0 ends,
        // whether by timeout, by the music stopping or by a key press.
        if (state == 0) {
            System.out.println("fp");
            try { frontPage = Image.createImage("/frontpage.png"); }
            catch(Exception e) { System.out.println("null fp"); }
        }
        else { loadImages(); }

		roster = new EntryList();
		final Runtime rt = Runtime.getRuntime();
		// Seeds Rand before computeStats makes any nextBelow draw.
		Rand.initRandom();
		matched1234 = false;
        demo = new SpiderScene(m, this);
        // Sets light 0 to level 100, the top of the 0 to 100 range.
        DeviceControl.setLights(0, 100);
	}

	/**
	 * Reloads the shared images, for example after releaseImages, and returns to the starting
	 * state.
	 */
	public final void resetState() {
        loadImages();
        matched1234 = false;
		state = Layout.baseOffset;
	}

	/**
	 * Loads every shared image inside one try block. If one load throws, the images after it are
	 * not reached and keep their previous values, and only "here " is logged.
	 */
	private static void loadImages() {
        try {
		Spider.loadImages();
		bgPattern = Image.createImage("/bgpattern01.png");
		typeIcon = Image.createImage("/type.png");
		eyeSelect = Image.createImage("/attribute/eyesel.png");
		eyeShine = Image.createImage("/attribute/eyeshine01.png");
		equippedIcon = Image.createImage("/attribute/equip/equipped.png");
		enBar = Image.createImage("/attribute/equip/enbar.png");
		levelIcon = Image.createImage("/attribute/equip/lv.png");
		speedIcon = Image.createImage("/attribute/equip/spdf.png");
		showBar = Image.createImage("/attribute/equip/showbar.png");
		lPlane = Image.createImage("/attribute/equip/lplane01.png");

		menuBars[0] = Image.createImage("/menu/lmenubar.png");
		menuBars[1] = Image.createImage("/menu/umenubar.png");
		missionPattern = Image.createImage("/mission/spiderpattern01.png");
        digitImage = Image.createImage("/no02.png");
		noImage = Image.createImage("/attribute/no.png");
		scoreBox = Image.createImage("/attribute/scorebox.png");
		cursorImage = Image.createImage("/cSel.png");
		lightImage = Image.createImage("/light01.png");
        effectImage = Image.createImage("/bgEffect/01.png");
        eyeSelBase = Image.createImage("/attribute/equip/eyeselbase.png");
        } catch (Exception e) { System.out.println("here "); }
	}

    /**
     * effectImage is loaded last and released first, so null means either the images were released
     * or loading stopped before the end.
     */
    public static boolean isImagesUnloaded() {
        if (effectImage != null) return false;
        else return true;
    }

    /**
     * Frees most of the shared images, but menuBars, missionPattern, lightImage and frontPage are
     * kept. loadImages must run again before the screens that use the freed images are drawn.
     */
    static void releaseImages() {
        effectImage = null;
        bgPattern = null;
        typeIcon = null;
        eyeSelect = null;
        equippedIcon = null;
        eyeShine = null;
        enBar = null;
        levelIcon = null;
        speedIcon = null;
        showBar = null;
        lPlane = null;
        digitImage = null;
        noImage = null;
        scoreBox = null;
        cursorImage = null;
        eyeSelBase = null;
    }

	private static void advanceFrame() {
		// Counts 0, 1, ..., 26 and then back to 0, so frame takes 27 values and stays at most 26.
		frame = (frame < 26) ? (frame + 1) : 0;
	}

	// Draws one 26x26 cell of the background pattern strip; c selects the cell.
	private static void drawTile(Graphics g, int x, int y, int c) {
		// Clips to one 26-pixel cell, then shifts the strip left by c * 26 so that cell c falls
		// inside the clip; for c = 1 the strip's left edge is at x - 26.
		g.setClip(x, y, 26, 26);
		g.drawImage(bgPattern, x - c * 26, y,
				Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
	}

	/**
	 * Fills the screen dark red, then draws a 26-pixel grid of tiles in two layers.
	 */
	private void drawBackground(Graphics g) {

		g.setColor(0x10, 0x00, 0x00);
		g.fillRect(0, 0, 128, 160);
		// The grid runs past the 128x160 screen (x up to 147, y up to 179), so the cell-1 layer,
		// shifted up and left by up to 26 pixels, still covers the right and bottom edges.
		for (int y = 0; y < 180; y += 26) {
			for (int x = 0; x < 148; x += 26) {
				// Cell 1 is drawn first, offset by -frame, and cell 0 is drawn unshifted on top.
				// For example, at frame 10 the moving layer's columns start at x = -10, 16, 42 and
				// so on.
				drawTile(g, x - frame, y - frame, 1);
				drawTile(g, x, y, 0);
			}
		}
	}

	/**
	 * eyeSelect is a strip of 23-pixel cells. Unselected slots show cell sx, while the selected
	 * slot (n == selectedIndex) always shows cell 0 and is moved up and left by one pixel to fit
	 * the larger frame.
	 */
	public static void drawCursor(final Graphics g, int x1, int y1, int sx, int n, final int selectedIndex) {
		if (n == selectedIndex) {
			sx = 0;
			x1--;
			y1--;
		}
		g.setClip(x1, y1, 23, 23);
		g.drawImage(eyeSelect, x1 - sx * 23, y1, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
	}

	/**
	 * Direction 0 draws a left-pointing triangle and 1 a right-pointing one, each about 4x7
	 * pixels. Any other direction only sets the colour to white.
	 */
	private static void drawArrow(final Graphics g, final int x, final int y,
			final int direction) {
		g.setColor(255, 255, 255);
		switch (direction) {
		case 0:
			g.fillTriangle(x, y + 2, x + 3, y - 1, x + 3, y + 6);
			return;
		case 1:
			g.fillTriangle(x - 1, y - 1, x - 1, y + 6, x + 3, y + 2);
			return;
		}
	}

	/**
	 * Calls the three GameConfig bonus methods for the index; any values they return are not used.
	 */
	private static void clearSlot(final int index) {
		GameConfig.speedBonus(index);
		GameConfig.damageBonus(index);
		GameConfig.rangeBonus(index);
	}

	/**
	 * eyeIndex -1 leaves the eye slot empty. Otherwise the entry at that index is drawn inside
	 * eyeSelBase.
	 */
	public final void drawEquipScreen(final Graphics g, final int eyeIndex) {
		final int[] bars = new int[4];
		g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(eyeSelBase, 101, 40, Graphics.LEFT | Graphics.TOP);
		if (eyeIndex != -1) {
			EntryList.drawEntry(g, eyeIndex, 102, 40);
		}
		g.drawImage(equippedIcon, 77, 37, Graphics.LEFT | Graphics.TOP);
		g.drawImage(levelIcon, 4, 27, Graphics.LEFT | Graphics.TOP);
		// Shows the level derived from GameConfig.difficulty; see drawTwoDigits.
		drawTwoDigits(g, 25, 32, GameConfig.difficulty);
		g.drawImage(showBar, 50, 58, Graphics.LEFT | Graphics.TOP);
		g.setClip(17, 40, 62, 43);
		g.drawImage(lPlane, 17, 40, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 128, 160);
		// The first bar is drawn maxHeight / 10 pixels wide, and the other three are drawn at 5
		// pixels per unit. The track is 44 pixels wide, so maxHeight 440 fills the first bar and a
		// value of 3 gives a 15-pixel bar.
		bars[0] = GameConfig.maxHeight / 10;
		bars[1] = GameConfig.maxLives + bonusSpeed;
		bars[2] = (GameConfig.spawnRate + bonusPower) / 10;
		bars[3] = (GameConfig.moveRate + bonusDefense) / 10;
		for (int i = 0; i < 4; ++i) {
			g.setColor(31, 0, 108);
			// Bar rows sit at y = 72 + 13 * i, which gives 72, 85, 98 and 111.
			g.fillRect(81, 57 + 13 * i + 15, 44, 5);
			g.setColor(255, 1, 213);

			if (i == 0) {
				g.fillRect(81, 57 + 13 * i + 15, bars[i], 5);
			} else {
				g.fillRect(81, 57 + 13 * i + 15, bars[i] * 5, 5);
			}
		}
		g.drawImage(enBar, 64, 68, Graphics.LEFT | Graphics.TOP);
		// Each of the three rows clips 13 pixels of the speedIcon strip at x 64, showing cell y of
		// the strip.
		for (int y = 0; y < 3; ++y) {
			g.drawImage(enBar, 64, 53 + (y + 1) * 13 + 15, Graphics.LEFT | Graphics.TOP);
			g.setClip(64, 68 + y * 13 + 15, 13, 9);
			g.drawImage(speedIcon, 64 - y * 13, 68 + y * 13 + 15, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, 128, 160);
		}
        g.drawImage(menuBars[0], 0, 160, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Draws five 52-pixel bars scaled from the SpiderPool values set by computeStats, so it shows
	 * stale values until computeStats has run.
	 */
	private void drawStatusScreen(Graphics g) {
		drawBackground(g);
		advanceFrame();
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuBars[0], 0, 160, Graphics.BOTTOM
				| Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.drawString(a.a(53), 64, 38, Graphics.HCENTER
				| Graphics.TOP);
		g.setColor(88, 89, 172);
		g.fillRect(9, 55, 111, 62);
		g.setColor(0, 0, 0);
		g.fillRect(10, 56, 109, 60);
		g.setColor(255, 255, 255);
		g.drawString(a.a(49), 11, 58, Graphics.LEFT
				| Graphics.TOP);
		g.drawString(a.a(51), 11, 58 + 11, Graphics.LEFT
				| Graphics.TOP);
		g.drawString(a.a(52), 11, 58 + 22, Graphics.LEFT
				| Graphics.TOP);
		g.drawString(a.a(46), 11, 58 + 33, Graphics.LEFT
				| Graphics.TOP);
		g.drawString(a.a(48), 11, 58 + 44, Graphics.LEFT
				| Graphics.TOP);
		g.fillRect(64, 58, 52, 7);
		g.fillRect(64, 69, 52, 7);
		g.fillRect(64, 80, 52, 7);
		g.fillRect(64, 91, 52, 7);
		g.fillRect(64, 102, 52, 7);
		g.setColor(0xf6, 0x16, 0xf7);

		// spawnCount is already in pixels, because computeStats caps it at 52.
		g.fillRect(64, 58, SpiderPool.spawnCount, 7);

		// Evaluated left to right in integers: range 900 gives 52 * 900 / 900 = 52, and range 450
		// gives 26.
		g.fillRect(64, 69, 52 * SpiderPool.maxSpawn / 900,
				7);
		// Lives are halved first. Lives 18 gives 52 * 9 = 468, then 468 * 90 = 42120, then 42120 /
		// 900 = 46 pixels.
		g.fillRect(64, 80, 52 * (SpiderPool.spawnStep / 2) * 90 / 900,
				7);
		// Defense at its cap of 180 gives 52 * 180 * 5 / 900 = 52, a full bar; power on the next
		// bar scales the same way.
		g.fillRect(64, 91, 52 * SpiderPool.spawnX * 5 / 900,
				7);
		g.fillRect(64, 102, 52 * SpiderPool.spawnY * 5 / 900,
				7);
		g.drawImage(missionPattern, 89, 110, Graphics.LEFT
				| Graphics.TOP);
	}

	/**
	 * Draws the level value / 20 + 1 as two 6-pixel digit cells 7 pixels apart. For example, value
	 * 250 gives level 13 and draws 1 then 3. Levels of 100 or more show only their last two
	 * digits.
	 */
	public static void drawTwoDigits(final Graphics g, final int x, final int y,
			final int value) {
		final int level = value / 20 + 1;
		final int[] digits = {(level / 10) % 10, level % 10};

        for (int i = 0; i < 2; i++) {
            g.setClip(x + i * 7, y, 6, 6);
            g.drawImage(digitImage, x + i * 7 - digits[i] * 6, y,
                        Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, 128, 160);
	}

	/**
	 * Right-aligned: the first of three cells starts 6 pixels left of base_x. Values below 100 get
	 * leading zeros, so 47 shows as 0, 4, 7, and values of 1000 or more show only their last three
	 * digits.
	 */
	public static void drawThreeDigits (final Graphics g, final int base_x, final int y,
			final int value) {
		final int[] digits = new int[3];
		digits[0] = (value / 100) % 10;
		digits[1] = (value / 10) % 10;
		digits[2] = value % 10;
        for (int i = 0; i < 3; ++i) {
            g.setClip(base_x + i * 7 - 6, y, 6, 6);
            g.drawImage(digitImage, base_x + i * 7 - digits[i] * 6 - 6, y,
                        Graphics.LEFT | Graphics.TOP);
		}
        g.setClip(0, 0, 128, 160);
	}

	/**
	 * Draws the score as seven digit cells, 5 pixels wide and 6 apart, from noImage, with leading
	 * zeros; 12345 shows as 0012345.
	 */
	public static void drawScore(final Graphics g, final int score) {
		int value = score;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(255, 255, 255);
		g.drawString(a.a(62), 51,
				0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(scoreBox, 78, 2,
				Graphics.LEFT | Graphics.TOP);
		final int[] digits = new int[7];
		// Clamped because only seven digits fit; 12000000 shows as 9999999.
		if (value > 9999999) {
			value = 9999999;
		}
		digits[0] = value / 1000000 % 10;
		digits[1] = value / 100000 % 10;
		digits[2] = value / 10000 % 10;
		digits[3] = value / 1000 % 10;
		digits[4] = value / 100 % 10;
		digits[5] = value / 10 % 10;
		digits[6] = value / 1 % 10;
		for (int i = 0; i < 7; ++i) {
			g.setClip(81 + 6 * i, 3, 5, 5);
			g.drawImage(noImage, 81 + 6 * i
					- digits[i] * 5, 3, Graphics.LEFT | Graphics.TOP);
		}
        g.setClip(0, 0, 128, 160);
	}

	/**
	 * Builds an SMS payload for the choice and sends it on a new thread: 0 reports a match with
	 * this player's entry, 1 declines, and 2 accepts with the entry. Choices 0 and 2 require
	 * BattleEye.slot to be a valid index. Any other n still sends whatever payload the sender
	 * already holds.
	 */
	public final void submitChoice(final int n) {
		switch (n) {
		case 0:
		{
            SmsSender s = sender;
			// The format is "1 <rivalName> <type> <timer> ". The trailing space matters because
			// parseReply finds the end of each number with indexOf.
			String str = "1 "+GameSettings.rivalName + " " + ((Eye)EntryList.entries.elementAt(BattleEye.slot)).eyeType + " "+BattleEye.timer+" ";
            
			s.setPayload(str);
			break;
		}
		case 1:
		{
            SmsSender s1 = sender;
			String str = "2 F ";
            
			s1.setPayload(str);
			break;
		}
		case 2:
			{
				sender.setPayload("2 T " + ((Eye) EntryList.entries.elementAt(BattleEye.slot)).eyeType + " "+BattleEye.timer+" ");
				break;
			}
		default:
			break;
		}
		// The address is rebuilt from userId and userName on every send, so changes to either take
		// effect on the next call.
		sender.setAddress(userId + ":" + userName);
		// A new thread is started for each send, so the calling thread does not run the send
		// itself.
		new Thread(sender).start();
	}

	/**
	 * Reads two space-separated integers into rivalEyeType and rivalEyeTimer after skipping the first token, or
	 * the first two when type is 0. A trailing space must follow the second number, because its
	 * end is found with indexOf. Malformed text leaves the previous values and only logs.
	 */
	public static void parseReply(int type, String str) {
		try {
			// Example with type 0 and text "2 T 3 120 ": the first skip leaves "T 3 120 ", and the
			// second leaves "3 120 ". That gives rivalEyeType 3 and rivalEyeTimer 120.
			String s = str.substring(str.indexOf(" ") + 1);
            
			if (type == 0) {
				s = s.substring(s.indexOf(" ") + 1);
			}
			GameSettings.rivalEyeType = Integer.parseInt(s.substring(0, s.indexOf(" ")));
			s = s.substring(s.indexOf(" ") + 1);
			// If the parse fails here, rivalEyeType has already been updated while rivalEyeTimer
			// keeps its old value.
			GameSettings.rivalEyeTimer = Integer.parseInt(s.substring(0, s.indexOf(" ")));
		} catch (Exception e) {
			System.out.println("error");
		}
	}

	/**
	 * Derives five stats from difficulty, random gains and GameConfig, and stores them in
	 * SpiderPool for the status bars and the game.
	 */
	public static void computeStats() {
		// Example: difficulty 50 gives baseStat 2 and tier 2, while difficulty 2500 gives baseStat
		// 27 and tier 3.
		int baseStat = GameConfig.difficulty / 100 + 2;
		final int tier = (baseStat < 20)
				? 2
				: ((baseStat < 50) ? 3 : 4);
		final int powerGain = (10 + Rand.nextBelow(baseStat)) * 2;
		final int defenseGain = (10 + Rand.nextBelow(baseStat)) * 3;
		final int heightGain = (200 + Rand.nextBelow(baseStat)) * 3;
		// livesGain is added twice, once into livesStat and again into lives. With maxLives 3 and
		// each draw returning 0, livesGain is 2, livesStat is 5 and lives is 7.
		final int livesGain = (Rand.nextBelow(tier) + 1) * 2;
        int livesStat = GameConfig.maxLives + livesGain;
		// Equipping an entry of type 3 cuts livesStat to a quarter plus one, so 5 becomes 2 and
		// lives becomes 4.
		if (GameConfig.equippedEye != -1 && ((Eye)EntryList.entries.elementAt(GameConfig.equippedEye)).eyeType == 3) {
			livesStat = livesStat / 4 + 1;
		}
		int power = (GameConfig.spawnRate + powerGain) * 2;
		int defense = (GameConfig.moveRate + defenseGain) * 2;
        int range = GameConfig.maxHeight + heightGain;
		int lives = livesStat + livesGain;
        // Below difficulty 100 the range is quartered and Repainter.delay is set to 150; otherwise
        // the delay is 100.
        if (GameConfig.difficulty < 100) {
            range /= 4;
            Repainter.delay = 150;
        }
        else {
            Repainter.delay = 100;
        }
		if (lives > 18) {
			lives = 18;
		}
		// Hitting the power or defense cap also lowers the stored GameConfig rate by 30, and it is
		// lowered again on every call that hits the cap.
		if (power > 180) {
			power = 180;
            GameConfig.spawnRate -= 30;
		}
		if (defense > 180) {
			defense = 180;
            GameConfig.moveRate -= 30;
		}
		if (range > 900) {
            range = 900;
		}
		// At all the caps (power 180, defense 180, range 900, lives 18) the total is 900 + 900 +
		// 900 + 180 = 2880, and 52 * 2880 / 4500 gives a count of 33.
		int count = 52 * (power * 5 + defense * 5 + range + lives * 10) / 4500;
		if (count > 52) {
			count = 52;
		}
		// The SpiderPool fields take range, lives, defense, power and count in that order, which
		// is the same field-to-bar order the status screen reads.
		SpiderPool.maxSpawn = range;
		SpiderPool.spawnStep = lives;
		SpiderPool.spawnX = defense;
		SpiderPool.spawnY = power;
		SpiderPool.spawnCount = count;
	}

	/**
	 * Animates a merge over eight frames and then commits it. The entries at pair[0] and selected
	 * slide together, a light flashes, and the result appears; after that the two entries are
	 * replaced by the merged one.
	 */
	private void drawSelectScreen(Graphics g) {
		drawBackground(g);
		advanceFrame();
		g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
		drawScore(g, GameConfig.score);

		// Shows at most five entries at a 21-pixel pitch. Once selected reaches 5 or more, the
		// window shows selected-4 to selected, so selected 7 shows entries 3 to 7 at x = 9, 30,
		// 51, 72 and 93.
		if (EntryList.count < 6) {
			for (int i = 0; i < EntryList.count; ++i) {
				EntryList.drawEntry(g, i,
						9 + 21 * i, 15);
				if (i == pair[0] || i == selected) {
					g.drawImage(cursorImage, 9 + 21
							* i, 15, Graphics.LEFT | Graphics.TOP);
				}
			}
		} else {
			if (selected < 5) {
				for (int i = 0; i < 5; ++i) {
					EntryList.drawEntry(g, i, 9 + 21 * i, 15);
					if (i == pair[0] || i == selected) {
						g.drawImage(cursorImage, 9 + 21 * i, 15, Graphics.LEFT | Graphics.TOP);
					}
				}
			} else {
				for (int i = selected - 4; i < selected + 1; ++i) {
					EntryList.drawEntry(g, i, 9 + 21 * (i - (selected - 4)), 15);
					if (i == pair[0] || i == selected) {
						g.drawImage(cursorImage, 9 + 21 * (i - (selected - 4)),
								15, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		}

        g.setColor(0, 0, 0);
        g.fillRect(16, 98, 91, 18);
        g.setColor(255, 0, 254);
        g.drawRect(16, 98, 91, 18);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(255, 255, 255);
        g.drawString(a.a(71) + ": " + evolvedName, 20, 103, Graphics.LEFT
				| Graphics.TOP);

		g.setColor(255, 255, 255);
		g.fillRect(0, 51, 128, 48);

		if (phase < 4) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 52, 128, 46);
			// During phases 0 to 3 the entries move in by phase * 35 / 3 pixels each, which gives
			// 0, 11, 23 and 35.
			EntryList.drawEntry(g, pair[0], 0 + phase * 35 / 3, 63);
			EntryList.drawEntry(g, selected, 109 - phase * 35 / 3, 63);
		} else {
            g.setClip(0, 52, 128, 45);
			if (phase < 5) {
				// At phase 4 the light strip is drawn at y 52, because 4 % 2 is 0. From phase 5 on
				// it is drawn at y 7.
				g.drawImage(lightImage, 0, 52 - phase % 2 * 45,
						Graphics.LEFT | Graphics.TOP);
			}
			else {
                g.drawImage(lightImage, 0, 7, Graphics.LEFT | Graphics.TOP);
           }
            g.setClip(0, 0, 128, 160);
			if (phase < 5) {
				EntryList.drawEntry(g, pair[0], 35 + (phase - 3) * 6, 63);
				EntryList
						.drawEntry(g, selected, 73 - (phase - 3) * 6, 63);
			} else {
				// From phase 5 on, only the merged type stored in pair[1] by state 14 is drawn.
				Eye.drawStatic(g, pair[1], 54, 63, 1);
			}
		}

		if (phase < 7) {
			++phase;
		} else {
            // At phase 7 the merge is recomputed from the two entries, both entries are removed,
            // and the result is added. State 16 then shows the result with selected on the last
            // slot.
            ++phase;
			final int[] selectedIndices = { pair[0], selected };
			final Eye mergedEntry = EntryList.merge(
					(Eye) EntryList.entries.elementAt(selectedIndices[0]),
					(Eye) EntryList.entries.elementAt(selectedIndices[1]));
			// The entries are removed before the merged one is added, so the count drops by one
			// overall.
			roster.removeSlots(selectedIndices, 2);
			roster.add(mergedEntry.eyeType, mergedEntry.eyeTimer);
			phase = 0;
			state = 16;
			selected = EntryList.count - 1;
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 149, 128, 11);
		g.drawImage(menuBars[0], 0, 160,
				Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Draws both eyes with their timers, the rival's drawn from its type and
	 * GameSettings.rivalEyeTimer, over a 9-pixel grid, plus the walking spider.
	 */
	public final void drawBattleScreen(final Graphics g, final int eyeIndex, final int eyeTimer,
			final int enemyType, final int enemyTimer) {

		advanceFrame();
		drawBackground(g);
		g.setColor(16, 0, 56);
		for (int i = 0; i < 18; i++) {
			g.drawLine(i * 9, 0, i * 9, 160);
			g.drawLine(0, i * 9, 128, i * 9);
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 128, 11);
		g.fillRect(0, 149, 128, 11);
		g.drawImage(menuBars[0], 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuBars[1], 0, 160,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(typeIcon, 61, 17,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(typeIcon, 2, 17, Graphics.LEFT | Graphics.TOP);
		EntryList.drawEntry(g, eyeIndex, 18, 29);
		Eye.drawStatic(g, enemyType, 78, 29,
				GameSettings.rivalEyeTimer);
		drawThreeDigits(g, 54, 22, eyeTimer);
		drawThreeDigits(g, 113, 22, enemyTimer);
		g.setColor(0, 0, 0);
		g.fillRect(0, 51, 126, 15);
		g.setColor(255, 0, 237);
		g.drawRect(0, 51, 126, 15);
		g.drawLine(57, 51, 57,
				66);
		g.setColor(255, 255, 255);
		g.drawString(a.a(58), 3, 55,
					 Graphics.LEFT | Graphics.TOP);
		g.drawString(a.a(10), 58, 55,
					 Graphics.LEFT | Graphics.TOP);

		spider.setVariant(1);
		spider.paintWalk(g);
        g.setColor(28, 120, 0);
        g.drawString(a.a(74), 65, 135,
						 Graphics.HCENTER | Graphics.TOP);
        g.setColor(60, 255, 0);
        g.drawString(a.a(74), 64, 134,
						 Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The `mode` parameter shadows the field; paint passes rivalEyeTimer in it. The rival's entry
	 * is drawn at the top and the player's entries in a row at y 93, for picking the one to
	 * replace.
	 */
	private void drawMenuScreen(Graphics g, int value, int mode) {
        advanceFrame();
        drawBackground(g);
        g.drawImage(menuBars[0], 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(menuBars[1], 0, 160,
                    Graphics.BOTTOM | Graphics.LEFT);
        drawScore(g, GameConfig.score);
        g.drawImage(eyeSelBase, 25, 4, Graphics.LEFT | Graphics.TOP);
        Eye.drawStatic(g, value, 25 + 1, 5, mode);
        g.drawImage(equippedIcon, 1, 1, Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.fillRect(1, 33, 126, 41);
        g.setColor(255, 0, 237);
        g.drawRect(1, 33, 126, 41);
        g.setColor(255, 255, 255);
        g.drawString(a.a(79), 4, 38, Graphics.LEFT | Graphics.TOP);
        g.drawString(a.a(63), 4, 50, Graphics.LEFT | Graphics.TOP);

        drawArrow(g, 3, 102, 0);
        drawArrow(g, 118, 102, 1);

        if (EntryList.count < 6) {

            for (int i = 0; i < EntryList.count; ++i) {
                EntryList.drawEntry(g, i, 9 + 21 * i, 93);
                drawCursor(g, 8 + 21 * i, 92, 1, i, selected);
            }
        }
        else {
            if (selected < 5) {
                for (int i = 0; i < 5; ++i) {
                    EntryList.drawEntry(g, i, 9 + 21 * i, 93);
                    drawCursor(g, 8 + 21 * i, 92, 1, i, selected);
                }
            }
            else {
                for (int i = selected - 4; i < selected + 1; ++i) {
                    EntryList.drawEntry(g, i, 9 + 21 *
                                        (i - (selected - 4)), 93);
                    drawCursor(g, 92,
                               92, 1, i, i);
                }
            }
        }
	}

	/**
	 * n 0 draws a 5-pixel upward chevron and n 1 a downward one, both spanning x 49 to 54 from row
	 * y. Any other n only sets the colour.
	 */
	public static void drawMarker (final Graphics g, final int n, final int y) {
		g.setColor(6, 255, 0);
		if (n == 0) {
			g.fillRect(51, y, 1, 1);
            g.fillRect(50, y + 1, 1, 1);
            g.fillRect(53, y + 1, 1, 1);
            g.fillRect(54, y + 2, 1, 1);
            g.fillRect(49, y + 2, 1, 1);
		}
		if (n == 1) {
			g.fillRect(49, y, 1, 1);
            g.fillRect(54, y, 1, 1);
            g.fillRect(53, y + 1, 1, 1);
            g.fillRect(50, y + 1, 1, 1);
            g.fillRect(51, y + 2, 1, 1);
		}
	}

	/**
	 * Draws the same five-wide scrolling row as the select screen, at y 15, with a selection
	 * frame.
	 */
	private void drawSpiderRow(Graphics g) {
        if (EntryList.count < 6) {
            for (int i = 0; i < EntryList.count; ++i) {
                EntryList.drawEntry(g, i, 9 + 21 * i, 15);
                drawCursor(g, 8 + 21 * i, 14,
                           1, i, selected);
            }
        }
        else {
            if (selected < 5) {
                for (int i = 0; i < 5; ++i) {
                    EntryList.drawEntry(g, i, 9 + 21 * i, 15);
                    drawCursor(g, 8 + 21 * i,
                               14, 1, i, selected);
                }
            }
            else {
                for (int i = selected - 4; i < selected + 1; ++i) {
                    EntryList.drawEntry(g, i, 9 + 21 *
                                        (i - (selected - 4)), 15);
                    drawCursor(g, 92,
                               14, 1, i, i);
                }
            }
        }
    }


	/**
	 * The subMode and state parameters shadow the fields. State 3 adds a box showing
	 * subLabels[subMode]; other states show up and down markers instead. labelIdx must be 0 or 1.
	 */
	public final void drawResultScreen(Graphics g, int subMode, int labelIdx, final String s, final int timer, int score, int state) {
		drawBackground(g);
		advanceFrame();
		g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
		drawScore(g, score);
		drawArrow(g, 0, 21, 0);
		drawArrow(g, 120, 21, 1);
        g.setColor(0, 0, 0);
        g.fillRect(3, 54, (17 * 4) + 1, 20);
        g.setColor(255, 204, 4);
        g.drawRect(3, 54, (17 * 4) + 1, 20);
		if (state == 3) {
            g.setColor(0, 0, 0);
            g.fillRect(10, 74, (13 * 4) - 1, 20);
            g.setColor(255, 204, 4);
            g.drawRect(10, 74, (13 * 4) - 1, 20);
			g.setColor(255, 255, 255);
			g.drawString(subLabels[subMode], 10 + 8, 80,
						 Graphics.LEFT | Graphics.TOP);
			drawMarker(g, 1, 82);
		} else {
			drawMarker(g, 0, 62);
			drawMarker(g, 1, 67);
		}
		// Cycles phase through 0 to 20. Because phase is shared, state 1 and state 3 keep it
		// changing while their screens are shown.
		phase = (phase < 20) ? (phase + 1) : 0;
		g.setColor(255, 255, 255);
		g.drawString(labels[labelIdx], 8, 60, Graphics.LEFT
					 | Graphics.TOP);
		g.drawImage(typeIcon, 60, 54,
					Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.fillRect(2, 98, 120, 18);
        g.setColor(255, 0, 254);
        g.drawRect(2, 98, 120, 18);

		// With an empty roster only the frames are drawn, because there is no entry for the name,
		// the timer or the icon.
		if (EntryList.count > 0) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                   Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            g.drawString(a.a(71) + ": " + s, 8+18, 103, Graphics.LEFT
						 | Graphics.TOP);
            drawThreeDigits(g, 111,  58, timer);
            g.drawImage(eyeShine, 73, 67,
						Graphics.LEFT | Graphics.TOP);
            EntryList.drawEntry(g, selected, 77,
								70);
        }
        g.drawImage(menuBars[0], 0, 160, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(11, 120, 0);
        g.drawString(a.a(35), 3, 135, Graphics.LEFT | Graphics.TOP);
        g.setColor(24, 255, 0);
        g.drawString(a.a(35), 2, 134,
					 Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Draws the equip screen for the selected entry over the scrolling background; state 2 shows
	 * it when subMode is 0, and state 4 shows it directly.
	 */
	private void drawMessageScreen(Graphics g) {
		drawBackground(g);
		advanceFrame();
		drawEquipScreen(g, selected);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(11, 120, 0);
		g.drawString(a.a(57), 3,
				135, Graphics.LEFT | Graphics.TOP);
		g.setColor(24, 255, 0);
		g.drawString(a.a(57), 2,
				134, Graphics.LEFT | Graphics.TOP);
		drawScore(g, GameConfig.score);
	}

	/**
	 * The battle entry is drawn only when BattleEye.slot is not -1.
	 */
	public final void drawEndScreen(final Graphics g) {
		drawBackground(g);
		advanceFrame();
		drawScore(g, GameConfig.score);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(11, 120, 0);
		g.drawString(a.a(65), 3, 135,
				Graphics.LEFT | Graphics.TOP);
		g.setColor(24, 255, 0);
		g.drawString(a.a(65), 2, 134,
				Graphics.LEFT | Graphics.TOP);
		spider.setVariant(1);
		spider.posX = 41;
		spider.posY = 41;
		spider.paintStand(g);

		g.drawImage(eyeSelBase, 102, 26, Graphics.LEFT | Graphics.TOP);

		if (BattleEye.slot != -1) {
			EntryList.drawEntry(g, BattleEye.slot, 102, 27);
		}
		g.drawImage(equippedIcon, 78, 23, Graphics.LEFT | Graphics.TOP);
		drawScore(g, GameConfig.score);
	}

	/**
	 * Draws the current state's screen and advances its animation. Any exception is logged as
	 * "paint error", and the next repaint tries the frame again.
	 */
	public final void paint(final Graphics g) {
        try {
        int i = 0;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		switch (state) {
        
		// Shows the battle for 20 frames. It then passes the comparison result to showStatusAlert
		// and moves to state 22, which repeats the comparison to act on it.
		case 18: {
			if (phase < 20) {
				drawBattleScreen(g, BattleEye.slot, BattleEye.timer, GameSettings.rivalEyeType, GameSettings.rivalEyeTimer);
				++phase;
			} else {
                int result = roster.compare(((Eye) EntryList.entries.elementAt(BattleEye.slot)).eyeType,
                                             ((Eye) EntryList.entries.elementAt(BattleEye.slot)).eyeTimer, 
                                             GameSettings.rivalEyeType, GameSettings.rivalEyeTimer);
                ((PhantomSpider) midlet).showStatusAlert(result);
                    
				state = 22;
			}
			return;
		}

		// Shows the merge result for 16 frames (phase 0 to 15), marking the last slot with the
		// cursor image, and then returns to state 1.
		case 16: {
			drawBackground(g);
			advanceFrame();
			g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
			drawScore(g, GameConfig.score);

			if (EntryList.count < 6) {
				for (int slot = 0; slot < EntryList.count; ++slot) {
					EntryList.drawEntry(g, slot, 9 + 21 * slot,
							15);
					if (slot == EntryList.count - 1) {
						g.drawImage(cursorImage, 9
								+ 21 * slot, 15,
								Graphics.LEFT | Graphics.TOP);
					}
					drawCursor(g, 8 + 21 * slot,
							14, 1, slot, selected);
				}
			} else {
				if (selected < 5) {
					for (int slot = 0; slot < 5; ++slot) {
						EntryList.drawEntry(g, slot, 9 + 21
								* slot, 15);
						if (slot == EntryList.count - 1) {
							g.drawImage(cursorImage, 9
									+ 21 * slot, 15,
									Graphics.LEFT | Graphics.TOP);
						}
						drawCursor(g, 8 + 21 * slot,
								14, 1, slot, selected);
					}
				} else {
					for (int slot = selected - 4; slot < selected + 1; ++slot) {
						EntryList.drawEntry(g, slot, 9
								+ 21 * (slot - (selected - 4)),
								15);
						if (slot == EntryList.count - 1) {
							g.drawImage(cursorImage, 9
									+ 21 * (slot - (selected - 4)),
									15, Graphics.LEFT | Graphics.TOP);
						}
						drawCursor(g, 92,
								14, 1, slot, slot);
					}
				}
			}
			g.drawImage(typeIcon, 30, 54,
					Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 0, 0);
            g.fillRect(7, (81+17), 100, 18);
            g.setColor(255, 0, 254);
			g.drawRect(7, (81+17), 100, 18);

			if (EntryList.count > 0) {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                       Font.SIZE_SMALL));
                g.setColor(255, 255, 255);
                g.drawString(a.a(71) + ": " + EntryList.labelAt(selected),
							 11, 103, Graphics.LEFT | Graphics.TOP);
                drawThreeDigits(g, 81,  58, ((Eye) EntryList.entries.elementAt(selected)).eyeTimer);
                g.drawImage(eyeShine, 43, 67,
							Graphics.LEFT | Graphics.TOP);
                EntryList.drawEntry(g, selected, 47,
									70);
            }
            g.setColor(11, 120, 0);
            g.drawString(a.a(35), 3, 135,
						 Graphics.LEFT | Graphics.TOP);
			g.setColor(24, 255, 0);
			g.drawString(a.a(35), 2, 134,
						 Graphics.LEFT | Graphics.TOP);
			g.drawImage(menuBars[0], 0, 160, Graphics.BOTTOM | Graphics.LEFT);
			if (phase < 15) {
				++phase;
			} else {
				phase = 0;
				state = 1;
			}
			return;
		}

		// Shows the message or end screen for 11 frames and then moves to state 24; the back key
		// in keyPressed ends it early.
		case 2: {
            if (subMode == 0) {
                this.drawMessageScreen(g);
            } else {
                this.drawEndScreen(g);
            }
			if (phase < 10) {
				++phase;
				break;
			} else {
                phase = 0;
                state = 24;
			}
			break;
		}

		case 5:
			this.drawEndScreen(g);
			break;

		case 4:
			this.drawMessageScreen(g);
			break;

        // Shows the stats for 11 frames and then starts the game, doing the same work as pressing
        // confirm in state 8.
        case 8:
            drawStatusScreen(g);
            if (phase < 10) {
				++phase;
            }
            else {
                computeStats();
                PhantomSpider.isFirstTime = false;
                ((PhantomSpider) midlet).continueGame = false;
                ((PhantomSpider) midlet).canContinue = false;
                state = 25;
                phase = 0;
            }
            break;

		case 15:
			this.drawSelectScreen(g);
			break;

		case 6:
			demo.render(g);
			break;

		case 22: {
            int result;
            // The same comparison as in state 18 picks the next state. Result 0 adds the
            // opponent's values as a new entry unless flagF is already set, but only while fewer
            // than 30 entries exist; at 30 the player is sent to state 19 to pick an entry to
            // replace. Result 1 removes the entry at BattleEye.slot, and result 2 changes nothing. Any
            // other result leaves the state unchanged, so this branch runs again on the next
            // frame.
            switch (roster.compare(((Eye) EntryList.entries.elementAt(BattleEye.slot)).eyeType,
                                   ((Eye) EntryList.entries.elementAt(BattleEye.slot)).eyeTimer, 
                                   GameSettings.rivalEyeType, GameSettings.rivalEyeTimer)) {
            case 0: {
				if (EntryList.entries.size() < 30) {
					if (!GameSettings.flagF) {
						addEye(GameSettings.rivalEyeType, GameSettings.rivalEyeTimer);
					}
                    GameSettings.flagF = true;
                    GameSettings.handshakeDone = false;
					if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
						result = 23;
					} else {
						result = 24;
					}
				} else {
					selected = 0;
					result = 19;
				}
				break;
			}
            
			case 1:
                removeEye(BattleEye.slot);
				GameSettings.handshakeDone = false;
				if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
					result = 23;
				} else {
					result = 24;
				}
                break;
                
			case 2:
                GameSettings.handshakeDone = false;
                if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
					result = 23;
				} else {
					result = 24;
				}
                break;

			default:
				return;
			}
			state = result;
			break;
        }

		// Works out the merge result once and stores its name and type for state 15's animation.
		// If the pair cannot merge, evolvedName and pair[1] keep their earlier values.
		case 14: {
			i = 0;
			int compareResult;
			int[] resultArray = { pair[i], selected };
			
			if (EntryList.canMerge((Eye) EntryList.entries
					.elementAt(resultArray[i]), (Eye) EntryList.entries
					.elementAt(resultArray[1 - 0]))) {
				final Eye mergedEntry2 = EntryList.merge(
						(Eye) EntryList.entries.elementAt(resultArray[i]),
						(Eye) EntryList.entries.elementAt(resultArray[1 - 0]));
				evolvedName = mergedEntry2.eyeName;
				compareResult = mergedEntry2.eyeType;
				pair[1] = compareResult;
			}
			phase = 0;
			state = 15;
			break;
		}

		// States 1 and 3 share this drawing; state 3 only adds the sub-menu box. An empty roster
		// shows an empty name and timer 0.
		case 1:
        case 3: {
			final Graphics graphics = g;
			final int localSubMode = subMode;
			final int localMode = mode;
			String stringToDraw; 
			if (EntryList.count > 0) {
				stringToDraw = EntryList.labelAt(selected);
				i = ((Eye) EntryList.entries.elementAt(selected)).eyeTimer;
			}
			else {
				i = 0;
				stringToDraw = "";
			}
			this.drawResultScreen(graphics, localSubMode, localMode, stringToDraw,
								  i, GameConfig.score, state);
			drawSpiderRow(g);
			break;
		}

		case 0:
			g.drawImage(frontPage, 0, 0, Graphics.LEFT | Graphics.TOP);
			// The music request is made only on the first frame, while phase is 0.
			if (phase == 0) { musicPlayer.request(0);  }
			// Setting phase to -1 means the ++ below leaves it at 0 for the next state. Either the
			// music stopping or phase passing 65 ends the front page.
			if (musicPlayer.isStopped() || phase > 65) { phase = -1; state = 23; frontPage = null; loadImages(); }
			++phase;
			break;

		// Picks the second entry for a merge. pair[0] is marked with the cursor image, and the
		// text in the bottom box depends on whether the current pair can merge.
		case 13: {
			drawBackground(g);
			advanceFrame();
			g.drawImage(menuBars[1], 0, 0, Graphics.LEFT | Graphics.TOP);
			drawScore(g, GameConfig.score);
			drawArrow(g, 0, 21, 0);
			drawArrow(g, 120, 21, 1);

			if (EntryList.count < 6) {
				for (int slot = 0; slot < EntryList.count; ++slot) {
					EntryList.drawEntry(g, slot, 9 + 21 * slot,
										15);
					if (slot == pair[0]) {
						g.drawImage(cursorImage, 9 + 21
									* slot, 15, Graphics.LEFT | Graphics.TOP);
					}
					drawCursor(g, 8 + 21 * slot,
							   15, 1, slot, selected);
				}
			} else {
				if (selected < 5) {
					for (int slot = 0; slot < 5; ++slot) {
						EntryList.drawEntry(g, slot, 9 + 21
											* slot, 15);
						if (slot == pair[0]) {
							g.drawImage(cursorImage, 9
										+ 21 * slot, 15,
										Graphics.LEFT | Graphics.TOP);
						}
						drawCursor(g, 8 + 21 * slot,
								   14, 1, slot, selected);
					}
				} else {
					for (int slot = selected - 4; slot < selected + 1; ++slot) {
						EntryList.drawEntry(g, slot, 9
											+ 21 * (slot - (selected - 4)),
											15);
						if (slot == pair[0]) {
							g.drawImage(cursorImage, 9
										+ 21 * (slot - (selected - 4)),
										15, Graphics.LEFT | Graphics.TOP);
						}
						drawCursor(g, 92,
								   14, 1, slot, slot);
					}
				}
			}
            g.setColor(0, 0, 0);
            g.fillRect(3, 54, (17 * 4) + 1, 20);
            g.setColor(255, 204, 4);
            g.drawRect(3, 54, (17 * 4) + 1, 20);
			g.setColor(255, 255, 255);
			g.drawString(labels[0], 8, 60, Graphics.LEFT
						 | Graphics.TOP);
			g.drawImage(typeIcon, 60, 54,
						Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 0, 0);
            g.fillRect(0, 98, 126, 18);
            g.setColor(255, 0, 254);
			g.drawRect(0, 98, 126, 18);
			if (EntryList.count > 0) {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                       Font.SIZE_SMALL));
                g.setColor(255, 255, 255);
                g.drawString(a.a(EntryList.canMerge((Eye) EntryList.entries
												.elementAt(pair[0]), (Eye) EntryList.entries
												.elementAt(selected)) ? 9
                             : 8), 64, 103, Graphics.HCENTER
							 | Graphics.TOP);
                drawThreeDigits(g, 111,  58, ((Eye) EntryList.entries
                    .elementAt(selected)).eyeTimer);
                g.drawImage(eyeShine, 73, 67,
							Graphics.LEFT | Graphics.TOP);
                EntryList.drawEntry(g, selected, 77,
									70);
            }
            g.setColor(11, 120, 0);
			g.drawString(a.a(35), 3, 135,
						 Graphics.LEFT | Graphics.TOP);
			g.setColor(24, 255, 0);
			g.drawString(a.a(35), 2, 134,
						 Graphics.LEFT | Graphics.TOP);
			g.drawImage(menuBars[0], 0, 160, Graphics.BOTTOM | Graphics.LEFT);
			break;
		}
		case 19:
            this.drawMenuScreen(g, GameSettings.rivalEyeType, GameSettings.rivalEyeTimer);
			break;

        // Draws the rank screen. For each of the three rows, a sprite moves left in two-step pairs
        // (x 112, 91, 56, 17) while the row's lines grow behind it, and then that row's score
        // appears.
        case 21: {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 128, 160);
            for (int y = 0; y < 180; y += 26) {
                for (int x = 0; x < 148; x += 26) {
                    drawTile(g, x, y, 0);
                }
            }
            g.drawImage(menuBars[0], 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(menuBars[1], 0, 160, Graphics.BOTTOM | Graphics.LEFT);
            // The sprite sweeps across each rank row in turn before the row's score appears.
            if (drawStep == 0 || drawStep == 1) plane.paintAt(g, 112, 29);
            else if (drawStep == 2 || drawStep == 3) {
                g.setColor(0, 165, 255);
                g.fillRect(112, 33, 16, 1); 
                g.fillRect(112, 45, 16, 1);
                plane.paintAt(g, 91, 29);
            }
            else if (drawStep == 4 || drawStep == 5) {
                g.setColor(0, 165, 255); 
                g.fillRect(76, 33, 52, 1); 
                g.fillRect(76, 45, 52, 1);
                
                plane.paintAt(g, 56, 29);
            }
            else if (drawStep == 6 || drawStep == 7) {
                g.setColor(0, 165, 255); 
                g.fillRect(37, 33, 91, 1); 
                g.fillRect(37, 45, 91, 1);
                plane.paintAt(g, 17, 29);
            }
            else if (drawStep >= 8) {
                g.setColor(0, 165, 255);
                g.fillRect(0, 33, 128, 1);
                g.fillRect(0, 45, 128, 1);
                g.setColor(255, 255, 255);
                g.drawString(""+PhantomSpider.rankScores[0], 64, 36, Graphics.HCENTER | Graphics.TOP);
                if (drawStep == 10 || drawStep == 11) plane.paintAt(g, 112, 56);
                else if (drawStep == 12 || drawStep == 13) {
                    g.setColor(0, 165, 255); 
                    g.fillRect(112, 60, 16, 1); 
                    g.fillRect(112, 72, 16, 1);
                    plane.paintAt(g, 91, 56);
                }
                else if (drawStep == 14 || drawStep == 15) {
                    g.setColor(0, 165, 255); 
                    g.fillRect(76, 60, 52, 1); 
                    g.fillRect(76, 72, 52, 1);
                    plane.paintAt(g, 56, 56);
                }
                else if (drawStep == 16 || drawStep == 17) {
                    g.setColor(0, 165, 255); 
                    g.fillRect(37, 60, 91, 1); 
                    g.fillRect(37, 72, 91, 1);
                    plane.paintAt(g, 17, 56);
                }
                else if (drawStep >= 18) {
                    g.setColor(0, 165, 255);
                    g.fillRect(0, 60, 128, 1);
                    g.fillRect(0, 72, 128, 1);
                    g.setColor(255, 255, 255);
                    g.drawString(""+PhantomSpider.rankScores[1], 64, 64, Graphics.HCENTER | Graphics.TOP);
                    if (drawStep == 20 || drawStep == 21) plane.paintAt(g, 112, 83);
                    else if (drawStep == 22 || drawStep == 23) {
                        g.setColor(0, 165, 255); 
                        g.fillRect(112, 88, 16, 1); 
                        g.fillRect(112, 100, 16, 1);
                        plane.paintAt(g, 91, 83);
                    }
                    else if (drawStep == 24 || drawStep == 25) {
                        g.setColor(0, 165, 255); 
                        g.fillRect(76, 88, 52, 1); 
                        g.fillRect(76, 100, 52, 1);
                        plane.paintAt(g, 56, 83);
                    }
                    else if (drawStep == 26 || drawStep == 27) {
                        g.setColor(0, 165, 255); 
                        g.fillRect(37, 88, 91, 1); 
                        g.fillRect(37, 100, 91, 1);
                        plane.paintAt(g, 17, 83);
                    }
                    else if (drawStep >= 28) {
                        g.setColor(0, 165, 255);
                        g.fillRect(0, 88, 128, 1);
                        g.fillRect(0, 100, 128, 1);
                        g.setColor(255, 255, 255);
                        g.drawString(""+PhantomSpider.rankScores[2], 64, 92, Graphics.HCENTER | Graphics.TOP);
                        if (drawStep == 30 || drawStep == 31) {
                            g.setClip(63, 135, 62, 43); g.drawImage(lPlane, 63, 135, Graphics.LEFT | Graphics.TOP); g.setClip(0, 0, 128, 160);
                        }
                        else if (drawStep == 32 || drawStep == 33) {
                            g.setClip(63, 114, 62, 43); g.drawImage(lPlane, 63, 114, Graphics.LEFT | Graphics.TOP); g.setClip(0, 0, 128, 160);
                        }
                        else if (drawStep >= 34) {
                            // From step 34 on, the sprite bobs between y 100 and 101 as phase
                            // alternates between even and odd.
                            g.setClip(63, 75+phase%2+15+10, 62, 43); g.drawImage(lPlane, 63, 75+phase%2+15+10, Graphics.LEFT | Graphics.TOP); g.setClip(0, 0, 128, 160);
                        }
                    }
                }
            }
            // drawStep stops at 35, which keeps the final layout, while phase keeps cycling 0 to
            // 10 to drive the bob.
            if (drawStep < 35 ) drawStep++;
            if (phase < 10) phase++; else {
                phase = 0;
            }
            break;
        }

		// Each paint in this state calls showMenuList again until the state changes.
		case 24:
            ((PhantomSpider) midlet).showMenuList(pendingY);
			break;

		case 23:
            ((PhantomSpider) midlet).showMainList(pendingX);
			break;

		case 25:
            ((PhantomSpider) midlet).showGame();
			break;

		case 26:
            // A pending advance flagged by the demo's confirm key moves the scene to its next step
            // just once before the form is shown.
            if (SpiderScene.done) { SpiderScene.state++; SpiderScene.done = false; }
            ((PhantomSpider) midlet).showMessageForm(SpiderScene.state);
			break;

		// The notice is shown once, because the state moves straight to 28, which then routes to
		// state 23 or 24 like the post-battle states.
		case 27:
            ((PhantomSpider) midlet).showNoticeAndReturn();
            state = 28;
			break;

		case 28:
			if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
				state = 23;
			} else {
				state = 24;
			}
			break;

		default:
			return;
		}
    }
    catch(Exception e) {
        System.out.println("paint error "+e);
    }
	}

	/**
	 * Appends the type and timer to the roster.
	 */
	public static void addEye(int type, int timer) {
        new Eye(type, timer);
		roster.add(type, timer);
	}

	/**
	 * Index -1 is ignored; any other index is wrapped in a one-element array for removeSlots.
	 */
	private static void removeEye(int index) {
		if (index != -1) {
			int[] selectedIndices = new int[1];
			selectedIndices[0] = index;
			roster.removeSlots(selectedIndices, 1);
		}
	}

	// Tracks a four-digit key code typed one digit at a time; returns true once it is complete.
	private boolean checkCode(int keyCode, int correctCode, String currentInput) {

        boolean isCorrect = false;
		String newInput;
		// Key codes 48 to 57 are the digit keys 0 to 9. Each digit is checked against the matching
		// digit of correctCode, from the thousands place down.
		if (keyCode >= 48 && keyCode <= 57) {
			if (currentInput.length() == 0) {
				if (((correctCode / 1000) % 10) == (keyCode - 48)) {
					newInput = currentInput + "" + (keyCode - 48);
				} else {
					// A wrong digit clears the input and does not start a new attempt. With code
					// 1234, input "12" plus 3 becomes "123", but plus 5 becomes "", and a
					// following 1 then starts again.
					newInput = "";
				}
				currentInput = newInput;
			} else if (currentInput.length() == 1) {
				if (((correctCode / 100) % 10) == (keyCode - 48)) {
					newInput = currentInput + "" + (keyCode - 48);
				} else {
					newInput = "";
				}
				currentInput = newInput;
			} else if (currentInput.length() == 2) {
				if (((correctCode / 10) % 10) == (keyCode - 48)) {
					newInput = currentInput + "" + (keyCode - 48);
				} else {
					newInput = "";
				}
				currentInput = newInput;
			} else if (currentInput.length() == 3) {
				if ((correctCode % 10) == (keyCode - 48)) {
					newInput = currentInput + "" + (keyCode - 48);
					int compareValue = Integer.parseInt(newInput);
					if (compareValue == correctCode) {
                        // On success phase is reset to 0 and the input is cleared, so the code has
                        // to be typed in full again to match a second time.
                        phase = 0;
                        isCorrect = true;
						newInput = "";
					} else {
						newInput = "";
					}
				} else {
					newInput = "";
				}
				currentInput = newInput;
			}
		} else if (currentInput.length() == 4) {
			int num = Integer.parseInt(currentInput);
			if (num == correctCode) {
                phase = 0;
                isCorrect = true;
                currentInput = "";
			} else {
				newInput = "";
                currentInput = newInput;
			}
		}
		
		// Java passes the String by value, so the updated input is stored into the field for this
		// code; calls with any other code keep nothing.
		switch (correctCode) {
		case 1234:
			typed1234 = currentInput;
			break;
		case 2345:
			typed2345 = currentInput;
			break;
		case 6789:
			typed6789 = currentInput;
			break;
		}
		return isCorrect;
	}

	public final void keyReleased(final int keyCode) {
		final int defaultAction = getGameAction(keyCode);
	}

	/**
	 * Handles a key for the current state. Key code -5 acts as confirm and -7 as back, and game
	 * actions 1, 6, 2 and 5 are UP, DOWN, LEFT and RIGHT.
	 */
	public final void keyPressed(final int keyCode) {
		
		final int action = getGameAction(keyCode);
		switch (state) {
		// Any key skips the front page, doing the same as the timeout in paint.
		case 0:
            phase = 0;
            frontPage = null;
            loadImages();
            state = 23;
            return;
            
		// Keys are ignored while the battle animates.
		case 18:
            return;

		case 2:
			if (keyCode == -7) {
				phase = 0;
				state = 24;
				return;
			}
			return;
            
		case 6: {
            // Demo steps 0 to 3 are advanced through state 26; from step 4 on, confirm closes the
            // music and returns to the main list.
            if (keyCode == -5) {
                // The demo has steps 0 to 3; from step 4 on, confirm closes the music and returns
                // to the main list.
                if (SpiderScene.state < 4) {
                    SpiderScene.done = true;
                    state = 26;
                }
                else {
                    musicPlayer.close();
                    state = 23;
                }
                return;
            }

			// The back key shows the current step's form without advancing it.
			if (keyCode == -7) {
                ((PhantomSpider) midlet).showMessageForm(SpiderScene.state);
				return;
			}
			return;
		}
        

		case 8: {
            if (keyCode == -5) {
                computeStats();
                PhantomSpider.isFirstTime = false;
                ((PhantomSpider) midlet).continueGame = false;
                ((PhantomSpider) midlet).canContinue = false;
                state = 25;
                return;
            }

			if (keyCode == -7) {
                typed1234 = "";
                typed2345 = "";
                typed6789 = "";
                state = 24;
				return;
			}
			// All three codes are checked on every key, so each code's sequence advances on its
			// own, and a completed code takes precedence over the left and right handling below.
			matched1234 = checkCode(keyCode, 1234, typed1234);
            matched2345 = checkCode(keyCode, 2345, typed2345);
            matched6789 = checkCode(keyCode, 6789, typed6789);
			if (matched1234) {
                typed1234 = "";
                typed2345 = "";
                typed6789 = "";
                ((PhantomSpider) midlet).showFieldsForm();
                return;
            }
            if (matched2345) {
                typed1234 = "";
                typed2345 = "";
                typed6789 = "";
                ((PhantomSpider) midlet).showNumberForm();
                return;
            }
            if (matched6789) {
                typed1234 = "";
                typed2345 = "";
                typed6789 = "";
                ((PhantomSpider) midlet).showSettingsForm();
                return;
            }
			// Key 6 or LEFT counts up and key 4 or RIGHT counts down, each wrapping within 0 to 2.
			// These digits also feed the code checks above.
			if (keyCode == 54 || action == 2) {
				if (keyCounter < 2) {
                    ++keyCounter;
				}
				else keyCounter = 0;
				return;
			}
			if (keyCode == 52 || action == 5) {
				if (keyCounter > 0) {
                    --keyCounter;
				}
				else keyCounter = 2;
				return;
			}
			return;
		}
		case 4:
			if (keyCode == -7) {
                state = 24;
				return;
			}
			return;

		case 5:
			if (keyCode == -7) {
                state = 24;
				return;
			}
			return;

		// Confirm with subMode 0 equips the selected entry. With subMode 1 it sets the battle
		// entry, but only for types up to 4; for other types nothing happens. Either successful
		// branch moves to state 2 with phase 0.
		case 3: {
			if (keyCode == -5) {
				if (subMode == 0) {
                    GameConfig.equippedEye = selected;
                    GameConfig.recalculate();
					state = 2;
					mode = 0;
					phase = 0;
				} else if (((Eye) EntryList.entries.elementAt(selected)).eyeType <= 4) {
					BattleEye.slot = selected;
					BattleEye.timer = ((Eye) EntryList.entries.elementAt(selected)).eyeTimer;
					BattleEye.type = ((Eye) EntryList.entries.elementAt(selected)).eyeType;
                    state = 2;
                    mode = 0;
                    phase = 0;
				}
				return;
			}
			if (keyCode == -7) {
                state = 1;
				return;
			}

			// Down or key 8 toggles subMode only for types up to 4; other types force it back to
			// 0.
			if (action == 6 || keyCode == 56) {
				if (((Eye) EntryList.entries.elementAt(selected)).eyeType <= 4) {
                    if (subMode == 0) {
						subMode = 1;
					} else {
						subMode = 0;
					}
				} else {
					subMode = 0;
				}
				return;
			}

			return;
		}

		case 1: {
			if (keyCode == -5) {
				// Mode 1 needs at least one entry and opens state 3 with subMode 0. Mode 0 needs
				// at least two entries, because state 13 must have a second entry to move to.
				if (mode == 1 && EntryList.count > 0) {
					clearSlot(selected);
					subMode = 0;
					state = 3;
				} else if (mode == 0 && EntryList.count > 1) {
                    pair[0] = selected;
					// The second pick starts at slot 0, or at slot 1 when pair[0] is 0, so it
					// never starts on pair[0].
					selected =  ((pair[0] != 0) ? 0
							: 1);
                    state = 13;
				}
				typed1234 = "";
                return;
			}
			if (keyCode == -7) {
                typed1234 = "";
                state = 24;
				return;
            }
			// Only code 1234 is tracked in this state.
			matched1234 = checkCode(keyCode, 1234, typed1234);
			if (matched1234) {
                ((PhantomSpider) midlet).showChoiceForm();
                return;
            }
			// Mode has two values, so UP and DOWN both just toggle it.
			if (action == 1) {
				mode = (mode != 0) ? 0 : 1;
				return;
			}
			if (action == 6) {
				mode = ((mode == 0) ? 1 : 0);
				return;
			}
			// LEFT and RIGHT wrap. For example, with three entries, LEFT from 0 goes to 2 and
			// RIGHT from 2 goes to 0.
			if (action == 2) {
				if (EntryList.count > 0) {
					if (selected > 0) {
						--selected;
                        return;
					} else {
						selected = (EntryList.count - 1);
                        return;
					}
				}
				return;
			} 
			if (action == 5) {
				if (EntryList.count > 0) {
					if (selected < EntryList.count - 1) {
						++selected;
                        return;
					} else {
                        selected = 0;
                        return;
					}
				}
				return;
			}
			return;
		}

		case 13: {
			if (keyCode == -5) {
                // Only a mergeable pair goes on to state 14; otherwise confirm does nothing.
                if (EntryList.canMerge((Eye) EntryList.entries.elementAt(pair[0]),
									   (Eye) EntryList.entries.elementAt(selected))) {
					phase = 0;
					state = 14;
				}
				return;
			}

			if (keyCode == -7) {
                state = 1;
                // Back restores the highlight to the first pick.
                selected = pair[0];
				return;
            }

			if (action == 2) {
				if (EntryList.count > 0) {
					// Moves left with wrap-around and skips pair[0]. With three entries and
					// pair[0] at 2, LEFT from 0 lands on 2, which is pair[0], so it moves on to 1.
					selected = ((selected > 0) ? selected : EntryList.count) - 1;
					if (selected == pair[0]) {
                        selected = (selected > 0) ? (selected - 1) : (EntryList.count - 1);
					}
                    return;
				}
				return;
			}
			if (action == 5) {
				if (EntryList.count > 0) {
					// Moves right with wrap-around and skips pair[0]. With three entries and
					// pair[0] at 0, RIGHT from 2 wraps to 0, which is pair[0], so it moves on to
					// 1.
					selected = ((selected < EntryList.count - 1) ? (selected + 1) : 0);
					if (selected == pair[0]) {
                        selected = (selected < EntryList.count - 1) ? (selected + 1) : 0;
					}
                    return;
				}
				return;
			}
			return;
		}

		case 16: {
			// Back leaves the result screen early and returns to state 1 with phase reset.
			if (keyCode == -7) {
                phase = 0;
                state = 1;
				return;
			}

			return;
		}

		// Picks an entry to replace with the rival's when the roster is full. Back leaves the
		// roster unchanged, and confirm removes the selected entry before adding, so the count
		// stays the same. Both clear handshakeDone.
		case 19: {
			if (keyCode == -7) {
                if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
                    state = 23;
                } else {
                    state = 24;
                }
                GameSettings.handshakeDone = false;
				return;
            }
            else if (keyCode == -5) {
                removeEye(selected);
                addEye(GameSettings.rivalEyeType, GameSettings.rivalEyeTimer);
                GameSettings.handshakeDone = false;
                if (((PhantomSpider) midlet).continueGame || pendingState == 6 || pendingState == 21) {
                        state = 23;
                } else {
                    state = 24;
                }
                return;
            }
			if (action == 2) {
				if (EntryList.count > 0) {
					selected = ((selected > 0) ? (selected - 1) : (EntryList.count - 1));
					return;
				}
				return;
			}
			if (action == 5) {
				if (EntryList.count > 0) {
					selected = ((selected < EntryList.count - 1) ? (selected + 1) : 0);
					return;
				}
				return;
			}
			return;
		}
        
        case 21: {
            // Back closes the music and returns to the main list; all other keys are ignored on
            // the rank screen.
            if (keyCode == -7)  {
                state = 23;
                musicPlayer.close();
            }
            break;
        }
            
		default:
			return;
		}
	}
}
