final class BattleEye {

    /**
     * -1 marks no selected slot; removeSlots keeps slot pointing at the same entry after entries
     * are compacted.
     */
    static int slot = -1;
    /**
     * timer and type get the battle eye's own timer and type when it is picked.
     */
    static int timer = 1;
    static int type = -1;

}
