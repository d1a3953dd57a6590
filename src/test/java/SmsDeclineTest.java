/*
 * Checks both ways of refusing a challenge. Pressing backCommand on the summary form sends "2 F "
 * and returns to the game menu, while a "2 F " from the rival while that form is open raises the
 * error alert. Neither path changes the single eye in the list.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmsDeclineTest {

    @Test
    public void eitherPhoneDecliningEndsTheChallenge() {
        PhantomSpider game = Phone.newGame();
        SpiderCanvas.addEye(1, 30);
        Phone.pickBattleEye(0);
        Phone.challenge();
        Phone.rivalSends("1 " + Phone.RIVAL + " 2 50 ");
        Phone.await("the summary form shows", () -> Phone.current() == game.summaryForm);
        Phone.command(game.backCommand);
        assertEquals("2 F ", Phone.rivalReceives());
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        Phone.rivalSends("1 " + Phone.RIVAL + " 2 50 ");
        Phone.await("the summary form shows", () -> Phone.current() == game.summaryForm);
        Phone.rivalSends("2 F ");
        Phone.await("the error alert shows", () -> Phone.current() == game.errorAlert);
        assertEquals(1, EntryList.entries.size());
    }
}
