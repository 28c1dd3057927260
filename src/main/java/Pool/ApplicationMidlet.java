/*
 * Runs the pool game's lifecycle and its rate-me prompt. The constructor reads application
 * properties, builds every screen and the table, then starts billing. startApp picks a screen from
 * the static ScreenNo. The name form leads through commandAction to StartGameScreen, which
 * rebuilds the table through startLevel before showing the game canvas. A one-byte launch counter
 * kept in its own record store drives the rate-me alert. checkRateMe increments it, Later or
 * Cancel reset it to 0, and Rate now stores 2. startMainApp must run before checkRateMe or any
 * rate-me command, because it creates the strings, commands and view these use.
 */
package Pool;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.BilliardsTable;
import unnamed.BillingClient;
import unnamed.DataReader;
import unnamed.LocalizedStrings;
import unnamed.RateMeView;
import unnamed.World;

/**
 * Main MIDlet of the pool game. Creates the screens, starts in-app billing
 * and handles the rate-me prompt.
*/
public class ApplicationMidlet extends MIDlet implements CommandListener{
    public javax.microedition.lcdui.TextField  name,gender;
    private javax.microedition.lcdui.Command  okCommand;
    public InAppCanvas inApp;
    private SplashScreen2 splashScreen;
    private ImageScaler mainScreen;
    private AdBanner menuScreen;
    public String NAME="",Gender="";
    GameScreen gameCanvas;
    public static String store;
    public static boolean sound_on;
    public static String App_ID="";

    /**
     * Set to this instance in the constructor, which gives other classes a static handle on the
     * running MIDlet.
     */
    public static ApplicationMidlet Jigsaw;
    
    /**
     * Screen code read by startApp and startMainApp: 0 shows the splash (or the main screen in
     * startMainApp), 1 the menu and 2 the game canvas; StartMenuScreen sets it to 1.
     */
    public static int ScreenNo;
    public static boolean isSoundOn;


    private BilliardsTable currentLevel;
    private javax.microedition.lcdui.Display display;

    private static String contentNo = "";
    private static String rateMeUrl = "";

    public static javax.microedition.lcdui.Command RATEME_NOW; // Opens the rating page
    public static javax.microedition.lcdui.Command RATEME_LATER; // Resets the counter to zero
    public static javax.microedition.lcdui.Command RATEME_CANCEL; // Resets the counter to zero
    private LocalizedStrings strings;
    private javax.microedition.lcdui.Form rateMeForm = null; // Shown after the rating error alert
    /**
     * In-memory copy of the launch counter that checkRateMe and the Later/Cancel commands write
     * back through saveRateMeCount.
     */
    private int rateMeState;
    private RateMeView rateMeView = null;
    /**
     * Default constructor
        *
     */
    public ApplicationMidlet() {
        // Constants copies store and App_ID in its static initializer, so both are read here
        // before any screen is built.
        App_ID=getAppProperty("App-ID");
        store=getAppProperty("store");
        inApp = new InAppCanvas(this);
        ScreenNo=0;
        Jigsaw=this;
        splashScreen=new SplashScreen2(this);
        mainScreen = new ImageScaler(this);
        menuScreen =new AdBanner(this);
        gameCanvas =new GameScreen(this);
        Init();
        display = javax.microedition.lcdui.Display.getDisplay(this);
        try {
            // A billing start failure is only printed, so the MIDlet still starts without in-app
            // purchases.
            inApp.startBilling();
        } catch (Exception ex) {
            System.out.println("Exception "+ex);
        }
    }

    public void Init(){
        currentLevel = new BilliardsTable(createWorld());
    }
   
        /**
         * Picks the physics layout by screen size: exactly 320x240 loads main.phy, and any other
         * size, for example 240x320, loads main240x400.phy. Either way the loaded World is wrapped
         * in a BilliardsTable.
         */
        public World createWorld() {
        World world=new World();

        DataReader dataReader;
        if(GameScreen.screenWidth==320 && GameScreen.screenHeight==240){
           dataReader = new DataReader( "/PoolResources/main.phy" );
           world=new BilliardsTable( World.load( dataReader) );
        }else{
            dataReader = new DataReader( "/PoolResources/main240x400.phy" );
             world=new BilliardsTable( World.load( dataReader) );
        }
        return world;
    }

