/*
 * A full-screen MIDP canvas that runs the billiards game and switches between its screens. The
 * constructor loads and scales the shared images into static arrays and sprites, builds the
 * sub-screens, resets the game and starts a Timer that runs RepaintTask every 40 ms. It then
 * chooses the splash or game screen by comparing today's day and month with the stored ones. paint
 * and the pointer handlers branch on the static screenState: most states are handed to a
 * sub-screen object, while STATE_TABLE is drawn here with the table, countdown, HUD and ad
 * banners. Selections and power flags are stored in RecordStorage as strings and read back by
 * resetGame, which needs the sprites, stats, cue and gameplay objects to exist before it runs.
 */
package Pool;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BilliardsTable;
import unnamed.Background;
import unnamed.CueController;
import unnamed.GameStats;

/*
 * Main canvas for a Billiards game.  Extends MIDP Canvas.
 */

public final class GameScreen extends Canvas {
   /**
    * Sub-screens built in the constructor, each given this canvas; paint and the pointer handlers
    * forward to them according to screenState.
    */
   SplashScreen splashScreen;
   ScoreTracker storeScreen;
   BetScreen gameplay;

   /**
    * Sixteen ball images indexed 0 to 15, filled by loadBallFrames from ball/<i>.png.
    */
   public static Image ballImages[]=new Image[16]; 
   /**
    * Static, but assigned from the constructor; used for platformRequest, StartMenuScreen and the
    * NAME shown in the table HUD.
    */
   public static ApplicationMidlet midlet;

