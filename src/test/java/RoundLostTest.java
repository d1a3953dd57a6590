import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoundLostTest {

    @Test
    public void losingAllEnergyExplodesKeepsTheHighScoreAndReturnsToTheGameMenu() {
        PhantomSpider game = Phone.newGame();
        Phone.playRound(0);
        Phone.pilot(false, () -> GameConfig.timer > 0);
        Phone.pilot(true, () -> false);
        Phone.await("the explosion shows", () -> GameCanvas.gameState == 5);
        int score = GameConfig.timer;
        assertTrue(score > 0);
        Phone.await("the alert shows", () -> Phone.current() == game.messageAlert);
        assertEquals(score, PhantomSpider.rankScores[0]);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
    }
}
