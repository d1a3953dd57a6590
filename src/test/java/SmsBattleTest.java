/*
 * Fights SMS battles against a rival phone by accepting its challenges, and checks how each one
 * changes the eye list. In these tests a message starting "1" carries the sender's number, eye
 * type and timer, "2 T" accepts and "2 F" declines. The game is kept in a static field so the
 * acceptChallenge helper can compare against its screens. The last battle starts from this phone's
 * own challenge.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SmsBattleTest {

    private static PhantomSpider game;

    /** The other phone challenges with its eye; this phone accepts on the summary form. */
    private static void acceptChallenge(String challenge) {
        // The rival's challenge brings up the summary form, and choosing cancelCommand there sends
        // back an acceptance carrying this phone's battle eye, type 0 with timer 100.
        Phone.rivalSends(challenge);
        Phone.await("the summary form shows", () -> Phone.current() == game.summaryForm);
        Phone.command(game.cancelCommand);
        assertTrue(Phone.rivalReceives().startsWith("2 T 0 100 "));
        // A battle ends in state 19 or state 24; the fight with a full list below shows that state
        // 19 waits for a key before returning.
        Phone.await("the battle ends", () -> SpiderCanvas.state == 19 || SpiderCanvas.state == 24);
    }

    @Test
    public void battlesByAcceptingEitherChallengeChangeTheEyes() {
        game = Phone.newGame();
        SpiderCanvas.addEye(0, 100);
        SpiderCanvas.addEye(1, 20);
        Phone.pickBattleEye(0);
        assertEquals("1  0 100 ", Phone.challenge());

        acceptChallenge("1 " + Phone.RIVAL + " 2 50 ");
        // Winning adds the rival's eye, type 2, to the end of the list, so the two eyes become
        // three.
        assertEquals(3, EntryList.entries.size());
        assertEquals(2, ((Eye) EntryList.entries.lastElement()).eyeType);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        acceptChallenge("1 " + Phone.RIVAL + " 2 60 ");
        assertEquals(3, EntryList.entries.size());

        // Fills the list to 30 eyes of type 3 with timer 1, so the next win meets a full list.
        while (EntryList.entries.size() < 30) {
            SpiderCanvas.addEye(3, 1);
        }
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
        acceptChallenge("1 " + Phone.RIVAL + " 2 70 ");
        // With 30 eyes the battle stops in state 19; RIGHT then select (-5) keeps the list at 30
        // with the rival's timer-70 eye last.
        assertEquals(19, SpiderCanvas.state);
        Phone.action(javax.microedition.lcdui.Canvas.RIGHT);
        Phone.press(-5);
        assertEquals(30, EntryList.entries.size());
        assertEquals(70, ((Eye) EntryList.entries.lastElement()).eyeTimer);
        assertEquals(50, ((Eye) EntryList.entries.elementAt(1)).eyeTimer);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        // Here this phone challenges first; the rival's challenge and its "2 T" reply end the
        // battle in state 24 with one eye fewer and no battle eye picked.
        Phone.challenge();
        Phone.rivalSends("1 " + Phone.RIVAL + " 4 300 ");
        Phone.rivalSends("2 T 4 300 ");
        Phone.await("the battle ends", () -> Phone.current() == game.secondaryList && SpiderCanvas.state == 24);
        assertEquals(29, EntryList.entries.size());
        assertEquals(-1, BattleEye.slot);
    }
}