   /**
    * Created in the constructor; its task first runs after 100 ms and then every 40 ms.
    */
   private Timer gameTimer;
   SmileyDecorator optionsScreen;
   private Image helpImage;
   public Sprite helpSprite;
   public static GameStats  stats;
   public CueController cue;
   /**
    * Set by pauseGame and cleared by resetGame; while true, paint does not step the table.
    */
   private boolean paused=false;
   /**
    * Indexed by stickNumber (0 to 3), filled on demand and emptied by clearImageCaches.
    */
   public static Image stickImages[]=new Image[4];
   private static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                                                  Font.STYLE_PLAIN | Font.STYLE_BOLD,
                                                  Font.SIZE_SMALL);

   /**
    * Shared table for the table screen; set through setTable and set to null by pauseGame.
    */
   public static BilliardsTable table;
   public static int screenWidth = Constants.screenWidth;
   public static int screenHeight = Constants.screenHeight;
   private AdBanner mainMenu;
   // height taken off the bottom ad touch area on small screens
   private static int adTouchInset=0;
   /**
    * Drives the highlight strips in drawAdBanners; resetGame puts it back to 1.
    */
   private static int selectedItem=1;
   /**
    * Smaller of the screen width and height, set in the constructor; most image sizes are
    * fractions of it.
    */
   public static int minDimension=0;
   private static int maxDimension=0; 
   /**
    * With this value at 1, the bottom-banner highlight belongs to selectedItem 2.
    */
   private int bottomItemIndex=1;
 
   private static Image lineImage;
   private static Image readyImage;

   private static Image counterImage;
   private Sprite counterSprite;
   /**
    * False while sizeChanged reports a size other than the one in Constants; paint then shows only
    * a message and pointerReleased ignores input.
    */
   private static boolean orientationOk = true;

   /**
    * Codes stored in screenState; these are plain static ints, not final, and no code here assigns
    * state 2.
    */
   public static int  STATE_TABLE=1,
                      STATE_MENU=3,
                      STATE_GAME=4,
                      STATE_OPTIONS=5,
                      STATE_STORE=6,
                      STATE_SPLASH=7;

   /**
    * 1 while the "3, 2, 1" counter is shown, 0 otherwise; pointerReleased starts it when the pause
    * image is dismissed and paint ends it.
    */
   public static int countdownRunning=0;
   /**
    * 0 when the class loads; the constructor then sets it to STATE_SPLASH or STATE_GAME.
    */
   public static int screenState=0;
   /**
    * Set when the stored power boost is spent in pointerReleased and cleared by resetGame.
    */
   public static boolean shotFired=false;
   /**
    * Index 0 is the top banner and index 1 the bottom; with these values only the bottom banner is
    * drawn.
    */
   private static boolean adVisible[]=new boolean[]{false,true};

   /**
    * Table layers cached by index: front images by tableIndex, corner images by clothIndex and
    * pocket images by patternIndex, four slots each.
    */
   public static Image frontImages[]=new Image[4];
   public static Image cornerImages[]=new Image[4];
   public static Image pocketImages[]=new Image[4];

   /**
    * Counts paints between counter frame changes; it starts at 0, so the first countdown changes
    * frame on its first paint.
    */
   private static int counterTickInterval;
   /**
    * Paints spent in the current countdown, compared against 39 in paint.
    */
   private static int countdownTicks;
   /**
    * Calls to tickHintTimer made while the ready image is visible; at 30 the image is hidden.
    */
   private static int readyTicks;
   /**
    * pauseVisible shows the pause overlay and stops table stepping; readyVisible shows the ready
    * overlay and keeps the countdown from starting or advancing.
    */
   public static boolean pauseVisible=false;
   public static boolean readyVisible=false;

   private static Image coinImage;
   private static Image pauseImage;

   private static Image spinImage;
   private static Image powerImage;
   private static Image starImage;
   private static Image timerImage;
   public static Image prizeImage;

   /**
    * Coin strip of six frames stacked vertically, built by loadCoinImages.
    */
   public static Sprite coinSprite;
   private static Sprite spinSprite;
   private static Sprite powerSprite;
   public static Sprite starSprite;

   /**
    * Strip of 14 frames side by side; its height is also the top offset of the table images in
    * paint.
    */
   public static Sprite timerSprite;

   private Background background;

   /**
    * Selection indices 0 to 3 for the table, cloth, pattern and stick; they are saved under their
    * own RecordStorage keys, and resetGame forces each one to 3 when its item is not purchased.
    */
   public static int tableNumber;

   
   public static int clothNumber;

   public static int patternNumber;
   
   public static int stickNumber; 
   
   
   
   GameScreen(ApplicationMidlet midlet)
   {
       // Full-screen mode lets the canvas draw over the whole display, which is why the fixed
       // screenWidth and screenHeight are used as drawing bounds.
       setFullScreenMode(true);
       this.midlet=midlet;
       // On screens 400 px tall or less adTouchInset is 15. This moves the top of the bottom ad touch
       // zone from 50 px to 35 px above the bottom edge.
       if (screenHeight <= 400) {
              adTouchInset = 15;
       } else {
              adTouchInset = 0;
       }

       // Example: a 240 by 320 screen gives minDimension 240 and maxDimension 320, and a 320 by
       // 240 screen gives the same pair.
       if (screenWidth < screenHeight)
       {
           minDimension = screenWidth;
           maxDimension = screenHeight;
       } else {
           minDimension = screenHeight;
           maxDimension = screenWidth;
       }

       mainMenu = new AdBanner(midlet);

       try {
           // Both overlays are scaled to minDimension/1.2 by minDimension/2.4; with minDimension
           // 240 that is 200 by 100.
           readyImage = Image.createImage("/res/item/decorator/ready.png");
           readyImage = ImageScaler.scaleImage(readyImage, (int)(minDimension*(1.0/1.2)) , (int)((minDimension * (1.0/2.4))));

           pauseImage = Image.createImage("/res/item/decorator/pause.png");
           pauseImage = ImageScaler.scaleImage(pauseImage, (int)(minDimension*(1.0/1.2)) , (int)((minDimension * (1.0/2.4))));
               
	} catch (IOException ex) {
		// A failed load only prints the trace and leaves the image field as it was.
		ex.printStackTrace();
	}

       mainMenu.setSize(minDimension, maxDimension);
        
       // These loaders must run before resetGame below, because resetGame sets frames on
       // counterSprite, powerSprite and spinSprite; stats, cue and gameplay are created first for
       // the same reason.
       loadCounterSprite();
       loadBallFrames();
       loadHelpSprite();
       loadSpinPowerImages();
       loadStarImage();
       loadTimerImage(); 
       loadCoinImages();
       gameplay = new BetScreen(this); 
       stats = new GameStats(this);
       storeScreen= new ScoreTracker(this); 
       splashScreen = new SplashScreen(this);
       optionsScreen = new SmileyDecorator(this); 
       background = new Background(this);

       cue = new CueController(this);

       resetGame();

      // Schedules RepaintTask with a 100 ms delay and a 40 ms period on this canvas's own Timer
      // thread.
      if (gameTimer == null) {
         gameTimer = new Timer();
         gameTimer.schedule(new RepaintTask(this), 100, 40);
  	  }
       System.out.println("in rms ");
       // The code calls length() on each result and only parses when one is non-empty; empty
       // results for both keys mean no earlier date, so the splash is shown.
       String dt=RecordStorage.load("DateValue");
       String mt=RecordStorage.load("MonthValue");
       if(dt.length()!=0 || mt.length()!=0)
       {
           int dt1;
           int mt1;

           Calendar calendar = Calendar.getInstance();
           dt1=calendar.get(Calendar.DATE); 
           mt1=calendar.get(Calendar.MONTH);  

           int savedDate=Integer.parseInt(dt);
           int savedMonth=Integer.parseInt(mt);
           // Shows the splash screen when the day or the month differs from the saved one; the
           // same day and month go straight to STATE_GAME. Calendar.MONTH counts from 0,
           // matching the stored value. Example: saved day 5 month 2 with today day 9 month 2, or
           // day 5 month 3, gives the splash; today day 5 month 2 does not.
           if((dt1!=savedDate) || (mt1!=savedMonth))  
           {
               screenState=STATE_SPLASH;

           }
           else{
               screenState=STATE_GAME;
           }
           
       }
           
       else
       {
           screenState=STATE_SPLASH;
       }
       Calendar calendar;

       // Today's day and month are saved on every construction, so the next launch compares
       // against this one.
       int dat=(calendar=Calendar.getInstance()).get(Calendar.DATE);
       int mnt=calendar.get(Calendar.MONTH);

       RecordStorage.save("DateValue",dat+"");
       RecordStorage.save("MonthValue",mnt+"");
   }
 /**
  * Loads and caches the image of the current stickNumber, scaled to a screenWidth square;
  * stickNumber must be 0 to 3 to index the cache, and a cached image is not reloaded.
  */
 public static void loadStickImage()
  {
      try {
          
            if (stickImages[stickNumber] == null) { 
           Image temp=Image.createImage("/res/item/gameobject/stick"+stickNumber+".png");
           stickImages[stickNumber]=ImageScaler.scaleImage(temp, screenWidth, screenWidth);
   
            }
	    
       } catch (IOException ex) {
	   ex.printStackTrace();
       }
   
   
  }
 
   /**
    * Replaces the static table shared by paint and the pointer handlers; pauseGame sets it back to
    * null.
    */
   public final void setTable(BilliardsTable t) {
        table = t;
   }
   
   /**
    * Nearest-neighbour rescale behind ImageScaler.scaleImage; paint also calls it on every frame.
    * h is raised to at least 1, but w must be positive or the integer division below throws
    * ArithmeticException.
    */
   static Image scaleImage( Image src, int w, int h) {
        if (h <= 1) {
            h = 1;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] srcPixels = new int[width * height];
        int[] dstPixels = new int[w * h];
        src.getRGB(srcPixels, 0, width, 0, 0, width, height);
        // Steps are 16.16 fixed point: a 100 px wide source scaled to 50 gives dx 131072, or 2.0,
        // so each output pixel samples every second source column.
        int dx = (width << 16) / w; // multiply by 65536
        int dy = (height << 16) / h;
        int ind = 0;
        for (int y = 0; y < h; y++) {
            // Row start of the source row that maps to output row y; the shift drops the fraction.
            int dp = (y * dy >> 16) * width;
            for (int x = 0; x < w; x++) {
                int p = dp + (x * dx >> 16);
                dstPixels[ind++] = srcPixels[p];
            }
        }
        // The true flag keeps the alpha channel, so transparent source pixels stay transparent.
        return Image.createRGBImage(dstPixels, w, h, true);
   }
   /**
    * Puts the round back to its start: clears shot, pause and countdown flags, reloads coins and
    * stats, clears all 16 ball flags, reloads the saved selections and power frames, and resets
    * the cue.
    */
   public final void resetGame() {

      shotFired = false;
      paused = false;
      selectedItem = 1;
      countdownRunning = 0;
      // Frame 2 is the first number the countdown shows; paint counts down from it.
      counterSprite.setFrame(2);
      pauseVisible = false;
      readyTicks = 0;
      ScoreTracker.loadCoins();
      this.stats.reset();
      // Clears the flag of every ball, 0 to 15.
      for (int v=0;v<16;v++){
       BilliardsTable.clearBallFlag(v);
      }


     
      // Purchase slots 0 to 3 map to stick, cloth, pattern and table; each one that is not
      // purchased is reset to selection 3 and saved before the reload below.
      if(ScoreTracker.isPurchased(0)==false)
      {
           stickNumber=3;
            saveStickNumber();
      } 
      if(ScoreTracker.isPurchased(1)==false)
      {
            clothNumber=3;
            saveClothNumber();

      }
      if(ScoreTracker.isPurchased(2)==false)
      {
          patternNumber=3;
          savePatternNumber();
          
      }
      if(ScoreTracker.isPurchased(3)==false)
      {
          tableNumber=3;
          saveTableNumber();

      }
      // parseInt needs each key to hold a decimal number; for an unpurchased slot the save just
      // above provides it, otherwise the key must already hold one.
      stickNumber = Integer.parseInt(RecordStorage.load("StickNumber"));
      RecordStorage.save("StickNumber",stickNumber+"");

      clothNumber = Integer.parseInt(RecordStorage.load("ClothNumber"));
      RecordStorage.save("ClothNumber",clothNumber+"");

      patternNumber = Integer.parseInt(RecordStorage.load("PatternNumber"));
      RecordStorage.save("PatternNumber",patternNumber+"");


      tableNumber = Integer.parseInt(RecordStorage.load("TableNumber"));
      RecordStorage.save("TableNumber",tableNumber+"");
      


      // Frame 0 marks a power flag as on and frame 1 as off; flag 1 drives the power sprite and
      // flag 2 the spin sprite.
      if(isPowerOn(1))
      {
          powerSprite.setFrame(0);
      }
      else
      {
          powerSprite.setFrame(1);
      }
      if(isPowerOn(2))
      {
          spinSprite.setFrame(0);
      }
      else
      {
          spinSprite.setFrame(1);
      }


       // Same cached stick load as loadStickImage, done here for the reloaded stickNumber.
       try {
          
            if (stickImages[stickNumber] == null) { 
           Image temp=Image.createImage("/res/item/gameobject/stick"+stickNumber+".png");
           stickImages[stickNumber]=ImageScaler.scaleImage(temp, screenWidth, screenWidth);
   
            }
	    
       } catch (IOException ex) {
	   ex.printStackTrace();
       }
       cue.reset();
       gameplay.insufficientFunds = false;
   }

  /**
   * Power flags are stored as the text "true" or "false" under the key "power" plus the flag
   * number.
   */
  public static void setPowerOff(int i) 
  {
      RecordStorage.save("power"+i,"false");
  }
  public static void setPowerOn(int i) 
  {
      RecordStorage.save("power"+i,"true");
   }
  /**
   * Only the exact text "true" counts as on; null, empty, "false" or any other text gives false.
   */
  public static boolean isPowerOn(int i)
   {
   
       String value=RecordStorage.load("power"+i);
       if(value==null || value.length()==0 || value.equals("false"))
       {return false;   }
       if(value.equals("true"))
       {return true;    }
       
      return false;
       
   }

