/*
 * Shows a loading animation and text until adsReceived or adsReceivedError is called, then either
 * shows the ad image with Click and Option commands or hands control back to the midlet.
 * startSplash has to run first: it resets state, records whether the end path is startMainApp or
 * midpStop, creates a new adManager passing "true", and starts a SplashRefreshTask timer every 500
 * ms. Each callback stops that timer. Option swaps the commands for Skip, which starts the main
 * app, or Exit, which calls midpStop, depending on startsMainApp.
 */
package Pool;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen2 extends Canvas implements  CommandListener,unnamed.y
{
    /**
     * Static, so each startSplash call replaces the one object shared by all instances.
     */
    private static unnamed.v adManager;
    private Image adImage=null;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private Command optionCommand;
    private Command optionCommandAlt;
    private String adLink;
    /**
     * Drawn on one line from textX, which starts three quarters across the canvas and is read on
     * every paint.
     */
    private String loadingText="Game Studio believes in rapid, iterative customer driven development. Please download and try our products! As we are continually updating our products we welcome your suggestions. Send feedback to support@gamestudio.example";
    /**
     * Chooses the end path: true leads to startMainApp, false to midpStop, both after a null image
     * or an error and through Skip or Exit.
     */
    boolean startsMainApp=true;
    ApplicationMidlet midlet;
    /**
     * Read at construction, then refreshed by startSplash and sizeChanged.
     */
    int canvasWidth=getWidth();
    private int canvasHeight=getHeight();
    private Timer animationTimer;
    private Font textFont=Font.getFont(Font.FACE_MONOSPACE,
                                        Font.STYLE_BOLD,Font.SIZE_SMALL);
    int frameCounter=0;
    public int textX=canvasWidth*3/4;
    private Image loadingImage;
    public Sprite loadingSprite;
    /**
     * Plays the 12 frames cut in the constructor in order.
     */
    private int[] frameSequence={
            0,1,2,3,4,5,6,7,8,9,10,11
    };
    public final void sizeChanged(int w, int h)
    {
      canvasHeight = h;
      canvasWidth = w;
    }

    public SplashScreen2(ApplicationMidlet m)
    {
        midlet=m;
        try
        {
          // Frames are about 14.6% of canvas height wide and 12 sit side by side: a 320-high
          // canvas gives 46-pixel frames, a 552 by 35 sheet.
          int frameWidth = (int)(canvasHeight*0.14583333333333334);
          int sheetWidth = frameWidth * 12;
          int sheetHeight = (int)(canvasHeight*0.109375);
          loadingImage= ImageScaler.scaleImage(Image.createImage("/res/loading.png"),sheetWidth,sheetHeight);
          loadingSprite = new Sprite(loadingImage, loadingImage.getWidth()/12, loadingImage.getHeight());
          loadingSprite.setFrameSequence(frameSequence);
        }
        catch (Exception e)
        { }
    }

    public final void startSplash(boolean b)
    {
        frameCounter=0;
        canvasWidth=getWidth();
        canvasHeight=getHeight();
        startsMainApp=b;
        adManager=new unnamed.v(midlet, Constants.appId,canvasWidth,canvasHeight,this,Constants.storeId,"true");
        adManager.a();
        // A cancelled Timer cannot be reused, so stopTimer clears the field and the next
        // startSplash makes a new one.
        if(animationTimer==null)
        {
          animationTimer = new Timer();
          animationTimer.schedule(new SplashRefreshTask(this), 500, 500);
        }
    }

    protected final void paint(Graphics g)
    {
        // One store id gets a white background with black text; every other store id gets black
        // with white text.
        if(Constants.storeId.equals("nokia1"))
          g.setColor(255,255,255);
        else
          g.setColor(0,0,0);
	g.fillRect(0,0,canvasWidth,canvasHeight);
	g.setFont(textFont);
        if(Constants.storeId.equals("nokia1"))
          g.setColor(0,0,0);
        else
          g.setColor(255,255,255);
        if(adImage!=null)
        {
          g.drawImage(adImage,canvasWidth/2,canvasHeight/2,Graphics.VCENTER  | Graphics.HCENTER);
        }
        else
        {
          g.drawString(loadingText,textX,canvasHeight/3,Graphics.TOP  | Graphics.LEFT);
          // loadingImage width divided by 24 is half of one frame, so the current frame is centred
          // horizontally.
          loadingSprite.setPosition(canvasWidth / 2 - loadingImage.getWidth() / 24, canvasHeight / 2 - loadingImage.getHeight() / 2);
          loadingSprite.paint(g);
        }
    }
	
    protected final void pointerPressed(int x, int y)
    {
      // Any tap within the canvas bounds tries to open the ad link.
      if (x < getWidth() && y < getHeight())
      {
          openAdLink();
      }
      this.repaint();
    }
	
    final void stopTimer()
    {
        if (animationTimer != null)
	{
            animationTimer.cancel();
            animationTimer = null;
        }
    }
    
    /**
     * Removes all five commands, so whichever set is showing is cleared before a new set is added;
     * any exception is only logged.
     */
    private void removeCommands()
    {
      try
      {
        removeCommand(clickCommand);
        removeCommand(optionCommand);
        removeCommand(skipCommand);
        removeCommand(optionCommandAlt);
        removeCommand(exitCommand);
      }
      catch(Exception e)
      {
        System.out.println("Exception in showOptionMenu "+e);
      }
    }

    /**
     * Element 0 is the image and element 1 the link. Both branches add Click and an Option
     * command, and which Option object is added decides whether it later leads to Skip or Exit.
     */
    public final void adsReceived(Vector userData)
    {
        adImage=(Image) userData.elementAt(0);
        adLink=(String) userData.elementAt(1);
        if(adImage!=null)
        {
            if(startsMainApp)
            {
                this.repaint();
                this.serviceRepaints();
                removeCommands();
                this.clickCommand=new Command("Click", Command.OK, 1);
                this.optionCommand=new Command("Option", Command.OK, 2);
                this.addCommand(clickCommand);
                this.addCommand(optionCommand);
                this.setCommandListener(this);
            }
            else
            {
                this.repaint();
                this.serviceRepaints();
                removeCommands();
                this.clickCommand=new Command("Click", Command.OK, 1);
                this.optionCommandAlt=new Command("Option", Command.OK, 2);
                this.addCommand(clickCommand);
                this.addCommand(optionCommandAlt);
                this.setCommandListener(this);
            }
            stopTimer();
        }
        else
        {
          // A null image is treated like an error and goes straight to the path chosen by
          // startsMainApp.
          if (startsMainApp)
		midlet.startMainApp();
	else
                midlet.midpStop();
            stopTimer();
        }
    }

    public final void adsReceivedError(int errorCode)
    {
        if (startsMainApp)
            midlet.startMainApp();
        else
            midlet.midpStop();
        stopTimer();
    }

    /**
     * Commands are matched by reference against the objects created in adsReceived and here.
     */
    public final void commandAction(Command c, Displayable d)
    {
        if(c== clickCommand)
        {
                openAdLink();
        }
        if(c== optionCommand)
        {
            this.repaint();
            this.serviceRepaints();
            removeCommands();
            this.skipCommand=new Command("Skip", Command.SCREEN, 3);
            this.addCommand(skipCommand);
            this.setCommandListener(this);
        }
        if(c== optionCommandAlt)
        {
            this.repaint();
            this.serviceRepaints();
            removeCommands();
            this.exitCommand=new Command("Exit", Command.EXIT, 3);
            this.addCommand(exitCommand);
            this.setCommandListener(this);
        }
	if(c== skipCommand)
        {
            midlet.startMainApp();
        }
        if(c== exitCommand)
        {
            midlet.midpStop();
        }

    }
    /**
     * Only ConnectionNotFoundException is caught, and it is logged.
     */
    private void openAdLink()
    {
      try
      {
          midlet.platformRequest(adLink);
      }
      catch(ConnectionNotFoundException e)
      {System.out.println("Exception commandAction : "+e);}
    }
}
