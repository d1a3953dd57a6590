/*
 * Checks that typing 1, 2, 3, 4 (key codes 49 to 52) in play turns the cheat on, after which five
 * seconds of ramming spiders leave play running and player.x unchanged.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheatTest {

    @Test
    public void typing1234DuringARoundStopsEnergyLoss() {
        Phone.newGame();
        GameCanvas round = Phone.playRound(0);
        Phone.press(49, 50, 51, 52);
        assertTrue(round.cheatEnabled);
        int energy = round.player.x;
        long end = System.currentTimeMillis() + 5000;
        Phone.pilot(true, () -> System.currentTimeMillis() > end);
        assertEquals(2, GameCanvas.gameState);
        assertEquals(energy, round.player.x);
    }
}
