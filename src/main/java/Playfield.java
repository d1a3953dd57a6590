/*
 * Runs the play area of a shooting game: a board of up to four spiders, a pool of player shots, a
 * pool of weapon sprites for the current mode, and pools of eggs and catchers that spiders
 * release. loadLevel fills the shot and sprite pools for a mode, and initPools fills the egg and
 * catcher pools. The per-frame update methods then move, draw and collide these pools against the
 * board, lower spider life through Layout.computeOffset, add to GameConfig.score, and switch
 * GameCanvas to state 4 once no spider is alive. Counts, round-robin cursors, mode and charge are
 * static, so every Playfield instance shares them. The save methods copy pool state into the
 * SpiderStore, EnemyStore, ShotStore and WeaponStore arrays, and the load methods copy it back
 * into objects that must already sit in the same slots.
 */
import javax.microedition.lcdui.Graphics;

final class Playfield {
    /**
     * Upper bound for spriteCount: loadLevel clamps to it, and the sprites array is sized by it.
     */
    private static int maxSprites = 20;
    private static int maxShots = 5;
    /**
     * Number of shot slots in use. It stays 0 until loadLevel sets it to maxShots, so the shot
     * loops do nothing before then.
     */
    private static int shotCount = 0;
    /**
     * Number of sprite slots the current mode uses, set by loadLevel. Every sprite loop stops
     * here, not at maxSprites.
     */
    private static int spriteCount = 0;
    Explosions effects;
    /**
     * The egg and catcher loops here run over the whole pool length, unlike the shot and sprite
     * loops.
     */
    private static int eggSlots = 15;
    private static int catcherSlots = 2;
    /**
     * The arrays are allocated once at their maximum sizes. loadLevel refills only the first
     * spriteCount and shotCount slots, so slots beyond those keep older objects.
     */
    Entity[] sprites = new Entity[maxSprites];
    Entity[] shots = new Entity[maxShots];
    Entity[] eggs = new Entity[eggSlots];
    Entity[] catchers = new Entity[catcherSlots];
    /**
     * Each cursor points at the next slot to try in its pool and wraps to 0 at that pool's count.
     * A request that finds the cursor slot still alive is dropped, and the cursor does not move.
     */
    private static int spriteCursor = 0;
    private static int shotCursor = 0;
    private static int eggCursor = 0;
    private static int catcherCursor = 0;
    /**
     * Current weapon mode, 0 to 9, or -1 for none. It decides which subclass createSprite puts in
     * sprites, and so which casts the update methods can use.
     */
    static int mode = 0;
    /**
     * spawnSprite raises it toward 20 in modes 0, 5, 8 and 9. fireBombs and paintCharge compare it
     * against 15 or 10, and fireBombs sets it to 0 when it fires.
     */
    static int charge = 0;
    /**
     * Holds four spider slots, which every board loop here indexes from 0 to 3.
     */
    SpiderPool board = new SpiderPool();

    Playfield() {
        effects = new Explosions();
        // The spider images load before any board drawing. The pools stay empty until initPools
        // and loadLevel run.
        SpiderPool.loadSpiderImages();
    }

    final void updateEffects() {
        effects.clearEffects();
    }

    final void paintBoard(Graphics g) {
        int i = 0;
        while (i < 4) {
            if (board.isAlive(i)) {
                board.drawSpider(g, i);
            }
            ++i;
        }
    }

    /**
     * Packs only the live spiders into the front of the SpiderStore tables. count then records
     * how many were packed, which is at most 4.
     */
    final void saveItems() {
        // n is the packed index and i the board slot. For example, with only slots 1 and 3 alive,
        // slot 1 goes to index 0 and slot 3 to index 1, and count ends at 2. The order of live
        // spiders is kept, but their board slots are not recorded.
        int n = 0;
        int i = 0;
        while (i < 4) {
            if (board.isAlive(i)) {
                SpiderStore.posX[n] = board.getX(i);
                SpiderStore.posY[n] = board.getY(i);
                SpiderStore.life[n] = board.getLife(i);
                SpiderStore.frame[n] = board.getFrame(i);
                SpiderStore.kind[n] = board.getKind(i);
                SpiderStore.speed[n] = board.getSpeed(i);
                SpiderStore.type[n] = board.getType(i);
                SpiderStore.hold[n] = board.getHold(i);
                SpiderStore.size[n] = board.getSize(i);
                ++n;
            }
            ++i;
        }
        // count is the only length marker, so entries past it keep whatever earlier saves left
        // there.
        SpiderStore.count = n;
    }

    /**
     * Unlike saveItems, eggs and catchers are saved index for index over their full pools. A null
     * slot writes nothing, so the store keeps its earlier values at that index. Booleans are
     * stored as 1 or 0.
     */
    final void saveEnemies() {
        int i = 0;
        while (i < eggSlots) {
            if (eggs[i] != null) {
                EnemyStore.eggX[i] = eggs[i].posX;
                EnemyStore.eggY[i] = eggs[i].posY;
                // The cast holds because initPools is the only code shown here that fills egg
                // slots, and it puts a SpiderEgg in each one.
                EnemyStore.eggDirection[i] = ((SpiderEgg)eggs[i]).direction;
                if (eggs[i].alive) {
                    EnemyStore.eggAlive[i] = 1;
                }
                else {
                    EnemyStore.eggAlive[i] = 0;
                }
            }
            ++i;
        }
        int j = 0;
        while (j < catcherSlots) {
            if (catchers[j] != null) {
                EnemyStore.catcherX[j] = catchers[j].posX;
                EnemyStore.catcherY[j] = catchers[j].posY;
                if (catchers[j].alive) {
                    EnemyStore.catcherAlive[j] = 1;
                }
                else {
                    EnemyStore.catcherAlive[j] = 0;
                }
                EnemyStore.catcherTimer[j] = catchers[j].timer;
                // Catcher slots are filled only by initPools, with SpiderCatch objects, so this
                // cast holds.
                if (((SpiderCatch)catchers[j]).caught) {
                    EnemyStore.catcherCaught[j] = 1;
                }
                else {
                    EnemyStore.catcherCaught[j] = 0;
                }
                EnemyStore.catcherFrame[j] = ((SpiderCatch)catchers[j]).animFrame;
            }
            ++j;
        }
    }

