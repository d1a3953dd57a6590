/*
 * Leaves a round with -7 after moving the plane with the 6 key, then continues from the main
 * list's first entry: the plane keeps its position and waits in state 3 until select resumes play
 * (state 2).
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LeaveAndContinueTest {

    @Test
    public void rightSoftKeyLeavesTheRoundAndContinueResumesIt() {
        PhantomSpider game = Phone.newGame();
        GameCanvas round = Phone.playRound(0);
        Phone.press(54, 54);
        int x = round.player.posX;
        Phone.press(-7);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        assertEquals(4, ((List) Phone.current()).size());

        Phone.choose(0);
        Phone.await("the round resumes", () -> Phone.current() == game.gameScreen);
        assertEquals(3, GameCanvas.gameState);
        assertEquals(x, round.player.posX);
        Phone.press(-5);
        Phone.await("play goes on", () -> GameCanvas.gameState == 2);
    }
}
