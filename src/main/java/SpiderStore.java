/**
 * Holds one value per spider slot in nine parallel four-entry arrays, all zero at start, plus a
 * count; each array is indexed by the same slot number.
 */
final class SpiderStore {
	static int count = 0;
	
	static int[] life = new int[]{0,
			0,
			0,
			0};
	
	static int[] frame = new int[]{0,
			0,
			0,
			0};
	
	static int[] kind = new int[]{0,
			0,
			0,
			0};
	
	static int[] speed = new int[]{0,
			0,
			0,
			0};
	
	static int[] type = new int[]{0,
			0,
			0,
			0};
	
	static int[] hold = new int[]{0,
			0,
			0,
			0};
	
	static int[] size = new int[]{0,
			0,
			0,
			0};
	
	static int[] posX = new int[]{0,
			0,
			0,
			0};
	
	static int[] posY = new int[]{0,
			0,
			0,
			0};
	
}
