/*
 * Covers a won round from start to result and one stretch of spider movement: the first test
 * paints the round's private drawTopBar onto an image and wins with the cheat on; the second moves
 * a lone Spider until its state leaves -3.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoundTest {

    @Test
    public void shootingEverySpiderDownWinsANewEye() throws Exception {
        PhantomSpider game = Phone.newGame();
        GameCanvas round = Phone.playRound(8);

        // The loading screen shows a cell of the animation strip inside its ring.
        Image screen = Image.createImage(128, 160);
        // drawTopBar is private, so it is called by reflection on the running round.
        java.lang.reflect.Method loadingScreen = GameCanvas.class.getDeclaredMethod("drawTopBar", Graphics.class);
        loadingScreen.setAccessible(true);
        loadingScreen.invoke(round, screen.getGraphics());
        int[] cell = new int[1];
        int[] strip = new int[1];
        // Pixel (25, 69) of the painted screen must equal pixel (0, 0) of backgroundEffect.
        screen.getRGB(cell, 0, 1, 25, 69, 1, 1);
        GameCanvas.backgroundEffect.getRGB(strip, 0, 1, 0, 0, 1, 1);
        assertEquals(strip[0], cell[0]);

        Phone.press(49, 50, 51, 52);
        // The pilot runs until play leaves states 2 and 3; state 4 then holds with a score above
        // zero.
        Phone.pilot(false, () -> false);
        assertEquals(4, GameCanvas.gameState);
        assertTrue(GameConfig.score > 0);
        Phone.await("the result screen ends", () -> Phone.current() != game.gameScreen);
        assertEquals(1, EntryList.entries.size());
    }

    @Test
    public void aSpiderReenteringFromTheRightWalksWhollyOntoTheScreen() {
        // With no round running, Rand is set up and gameState set to 2 by hand.
        Rand.initRandom();
        GameCanvas.gameState = 2;
        Spider spider = new Spider();
        spider.setVariant(1);
        spider.y = 3;
        spider.side = 1;
        spider.state = -3;
        // The spider starts its whole width past the right edge of the 128-pixel screen; state -3
        // lasts until it has walked back on.
        spider.posX = 128 + spider.width;
        while (spider.state == -3) {
            spider.decideAction(0, 0);
            spider.move();
        }
        assertTrue(spider.posX + spider.width <= 128);
    }
}
