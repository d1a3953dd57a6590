/*
 * Pins down, with fixed numbers, the rules that derive round settings from difficulty and the
 * equipped eye, cap stats, size spawning and read an opponent's eye from a reply.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The settings, stats, damage and reply rules that a round and a battle rest on. */
public class StatRulesTest {

    @Test
    public void recalculateScalesWithDifficultyAndTheEquippedEyeAndClampsToTheMaxima() {
        EntryList.entries.removeAllElements();
        EntryList.entries.addElement(new Eye(0, 40));
        EntryList.entries.addElement(new Eye(4, 40));
        GameConfig.difficulty = 300;
        GameConfig.equippedEye = 0;
        GameConfig.recalculate();
        assertEquals(300, GameConfig.maxHeight);
        assertEquals(55, GameConfig.spawnRate);
        assertEquals(59, GameConfig.moveRate);
        assertEquals(7, GameConfig.maxLives);
        GameConfig.equippedEye = 1;
        GameConfig.recalculate();
        assertEquals(59, GameConfig.spawnRate);
        assertEquals(55, GameConfig.moveRate);

        GameConfig.difficulty = 700;
        GameConfig.equippedEye = -1;
        GameConfig.recalculate();
        assertEquals(599, GameConfig.difficulty);
        assertEquals(440, GameConfig.maxHeight);
        assertEquals(90, GameConfig.spawnRate);
        assertEquals(90, GameConfig.moveRate);
        assertEquals(9, GameConfig.maxLives);
    }

    @Test
    public void computeOffsetTakesMoreWhenTheFirstTensExceedTheSecond() {
        // Swapping the first two arguments changes the offset: 25 before 12 gives 96, while 12
        // before 25 gives 97.
        assertEquals(96, Layout.computeOffset(25, 12, 100, 3));
        assertEquals(97, Layout.computeOffset(12, 25, 100, 3));
    }

    @Test
    public void computeStatsCapsThePlayersStatsAndSetsTheSpiders() {
        // spawnCount is checked against SpiderPool.spawnStep as computeStats left it, so that
        // assertion holds for any spawnStep.
        Rand.initRandom();
        GameConfig.equippedEye = -1;
        GameConfig.difficulty = 599;
        GameConfig.maxHeight = 440;
        GameConfig.spawnRate = 90;
        GameConfig.moveRate = 90;
        GameConfig.maxLives = 9;
        // Starting from the maxima, computeStats caps both rates at 60 and sets maxSpawn to 900
        // and the spawn point to 180,180, with a delay of 100; at difficulty 50 and height 100 the
        // delay is 150 and maxSpawn 175.
        SpiderCanvas.computeStats();
        assertEquals(900, SpiderPool.maxSpawn);
        assertEquals(180, SpiderPool.spawnX);
        assertEquals(180, SpiderPool.spawnY);
        assertEquals(60, GameConfig.spawnRate);
        assertEquals(60, GameConfig.moveRate);
        assertEquals(52 * (2700 + SpiderPool.spawnStep * 10) / 4500, SpiderPool.spawnCount);
        assertEquals(100, Repainter.delay);

        GameConfig.difficulty = 50;
        GameConfig.maxHeight = 100;
        SpiderCanvas.computeStats();
        assertEquals(150, Repainter.delay);
        assertEquals(175, SpiderPool.maxSpawn);
    }

    @Test
    public void repliesGiveTheOpponentsEyeAndAMalformedOneKeepsTheLast() {
        // With index 0 the eye type and timer are read after the "1" and the number; with index 1
        // they are read after the "T".
        SpiderCanvas.parseReply(0, "1 5559999 3 250 ");
        assertEquals(3, GameSettings.rivalEyeType);
        assertEquals(250, GameSettings.rivalEyeTimer);
        SpiderCanvas.parseReply(1, "T 4 9 ");
        assertEquals(4, GameSettings.rivalEyeType);
        assertEquals(9, GameSettings.rivalEyeTimer);
        // Without the trailing space the type still becomes 2, but the timer keeps its earlier
        // value of 9.
        SpiderCanvas.parseReply(1, "T 2 77");
        assertEquals(2, GameSettings.rivalEyeType);
        assertEquals(9, GameSettings.rivalEyeTimer);

        // loadStatus takes the opponent's eye from the same two reply forms as parseReply.
        GameCanvas.loadStatus(0, "1 5559999 1 120 ");
        assertEquals(1, GameSettings.rivalEyeType);
        assertEquals(120, GameSettings.rivalEyeTimer);
        GameCanvas.loadStatus(1, "T 3 8 ");
        assertEquals(3, GameSettings.rivalEyeType);
        assertEquals(8, GameSettings.rivalEyeTimer);
    }
}
