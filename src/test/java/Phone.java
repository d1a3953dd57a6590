import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: PhantomSpider started by MicroEmulator's Headless host in this JVM (record store in
 * memory), driven through the host's DisplayAccess as the phone's keys and soft keys drive it.
 */
final class Phone {

    /**
     * Set by start, and read by the helpers for the game's screens and commands.
     */
    static PhantomSpider game;

    /** The folder that stands for the phone's memory: the record store lives in it (a new one if null). */
    static String home;

    /**
     * Starts the game with its record store in files under home and its own SMS spool folder;
     * extra host arguments such as "--propertiesjad" go before the MIDlet's name.
     */
    static PhantomSpider start(String... hostArguments) {
        try {
            // One home is kept across starts in this JVM, so a later start sees the earlier record
            // store.
            home = home != null ? home : java.nio.file.Files.createTempDirectory("phone").toString();
            System.setProperty("user.home", home);
            // Each start gets a fresh spool folder, so messages from an earlier start are never
            // read.
            System.setProperty("sms.spool", java.nio.file.Files.createTempDirectory("sms").toString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Host options come first and the MIDlet's class name must come last.
        java.util.List<String> arguments = new java.util.ArrayList<>(java.util.List.of("--appclassloader", "system", "--propertiesjad", "PhantomSpider.jad", "--rms", "file"));
        arguments.addAll(java.util.List.of(hostArguments));
        arguments.add("PhantomSpider");
        Headless.main(arguments.toArray(new String[0]));
        // Waits until the bridge reports this MIDlet before casting it.
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof PhantomSpider);
        game = (PhantomSpider) MIDletBridge.getCurrentMIDlet();
        await("the intro shows", () -> current() == game.mainScreen);
        return game;
    }

    /** Starts the game on its first run and picks new game: the game menu shows. */
    static PhantomSpider newGame(String... hostArguments) {
        start(hostArguments);
        await("the main list shows", () -> current() instanceof List);
        choose(0);
        await("the game menu shows", () -> current() == game.secondaryList);
        return game;
    }

    /**
     * From the game menu: the stats screen, then select starts a round; returns once play runs.
     * A spiderLife above 0 replaces the spiders' life that the stats screen computed.
     */
    static GameCanvas playRound(int spiderLife) {
        // Game-menu entry 0 opens the stats screen, and select (-5) starts the round.
        choose(0);
        await("the stats screen shows", () -> current() == game.mainScreen);
        press(-5);
        // Set only after select, so it replaces the value the stats screen computed.
        if (spiderLife > 0) {
            SpiderPool.maxSpawn = spiderLife;
        }
        // State 3 waits for select, and state 2 is play.
        await("the round's plane has flown in", () -> current() == game.gameScreen && GameCanvas.gameState == 3);
        press(-5);
        await("play starts", () -> GameCanvas.gameState == 2);
        return game.gameScreen;
    }

    /**
     * Plays the round as a player would with the keys: 5 held fires, 4/6 and up/down steer the
     * plane under the first spider on the board (or onto it, to ram), until done or play ends.
     */
    static void pilot(boolean ram, BooleanSupplier done) {
        GameCanvas round = game.gameScreen;
        // The 5 key (53) is held down for the whole flight, so the plane keeps firing.
        display().keyPressed(53);
        int held = 0;
        while ((GameCanvas.gameState == 2 || GameCanvas.gameState == 3) && !done.getAsBoolean()) {
            SpiderPool spiders = round.board.board;
            int key = 0;
            // Steers toward the first live spider in slots 0 to 3. key stays 0 when none lives.
            for (int i = 0; i < 4 && key == 0; i++) {
                if (spiders.isAlive(i)) {
                    // dx is the spider's centre minus posX plus 11. Spider x 40, width 20 and
                    // plane x 30 give dx 9, so the 6 key (54) is pressed.
                    int dx = spiders.getX(i) + spiders.getW(i) / 2 - (round.player.posX + 11);
                    int dy = spiders.getY(i) + spiders.getH(i) / 2 - round.player.posY;
                    // Within 4 pixels sideways, -1 means press nothing. When ramming, up or down
                    // steers toward the spider's centre.
                    key = Math.abs(dx) > 4 ? (dx > 0 ? 54 : 52)
                            : !ram ? -1 : Math.abs(dy) > 4 ? (dy > 0 ? round.getKeyCode(6) : round.getKeyCode(1)) : -1;
                }
            }
            // Only changes are sent, so a steering key stays held between turns of the loop.
            if (key != held) {
                // 0 and -1 stand for no key and are never pressed or released. Codes below -1 are
                // real keys.
                if (held > 0 || held < -1) {
                    display().keyReleased(held);
                }
                if (key > 0 || key < -1) {
                    display().keyPressed(key);
                }
                held = key;
            }
            pause(20);
        }
        display().keyReleased(held > 0 || held < -1 ? held : 53);
    }

    /** The other phone, played by the test through the stand-in network's spool folder. */
    static final String RIVAL = "5559999";

    static void rivalSends(String text) {
        // Messages to the game are written into folder 5550000/5000 under the spool.
        java.io.File box = new java.io.File(System.getProperty("sms.spool"), "5550000/5000");
        box.mkdirs();
        // Written as .part and then renamed to .msg, so a reader listing .msg files never sees
        // half a message. The sender's number is the first line.
        java.io.File part = new java.io.File(box, System.nanoTime() + ".part");
        try {
            java.nio.file.Files.writeString(part.toPath(), RIVAL + "\n" + text);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        part.renameTo(new java.io.File(box, System.nanoTime() + "-" + RIVAL + ".msg"));
    }

    /** Waits for the next message that the game sends to the other phone and returns its text. */
    static String rivalReceives() {
        java.io.File box = new java.io.File(System.getProperty("sms.spool"), RIVAL + "/5000");
        // list returns null while the folder doesn't exist yet, so both checks are needed.
        await("a message reaches the other phone", () -> box.list((dir, name) -> name.endsWith(".msg")) != null
                && box.list((dir, name) -> name.endsWith(".msg")).length > 0);
        String[] names = box.list((dir, name) -> name.endsWith(".msg"));
        // The first name in sorted order is read and deleted, so the next call gets the next
        // message.
        java.util.Arrays.sort(names);
        java.io.File file = new java.io.File(box, names[0]);
        try {
            String content = java.nio.file.Files.readString(file.toPath());
            file.delete();
            // The text starts after the first line.
            return content.substring(content.indexOf('\n') + 1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the game menu: the eye at index becomes the battle eye (eye screen, mode 1, sub-mode 1). */
    static void pickBattleEye(int index) {
        choose(1);
        // State 1 is the eye screen.
        await("the eye screen shows", () -> current() == game.mainScreen && SpiderCanvas.state == 1);
        // DOWN and then RIGHT index times reach the eye. Select, 8 and select make it the battle
        // eye.
        action(javax.microedition.lcdui.Canvas.DOWN);
        for (int i = 0; i < index; i++) {
            action(javax.microedition.lcdui.Canvas.RIGHT);
        }
        press(-5, 56, -5);
        await("the game menu shows", () -> current() == game.secondaryList);
    }

    /**
     * Picks the main list's exit command and waits until the host has closed the MIDlet and
     * started its launcher (MicroEmulator calls destroyApp once more on the way, as it does so).
     */
    static void exit() {
        command(game.exitCommand);
        // The MIDlet counts as closed once the host's launcher is the current MIDlet.
        await("the MIDlet closes", () -> MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }

    /** From the game menu: the connect form sends a challenge to the other phone; returns its text. */
    static String challenge() {
        choose(4);
        await("the connect form shows", () -> current() == game.connectForm);
        // The first field stays empty and the second takes the other phone's number.
        fill("", RIVAL);
        return rivalReceives();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            // Each key is pressed and released, and 30 ms pass before the next key.
            display().keyReleased(key);
            pause(30);
        }
    }

    /** Presses the key that the canvas on screen maps to a game action such as Canvas.DOWN. */
    static void action(int gameAction) {
        // The canvas on screen supplies the key code, since codes for game actions differ between
        // devices.
        press(((javax.microedition.lcdui.Canvas) current()).getKeyCode(gameAction));
    }

    /**
     * Fills the text fields of the form on screen in order, then picks its OK command. The fields
     * are set on the host's event thread: its paint queue is not safe for repaints that other
     * threads ask for while it paints.
     */
    static void fill(String... values) {
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) current();
        java.util.concurrent.CountDownLatch filled = new java.util.concurrent.CountDownLatch(1);
        javax.microedition.lcdui.Display.getDisplay(game).callSerially(() -> {
            // field counts only text fields. Fewer values than text fields throws inside the
            // callback, so the latch never opens and await fails.
            for (int i = 0, field = 0; i < form.size(); i++) {
                if (form.get(i) instanceof javax.microedition.lcdui.TextField) {
                    ((javax.microedition.lcdui.TextField) form.get(i)).setString(values[field++]);
                }
            }
            filled.countDown();
        });
        // OK is picked only after the fields are set on the event thread.
        await("the form is filled", () -> filled.getCount() == 0);
        command(game.okCommand);
    }

    static void command(Command command) {
        display().commandAction(command, current());
    }

    /** Picks entry index of the list on screen with its select command. */
    static void choose(int index) {
        List list = (List) current();
        // Selects the entry first, so the select command acts on it.
        list.setSelectedIndex(index, true);
        command(game.selectCommand);
    }

    static void await(String what, BooleanSupplier condition) {
        // Every wait polls each 20 ms and fails the test after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need not declare InterruptedException.
            throw new IllegalStateException(e);
        }
    }
}
