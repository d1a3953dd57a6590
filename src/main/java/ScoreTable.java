/**
 * Three five-entry score arrays, all starting at zero.
 */
final class ScoreTable
{

    static int hitScores[] = { 0, 0, 0, 0, 0 };
    static int missScores[] = { 0, 0, 0, 0, 0 };
    static int bonusScores[] = { 0, 0, 0, 0, 0 };

}
