/*
 * Checks that only a full challenge opens an SMS exchange. After this phone's own challenge is
 * dropped with progressCommand, a stray acceptance and a challenge that has no eye fields leave
 * the handshake flag false and the game menu on screen. Only the complete message "1 number type
 * timer " brings up the summary form and records the rival's number, eye type and timer.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SmsHandshakeTest {

    @Test
    public void onlyAChallengeOpensTheExchange() {
        PhantomSpider game = Phone.newGame();
        SpiderCanvas.addEye(2, 30);
        Phone.pickBattleEye(0);
        Phone.challenge();
        Phone.command(game.progressCommand);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        Phone.rivalSends("2 T 1 10 ");
        Phone.rivalSends("1 " + Phone.RIVAL);
        // The wait gives the two ignored messages 1.5 seconds to be received before the test
        // checks that nothing changed.
        Phone.pause(1500);
        assertFalse(GameSettings.handshakeDone);
        assertEquals(game.secondaryList, Phone.current());

        Phone.rivalSends("1 " + Phone.RIVAL + " 4 70 ");
        Phone.await("the summary form shows", () -> Phone.current() == game.summaryForm);
        assertEquals(Phone.RIVAL, GameSettings.rivalName);
        assertTrue(GameSettings.handshakeDone);
        assertEquals(4, GameSettings.rivalEyeType);
        assertEquals(70, GameSettings.rivalEyeTimer);
    }
}
