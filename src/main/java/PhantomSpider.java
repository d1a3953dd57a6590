/*
 * A MIDlet that runs the game's menus and forms, saves progress to a record store and listens for
 * SMS replies. startApp builds the shared commands, starts the SMS receiver thread and a polling
 * thread, creates the two canvases, restores saved state through loadState, and shows the menu
 * canvas. commandAction routes each menu or form choice by comparing the event's screen with the
 * form and list fields, then writes static fields in GameConfig, SpiderCanvas, SpiderScene and
 * related classes and switches the display. run handles one incoming message per pass and then
 * starts a new thread to run again. destroyApp writes every saved value back as space-separated
 * text records through saveState.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so that run() can serve as the message-polling body, and CommandListener so
 * that every list and form built here reports its commands to commandAction.
 */
public class PhantomSpider extends MIDlet implements Runnable, CommandListener {
    /**
     * Obtained once in startApp. Every screen switch in this class goes through it, so startApp
     * must run before any show method is called.
     */
    Display display;
    
    /**
     * These commands are created once in startApp and shared by many forms. commandAction tells
     * them apart by reference, so a branch matches only these exact instances.
     */
    Command backCommand;
    Command okCommand;
    Command selectCommand;
   
    Command exitCommand;
    Command cancelCommand;
    Command retryCommand;

    /**
     * Both lists are rebuilt on each showMainList or showMenuList call and set to null once a
     * choice is handled. A stale list therefore no longer matches its branch in commandAction.
     */
    List mainList;
    List secondaryList;
    
    
    /**
     * Both canvases are created in startApp. They stay null until then, so no show or return
     * method may run earlier.
     */
    GameCanvas gameScreen=null;
    SpiderCanvas mainScreen=null;
    Form connectForm;

    /**
     * Set on the first startApp call. A later startApp call, such as a resume after pauseApp, then
     * skips the whole setup.
     */
    boolean started;

    TextField nameField;
    TextField hostField;

    Form statusForm;

    /**
     * Written as record 0 by saveState ("1" or "0") and read back by loadState. It also decides
     * whether the in-play stores, records 10 to 58, are written and read at all.
     */
    boolean continueGame;
    boolean canContinue;
    /**
     * Chooses between the three-item and four-item main list. It is saved inverted in record 9:
     * "0" when true and "1" when false.
     */
    static boolean isFirstTime=true;

    /**
     * The store is always opened under the name "Phoenix7". resetGame deletes it and saveState
     * rebuilds it.
     */
    RecordStoreManager recordStore;
    /**
     * Holds the records loaded by loadState, keyed by record index as a decimal string ("0", "1",
     * …). A key that was never loaded gives null, which "+ \"\"" turns into the text "null".
     * Integer.parseInt then fails on it.
     */
    Hashtable savedValues;

    
    /**
     * Closed in destroyApp. Here it is only passed to the canvases, which use it to send messages.
     */
    private SmsSender sessionManager;
    /**
     * Runs on its own thread, started by startConnection. run() polls it, and showMenuList asks it
     * whether it is open.
     */
    private SmsReceiver receiver;
    
    ChoiceGroup choiceGroup;
    /**
     * Shared by editForm and limitsForm. Each show method replaces it, so the OK handler reads the
     * field of whichever of those forms was built last.
     */
    TextField valueField;
    Form editForm;
    Form limitsForm;
    Form settingsForm;
    Form gameSettingsForm;
    
    /**
     * These four fields are shared by gameSettingsForm and settingsForm, and each show method
     * builds new ones. The two forms apply the same numeric ranges but write them to different
     * targets.
     */
    TextField maxNodesField;
    TextField heightField;
    TextField widthField;
    TextField rateField;

    Form helpForm;
    
    Form uploadForm;
    Form summaryForm;
    Gauge progressGauge;
    Alert noticeAlert;
    Alert errorAlert;
    Alert statusAlert;
    Alert messageAlert;
    
    Command progressCommand;

    /**
     * Three rank scores saved as records 6, 7 and 8. They are kept even when the game is not being
     * continued.
     */
    static int rankScores[]= {0,0,0};

    
    public PhantomSpider() {
        Runtime.getRuntime();

        started = false;

        continueGame=false;
        canContinue=false;

        recordStore= new RecordStoreManager();
        savedValues= new Hashtable();
        
        sessionManager = new SmsSender();
        receiver = new SmsReceiver();

        // Starts empty so that showMessageForm has a non-null value to pass along until startApp
        // fills in the fire-key name.
        keyLabel="";
    }

    public void startApp(){
        // MIDP can call startApp again after a pause. This guard keeps commands, threads and
        // canvases from being created twice.
        if (!started) {
            display = Display.getDisplay(this);
            started = true;

            selectCommand= new Command(com.nokia.mid.appl.spider.a.a(91), Command.SCREEN, 1); 
            backCommand = new Command(com.nokia.mid.appl.spider.a.a(81), Command.BACK, 1);    
            exitCommand = new Command(com.nokia.mid.appl.spider.a.a(84), Command.BACK, 1);

            okCommand= new Command(com.nokia.mid.appl.spider.a.a(69), Command.SCREEN, 1);
            cancelCommand=new Command(com.nokia.mid.appl.spider.a.a(90), Command.SCREEN, 1);            
            retryCommand= new Command(com.nokia.mid.appl.spider.a.a(89), Command.SCREEN, 1);            
            progressCommand=new Command(com.nokia.mid.appl.spider.a.a(82), Command.BACK, 1);

            // getAppProperty returns null when the descriptor has no "Default-Port" attribute. In
            // that case SpiderCanvas.userName becomes null.
            SpiderCanvas.userName= getAppProperty("Default-Port");            

            // The receiver thread is started before the polling thread so that run() has a
            // listening receiver to ask from its first pass.
            startConnection(); // start SMS listener here..
            // poll for incoming messages in a separate thread
            new Thread(this).start();

            mainScreen=new SpiderCanvas(display, this, receiver, sessionManager);
            // Built after mainScreen, and takes SpiderCanvas.roster as it stands once the
            // SpiderCanvas constructor has run.
            gameScreen= new GameCanvas(this, receiver, sessionManager, SpiderCanvas.roster);
            
            // Runs after both canvases exist and before the first screen is shown, so restored
            // static values are in place when the menu canvas first paints.
            loadState("Phoenix7"); // recordstore to find if previous game exists

            // The device's name for the FIRE key, found by mapping the game action to a key code
            // and then to its name. showMessageForm passes it along with its first page text.
            keyLabel=mainScreen.getKeyName(mainScreen.getKeyCode(Canvas.FIRE));

            display.setCurrent(mainScreen);
            started=true;
        }
    }
    
    /**
     * Clears any earlier received messages before starting a fresh receiver thread, so a new
     * session does not act on an old reply.
     */
    public final void startConnection() {
       receiver.clearReceived();
       new Thread(receiver).start(); // listening to incoming messages from server
    }


