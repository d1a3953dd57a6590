/**
 * Missile subclass that adds a levelIndex field starting at 0.
 */
final class Level extends Missile {
    public int levelIndex = 0;

    Level(int i) {
        super(i);
    }
}