    /**
     * Shot state is stored in the ShotStore arrays. posX holds x, posY holds y, and
     * alive holds the alive flag.
     */
    final void saveShots() {
        // Only the first shotCount slots are saved, at the same indices that loadShots reads back.
        int i = 0;
        while (i < shotCount) {
            if (this.shots[i] != null) {
                ShotStore.posX[i] = this.shots[i].posX;
                ShotStore.posY[i] = this.shots[i].posY;
                if (this.shots[i].alive) {
                    ShotStore.alive[i] = 1;
                }
                else {
                    ShotStore.alive[i] = 0;
                }
            }
            ++i;
        }
    }

    /**
     * The shared tables kind, frame, flag and extra mean different things for each subclass. kind
     * holds levelIndex, moveCount or drift; frame holds frame or step; flag holds a shielded or
     * splitting state; extra holds shieldTimer or fireTimer. Decoding needs the same subclass in
     * the same slot, which holds when loadLevel ran with the same mode.
     */
    final void saveSprites() {
        int i = 0;
        while (i < spriteCount) {
            if (this.sprites[i] != null) {
                WeaponStore.posX[i] = this.sprites[i].posX;
                WeaponStore.posY[i] = this.sprites[i].posY;
                WeaponStore.timer[i] = this.sprites[i].timer;
                if (this.sprites[i].alive) {
                    WeaponStore.alive[i] = 1;
                }
                else {
                    WeaponStore.alive[i] = 0;
                }
                // The instanceof chain is tested in order and the first match wins. If any of
                // these types extends another, reordering the branches changes which fields are
                // stored.
                if (this.sprites[i] instanceof Level) {
                    WeaponStore.kind[i] = ((Level)this.sprites[i]).levelIndex;
                }
                else if (this.sprites[i] instanceof ShieldSprite) {
                    WeaponStore.frame[i] = this.sprites[i].frame;
                    if (((ShieldSprite)this.sprites[i]).shielded) {
                        WeaponStore.flag[i] = 1;
                    }
                    else {
                        WeaponStore.flag[i] = 0;
                    }
                    WeaponStore.extra[i] = ((ShieldSprite)this.sprites[i]).shieldTimer;
                }
                else if (this.sprites[i] instanceof Turret) {
                    if (((Turret)this.sprites[i]).shielded) {
                        WeaponStore.flag[i] = 1;
                    }
                    else {
                        WeaponStore.flag[i] = 0;
                    }
                    WeaponStore.frame[i] = this.sprites[i].frame;
                    WeaponStore.extra[i] = ((Turret)this.sprites[i]).fireTimer;
                    // Each turret carries three shots. The 2D tables are indexed [shot][sprite
                    // slot], so a turret in slot 2 stores its second shot at turretX[1][2].
                    int j = 0;
                    while (j < 3) {
                        WeaponStore.turretX[j][i] = ((Turret)this.sprites[i]).shots[j].posX;
                        WeaponStore.turretY[j][i] = ((Turret)this.sprites[i]).shots[j].posY;
                        if (((Turret)this.sprites[i]).shots[j].alive) {
                            WeaponStore.turretAlive[j][i] = 1;
                        }
                        else {
                            WeaponStore.turretAlive[j][i] = 0;
                        }
                        ++j;
                    }
                }
                else if (this.sprites[i] instanceof SplitSpider) {
                    WeaponStore.kind[i] = ((SplitSpider)this.sprites[i]).moveCount;
                    if (((SplitSpider)this.sprites[i]).splitting) {
                        WeaponStore.flag[i] = 1;
                    }
                    else {
                        WeaponStore.flag[i] = 0;
                    }
                    // Split halves use the same [half][sprite slot] layout, with two entries.
                    int k = 0;
                    while (k < 2) {
                        WeaponStore.halfX[k][i] = ((SplitSpider)this.sprites[i]).halves[k].posX;
                        WeaponStore.halfY[k][i] = ((SplitSpider)this.sprites[i]).halves[k].posY;
                        if (((SplitSpider)this.sprites[i]).halves[k].alive) {
                            WeaponStore.halfAlive[k][i] = 1;
                        }
                        else {
                            WeaponStore.halfAlive[k][i] = 0;
                        }
                        WeaponStore.halfTimer[k][i] = ((SplitSpider)this.sprites[i]).halves[k].timer;
                        ++k;
                    }
                }
                else if (this.sprites[i] instanceof Shield) {
                    WeaponStore.frame[i] = ((Shield)this.sprites[i]).step;
                }
                else if (this.sprites[i] instanceof Missile) {
                    WeaponStore.kind[i] = ((Missile)this.sprites[i]).drift;
                }
            }
            ++i;
        }
    }

