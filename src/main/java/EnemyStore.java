/**
 * Saved state of the spiders' projectiles in a round: the two catchers (player*, by catcher slot)
 * and the fifteen eggs (sprite*, by egg slot). Playfield's saveEnemies and loadEnemies fill and
 * read it; PhantomSpider writes it to records 20-29 of the store.
 */
final class EnemyStore {

    static int[] playerX = new int[2];
    static int[] playerY = new int[2];
    static int[] playerAlive = new int[2];
    static int[] playerTimer = new int[2];
    static int[] playerCaught = new int[2];
    static int[] playerFrame = new int[2];

    static int[] spriteX = new int[15];
    static int[] spriteY = new int[15];
    static int[] spriteDirection = new int[15];
    static int[] spriteAlive = new int[15];
}
