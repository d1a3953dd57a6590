/**
 * Saved state of the weapon sprites in a round, by sprite slot (up to 20): Playfield's
 * saveSprites and loadSprites fill and read it; PhantomSpider writes it to records 33-58 of the
 * store. The turret tables hold a row per turret shot (3), the half tables a row per half of a
 * split shot (2).
 */
final class WeaponStore {

    /**
     * The flat tables share the sprite slot, 0 to 19.
     */
    static int[] posX = new int[20];
    static int[] posY = new int[20];
    static int[] timer = new int[20];
    static int[] alive = new int[20];
    static int[] kind = new int[20];
    static int[] frame = new int[20];
    static int[] flag = new int[20];
    static int[] extra = new int[20];
    static int[] enemyI = new int[20];

    /**
     * Indexed [turret shot][sprite slot], so turretX[t][s] is shot t of sprite s, with t from 0 to
     * 2.
     */
    static int[][] turretX = new int[3][20];
    static int[][] turretY = new int[3][20];
    static int[][] turretAlive = new int[3][20];

    /**
     * Indexed the same way, [half][sprite slot], with half 0 or 1.
     */
    static int[][] halfX = new int[2][20];
    static int[][] halfY = new int[2][20];
    static int[][] halfAlive = new int[2][20];
    static int[][] halfTimer = new int[2][20];
}
