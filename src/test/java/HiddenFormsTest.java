/*
 * Opens three forms from the stats screen with the codes 1234, 2345 and 6789, fills them and
 * checks which values are stored and which, out of range or empty, keep the old value. Each visit
 * starts at the game menu; the helpers walk to the stats screen and back with -7.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HiddenFormsTest {

    private static PhantomSpider game;

    private static void statsScreen() {
        Phone.choose(0);
        Phone.await("the stats screen shows", () -> Phone.current() == game.mainScreen);
    }

    /**
     * OK on a form returns to the stats screen, which must show before -7 leads back to the game
     * menu.
     */
    private static void backToTheGameMenu() {
        Phone.await("the stats screen shows", () -> Phone.current() == game.mainScreen);
        Phone.press(-7);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
    }

    @Test
    public void codesOpenFormsThatKeepValuesOutOfRangeOrEmpty() {
        game = Phone.newGame();
        statsScreen();
        Phone.press(49, 50, 51, 52);
        assertSame(game.gameSettingsForm, Phone.current());
        int moveRate = GameConfig.moveRate;
        int maxLives = GameConfig.maxLives;
        // Fields go in form order: 150 is stored, 0 and the empty field keep their values, 90 is
        // stored.
        Phone.fill("150", "0", "", "90");
        assertEquals(150, GameConfig.maxHeight);
        assertEquals(maxLives, GameConfig.maxLives);
        assertEquals(moveRate, GameConfig.moveRate);
        assertEquals(90, GameConfig.spawnRate);
        backToTheGameMenu();

        statsScreen();
        Phone.press(50, 51, 52, 53);
        assertSame(game.limitsForm, Phone.current());
        // 600 is refused and the form stays; 250 sets difficulty and also moves maxHeight to 266.
        Phone.fill("600");
        assertSame(game.limitsForm, Phone.current());
        Phone.fill("250");
        assertEquals(250, GameConfig.difficulty);
        assertEquals(266, GameConfig.maxHeight);
        backToTheGameMenu();

        statsScreen();
        Phone.press(54, 55, 56, 57);
        assertSame(game.settingsForm, Phone.current());
        int spawnX = SpiderPool.spawnX;
        int maxSpawn = SpiderPool.maxSpawn;
        // 99 is refused, 5 is stored, the empty field keeps spawnX, and 45 is stored as 90 in
        // spawnY.
        Phone.fill("99", "5", "", "45");
        assertEquals(maxSpawn, SpiderPool.maxSpawn);
        assertEquals(5, SpiderPool.spawnStep);
        assertEquals(spawnX, SpiderPool.spawnX);
        assertEquals(90, SpiderPool.spawnY);
        backToTheGameMenu();
    }
}