    /**
     * Destroys the application
     */
    protected void destroyApp( boolean flag ) {
    }   

    /**
     * Shows the menu screen
     */   
    public void StartMenuScreen(){
        // The table is released while the menu is shown. startLevel rebuilds it through Init
        // before it is used again.
        currentLevel =null;
        ScreenNo=1;
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void StartGameScreen() {
        display = javax.microedition.lcdui.Display.getDisplay(this);
        // name and gender are created by showForm, so this method needs showForm to have run
        // first.
        NAME=name.getString();
        Gender=gender.getString();
        System.out.println("gender.getString();"+gender.getString());
        System.out.println("name.getString()"+name.getString());
        gameCanvas.resetGame();
        // startLevel also shows gameCanvas, so the setCurrent that follows shows the same screen
        // again.
        startLevel();
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(gameCanvas);

    }

     public void showForm(){
        display = javax.microedition.lcdui.Display.getDisplay(this);
        name = new javax.microedition.lcdui.TextField("Enter Your Name:", "", 30, javax.microedition.lcdui.TextField.ANY);
        gender = new javax.microedition.lcdui.TextField("Gender:","", 30, javax.microedition.lcdui.TextField.ANY);
        okCommand = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 2);
        javax.microedition.lcdui.Form f = new javax.microedition.lcdui.Form("Text Field");
        f.append(name);f.append(gender);f.addCommand(okCommand);f.setCommandListener(this);
        display.setCurrent(f);
     }
     public void commandAction(javax.microedition.lcdui.Command c,javax.microedition.lcdui.Displayable d){
         String label = c.getLabel();
          // Matches by label, so any command labelled OK reaches this branch. If either field is
          // empty, nothing happens and the form stays on screen.
          if (label.equals("OK")) {
                //Checks if the Text fields are not empty or have some value
               if (name.getString().length() != 0 && gender.getString().length() != 0) {
                   StartGameScreen();
               }
           }
          // The rate-me commands are identity-compared, and they are null until startMainApp
          // creates them.
          if(c == RATEME_NOW) {
               rateMeView.close();
               rateMe();
           }
          else if(c == RATEME_LATER || c == RATEME_CANCEL) {
               // Resetting to 0 means the next checkRateMe counts to 1 and shows the alert again.
               rateMeState = 0;
               saveRateMeCount(rateMeState);
               rateMeView.close();
           }
     }    

    protected void pauseApp() {

    }

 /**
  * Init must come first because StartMenuScreen sets currentLevel to null. The fresh table is
  * reset and handed to the game canvas before it is shown.
  */
 public void startLevel() {
        Init();
        currentLevel.reset();
        gameCanvas.setTable(currentLevel);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(gameCanvas);
    }

