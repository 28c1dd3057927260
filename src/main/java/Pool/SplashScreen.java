/*
 * Runs a spin-for-coins bonus screen: a ten-frame strip sprite beside a two-frame button sprite,
 * with an overlay that shows the result. Each drawSpinner call advances a running spin by one
 * tick, and after 80 ticks it picks a result frame, awards coins for it once, saves them and
 * waits. handleTap starts a spin from the idle state by hitting the button, and from the waiting
 * state returns GameScreen to STATE_GAME. Spin speed therefore depends on how often drawSpinner is
 * called.
 */
package Pool;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen 
{
    //Image
    private Image spinImage;
    /**
     * Holds the spinn.png button sheet loaded by loadSpinner, despite its name.
     */
    private Image decoratorImage;
    /**
     * Holds the result overlay loaded by loadDecorator.
     */
    private Image overlayImage;
    private Image frameImage;
    //Instances
    private GameScreen gameMain;
    //Sprite
    private Sprite spinSprite;
    /**
     * Button sprite cut from decoratorImage; reset needs it, so it must exist before reset runs.
     */
    private Sprite coinSprite;
    /**
     * Index of the strip frame shown. It cycles 6 to 9 while spinning and then holds the value
     * from BetScreen.randomRange(1, 6).
     */
    private int spinFrame = 6;
    private static int screenWidth = Constants.screenWidth;
    private static int screenHeight = Constants.screenHeight;
    //States
    private int spinState = 0;
    private int spinTicks = 0;
    /**
     * 0 is idle, 1 means a result is ready to award, 2 means it has been awarded and waits for the
     * continue tap.
     */
    private int resultState = 0;


    public SplashScreen(GameScreen gameCanvas)
    {
        gameMain = gameCanvas;
        // Each strip frame is 62.5% of screen height, and the sheet stacks 10 of them: a 320-high
        // screen gives 200-pixel frames and a 2000-pixel strip, 75 wide on a 240-wide screen.
        int stripHeight, width = (int) (GameScreen.screenWidth * 0.3125), height = (int) (GameScreen.screenHeight * 0.625);
        stripHeight = height;
        stripHeight *= 10;
        if (stripHeight % 10 != 0)
            stripHeight -= stripHeight % 10;

        try
        {
            spinImage = ImageScaler.scaleImage(Image.createImage("/res/item/iap/spin.png"), width, stripHeight);
            frameImage = ImageScaler.scaleImage( Image.createImage("/res/item/iap/spineframe.png"), width,(int)(GameScreen.screenHeight * 0.625));
        }
        catch (IOException ex)
        {
           ex.printStackTrace();
        }
        // Cuts the strip into 10 frames of equal height; the source image reference is then
        // dropped.
        spinSprite = new Sprite(spinImage, spinImage.getWidth(), spinImage.getHeight() / 10);
        spinImage = null;
        // The button sprite is built before reset, which sets its frame.
        loadSpinner();
        loadDecorator();
        reset();
    }

    public final void reset()
    {
        spinState = 0;
        // After reset the frame starts at 0, so the first spin climbs 1 to 9 before it cycles 6 to
        // 9.
        spinFrame = 0;
        resultState = 0;
        spinTicks = 0;
        coinSprite.setFrame(0);
    }

    //Load the decorator image
    private void loadDecorator()
    {
        try
        {
            overlayImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/ins3.png"),(int)(screenWidth*0.85), (int)(screenHeight*0.5500000000000002));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    //Load spinner image
    private void loadSpinner()
    {
        // The button sheet is two frames wide: a minDimension of 240 gives a 120 by 30 sheet and
        // 60 by 30 frames.
        int width = (int) (GameScreen.minDimension * 0.25), height = (int) (GameScreen.minDimension * 0.125);
        width += width;
        if (width % 2 != 0)
            width -= width % 2;

        try
        {
            decoratorImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/spinn.png"), width, height);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        coinSprite = new Sprite(decoratorImage, decoratorImage.getWidth() / 2, decoratorImage.getHeight());
    }

    //Paints the spinner and, once a spin has finished, its result
    public final void drawSpinner(Graphics g)
    {
        if (spinState == 1)
        {
            if (spinTicks < 80)
            {
                spinTicks++;
                if (spinFrame < 9)
                {
                    spinFrame++;
                }
                else
                    spinFrame = 6;
            }
            else
            {
                resultState = 1;
                // The result frame is also used as the frame of GameScreen.coinSprite and sets the
                // award.
                spinFrame = BetScreen.randomRange(1, 6);
                spinState = 0;
            }
        }

        spinSprite.setFrame(spinFrame);
        // The strip and its frame image share a top-left corner one and a half strip widths left
        // of centre; the button starts one and a half button widths right of centre.
        spinSprite.setPosition((screenWidth / 2) - spinSprite.getWidth() / 2 - spinSprite.getWidth(), (screenHeight / 2) - spinSprite.getHeight() / 2);
        spinSprite.paint(g);
        g.drawImage(frameImage, (screenWidth / 2) - spinSprite.getWidth() / 2 - spinSprite.getWidth(), (screenHeight / 2) - spinSprite.getHeight() / 2, Graphics.LEFT|Graphics.TOP);
        coinSprite.setPosition((screenWidth / 2) + coinSprite.getWidth() / 2 + coinSprite.getWidth(), (screenHeight / 2) - coinSprite.getHeight() / 2);
        coinSprite.paint(g);

        if (resultState == 1 || resultState == 2)
        {
            g.drawImage(overlayImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            GameScreen.coinSprite.setFrame(spinFrame);
            GameScreen.coinSprite.setPosition((screenWidth / 2) - GameScreen.coinSprite.getWidth() / 3, (screenHeight / 2) - GameScreen.coinSprite.getHeight() / 3);
            GameScreen.coinSprite.paint(g);
            // Awards only in state 1 and then moves to 2, so later paints show the overlay without
            // paying again.
            if (resultState == 1)
            {
                // Frames 1 to 5 pay 100, 250, 500, 750 and 1000 coins; any other frame pays
                // nothing, but coins are still saved.
                if (GameScreen.coinSprite.getFrame() == 1)
                {
                    ScoreTracker.coins += 100;
                }
                else if (GameScreen.coinSprite.getFrame() == 2)
                {
                    ScoreTracker.coins += 250;
                }
                else if (GameScreen.coinSprite.getFrame() == 3)
                {
                    ScoreTracker.coins += 500;
                }
                else if (GameScreen.coinSprite.getFrame() == 4)
                {
                    ScoreTracker.coins += 750;
                }
                 else if (GameScreen.coinSprite.getFrame() == 5)
                {
                    ScoreTracker.coins += 1000;
                }
                 System.out.println("noof coins" + ScoreTracker.coins);
                ScoreTracker.saveCoins();
                resultState = 2;
            }
        }
    }

    public final void handleTap(int x, int y)
    {
        if (resultState == 2)
        {
            // Only taps strictly inside the lower quarter of the centred overlay continue, from
            // height/2 plus a quarter overlay height down to height/2 plus half.
            if ((y > (screenHeight / 2 + overlayImage.getHeight() / 4) && y < ((screenHeight / 2 + overlayImage.getHeight() / 2))))
            {
                GameScreen.screenState = GameScreen.STATE_GAME;
                resultState = 0;
                spinTicks = 0;
            }
        }

        else if (resultState == 0)
        {
            // Strict bounds mean the button's edge pixels do not start a spin.
            if (x > coinSprite.getX() && x < coinSprite.getX() + coinSprite.getWidth())
            {
                if (y > coinSprite.getY() && y < coinSprite.getY() + coinSprite.getHeight())
                {
                    spinState = 1;
                }
            }
        }
    }
}
