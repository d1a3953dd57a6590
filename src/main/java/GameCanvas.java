/*
 * Runs the game screen as a state machine driven by frames: each paint reads the static gameState,
 * draws that state and may move it on, while keyPressed and keyReleased set movement, firing and
 * menu choices. The states are loading images one group per frame (0), the plane's climb (1), play
 * (2), a held view that waits for a key (3), the reward intro (4), the destruction animation (5),
 * a fresh restart (6), the swap card for a full inventory (7) and the exit screens (8, 9).
 * saveState copies the player, counters and board into GameConfig and the board's save methods.
 * When the midlet's canContinue flag is set, buildBoard and restoreState read them back. The
 * images are shared statics, loaded across frames and dropped again by unloadImages.
 */
import com.nokia.mid.appl.spider.a;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Every fill, clip reset and layout coordinate in this class assumes a 128 by 160 drawing area.
 */
public final class GameCanvas extends FullCanvas {
    /**
     * State selector read by paint, keyPressed and hideNotify. It is static, and saveState copies
     * it to GameConfig.gameState.
     */
    public static int gameState = 0;
    /**
     * Phase of drawIntro: 0 the plane rises, 1 the panel slides in, 2 the reward is shown. It is
     * saved through GameConfig.lives and restored only for states 4 and 7.
     */
    public static int introPhase = 0;
    /**
     * Shared counter: drawIntro uses it first as the sliding panel's x and then as a frame counter
     * from 0. A completed key code also resets it to 0. Reward decisions are made once it passes
     * 20.
     */
    public static int panelX = 128;
    /**
     * Frame counter for the destruction animation in state 5. It is reset to 0 before entering
     * that state and when a run is left.
     */
    public static int animStep = 0;
    /**
     * Type and level of the most recent reward roll. drawIntro and the swap card show them, and a
     * swap adds them to the inventory.
     */
    int spawnType;
    int spawnLevel;
    /**
     * Set from GameConfig on restore. spawnEnemy rolls a reward only while this is true and then
     * clears it, so the repeated calls in state 4 roll at most once.
     */
    public static boolean spawnRequested = false;
    /**
     * Counts load steps from 0 to 7 while images load in state 0, and counts frames the same way
     * in state 8. The loading bar width is derived from it.
     */
    private static int loadProgress = 0;
    /**
     * Images shared by all instances. unloadImages nulls the group that loadImages fills. The four
     * bar and effect images loaded by the constructor stay.
     */
    static Image equippedIcon;
    static Image eyeShineIcon;
    static Image digitIcon;
    static Image planeIcon;
    static Image typeIcon;
    static Image smallDigitIcon;
    static Image energyBarIcon;
    static Image topMenuBar;
    static Image scoreBox;
    static Image bottomMenuBar;
    static Image backgroundEffect;
    static Image eyeSelectIcon;
    static Image explosionIcon;
    MIDlet midlet;
    Playfield board;
    Plane player;
    Thread loopThread;
    Thread tickThread;
    EntryList inventory;
    /**
     * When true, damage no longer lowers the energy held in player.x, and the bottom bar is tinted
     * purple.
     */
    boolean cheatEnabled;
    /**
     * Index of the inventory entry chosen on the swap card. It wraps at both ends.
     */
    int cursor;
    /**
     * The correct code digits typed so far, at most four.
     */
    String codeInput;
    MusicPlayer music;
    Repainter gameLoop;
    /**
     * Random jitter from Rand.nextBelow(5), added to the position of each explosion frame.
     */
    int shakeX;
    int shakeY;
    /**
     * Result of the last handleCodeDigit call in state 2. It is only used for a console message.
     */
    boolean cheatJustEntered;

    /**
     * Starts the music and repaint threads, seeds Rand, creates the board and player, and loads
     * the four images the loading screen itself needs. If one of those images fails, the error is
     * printed and the images after it stay null.
     */
    GameCanvas(MIDlet midlet, SmsReceiver receiver, SmsSender sender, EntryList inventory) {
        this.music = new MusicPlayer();
        this.codeInput = "";
        this.cheatEnabled = false;
        this.cursor = 0;
        this.spawnType = 0;
        this.spawnLevel = 0;
        this.shakeX = 0;
        this.shakeY = 0;
        this.cheatJustEntered = false;
        this.tickThread = new Thread(this.music);
        this.gameLoop = new Repainter(this);
        this.loopThread = new Thread(this.gameLoop);
        this.loopThread.start();
        this.tickThread.start();
        Rand.initRandom();
        this.board = new Playfield();
        this.midlet = midlet;
        this.player = new Plane();
        Runtime.getRuntime();
        spawnRequested = false;
        this.inventory = inventory;

        try {
            topMenuBar = Image.createImage("/menu/umenubar.png");
            bottomMenuBar = Image.createImage("/menu/lmenubar.png");
            backgroundEffect = Image.createImage("/bgEffect/01.png");
            explosionIcon = Image.createImage("/explore03.png");
        } catch (Exception e) {
            System.out.println("error ");
        }

        gameState = 0;
        loadProgress = 0;
        this.cheatEnabled = false;
        // Sets display light 0 to level 100 through the device control API.
        DeviceControl.setLights(0, 100);
    }

    /**
     * Returns the canvas to load step 0 in state 0 with cheat mode off and sets the midlet's
     * continueGame flag. The next paint starts loading again.
     */
    public final void reset() {
        ((PhantomSpider) this.midlet).continueGame = true;
        gameState = 0;
        loadProgress = 0;
        this.cheatEnabled = false;
    }

    /**
     * True whenever the energy bar image is absent: before load step 6 has completed, and after
     * unloadImages.
     */
    public static boolean hasNoEnergyBar() {
        return energyBarIcon != null ? false : true;
    }

