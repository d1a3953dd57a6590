final class Direction {

    /**
     * -1 marks no selected slot; removeSlots keeps stepA pointing at the same entry after entries
     * are compacted.
     */
    static int stepA = -1;
    static int stepB = 1;
    static int stepC = -1;

}
