/*
 * Drives the main menu canvas, with one ad banner above and one below, and chooses between the
 * menu and three sub-screens through the static currentState. The constructor scales all images
 * once, sets both banners to a default image and link, starts a PeriodicUpdater thread, and
 * schedules AdRefreshTask. Painting draws the background and banners, then the part for the
 * current state. pointerPressed turns a tap's y band into selectedItem and then opens a link,
 * changes state, shows the splash or asks the midlet for a form; pointerReleased forwards taps to
 * the active sub-screen. sizeChanged sets orientationOk, and while it is false painting and input
 * are blocked.
 */
package Pool;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AdBanner extends Canvas implements  unnamed.y
{
  public static int STATE_MENU = 1;
  /**
   * The sub-screen states are private, but currentState is public static, so every instance and
   * other classes see and may set the same screen.
   */
  private static int STATE_ADS  = 2,
                      STATE_LINK = 3,
                      STATE_PLAIN = 4;

  private Timer refreshTimer;
  public static int currentState = STATE_MENU;
  private int screenHeight = Constants.screenHeight, screenWidth = Constants.screenWidth;
  /**
   * The bottom banner's selection value is bottomItemIndex+1 = 8, which stays clear of the menu
   * values 1 to 6.
   */
  private int bottomItemIndex = 7;
  /**
   * -1 means no selection, 0 the top band, 8 the bottom band; 1 to 4 and 6 trigger menu actions in
   * pointerPressed.
   */
  private int selectedItem = -1;
  /**
   * Index 0 gates the top banner and index 1 the bottom banner in drawAdBanners.
   */
  private boolean adVisible[] = {true,true};
  public static String bottomAdLink = "";
  public static String topAdLink = "";
  public static Image bottomAdImage = null, topAdImage = null;
  public static Image defaultAdImage;
  /**
   * Shifts both banner edges toward the screen edges: with 15, the top banner's bottom edge moves
   * from y=50 to 35 and the bottom banner's top from height-50 to height-35.
   */
  public static int adOffset = 0;
  private unnamed.v adManager = null;
  ApplicationMidlet midlet;
  private final AdsScreen adsScreen;
  private final LinkAdsScreen linkScreen;
  private final DisclaimerScreen plainAdsScreen;
  private SplashScreen2 splashScreen;
  private static boolean orientationOk;
  private static Image backgroundImage;
  private static Image menuImage;
  private static Image volumeImage;
  private Sprite volumeSprite;
  /**
   * The saved game the in-game menu returns to; nothing saves a game yet, so it stays null.
   */
  public static unnamed.World savedGame = null;

  public AdBanner(ApplicationMidlet aThis)
  {
    Font.getFont(Font.FACE_MONOSPACE,
                                        Font.STYLE_BOLD,Font.SIZE_LARGE);
    this.setFullScreenMode(true);
    if(screenHeight<=320)
    {
      adOffset = 15;
      Font.getFont(Font.FACE_MONOSPACE,
                                        Font.STYLE_BOLD,Font.SIZE_SMALL);
    }
    else
    {
      Font.getFont(Font.FACE_MONOSPACE,
                                        Font.STYLE_BOLD,Font.SIZE_LARGE);
    }

    // The starting size is taken as correct until sizeChanged reports otherwise.
    orientationOk = true;
    new TextRenderer();
    splashScreen = new SplashScreen2(aThis);
    this.midlet = aThis;
    adsScreen = new AdsScreen(this);
    linkScreen = new LinkAdsScreen(this);
    plainAdsScreen = new DisclaimerScreen(this);

    // Passes this canvas as the callback object and "false" as the last argument, where
    // SplashScreen2 passes "true".
    adManager = new unnamed.v(midlet, Constants.appId,getWidth(),getHeight(),this,Constants.storeId,"false");
    adManager.a();
    new Thread(new PeriodicUpdater(this)).start();

    try {
      defaultAdImage = ImageScaler.scaleImage(Image.createImage("/res/add.png"),screenWidth,35);
      backgroundImage = ImageScaler.scaleImage(
              Image.createImage("/res/background.png"),screenWidth,screenHeight);
      menuImage = ImageScaler.scaleImage(Image.createImage("/res/menu/menu.png"),this.screenWidth,
              this.screenHeight);
      // The volume sheet holds two frames side by side, so the width is doubled: on a 240 by 320
      // screen, 240*0.09375 = 22, giving a 44 by 40 sheet and 22 by 40 frames.
      int sheetWidth = (int)(screenWidth*0.09375);
      sheetWidth = sheetWidth+sheetWidth;
      int sheetHeight = (int)(this.screenHeight*0.125);
      volumeImage = ImageScaler.scaleImage(Image.createImage("/res/menu/volume.png"),sheetWidth,sheetHeight);
    } catch (Exception e) {
      System.out.println(e.toString());
    }
    volumeSprite = new Sprite(volumeImage, volumeImage.getWidth()/2, volumeImage.getHeight());
    // Both banners show the default image until adsReceived or adsReceivedError replaces them.
    bottomAdImage = defaultAdImage;
    topAdImage = defaultAdImage;

    topAdLink = "http://www.gamestudio.example/";
    bottomAdLink = "http://www.gamestudio.example/";
    if (refreshTimer == null) {
        refreshTimer = new Timer();
        // The first refresh runs after 5 seconds, then every 500 ms.
        refreshTimer.schedule(new AdRefreshTask(this), 5000, 500);
    }
  }

  /**
   * Sets the size the menu lays itself out for.
   */
  public final void setSize(int w, int h)
  {
    // Only the layout fields change; images scaled in the constructor keep their size.
    screenWidth = w;
    screenHeight = h;
  }

  public final void requestAds()
  {
    adManager.a();
  }

  /**
   * Anchors the top banner by its bottom edge and the bottom banner by its top edge, and draws a
   * 2-pixel yellow bar at the selected banner's edge. Both bars take their width from
   * bottomAdImage. Any exception ends this frame's banner drawing.
   */
  private void drawAdBanners(Graphics g)
  {
    try{
      if (selectedItem == 0)
      {
        g.setColor(246, 234, 46);
        g.fillRect((screenWidth/2) - bottomAdImage.getWidth()/2, 50-adOffset,
                bottomAdImage.getWidth(), 2);
      }
      if (selectedItem == bottomItemIndex+1)
      {
        g.setColor(246, 234, 46);
        g.fillRect((screenWidth/2) - bottomAdImage.getWidth()/2, screenHeight-50+adOffset,
                bottomAdImage.getWidth(), 2);
      }
      if(adVisible[0])
      {
        g.drawImage(topAdImage, (screenWidth / 2), 50-adOffset, Graphics.BOTTOM | Graphics.HCENTER);
      }
      if(adVisible[1])
      {
        g.drawImage(bottomAdImage, (screenWidth / 2), screenHeight-50+adOffset, Graphics.TOP | Graphics.HCENTER);
      }
    }catch(Exception e){return;}
  }

  /**
   * Expects element 0 to be an Image and element 1 a String link; both banners get the same pair.
   * A null image brings back the default image and default link, but a null link with a non-null
   * image is kept.
   */
  public final void adsReceived(Vector userData)
  {
    bottomAdImage = (Image) userData.elementAt(0);
    bottomAdLink = (String) userData.elementAt(1);
    topAdImage = (Image) userData.elementAt(0);
    topAdLink = (String) userData.elementAt(1);
    if(bottomAdImage == null)
    {
        bottomAdImage = defaultAdImage;
        bottomAdLink = "http://www.gamestudio.example/";
    }
    if(topAdImage == null)
    {
        topAdImage = defaultAdImage;
        topAdLink = "http://www.gamestudio.example/";
    }
  }

  /**
   * Whatever the error code, both banners go back to the default image and link.
   */
  public final void adsReceivedError(int errorCode)
  {
    try
    {
      topAdImage = bottomAdImage = defaultAdImage;
      bottomAdLink = "http://www.gamestudio.example/";
      topAdLink = "http://www.gamestudio.example/";
    }
    catch(Exception e){e.printStackTrace();}
  }

  protected final void sizeChanged(int w, int h)
  {
    // Only an exact match with the startup size counts as the right orientation; any other size
    // blocks paint and input.
    if(w == Constants.screenWidth && h == Constants.screenHeight)
      orientationOk = true;
    else
      orientationOk = false;
  }

  public final void paint(Graphics g)
  {
    if (!orientationOk)
    {
      // The warning uses the canvas's real size, not the stored layout size.
      int width = this.getWidth();
      int height = this.getHeight();
      g.setColor(25, 25, 25);
      g.fillRect(0, 0, width, height);
      g.setColor(255, 255, 255);
      g.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
      g.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
      g.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
      g.drawString("previous screen orientation", width / 2, 115, Graphics.TOP | Graphics.HCENTER);
      return;
    }
	
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
    drawAdBanners(g);
    // The clip is reset to the full layout area before the state-specific drawing.
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0xffffff);
    if (currentState == STATE_MENU)
    {
      g.drawImage(menuImage, screenWidth / 2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
      // Drawing the banners again after the menu image keeps them on top of it.
      drawAdBanners(g);
      return;
    }
    if (currentState == STATE_ADS)
    {
      adsScreen.paint(g);
      return;
    }
    if(currentState == STATE_LINK)
    {
      linkScreen.paint(g);
      return;
    }
    if(currentState == STATE_PLAIN)
    {
      plainAdsScreen.drawDisclaimer(g);
      return;
    }
  }

  public final void repaintScreen()
  {
    this.repaint();
    // serviceRepaints waits for the pending paint, so the screen is current when this returns.
    this.serviceRepaints();
  }

  protected final void pointerPressed(int x, int y)
  {
    if (!orientationOk)
    {
      return;
    }
    System.out.println("menu X = "+x+" y = "+y);
    if (currentState == STATE_MENU)
    {
      // Picks by y band first: on a 320-high screen with adOffset 15, y < 35 gives 0 and y >= 305
      // gives 8.
      if (y < (50-adOffset))
      {
        selectedItem = 0;
      }
      else if (y >= (screenHeight-50+adOffset))
      {
        selectedItem = bottomItemIndex+1;
      }
      else
      {
        // A tap on neither row nor band selects nothing.
        selectedItem = -1;
        // In the volume row just below centre, columns are sprite width plus a quarter gap wide:
        // with 22-pixel frames, (x-22)/49+1 gives 2 for x=100 and 1 for x=30, and 1 also for x=0
        // because -22/49 truncates to 0.
        if(y<screenHeight/2+volumeImage.getHeight() && y>screenHeight/2)
        {
          selectedItem = (x-volumeSprite.getWidth()) / (volumeSprite.getWidth() + volumeSprite.getWidth() + volumeSprite.getWidth()/4) + 1;
        }
        else if(y<screenHeight/2 && y >= 50-adOffset)
        {
          // A tap between the top band and the vertical centre gives item 6.
          selectedItem = 6;
        }
        System.out.println("selected menu....."+selectedItem);
      }
      // The top band opens bottomAdLink and the bottom band opens topAdLink; a failed request is
      // only logged.
      if (selectedItem == 0)
      {
        try
        {
           midlet.platformRequest(bottomAdLink);
        }
        catch(Exception e)
        {System.out.println("Add");}
      }
      else if (selectedItem == bottomItemIndex+1)
      {
         try
         {
           midlet.platformRequest(topAdLink);
         }
         catch(Exception e)
         {System.out.println("Add");}
      }
      else if(selectedItem == 1)
      {
        // Items 1, 2 and 3 switch to the disclaimer, link and ads screens; values 5, 7 and -1 do
        // nothing here.
        currentState = STATE_PLAIN;
      }
      else if(selectedItem == 2)
      {
        currentState = STATE_LINK;
      }
      else if (selectedItem == 3)
      {
        currentState = STATE_ADS;
      }
      else if(selectedItem == 4)
      {
         // Passing false means the splash ends with midpStop, not startMainApp, once its ad
         // handling ends.
         splashScreen.startSplash(false);
         
         Display.getDisplay (midlet).setCurrent(splashScreen);
      }
      else if(selectedItem == 6)
      {
         // ScreenNo is set before showForm, so the value is in place when the form is shown.
         ApplicationMidlet.ScreenNo = 3;
         midlet.showForm();
      }
    }
    else if (currentState == STATE_ADS)
    {
      // In the ads state a press only logs; the real handling happens on release through
      // handlePointer.
      if (y < bottomAdImage.getHeight())
      {
        System.out.println("Top ADS");
      }
      else if (y >= adsScreen.screenHeight - bottomAdImage.getHeight())
      {
        System.out.println("Bottum ADS");
      }
    }
    else if(currentState == STATE_LINK)
    {
      // Sets the link screen's selection: 0 for the top band, 2 for the bottom band, and 1 for a
      // strip of hyperlink height plus 5 pixels just above the bottom band.
      if (y < bottomAdImage.getHeight())
      {
        System.out.println("Top ADS");
        linkScreen.selectedItem = 0;
      }
      else if (y >= linkScreen.screenHeight - bottomAdImage.getHeight())
      {
        System.out.println("Bottum ADS");
        linkScreen.selectedItem = 2;
      }
      else if (y >= linkScreen.screenHeight - bottomAdImage.getHeight() - (linkScreen.hyperlinkImage.getHeight() + 5)
              && y < linkScreen.screenHeight - bottomAdImage.getHeight())
      {
        System.out.println("HyperLink");
        linkScreen.selectedItem = 1;
      }
    }
    else if(currentState == STATE_PLAIN)
    {
      // The plain screen uses fixed 50-pixel bands, not the banner image height.
      if (y < 50)
      {
        System.out.println("Top ADS");
      }
      else if (y >= plainAdsScreen.height - 50)
      {
        System.out.println("Bottum ADS");
      }
    }
    this.repaintScreen();
  }

  protected final void pointerReleased(int x, int y)
  {
    if(!orientationOk)
      return;
    // In the menu state a release only repaints, since menu taps are handled on press.
    if (currentState != STATE_MENU)
    {
      if (currentState == STATE_ADS)
      {
        adsScreen.handlePointer(x, y);
      }
      else if(currentState == STATE_LINK)
      {
        linkScreen.handlePointer(x, y);
      }
      else if(currentState == STATE_PLAIN)
      {
        plainAdsScreen.handlePointer(x, y);
      }
    }
    repaintScreen();
  }

  /**
   * Drags change nothing and only force a repaint.
   */
  protected final void pointerDragged(int x, int y)
  {
    if (!orientationOk)
    {
      return;
    }
    repaintScreen();
  }
}