    /**
     * Reads every record of the named store into savedValues, then parses them in the fixed order
     * that saveState writes. Records 0 to 9 are always read. Records 10 to 58 are read only when
     * record 0 is "1". An exception outside the small inner try blocks stops all later parsing,
     * and the fields already set keep their new values.
     */
    private void loadState(String mydata) {
        int recordCount; 

        // The store is opened, copied into savedValues and closed before any parsing, so a parse
        // failure never leaves the store open.
        recordStore.openStore(mydata);

        if((recordCount=recordStore.getRecordCount())!=0){
            String[] data= recordStore.readRecords(recordCount);

            for(int k=0;k<recordCount;k++){
                savedValues.put(k+"",data[k]);
            }
        } 


        recordStore.closeStore();

        try{

        // retrieve data
        String activeValue, toBeRead;
        int index;
        
        // With an empty store nothing is parsed, and continueGame keeps the false set in the
        // constructor.
        if(recordCount>0){
            activeValue=savedValues.get("0")+"";
            
            // Only the exact value 1 counts as a saved game in progress. saveState writes "0" for
            // anything else.
            if(Integer.parseInt(activeValue)==1){
                System.out.println("continue ");
                continueGame=true;
                canContinue=true;
            }else{
                continueGame=false;
                canContinue=false;
            }
            
            // Record 1 holds the GameConfig fields in this fixed order. saveState writes 15
            // values, ending with combo, and all 15 are read back here.
            toBeRead=savedValues.get("1")+"";
            // Record 2 is fetched now but parsed only after record 1 is fully consumed.
            activeValue=savedValues.get("2")+"";
            
          
            // Every value below is taken the same way: parse the text before the first space, then
            // cut the string after that space. For example, "2 1 300 …" gives equippedEye 2 and
            // leaves "1 300 …" for difficulty.
            GameConfig.equippedEye=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.difficulty=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.maxHeight=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.spawnRate=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.moveRate=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.maxLives=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.playerX=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.playerY=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            // Cleared first so that a game that is not continued starts from 0 even though a score
            // was saved.
            GameConfig.score=0;
            
            // the timer is only restored for a continued game, but its slot is always skipped
            if(continueGame)
            {
                GameConfig.score=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            }
            // The score slot is always cut past, whether or not it was used, so gameState reads
            // the tenth value in both cases.
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.gameState=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            
            // Any nonzero value means true. saveState writes only 1 or 0 in this slot.
            GameConfig.spawnRequested=(Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")))==0?false:true);
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.spawnType=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.spawnLevel=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.lives=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
            toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
            
            GameConfig.panelX=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));

            // Record 2 is "slot timer " of the battle eye. Only the first value is followed by an
            // advance. The second is parsed up to its trailing space.
            BattleEye.slot=Integer.parseInt(activeValue.substring(0,activeValue.indexOf(" ")));
            activeValue=activeValue.substring(activeValue.indexOf(" ")+1);
            
            // For a record "3 120 ", slot becomes 3, the remainder is "120 ", and timer becomes
            // 120.
            BattleEye.timer=Integer.parseInt(activeValue.substring(0,activeValue.indexOf(" ")));
            
            toBeRead=savedValues.get("3")+"";
            
            // Record 3 is the bare entry count with no trailing space, so it is parsed whole. A
            // count of 0 skips the loop below.
            index=Integer.parseInt(toBeRead);
            
            String toBeRead1, toBeRead2, toBeRead3;
            
            // Records 4 and 5 are parallel lists of entry types and timers. With no entries they
            // hold "-1", which the loop never reads because the count is 0.
            toBeRead1=savedValues.get("4")+"";
            toBeRead2=savedValues.get("5")+"";
            
            Eye startEye;
            // Builds one Eye per saved pair. For example, with count 2, record 4 "2 0 " and record
            // 5 "45 90 ", this adds Eye(2,45) and then Eye(0,90).
            for(int k=0;k<index;k++)
            {
                startEye= new Eye(Integer.parseInt(toBeRead1.substring(0,toBeRead1.indexOf(" "))),Integer.parseInt(toBeRead2.substring(0,toBeRead2.indexOf(" "))));
                System.out.println("eye "+startEye.eyeTimer);
                
                EntryList.entries.addElement(startEye);
                
                toBeRead1=toBeRead1.substring(toBeRead1.indexOf(" ")+1);
                toBeRead2=toBeRead2.substring(toBeRead2.indexOf(" ")+1);
            }
            
            // Set from the list size after loading. If the list already had entries, those are
            // included in the count.
            EntryList.count=EntryList.entries.size();
            System.out.println("total eyes "+EntryList.entries.size()+" next "+EntryList.count);
            
            // This try is separate, so a bad rank score or a bad record 9 is only logged, and
            // loading goes on to the saved-game records.
            try{
                rankScores[0]=Integer.parseInt(savedValues.get("6")+"");
                
                rankScores[1]=Integer.parseInt(savedValues.get("7")+"");
                
                rankScores[2]=Integer.parseInt(savedValues.get("8")+"");
                
                System.out.println("rankscore "+rankScores[0]);
                System.out.println("rankscore "+rankScores[1]);
                System.out.println("rankscore "+rankScores[2]);
                
                // Record 9 is "0" when isFirstTime was true. Any other number clears the flag.
                index=Integer.parseInt(savedValues.get("9")+"");
                if(index==0){
                    isFirstTime=true;
                }else{
                    System.out.println("is first false");
                    isFirstTime=false;
                }
                
            }catch(Exception n){
                System.out.println("number error");
            }

            // read entire power-card system
            if(continueGame)
            {

            // Record 10 limits the loop below. Each SpiderStore array must have at least this many
            // slots, or the first index past the end throws and ends all further loading.
            SpiderStore.count=Integer.parseInt(savedValues.get("10")+"");
           
            toBeRead=savedValues.get("11")+"";
            toBeRead1=savedValues.get("12")+"";
            toBeRead2=savedValues.get("13")+"";
            toBeRead3=savedValues.get("14")+"";
            
            String toBeRead4=savedValues.get("15")+"";
            String toBeRead5=savedValues.get("16")+"";
            String toBeRead6=savedValues.get("17")+"";
            String toBeRead7=savedValues.get("18")+"";
            String toBeRead8=savedValues.get("19")+"";
          
            
            // Records 11 to 19 are nine parallel lists. Index k takes the k-th value from each,
            // and every string is consumed from the left in step with k.
            for(int k=0;k<SpiderStore.count;k++)
            {
                
                 SpiderStore.life[k]=Integer.parseInt(toBeRead.substring(0,toBeRead.indexOf(" ")));
                 toBeRead=toBeRead.substring(toBeRead.indexOf(" ")+1);
                 
                 SpiderStore.frame[k]=Integer.parseInt(toBeRead1.substring(0,toBeRead1.indexOf(" ")));
                 toBeRead1=toBeRead1.substring(toBeRead1.indexOf(" ")+1);
                 
                 SpiderStore.kind[k]=Integer.parseInt(toBeRead2.substring(0,toBeRead2.indexOf(" ")));
                 toBeRead2=toBeRead2.substring(toBeRead2.indexOf(" ")+1);
                 
                 SpiderStore.speed[k]=Integer.parseInt(toBeRead3.substring(0,toBeRead3.indexOf(" ")));
                 toBeRead3=toBeRead3.substring(toBeRead3.indexOf(" ")+1);
                 
                 SpiderStore.type[k]=Integer.parseInt(toBeRead4.substring(0,toBeRead4.indexOf(" ")));
                 toBeRead4=toBeRead4.substring(toBeRead4.indexOf(" ")+1);
                 
                 SpiderStore.hold[k]=Integer.parseInt(toBeRead5.substring(0,toBeRead5.indexOf(" ")));
                 toBeRead5=toBeRead5.substring(toBeRead5.indexOf(" ")+1);
                 
                 SpiderStore.posX[k]=Integer.parseInt(toBeRead6.substring(0,toBeRead6.indexOf(" ")));
                 toBeRead6=toBeRead6.substring(toBeRead6.indexOf(" ")+1);
                 
                 SpiderStore.posY[k]=Integer.parseInt(toBeRead7.substring(0,toBeRead7.indexOf(" ")));
                 toBeRead7=toBeRead7.substring(toBeRead7.indexOf(" ")+1);
                 
                 SpiderStore.size[k]=Integer.parseInt(toBeRead8.substring(0,toBeRead8.indexOf(" ")));
                 toBeRead8=toBeRead8.substring(toBeRead8.indexOf(" ")+1);
            }
            
            // retrieve the weapons
            
            String weaponA=savedValues.get("20")+"";
            String weaponB=savedValues.get("21")+"";
            String weaponC=savedValues.get("22")+"";
            String weaponD=savedValues.get("23")+"";
            String weaponE=savedValues.get("24")+"";
            String weaponF=savedValues.get("25")+"";
           
           // The six catcher records (20 to 25) each hold exactly two values. Each index has its
           // own try, so a parse failure drops the rest of that index and the loop goes on.
           for(int k=0;k<2;k++)
           {
               try{
                
                EnemyStore.catcherX[k]=Integer.parseInt(weaponA.substring(0,weaponA.indexOf(" ")));
                weaponA=weaponA.substring(weaponA.indexOf(" ")+1);
                
                EnemyStore.catcherY[k]=Integer.parseInt(weaponB.substring(0,weaponB.indexOf(" ")));
                weaponB=weaponB.substring(weaponB.indexOf(" ")+1);
                
                EnemyStore.catcherAlive[k]=Integer.parseInt(weaponC.substring(0,weaponC.indexOf(" ")));
                weaponC=weaponC.substring(weaponC.indexOf(" ")+1);
                
                EnemyStore.catcherTimer[k]=Integer.parseInt(weaponD.substring(0,weaponD.indexOf(" ")));
                weaponD=weaponD.substring(weaponD.indexOf(" ")+1);
                
                EnemyStore.catcherCaught[k]=Integer.parseInt(weaponE.substring(0,weaponE.indexOf(" ")));
                weaponE=weaponE.substring(weaponE.indexOf(" ")+1);
                
                EnemyStore.catcherFrame[k]=Integer.parseInt(weaponF.substring(0,weaponF.indexOf(" ")));
                weaponF=weaponF.substring(weaponF.indexOf(" ")+1);
                
               }catch(Exception arex){
                   System.out.println("catcher");
               }
           }
           
           String eggA=savedValues.get("26")+"";
           String eggB=savedValues.get("27")+"";
           String eggC=savedValues.get("28")+"";
           String eggD=savedValues.get("29")+"";
           
           // Records 26 to 29 hold fifteen values each for the egg arrays. As with the catchers,
           // each index is handled inside its own try.
           for(int k=0;k<15;k++)
           {
               try{
           
               EnemyStore.eggX[k]=Integer.parseInt(eggA.substring(0,eggA.indexOf(" ")));
               eggA=eggA.substring(eggA.indexOf(" ")+1);
               
               EnemyStore.eggY[k]=Integer.parseInt(eggB.substring(0,eggB.indexOf(" ")));
               eggB=eggB.substring(eggB.indexOf(" ")+1);
               
               EnemyStore.eggDirection[k]=Integer.parseInt(eggC.substring(0,eggC.indexOf(" ")));
               eggC=eggC.substring(eggC.indexOf(" ")+1);
               
               EnemyStore.eggAlive[k]=Integer.parseInt(eggD.substring(0,eggD.indexOf(" ")));
               eggD=eggD.substring(eggD.indexOf(" ")+1);
               
               }catch(Exception en){
               
                System.out.println("enemyweapon egg");
                
               }               
            }
           
           // read basic scores table
           
           String hitScore=savedValues.get("30")+"";
           String missScore=savedValues.get("31")+"";
           String bonusScore=savedValues.get("32")+"";
           
           // Records 30 to 32 fill five ShotStore slots with positions and alive flags.
           for(int k=0;k<5;k++){
               
               try{
               
               ShotStore.posX[k]=Integer.parseInt(hitScore.substring(0,hitScore.indexOf(" ")));
               hitScore=hitScore.substring(hitScore.indexOf(" ")+1);
               
               ShotStore.posY[k]=Integer.parseInt(missScore.substring(0,missScore.indexOf(" ")));
               missScore=missScore.substring(missScore.indexOf(" ")+1);
               
               ShotStore.alive[k]=Integer.parseInt(bonusScore.substring(0,bonusScore.indexOf(" ")));
               bonusScore=bonusScore.substring(bonusScore.indexOf(" ")+1);
               
               }catch(Exception bex){
                   System.out.println("basic");
               }
           }
           
           // read for scores table
           
           String a1=savedValues.get("33")+"";
           String a2=savedValues.get("34")+"";
           String a3=savedValues.get("35")+"";
           String a4=savedValues.get("36")+"";
           
           String a5=savedValues.get("37")+"";
           String a6=savedValues.get("38")+"";
           String a7=savedValues.get("39")+"";
           
           String a8=savedValues.get("40")+"";
           String a9=savedValues.get("41")+"";
           
           String a10=savedValues.get("42")+"";
           String a11=savedValues.get("43")+"";
           String a12=savedValues.get("44")+"";
           
           String a13=savedValues.get("45")+"";
           String a14=savedValues.get("46")+"";
           String a15=savedValues.get("47")+"";
           
           String a16=savedValues.get("48")+"";
           String a17=savedValues.get("49")+"";
           String a18=savedValues.get("50")+"";
           
           String a19=savedValues.get("51")+"";
           String a20=savedValues.get("52")+"";
           String a21=savedValues.get("53")+"";
           String a22=savedValues.get("54")+"";
           
           String a23=savedValues.get("55")+"";
           String a24=savedValues.get("56")+"";
           String a25=savedValues.get("57")+"";
           String a26=savedValues.get("58")+"";
           
           // Records 33 to 58 are twenty-six lists of twenty values, in this order: nine single
           // arrays, then three turret rows each for X, Y and alive, then two half rows each for
           // X, Y, alive and timer. The order must match the info[0..25] layout in saveState.
           for(int k=0;k<20;k++)
           {
               try{
               WeaponStore.posX[k]=Integer.parseInt(a1.substring(0,a1.indexOf(" ")));
               a1=a1.substring(a1.indexOf(" ")+1);
               
               WeaponStore.posY[k]=Integer.parseInt(a2.substring(0,a2.indexOf(" ")));
               a2=a2.substring(a2.indexOf(" ")+1);
               
               WeaponStore.timer[k]=Integer.parseInt(a3.substring(0,a3.indexOf(" ")));
               a3=a3.substring(a3.indexOf(" ")+1);
               
               WeaponStore.alive[k]=Integer.parseInt(a4.substring(0,a4.indexOf(" ")));
               a4=a4.substring(a4.indexOf(" ")+1);
               
               WeaponStore.kind[k]=Integer.parseInt(a5.substring(0,a5.indexOf(" ")));
               a5=a5.substring(a5.indexOf(" ")+1);
               
               WeaponStore.frame[k]=Integer.parseInt(a6.substring(0,a6.indexOf(" ")));
               a6=a6.substring(a6.indexOf(" ")+1);
               
               WeaponStore.flag[k]=Integer.parseInt(a7.substring(0,a7.indexOf(" ")));
               a7=a7.substring(a7.indexOf(" ")+1);
               
               WeaponStore.extra[k]=Integer.parseInt(a8.substring(0,a8.indexOf(" ")));
               a8=a8.substring(a8.indexOf(" ")+1);
               
               WeaponStore.enemyI[k]=Integer.parseInt(a9.substring(0,a9.indexOf(" ")));
               a9=a9.substring(a9.indexOf(" ")+1);
               
               WeaponStore.turretX[0][k]=Integer.parseInt(a10.substring(0,a10.indexOf(" ")));
               a10=a10.substring(a10.indexOf(" ")+1);
               
               WeaponStore.turretX[1][k]=Integer.parseInt(a11.substring(0,a11.indexOf(" ")));
               a11=a11.substring(a11.indexOf(" ")+1);
               
               WeaponStore.turretX[2][k]=Integer.parseInt(a12.substring(0,a12.indexOf(" ")));
               a12=a12.substring(a12.indexOf(" ")+1);
               
               WeaponStore.turretY[0][k]=Integer.parseInt(a13.substring(0,a13.indexOf(" ")));
               a13=a13.substring(a13.indexOf(" ")+1);
               
               WeaponStore.turretY[1][k]=Integer.parseInt(a14.substring(0,a14.indexOf(" ")));
               a14=a14.substring(a14.indexOf(" ")+1);
               
               WeaponStore.turretY[2][k]=Integer.parseInt(a15.substring(0,a15.indexOf(" ")));
               a15=a15.substring(a15.indexOf(" ")+1);
               
               WeaponStore.turretAlive[0][k]=Integer.parseInt(a16.substring(0,a16.indexOf(" ")));
               a16=a16.substring(a16.indexOf(" ")+1);
               
               WeaponStore.turretAlive[1][k]=Integer.parseInt(a17.substring(0,a17.indexOf(" ")));
               a17=a17.substring(a17.indexOf(" ")+1);
               
               WeaponStore.turretAlive[2][k]=Integer.parseInt(a18.substring(0,a18.indexOf(" ")));
               a18=a18.substring(a18.indexOf(" ")+1);
               
               WeaponStore.halfX[0][k]=Integer.parseInt(a19.substring(0,a19.indexOf(" ")));
               a19=a19.substring(a19.indexOf(" ")+1);
               
               WeaponStore.halfX[1][k]=Integer.parseInt(a20.substring(0,a20.indexOf(" ")));
               a20=a20.substring(a20.indexOf(" ")+1);
               
               WeaponStore.halfY[0][k]=Integer.parseInt(a21.substring(0,a21.indexOf(" ")));
               a21=a21.substring(a21.indexOf(" ")+1);
               
               WeaponStore.halfY[1][k]=Integer.parseInt(a22.substring(0,a22.indexOf(" ")));
               a22=a22.substring(a22.indexOf(" ")+1);
               
               WeaponStore.halfAlive[0][k]=Integer.parseInt(a23.substring(0,a23.indexOf(" ")));
               a23=a23.substring(a23.indexOf(" ")+1);
               
               WeaponStore.halfAlive[1][k]=Integer.parseInt(a24.substring(0,a24.indexOf(" ")));
               a24=a24.substring(a24.indexOf(" ")+1);
               
               WeaponStore.halfTimer[0][k]=Integer.parseInt(a25.substring(0,a25.indexOf(" ")));
               a25=a25.substring(a25.indexOf(" ")+1);
               
               WeaponStore.halfTimer[1][k]=Integer.parseInt(a26.substring(0,a26.indexOf(" ")));
               a26=a26.substring(a26.indexOf(" ")+1);
               
              }catch(Exception op){
                   System.out.println("weapon data");
               }
           }
           
          } // if savegame
         }
            
        } catch (Exception e) {
            // Any failure outside the inner try blocks lands here, and the values parsed so far
            // stay as they are.
            System.out.println("error ar");
        }
    }


    /**
     * Rewrites the whole store, one text record per value group. A stored list of numbers always
     * has a space after each number, which is what loadState's cut-at-space parsing relies on.
     */
    private void saveState(String mydata) {
        // Sized for the largest group, the 26 weapon lists. Smaller groups reuse the leading slots
        // and clear them after each write.
        String[] info= new String[26];
        
        // The old store is deleted before reopening, so the records appended below are numbered
        // from the start in exactly the order loadState reads them.
        recordStore.deleteStore(mydata);
        recordStore.openStore(mydata);
        
        int k, j;
        
        for(k=0;k<26;k++)
            info[k]="";
        
        // Record 0 holds the continue flag.
        recordStore.appendRecord(((continueGame==true)?"1":"0"));
        
        // Record 1 holds 15 space-terminated values. The two branches differ only in the spawnRequested
        // slot, which is written as 1 or 0.
        recordStore.appendRecord(""+((GameConfig.spawnRequested==true)?""+GameConfig.equippedEye+" "+GameConfig.difficulty+" "+GameConfig.maxHeight+" "+GameConfig.spawnRate+" "+GameConfig.moveRate+" "+GameConfig.maxLives+" "+GameConfig.playerX+" "+GameConfig.playerY+" "+GameConfig.score+" "+GameConfig.gameState+" "+1+" "+GameConfig.spawnType+" "+GameConfig.spawnLevel+" "+GameConfig.lives+" "+GameConfig.panelX+" ":""+GameConfig.equippedEye+" "+GameConfig.difficulty+" "+GameConfig.maxHeight+" "+GameConfig.spawnRate+" "+GameConfig.moveRate+" "+GameConfig.maxLives+" "+GameConfig.playerX+" "+GameConfig.playerY+" "+GameConfig.score+" "+GameConfig.gameState+" "+0+" "+GameConfig.spawnType+" "+GameConfig.spawnLevel+" "+GameConfig.lives+" "+GameConfig.panelX+" ")+"");
        
        // Record 2 holds two values, with a trailing space after the second so that loadState can
        // cut at it.
        recordStore.appendRecord(""+BattleEye.slot+" "+BattleEye.timer+" ");
        
        // Record 3 is the bare count, with no trailing space, because loadState parses it whole.
        recordStore.appendRecord(""+EntryList.entries.size()+"");
        
        // Builds the parallel type and timer lists. For example, two entries of (2,45) and (0,90)
        // give "2 0 " and "45 90 ".
        for(j=0;j<EntryList.entries.size();j++){
            info[0]=info[0]+((Eye)(EntryList.entries.elementAt(j))).eyeType+" ";
            info[1]=info[1]+((Eye)(EntryList.entries.elementAt(j))).eyeTimer+" ";
        }
        
        // With no entries, two "-1" placeholders are still written so that the rank scores always
        // land at records 6 to 8.
        if(EntryList.entries.size()>0){
        for(j=0;j<2;j++)
            recordStore.appendRecord(info[j]);
        }else{
          recordStore.appendRecord("-1");
          recordStore.appendRecord("-1");
        
        }
        
        // Records 6, 7 and 8 hold the three rank scores.
        for(k=0;k<3;k++)
           recordStore.appendRecord(""+rankScores[k]+"");            
      
        
        // Record 9 is written inverted: "0" while isFirstTime is true.
        recordStore.appendRecord(isFirstTime?"0":"1");
        
        // store all power-card system

        for(k=0;k<9;k++)
            info[k]="";
           
        // Everything from here to the end of the block (records 10 to 58) is written only for a
        // game in progress. loadState reads the same range under the same flag.
        if(continueGame)
        {
        
        // Record 10 holds the count that limits both this loop and the loop in loadState.
        recordStore.appendRecord(""+SpiderStore.count);
           
        
        for(k=0;k<SpiderStore.count;k++){
            
            info[0]=info[0]+SpiderStore.life[k]+" ";
            info[1]=info[1]+SpiderStore.frame[k]+" ";
            info[2]=info[2]+SpiderStore.kind[k]+" ";
            info[3]=info[3]+SpiderStore.speed[k]+" ";
            info[4]=info[4]+SpiderStore.type[k]+" ";
            info[5]=info[5]+SpiderStore.hold[k]+" ";
            
            info[6]=info[6]+SpiderStore.posX[k]+" ";
            info[7]=info[7]+SpiderStore.posY[k]+" ";
            info[8]=info[8]+SpiderStore.size[k]+" ";
            
        }
        String pToStore;
        
        // Writes the nine SpiderStore lists as records 11 to 19 and clears each slot for reuse by
        // the next group.
        for(k=0;k<9;k++){
            pToStore=info[k];
            recordStore.appendRecord(pToStore);
            info[k]="";
        }
        
        // save basic weapons
        pToStore=EnemyStore.catcherX[0]+" "+EnemyStore.catcherX[1]+" ";
        // Six catcher records (20 to 25) follow, each holding entries 0 and 1 only. This fixed
        // size of two matches the two-pass loop in loadState.
        recordStore.appendRecord(pToStore);
    
        pToStore=EnemyStore.catcherY[0]+" "+EnemyStore.catcherY[1]+" ";
        recordStore.appendRecord(pToStore);
         
        pToStore=EnemyStore.catcherAlive[0]+" "+EnemyStore.catcherAlive[1]+" ";
        recordStore.appendRecord(pToStore);
        
        pToStore=EnemyStore.catcherTimer[0]+" "+EnemyStore.catcherTimer[1]+" ";
        recordStore.appendRecord(pToStore);
        
        pToStore=EnemyStore.catcherCaught[0]+" "+EnemyStore.catcherCaught[1]+" ";
        recordStore.appendRecord(pToStore);
        
        pToStore=EnemyStore.catcherFrame[0]+" "+EnemyStore.catcherFrame[1]+" ";
        recordStore.appendRecord(pToStore);
        
        // Four egg lists of fifteen values each become records 26 to 29.
        for(k=0;k<15;k++)
        {
            info[0]=info[0]+EnemyStore.eggX[k]+" ";
            info[1]=info[1]+EnemyStore.eggY[k]+" ";
            info[2]=info[2]+EnemyStore.eggDirection[k]+" ";
            info[3]=info[3]+EnemyStore.eggAlive[k]+" ";
        }
        
        for(k=0;k<4;k++){
            pToStore=info[k];
            recordStore.appendRecord(pToStore);
            info[k]="";
        }        
         
        // Three shot lists of five values each become records 30 to 32.
        for(k=0;k<5;k++){
          info[0]=info[0]+ShotStore.posX[k]+" ";
          info[1]=info[1]+ShotStore.posY[k]+" ";
          info[2]=info[2]+ShotStore.alive[k]+" ";   
        }
        
        for(k=0;k<3;k++){
            pToStore=info[k];
            recordStore.appendRecord(pToStore);
            info[k]="";
        }
        
        // Twenty weapon slots are spread over twenty-six lists. The two-dimensional arrays take
        // one list per row: turret rows 0 to 2 and half rows 0 and 1.
        for(k=0;k<20;k++)
        {
            info[0]=info[0]+WeaponStore.posX[k]+" ";
            info[1]=info[1]+WeaponStore.posY[k]+" ";
            info[2]=info[2]+WeaponStore.timer[k]+" ";
            info[3]=info[3]+WeaponStore.alive[k]+" ";
            
            info[4]=info[4]+WeaponStore.kind[k]+" ";
            info[5]=info[5]+WeaponStore.frame[k]+" ";
            info[6]=info[6]+WeaponStore.flag[k]+" ";
            
            info[7]=info[7]+WeaponStore.extra[k]+" ";
            info[8]=info[8]+WeaponStore.enemyI[k]+" ";
            
            info[9]=info[9]+WeaponStore.turretX[0][k]+" ";
            info[10]=info[10]+WeaponStore.turretX[1][k]+" ";
            info[11]=info[11]+WeaponStore.turretX[2][k]+" ";
            
            info[12]=info[12]+WeaponStore.turretY[0][k]+" ";
            info[13]=info[13]+WeaponStore.turretY[1][k]+" ";
            info[14]=info[14]+WeaponStore.turretY[2][k]+" ";
            
            info[15]=info[15]+WeaponStore.turretAlive[0][k]+" ";
            info[16]=info[16]+WeaponStore.turretAlive[1][k]+" ";
            info[17]=info[17]+WeaponStore.turretAlive[2][k]+" ";
            
            info[18]=info[18]+WeaponStore.halfX[0][k]+" ";
            info[19]=info[19]+WeaponStore.halfX[1][k]+" ";
            
            info[20]=info[20]+WeaponStore.halfY[0][k]+" ";
            info[21]=info[21]+WeaponStore.halfY[1][k]+" ";
            
            info[22]=info[22]+WeaponStore.halfAlive[0][k]+" ";
            info[23]=info[23]+WeaponStore.halfAlive[1][k]+" ";
            
            info[24]=info[24]+WeaponStore.halfTimer[0][k]+" ";
            info[25]=info[25]+WeaponStore.halfTimer[1][k]+" ";
        }
    
        // Writes the weapon lists as records 33 to 58, the last records in the store.
        for(k=0;k<26;k++){
            pToStore=info[k];
            recordStore.appendRecord(pToStore);
            info[k]="";
        }
        
        }// if continue
        
        // Closes the store whether or not the saved-game block was written.
        recordStore.closeStore();
    }

    /**
     * Each pass handles at most one situation and then starts a new thread running this same
     * method, so polling goes on without a loop. Only when neither message branch applies does it
     * sleep one second before handing off.
     */
    public void run(){
        // keep a check. If message received, then reconnect mainScreen with that message
        
        if(receiver.hasMessage() && !SpiderCanvas.isImagesUnloaded()){
            // now parse the message
            String data=receiver.takeMessage();
            
            // A message is acted on only when the stored number ends with the sender's address.
            // The suffix match lets a number stored with a prefix still match. For example, a
            // stored "+4412345" matches the sender "12345".
            if(GameSettings.phoneNumber.endsWith(receiver.getSender())){
                // Records which canvas state was showing, so that the summary and error handlers
                // can decide later whether to go back to the main list or the secondary list.
                SpiderCanvas.pendingState = SpiderCanvas.state;
                
                // The first character of the message is a reply code. Code 1 loads a result and
                // shows the summary form. Code 2 carries an accept or reject flag after the first
                // space.
                if(Integer.parseInt(data.substring(0, 1))==1){
                    // retrieve the data here and load it..
                    
                    SpiderCanvas.parseReply(0,data);
                    SpiderCanvas.mode=0;
                    SpiderCanvas.phase=0;
                    
                    showSummaryForm();
                    
                }else if(Integer.parseInt(data.substring(0, 1))==2){
                    // Drops the code and its space. For example, "2 T 5" becomes "T 5", whose
                    // first letter, in either case, decides the branch.
                    data=data.substring(data.indexOf(" ")+1);
                    if(data.substring(0, 1).toLowerCase().equals("t")){
                        
                    // retrieve parameters from data
                     SpiderCanvas.parseReply(1, data);
                     SpiderCanvas.phase=0;
                    
                    SpiderCanvas.state=18;
                    
                    display.setCurrent(mainScreen);
                   
                   }else{
                       
                    // A rejected reply ends the connecting state and shows the error alert over
                    // the list chosen by pendingState.
                    GameSettings.connecting=false;
                    showErrorMessage();
                   }
                    
                }
               
                
            }
            
        } else if(receiver.hasMessage() && !GameCanvas.hasNoEnergyBar()){
           // Applies only while the game canvas holds its images and its gameState is neither 0
           // nor 1.
           if(receiver.hasMessage() && GameCanvas.gameState!=0 && GameCanvas.gameState!=1){

            // Parses GameSettings.lastMessage, not a message taken from the receiver.
            String data=GameSettings.lastMessage;

            if(GameSettings.phoneNumber.endsWith(receiver.getSender())){
                // Holds the MIDlet's monitor while the status is loaded and the screens change.
                synchronized(this){
                    if(Integer.parseInt(data.substring(0, 1))==1){
                        GameCanvas.loadStatus(0, data);
                        
                        // Only when loadStatus leaves the game in state 2 does the game canvas
                        // save, hand back to the menu canvas and show the summary.
                        if(GameCanvas.gameState==2){
                        
                        gameScreen.saveState();
                        returnToGame();
                        showSummaryForm();
                            
                        }
                        
                    }
                }
            }
           }// game over not
          } // game not loaded
          else{
            // When there is nothing to handle, it waits a second so that the next thread does not
            // poll at once.
            try{
            Thread.sleep(1000);
            }catch(Exception o){
                System.out.println("error->"+o);
            }
        }
        
        new Thread(this).start(); // recall to check for incoming messages..
    }
    
    /**
     * Frees the menu canvas images if they are still loaded, runs the collector, resets the game
     * canvas and shows it. The one-second pause comes before the release.
     */
    public final void showGame(){
            
            if(!SpiderCanvas.isImagesUnloaded()){
               
               try{
                   Thread.sleep(1000);
                   
                   SpiderCanvas.releaseImages();
               }catch(Exception e){
                   System.out.println("error ");
               }
            }
            
            // Runs after the menu images are released, so that memory is available before
            // gameScreen.reset loads its own resources.
            System.gc();
           
            gameScreen.reset();
             
            
            display.setCurrent(gameScreen);
    }
    
    /**
     * The mirror of showGame: it frees the game canvas images unless GameCanvas.hasNoEnergyBar()
     * says they are already gone, collects, and resets the menu canvas. It does not change the
     * displayed screen.
     */
    public final void returnToGame(){
        if(!GameCanvas.hasNoEnergyBar()){
            
               // sleep for 1 sec and then gc
               try{
               Thread.sleep(1000);
               GameCanvas.unloadImages();
              
               }catch(Exception e){System.out.println("error");}
            }
            
            System.gc();
            
            mainScreen.resetState();
    }
    
    /**
     * Starts music track 2, rewinds the canvas drawing step with base offset 21, frees the game
     * resources and shows the menu canvas from phase 0.
     */
    public final void startMode(){
         mainScreen.musicPlayer.request(2);
       
         SpiderCanvas.drawStep=0;
         Layout.baseOffset=21;
         returnToGame();
         SpiderCanvas.phase=0;
         display.setCurrent(mainScreen);
    
    }
    
    /**
     * Rewinds SpiderScene to page 0 with base offset 6, frees the game resources, starts music
     * track 1 and shows the first status page.
     */
    public final void startReplay(){
       SpiderScene.state=0;
       SpiderScene.cursor=0;
       SpiderScene.frameCounter=0;
       Layout.baseOffset=6;
       returnToGame();
       mainScreen.musicPlayer.request(1);
       showMessageForm(SpiderScene.state);
    }

    /**
     * Finds the source of the event by comparing it with each list or form field. Form branches
     * that finish without returning fall through to the final switch to mainScreen. The list
     * branches, and some form branches, set the screen themselves and return.
     */
    public void commandAction(Command command, Displayable screen){
        // this takes care of user's menu selections
        if(screen==mainList){
            // Exit goes through exitApp, which saves before the MIDlet is destroyed. The commands
            // are still removed below afterwards.
            if(command==exitCommand){
                if(continueGame){
                    System.out.println("really ma");
               }
               
               exitApp();
      
            }else if(command==selectCommand){
               // The first-time list has three items (new game, mode, replay). The full list adds
               // an item at index 0, so each shared item sits one index higher there.
               if(isFirstTime){
               switch (mainList.getSelectedIndex()){
                 // Starts over: resetGame deletes the saved store. The game is marked as no longer
                 // first-time, so later menus use the four-item list.
                 case 0: // new game start from 0 here
                    SpiderCanvas.pendingX=0;
                    resetGame();
                    GameConfig.score=0;
                    Layout.baseOffset=8;
                    
                    returnToGame();
                    
                    continueGame=false;
                    isFirstTime=false;
                    showMenuList(0);
                    break;
                case 1:
                    SpiderCanvas.pendingX=1;
                    startMode();

                    break;
                case 2:
                    SpiderCanvas.pendingX=2;
                    startReplay();
            
                    break;
            }
                
              }else // first time not clicked
              {
            switch (mainList.getSelectedIndex()){
                case 0:
                    // For a game in progress, the game canvas is restored if its images are still
                    // loaded. Otherwise showGame reloads it. Without a game in progress, a new
                    // game is prepared and the secondary list is opened.
                    if(continueGame && !GameCanvas.hasNoEnergyBar()){
                        // game not over, i.e. simply continue..
                        gameScreen.restoreState();
                        display.setCurrent(gameScreen); 
                        
                    }
                    else if(continueGame && GameCanvas.hasNoEnergyBar()){
                        showGame(); // if continue is pressed again and again
                    }else{
                    GameConfig.score=0;
                    Layout.baseOffset=8;
                    
                    returnToGame();
                    
                    continueGame=false;
                    canContinue=false;
                    showMenuList(0);                        
                }
                    // pendingX stores the chosen index so that later alerts and the summary
                    // handler can reopen the main list focused on the same item.
                    SpiderCanvas.pendingX=0;
                    
                    break;
                case 1:
                    showHelpForm();
                    
                    SpiderCanvas.pendingX=1;
                    break;
                case 2:
                    startMode();
                    
                    SpiderCanvas.pendingX=2;
                    break;
                case 3: // StartReplay
                    
                    startReplay();
                
                    SpiderCanvas.pendingX=3;
                    break;
            }
              } // else
            }
            // Runs after every main-list command, including exit. The list is dropped and is
            // rebuilt by showMainList the next time it is needed.
            mainList.removeCommand(selectCommand);
            mainList.removeCommand(exitCommand);
            mainList=null;
            return;
        }else if(screen==helpForm){
           
            // Back reopens the main list on the help item (index 1). Cancel resets the game the
            // same way the new-game choice does.
            if(command==backCommand){
                showMainList(1);
                helpForm=null;
            }
           else if(command==cancelCommand){
                // The form is cleared before the reset. The branch then falls through to the final
                // switch to mainScreen, which overrides the secondary list that showMenuList just
                // set.
                helpForm=null;
                
                resetGame();
                GameConfig.score=0;
                Layout.baseOffset=8;
                    
                returnToGame();
                continueGame=false;
                canContinue=false;
                
                showMenuList(0);
                
           }
            return;
        }else if(screen==secondaryList){
            // Back returns to the main list at index 0. Each selection sets a SpiderCanvas state,
            // shows the menu canvas, and records its index in pendingY for later return.
            if(command==backCommand){
            showMainList(0);
            return;
            }else if(command==selectCommand){
             
            switch (secondaryList.getSelectedIndex()){
                // State 8 shows the computed statistics, after GameConfig and the canvas recompute
                // them.
                case 0: // high scores, show immediately on canvas
                    GameConfig.recalculate();
                    SpiderCanvas.computeStats();
                    
                    SpiderCanvas.state=8;
                    SpiderCanvas.phase=0;
                    display.setCurrent(mainScreen); // show now
                    
                    secondaryList.removeCommand(selectCommand);
                    secondaryList.removeCommand(backCommand);
                    secondaryList=null;
                    
                    SpiderCanvas.pendingY=0;
                    
                    break;
                case 1: // adjust settings
                    SpiderCanvas.selected=0;
                    
                    SpiderCanvas.state=1;
                    display.setCurrent(mainScreen); // show now
                    
                    secondaryList.removeCommand(selectCommand);
                    secondaryList.removeCommand(backCommand);
                    secondaryList=null;
                    
                    SpiderCanvas.pendingY=1;

                    break;
                case 2:
                    SpiderCanvas.selected=GameConfig.equippedEye;
                    
                    SpiderCanvas.bonusSpeed=0;
                    SpiderCanvas.bonusPower=0;
                    
                    SpiderCanvas.state=4;
                    display.setCurrent(mainScreen); // show now
                    
                    secondaryList.removeCommand(selectCommand);
                    secondaryList.removeCommand(backCommand);
                    secondaryList=null;
                    SpiderCanvas.pendingY=2;
                    break;
                    
                case 3:
                    GameConfig.recalculate();
                    SpiderCanvas.state=5;
                    display.setCurrent(mainScreen); // show now
                    
                    secondaryList.removeCommand(selectCommand);
                    secondaryList.removeCommand(backCommand);
                    
                    SpiderCanvas.pendingY=3;
                    secondaryList=null;
                    break;
                case 4:
                    // A slot of -1 means there is nothing to send, so only the notice alert is
                    // shown. The list keeps its commands and stays behind the alert.
                    if(BattleEye.slot==-1){
                        showNotice();
                    }else{
                        // connect and load the scores
                        SpiderCanvas.phase=0;
                        showConnectForm();                 
                        secondaryList.removeCommand(selectCommand);
                        secondaryList.removeCommand(backCommand);
                        
                        secondaryList=null;
                    }
                    SpiderCanvas.pendingY=4;
                    break;
            }
            // Returns here so that the final switch to mainScreen does not override the screen
            // this case chose, whether that is the connect form or the notice alert.
            return;
        }
            return;
        }else if(screen==statusForm){
            if(command==backCommand){
                // Back steps one replay page back. From page 0 it reaches -1, which closes the
                // replay and reopens the main list on its replay item: index 2 in the three-item
                // list, or 3 in the four-item list.
                if(SpiderScene.state>=0){
                     SpiderScene.state--;
                }
                
                if(SpiderScene.state<0){
                    
                statusForm=null;
                
                mainScreen.musicPlayer.close();
                
                if(isFirstTime){
                    showMainList(2);
                }else{
                showMainList(3);
                }
                    return;
                }
                
                statusForm=null;
                
                // Resets the cursor and counters of the page being entered. The values per page
                // mirror those in the retry branch below.
                switch(SpiderScene.state){
                case 0:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    break;
                case 1:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    SpiderScene.menuIndex=1;
                    break;
                case 2:
                    SpiderScene.frameCounter=0;
                    break;
                case 3:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    SpiderScene.menuIndex=0;
                    break;
                
                case 4:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=1;
                    break;
                }
                
                
              // When the menu canvas images are already released, returnToGame resets the menu
              // canvas and the method returns before the final switch to mainScreen.
              if(SpiderCanvas.isImagesUnloaded()){
                  SpiderCanvas.state=6;
                  returnToGame();
                  return;
                  
              }
              
              SpiderCanvas.state=6;
              
            }else if(command==retryCommand || command==cancelCommand){
                 // Retry and cancel stay on the current page and only reset its counters before
                 // going back to canvas state 6.
                 statusForm=null;
                
                 switch(SpiderScene.state){
                case 0:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    break;
                case 1:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    SpiderScene.menuIndex=1;
                    break;
                case 2:
                    SpiderScene.frameCounter=0;
                    break;
                case 3:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=0;
                    SpiderScene.menuIndex=0;
                    break;
                
                case 4:
                    SpiderScene.frameCounter=0;
                    SpiderScene.cursor=1;
                    break;
                }
                 
                if(SpiderCanvas.isImagesUnloaded()){
                  SpiderCanvas.state=6;
                  returnToGame();
                  return;
                  
              }
              
                 SpiderCanvas.state=6;
            }else{
                return;
            }
        }else if(screen==connectForm){
            // Back reopens the secondary list on its index 4 entry. OK stores the two field
            // values, builds the request text and sends it through the canvas.
            if(command==backCommand){
                connectForm=null;
                showMenuList(4);
             }else if(command==okCommand){
                 
                // The form is dropped before its fields are read. The text fields stay reachable
                // through nameField and hostField.
                connectForm=null;
                GameSettings.connecting=true;
                GameSettings.phoneNumber=hostField.getString(); // get details from text field                
                GameSettings.playerName=nameField.getString();
                // Outgoing request: code 1, then player name, BattleEye.slot and BattleEye.timer, each
                // followed by a space.
                GameSettings.lastMessage="1 "+GameSettings.playerName+" "+BattleEye.slot+" "+BattleEye.timer+" ";
                
                SpiderCanvas.userId=GameSettings.phoneNumber;
                
                // Choice 0 asks the canvas to send the request. The progress form then stays up
                // until a reply arrives or the user aborts.
                mainScreen.submitChoice(0);
                    
                 showProgressForm();
            } return;
        }else if(screen==noticeAlert){
            System.out.println("hjlshflksd");
            return;
        }else if(screen==uploadForm){
            // Clearing connecting stops the wait. The return target depends on whether a game is
            // in progress.
            if(command==progressCommand){
                GameSettings.connecting=false; // abort loading now

                if(continueGame){
                    
                    showMainList(0);
                }else{
                    showMenuList(4);
                }

                uploadForm.removeCommand(progressCommand);
                uploadForm=null;
            } return;

        }else if(screen==summaryForm){

            // Back sends the decline text and returns to the list the user came from: the main
            // list when a game is in progress or pendingState was 6 or 21, otherwise the secondary
            // list.
            if(command==backCommand){

                   GameSettings.lastMessage="2 F ";
                   
                   if(continueGame || (SpiderCanvas.pendingState==6 || SpiderCanvas.pendingState==21)){
                       
                       showMainList(SpiderCanvas.pendingX);
                   }else{
                       showMenuList(SpiderCanvas.pendingY);
                   }
                   
                   SpiderCanvas.userId= ""+GameSettings.phoneNumber;
                   // Choice 1 is used for declines here and in the cancel branch. Choice 2 is used
                   // to send a score.
                   mainScreen.submitChoice(1);

                   summaryForm.removeCommand(backCommand);
                   summaryForm.removeCommand(cancelCommand);
                   summaryForm=null;

            }else if(command==cancelCommand){
                
                int w;
                // A BattleEye.slot of -1 means there is nothing to submit, so only the decline
                // message "2 F" is sent and the canvas goes to state 27. Otherwise the score is
                // sent and the canvas goes to state 18.
                if(BattleEye.slot!=-1){
                     GameSettings.lastMessage="2 T "+BattleEye.type+" "+BattleEye.timer+" ";
                     SpiderCanvas.userId=""+GameSettings.phoneNumber;
                     mainScreen.submitChoice(2);
                     SpiderCanvas.phase=0;
                     w=18;
                }else{
                    GameSettings.lastMessage="2 F";
                   
                    SpiderCanvas.userId= ""+GameSettings.phoneNumber;
                    mainScreen.submitChoice(1);
                    w=27;
                }
                
                SpiderCanvas.state=w;
                display.setCurrent(mainScreen);
                
                summaryForm.removeCommand(backCommand);
                summaryForm.removeCommand(cancelCommand);
                summaryForm=null;
                return;
            } return;
        }
        else if(screen==editForm){
            // The input must be non-empty and between 1 and 599, and the list must hold fewer than
            // 30 entries. Otherwise OK does nothing and the form stays up. The size check comes
            // first, so parseInt never sees empty text.
            if(command==okCommand){
                
                // invalid count or full list: stay on the form
                if(valueField.size()<=0 || Integer.parseInt(valueField.getString())<1 || Integer.parseInt(valueField.getString())>599 || EntryList.entries.size()>=30){
                    return;
                }
                            
                // Adds an entry of the chosen type (0 to 9, one per choice item) with the entered
                // count.
                SpiderCanvas.addEye(choiceGroup.getSelectedIndex(), Integer.parseInt(valueField.getString()));
                    
                editForm=null;
            }else if(command==backCommand){
                editForm=null;
            }else{
                return;
            }
        }else if(screen==limitsForm){
            if(command==okCommand){
                // Accepts 1 to 599, then recomputes the derived GameConfig values.
                if(valueField.size()<=0 || Integer.parseInt(valueField.getString())<1 || Integer.parseInt(valueField.getString())>599){
                    return;
                }
                GameConfig.difficulty=Integer.parseInt(valueField.getString());
                GameConfig.recalculate();
                
                limitsForm=null;
            }else if(command==backCommand){
                limitsForm=null;
            }else{
                return;
            }
        }else if(screen==gameSettingsForm){
            if(command==okCommand){
                
                // Each of the four fields is optional. An empty or out-of-range value leaves its
                // target unchanged, and the other fields are still applied.
                if(maxNodesField.size()>0){
               
                    if(Integer.parseInt(maxNodesField.getString())>=1 && Integer.parseInt(maxNodesField.getString())<=9){
                        GameConfig.maxLives=Integer.parseInt(maxNodesField.getString());
                    }
                }
                
                if(heightField.size()>0){
                    if(Integer.parseInt(heightField.getString())>=1 && Integer.parseInt(heightField.getString())<=90){
                    GameConfig.spawnRate=Integer.parseInt(heightField.getString());
                }
                }
                
                if(widthField.size()>0){
                    if(Integer.parseInt(widthField.getString())>=1 && Integer.parseInt(widthField.getString())<=90){
                    GameConfig.moveRate=Integer.parseInt(widthField.getString());
                }
                }
                
                // This field takes a wider range, 100 to 440, than the two 1 to 90 fields above.
                if(rateField.size()>0){
                    if(Integer.parseInt(rateField.getString())>=100 && Integer.parseInt(rateField.getString())<=440){
                    GameConfig.maxHeight=Integer.parseInt(rateField.getString());
                    }
                }
                
                gameSettingsForm=null;
            }else if(command==backCommand){
                gameSettingsForm=null;
            }else{
                return;
            }
        }else if(screen==settingsForm){
            if(command==okCommand){
                
                // Uses the same ranges as the game settings form, but writes to SpiderPool.
                if(maxNodesField.size()>0){
                if(Integer.parseInt(maxNodesField.getString())>=1 && Integer.parseInt(maxNodesField.getString())<=9){
                    SpiderPool.spawnStep=Integer.parseInt(maxNodesField.getString());
                }
                }
                
                if(heightField.size()>0){
                   if(Integer.parseInt(heightField.getString())>=1 && Integer.parseInt(heightField.getString())<=90){    
                    // The entered value is doubled. For example, 45 gives spawnY 90, so the stored
                    // range is 2 to 180.
                    SpiderPool.spawnY=Integer.parseInt(heightField.getString())*2;
                }
                }
                
                if(widthField.size()>0){
                    if(Integer.parseInt(widthField.getString())>=1 && Integer.parseInt(widthField.getString())<=90){
                        SpiderPool.spawnX=Integer.parseInt(widthField.getString())*2;
                }
                }
                
                if(rateField.size()>0){
                    if(Integer.parseInt(rateField.getString())>=100 && Integer.parseInt(rateField.getString())<=440){    
                    SpiderPool.maxSpawn=Integer.parseInt(rateField.getString());
                    }
                }
                
                settingsForm=null;
            }else if(command==backCommand){
                settingsForm=null;
            }else{
                return;
            }
        }else{
            return;
        }
        // Reached by the form branches that did not return. It brings back the menu canvas after a
        // form is closed.
        display.setCurrent(mainScreen);
    }
    
    
    /**
     * Reopens the list the user came from, using the same pendingState test as the summary back
     * command, and then shows the timed notice over it.
     */
    public final void showNoticeAndReturn(){
        int w;
        
        if(continueGame || (SpiderCanvas.pendingState==6 || SpiderCanvas.pendingState==21)){
                       
                       w=SpiderCanvas.pendingX;
                       showMainList(w);
          }else{
                       w=SpiderCanvas.pendingY;
                       showMenuList(w);
          }
         
        // Times out after three seconds. After that the display goes back to the screen that was
        // current before the alert.
        noticeAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(34), null, AlertType.INFO);
        noticeAlert.setTimeout(3000);
         
        display.setCurrent(noticeAlert);
         
    }
    
    public final void showNotice(){
       
        noticeAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(34), null, AlertType.INFO);
        noticeAlert.setTimeout(3000);
         
        display.setCurrent(noticeAlert);
         
    }
    
    /**
     * Clears replyShown and shows an indefinite, continuously running gauge with an abort command.
     * The gauge never reports progress.
     */
    public final void showProgressForm(){
        GameSettings.replyShown=false;
        uploadForm=new Form(com.nokia.mid.appl.spider.a.a(11));
        progressGauge= new Gauge(com.nokia.mid.appl.spider.a.a(59), false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        uploadForm.append(progressGauge);
        uploadForm.addCommand(progressCommand);
        uploadForm.setCommandListener(this);
        display.setCurrent(uploadForm);
    }
    
    /**
     * Opened when a reply arrives. Its cancel and back commands send or decline the score in
     * commandAction.
     */
    public final void showSummaryForm(){
         GameSettings.replyShown=false;
         
        summaryForm=new Form(com.nokia.mid.appl.spider.a.a(11));
        summaryForm.append(com.nokia.mid.appl.spider.a.a(5));
        summaryForm.addCommand(cancelCommand);
        summaryForm.addCommand(backCommand);
        
        summaryForm.setCommandListener(this);
         display.setCurrent(summaryForm);
    }
    
    public final void showMessageAlert(){
        messageAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(50), null, AlertType.INFO);
        messageAlert.setTimeout(3000);
         
        display.setCurrent(messageAlert);
    }
    
    /**
     * Chooses the return list the same way showNoticeAndReturn does, then shows the error alert
     * for three seconds.
     */
    public final void showErrorMessage(){
        int w;       
        if(continueGame || (SpiderCanvas.pendingState==6 || SpiderCanvas.pendingState==21)){
                       
                       w=SpiderCanvas.pendingX;
                       showMainList(w);
          }else{
                       w=SpiderCanvas.pendingY;
                       showMenuList(w);
          }
         
        errorAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(60), null, AlertType.INFO);
        errorAlert.setTimeout(3000);
         
        display.setCurrent(errorAlert);
    }
    
    /**
     * Chooses one of two messages for w equal to 0 or 1, and a third for any other value.
     */
    public final void showStatusAlert(int w){
        
        if(w==0){
            statusAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(77), null, AlertType.INFO);
        }else if(w==1){
            statusAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(78), null, AlertType.INFO);
        }else
        {
           statusAlert=new Alert(null, com.nokia.mid.appl.spider.a.a(30), null, AlertType.INFO);
        }
        
        statusAlert.setTimeout(3000);
         
        display.setCurrent(statusAlert);
        
    }
    
    public final void showConnectForm(){
        connectForm=new Form(com.nokia.mid.appl.spider.a.a(11));
        // Both fields accept at most 25 characters of phone-number input. The first is read as the
        // player name and the second as the number to send to.
        nameField=new TextField(com.nokia.mid.appl.spider.a.a(13), "", 25, TextField.PHONENUMBER);
        hostField=new TextField(com.nokia.mid.appl.spider.a.a(14), "", 25, TextField.PHONENUMBER);
            
        connectForm.append(nameField);
        connectForm.append(hostField);
        
        connectForm.addCommand(okCommand);
        connectForm.addCommand(backCommand);
        connectForm.setCommandListener(this);
        
        display.setCurrent(connectForm);        
    }
    
    /**
     * Builds the form for adding entries. The choice group has ten items, so the selected index
     * ranges from 0 to 9. The numeric field takes up to three digits.
     */
    public final void showChoiceForm(){
        
        String[] items={com.nokia.mid.appl.spider.a.a(75),com.nokia.mid.appl.spider.a.a(22),com.nokia.mid.appl.spider.a.a(19),com.nokia.mid.appl.spider.a.a(17),
        com.nokia.mid.appl.spider.a.a(15),com.nokia.mid.appl.spider.a.a(16),com.nokia.mid.appl.spider.a.a(24),com.nokia.mid.appl.spider.a.a(23),com.nokia.mid.appl.spider.a.a(20),com.nokia.mid.appl.spider.a.a(18)};
        
        editForm=new Form(com.nokia.mid.appl.spider.a.a(21));
        
        // add a choice group and a number field to this
        choiceGroup=new ChoiceGroup(com.nokia.mid.appl.spider.a.a(36), ChoiceGroup.EXCLUSIVE);
        valueField=new TextField(com.nokia.mid.appl.spider.a.a(37), "", 3, TextField.NUMERIC);
        
        String itemText;
        
        for(int k=0;k<items.length;k++){
            itemText=items[k];
            choiceGroup.append(itemText, null);
        }
        
        editForm.append(choiceGroup);
        editForm.append(valueField);
        
        // add commands saying ok and back
        editForm.addCommand(okCommand);
        editForm.addCommand(backCommand);
        editForm.setCommandListener(this);
        
        display.setCurrent(editForm);
        
    }
    
    /**
     * Shows a single three-digit field whose OK handler sets the difficulty.
     */
    public final void showNumberForm(){
        limitsForm=new Form(com.nokia.mid.appl.spider.a.a(56));
        valueField=new TextField(com.nokia.mid.appl.spider.a.a(55), "", 3, TextField.NUMERIC);
        limitsForm.append(valueField);
        
        limitsForm.addCommand(okCommand);
        limitsForm.addCommand(backCommand);
        limitsForm.setCommandListener(this);
        
        display.setCurrent(limitsForm);
    }
    
    /**
     * The game settings and pool settings forms share their four text field objects. Each show
     * method builds new ones, so only the form shown last can be read.
     */
    public final void showFieldsForm(){
        gameSettingsForm=new Form(com.nokia.mid.appl.spider.a.a(40));     
        
        rateField= new TextField(com.nokia.mid.appl.spider.a.a(43), "", 3, TextField.NUMERIC);
        maxNodesField= new TextField(com.nokia.mid.appl.spider.a.a(66), "", 3, TextField.NUMERIC);
        widthField= new TextField(com.nokia.mid.appl.spider.a.a(6), "", 3, TextField.NUMERIC);
        heightField= new TextField(com.nokia.mid.appl.spider.a.a(28), "", 3, TextField.NUMERIC);
        
        gameSettingsForm.append(rateField);
        gameSettingsForm.append(maxNodesField);
        gameSettingsForm.append(widthField);
        gameSettingsForm.append(heightField);
        
        gameSettingsForm.addCommand(okCommand);
        gameSettingsForm.addCommand(backCommand);
        
        gameSettingsForm.setCommandListener(this);
        
        display.setCurrent(gameSettingsForm);
    }
    
    public final void showSettingsForm(){
        settingsForm=new Form(com.nokia.mid.appl.spider.a.a(41));                
        
        rateField=new TextField(com.nokia.mid.appl.spider.a.a(44),"", 3, TextField.NUMERIC);
        maxNodesField = new TextField(com.nokia.mid.appl.spider.a.a(67),"", 3,TextField.NUMERIC);
        widthField = new TextField(com.nokia.mid.appl.spider.a.a(7),"", 3,TextField.NUMERIC);
        heightField = new TextField(com.nokia.mid.appl.spider.a.a(29),"", 3,TextField.NUMERIC);
        
        settingsForm.append(rateField);
        settingsForm.append(maxNodesField);
        settingsForm.append(widthField);
        settingsForm.append(heightField);
        
        settingsForm.addCommand(okCommand);
        settingsForm.addCommand(backCommand);
        settingsForm.setCommandListener(this);
        display.setCurrent(settingsForm);
        
    }
    
    
    /**
     * Deletes the saved store and resets the config, the entry list and the settings. A
     * BattleEye.slot of -1 marks that there is no score to submit.
     */
    public final void resetGame(){
        // Deleting the store means a later loadState finds no records until saveState runs again.
        recordStore.deleteStore("Phoenix7");
        GameConfig.equippedEye=-1;
        
        GameConfig.difficulty=1;
        GameConfig.recalculate();
            
        // Calls clear on a freshly made EntryList.
        EntryList sList= new EntryList();
        sList.clear();
        
        BattleEye.slot=-1;
        BattleEye.timer=1;
    }
    
    public final void showHelpForm(){
        helpForm=new Form(com.nokia.mid.appl.spider.a.a(70));
        
        helpForm.append(com.nokia.mid.appl.spider.a.a(61));
        
        helpForm.addCommand(cancelCommand);
        helpForm.addCommand(backCommand);
        helpForm.setCommandListener(this);
         
        display.setCurrent(helpForm);
        
    }
    
    /**
     * Name of the FIRE key, filled in by startApp.
     */
    String keyLabel;
    
    /**
     * state picks one of the five page texts (0 to 4). The first text also passes keyLabel. Only
     * state 5 would get cancel instead of retry.
     */
    public final void showMessageForm(int state) {
        String[] commands;
        
        commands=new String[]{com.nokia.mid.appl.spider.a.a(0,new String[]{keyLabel}),com.nokia.mid.appl.spider.a.a(1),
            com.nokia.mid.appl.spider.a.a(2),com.nokia.mid.appl.spider.a.a(3),com.nokia.mid.appl.spider.a.a(4)};
        
        
        statusForm=new Form(com.nokia.mid.appl.spider.a.a(87));
        
        statusForm.append(commands[state]);
        
        if(state==5)
        statusForm.addCommand(cancelCommand);
        else
        statusForm.addCommand(retryCommand);
        statusForm.addCommand(backCommand);
        statusForm.setCommandListener(this);
        
        display.setCurrent(statusForm);       
        
    }

    /**
     * focus must be a valid index of the list being built: 0 to 2 on the first-time list, 0 to 3
     * otherwise. List.setSelectedIndex throws for anything outside that range.
     */
    public final void showMainList(int focus) {
        if(isFirstTime){
        mainList= new List(com.nokia.mid.appl.spider.a.a(70), List.IMPLICIT,
                new String[]{com.nokia.mid.appl.spider.a.a(88),com.nokia.mid.appl.spider.a.a(85),com.nokia.mid.appl.spider.a.a(86)}, null);
        }else{
        mainList= new List(com.nokia.mid.appl.spider.a.a(70), List.IMPLICIT,
                new String[]{com.nokia.mid.appl.spider.a.a(83),com.nokia.mid.appl.spider.a.a(88),com.nokia.mid.appl.spider.a.a(85),com.nokia.mid.appl.spider.a.a(86)}, null);
        }
        mainList.setSelectCommand(selectCommand);
        mainList.addCommand(exitCommand);
        
        mainList.setCommandListener(this);
        mainList.setSelectedIndex(focus, true);
        
        display.setCurrent(mainList);
        
    }
    
    /**
     * Offers a fifth item, index 4, only while the receiver reports open. Callers that pass focus
     * 4 therefore need the five-item list.
     */
    public final void showMenuList(int focus) {
        
        String[] someSettings=new String[]{com.nokia.mid.appl.spider.a.a(68),com.nokia.mid.appl.spider.a.a(35),
        com.nokia.mid.appl.spider.a.a(72),
        com.nokia.mid.appl.spider.a.a(73),
        com.nokia.mid.appl.spider.a.a(12)};
        
         String[] connParams= new String[]{com.nokia.mid.appl.spider.a.a(68),com.nokia.mid.appl.spider.a.a(35),
         com.nokia.mid.appl.spider.a.a(72),
         com.nokia.mid.appl.spider.a.a(73)};

        // the last entry is only offered when the receiver is open
        if(receiver.open()){
        
        secondaryList= new List(com.nokia.mid.appl.spider.a.a(70), List.IMPLICIT, someSettings, null);
        }else{
            secondaryList= new List(com.nokia.mid.appl.spider.a.a(70), List.IMPLICIT, connParams, null);
        }
        
        secondaryList.setSelectCommand(selectCommand);
        secondaryList.addCommand(backCommand);
        secondaryList.setCommandListener(this);
        secondaryList.setSelectedIndex(focus, true);
        
        display.setCurrent(secondaryList);
    }

    /**
     * Clears the display, saves through destroyApp, and then tells the platform the MIDlet has
     * ended.
     */
    public final void exitApp() {
        // To destroy the MIDlet.
        display.setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    /**
     * The game canvas saves its state before saveState writes the store, so its effects come
     * first. Both connections are closed before the store is written.
     */
    public void destroyApp(boolean unconditional){
        // save the game status here if not saved..
        if(continueGame) {
            gameScreen.saveState();
        }
        
        receiver.close();
        sessionManager.closeConnection();
        
       saveState("Phoenix7");
    }
}
