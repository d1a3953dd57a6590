/*
 * Scores a hit, then rams the spiders until the round ends in the explosion state (5), and checks
 * that the score is ranked in the three-entry table before the alert and game menu follow.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class RoundLostTest {

    @Test
    public void losingAllEnergyExplodesRanksTheScoreAndReturnsToTheGameMenu() {
        PhantomSpider game = Phone.newGame();
        Phone.playRound(0);
        Phone.pilot(false, () -> GameConfig.score > 0);
        Phone.pilot(true, () -> false);
        Phone.await("the explosion shows", () -> GameCanvas.gameState == 5);
        int score = GameConfig.score;
        assertTrue(score > 0);
        // The table is set during the explosion: the score lands between score+1 and score-1, and
        // the last entry, 1, drops out.
        PhantomSpider.rankScores = new int[] {score + 1, score - 1, 1};
        Phone.await("the alert shows", () -> Phone.current() == game.messageAlert);
        assertArrayEquals(new int[] {score + 1, score, score - 1}, PhantomSpider.rankScores);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
    }
}
