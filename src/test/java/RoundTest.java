import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoundTest {

    @Test
    public void shootingEverySpiderDownWinsANewEye() {
        PhantomSpider game = Phone.newGame();
        Phone.playRound(8);
        Phone.press(49, 50, 51, 52);
        Phone.pilot(false, () -> false);
        assertEquals(4, GameCanvas.gameState);
        assertTrue(GameConfig.timer > 0);
        Phone.await("the result screen ends", () -> Phone.current() != game.gameScreen);
        assertEquals(1, EntryList.entries.size());
    }
}