    /**
     * Writes back only the first spriteCount slots and dereferences each one without a null check.
     * sprites must therefore already hold objects of the same subclasses as when saveSprites ran.
     * Any stored alive value other than 1 loads as false.
     */
    final void loadSprites() {
        int i = 0;
        while (i < spriteCount) {
            this.sprites[i].posX = WeaponStore.posX[i];
            this.sprites[i].posY = WeaponStore.posY[i];
            this.sprites[i].timer = WeaponStore.timer[i];
            if (WeaponStore.alive[i] == 1) {
                this.sprites[i].alive = true;
            }
            else {
                this.sprites[i].alive = false;
            }
            // These branches mirror saveSprites one for one, so a change to a field mapping there
            // must be matched here.
            if (this.sprites[i] instanceof Level) {
                ((Level)this.sprites[i]).levelIndex = WeaponStore.kind[i];
            }
            else if (this.sprites[i] instanceof ShieldSprite) {
                this.sprites[i].frame = WeaponStore.frame[i];
                if (WeaponStore.flag[i] == 1) {
                    ((ShieldSprite)this.sprites[i]).shielded = true;
                }
                else {
                    ((ShieldSprite)this.sprites[i]).shielded = false;
                }
                ((ShieldSprite)this.sprites[i]).shieldTimer = WeaponStore.extra[i];
            }
            else if (this.sprites[i] instanceof Turret) {
                if (WeaponStore.flag[i] == 1) {
                    ((Turret)this.sprites[i]).shielded = true;
                }
                else {
                    ((Turret)this.sprites[i]).shielded = false;
                }
                this.sprites[i].frame = WeaponStore.frame[i];
                ((Turret)this.sprites[i]).fireTimer = WeaponStore.extra[i];
                int j = 0;
                while (j < 3) {
                    ((Turret)this.sprites[i]).shots[j].posX = WeaponStore.turretX[j][i];
                    ((Turret)this.sprites[i]).shots[j].posY = WeaponStore.turretY[j][i];
                    if (WeaponStore.turretAlive[j][i] == 1) {
                        ((Turret)this.sprites[i]).shots[j].alive = true;
                    }
                    else {
                        ((Turret)this.sprites[i]).shots[j].alive = false;
                    }
                    ++j;
                }
            }
            else if (this.sprites[i] instanceof SplitSpider) {
                ((SplitSpider)this.sprites[i]).moveCount = WeaponStore.kind[i];
                if (WeaponStore.flag[i] == 1) {
                    ((SplitSpider)this.sprites[i]).splitting = true;
                }
                else {
                    ((SplitSpider)this.sprites[i]).splitting = false;
                }
                int k = 0;
                while (k < 2) {
                    ((SplitSpider)this.sprites[i]).halves[k].posX = WeaponStore.halfX[k][i];
                    ((SplitSpider)this.sprites[i]).halves[k].posY = WeaponStore.halfY[k][i];
                    if (WeaponStore.halfAlive[k][i] == 1) {
                        ((SplitSpider)this.sprites[i]).halves[k].alive = true;
                    }
                    else {
                        ((SplitSpider)this.sprites[i]).halves[k].alive = false;
                    }
                    ((SplitSpider)this.sprites[i]).halves[k].timer = WeaponStore.halfTimer[k][i];
                    ++k;
                }
            }
            else if (this.sprites[i] instanceof Shield) {
                ((Shield)this.sprites[i]).step = WeaponStore.frame[i];
            }
            else if (this.sprites[i] instanceof Missile) {
                ((Missile)this.sprites[i]).drift = WeaponStore.kind[i];
            }
            ++i;
        }
    }

    /**
     * Needs loadLevel to have filled shots up to shotCount. shotCount itself is not restored from
     * ShotStore.
     */
    final void loadShots() {
        int i = 0;
        while (i < shotCount) {
            this.shots[i].posX = ShotStore.posX[i];
            this.shots[i].posY = ShotStore.posY[i];
            if (ShotStore.alive[i] == 1) {
                this.shots[i].alive = true;
            }
            else {
                this.shots[i].alive = false;
            }
            ++i;
        }
    }

    /**
     * Restores every egg and catcher slot without null checks, so initPools must have run first.
     */
    final void loadEnemies() {
        int i = 0;
        while (i < eggSlots) {
            eggs[i].posX = EnemyStore.eggX[i];
            eggs[i].posY = EnemyStore.eggY[i];
            ((SpiderEgg)eggs[i]).direction = EnemyStore.eggDirection[i];
            if (EnemyStore.eggAlive[i] == 1) {
                eggs[i].alive = true;
            }
            else {
                eggs[i].alive = false;
            }
            ++i;
        }
        int j = 0;
        while (j < catcherSlots) {
            catchers[j].posX = EnemyStore.catcherX[j];
            catchers[j].posY = EnemyStore.catcherY[j];
            if (EnemyStore.catcherAlive[j] == 1) {
                catchers[j].alive = true;
            }
            else {
                catchers[j].alive = false;
            }
            catchers[j].timer = EnemyStore.catcherTimer[j];
            ((SpiderCatch)catchers[j]).animFrame = EnemyStore.catcherFrame[j];
            if (EnemyStore.catcherCaught[j] == 1) {
                ((SpiderCatch)catchers[j]).caught = true;
            }
            else {
                ((SpiderCatch)catchers[j]).caught = false;
            }
            ++j;
        }
    }

