/**
 * Holds a position and a countdown; tick lowers effectTimer toward zero unless
 * GameCanvas.gameState is 3, and zero marks the slot idle.
 */
final class Effect
{

    int effectX;
    int effectY;
    int effectTimer;

    final void start(int i, int j, int k)
    {
        effectTimer = k;
        effectX = i;
        effectY = j;
    }

    final void tick()
    {
        if(GameCanvas.gameState != 3)
            if(effectTimer > 0)
                effectTimer--;
    }
}
