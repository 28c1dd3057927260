package Pool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* Draws text on the screen
*
 */
public final class TextRenderer
{

    /**
    * The sprite from which text will be written
    */
    private Sprite fontSprite;

    /**
    * Characters which are found in the font sprite
    */
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";

    /**
    * The image from which the sprite is created from
    */
    private static Image fontImage;

    /**
    * Position of the next character
    */
    private int drawX, drawY;

    /**
    * Constructor. Tries to load a font sprite from the file system and
    * creates a new sprite for drawing text.
    */
    public TextRenderer()
    {
        try
        {
          // fontImage is static and reloaded on each construction. If loading fails, the Sprite
          // below gets whatever fontImage already held.
          fontImage = Image.createImage( "/res/Text.png" );
        }
        catch ( Exception e )
        {System.out.println("Image is not loading ");
        }

        // Each glyph is a 6x8 pixel frame. Frame n is the character at position n of charset.
        fontSprite = new Sprite( fontImage, 6, 8 );
    }

    /**
    * Draws text on the screen, centred horizontally on x and shifted down by half a character.
    *
    * @param g Graphics object on which to paint
    * @param text Text to paint
    * @param x X position of the text
    * @param y Y position of the text
    * @param anchor1 Not used
    * @param anchor2 Not used
    */

    public final void drawText( Graphics g, String text, int x, int y, int anchor1, int anchor2)
    {
   
        int length = text.length();
        // The anchors are fixed regardless of the arguments
        int verticalAnchor = 6;
        // With these anchors, text is centred on x and moved down 4 pixels. For example, 10
        // characters start at x - 30.
        int horizontalAnchor = 5;

        // Set the vertical start position according to the anchor
        if ( verticalAnchor == 1 )
        {
            drawY = y;
        }
        else if ( verticalAnchor == 2 )
        {
            drawY = y + (8);
        }
        else if ( verticalAnchor == 6 )
        {
            drawY = y + (8 / 2);
        }

        // Set the horizontal start position according to the anchor
        if ( horizontalAnchor == 3 )
        {
            drawX = x;
        }
        else if ( horizontalAnchor == 4 )
        {
            drawX = x - (length * 6);
        }
        else if ( horizontalAnchor == 5 )
        {
         drawX = x - (length * 6 / 2);

        }


        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            // indexOf returns -1 for a character missing from charset, and Sprite.setFrame rejects
            // -1. A repeated character always maps to its first position.
            int characterIndex = charset.indexOf( c );

            // Draw the character from the sprite
            fontSprite.setRefPixelPosition( drawX + (i * (6)), drawY );
            fontSprite.setFrame( characterIndex );
            fontSprite.paint( g );
        }
    }

}