 public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            // Both the request's result and any failure are ignored.
            platformRequest(url) ;
        }
        catch (Exception e) {
        }
    }
 public void midpStop ()
 {
     // MIDP does not call destroyApp after notifyDestroyed, so it is called here first.
     destroyApp(true);
     notifyDestroyed();
 }

 public void startMainApp() {
        contentNo = getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo);
        // The rating address embeds the contentNo application property, and rateMe opens it.
        rateMeUrl="http://store.ovi.mobi/content/"+contentNo+"/comments/add";
        strings = LocalizedStrings.getInstance(null);
        RATEME_NOW =  new javax.microedition.lcdui.Command(strings.get("RATE_ME_NOW"), javax.microedition.lcdui.Command.OK, 2);
        RATEME_LATER =  new javax.microedition.lcdui.Command(strings.get("RATE_ME_LATER"), javax.microedition.lcdui.Command.CANCEL, 3);
        RATEME_CANCEL =  new javax.microedition.lcdui.Command(strings.get("RATE_ME_CANCEL"), javax.microedition.lcdui.Command.CANCEL, 4);

        rateMeView = new RateMeView(this);
        rateMeForm = new javax.microedition.lcdui.Form(strings.get("ClassicPoolMania")); //Get the application name
        rateMeForm.setCommandListener(this);

        javax.microedition.lcdui.StringItem content = new javax.microedition.lcdui.StringItem(strings.get("LABEL"), strings.get("CONTENT"));
        rateMeForm.append(content);

        rateMeView.show(rateMeForm);
        
        // Any ScreenNo other than 1 or 2, including the constructor's 0, shows the main screen.
        if(ScreenNo==1){
            StartMenuScreen();
        }else if(ScreenNo==2){
            showGameScreen();
        }else{
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(mainScreen);
        }
    }
 
 public void constructorMainApp() {

    }
 /**
     * Starts or resumes the application
     */
    public void startApp() {
       // Values other than 0, 1 and 2 leave the current display unchanged.
       if(ScreenNo==0){
          splashScreen.startSplash(true);
          javax.microedition.lcdui.Display.getDisplay(this).setCurrent(splashScreen);
        }else if(ScreenNo==1){
           StartMenuScreen();
        }else if(ScreenNo==2){
            showGameScreen();
        }
    }

    private void showGameScreen() {
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(gameCanvas);
    }
  
    /**
     * Increments the stored launch counter and shows the rate-me alert on the first launch
     */
    public void checkRateMe() {
        // The counter starts at 0 when no stored value exists. A stored 0 becomes 1 and shows the
        // alert. A stored 2, written by rateMe, becomes 3 and shows nothing.
        rateMeState = 0;
        byte[] values = BillingClient.loadRecord("RameMyAppPool");
        if(values != null) {
            rateMeState = values[0];
        }
        rateMeState++;
        saveRateMeCount(rateMeState);

        if(rateMeState == 1) {
            javax.microedition.lcdui.Alert rateMeAlert = new javax.microedition.lcdui.Alert(strings.get("RATE_ME_TITLE"));
            rateMeAlert.setString(strings.get("RATE_ME_MESSAGE"));
            rateMeAlert.setCommandListener(this);
            rateMeAlert.addCommand(RATEME_NOW);
            rateMeAlert.addCommand(RATEME_CANCEL);
            rateMeAlert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
            rateMeView.show(rateMeAlert);
        }
    }

    private void rateMe() {
        boolean result = false;
        try {
            // Under MIDP, a true result means the MIDlet must exit before the request is served,
            // so it is destroyed. On false it only pauses. In both cases the counter is first set
            // to 2, which keeps the alert from returning.
            result = platformRequest(rateMeUrl);
            saveRateMeCount(2);
            if(result == false) {
                this.notifyPaused();
            } else {
                this.notifyDestroyed();
            }
        } catch(Exception e) {
            // If the request fails, a 3-second error alert is shown, after which the display moves
            // to rateMeForm.
            javax.microedition.lcdui.Alert alert = new javax.microedition.lcdui.Alert(strings.get("RATE_ERROR_TITLE"));
            alert.setString(strings.get("RATE_ERROR_MESSAGE"));
            alert.setType(javax.microedition.lcdui.AlertType.ERROR);
            alert.setTimeout(3000);
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(alert,rateMeForm);
        }
    }
    /**
     * Keeps exactly one one-byte record in its own store. An existing store with records is
     * closed, deleted and reopened before the new record is added.
     */
    private static void saveRateMeCount(final int count) {
        String databaseName = "RameMyAppPool";
        byte[] array = new byte[1];
        // Only the low byte is kept, so the value wraps: a count of 200 is stored as -56.
        array[0] = (byte) count;
        RecordStore scoreDatabase = null;
        try {
            scoreDatabase = RecordStore.openRecordStore(databaseName, true);
            int num = scoreDatabase.getNumRecords();
            // Deleting the store instead of the record means the new value is always the store's
            // only record.
            if(num != 0) {
                scoreDatabase.closeRecordStore();
                RecordStore.deleteRecordStore(databaseName);
                scoreDatabase = RecordStore.openRecordStore(databaseName, true);
            }
            scoreDatabase.addRecord(array, 0, array.length);
            scoreDatabase.closeRecordStore();
        } catch(RecordStoreException recordStoreException) {
            // On any store error, the store is closed if it was opened and then deleted, which
            // drops the counter entirely.
            try {
                // The store must be closed before it can be deleted.
                if(scoreDatabase != null) {
                    scoreDatabase.closeRecordStore();
                }
                RecordStore.deleteRecordStore(databaseName);
            } catch(RecordStoreException rse) {
                
            }
        }
    }

}
