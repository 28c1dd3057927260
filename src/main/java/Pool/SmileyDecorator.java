package Pool;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BilliardsTable;
import unnamed.CueController;
import unnamed.GameStats;

/**
* Draws the smiley decorator and two buttons onto the screen
*
 */
public final class SmileyDecorator
{

    /**
    * The screen this object decorates
    */
    private GameScreen gameCanvas;

    /**
    * The width of the screen
    */
    private static int screenWidth = Constants.screenWidth;

    /**
    * The height of the screen
    */
    private static int screenHeight = Constants.screenHeight;

    /**
    * The image from which the smiley sprite for this screen is created from
    */
    private Image smileyImage;

    /**
    * The smiley drawn in the center of the screen
    */
    private Sprite smileySprite;

    /**
    * Frame of the upper button
    */
    private int frameIndex = 4;

    /**
    * Frame of the lower button
    */
    private int secondFrameIndex = 2;

    /**
    * Constructor. Creates a new smiley decorator for the given game screen.
    *
    * @param gameCanvas The screen this smiley is decorating
    */
    public SmileyDecorator( GameScreen gameCanvas )
    {
        this.gameCanvas = gameCanvas;
        try
        {
            // Two frames side by side
            int width = ((int) (GameScreen.minDimension * 0.625)) * 2;
            int height = (int) (0.625 * GameScreen.minDimension);
            // An even width lets the sprite split the image into two equal frames with no leftover
            // column.
            if(width % 2 != 0){
            width -= width % 2;
            }
            smileyImage = ImageScaler.scaleImage(
                    javax.microedition.lcdui.Image.createImage( "/res/item/decorator/smiley.png" ),
                    width, height );
        }
        catch ( IOException e )
        {e.printStackTrace();
        // Will throw a null pointer exception soon
        }
        // Supposed to have two frames
        smileySprite = new Sprite( smileyImage, smileyImage.getWidth() / 2, smileyImage.getHeight() );
        // The sprite keeps its own reference to the image, so this field can be released.
        smileyImage = null;

        resetFrames();
    }

    /**
    * Resets the frame indeces
    */
    public final void resetFrames()
    {
        frameIndex = 4;
        secondFrameIndex = 2;
    }

    /**
    * Paints the smiley and the buttons and updates the score multiplier
    * @param g The graphics object on which to paint the smiley
    */
    public final void paintSmiley( javax.microedition.lcdui.Graphics g )
    {
        // Frame 0 when the player scored and frame 1 when the opponent did. If neither scored, the
        // previous frame stays.
        if( BilliardsTable.playerScored == 1 )
        {
            smileySprite.setFrame( 0 );
        }
        else if( BilliardsTable.opponentScored == 1 )
        {
            smileySprite.setFrame( 1 );
        }

        // The smiley sits above two stacked buttons. With a height of 320 and a button height of
        // 40, the upper button covers 240–280 and the lower covers 280–320.
        smileySprite.setPosition( (screenWidth / 2) - (smileySprite.getWidth() / 2),
                screenHeight - (2 * BetScreen.playSprite.getHeight()) - smileySprite.getHeight() );
        smileySprite.paint( g );

        // Upper button
        BetScreen.playSprite.setFrame( frameIndex );
        BetScreen.playSprite.setPosition( (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2),
                screenHeight - (2 * BetScreen.playSprite.getHeight()) );
        BetScreen.playSprite.paint( g );

        // Lower button
        BetScreen.playSprite.setFrame( secondFrameIndex );
        BetScreen.playSprite.setPosition( (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2),
                screenHeight - BetScreen.playSprite.getHeight() );
        BetScreen.playSprite.paint( g );

        // Fewer shots give a higher multiplier: up to 15 shots gives 15, 16–20 gives 12, 21–30
        // gives 10, 31–40 gives 8, 41–50 gives 6, and above 50 gives 4. The multiplier is
        // recomputed and the score updated on every paint.
        if( BilliardsTable.playerScored == 1 ){
        if(CueController.shotCount<=15){
            GameStats.scoreMultiplier = 15;
        }else if(CueController.shotCount >15 && CueController.shotCount<=20){
            GameStats.scoreMultiplier =12;
        }else if(CueController.shotCount >20 && CueController.shotCount<=30){
            GameStats.scoreMultiplier = 10;
        }else if(CueController.shotCount > 30 && CueController.shotCount<=40) {
            GameStats.scoreMultiplier =8;
         }else if(CueController.shotCount >40 && CueController.shotCount<=50){
        GameStats.scoreMultiplier = 6;
         }else if(CueController.shotCount >50){
        GameStats.scoreMultiplier = 4;
         }
        }else{
             GameStats.scoreMultiplier = 1;
        }
       GameStats.updateScore();
}

    /**
    * Listens for button presses
    *
    * @param x The x position of the pointer
    * @param y The y position of the pointer
    */
    public final void onPointerPressed( int x, int y )
    {
        // If the upper button is pressed
        if ( x > (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2)
                && x < (screenWidth / 2) + (BetScreen.playSprite.getWidth() / 2)
                && y > screenHeight - (2 * BetScreen.playSprite.getHeight())
                && y < screenHeight - BetScreen.playSprite.getHeight() )
        {
            frameIndex = 3;
            return;
        }

        // If the lower button is pressed
        if ( x > (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2)
                && x < (screenWidth / 2) + (BetScreen.playSprite.getWidth() / 2)
                && y > screenHeight - BetScreen.playSprite.getHeight()
                && y < screenHeight )
        {
            secondFrameIndex = 3;
        }
    }

    /**
    * Listens for button releases
    *
    * @param x The x position of the pointer
    * @param y The y position of the pointer
    */
    public final void onPointerReleased( int x, int y )
    {
        // If the upper button is released
        if( x > (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2)
                && x < (screenWidth / 2) + (BetScreen.playSprite.getWidth() / 2)
                && y > screenHeight - (2 * BetScreen.playSprite.getHeight())
                && y < screenHeight - BetScreen.playSprite.getHeight() )
        {
            frameIndex = 2;

           // Releasing the upper button leaves this screen for the game state.
           GameScreen.screenState = GameScreen.STATE_GAME;
            return;
        }

        // If the lower button is released
        if( x > (screenWidth / 2) - (BetScreen.playSprite.getWidth() / 2)
                && x < (screenWidth / 2) + (BetScreen.playSprite.getWidth() / 2)
                && y > screenHeight - BetScreen.playSprite.getHeight()
                && y < screenHeight )
        {
            secondFrameIndex = 2;

            // Caches are cleared and default table images reloaded before the store screen is
            // prepared and reset.
            GameScreen.clearImageCaches();
            GameScreen.loadDefaultTableImages( 0 );
            gameCanvas.storeScreen.loadImages();
            gameCanvas.storeScreen.reset();
            GameScreen.screenState = GameScreen.STATE_STORE;
        }
    }
}
