final class GameSettings
{
    static String firstString;
    static String secondString;
    static boolean flagC;
    static int levelD;
    static int levelE;
    static boolean flagF;
    static String thirdString;
    static String phoneNumber;
    static String playerName;
    static boolean connecting;
    static boolean replyShown;
    
    /**
     * Defaults apply at class load; every field is static and shared.
     */
    static
    {
        firstString = "";
        secondString = "";
        flagC = false;
        levelD = 1;
        levelE = 2;
        flagF = false;
        thirdString = "";
        phoneNumber = "";
        playerName = "";
    }
}
