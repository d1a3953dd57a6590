/*
 * Drives the eye screen with keys to equip the first of two added eyes, then to make the second
 * the battle eye, checking that each choice leaves the other unchanged.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EyesTest {

    @Test
    public void anOpenedEyeIsEquippedOrMadeTheBattleEye() {
        PhantomSpider game = Phone.newGame();
        SpiderCanvas.addEye(0, 100);
        SpiderCanvas.addEye(1, 50);

        Phone.choose(1);
        Phone.await("the eye screen shows", () -> Phone.current() == game.mainScreen);
        assertEquals(1, SpiderCanvas.state);
        // DOWN then select opens the first eye in state 3; select again equips it and leads back
        // to the game menu.
        Phone.action(Canvas.DOWN);
        Phone.press(-5);
        assertEquals(3, SpiderCanvas.state);
        Phone.press(-5);
        assertEquals(0, GameConfig.equippedEye);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        Phone.choose(1);
        Phone.await("the eye screen shows", () -> Phone.current() == game.mainScreen);
        Phone.action(Canvas.DOWN);
        // RIGHT moves to the second eye; select, 8 (code 56), select copies its slot, timer and
        // type into BattleEye.
        Phone.action(Canvas.RIGHT);
        Phone.press(-5, 56, -5);
        assertEquals(1, BattleEye.slot);
        assertEquals(50, BattleEye.timer);
        assertEquals(1, BattleEye.type);
        assertEquals(0, GameConfig.equippedEye);
    }
}
