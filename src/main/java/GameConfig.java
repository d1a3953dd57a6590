/**
 * Game configuration and difficulty scaling.
 */
final class GameConfig {
	
    static int playerX = 0;
    static int playerY = 0;
    static int equippedEye = -1;
    static int difficulty = 1;
    static int maxHeight = 100;
    static int spawnRate = 10;
    static int moveRate = 10;

    static int maxLives = 3;
    static int score = 0;
    static int gameState = 0;
    static boolean spawnRequested = false;
    static int spawnType = 0;
    static int spawnLevel = 0;
    static int lives = 0;
    static int panelX = 0;

    /**
     * Clamp game parameters to their maximum values.
     */
    static void clampValues() {
        // Caps spawnRate at 90.
        if (spawnRate > 90) {
            spawnRate = 90;
        }
        if (moveRate > 90) {
            moveRate = 90;
        }
        if (maxLives > 9) {
            maxLives = 9;
        }
        if (maxHeight > 440) {
            maxHeight = 440;
        }
        if (difficulty > 599) {
            difficulty = 599;
        }
    }

    /**
     * Recalculate game parameters based on current difficulty and eye bonus.
     */
    static void recalculate() {
        // Integer math: difficulty 300 gives maxHeight 300 and spawnRate 55, before bonuses.
        maxHeight = 100 + 20 * difficulty / 30;
        spawnRate = 10 + 3 * difficulty / 20 + damageBonus(equippedEye);
        moveRate = 10 + 3 * difficulty / 20 + speedBonus(equippedEye);
        // equippedEye of -1 means no eye; any other value must be a valid EntryList index holding an
        // Eye.
        maxLives = 3 + 3 * difficulty / 200 + rangeBonus(equippedEye);
        clampValues();
    }

    /**
     * Calculate speed bonus from eye effect (eyeType 0, 1, 2, 5, 6, 7 or 8).
     * @param eyeIndex index into EntryList, or -1 if no eye
     * @return speed bonus value
     */
    static int speedBonus(int eyeIndex) {
        int bonus = 0;
        if (eyeIndex != -1) {
            switch (((Eye) EntryList.entries.elementAt(eyeIndex)).eyeType) {
                case 0:
                    // Timer 40 gives 4; types 6 and 7 give 10.
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 2:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 5:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 7:
                    bonus += 5 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 1:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 6:
                    bonus += 5 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 8:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                default:
                    break;
            }
        }
        return bonus;
    }

    /**
     * Calculate damage bonus from eye effect (eyeType 4, 5 or 9).
     * @param eyeIndex index into EntryList, or -1 if no eye
     * @return damage bonus value
     */
    static int damageBonus(int eyeIndex) {
        int bonus = 0;
        if (eyeIndex != -1) {
            switch (((Eye) EntryList.entries.elementAt(eyeIndex)).eyeType) {
                case 4:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 9:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 5:
                    bonus += 2 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                default:
                    break;
            }
        }
        return bonus;
    }

    /**
     * Calculate range bonus from eye effect (eyeType 3, 8 or 9).
     * @param eyeIndex index into EntryList, or -1 if no eye
     * @return range bonus value
     */
    static int rangeBonus(int eyeIndex) {
        int bonus = 0;
        if (eyeIndex != -1) {
            switch (((Eye) EntryList.entries.elementAt(eyeIndex)).eyeType) {
                case 3:
                    // Multiplied by zero, so the range bonus is always 0.
                    bonus += 0 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 8:
                    bonus += 0 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                case 9:
                    bonus += 0 * ((Eye) EntryList.entries.elementAt(eyeIndex)).eyeTimer / 20;
                    break;
                default:
                    break;
            }
        }
        return bonus;
    }

}
