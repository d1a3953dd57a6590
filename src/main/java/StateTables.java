final class StateTables {
	static int index = 0;
	
	/**
	 * Each table holds four ints, all starting at zero.
	 */
	static int[] bufferB = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferC = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferD = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferE = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferF = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferG = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferH = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferI = new int[]{0,
			0,
			0,
			0};
	
	static int[] bufferJ = new int[]{0,
			0,
			0,
			0};
	
}