    /**
     * Sets the loop counter to 1, which keyPressed checks before calling pauseGame. A saved state
     * 2 comes back as state 3, so play waits for a key. States 4 and 7 also get back the reward
     * roll, the intro phase and panelX stored by saveState.
     */
    public final void restoreState() {
        this.gameLoop.counter = 1;
        if (GameConfig.gameState == 2) {
            gameState = 3;
        } else {
            gameState = GameConfig.gameState;
            if (gameState == 4 || gameState == 7) {
                spawnRequested = GameConfig.spawnRequested;
                this.spawnType = GameConfig.spawnType;
                this.spawnLevel = GameConfig.spawnLevel;
                introPhase = GameConfig.lives;
                panelX = GameConfig.panelX;
            }
        }

    }

    /**
     * Despite the name, this leaves the held state. It zeros the loop counter, calls
     * music.request(3) and sets gameState from GameConfig.gameState, which prepareBoard leaves at
     * 2.
     */
    private void pauseGame() {
        this.gameLoop.counter = 0;
        this.music.request(3);
        gameState = GameConfig.gameState;
    }

    /**
     * True when score is strictly greater than at least one of the three rankScores entries. A tie
     * does not count.
     */
    private boolean isHighScore(int score) {
        for (int i = 0; i < 3; ++i) {
            if (score > PhantomSpider.rankScores[i]) {
                return true;
            }
        }

        return false;
    }

    private void saveScore() {
        // Inserts at the first slot whose score is lower. Setting i to 1000 ends the loop, so the
        // score goes in once. With ranks 500, 300, 100 and a score of 400, slot 1 is chosen.
        for (int i = 0; i < 3; ++i) {
            if (GameConfig.score > PhantomSpider.rankScores[i]) {
                this.insertScore(GameConfig.score, i);
                i = 1000;
            }
        }

    }

    /**
     * Moves the entries from slot onward down by one, dropping the last, then writes score. With
     * ranks 500, 300, 100, slot 1 and a score of 400, the result is 500, 400, 300.
     */
    private void insertScore(int score, int slot) {
        for (int i = 2; i > slot; --i) {
            PhantomSpider.rankScores[i] = PhantomSpider.rankScores[i - 1];
        }

        PhantomSpider.rankScores[slot] = score;
    }