    /**
     * Returns true at the first live spider whose box overlaps the rectangle at (n, n2) of size n3
     * by n4, and spawns one effect of kind 0 at (n, n2). Later spiders are not tested, so a call
     * spawns at most one effect.
     */
    final boolean hitsItem(final int n, final int n2, final int n3, final int n4) {
        int i = 0;
        while (i < 4) {
            if (this.board.isAlive(i) && Rand.overlaps(this.board.getX(i), this.board.getY(i), this.board.getW(i), this.board.getH(i), n, n2, n3, n4)) {
                this.effects.spawnEffect(0, n, n2, 3);
                return true;
            }
            ++i;
        }
        return false;
    }

    final void resetItems() {
        // The board is cleared first, and then slot 0 is spawned from the SpiderPool static
        // settings with 2 as the last argument.
        this.board.clearAll();
        this.board.spawn(0, SpiderPool.maxSpawn, SpiderPool.spawnStep, SpiderPool.spawnX, SpiderPool.spawnY, 2);
    }

    final void addItem(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int hold, final int n7, final int n8) {
        // Position and hold are written after spawn, so the slot ends up holding the values passed
        // in here.
        this.board.spawn(n, n2, n3, n4, n5, n6);
        this.board.setX(n, n7);
        this.board.setY(n, n8);
        this.board.setHold(n, hold);
    }

    /**
     * Each live spider steps, and then hitSpider reports whether it releases something. A nonzero
     * result r selects kind r - 1 for spawnProjectile: 2 becomes kind 1, a catcher, while 1 and 3
     * become egg kinds 0 and 2.
     */
    final void tickItems(final int n, final int n2) {
        int i = 0;
        while (i < 4) {
            if (this.board.isAlive(i)) {
                this.board.stepSpider(i);
                final int hitSpider;
                if ((hitSpider = this.board.hitSpider(i, n, n2)) != 0) {
                    // The spider's x, y and width let spawnProjectile place the drop near either
                    // edge of the spider.
                    this.spawnProjectile(hitSpider - 1, this.board.getX(i), this.board.getY(i), this.board.getW(i));
                }
            }
            ++i;
        }
    }

    /**
     * Must run before any load, update or paint method that indexes eggs[] or catchers[],
     * because those loops assume every slot is filled.
     */
    final void initPools() {
        // All eggs and catchers are built with the same SpiderPool.spawnStep value, read once
        // here.
        final int spawnStep = SpiderPool.spawnStep;
        int i = 0;
        while (i < eggSlots) {
            this.eggs[i] = new SpiderEgg(spawnStep);
            ++i;
        }
        this.eggs[0].update();
        int j = 0;
        while (j < catcherSlots) {
            this.catchers[j] = new SpiderCatch(spawnStep);
            ++j;
        }
        this.catchers[0].update();
    }

