/**
 * Saved state of the spiders' projectiles in a round: the two catchers (by catcher slot)
 * and the fifteen eggs (by egg slot). Playfield's saveEnemies and loadEnemies fill and
 * read it; PhantomSpider writes it to records 20-29 of the store.
 */
final class EnemyStore {

    /**
     * Every catcher table is indexed by the same catcher slot, 0 or 1, so all six must keep length
     * 2.
     */
    static int[] catcherX = new int[2];
    static int[] catcherY = new int[2];
    static int[] catcherAlive = new int[2];
    static int[] catcherTimer = new int[2];
    static int[] catcherCaught = new int[2];
    static int[] catcherFrame = new int[2];

    /**
     * Egg tables share the egg slot, 0 to 14.
     */
    static int[] eggX = new int[15];
    static int[] eggY = new int[15];
    static int[] eggDirection = new int[15];
    static int[] eggAlive = new int[15];
}
