/**
 * Computes an offset from four ints using the tens of the first two; for example, 35 and 12 give
 * tens 3 and 1, so the result is i2 minus (i3 + 2).
 */
final class Layout {
	public static int baseOffset = 0;
	
	static int computeOffset(int i, int i1, int i2, int i3) {
		int i4 = i / 10;
		int i5 = i1 / 10;
		return (i4 > i5) ? (i2 - ((i3 + i4) - i5)) : (i2 - i3);
	}
}