    /**
     * n is the projectile kind, (n2, n3) the spider's position and n4 its width.
     */
    private void spawnProjectile(final int n, final int n2, final int n3, final int n4) {
        switch (n) {
            case 2:
            case 0: {
                // If the cursor egg is still alive, the request is dropped and the cursor stays
                // put, so a busy slot blocks new eggs until it dies.
                if (!eggs[eggCursor].alive) {
                    // The egg starts 10 in from a randomly chosen edge of the spider, at y + 30.
                    // For example, a spider at x 40 with width 30 drops at x 60 or x 50. The kind
                    // n is passed on to the egg.
                    if (Rand.nextBelow(2) == 0) {
                        eggs[eggCursor].reset(n2 + n4 - 10, n3 + 30, n);
                    }
                    else {
                        eggs[eggCursor].reset(n2 + 10, n3 + 30, n);
                    }
                    // return and break end the call the same way, since nothing follows the
                    // switch.
                    ++eggCursor;
                    if (eggCursor == eggSlots) {
                        eggCursor = 0;
                        return;
                    }
                    break;
                }
                break;
            }
            case 1: {
                // A catcher slot is reused only when it is neither alive nor in its caught state,
                // so a catch still in progress blocks the slot.
                if (!catchers[catcherCursor].alive && !((SpiderCatch)catchers[catcherCursor]).caught) {
                    // Catchers always start 10 in from the spider's left edge. The third argument
                    // is Rand.nextBelow(6) shifted down by 3.
                    catchers[catcherCursor].reset(n2 + 10, n3 + 30, Rand.nextBelow(6) - 3);
                    ++catcherCursor;
                    if (catcherCursor == catcherSlots) {
                        catcherCursor = 0;
                        return;
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * Each live catcher is moved, drawn, and tested against the player box (n + 5, n2 + 5, 15 by
     * 15). The catcher's own box is inset by 10 on each side, using its speed and lifetime fields
     * as width and height. For example, a catcher at (30, 50) with both fields at 40 tests the box
     * (40, 60), 20 by 20. Returns whether any catcher touched the player.
     */
    final boolean updateCatchers(final Graphics graphics, final int n, final int n2) {
        boolean b = false;
        int i = 0;
        while (i < catcherSlots) {
            if (this.catchers[i].alive) {
                this.catchers[i].advance();
                this.catchers[i].render(graphics);
                // Only the first touching catcher in a call is handled. Its timer goes from 0 to
                // 1, and a timer that is already running is left alone.
                if (!b && Rand.overlaps(this.catchers[i].posX + 10, this.catchers[i].posY + 10, this.catchers[i].speed - 20, this.catchers[i].lifetime - 20, n + 5, n2 + 5, 15, 15)) {
                    b = true;
                    if (this.catchers[i].timer == 0) {
                        this.catchers[i].timer = 1;
                    }
                }
                // In mode 2, any weapon sprite overlapping a catcher destroys it with effect 2 and
                // clears its frame and timer. The loop keeps going, so several overlapping sprites
                // each spawn an effect.
                if (this.mode == 2) {
                    int j = 0;
                    while (j < this.spriteCount) {
                        if (Rand.overlaps(this.catchers[i].posX + 10, this.catchers[i].posY + 10, this.catchers[i].speed - 20, this.catchers[i].lifetime - 20, this.sprites[j].posX, this.sprites[j].posY, 4, 19)) {
                            this.effects.spawnEffect(2, this.catchers[i].posX, this.catchers[i].posY, 3);
                            this.catchers[i].alive = false;
                            ((SpiderCatch)this.catchers[i]).animFrame = 0;
                            this.catchers[i].timer = 0;
                        }
                        ++j;
                    }
                }
            }
            ++i;
        }
        return b;
    }

    /**
     * Reports SpiderPool.spawnX, the same value resetItems passes to spawn.
     */
    final int getLevelCount() {
        return SpiderPool.spawnX;
    }

    /**
     * Eggs are processed only while no egg has hit the player yet. After the first hit in a call,
     * later eggs are neither moved nor drawn until the next call. A hit kills the egg and spawns
     * effect 0 at the player point. Returns whether an egg hit.
     */
    final boolean updateEggs(final Graphics graphics, final int n, final int n2) {
        boolean b = false;
        int i = 0;
        while (i < eggSlots) {
            if (this.eggs[i].alive && !b) {
                if (b = Rand.overlaps(this.eggs[i].posX, this.eggs[i].posY, this.eggs[i].speed, this.eggs[i].lifetime, n, n2, 15, 15)) {
                    this.eggs[i].alive = false;
                    this.effects.spawnEffect(0, n, n2, 3);
                }
                Rand.nextBelow(20);
                this.eggs[i].advance();
                this.eggs[i].render(graphics);
                // Mode 4 sprites are Shield objects (createSprite case 4), so the cast holds. Any
                // shield overlapping the egg's box kills the egg.
                if (this.mode == 4) {
                    int j = 0;
                    while (j < this.spriteCount) {
                        if (Rand.overlaps(this.sprites[j].posX, this.sprites[j].posY, ((Shield)this.sprites[j]).spanX, ((Shield)this.sprites[j]).spanY, this.eggs[i].posX, this.eggs[i].posY, this.eggs[i].speed, this.eggs[i].lifetime)) {
                            this.eggs[i].alive = false;
                        }
                        ++j;
                    }
                }
                // Mode 9 sprites are ShieldSprite and mode 5 sprites are Turret, matching
                // createSprite cases 9 and 5, so each cast below fits its mode.
                if (this.mode == 9 || this.mode == 5) {
                    int k = 0;
                    while (k < this.spriteCount) {
                        if (this.mode == 9) {
                            // An unshielded ShieldSprite blocks with its own spanX by spanY box. A
                            // shielded one blocks with a 37 by 5 bar at shieldX and y - 10.
                            if (!((ShieldSprite)this.sprites[k]).shielded) {
                                if (Rand.overlaps(this.sprites[k].posX, this.sprites[k].posY, ((ShieldSprite)this.sprites[k]).spanX, ((ShieldSprite)this.sprites[k]).spanY, this.eggs[i].posX, this.eggs[i].posY, this.eggs[i].speed, this.eggs[i].lifetime)) {
                                    this.eggs[i].alive = false;
                                }
                            }
                            else if (Rand.overlaps(((ShieldSprite)this.sprites[k]).shieldX, this.sprites[k].posY - 10, 37, 5, this.eggs[i].posX, this.eggs[i].posY, this.eggs[i].speed, this.eggs[i].lifetime)) {
                                this.eggs[i].alive = false;
                            }
                        }
                        else if (!((Turret)this.sprites[k]).shielded && Rand.overlaps(this.sprites[k].posX, this.sprites[k].posY, ((Turret)this.sprites[k]).spanX, ((Turret)this.sprites[k]).spanY, this.eggs[i].posX, this.eggs[i].posY, this.eggs[i].speed, this.eggs[i].lifetime)) {
                            this.eggs[i].alive = false;
                        }
                        ++k;
                    }
                }
            }
            ++i;
        }
        return b;
    }

    /**
     * Only modes 4, 9 and 5 have a placement action. The result tells the caller whether the input
     * was used.
     */
    final boolean triggerSpecial(final int n, final int n2) {
        if (this.mode == 4 || this.mode == 9 || this.mode == 5) {
            this.applySpecial(n, n2);
            return true;
        }
        return false;
    }

    /**
     * Every sprite in the pool is moved to (n, n2) through its own place method. The cast is
     * picked by mode and matches the subclass createSprite made.
     */
    private void applySpecial(final int n, final int n2) {
        int i = 0;
        while (i < this.spriteCount) {
            if (this.mode == 4) {
                ((Shield)this.sprites[i]).place(n, n2);
            }
            else if (this.mode == 9) {
                ((ShieldSprite)this.sprites[i]).place(n, n2);
            }
            else if (this.mode == 5) {
                ((Turret)this.sprites[i]).place(n, n2);
            }
            ++i;
        }
    }

    /**
     * Moves the live mode sprites and tests them against each live spider on the board. Every hit
     * runs the same three steps: draw the hit, recompute the spider's life through
     * Layout.computeOffset with factor 3, and add 20 to GameConfig.score.
     */
    final void updateSprites(Graphics g, final int n) {
        int i = 0;
        while (i < this.spriteCount) {
            // Dead sprite slots are skipped entirely: they are not moved, drawn or tested against
            // the board.
            if (this.sprites[i].alive) {
                Rand.nextBelow(20);
                this.sprites[i].advance();
                sprites[i].render(g);
                // allDead is only evaluated while a sprite is alive, so with no live sprite the
                // level-end check below never runs from this method.
                boolean allDead = true;
                int j = 0;
                while (j < 4) {
                    if (this.board.isAlive(j)) {
                        allDead = false;
                        // Modes 7, 5 and 8 have their own hit rules. Every other mode falls
                        // through to the generic 4 by 19 box test further down.
                        if (this.mode == 7 || this.mode == 5 || this.mode == 8) {
                            if (mode == 8) {
                                // A mode 8 blast hits with a 24 by 24 box centred on its x,
                                // starting at posX - 12, and is removed after the hit.
                                if (Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), this.sprites[i].posX - 12, this.sprites[i].posY, 24, 24)) {
                                    this.effects.spawnEffect(0, this.sprites[i].posX, this.sprites[i].posY, 3);
                                    this.sprites[i].alive = false;
                                    this.board.drawSpiderHit(g, j);
                                    this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                                    GameConfig.score += 20;
                                }
                            }
                            else if (this.mode == 5) {
                                // Only a shielded turret's three shots can hurt spiders here, and
                                // the turret body itself never hits. Each live shot that overlaps
                                // is removed on the hit.
                                if (((Turret)this.sprites[i]).shielded) {
                                    int k = 0;
                                    while (k < 3) {
                                        if (((Turret)this.sprites[i]).shots[k].alive && Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), ((Turret)this.sprites[i]).shots[k].posX, ((Turret)this.sprites[i]).shots[k].posY, 4, 19)) {
                                            this.effects.spawnEffect(0, ((Turret)this.sprites[i]).shots[k].posX, ((Turret)this.sprites[i]).shots[k].posY, 3);
                                            ((Turret)this.sprites[i]).shots[k].alive = false;
                                            this.board.drawSpiderHit(g, j);
                                            this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                                            GameConfig.score += 20;
                                        }
                                        ++k;
                                    }
                                }
                            }
                            else if (this.mode == 7) {
                                // A split spider first hits as one 4 by 19 body. That hit sets
                                // splitting and launches two halves at x and x + 12. From then on
                                // only the halves hit, each adding 20 points, and a half stays
                                // alive after a hit, so it can score again on later frames.
                                if (((SplitSpider)this.sprites[i]).splitting) {
                                    if (((SplitSpider)this.sprites[i]).halves[0].alive && Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), ((SplitSpider)this.sprites[i]).halves[0].posX, ((SplitSpider)this.sprites[i]).halves[0].posY, 4, 19)) {
                                        this.board.drawSpiderHit(g, j);
                                        this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                                        GameConfig.score += 20;
                                    }
                                    if (((SplitSpider)this.sprites[i]).halves[1].alive && Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), ((SplitSpider)this.sprites[i]).halves[1].posX, ((SplitSpider)this.sprites[i]).halves[1].posY, 4, 19)) {
                                        this.board.drawSpiderHit(g, j);
                                        this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                                        GameConfig.score += 20;
                                    }
                                }
                                else if (Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), this.sprites[i].posX, this.sprites[i].posY, 4, 19)) {
                                    ((SplitSpider)this.sprites[i]).splitting = true;
                                    ((SplitSpider)this.sprites[i]).halves[0].reset(this.sprites[i].posX, this.sprites[i].posY, 0);
                                    ((SplitSpider)this.sprites[i]).halves[1].reset(this.sprites[i].posX + 12, this.sprites[i].posY, 0);
                                    this.effects.spawnEffect(0, this.sprites[i].posX, this.sprites[i].posY, 3);
                                    this.board.drawSpiderHit(g, j);
                                    this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                                    GameConfig.score += 20;
                                }
                            }
                        }
                        else if (Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), this.sprites[i].posX, this.sprites[i].posY, 4, 19)) {
                            // Modes 0, 4 and 9 keep the sprite alive after a hit, so it can go on
                            // and hit again. The other generic modes remove it.
                            if (this.mode != 0 && this.mode != 4 && this.mode != 9) {
                                this.sprites[i].alive = false;
                            }
                            // Mode 6 shows effect kind 1. Every other generic mode shows effect 0.
                            if (this.mode != 6) {
                                this.effects.spawnEffect(0, this.sprites[i].posX, this.sprites[i].posY, 3);
                            }
                            else {
                                this.effects.spawnEffect(1, this.sprites[i].posX, this.sprites[i].posY, 3);
                            }
                            this.board.drawSpiderHit(g, j);
                            this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 3));
                            GameConfig.score += 20;
                        }
                        // updateSpider runs for every live spider on each live sprite's pass,
                        // whether or not it was hit. An exception is printed and ignored, and the
                        // loop goes on with the next spider.
                        try {
                            this.board.updateSpider(j);
                        }
                        catch (Exception ex) {
                            System.out.println("exactly ar ");
                        }
                    }
                    ++j;
                }
                // After the spider loop, the clip is set to 0, 0, 128 by 160 before the next
                // sprite renders.
                g.setClip(0, 0, 128, 160);
                // no spider left on the board: switch the canvas to state 4
                if (allDead) {
                    Rand.nextBelow(5);
                    GameCanvas.panelX = 128;
                    GameCanvas.introPhase = 0;
                    GameCanvas.spawnRequested = true;
                    GameCanvas.gameState = 4;
                }
            }
            ++i;
        }
    }

    final void paintEffects(final Graphics graphics) {
        this.effects.drawEffects(graphics);
    }

    /**
     * Same as updateSprites but for basic shots. A hit uses factor 2 and adds 5 to the timer.
     * Shots also cancel live eggs, and both are removed.
     */
    final void updateShots(Graphics g, final int n) {
        // Shots hit with an 8 by 19 box starting at posX + 2, wider than the 4 by 19 box of the
        // generic mode sprites.
        int i = 0;
        while (i < this.shotCount) {
            if (this.shots[i].alive) {
                this.shots[i].advance();
                shots[i].render(g);
                boolean allDead = true;
                int j = 0;
                while (j < 4) {
                    if (this.board.isAlive(j)) {
                        allDead = false;
                        if (Rand.overlaps(this.board.getX(j), this.board.getY(j), this.board.getW(j), this.board.getH(j), this.shots[i].posX + 2, this.shots[i].posY, 8, 19)) {
                            this.shots[i].alive = false;
                            this.board.drawSpiderHit(g, j);
                            this.board.setLife(j, Layout.computeOffset(n, this.board.getFrame(j), this.board.getLife(j), 2));
                            this.effects.spawnEffect(10, this.shots[i].posX, this.shots[i].posY, 3);
                            // Each shot hit scores 5 points, a quarter of a mode-sprite hit.
                            GameConfig.score += 5;
                        }
                        try {
                            this.board.updateSpider(j);
                        }
                        catch (Exception ex) {
                            System.out.println("oh no");
                        }
                    }
                    ++j;
                }
                // Every live egg whose box overlaps the shot box dies together with the shot. The
                // loop does not stop at the first egg, so one shot can clear several eggs in a
                // frame.
                int k = 0;
                while (k < eggSlots) {
                    if (this.eggs[k].alive && Rand.overlaps(this.eggs[k].posX, this.eggs[k].posY, this.eggs[k].speed, this.eggs[k].lifetime, this.shots[i].posX + 2, this.shots[i].posY, 8, 19)) {
                        this.shots[i].alive = false;
                        this.eggs[k].alive = false;
                    }
                    ++k;
                }
                // The same level-end switch as in updateSprites, triggered once no board slot is
                // alive.
                if (allDead) {
                    Rand.nextBelow(5);
                    GameCanvas.panelX = 128;
                    GameCanvas.introPhase = 0;
                    GameCanvas.spawnRequested = true;
                    GameCanvas.gameState = 4;
                }
            }
            ++i;
        }
    }

    /**
     * The sparkle at (n, n2) shows once charge passes the threshold fireBombs uses: above 15 in
     * modes 0 and 9, above 10 in modes 5 and 8.
     */
    final void paintCharge(final Graphics graphics, final int n, final int n2) {
        if (((this.mode == 0 || this.mode == 9) && this.charge > 15) || ((this.mode == 5 || this.mode == 8) && this.charge > 10)) {
            Entity.drawSparkle(graphics, n, n2, 15, Rand.nextBelow(5), Rand.nextBelow(5));
        }
    }

    /**
     * Fires only when the cursor slot is free and Plane.cooldown is 0, then sets the cooldown to
     * 3. A busy cursor slot blocks the shot even if other slots are free. Shot slots are filled
     * only by loadLevel, so it must run first.
     */
    final void fireShot(final int n, final int n2) {
        if (!this.shots[this.shotCursor].alive && Plane.cooldown == 0) {
            this.shots[this.shotCursor].reset(n + 6, n2, 9);
            ++this.shotCursor;
            // shotCount equals maxShots after loadLevel, so the cursor runs from 0 to 4 and wraps.
            if (this.shotCursor == this.shotCount) {
                this.shotCursor = 0;
            }
            Plane.cooldown = 3;
        }
    }

    final void fireBombs(final int n, final int n2) {
        if (this.mode == 0) {
            if (this.charge <= 15) {
                return;
            }
            // Mode 0 fires a volley of up to spriteCount sprites spaced 5 apart, since i * 10 - i
            // * 5 is 5 * i. With n = 50, the third sprite starts at x 66. An alive cursor slot is
            // skipped without moving the cursor, so later iterations test it again. Charge resets
            // even if nothing fired.
            int i = 0;
            while (i < this.spriteCount) {
                if (!this.sprites[this.spriteCursor].alive) {
                    this.sprites[this.spriteCursor].reset(n + 6 + i * 10 - i * 5, n2, 9);
                    ++this.spriteCursor;
                    if (this.spriteCursor == this.spriteCount) {
                        this.spriteCursor = 0;
                    }
                }
                ++i;
            }
            this.charge = 0;
        }
        else if (this.mode == 9) {
            // Modes 9 and 5 launch only the first unshielded sprite, at (n, n2). If every sprite
            // is shielded, nothing fires and the charge is kept.
            if (this.charge > 15) {
                int j = 0;
                while (j < this.spriteCount) {
                    if (!((ShieldSprite)this.sprites[j]).shielded) {
                        this.sprites[j].reset(n, n2, 0);
                        this.charge = 0;
                        return;
                    }
                    ++j;
                }
            }
        }
        else if (this.mode == 5) {
            if (this.charge > 10) {
                int k = 0;
                while (k < this.spriteCount) {
                    if (!((Turret)this.sprites[k]).shielded) {
                        this.sprites[k].reset(n, n2, 0);
                        this.charge = 0;
                        return;
                    }
                    ++k;
                }
            }
        }
        else if (this.mode == 8 && this.charge > 10) {
            int l = 0;
            while (l < this.spriteCount) {
                if (!this.sprites[l].alive) {
                    this.sprites[l].reset(n, n2, 0);
                    this.charge = 0;
                    return;
                }
                ++l;
            }
        }
    }

    /**
     * In the charge modes this only raises charge, capped at 20. In the other modes it fires the
     * cursor sprite at n + 6 if that slot is free.
     */
    final void spawnSprite(final int n, final int n2) {
        if (this.mode == -1) {
            return;
        }
        if (this.mode == 0 || this.mode == 9 || this.mode == 5 || this.mode == 8) {
            if (this.charge < 20) {
                ++this.charge;
            }
            return;
        }
        if (!this.sprites[this.spriteCursor].alive) {
            int n3 = 0;
            // In mode 1, even cursor slots get a value from Rand.nextBelow(10) and odd slots get
            // its negation, passed as the third reset argument.
            if (this.mode == 1) {
                if (this.spriteCursor % 2 == 0) {
                    n3 = Rand.nextBelow(10);
                }
                else {
                    n3 = Rand.nextBelow(10) * -1;
                }
            }
            this.sprites[this.spriteCursor].reset(n + 6, n2, n3);
            ++this.spriteCursor;
            if (this.spriteCursor == this.spriteCount) {
                this.spriteCursor = 0;
            }
        }
    }

    /**
     * n is the mode, n2 the slot, and n3 the level value that loadLevel received as n2.
     */
    private void createSprite(final int n, final int n2, final int n3) {
        int i;
        // i is 3 plus n3 / 40 in integer steps, capped at 15. For example, n3 = 250 gives 250 / 20
        // = 12, then 12 / 2 = 6, so i = 9; any n3 from 480 up gives 15. Only Shield and
        // ShieldSprite receive it.
        if ((i = 3 + n3 / 20 / 2) > 15) {
            i = 15;
        }
        // A mode outside 0 to 9 matches no case and leaves the slot as it was. Shield, Turret and
        // ShieldSprite also receive their own slot index.
        switch (n) {
            case 0: {
                sprites[n2] = new Laser(15);
                break;
            }
            case 1: {
                sprites[n2] = new Missile(4);
                break;
            }
            case 2: {
                sprites[n2] = new Flame(6);
                break;
            }
            case 3: {
                sprites[n2] = new Placeholder();
                break;
            }
            case 4: {
                sprites[n2] = new Shield(n2, i);
                break;
            }
            case 5: {
                sprites[n2] = new Turret(n2, 4);
                break;
            }
            case 6: {
                sprites[n2] = new Level(4);
                break;
            }
            case 7: {
                sprites[n2] = new SplitSpider(4);
                break;
            }
            case 8: {
                sprites[n2] = new FlameBlast(4);
                break;
            }
            case 9: {
                sprites[n2] = new ShieldSprite(n2, i);
                break;
            }
        }
    }

    /**
     * mode picks the sprite subclass, and n2 scales the sprite count and the shot value. The steps
     * run in order: counts first, then shots, then sprites, then the mode field.
     */
    final void loadLevel(final int mode, final int n, final int n2) {
        this.charge = 0;
        // n3 goes to every BasicShot constructor: 13 by default, or 15 + n2 / 100 in modes 3, 8
        // and 9.
        int n3 = 13;
        switch (mode) {
            case 0: {
                // Most modes get one sprite per full 100 of n2, plus one; for example, n2 = 250
                // gives 3.
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 1: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 2: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 3: {
                // Mode 3 always uses a single sprite, whatever n2 is.
                this.spriteCount = 1;
                n3 = 13 + (2 + n2 / 100);
                break;
            }
            case 4: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 5: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 6: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 7: {
                this.spriteCount = 1 + n2 / 100;
                break;
            }
            case 8: {
                this.spriteCount = 1 + n2 / 100;
                n3 = 13 + (2 + n2 / 100);
                break;
            }
            case 9: {
                this.spriteCount = 1 + n2 / 100;
                n3 = 13 + (2 + n2 / 100);
                // Mode 9 is capped at 11 sprites before the general cap of maxSprites applies.
                if (this.spriteCount > 11) {
                    this.spriteCount = 11;
                    break;
                }
                break;
            }
            // Mode -1 has no sprites, and spawnSprite then returns at once. A mode not listed in
            // the switch keeps the previous spriteCount.
            case -1: {
                this.spriteCount = 0;
                break;
            }
        }
        // shotCount always equals maxShots after this, so all five shot slots are rebuilt on every
        // level load.
        this.shotCount = maxShots;
        if (this.shotCount > maxShots) {
            this.shotCount = maxShots;
        }
        if (this.spriteCount > maxSprites) {
            this.spriteCount = maxSprites;
        }
        int i = 0;
        while (i < this.shotCount) {
            this.shots[i] = new BasicShot(n3);
            ++i;
        }
        // update() is called on slot 0 only. The same pattern appears for sprites[0], eggs[0]
        // and catchers[0], each right after its pool is filled.
        this.shots[0].update();
        int j = 0;
        while (j < this.spriteCount) {
            // Clearing the slot first means that a mode createSprite does not handle leaves it
            // null, rather than holding the previous level's sprite.
            this.sprites[j] = null;
            this.createSprite(mode, j, n2);
            ++j;
        }
        Laser.laserImage = null;
        Missile.missileImage = null;
        Flame.flameImage = null;
        // Skipped for mode -1 because no sprite slot was filled.
        if (mode != -1) {
            this.sprites[0].update();
        }
        // mode is assigned last, so during createSprite the field still holds the previous level's
        // mode. createSprite reads its parameter instead.
        this.mode = mode;
    }
}
