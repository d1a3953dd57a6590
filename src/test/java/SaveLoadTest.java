/*
 * Checks that a round left in progress survives exit and a fresh start. main plays the first run
 * in a child JVM, printing score and plane position after leaving the round, then exits; the test
 * starts the game in its own JVM on the same home folder, continues, and compares the same three
 * numbers.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SaveLoadTest {

    /** The first run, in a JVM of its own: a round is left in progress, then the game exits. */
    public static void main(String[] args) {
        // The child's user.home, set by the parent, becomes Phone's home, so the record store goes
        // to the folder the parent chose.
        Phone.home = System.getProperty("user.home");
        PhantomSpider game = Phone.newGame();
        GameCanvas round = Phone.playRound(0);
        Phone.pilot(false, () -> GameConfig.score > 0);
        Phone.press(-7);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        // Printed so the parent can compare it with the round after the restart.
        System.out.println("saved " + GameConfig.score + " " + round.player.posX + " " + round.player.posY);
        Phone.exit();
        // System.exit ends the child JVM even while host threads still run.
        System.exit(0);
    }

    @Test
    public void exitWritesTheStoreAndTheNextStartContinuesTheRound() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        // The child gets the runner's class path when it sets one, headless AWT and the new home.
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + home,
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "SaveLoadTest").redirectErrorStream(true).start();
        String saved = null;
        BufferedReader output = new BufferedReader(new InputStreamReader(first.getInputStream()));
        // Reading all output before waitFor keeps the child from blocking on a full pipe; the last
        // saved line is kept.
        for (String line = output.readLine(); line != null; line = output.readLine()) {
            if (line.startsWith("saved ")) {
                saved = line;
            }
        }
        assertEquals(0, first.waitFor());
        // The first run must have left the .microemulator folder in home.
        assertTrue(new File(home, ".microemulator").isDirectory());

        Phone.home = home.getPath();
        PhantomSpider game = Phone.start();
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        // Four entries, as after a round is left within one run.
        assertEquals(4, ((List) Phone.current()).size());
        Phone.choose(0);
        // Continue rebuilds the round in state 3, where score and position are compared with the
        // printed text.
        Phone.await("the round is rebuilt", () -> Phone.current() == game.gameScreen && GameCanvas.gameState == 3);
        GameCanvas round = game.gameScreen;
        assertEquals(saved, "saved " + GameConfig.score + " " + round.player.posX + " " + round.player.posY);
    }
}
