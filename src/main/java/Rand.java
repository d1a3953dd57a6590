/*
 * nextBelow returns 0 to i-1 once initRandom has created the Random; overlaps tests two x, y,
 * width, height rectangles, touching edges not counting.
 */
import java.util.Random;

final class Rand
{

    static Random random;
    

    static void initRandom()
    {
        random = new Random();
    }

    static int nextBelow(int i)
    {
        return Math.abs(random.nextInt() % i);
    }

    static boolean overlaps(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        return !(i >= i1 + k1 || i + k <= i1 || j >= j1 + l1 || j + l <= j1);
    }

}