/**
 * Each save writes the current static index as decimal text under its own key; resetGame reads
 * these keys back.
 */
public static void saveClothNumber()  {
               
         RecordStorage.save("ClothNumber",clothNumber+"");
     }

public static void saveStickNumber()
{

      RecordStorage.save("StickNumber",stickNumber+"");

}
 

public static void savePatternNumber()
{

      RecordStorage.save("PatternNumber",patternNumber+"");

}

public static void saveTableNumber()
{

      RecordStorage.save("TableNumber",tableNumber+"");

}
  /**
   * Compares with the sizes in Constants; for example, a 240 by 320 screen turned to 320 by 240
   * blocks play, and turning it back sets the flag true again.
   */
  protected final void sizeChanged(int newWidth, int newHeight) {
        if ((newWidth != Constants.screenWidth) || (newHeight != Constants.screenHeight)) {
            orientationOk = false;
        }
        else orientationOk = true;
  }

    private static void loadSpinPowerImages() {
        // The doubling already makes the width even, so the next line leaves it unchanged; with
        // minDimension 240 the width is 60, two frames of 30, and the height is 28.
        int spinWidth = ((int) (minDimension * 0.125)) * 2;
        spinWidth = spinWidth - spinWidth % 2;
        int spinHeight = (int) (0.12 * minDimension);

        int danw = 0;

        // With danw at 0, each of the three passes loads the same sizes again; the sprites built
        // in the last pass are the ones kept.
        for (int i = 0; i < 3; i++) { 
            try {
                spinWidth = spinWidth - danw;
                spinHeight = spinHeight - danw;
                spinImage = Image.createImage("/res/item/decorator/spin.png");
                spinImage = ImageScaler.scaleImage(spinImage, spinWidth, spinHeight);

                powerImage = Image.createImage("/res/item/decorator/power.png");
                powerImage = ImageScaler.scaleImage(powerImage, spinWidth,spinHeight);
 

                            
                prizeImage = Image.createImage("/res/item/decorator/prize.png");
                // The prize image is sized from the screen, not minDimension: on 240 by 320 that
                // is 22 by 53.
                prizeImage = ImageScaler.scaleImage(prizeImage, (int) (screenWidth*0.09375), (int) (screenHeight *0.16666666666666663));

                lineImage = Image.createImage("/res/item/gameobject/line.png");
                // The aim line is a square of one third of minDimension, 80 px when minDimension
                // is 240; paint centres and rotates it on the cue ball.
                lineImage = ImageScaler.scaleImage(lineImage,(int)(minDimension*(4.0/12)),(int) (minDimension*(4.0/12)));

                      
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Two frames side by side, so each frame is half the scaled width.
            spinSprite = new Sprite(spinImage, spinImage.getWidth() / 2, spinImage.getHeight());
            powerSprite = new Sprite(powerImage, powerImage.getWidth() / 2, powerImage.getHeight());

            // The sprites hold the images from here on, so the static fields are cleared.
            spinImage = null;
            powerImage = null;
            
        }
    }
       
    private static void loadStarImage() {
        // Two frames side by side, each a quarter of screenWidth; on 240 by 320 the strip is 120
        // by 26, frame 0 drawn left of centre and frame 1 right.
        int starWidth =  ((int) (screenWidth*(3.0/12))) * 2;
        starWidth = starWidth - starWidth % 2;
        int starHeight =  ((int) (screenHeight *0.08333333333333331));

        int danw = 0;


        try {
            starWidth = starWidth - danw;
            starHeight = starHeight - danw;

            starImage = Image.createImage("/res/item/decorator/star.png");
            starImage = ImageScaler.scaleImage(starImage,  starWidth, starHeight);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        starSprite = new Sprite(starImage, starImage.getWidth() / 2, starImage.getHeight());
        starImage = null;
    }
   
    private static void loadTimerImage() {
        // Width is 14 times one frame width, so the modulus below changes nothing; with
        // minDimension 240 each frame is about 50 px square.
        int timerWidth =  ((int) (minDimension*0.20833333333333337)) * 14;
        int timerHeight =  ((int) (minDimension *0.20833333333333337));

        int danw = 0;


        try {
            timerWidth = timerWidth - timerWidth%14;
            timerHeight = timerHeight - danw;

            timerImage = Image.createImage("/res/item/decorator/timer.png");
            timerImage = ImageScaler.scaleImage(timerImage,  timerWidth, timerHeight);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        timerSprite = new Sprite(timerImage, timerImage.getWidth() / 14, timerImage.getHeight());
       timerImage = null;
    }

   private static void loadCoinImages() {
        // Six frames stacked vertically, each a quarter of minDimension wide and an eighth tall;
        // with minDimension 240 that is 60 by 30, a 60 by 180 strip.
        int coinWidth = ((int) (minDimension*(0.25)));
        int coinHeight = ((int) (minDimension * 0.125));

        int coinHeight1 = coinHeight * 6;
        if (coinHeight1 % 6 != 0)
            coinHeight1 = coinHeight1 - coinHeight1 % 6;
        try {

            coinImage = Image.createImage("/res/item/decorator/coins.png");
            coinImage = ImageScaler.scaleImage(coinImage,coinWidth, coinHeight1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The frame height is a sixth of the strip, matching the six stacked frames.
        coinSprite = new Sprite(coinImage, coinImage.getWidth(), coinImage.getHeight()/6);
        coinImage = null;
    }

/**
 * Each layer is loaded once per index and scaled to 7/6 of minDimension by 0.625 of it, 280 by 150
 * when minDimension is 240; indices must be 0 to 3, and an IOException on one layer skips the
 * layers after it.
 */
public static void loadTableImages(int tableIndex, int patternIndex, int clothIndex)  
 {  
    

     try {
          if (cornerImages[clothIndex] == null) { 
           Image temp= Image.createImage("/res/item/gameobject/"+clothIndex+"c.png");
           cornerImages[clothIndex]=ImageScaler.scaleImage(temp, (int)(minDimension*(7.0/6.0)), (int)(0.625*minDimension));
         }

         if (pocketImages[patternIndex] == null) { 
             Image temp1= Image.createImage("/res/item/gameobject/p"+patternIndex+".png");
             pocketImages[patternIndex]=ImageScaler.scaleImage(temp1, (int)(minDimension*(7.0/6.0)), (int)(0.625*minDimension));
         }
	 
         if (frontImages[tableIndex] == null) {  
              Image temp2= Image.createImage("/res/item/gameobject/f"+tableIndex+".png");
              frontImages[tableIndex]=ImageScaler.scaleImage(temp2, (int)(minDimension*(7.0/6.0)), (int)(0.625*minDimension));
	 
         }
      } catch (IOException ex) {
		ex.printStackTrace();
      }
           
  }


  /**
   * Shares slot 0 with loadTableImages but uses a different size (5/6 of minDimension by 5/12 of
   * screenHeight). Whichever loader fills slot 0 first fixes its size until the caches are
   * cleared.
   */
  public static void loadDefaultTableImages(int index)  
  {  
    try {
          
          // On a 240 by 320 screen these layers come out 200 by 133, smaller than the 280 by 150
          // of loadTableImages.
          if (cornerImages[0] == null) { 
           Image temp= Image.createImage("/res/item/gameobject/"+0+"c.png");
           cornerImages[0]=ImageScaler.scaleImage(temp, (int)(minDimension* (5.0/6)), (int)(screenHeight* (5.0 / 12.0)));
         }

          if (pocketImages[0] == null) { 
             Image temp1= Image.createImage("/res/item/gameobject/p"+0+".png");
             pocketImages[0]=ImageScaler.scaleImage(temp1, (int)(minDimension* (5.0/6)), (int)(screenHeight * (5.0 /12.0)));
         }
          if (frontImages[0] == null) { 
              Image temp2= Image.createImage("/res/item/gameobject/f"+0+".png");
           frontImages[0]=ImageScaler.scaleImage(temp2, (int)(minDimension* (5.0/6)), (int)(screenHeight* (5.0 /12.0)));
        }
      } catch (IOException ex) {
		ex.printStackTrace();
      }
  }
  
    private static void loadBallFrames() {
        // Balls are square at 5% of minDimension, 12 px when it is 240.
        int ballWidth = (int) (0.05 * minDimension);
        int ballHeight = (int) (0.05*minDimension);
        int danw=0;
        try {
            int w = ballWidth - (danw/2);
            int h = ballHeight - (danw/2);
            // An IOException leaves the ball that failed and all later balls unloaded.
            for(int i=0;i<16;i++){
             ballImages[i] = Image.createImage("/res/item/gameobject/ball/"+i +".png");
             ballImages[i] = ImageScaler.scaleImage(ballImages[i], w, h);
            }
        } catch (IOException ex) {
                    ex.printStackTrace();}
    }

    private void loadHelpSprite() {
        // Ten frames stacked vertically; on 240 by 320 each is 187 wide and 53 tall, so the strip
        // is 530 tall and the modulus check below trims nothing.
        int helpWidth = ((int) (screenWidth*(10.0/12.8)));
        int helpHeight = ((int)(screenHeight*0.16666666666666663)) * 10;
        if (helpHeight % 10 != 0)
           helpHeight = helpHeight - helpHeight % 10;
        try {
       
            helpImage = Image.createImage("/res/item/gameobject/help.png");
            helpImage = ImageScaler.scaleImage(helpImage, helpWidth, helpHeight);
        } catch (IOException ex) {ex.printStackTrace();}

        helpSprite = new Sprite(helpImage, helpImage.getWidth(), helpImage.getHeight() / 10);
        helpImage = null;
    }

     private void loadCounterSprite() {
        try {
           // Three square frames side by side, each 2.5/6 of minDimension: 100 px when
           // minDimension is 240, so the strip is 300 by 100.
           int counterWidth = ((int) (minDimension*(2.5/6))) * 3;
           int counterHeight =((int) (minDimension*(2.5/6)));
           counterImage = Image.createImage("/res/item/gameobject/Counter.png");
           counterImage = ImageScaler.scaleImage(counterImage, counterWidth, counterHeight); 
        }catch (Exception ex) { }
        // Load errors are swallowed by the catch above, so this runs with whatever counterImage
        // holds.
        counterSprite = new Sprite(counterImage, counterImage.getWidth() / 3, counterImage.getHeight());
        counterImage = null;
    }
   
   /**
    * Hiding the canvas during table play raises the pause overlay, which stops table stepping
    * until a release in the play area dismisses it.
    */
   protected final void hideNotify() {
        super.hideNotify();
        if(screenState==STATE_TABLE)
        {
           pauseVisible=true;
        }
   }

 /**
  * Anchored at the bottom-right corner; pointerPressed hit-tests the same rectangle.
  */
 private static void drawBackButton(Graphics graphics)
    {
        graphics.drawImage(ImageScaler.backButtonImage, screenWidth-ImageScaler.backButtonImage.getWidth(),screenHeight-ImageScaler.backButtonImage.getHeight() , Graphics.TOP | Graphics.LEFT);
    }      
 /**
  * Both banners sit flush with the right edge. The top one is drawn with anchor 33, BOTTOM |
  * HCENTER, so its given point is the banner's bottom centre. The bottom one starts 50 px above
  * the bottom edge plus AdBanner.adOffset.
  */
 private void drawAdBanners(Graphics canvas) {
    try {
        // Highlight strips are drawn for selectedItem 0 and for bottomItemIndex + 1 (2). With
        // selectedItem at 1, as resetGame sets it, neither is drawn. Any exception skips the rest of
        // the banners for this frame.
        if (selectedItem == 0) {
          canvas.setColor(246, 234, 46);
          canvas.fillRect(screenWidth - (AdBanner.bottomAdImage.getWidth()), (50) - AdBanner.adOffset, AdBanner.bottomAdImage.getWidth(), 2);
        }

        if (selectedItem == bottomItemIndex + 1) {
          canvas.setColor(246, 234, 46);
          canvas.fillRect(screenWidth - (AdBanner.bottomAdImage.getWidth()), (screenHeight - 50 - 2) + (AdBanner.adOffset),
             AdBanner.topAdImage.getWidth(), AdBanner.topAdImage.getHeight());
        }
   
		if (adVisible[0]) {
			canvas.drawImage(AdBanner.topAdImage, screenWidth - (AdBanner.bottomAdImage.getWidth()), (50)- AdBanner.adOffset, 33);
		}
		if (adVisible[1]) {
			canvas.drawImage(AdBanner.bottomAdImage, screenWidth - (AdBanner.bottomAdImage.getWidth()), screenHeight - (50) + (AdBanner.adOffset),
                     Graphics.TOP | Graphics.LEFT);
		}
        } catch (Exception e) {
             return;
        }
   }
/**
 * Advances the ready-image timer by one tick; after 30 calls made while the image is visible, it
 * hides the image, zeroes the count and sets stats.messageState to 1.
 */
public static void tickHintTimer() {

    if (readyVisible) {
        readyTicks++;
    }
    if (readyTicks == 30) {
        readyVisible = false;
        readyTicks = 0;
        stats.messageState = 1;
    }
    
}
  protected final void paint(Graphics graphics) {

      // Until the original size returns, the whole canvas shows only the warning, centred by
      // anchor 17, TOP | HCENTER, at 20 px line spacing.
      if (!orientationOk) {
            Graphics g = graphics;
            int width = getWidth();
            int height = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", (width / 2), (55), 17);
            g.drawString("is not supported", (width / 2), (75), 17);
            g.drawString("Please switch back to", (width / 2), (95), 17);
            g.drawString("previous screen orientation", (width / 2), (115), 17);

            return;
        }


            // Every other state starts from a dark fill, a full-screen clip and the centred
            // background image.
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.drawImage(Background.image,screenWidth/2, screenHeight/2 , Graphics.VCENTER | Graphics.HCENTER);
            

            if (screenState == STATE_GAME) {

            // ImageScaler.drawnImage is cleared before the bet screen paints each frame.
            ImageScaler.drawnImage = null;
            gameplay.paint(graphics);
            drawBackButton(graphics);
            }

      else if(screenState==STATE_TABLE)
      {
         Graphics g = graphics;
      
            
         Background.paint(g);

         // Three layers drawn in order: cloth corners, pocket pattern, then the table front, each
         // centred horizontally just below the timer strip's height.
         g.drawImage(scaleImage(cornerImages[clothNumber], (int) (minDimension * (7.0 / 6.0)),(int)(0.625 *minDimension)), (screenWidth / 2) - (cornerImages[clothNumber].getWidth()/2), timerSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
         g.drawImage(scaleImage(pocketImages[patternNumber],(int)(minDimension*(7.0/6.0)),(int)(0.625*minDimension)), (screenWidth / 2) - ((pocketImages[patternNumber].getWidth())/2), timerSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
         g.drawImage(scaleImage(frontImages[tableNumber],(int)(minDimension*(7.0/6.0)),(int)(0.625*minDimension)),(screenWidth / 2) - (cornerImages[clothNumber].getWidth() / 2), timerSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
         g.drawImage(prizeImage, (screenWidth/2)-(prizeImage.getWidth()/2), 0, Graphics.TOP | Graphics.LEFT);
         
         g.setColor(255, 255, 255);
         g.setFont(font);
         // Anchor 17 centres the current bet horizontally inside the prize image at the top.
         g.drawString(BetScreen.currentBet + "", (screenWidth/2),( prizeImage.getHeight()/2-font.getHeight()/3), 17);

        if (countdownRunning == 1) {
            counterSprite.setPosition((screenWidth/2)-(counterSprite.getWidth()/2), (screenHeight/2)-(counterSprite.getHeight()/2));
            counterSprite.paint(g);


            // count down the "3, 2, 1" counter, one frame every 10 ticks
            if (countdownRunning == 1 && !readyVisible) {

                // countdownTicks counts paints of the countdown. After 39 paints the countdown ends,
                // play resumes and the counter is rewound to frame 2 for next time. The frame never goes
                // below 0, so the last frame stays up until then.
                if (countdownTicks < 39) {

                    // On the first countdown counterTickInterval starts at 0, so the frame drops
                    // on paints 1 and 11; later countdowns start from the 1 set below and drop on
                    // paints 10 and 20.
                    if (counterTickInterval % 10 == 0) {
                        counterTickInterval = 1;
                        if (counterSprite.getFrame() > 0) {
                            counterSprite.prevFrame();
                        }
                    } else {
                        counterTickInterval++;
                    }

                    countdownTicks++;
                } else {
                    countdownRunning = 0;
                    countdownTicks = 0;
                    counterTickInterval = 1;
            
                    counterSprite.setFrame(2);
                }
            }
        }


        // The table is drawn before the aim line, cue, stats and banners so they appear over it.
        table.paintTable(graphics);
        // The aim line is shown only while the cue ball is on the table and no shot is moving;
        // half its width is used for both offsets because the image is square.
        if(BilliardsTable.cueBallPocketed==0 && !CueController.shotInProgress) {
        BilliardsTable.drawRotated(lineImage, CueController.angle,graphics, BilliardsTable.cueX - lineImage.getWidth()/2,BilliardsTable.cueY-lineImage.getWidth()/2);
        }

        cue.paint(graphics);
        stats.paint(graphics);

        drawAdBanners(g);

        if (table != null) {

            // The table steps only with no pause, no pause image and no countdown running.
            if (!paused && !pauseVisible && countdownRunning==0)
            {
               table.step();
            }
         }
      
         drawBackButton(graphics);


     
         // Power and spin frames are read from RecordStorage again on every paint, so a flag
         // change shows on the next frame.
         if(isPowerOn(1))
         {
            powerSprite.setFrame(0);
         }
         else
         {
            powerSprite.setFrame(1);
         }

         if(isPowerOn(2))
         {
            spinSprite.setFrame(0);
         }
         else
         {
            spinSprite.setFrame(1);
         }
         spinSprite.setPosition(0, screenHeight - spinSprite.getHeight());
         spinSprite.paint(g);

         // The power button sits half a frame width to the right of the spin button: with 30 px
         // frames, spin at x 0 and power at x 45.
         powerSprite.setPosition(spinSprite.getWidth() + (spinSprite.getWidth()/2), screenHeight - spinSprite.getHeight());
         powerSprite.paint(g);

         g.setFont(font);
         // The left star with the left count and the midlet NAME, then the right star with the
         // right count and the name chosen by BetScreen.frameIndex.
         starSprite.setFrame(0);
         starSprite.setPosition( (screenWidth / 2) - (timerSprite.getWidth()) - (starSprite.getWidth()) - (prizeImage.getWidth() / 2), 0);
         starSprite.paint(g);
         g.setColor(0,0,0);
         g.drawString(GameStats.leftCount + "", (screenWidth / 2) - (timerSprite.getWidth()) - (prizeImage.getWidth()) + (font.getHeight()/4), font.getHeight()/4, 17);
         g.setColor(255, 255, 255);
         g.drawString(GameScreen.midlet.NAME + "",(screenWidth/2) - (timerSprite.getWidth()) - (starSprite.getWidth()) - ((prizeImage.getWidth()) / 3)+font.getHeight(), (font.getHeight()/4), 17);
     

         starSprite.setFrame(1);
         starSprite.setPosition((screenWidth / 2) + (timerSprite.getWidth()) + (prizeImage.getWidth() / 2), 0);
         starSprite.paint(g);
         g.setColor(0,0,0);
         g.drawString(GameStats.rightCount + "", (screenWidth/2) + (timerSprite.getWidth()) + (prizeImage.getWidth()) - (font.getHeight() / 2), (font.getHeight()/4), 17);
         g.setColor(255, 255, 255);
         g.drawString(gameplay.names[0][BetScreen.frameIndex]+ "", (screenWidth/2)+ (timerSprite.getWidth()) + (prizeImage.getWidth()) + (prizeImage.getWidth() / 2)+font.getHeight(), (font.getHeight()/4), 17);
     

         // The overlays are drawn last so they cover everything else on the table screen.
         if (readyVisible) {
            g.drawImage(readyImage, screenWidth / 2,screenHeight / 2 ,Graphics.VCENTER | Graphics.HCENTER);
         }
         if (pauseVisible) {
            g.drawImage(pauseImage,screenWidth / 2,screenHeight /2 ,Graphics.VCENTER | Graphics.HCENTER);
         }

     }
     else if (screenState == STATE_MENU) {
            mainMenu.paint(graphics);
     } else if (screenState == STATE_OPTIONS) {
            optionsScreen.paintSmiley(graphics);
            drawBackButton(graphics);
     } else if (screenState == STATE_STORE) {
            storeScreen.paint(graphics);
            drawBackButton(graphics);
     } else if (screenState == STATE_SPLASH) {
            splashScreen.drawSpinner(graphics);
     }
   }
   protected final void pointerPressed(int ax, int ay) {

       // The back button region is the bottom-right rectangle of the back button image; its action
       // depends on the current state.
       if ((ax > screenWidth-ImageScaler.backButtonImage.getWidth()) && (ay > screenHeight-ImageScaler.backButtonImage.getHeight() && ay < screenHeight)) {

            if (screenState == STATE_TABLE) {

                // Leaving the table pauses it and nulls the table first, then clears the bet and
                // the image caches so the next table loads fresh images.
                pauseGame();
                 storeScreen.releaseImages();
                 readyVisible = false;
                 screenState = STATE_GAME;
                 gameplay.state = 0;
                 BetScreen.currentBet = 0;
                 gameplay.phase = 1;
                 gameplay.animTicks = 0;
                 clearImageCaches();
            } else if (screenState == STATE_STORE) {
                clearImageCaches();
                storeScreen.releaseImages();
                screenState = STATE_GAME;
            } else if (screenState == STATE_OPTIONS) {
                // Leaving the options screen runs resetGame, so changed selections are read back
                // from storage.
                this.resetGame();
                screenState = STATE_GAME;
                gameplay.state = 0;
                BetScreen.currentBet = 0;
                gameplay.phase = 1;
                gameplay.animTicks = 0;  
            } else if (screenState == STATE_GAME) {
                pauseGame();
                gameplay.state = 0;
                BetScreen.currentBet = 0;
                gameplay.phase = 1;
                gameplay.animTicks = 0;
                // From the bet screen the back button returns to the midlet's start menu with the
                // bet cleared.
                midlet.StartMenuScreen();
            }
     } else if ((ay >= screenHeight - 50 + adTouchInset) && screenState == STATE_TABLE
               && (ax < screenWidth-ImageScaler.backButtonImage.getWidth()) && (ax > screenWidth - (AdBanner.bottomAdImage.getWidth()))) {
                    System.out.println("Bottum ADS");
                    // The pause overlay goes up before the link opens, so the table is stopped on
                    // return; errors from platformRequest are ignored and the press ends here
                    // either way.
                    pauseVisible = true;

                    try {
                         midlet.platformRequest(AdBanner.bottomAdLink);
                    return;
                   } catch (Exception ex) {

                   }
                   return;
               }
     else if (screenState == STATE_TABLE) {
            // Cue presses are taken only while GameStats.inputEnabled is 1.
            if (GameStats.inputEnabled == 1) {
                cue.onPress(ax, ay);
            }
     } else if (screenState == STATE_GAME) {
            gameplay.pointerPressed(ax, ay);
     } else if (screenState == STATE_OPTIONS) {
            optionsScreen.onPointerPressed(ax, ay);
     } else if (screenState == STATE_STORE) {
            storeScreen.pointerPressed(ax, ay);
      }

   }
   
   
   protected final void pointerReleased(int ax, int ay) {
    // While the orientation is wrong, releases are ignored in every state.
    if (!orientationOk) {
            return;
        }
        if (screenState == STATE_TABLE) {

            // A release between the two banner heights dismisses the pause overlay; the countdown
            // starts only if the ready image is not showing.
            if ((ax > 0 && ax < screenWidth) && (ay > AdBanner.bottomAdImage.getHeight() && ay < (screenHeight - AdBanner.bottomAdImage.getHeight()))) {
                if (pauseVisible) {
                    pauseVisible = false;
                    if (!readyVisible) {
                        countdownRunning = 1;

                    }

                }
            }

            if (GameStats.inputEnabled == 1) {
                if (!pauseVisible) {
                    // The release goes to the cue before the button hit tests; each test spans the
                    // sprite's height to the right of its left edge and anything below its top.
                    cue.onRelease(ax, ay);
                    if(ax > powerSprite.getX() && ax < powerSprite.getX() + powerSprite.getHeight() && ay > powerSprite.getY()  ){
                
                        if(isPowerOn(1)) {
                            // Using the power clears its stored flag, sets the table's powerBoost,
                            // marks shotFired and ends the release.
                            setPowerOff(1);
                            table.powerBoost=1.6777216E07F;
                            shotFired=true;
                            return;
                        }
                    }else if (ax > spinSprite.getX() && ax < spinSprite.getX() + spinSprite.getHeight() && ay > spinSprite.getY()  ){
                        
                        // Tapping spin only clears its stored flag when it is on.
                        if(isPowerOn(2))
                        setPowerOff(2);
                    }
                
                }
            }
      } else if (screenState == STATE_MENU) {
            mainMenu.pointerReleased(ax, ay);
      } else if (screenState == STATE_GAME) {
            gameplay.pointerReleased(ax, ay);
      } else if (screenState == STATE_OPTIONS) {
            optionsScreen.onPointerReleased(ax, ay);
      } else if (screenState == STATE_STORE) {
              storeScreen.pointerReleased(ax, ay);
      } else if (screenState == STATE_SPLASH) {
              splashScreen.handleTap(ax, ay);
      }

   }
   
   /**
    * Drags reach the cue in any state while inputEnabled is 1, with no orientation check.
    */
   protected final void pointerDragged(int ax, int ay) {

    if (GameStats.inputEnabled == 1) {
         cue.onDrag(ax, ay);
        
    }
   }
   
   /**
    * Synchronized on this canvas; the table stays null until setTable supplies another.
    */
   private synchronized void pauseGame() {
         paused = true;
         table=null;
   }
   /**
    * Empties all four slots of every cache, so the next load rereads and rescales each image; this
    * also lets the table loaders refill slot 0 at their own size.
    */
   public static void clearImageCaches()
   {
      for(int j=0;j<4;j++)
      {
         stickImages[j]=null;
         frontImages[j]=null;
         pocketImages[j]=null;
         cornerImages[j]=null;
      }
   }
}
