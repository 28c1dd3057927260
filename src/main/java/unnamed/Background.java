package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Pool.GameScreen;
import Pool.ImageScaler;

/**
 * The background drawn behind every state of the game screen and under the table.
 */
public final class Background
{
    /**
     * The background image, scaled to the screen.
     */
    public static Image image;

    /**
     * Loads the background image at the size of the given screen.
     *
     * @param screen The game screen the background is drawn on
     */
    public Background( GameScreen screen )
    {
        try
        {
            image = ImageScaler.scaleImage( Image.createImage( "/res/background.png" ),
                    GameScreen.screenWidth, GameScreen.screenHeight );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Draws the background centred on the screen.
     *
     * @param g The graphics object on which to paint
     */
    public static void paint( Graphics g )
    {
        g.drawImage( image, GameScreen.screenWidth / 2, GameScreen.screenHeight / 2,
                Graphics.VCENTER | Graphics.HCENTER );
    }
}
