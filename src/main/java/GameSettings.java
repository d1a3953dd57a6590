/**
 * Holds static values shared across the game: player and rival names and numbers, the last
 * message, the rival eye settings and connection flags. The strings start empty rather than null.
 */
final class GameSettings
{
    static String rivalName;
    static String rivalNumber;
    static boolean handshakeDone;
    static int rivalEyeType;
    static int rivalEyeTimer;
    static boolean flagF;
    static String lastMessage;
    static String phoneNumber;
    static String playerName;
    static boolean connecting;
    static boolean replyShown;
    
    static
    {
        rivalName = "";
        rivalNumber = "";
        handshakeDone = false;
        rivalEyeType = 1;
        rivalEyeTimer = 2;
        flagF = false;
        lastMessage = "";
        phoneNumber = "";
        playerName = "";
    }
}
