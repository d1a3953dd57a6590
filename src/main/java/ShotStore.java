/**
 * Saved state of the five basic shots in a round: position and alive flag (1 or 0), by shot slot.
 */
final class ShotStore
{

    /**
     * All three tables share the shot slot index, 0 to 4.
     */
    static int posX[] = { 0, 0, 0, 0, 0 };
    static int posY[] = { 0, 0, 0, 0, 0 };
    static int alive[] = { 0, 0, 0, 0, 0 };

}