    // Loads one group of images per call so the loading bar can advance between frames.
    private static void loadImages() {
        try {
            // Step 7 and later match no case, yet the counter still rises. paint stops calling
            // this method once the counter reaches 7.
            switch (loadProgress) {
                case 0 -> {
                    equippedIcon = Image.createImage("/attribute/equip/equipped.png");
                }
                case 1 -> {
                    eyeShineIcon = Image.createImage("/attribute/eyeshine01.png");
                }
                case 2 -> {
                    digitIcon = Image.createImage("/attribute/no.png");
                }
                case 3 -> {
                    planeIcon = Image.createImage("/attribute/equip/lplane01.png");
                }
                case 4 -> {
                    typeIcon = Image.createImage("/type.png");
                }
                case 5 -> {
                    smallDigitIcon = Image.createImage("/no02.png");
                    eyeSelectIcon = Image.createImage("/attribute/eyesel.png");
                }
                case 6 -> {
                    energyBarIcon = Image.createImage("/attribute/equip/enbar.png");
                    scoreBox = Image.createImage("/attribute/scorebox.png");
                }
            }

            // Reached only when the images loaded. After an exception the counter stays put, so
            // the same group is tried again on the next call.
            ++loadProgress;
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Drops the nine images that loadImages creates. After this, hasNoEnergyBar returns true.
     */
    public static void unloadImages() {
        eyeSelectIcon = null;
        equippedIcon = null;
        eyeShineIcon = null;
        digitIcon = null;
        planeIcon = null;
        typeIcon = null;
        smallDigitIcon = null;
        energyBarIcon = null;
        scoreBox = null;
    }

    /**
     * Starts a fresh run. It clears the items, places the player at (60, 128), reapplies the stats
     * from GameConfig and loads the level for the equipped eye. With an eye equipped, loadLevel
     * runs first with that eye's type and timer. With none, the pools are built first and
     * loadLevel gets -1 as the type and 0 as the timer.
     */
    private void prepareBoard() {
        this.board.resetItems();
        this.player.posX = 60;
        this.player.posY = 128;
        this.player.setBounds(GameConfig.maxHeight, GameConfig.maxLives, GameConfig.moveRate, GameConfig.spawnRate);
        if (GameConfig.equippedEye != -1) {
            this.board.loadLevel(((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeType, GameConfig.difficulty, ((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeTimer);
            this.board.initPools();
        } else {
            this.board.initPools();
            this.board.loadLevel(GameConfig.equippedEye, GameConfig.difficulty, 0);
        }

        // updateEffects runs only on a fresh start. buildBoard reloads the saved enemies, shots
        // and sprites instead.
        this.board.updateEffects();
    }

    /**
     * Rebuilds a saved game. The player comes from the GameConfig fields written by saveState, and
     * the items come from the SpiderStore tables, with SpiderStore.count entries.
     */
    private void buildBoard() {
        // The stats come back in the order saveState stored them: player.x, y, width and height
        // travel as maxHeight, maxLives, moveRate and spawnRate.
        this.player.posX = GameConfig.playerX;
        this.player.posY = GameConfig.playerY;
        this.player.setBounds(GameConfig.maxHeight, GameConfig.maxLives, GameConfig.moveRate, GameConfig.spawnRate);

        for (int i = 0; i < SpiderStore.count; ++i) {
            this.board.addItem(i, SpiderStore.life[i], SpiderStore.speed[i], SpiderStore.kind[i], SpiderStore.frame[i], SpiderStore.type[i], SpiderStore.hold[i], SpiderStore.posX[i], SpiderStore.posY[i]);
        }

        if (GameConfig.equippedEye != -1) {
            this.board.loadLevel(((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeType, GameConfig.difficulty, ((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeTimer);
            this.board.initPools();
        } else {
            this.board.initPools();
            this.board.loadLevel(GameConfig.equippedEye, GameConfig.difficulty, 0);
        }

        // These loads mirror saveEnemies, saveShots and saveSprites in saveState.
        this.board.loadEnemies();
        this.board.loadShots();
        this.board.loadSprites();
    }

    /**
     * Moves the player. Then, on each frame in which Plane.shotReady is set, it adds a sprite and
     * a shot at the player's position. A fire key press sets the flag and its release clears it.
     */
    private void updatePlayer() {
        this.player.update();
        if (Plane.shotReady) {
            this.board.spawnSprite(this.player.posX, this.player.posY);
            this.board.fireShot(this.player.posX, this.player.posY);
        }

    }

    /**
     * Blacks out the whole 128 by 160 screen.
     */
    private static void clearBackground(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 160);
    }

    /**
     * Sets the midlet's canContinue flag, so the next state-0 load rebuilds from this snapshot
     * through buildBoard and restoreState. Note the pairing: the energy in player.x is stored as
     * maxHeight, and width and height are stored as moveRate and spawnRate.
     */
    public final void saveState() {
        ((PhantomSpider) this.midlet).canContinue = true;
        GameConfig.playerX = this.player.posX;
        GameConfig.playerY = this.player.posY;
        GameConfig.maxHeight = this.player.x;
        GameConfig.maxLives = this.player.y;
        GameConfig.moveRate = this.player.width;
        GameConfig.spawnRate = this.player.height;
        System.out.println(new StringBuffer().append("gamestate ").append(gameState).toString());
        GameConfig.gameState = gameState;
        GameConfig.spawnRequested = spawnRequested;
        GameConfig.spawnType = this.spawnType;
        GameConfig.spawnLevel = this.spawnLevel;
        // The intro phase is stored in GameConfig.lives, and restoreState reads it back from
        // there.
        GameConfig.lives = introPhase;
        GameConfig.panelX = panelX;
        this.board.saveItems();
        this.board.saveEnemies();
        this.board.saveShots();
        this.board.saveSprites();
    }

    /**
     * Removes the selected entry from the inventory when the player is destroyed. If that entry is
     * BattleEye.slot, both BattleEye fields are reset to -1.
     */
    private void releaseSelected() {
        if (GameConfig.equippedEye != -1) {
            int[] slots = new int[]{GameConfig.equippedEye};
            // The equipped entry is removed. GameConfig.equippedEye then becomes -1, so later
            // drawing and level loads see no eye.
            this.inventory.removeSlots(slots, 1);
            if (GameConfig.equippedEye == BattleEye.slot) {
                BattleEye.slot = -1;
                BattleEye.timer = -1;
            }

            GameConfig.equippedEye = -1;
        }

        // This runs even when no eye was equipped.
        GameConfig.recalculate();
    }

    /**
     * Rolls one reward when spawnRequested is set. The type is Rand.nextBelow(5). The level is 1
     * plus Rand.nextBelow(10), or 1 plus Rand.nextBelow(20) once difficulty reaches 300. The
     * equipped eye's timer rises by one and is clamped, difficulty rises by one, and GameConfig is
     * clamped and recalculated.
     */
    private void spawnEnemy() {
        if (spawnRequested) {
            int type = Rand.nextBelow(5);
            int base;
            int range;
            if (GameConfig.difficulty < 300) {
                base = 1;
                range = 10;
            } else {
                base = 1;
                range = 20;
            }

            int level = base + Rand.nextBelow(range);
            // At 30 entries the reward is not added. It waits in spawnType and spawnLevel, and
            // drawIntro then opens the swap card in state 7.
            if (EntryList.entries.size() < 30) {
                new Eye(type, level);
                this.inventory.add(type, level);
            }

            this.spawnType = type;
            this.spawnLevel = level;
            if (GameConfig.equippedEye != -1) {
                ((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeTimer++;
                EntryList.clampSlot(GameConfig.equippedEye);
            }

            ++GameConfig.difficulty;
            GameConfig.clampValues();
            GameConfig.recalculate();
        }

        // Cleared even when no roll happened, so the next state-4 frame does not roll again.
        spawnRequested = false;
    }

    /**
     * Parses two space-separated integers into rivalEyeType and rivalEyeTimer. Mode 0 skips two leading words
     * and other modes skip one. For example, mode 1 with "x 12 34 y" gives 12 and 34. A line
     * without a space after the second number throws, and the exception is only printed.
     */
    public static void loadStatus(int mode, String line) {
        try {
            // indexOf returns -1 when there is no space, so the +1 turns it into 0 and the whole
            // line is kept.
            String rest = line.substring(line.indexOf(" ") + 1);
            if (mode == 0) {
                rest = rest.substring(rest.indexOf(" ") + 1);
            }

            GameSettings.rivalEyeType = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
            rest = rest.substring(rest.indexOf(" ") + 1);
            GameSettings.rivalEyeTimer = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
        } catch (Exception e) {
            System.out.println("error ");
        }

    }

    /**
     * Draws the loading screen used by states 0 and 8: a grid, both menu bars, a progress bar and
     * an animated icon. The bar is loadProgress * 83 / 8 pixels wide, so step 4 gives 41 and step
     * 7 gives 72. The icon shows frame frames[loadProgress % 8] of backgroundEffect through a
     * 15-pixel clip. At step 3 the strip is drawn at x 18 - 45 = -27.
     */
    private void drawTopBar(Graphics g) {
        int[] frames = new int[]{0, 1, 2, 3, 4, 5, 6, 1};
        clearBackground(g);
        g.setColor(27, 0, 97);

        // The lines are drawn every 9 pixels, from 0 to 153 in each direction.
        for (int i = 0; i < 18; ++i) {
            g.drawLine(i * 9, 0, i * 9, 160);
            g.drawLine(0, i * 9, 128, i * 9);
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 11);
        g.fillRect(0, 149, 128, 11);
        // Anchor 20 is TOP|LEFT and 36 is BOTTOM|LEFT, so the lower bar rests on the bottom edge
        // at y 160.
        g.drawImage(topMenuBar, 0, 0, 20);
        g.drawImage(bottomMenuBar, 0, 160, 36);
        g.setColor(88, 89, 172);
        g.drawRect(35, 71, 84, 7);
        g.setColor(252, 0, 255);
        g.fillRect(36, 73, loadProgress * 83 / 8, 3);
        g.setColor(0, 0, 0);
        g.fillArc(12, 57, 25, 25, 0, 360);
        g.setColor(213, 170, 0);
        g.drawArc(11, 56, 27, 27, 0, 360);
        g.setClip(18, 62, 15, 15);
        g.drawImage(backgroundEffect, 18 - frames[loadProgress % 8] * 15, 62, 20);
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Direction 0 fills a white triangle pointing left with its tip at x. Direction 1 fills one
     * pointing right with its tip at x + 3. Any other value draws nothing.
     */
    private static void drawArrow(Graphics g, int x, int y, int direction) {
        g.setColor(255, 255, 255);
        if (direction == 0) {
            g.fillTriangle(x, y + 2, x + 3, y - 1, x + 3, y + 6);
        } else if (direction == 1) {
            g.fillTriangle(x - 1, y - 1, x - 1, y + 6, x + 3, y + 2);
        }

    }

    /**
     * Shows one 23-pixel frame of eyeSelectIcon by clipping and shifting the strip left by 23 *
     * frame. The selected index always uses frame 0, drawn one pixel up and to the left.
     */
    private static void drawSelector(Graphics g, int x, int y, int frame, int index, int selected) {
        if (index == selected) {
            frame = 0;
            --x;
            --y;
        }

        g.setClip(x, y, 23, 23);
        g.drawImage(eyeSelectIcon, x - 23 * frame, y, 20);
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Draws the state-7 swap card: the rolled reward at the top, two text lines, two arrows, and a
     * row of at most five inventory entries 21 pixels apart, each with a selector.
     */
    private void drawSpawnCard(Graphics g, int type, int level) {
        clearBackground(g);
        g.drawImage(topMenuBar, 0, 0, 20);
        g.drawImage(bottomMenuBar, 0, 160, 36);
        drawScore(g, GameConfig.score);
        Eye.drawStatic(g, type, 26, 5, level);
        g.drawImage(equippedIcon, 1, 1, 20);
        g.setColor(255, 0, 237);
        g.drawRect(1, 33, 126, 41);
        g.setColor(255, 255, 255);
        g.drawString(a.a(79), 4, 38, 20);
        g.drawString(a.a(63), 4, 50, 20);
        drawArrow(g, 3, 102, 0);
        drawArrow(g, 118, 102, 1);
        int i;
        // Fewer than six entries fit in one row. With more, the row shows the first five until the
        // cursor reaches index 5, then a window that ends at the cursor. For cursor 7 the window
        // is entries 3 to 7, and entry 7 lands at x 9 + 4 * 21 = 93.
        if (EntryList.count < 6) {
            for (i = 0; i < EntryList.count; ++i) {
                EntryList.drawEntry(g, i, 9 + i * 21, 93);
                drawSelector(g, 8 + i * 21, 92, 1, i, this.cursor);
            }
        } else if (this.cursor < 5) {
            for (i = 0; i < 5; ++i) {
                EntryList.drawEntry(g, i, 9 + i * 21, 93);
                drawSelector(g, 8 + i * 21, 92, 1, i, this.cursor);
            }
        } else {
            for (i = this.cursor - 4; i < this.cursor + 1; ++i) {
                EntryList.drawEntry(g, i, 9 + (i - (this.cursor - 4)) * 21, 93);
                // Passing i as both index and selected draws the highlighted frame on every pass,
                // each time at 91 by 91 after the shift. That is the slot of the cursor at the
                // right end.
                drawSelector(g, 92, 92, 1, i, i);
            }
        }

    }

    /**
     * Runs one step of the state machine per call while holding this canvas's monitor. Any
     * exception ends the frame early and is printed with the current state, and the next paint
     * continues from whatever state was reached.
     */
    public final void paint(Graphics g) {
        try {
            synchronized (this) {
                switch (gameState) {
                    case 0 -> {
                        this.drawTopBar(g);
                        // Loads one image group per frame. After step 7 the board is either
                        // rebuilt from a snapshot or started fresh.
                        if (loadProgress < 7) {
                            loadImages();
                        } else if (((PhantomSpider) this.midlet).canContinue) {
                            this.buildBoard();
                            ((PhantomSpider) this.midlet).canContinue = false;
                            this.restoreState();
                        } else {
                            this.prepareBoard();
                            gameState = 1;
                            // Storing 2 here makes the restoreState call at the end of state 1
                            // switch to state 3 and wait for a key.
                            GameConfig.gameState = 2;
                        }
                    }
                    case 1 -> {
                        clearBackground(g);
                        // The plane climbs 5 pixels per frame. From y 128 it takes nine frames to
                        // reach 83, and restoreState runs on the following frame.
                        if (this.player.posY > 85) {
                            this.player.posY -= 5;
                        } else {
                            this.restoreState();
                        }

                        // Plane.score counts down blink frames. The plane is drawn only on even
                        // values, so a value of 10 set after a hit makes it flash for ten frames.
                        if (Plane.score % 2 == 0) {
                            this.player.paint(g);
                        }

                        if (Plane.score > 0) {
                            --Plane.score;
                        }

                        drawScore(g, GameConfig.score);
                        EntryList.drawEntry(g, GameConfig.equippedEye, 26, 5);
                        g.drawImage(equippedIcon, 1, 1, 20);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 149, 128, 11);
                        g.setColor(255, 0, 213);
                        // The energy bar is player.x / 10 pixels wide, so an energy of 500 gives
                        // 50 pixels.
                        g.fillRect(17, 152, this.player.x / 10, 5);
                        g.drawImage(energyBarIcon, 0, 149, 20);
                    }
                    case 2 -> {
                        clearBackground(g);
                        g.drawImage(topMenuBar, 0, 0, 20);
                        g.drawImage(bottomMenuBar, 0, 160, 36);
                        // The damage checks below see the position from before this frame's move,
                        // because updatePlayer runs after them.
                        this.board.triggerSpecial(this.player.posX, this.player.posY);
                        this.board.updateShots(g, this.player.width);
                        this.board.updateSprites(g, this.player.width);
                        // An egg hit restarts the blink. Outside cheat mode it replaces the energy
                        // with Layout.computeOffset of the level count, player.height, the current
                        // energy and 5.
                        if (this.board.updateEggs(g, this.player.posX, this.player.posY)) {
                            Plane.score = 10;
                            if (!this.cheatEnabled) {
                                this.player.x = Layout.computeOffset(this.board.getLevelCount(), this.player.height, this.player.x, 5);
                            }

                            // Energy at or below zero removes the equipped eye and starts the
                            // destruction animation.
                            if (this.player.x <= 0) {
                                this.releaseSelected();
                                animStep = 0;
                                gameState = 5;
                            }
                        }

                        // Touching an item costs 5 energy and does not start a blink.
                        if (this.board.hitsItem(this.player.posX, this.player.posY, this.player.frameW, this.player.frameH)) {
                            if (!this.cheatEnabled) {
                                this.player.x -= 5;
                            }

                            if (this.player.x <= 0) {
                                this.releaseSelected();
                                animStep = 0;
                                gameState = 5;
                            }
                        }

                        // A catcher hit sets player.hidden, and nothing in this class clears it
                        // again.
                        if (this.board.updateCatchers(g, this.player.posX, this.player.posY)) {
                            this.player.hidden = true;
                        }

                        this.updatePlayer();
                        this.board.paintBoard(g);
                        this.board.tickItems(this.player.posX, this.player.posY);
                        g.setClip(0, 0, 128, 160);
                        if (Plane.score % 2 == 0) {
                            this.player.paint(g);
                        }

                        g.setClip(0, 0, 128, 160);
                        this.board.paintEffects(g);
                        if (Plane.score > 0) {
                            --Plane.score;
                        }

                        this.board.paintCharge(g, this.player.posX, this.player.posY);
                        drawScore(g, GameConfig.score);
                        EntryList.drawEntry(g, GameConfig.equippedEye, 26, 5);
                        g.drawImage(equippedIcon, 1, 1, 20);
                        if (this.cheatEnabled) {
                            g.setColor(112, 40, 244);
                            g.fillRect(0, 149, 128, 11);
                        }

                        g.setColor(255, 0, 213);
                        g.fillRect(17, 152, this.player.x / 10, 5);
                        g.drawImage(energyBarIcon, 0, 149, 20);
                    }
                    // Held view: the board still updates and draws, but there is no
                    // triggerSpecial, damage check, blink countdown or player movement, and the
                    // player is clipped to the top 128 rows. The next key press calls pauseGame to
                    // resume.
                    case 3 -> {
                        clearBackground(g);
                        g.drawImage(topMenuBar, 0, 0, 20);
                        g.drawImage(bottomMenuBar, 0, 160, 36);
                        this.board.updateShots(g, this.player.width);
                        this.board.updateSprites(g, this.player.width);
                        this.board.updateEggs(g, this.player.posX, this.player.posY);
                        this.board.updateCatchers(g, this.player.posX, this.player.posY);
                        this.board.paintBoard(g);
                        this.board.tickItems(this.player.posX, this.player.posY);
                        g.setClip(0, 0, 128, 128);
                        if (Plane.score % 2 == 0) {
                            this.player.paint(g);
                        }

                        g.setClip(0, 0, 128, 160);
                        this.board.paintEffects(g);
                        this.board.paintCharge(g, this.player.posX, this.player.posY);
                        drawScore(g, GameConfig.score);
                        EntryList.drawEntry(g, GameConfig.equippedEye, 26, 5);
                        g.drawImage(equippedIcon, 1, 1, 20);
                        if (this.cheatEnabled) {
                            g.setColor(112, 40, 244);
                            g.fillRect(0, 149, 128, 11);
                        }

                        g.setColor(255, 0, 213);
                        g.fillRect(17, 152, this.player.x / 10, 5);
                        g.drawImage(energyBarIcon, 0, 149, 20);
                    }
                    // Reward intro: spawnEnemy rolls at most once, then drawIntro animates and
                    // chooses the next state.
                    case 4 -> {
                        this.music.close();
                        this.spawnEnemy();
                        this.drawIntro(g);
                        g.setColor(255, 0, 213);
                        g.fillRect(17, 152, this.player.x / 10, 5);
                        g.drawImage(energyBarIcon, 0, 149, 20);
                    }
                    // animStep rises once per frame. At 1 only the plane image shows. From 2 to 7
                    // the first explosion frame shows, from 8 to 11 the frame 88 pixels into the
                    // strip, and from 12 to 15 the frame 44 pixels in. At 16 the state moves to 9.
                    case 5 -> {
                        this.music.close();
                        clearBackground(g);
                        g.drawImage(topMenuBar, 0, 0, 20);
                        g.drawImage(bottomMenuBar, 0, 160, 36);
                        drawScore(g, GameConfig.score);
                        g.drawImage(equippedIcon, 1, 1, 20);
                        g.drawImage(energyBarIcon, 0, 149, 20);
                        // The clip shows the first 62 pixels of planeIcon. drawIntro shows the
                        // 62-pixel frame to the right of it.
                        g.setClip(37, 47, 62, planeIcon.getHeight());
                        g.drawImage(planeIcon, 37, 55, 20);
                        g.setClip(0, 0, 128, 160);
                        ++animStep;
                        this.shakeX = Rand.nextBelow(5);
                        this.shakeY = Rand.nextBelow(5);
                        if (animStep < 2) {
                            ;
                        } else if (animStep < 8) {
                            g.setClip(52 + this.shakeX, 66 + this.shakeY, 33, 35);
                            g.drawImage(explosionIcon, 52 + this.shakeX, 66 + this.shakeY, 20);
                            g.setClip(0, 0, 128, 160);
                        } else if (animStep < 12) {
                            g.setClip(40 + this.shakeX, 54 + this.shakeY, 44, 50);
                            g.drawImage(explosionIcon, 40 + this.shakeX - 88, 54 + this.shakeY, 20);
                            g.setClip(0, 0, 128, 160);
                        } else if (animStep < 16) {
                            g.setClip(38 + this.shakeX, 50 + this.shakeY, 43, 46);
                            g.drawImage(explosionIcon, 38 + this.shakeX - 44, 50 + this.shakeY, 20);
                            g.setClip(0, 0, 128, 160);
                        } else {
                            g.setClip(38 + this.shakeX, 50 + this.shakeY, 43, 46);
                            g.drawImage(explosionIcon, 38 + this.shakeX - 44, 50 + this.shakeY, 20);
                            g.setClip(0, 0, 128, 160);
                            animStep = 0;
                            gameState = 9;
                        }
                    }
                    // Builds a fresh board and goes straight into play, skipping the climb of
                    // state 1.
                    case 6 -> {
                        this.prepareBoard();
                        gameState = 2;
                    }
                    case 7 -> {
                        this.drawSpawnCard(g, this.spawnType, this.spawnLevel);
                    }
                    // Exit screen: reuses the loading visuals for seven frames and calls
                    // returnToGame on the first. It then opens menu list 0 and resets both
                    // counters.
                    case 8 -> {
                        this.drawTopBar(g);
                        if (loadProgress < 7) {
                            if (loadProgress == 0) {
                                ((PhantomSpider) this.midlet).returnToGame();
                            }

                            ++loadProgress;
                        } else {
                            ((PhantomSpider) this.midlet).showMenuList(0);
                            animStep = 0;
                            loadProgress = 0;
                        }
                    }
                    // Runs after the explosion. It records a high score if there is one, clears
                    // continueGame, shows the message alert and hands over to state 8 with the
                    // load counter at 0.
                    case 9 -> {
                        if (this.isHighScore(GameConfig.score)) {
                            this.saveScore();
                            ((PhantomSpider) this.midlet).continueGame = false;
                        } else {
                            unloadImages();
                            ((PhantomSpider) this.midlet).continueGame = false;
                            animStep = 0;
                        }

                        gameState = 8;
                        ((PhantomSpider) this.midlet).showMessageAlert();
                        loadProgress = 0;
                    }
                }

            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append(" gamestate ").append(gameState).append(" ").append(e).toString());
        }
    }

    /**
     * Draws six nested color bands from x offset + 39 to the right edge at 128. drawIntro passes
     * panelX so the bands follow the sliding panel. With -62 they start at -23 and span the whole
     * width.
     */
    private static void drawWaves(Graphics g, int offset) {
        g.setColor(160, 204, 227);
        g.fillRect(offset + 39, 66, 128 - (offset + 39), 28);
        g.setColor(24, 159, 227);
        g.fillRect(offset + 39, 67, 128 - (offset + 39), 25);
        g.setColor(9, 58, 83);
        g.fillRect(offset + 39, 71, 128 - (offset + 39), 14);
        g.setColor(20, 118, 168);
        g.fillRect(offset + 39, 72, 128 - (offset + 39), 12);
        g.setColor(16, 91, 128);
        g.fillRect(offset + 39, 75, 128 - (offset + 39), 5);
        g.setColor(9, 58, 83);
        g.fillRect(offset + 39, 76, 128 - (offset + 39), 1);
    }

    /**
     * Phase 0 raises the plane 10 pixels per frame until y is 0 or less. Phase 1 slides the panel
     * left 10 pixels per frame. From 128 it reaches -62 after 19 frames, then panelX restarts at
     * 0. Phase 2 shows a text line, then the reward card, and finally either opens the swap card
     * or ends the run.
     */
    private void drawIntro(Graphics g) {
        if (introPhase == 0) {
            clearBackground(g);
            this.player.paint(g);
            if (this.player.posY > 0) {
                this.player.posY -= 10;
            } else {
                introPhase = 1;
            }
        } else if (introPhase == 1) {
            clearBackground(g);
            drawScore(g, GameConfig.score);
            drawWaves(g, panelX);
            // The clip and the shift show the second 62-pixel frame of planeIcon at panelX.
            g.setClip(panelX, 62, 62, 43);
            g.drawImage(planeIcon, panelX - 62, 62, 20);
            g.setClip(0, 0, 128, 160);
            EntryList.drawEntry(g, GameConfig.equippedEye, 26, 5);
            g.drawImage(equippedIcon, 1, 1, 20);
            if (panelX > -62) {
                panelX -= 10;
            } else {
                panelX = 0;
                introPhase = 2;
            }
        } else {
            clearBackground(g);
            drawScore(g, GameConfig.score);
            drawWaves(g, -62);
            EntryList.drawEntry(g, GameConfig.equippedEye, 26, 5);
            g.drawImage(equippedIcon, 1, 1, 20);
            // panelX counts 0 to 9 while the text line shows. The card then shows for eleven
            // frames, 10 through 20, and the decision comes when panelX reaches 21.
            if (panelX < 10) {
                g.setColor(255, 255, 255);
                g.drawString(a.a(47), 64, 75, 17);
                ++panelX;
            } else {
                // A new Eye built from the roll supplies the name, type and timer drawn on the
                // card.
                Eye eye = new Eye(this.spawnType, this.spawnLevel);
                g.drawImage(typeIcon, 38, 56, 20);
                g.setColor(255, 0, 254);
                g.drawRect(22, 100, 100, 18);
                g.drawImage(eyeShineIcon, 51, 67, 20);
                Eye.drawStatic(g, eye.eyeType, 55, 71, eye.eyeTimer);
                g.drawImage(bottomMenuBar, 0, 160, 36);
                g.setColor(60, 225, 0);
                g.drawString(a.a(80), 40, 44, 20);
                g.setColor(255, 255, 255);
                g.drawString(new StringBuffer().append(a.a(71)).append(": ").append(eye.eyeName).toString(), 26, 105, 20);
                drawSmallCount(g, eye.eyeTimer);
                ++panelX;
                if (panelX > 20) {
                    // With 30 or more entries the run goes to the swap card. Otherwise the score
                    // is recorded, the images are dropped and control returns to menu list 0.
                    if (EntryList.entries.size() >= 30) {
                        gameState = 7;
                    } else {
                        if (this.isHighScore(GameConfig.score)) {
                            this.saveScore();
                        }

                        unloadImages();
                        ((PhantomSpider) this.midlet).continueGame = false;
                        ((PhantomSpider) this.midlet).returnToGame();
                        ((PhantomSpider) this.midlet).showMenuList(0);
                    }
                }
            }
        }

    }

    /**
     * Clamps the score to seven digits. Each digit is drawn by clipping a 5 by 5 window at x 81 +
     * 6 * i and shifting digitIcon left by 5 pixels per digit value. For 12345 the digits are 0,
     * 0, 1, 2, 3, 4, 5, and the last shifts the strip 25 pixels.
     */
    private static void drawScore(Graphics g, int score) {
        // Requests a proportional, plain, small font.
        g.setFont(Font.getFont(64, 0, 8));
        g.setColor(255, 255, 255);
        g.drawString(a.a(62), 51, 0, 20);
        g.drawImage(scoreBox, 78, 2, 20);
        int[] digits;
        if (score > 9999999) {
            score = 9999999;
        }

        (digits = new int[7])[0] = score / 1000000 % 10;
        digits[1] = score / 100000 % 10;
        digits[2] = score / 10000 % 10;
        digits[3] = score / 1000 % 10;
        digits[4] = score / 100 % 10;
        digits[5] = score / 10 % 10;
        digits[6] = score / 1 % 10;

        for (int i = 0; i < 7; ++i) {
            g.setClip(81 + 6 * i, 3, 5, 5);
            g.drawImage(digitIcon, 81 + 6 * i - digits[i] * 5, 3, 20);
        }

        g.setClip(0, 0, 128, 160);
    }

    /**
     * Draws the last three decimal digits of count from smallDigitIcon, shifted 6 pixels per digit
     * value, in 6 by 6 windows at x 84, 91 and 98. A count of 1234 shows 234.
     */
    private static void drawSmallCount(Graphics g, int count) {
        int[] digits;
        (digits = new int[3])[0] = count / 100 % 10;
        digits[1] = count / 10 % 10;
        digits[2] = count % 10;

        for (int i = 0; i < 3; ++i) {
            g.setClip(90 + i * 7 - 6, 60, 6, 6);
            g.drawImage(smallDigitIcon, 90 + i * 7 - digits[i] * 6 - 6, 60, 20);
        }

        g.setClip(0, 0, 128, 160);
    }

    // Follows the key sequence 1-2-3-4; completing it turns on cheat mode.
    private boolean handleCodeDigit(int keyCode) {
        boolean entered = false;
        // Key codes 48 to 57 are the digit keys 0 to 9, so keyCode - 48 is the digit.
        if (keyCode >= 48 && keyCode <= 57) {
            // The length of codeInput is the number of correct digits so far. A wrong digit clears
            // it without counting as a new start, so 1, 1, 2, 3, 4 fails while 1, 2, 3, 4
            // succeeds.
            if (this.codeInput.length() == 0) {
                if (1 == keyCode - 48) {
                    this.codeInput = new StringBuffer().append(this.codeInput).append("").append(keyCode - 48).toString();
                } else {
                    this.codeInput = "";
                }
            } else if (this.codeInput.length() == 1) {
                if (2 == keyCode - 48) {
                    this.codeInput = new StringBuffer().append(this.codeInput).append("").append(keyCode - 48).toString();
                } else {
                    this.codeInput = "";
                }
            } else if (this.codeInput.length() == 2) {
                if (3 == keyCode - 48) {
                    this.codeInput = new StringBuffer().append(this.codeInput).append("").append(keyCode - 48).toString();
                } else {
                    this.codeInput = "";
                }
            } else {
                if (this.codeInput.length() != 3) {
                    return entered;
                }

                if (4 == keyCode - 48) {
                    this.codeInput = new StringBuffer().append(this.codeInput).append("").append(keyCode - 48).toString();
                    // Success sets cheatEnabled and resets panelX to 0. The input is cleared after
                    // the fourth digit either way.
                    if (Integer.parseInt(this.codeInput) == 1234) {
                        panelX = 0;
                        this.cheatEnabled = true;
                        entered = true;
                    }
                }

                this.codeInput = "";
            }
        } else {
            // A non-digit key leaves partial progress as it is.
            if (this.codeInput.length() != 4) {
                return entered;
            }

            if (Integer.parseInt(this.codeInput) == 1234) {
                panelX = 0;
                entered = true;
            }

            this.codeInput = "";
        }

        return entered;
    }

    /**
     * Releasing fire (game action 8) or the 5 key drops bombs at the player and clears shotReady.
     * Releasing any other key sets player.state to 0. This runs in every game state.
     */
    public final void keyReleased(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        if (gameAction == 8 || keyCode == 53) {
            this.board.fireBombs(this.player.posX, this.player.posY);
            Plane.shotReady = false;
        } else {
            this.player.state = 0;
        }

    }

    /**
     * When the screen is hidden during states 1 to 5 or 7, this stops the music, snapshots the
     * game and shows main list 0. In the other states nothing happens, since the cases fall
     * through to an empty default.
     */
    public final void hideNotify() {
        switch (gameState) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                this.music.close();
                this.saveState();
                ((PhantomSpider) this.midlet).showMainList(0);
            default:
        }
    }

    /**
     * Handles keys by state, and state 1 ignores them. Game actions 1, 2, 5, 6 and 8 are the
     * standard UP, LEFT, RIGHT, DOWN and FIRE.
     */
    public final void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        switch (gameState) {
            case 1 -> {
                return;
            }
            case 2 -> {
                // Every key also feeds the code sequence, so pressing 4 both moves the player and
                // counts toward the code.
                this.cheatJustEntered = this.handleCodeDigit(keyCode);
                if (this.cheatJustEntered) {
                    System.out.println("hihi");
                }

                // Keys 5, 4 and 6 mirror fire, left and right. Key -7 saves the run and leaves for
                // main list 0, so the run can be resumed later.
                if (keyCode == 53) {
                    Plane.shotReady = true;
                } else if (keyCode == 52) {
                    this.player.state = 2;
                } else if (keyCode == 54) {
                    this.player.state = 1;
                } else if (keyCode == -7) {
                    this.music.close();
                    this.saveState();
                    ((PhantomSpider) this.midlet).showMainList(0);
                } else {
                    switch (gameAction) {
                        case 1 -> {
                            this.player.state = 3;
                        }
                        case 2 -> {
                            this.player.state = 2;
                        }
                        case 5 -> {
                            this.player.state = 1;
                        }
                        case 6 -> {
                            this.player.state = 4;
                        }
                        case 8 -> {
                            Plane.shotReady = true;
                        }
                    }
                }
                return;
            }
            case 3 -> {
                System.out.println("pause");
                // gameLoop.counter is 1 after restoreState, so the first key press here resumes
                // play through pauseGame.
                if (this.gameLoop.counter == 1) {
                    this.pauseGame();
                }

                if (keyCode == -7) {
                    this.music.close();
                    this.saveState();
                    ((PhantomSpider) this.midlet).showMainList(0);
                }
                return;
            }
            case 4 -> {
                if (this.gameLoop.counter == 1) {
                    this.pauseGame();
                }

                // Only key -7 after the reward card has shown (panelX past 20) leaves. It then
                // reaches the menu return after the switch.
                if (keyCode != -7 || panelX <= 20) {
                    return;
                }

                this.music.close();
                if (this.isHighScore(GameConfig.score)) {
                    this.saveScore();
                } else {
                    unloadImages();
                }
            }
            case 5 -> {
                if (this.gameLoop.counter == 1) {
                    this.pauseGame();
                }

                // Keys -7 and -6 end the destruction screen early and go to menu list 0 through
                // the code after the switch.
                if (keyCode == -7 || keyCode == -6) {
                    this.music.close();
                    if (this.isHighScore(GameConfig.score)) {
                        this.saveScore();
                    } else {
                        unloadImages();
                    }
                } else {
                    return;
                }
            }
            case 7 -> {
                if (this.gameLoop.counter == 1) {
                    this.pauseGame();
                }

                if (keyCode == -7) {
                    this.music.close();
                    if (this.isHighScore(GameConfig.score)) {
                        this.saveScore();
                    }

                    unloadImages();
                    ((PhantomSpider) this.midlet).continueGame = false;
                    ((PhantomSpider) this.midlet).canContinue = false;
                    ((PhantomSpider) this.midlet).returnToGame();
                    ((PhantomSpider) this.midlet).showMenuList(0);
                } else if (keyCode == -5) {
                    // Key -5 replaces the selected entry with the rolled reward before leaving.
                    int[] slots = new int[]{this.cursor};
                    this.inventory.removeSlots(slots, 1);
                    new Eye(this.spawnType, this.spawnLevel);
                    this.inventory.add(this.spawnType, this.spawnLevel);
                    if (this.isHighScore(GameConfig.score)) {
                        this.saveScore();
                    }

                    unloadImages();
                    ((PhantomSpider) this.midlet).continueGame = false;
                    ((PhantomSpider) this.midlet).canContinue = false;
                    ((PhantomSpider) this.midlet).returnToGame();
                    ((PhantomSpider) this.midlet).showMenuList(0);
                } else {
                    switch (gameAction) {
                        case 2 -> {
                            if (EntryList.count > 0) {
                                // LEFT and RIGHT wrap the cursor. With 30 entries, LEFT at 0 moves
                                // to 29.
                                this.cursor = this.cursor > 0 ? this.cursor - 1 : EntryList.count - 1;
                            }
                        }
                        case 5 -> {
                            if (EntryList.count > 0) {
                                this.cursor = this.cursor < EntryList.count - 1 ? this.cursor + 1 : 0;
                            }
                        }
                        default -> {
                        }
                    }
                }
                return;
            }
            default -> {
                return;
            }
        }

        ((PhantomSpider) this.midlet).continueGame = false;
        ((PhantomSpider) this.midlet).canContinue = false;
        ((PhantomSpider) this.midlet).returnToGame();
        ((PhantomSpider) this.midlet).showMenuList(0);
        animStep = 0;
    }
}
