/*
 * Runs an in-game shop screen that keeps a persistent coin balance and per-item ownership flags,
 * and draws and handles taps for five pages: billing packs, power-ups, a single paid action, cue
 * sticks and a table customiser. The static state value picks the page, and a tab row across the
 * top of the screen switches it. Calls must go constructor, loadImages, reset, then paint and the
 * pointer handlers. paint reads ownership from RecordStorage on every frame, and the tap handlers
 * trust the sprite frame that the last paint set. A purchase takes coins, writes an ownership key
 * and raises a dialog; dismissing the dialog either returns to the menu page or leaves for the
 * game.
 */
package Pool;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameStats;

/**
 * Page painting and tap handling share the row and column geometry worked out in reset, so a
 * change to one layout formula has to be matched in paint, pointerPressed and pointerReleased.
 */
public final class ScoreTracker 
{
	private int category = 1;
	private int selectedIndex = 1;
	private int touchSlot = 1;
	/**
	 * Copied once when the class loads, so every layout value below follows the screen size known
	 * at that moment.
	 */
	private static int screenWidth = Constants.screenWidth;
	private static int screenHeight = Constants.screenHeight;
	private GameScreen game;
	 private Image shopImages[] = new Image[6];
	 /**
	  * The balance in coins. It is shared by every instance, written to storage by saveCoins on
	  * each paint and read back by loadCoins.
	  */
	 public static int coins;
	 /**
	  * The current page, which is one of the codes below. It is static, so every instance shares
	  * it, and it stays 0, matching no page, until reset sets it to stateMenu.
	  */
	 private static int state = 0;
	 private static int stateMenu = 2;
	 private static int stateCoins = 3;
	 private static int stateSingle = 4;
	 private static int stateStick = 5;
	 private static int stateCloth = 6;
	 private int slotOffset = 0;
	 private Image buyImages[] = new Image[3];
	 private Image optionImages[] = new Image[3];
	 private Sprite buySprites[] = new Sprite[3];
	 private Sprite optionSprites[] = new Sprite[3];
	 private int itemX = 0;
	 private int itemY;
	 /**
	  * While either dialog flag is set, pointerPressed skips all shop taps and only checks the
	  * dialog's dismiss band.
	  */
	 private boolean showPurchased = false;
	 private boolean showNotEnough =false;

	 /**
	  * The y where the lower half of the canvas starts. Row selection divides the span from here
	  * to screenHeight into three equal rows.
	  */
	 private int topOffset = 0;
	 private int frameX;
	 private int frameY;
	 /**
	  * Set to 1 on the power-up page to show hasCoinImage. Dismissing it works the same way as the
	  * purchased dialog.
	  */
	 private int hasCoin = 0;
	 private static Image purchasedImage ;
	 public static Image notEnoughImage ;
	 private static Image menuImage;
	 private static Image resetImage;
	 private static Image hasCoinImage;
	 private Image clothImages[] = new Image[3];
	 private Sprite categorySprite;
	 private  Sprite resetSprite;
	 /**
	  * These indices pick which corner, pocket and front image the table preview in
	  * drawCategoryPanel draws. handleCategoryTouch sets them.
	  */
	 private int borderIndex = 0;
	 private int patternIndex = 0;
	 private int clothIndex = 0;

public ScoreTracker(GameScreen game)
	{
		this.game=game;		
		try 
		{
			// All three dialog images share one size, 85% of the width and 55% of the height.
			// pointerPressed uses purchasedImage's height to find the dismiss band of whichever
			// dialog is showing.
			purchasedImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/ins1.png"), (int)(screenWidth *0.85), (int)(screenHeight*0.5500000000000002));
			notEnoughImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/ins2.png"), (int)(screenWidth *0.85), (int)(screenHeight*0.5500000000000002));
			hasCoinImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/ins4.png"), (int)(screenWidth *0.85), (int)(screenHeight*0.5500000000000002));
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// The balance is read from storage as soon as the tracker exists, so coins is valid before
		// the shop is first opened.
		loadCoins();
	}

	public final void reset() 
	{
		// Clears both dialogs and returns the screen to the first page, with every selection index
		// and highlight back at its start. It reads buySprites and optionSprites, so loadImages
		// must have run first.
		hasCoin =0;
		showPurchased = false;
		showNotEnough = false;
		topOffset = (GameStats.canvas.getHeight() /2);
		slotOffset = 0;
		category=1;
		selectedIndex = 0;
		touchSlot = 0;
		// Right-aligns the item column with a gap of one sixth of a sprite width. With screenWidth
		// 240 and a 60-pixel sprite, itemX = 240 - 10 - 60 = 170.
		itemX = screenWidth - buySprites[0].getWidth()/6- buySprites[0].getWidth();
		// The top of the first row sits one sixth of the way into the lower half, less half a
		// sprite height. With height 320 and a 30-pixel sprite: 160 + 26 - 15 = 171. paint and
		// pointerPressed restore this same value.
		itemY =GameStats.canvas.getHeight() /2 + ((screenHeight - (GameStats.canvas.getHeight() /2))/ 6) - (buySprites[0].getHeight() / 2);
		state = stateMenu;
		selectedIndex = 1;
	
		frameY = screenHeight - optionSprites[0].getHeight() ;
		// Centres the first of three bottom-row slots on one sixth of the screen width.
		// drawCategoryPanel places the other two at one half and five sixths.
		frameX = (screenWidth  /6)-(optionSprites[0].getWidth()/2);
		optionSprites[0].setFrame(0);
		optionSprites[1].setFrame(0);
		optionSprites[2].setFrame(0);
		clothIndex =0;
		patternIndex=0;
		borderIndex=0;
		
	}
	private void loadResetButton()
	{
		// The reset image holds two frames side by side, each one eighth of minDimension square.
		// With minDimension 240 the image is 60 by 30, and the sprite splits it into two 30-pixel
		// frames.
		int buyImageWidth = (int)(GameScreen.minDimension * 0.125) << 1;
		int buyImageHeight = (int)(0.125 * GameScreen.minDimension);
		
		
		// Sprite needs the image width to be a whole multiple of the frame width. The width is
		// kept divisible by the frame count so that width/2 cuts the image exactly.
		if(buyImageWidth % 2 != 0)
		buyImageWidth = buyImageWidth - (buyImageWidth%2);
		
	
			try 
			{
				resetImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/reset.png"), buyImageWidth, buyImageHeight);
				
			} 
			catch (IOException e)
			{
		
				e.printStackTrace();
			}
			// Only the sprite keeps the image once the field is cleared on the next line, so a
			// later call loads the file again.
			resetSprite = new Sprite(resetImage,resetImage.getWidth()/2,resetImage.getHeight());
			resetImage =null;
	}
	
	
	
	/**
	 * Loads and scales the shop images and builds the sprites. reset, paint and the touch
	 * handlers all read these sprites, so this must run before them.
	 */
	public final void loadImages() 
	{
		try {
			// Each page background is loaded only while its slot is null. After releaseImages
			// clears the slots, calling this again reloads only those, and earlier images are
			// reused.
			if(shopImages[0] == null)
			shopImages[0] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/0.png"),screenWidth,screenHeight);
			if(shopImages[1] == null)
			shopImages[1] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/1.png"),(int)(screenWidth*0.359375),screenHeight);
			if(shopImages[2] == null)
			shopImages[2] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/2.png"),(int)(screenWidth*.6875),(int)(screenHeight*0.6666666666666666));
			if(shopImages[3] == null)
			shopImages[3] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/3.png"),(int)(screenWidth*0.5968750000000002),(int)(screenHeight* 0.375));
			if(shopImages[4] == null)
				shopImages[4] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/4.png"),screenWidth,screenHeight);
			if(shopImages[5] == null)
				shopImages[5] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/5.png"),screenWidth,(int)(screenHeight*0.08333333333333331));
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// The buy button image is two frames wide, normal and pressed, and each frame is a quarter
		// of minDimension wide and an eighth tall.
		int buyImageWidth = (int)(GameScreen.minDimension * 0.25) << 1;
		int buyImageHeight = (int)(0.125 * GameScreen.minDimension);
		
		
		if(buyImageWidth % 2 != 0)
			buyImageWidth = buyImageWidth - (buyImageWidth%2);
		
	
	for(int i = 0; i<3;i++)
	{
			try 
			{
				if(buyImages[i] == null)
				buyImages[i] = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/buy.png"), buyImageWidth, buyImageHeight);
				
			} 
			catch (IOException e)
			{
		
				e.printStackTrace();
			}
			// The sprites are built again on every call, even when the image came from an earlier
			// load. Any frame set earlier goes back to frame 0.
			buySprites[i] = new Sprite(buyImages[i],buyImages[i].getWidth()/2,buyImages[i].getHeight());
	}
	loadOptionSprites();
	try {
		if(clothImages[0] == null)
		clothImages[0] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/0s.png"),(int)(screenWidth*0.96875),(int)(screenHeight*.25));
		if(clothImages[1] == null)
		clothImages[1] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/1s.png"),(int)(screenWidth*0.96875),(int)(screenHeight*0.25));
		if(clothImages[2] == null)
		clothImages[2] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/2s.png"),(int)(screenWidth*.96875),(int)(screenHeight*0.25));
	} 
	catch (IOException e) {
		e.printStackTrace();
	}
	// The tab strip image holds three frames, one per customiser category. Its width is the frame
	// width times three, so width/3 in the Sprite constructor divides it evenly.
	buyImageWidth = (int)(screenWidth * .46875) * 3;
	buyImageHeight = (int)(screenHeight*0.08333333333333331);
	
	
	
	if(buyImageWidth % 3 != 0)
	buyImageWidth = buyImageWidth - (buyImageWidth%3);
	

		try 
		{
			if(menuImage == null)
			menuImage = ImageScaler.scaleImage(Image.createImage("/res/item/iap/menu.png"), buyImageWidth, buyImageHeight);
			System.out.println("11111111111111111111");
		} 
		catch (IOException e)
		{
	
			e.printStackTrace();
		}
		// The frame this sprite shows also serves as the selected category in drawCategoryPanel
		// and handleCategoryTouch: 0 for border, 1 for cloth and 2 for pattern.
		categorySprite = new Sprite(menuImage,menuImage.getWidth()/3,menuImage.getHeight());
		menuImage =null;
		System.out.println("22222222222222222222");
		// Runs last, so resetSprite exists before reset and the tap handlers read its size.
		loadResetButton();
	}
	private static void markPurchased(int packID)
	{
		
			// Used keys in this file: 0 for sticks, 1 for cloth, 2 for pattern, 3 for table
			// border.
			RecordStorage.save("purchasesuccess"+ packID, "true");
	}
	public static boolean isPurchased(int packID1)
	{
		
		String str = RecordStorage.load("purchasesuccess"+ packID1);
		// Only the exact stored text "true" counts as purchased. Null, empty, "false" and any
		// other text all give false.
		if(str!=null && str.length() != 0 && !str.equals("false")){
			if(str.equals("true")){ return true; }
			else{ return false; }
		}
		return false;
	}
	private static void markStickOwned(int stickID)
	{
		// drawCategoryPanel does not read this key; paint on the stick page does, and shows frame
		// 2 for that stick once the key is written.
		RecordStorage.save("StickNum"+ stickID, "true");
	}
	private void loadOptionSprites() 
	{
		// Each option image holds three frames: 0 is normal, 1 is pressed and 2 is owned or
		// active. The width is three frame widths, so width/3 gives equal frames.
		int selectionWidth = (int)(GameScreen.minDimension * 0.20833333333333337) * 3;
		int selectionHeight = (int)(0.16666666666666663 * GameScreen.minDimension);
		
		
		if(selectionWidth % 2 != 0)
			selectionWidth = selectionWidth - (selectionWidth%2);
		
		for(int i = 0; i<3;i++)
		{
			try 
			{
				if(optionImages[i] == null)
					optionImages[i] = ImageScaler.scaleImage(Image.createImage("/res/item/iap/"+i+"B.png"), selectionWidth, selectionHeight);
				
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			optionSprites[i] = new Sprite(optionImages[i], optionImages[i].getWidth()/3, optionImages[i].getHeight());
			// Only the sprite keeps the image from here on, so loadOptionSprites loads all three
			// files again on every call.
			optionImages[i] = null;
		}
	}
	public static void saveCoins()
	{
		// Stored as decimal text, which is what loadCoins parses back.
		RecordStorage.save("noofcoins",""+ coins);
	}
	public static void loadCoins(  )
	{
		String value = RecordStorage.load("noofcoins");
		System.out.println("str1"+value.length());
		// An empty stored value counts as a first run. The balance starts at 200 and is written
		// right away, so later runs take the else branch.
		if(value.length() == 0)
		{
			coins=200; 
			RecordStorage.save("noofcoins", ""+ coins);
			System.out.println("no_of_coins"+ coins);
		}
		else
		{
			// parseInt throws NumberFormatException if the stored text is not a decimal int. The
			// value read is saved straight back unchanged.
			coins =Integer.parseInt(value);
			RecordStorage.save("noofcoins",""+ coins);	
		}
	}
	public final void paint(Graphics g) 
	{
		// The shared background goes first on every page, and each page then draws its own panel
		// over it.
		g.drawImage(shopImages[0], 0, 0,Graphics.TOP | Graphics.LEFT);
		if(state == stateMenu)
		{
			g.drawImage(shopImages[1], 0, 0, Graphics.TOP | Graphics.LEFT);
			
			for(int i = 0;i < 3;i++)
			{
				buySprites[i].setPosition(itemX,itemY);
				buySprites[i].paint(g);
				// itemY moves down a third of the lower half (screenHeight - topOffset) per row
				// while painting, the band the taps use, and is put back to the first row after
				// the last one. This way each frame starts the column at the same place. The
				// same start value is used in reset and pointerPressed.
				itemY = itemY + (screenHeight - topOffset) / 3;
				if(i==2)
					itemY = GameStats.canvas.getHeight() /2 + ((screenHeight - (GameStats.canvas.getHeight() /2))/ 6) - (buySprites[0].getHeight() / 2);
				
			}
		}
		else if(state == stateCoins)
		{
			g.drawImage(shopImages[2], 0, 0, Graphics.TOP | Graphics.LEFT);
			for(int i = 0;i < 2;i++)
			{
				if(i==0)
				{
					// Frame 2 marks a power-up that GameScreen reports as on, and frame 0 marks
					// one that is off. This overwrites any pressed highlight from pointerReleased.
					if(GameScreen.isPowerOn(1))
						optionSprites[0].setFrame(2);
					else
						optionSprites[0].setFrame(0);
					optionSprites[0].setPosition(itemX,itemY);
					optionSprites[0].paint(g);
				}
				else
				{
					if(GameScreen.isPowerOn(2))
						optionSprites[1].setFrame(2);
					else
						optionSprites[1].setFrame(0);
					optionSprites[1].setPosition(itemX,itemY);
					optionSprites[1].paint(g);
					
				}
				// This page steps through only two rows, so the start value is restored after the
				// second row (i == 1), not the third.
				itemY = itemY + (screenHeight - topOffset) / 3;
				if(i==1)
					itemY = GameStats.canvas.getHeight() /2 + ((screenHeight - (GameStats.canvas.getHeight() /2))/ 6) - (buySprites[0].getHeight() / 2);
				
			}
			// Drawn inside the page branch, before the shared dialogs below, so a purchased or
			// not-enough dialog paints over it.
			if(hasCoin ==1)
			{
				g.drawImage(hasCoinImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		else if(state == stateSingle)
		{
			g.drawImage(shopImages[3], 0, 0, Graphics.TOP | Graphics.LEFT);
			optionSprites[2].setPosition(itemX,itemY);
			optionSprites[2].paint(g);
			
		}
		else if(state == stateStick)
		{
			g.drawImage(shopImages[4], 0, 0, Graphics.TOP | Graphics.LEFT);
			for(int i = 0;i < 3;i++)
			{
				// Ownership is read from storage on every frame. A stick bought in pointerPressed
				// therefore shows frame 2 on the next paint, and the next tap on it equips the
				// stick instead of buying it.
				String value = RecordStorage.load("StickNum"+ i);
				boolean owned = false;
				if(value != null && value.length() != 0 && !value.equals("false")){
					if(value.equals("true")){ owned = true; }
				}
				if(owned)
					optionSprites[i].setFrame(2);
				else
					optionSprites[i].setFrame(0);

				optionSprites[i].setPosition(itemX,itemY);
				optionSprites[i].paint(g);
				itemY = itemY + (screenHeight - topOffset) / 3;
				if(i==2)
					itemY = GameStats.canvas.getHeight() /2 + ((screenHeight - (GameStats.canvas.getHeight() /2))/ 6) - (buySprites[0].getHeight() / 2);
			}
			// Frame 1 of the reset sprite is always shown, pinned to the bottom-left corner, which
			// is where the stick and cloth tap handlers test for it.
			resetSprite.setFrame(1);
			resetSprite.setPosition(0, screenHeight - resetSprite.getHeight());
			resetSprite.paint(g);
				
			
		}
		else if(state == stateCloth)
		{
			drawCategoryPanel(g);
			resetSprite.setFrame(1);
			resetSprite.setPosition(0, screenHeight - resetSprite.getHeight());
			resetSprite.paint(g);
		}
		// The balance is saved on every frame. A change to coins made in pointerPressed reaches
		// storage on the next paint.
		saveCoins();
		// The dialogs are drawn last, so they cover the page, centred on the screen.
		if(showPurchased)
		{
			g.drawImage(purchasedImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		if(showNotEnough){
			
			g.drawImage(notEnoughImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
	
		}
			
		
	}
	private void drawCategoryPanel(Graphics g) {
		g.drawImage(shopImages[5], 0, 0, Graphics.TOP | Graphics.LEFT);
		// The category's cloth panel sits centred and directly above the bottom option row.
		// clothImages is indexed by the tab frame, so it needs one image per category.
		g.drawImage(clothImages[categorySprite.getFrame()], ((screenWidth / 2) - (clothImages[categorySprite.getFrame()].getWidth()/2)), (screenHeight - optionSprites[0].getHeight() - clothImages[categorySprite.getFrame()].getHeight()), Graphics.TOP | Graphics.LEFT);
		// The tab strip is centred and straddles the top edge of the cloth panel, lifted by half
		// its own height.
		categorySprite.setPosition((screenWidth / 2) - (categorySprite.getWidth() / 2),(screenHeight - optionSprites[1].getHeight() - clothImages[0].getHeight() - (categorySprite.getHeight() / 2)));
		categorySprite.paint(g);
		if(categorySprite.getFrame() == 0)
		{
			for(int i = 0;i < 3;i++)
			{
				// Places the three slots centred on one sixth, one half and five sixths of the
				// width. With width 240 and a 60-pixel sprite, x = 10, 90 and 170.
				if(i==0)
					frameX = (screenWidth  /6)-(optionSprites[0].getWidth()/2);
				else if(i==1)
					frameX = (screenWidth/2)-(optionSprites[0].getWidth()/2);
				else if(i==2)
					frameX = (screenWidth-(screenWidth/6))-(optionSprites[0].getWidth()/2);

				// Border ownership comes from the BorderNum keys that markBorderOwned writes.
				// Frame 2 tells handleCategoryTouch that the item is owned.
				String value = RecordStorage.load("BorderNum"+ i);
				boolean owned = false;
				if(value != null && value.length() != 0 && !value.equals("false")){
					if(value.equals("true")){ owned = true; }
				}
				if(owned)
					optionSprites[i].setFrame(2);
				else
					optionSprites[i].setFrame(0);

				optionSprites[i].setPosition(frameX,frameY);
				optionSprites[i].paint(g);
			}
		}
		else if(categorySprite.getFrame() == 1)
		{
			for(int i = 0;i < 3;i++)
			{
				if(i==0)
					frameX = (screenWidth/6)-(optionSprites[0].getWidth()/2);
				else if(i==1)
					frameX = (screenWidth/2)-(optionSprites[0].getWidth()/2);
				else if(i==2)
					frameX = (screenWidth-(screenWidth/6))-(optionSprites[0].getWidth()/2);

				String value = RecordStorage.load("ClothNum"+ i);
				boolean owned = false;
				if(value != null && value.length() != 0 && !value.equals("false")){
					if(value.equals("true")){ owned = true; }
				}
				if(owned)
					optionSprites[i].setFrame(2);
				else
					optionSprites[i].setFrame(0);

				optionSprites[i].setPosition(frameX,frameY);
				optionSprites[i].paint(g);
				
			}
		}
		else if(categorySprite.getFrame() == 2)
		{
			for(int i = 0;i < 3;i++)
			{
				if(i==0)
					frameX = (screenWidth/6)-(optionSprites[0].getWidth()/2);
				else if(i==1)
					frameX = (screenWidth/2)-(optionSprites[0].getWidth()/2);
				else if(i==2)
					frameX = (screenWidth-(screenWidth/6))-(optionSprites[0].getWidth()/2);


				String value = RecordStorage.load("PatternNum"+ i);
				boolean owned = false;
				if(value != null && value.length() != 0 && !value.equals("false")){
					if(value.equals("true")){ owned = true; }
				}
				if(owned)
					optionSprites[i].setFrame(2);
				else
					optionSprites[i].setFrame(0);

				optionSprites[i].setPosition(frameX,frameY);
				optionSprites[i].paint(g);
			}
		}
		// The preview stacks corner, pocket and front images in that order, each rescaled to 10/12
		// by 5/12 of the screen height on every paint. The image at each current index must
		// already be loaded; handleCategoryTouch loads the one the user picks.
		g.drawImage(scaleImage(GameScreen.cornerImages[clothIndex],(int)(screenHeight*(10.0/12.0)),(int)(screenHeight*(5.0/12.0))), (screenWidth / 2) - (GameScreen.cornerImages[clothIndex].getWidth() / 2), (categorySprite.getY() - GameScreen.cornerImages[0].getHeight()), Graphics.TOP | Graphics.LEFT);
		g.drawImage(scaleImage(GameScreen.pocketImages[patternIndex],(int)(screenHeight*(10.0/12.0)),(int)(screenHeight*(5.0/12.0))), (screenWidth / 2) - (GameScreen.pocketImages[patternIndex].getWidth() / 2), (categorySprite.getY() - GameScreen.pocketImages[0].getHeight()), Graphics.TOP | Graphics.LEFT);
		g.drawImage(scaleImage(GameScreen.frontImages[borderIndex],(int)(screenHeight*(10.0/12.0)),(int)(screenHeight*(5.0/12.0))), (screenWidth / 2) - (GameScreen.pocketImages[patternIndex].getWidth() / 2), (categorySprite.getY() - GameScreen.pocketImages[0].getHeight()), Graphics.TOP | Graphics.LEFT);
		
	}
	// Nearest-neighbour resize using 16.16 fixed-point steps
	private static Image scaleImage(Image image, int newWidth, int newHeight) 
	{
	 int  sourceWidth, sourceHeight, scaleX, scaleY, xD, yD;
	 // Only the height is raised to at least 1. The width is used as given.
	 int newHeight1 = newHeight;
	 if (newHeight <= 1) newHeight1 = 1;
	 sourceWidth = image.getWidth();
	 sourceHeight = image.getHeight();
	 int[] rgb1;
	 rgb1 = new int[sourceWidth*sourceHeight];
	 int[] rgb2 = new int[newWidth*newHeight1];
	
	 image.getRGB(rgb1, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
	 // For example, shrinking a width of 100 to 50 gives scaleX = (100 << 16) / 50 = 131072, a
	 // step of 2.0, so output column i reads source column 2i.
	 scaleX = (sourceWidth << 16) / newWidth;
	 scaleY = (sourceHeight << 16) / newHeight1;
	 xD = 0;
	 yD = 0;
	 for (int j = 0; j < newHeight1; j++){
	  for (int i = 0; i < newWidth; i++){
	   // yD >> 16 is the whole source row for this output row, and xD runs straight through the
	   // output array row by row.
	   rgb2[xD++] = rgb1[(yD >> 16)*sourceWidth + (i*scaleX >> 16)];
	  }
	  yD += scaleY;
	 }
	 // Passing true keeps the alpha channel, so transparent pixels in the source stay transparent.
	 return Image.createRGBImage(rgb2, newWidth, newHeight1, true);
	}	
	public final void pointerPressed(int touchX, int touchY) 
	{
		// A tap in the tab row picks a page from five equal columns. With screenWidth 240 the
		// columns are 48 pixels wide, so touchX 100 gives 100 / 48 + 1 = 3, which opens
		// stateSingle.
		if(touchX > 0 && touchY < GameStats.canvas.getWidth() / 2)
		{
			category = (touchX/(screenWidth  / 5)) + 1 ;
			 // Switching pages puts the row cursor back to the first row, so the new page starts
			 // painting from the top.
			 itemY =GameStats.canvas.getHeight() /2 + ((screenHeight - (GameStats.canvas.getHeight() /2))/ 6) - (buySprites[0].getHeight() / 2);
			
			for(int j = 0;j < 3;j++)
			{
			
				optionSprites[0].setFrame(0);
			}
			if(category == 1)
				state =stateMenu;
			else if(category == 2)
				state =stateCoins;
			else if(category == 3)
				state =stateSingle;
			else if(category == 4)
				state =stateStick;
			else if(category == 5)
				state =stateCloth;
			System.out.println("selected"+ category);

		}
		// While a dialog is up, page taps are ignored and only the dismiss check at the end of the
		// method runs.
		if(!showNotEnough && !showPurchased)
		{
			if(state == stateMenu)
			{
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > resetSprite.getHeight() && touchX < screenWidth - resetSprite.getWidth())
				{
					// Rows are counted from topOffset in thirds of the lower half. With
					// screenHeight 320 and topOffset 160, touchY 200 gives 40 * 3 / 160 = 0, which is
					// row 1. The row must come out as 1 to 3, since row - 1 indexes the
					// three-element sprite arrays.
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					
					System.out.println("selected"+ selectedIndex );
				try 
				{
				
					// Billing is checked before the purchase is started with the product string
					// for the chosen row. Any exception is caught and printed, and the shop state
					// stays as it was.
					GameScreen.midlet.inApp.checkBilling();
					 String selectedItemID = null;
					switch(selectedIndex)
					{
					case 1:
					selectedItemID ="1271240";
					break;
					case 2:
					selectedItemID ="1271241";
					break;
					case 3:
					selectedItemID ="1271243";
					break;
					}
					GameScreen.midlet.inApp.purchase( ""+ selectedItemID);
			   } 
				catch (Exception e) 
				   {
					System.out.println("Exception in Initialization In app Payment -- - - -"+e);
				    }
				 // Clears the pressed frame that pointerReleased set on this row.
				 buySprites[selectedIndex - 1].setFrame(0);
				}

			}
			else if(state == stateCoins)
			{
				// The same right-hand column and row formula as the menu page. Only rows 1 and 2
				// have power-ups, priced at 100 and 250 coins.
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > resetSprite.getHeight() && touchX < screenWidth - resetSprite.getWidth())
				{
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					optionSprites[selectedIndex - 1].setFrame(0);
					System.out.println("selected coin"+ selectedIndex );
					if(selectedIndex == 1)
					{
						if(optionSprites[selectedIndex - 1].getFrame() == 2)
							hasCoin = 1;
						else
						{
							// Prices are 100 or 250 coins by row. Coins drop only when the
							// balance covers the price, so a purchase never takes it below zero.
							if(coins >= 100)
							{
								coins -=100;
								showPurchased = true;
								// The power-up is switched on in GameScreen, so the next paint
								// shows its sprite at frame 2.
								GameScreen.setPowerOn(1);
							}
							else
							{
								showNotEnough = true;
								
							}
						}
					}
					else if(selectedIndex == 2)
					{
						
						if(selectedIndex == 1)
						{
							if(optionSprites[selectedIndex - 1].getFrame() == 2)
								hasCoin = 1;
						}
						else
						{
							if(coins >= 250)
							{
								coins -=250;
								showPurchased = true;
								GameScreen.setPowerOn(2);
							}
							else
							{
								showNotEnough = true;
								
							}
						}
					}
				}
				
				
			}
			else if(state == stateSingle)
			{
				// The single action has one button, and the tap must fall within a band just under
				// half the canvas width in y, one and a third sprite heights tall.
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > GameStats.canvas.getWidth() / 2 &&  touchY < ((GameStats.canvas.getWidth() / 2) + optionSprites[0].getHeight() + optionSprites[0].getHeight()/3) && touchX < screenWidth - resetSprite.getWidth())
				{
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					optionSprites[2].setFrame(0);
					if(selectedIndex == 1)
					{
						
						// Costs 500 coins. On success the shop hands control to the splash screen
						// and resets it, with no purchased dialog.
						if(coins >= 500)
						{
								coins -=500;
								GameScreen.screenState = GameScreen.STATE_SPLASH;
								game.splashScreen.reset();
							
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
			}
			else if(state == stateStick)
			{
				// Reset button in the bottom-left: sets stickNumber to 3, saves it and returns to
				// the game.
				if(touchX > resetSprite.getX() && touchX < resetSprite.getX()+resetSprite.getHeight() && touchY > screenHeight - resetSprite.getHeight())
				{
					GameScreen.stickNumber = 3;
					GameScreen.saveStickNumber();
					GameScreen.screenState = GameScreen.STATE_GAME;
				}
				else if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > GameStats.canvas.getWidth() / 2 && touchX < screenWidth - resetSprite.getWidth())
				{
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					System.out.println("selected coin"+ selectedIndex );
					if(selectedIndex == 1)
					{
						
						// Frame 2 comes from the last paint and means the stick is owned. Tapping
						// an owned stick equips it and goes straight to the game with no charge.
						if(optionSprites[selectedIndex - 1].getFrame() == 2)
						{
							GameScreen.screenState = GameScreen.STATE_GAME;
							GameScreen.stickNumber = 0;
							GameScreen.saveStickNumber();
						}
						else
						{
							// Sticks cost 100, 250 and 500 coins for rows 1 to 3. Buying one
							// writes its ownership key, equips it, saves the choice and shows the
							// purchased dialog.
							if(coins >= 100)
							{
								coins -=100;
								showPurchased = true;
								markStickOwned(selectedIndex-1);
								GameScreen.stickNumber = 0;
								markPurchased(0);
								GameScreen.saveStickNumber();
							}
							else
							{
								showNotEnough = true;
								
							}
						}
					}
					else if(selectedIndex == 2)
					{
						if(optionSprites[selectedIndex - 1].getFrame() == 2)
						{
							GameScreen.screenState = GameScreen.STATE_GAME;
							GameScreen.stickNumber = 1;
							GameScreen.saveStickNumber();
						}
						else
						{
							if(coins >= 250)
							{
								coins -=250;
								showPurchased = true;
								markStickOwned(selectedIndex-1);
								GameScreen.stickNumber = 1;
								GameScreen.saveStickNumber();
								markPurchased(0);
							}
							else
							{
								showNotEnough = true;
								
							}
						}
					}
					else if(selectedIndex == 3)
					{
						if(optionSprites[selectedIndex - 1].getFrame() == 2)
						{
							GameScreen.screenState = GameScreen.STATE_GAME;
							GameScreen.stickNumber = 2;
							GameScreen.saveStickNumber();
							
						}
						else
						{
							if(coins >= 500)
							{
								coins -=500;
								showPurchased = true;
								markStickOwned(selectedIndex-1);
								GameScreen.stickNumber = 2;
								markPurchased(0);
								GameScreen.saveStickNumber();
							}
							else
							{
								showNotEnough = true;
								
							}
						}
					}
				}
				
			}
			else if(state == stateCloth)
			{
				handleCategoryTouch(touchX, touchY);
				
			}
		}
		if(showNotEnough)
		{
			// The dismiss band runs from a quarter to a half of the dialog height below the screen
			// centre. With screenHeight 320 and a dialog 176 tall, touchY must be strictly between
			// 204 and 248.
			if(touchY > (screenHeight / 2) + (purchasedImage.getHeight() / 4) && touchY <(screenHeight / 2) + (purchasedImage.getHeight() / 2))
			{
				System.out.println("touch working");
				// Dismissing the not-enough dialog always goes back to the billing menu page.
				state = stateMenu;
				showNotEnough = false;
			}
		}
		else if(showPurchased || hasCoin ==1)
		{
			if(touchY > (screenHeight / 2) + (purchasedImage.getHeight() / 4) && touchY < (screenHeight / 2) + (purchasedImage.getHeight() / 2))
			{
				System.out.println("touch working");
			
				GameScreen.screenState = GameScreen.STATE_GAME;
				// Leaving for the game frees the page and cloth images, so loadImages has to run
				// again before this screen is painted next time.
				releaseImages();
				GameScreen.clearImageCaches();
				
			}
		}
		
	}
	public final void pointerReleased(int touchX, int touchY) 
	{
			if(state == stateMenu)
			{
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > GameStats.canvas.getWidth() / 2 && touchX < screenWidth - resetSprite.getWidth())
				{
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					// Shows the pressed frame on the row under the finger; the next pointerPressed
					// or paint replaces it.
					buySprites[selectedIndex - 1].setFrame(1);
				}
			}
			else if(state == stateCoins)
			{
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > GameStats.canvas.getWidth() / 2 && touchX < screenWidth - resetSprite.getWidth())
				{
					selectedIndex = (touchY - topOffset) * 3 / (screenHeight - topOffset) + 1 ;
					// Only rows 1 and 2 are painted on the power-up page, so row 3 gets no
					// highlight.
					if(selectedIndex<3)
						optionSprites[selectedIndex - 1].setFrame(1);
				}
			}
			else if(state == stateSingle)
			{
				if(touchX > screenWidth - (2 * buySprites[0].getWidth()) && touchY > resetSprite.getHeight()  &&  touchY < ((GameStats.canvas.getWidth() / 2) + optionSprites[0].getHeight() + optionSprites[0].getHeight()/3) && touchX < screenWidth - resetSprite.getWidth())
				{
					optionSprites[2].setFrame(1);
				}
			}
			else if(state == stateStick)
			{
			}
			else if(state == stateCloth)
			{
				if(touchY > screenHeight -  optionSprites[0].getHeight() && touchY < screenHeight &&  touchX < screenWidth - resetSprite.getWidth() && touchX > resetSprite.getHeight())
				{
					// Frame 1 is the pressed highlight; pointerPressed and paint set the frame
					// again afterwards.
					touchSlot = ((touchX)/(screenWidth  / 3)) + 1 ;
					// Slots are screen thirds: with width 240, touchX 170 gives 170 / 80 + 1 = 3.
					optionSprites[touchSlot-1 ].setFrame(1);
				}
			}
			
	}
	
	/**
	 * Maps the three product strings used in pointerPressed back to rows 1 to 3, and any other
	 * string to 0.
	 */
	public static int productToIndex (String productId)
	{
	
	if("1271240".equals(productId)){
		return 1;
	}else if("1271241".equals(productId)){
		return 2;
	}else if("1271243".equals(productId)){
		return 3;
	}
	return 0;


	}

	private void handleCategoryTouch(int touchX, int touchY) 
	{
		// Reset button in the bottom-left: sets cloth, pattern and table numbers to 3, saves all
		// three and returns to the game.
		if(touchX > 0 && touchX < resetSprite.getHeight() && touchY > screenHeight - resetSprite.getHeight())
		{
			GameScreen.clothNumber = 3;
			GameScreen.patternNumber = 3;
			GameScreen.tableNumber = 3;
			GameScreen.saveClothNumber();
			GameScreen.saveTableNumber();
			GameScreen.savePatternNumber();
			GameScreen.screenState = GameScreen.STATE_GAME;
		}
		else if(touchY > categorySprite.getY() && touchY < categorySprite.getY() + categorySprite.getHeight() && touchX < screenWidth - resetSprite.getWidth())
		{
			
			// The tab strip is split into equal thirds, and the third tapped becomes the shown
			// frame, which is the active category.
			if(touchX > categorySprite.getX() && touchX < categorySprite.getX()+(categorySprite.getWidth()/3))
				categorySprite.setFrame(0);
			else if(touchX > (categorySprite.getX()+(categorySprite.getWidth()/3)) && touchX < (categorySprite.getX()+(categorySprite.getWidth()/3)+(categorySprite.getWidth()/3)))
				categorySprite.setFrame(1);
			else if(touchX > (categorySprite.getX()+(categorySprite.getWidth()/3))+(categorySprite.getWidth()/3) && touchX < categorySprite.getX()+categorySprite.getWidth())
				categorySprite.setFrame(2);
		}
		// This is a separate if, not an else-if, so the same tap can also be checked against the
		// preview band. A tap in the band only changes the preview and loads the picked image if
		// it is not loaded yet; nothing is bought.
		if(touchY > (categorySprite.getY()+categorySprite.getHeight()) &&  touchY < (categorySprite.getY()+categorySprite.getHeight()+clothImages[0].getHeight()-(categorySprite.getHeight()/2)) && touchX < screenWidth - resetSprite.getWidth())
		{
				
			touchSlot = ((touchX)/(screenWidth  / 3)) + 1 ;
			if(categorySprite.getFrame() == 0)
			{
				borderIndex = touchSlot-1;
				for(int j =0;j<3;j++)
				{
					if(j==borderIndex)
						try {
							// Files are named f0 to f2 for borders, 0c to 2c for corners and p0 to
							// p2 for pockets, each scaled to 0.8333 of minDimension by 5/12 of the
							// screen height.
							if(GameScreen.frontImages[j]==null)
							GameScreen.frontImages[j] = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/f"+j+ ".png"),(int)(GameScreen.minDimension * 0.8333333333333334),(int)(screenHeight*(5.0/12.0)));
						} catch (IOException e) 
						{
							e.printStackTrace();
						}
				}
			}
			else if(categorySprite.getFrame() == 1)
			{
				clothIndex = touchSlot-1;
				for(int j =0;j<3;j++)
				{
					if(j==clothIndex)
						try {
							if(GameScreen.cornerImages[j]==null)
							GameScreen.cornerImages[j] = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/"+j+ "c.png"),(int)(GameScreen.minDimension * 0.8333333333333334),(int)(screenHeight*(5.0/12.0)));
						} catch (IOException e)
						{
							e.printStackTrace();
						}
				}
				
			}
			else if(categorySprite.getFrame() == 2)
			{
				patternIndex = touchSlot-1;
				for(int j =0;j<3;j++)
				{
					if(j==patternIndex)
						try {
							if(GameScreen.pocketImages[j]==null)
							GameScreen.pocketImages[j] = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/p"+j+ ".png"),(int)(GameScreen.minDimension * 0.8333333333333334),(int)(screenHeight*(5.0/12.0)));
						} catch (IOException e) 
						{
							e.printStackTrace();
						}
				}
				
			}
		}
		else if(touchX > resetSprite.getWidth() && touchX < screenWidth - resetSprite.getWidth() && touchY > screenHeight - optionSprites[0].getHeight() && touchY < screenHeight)
		{
			touchSlot = touchX/(screenWidth  / 3) + 1 ;
			if(categorySprite.getFrame() == 0)
			{
				if(touchSlot == 1)
				{
					
					// Frame 2 comes from the ownership key read in drawCategoryPanel during the
					// last paint.
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
						markPurchased(3);
						GameScreen.tableNumber =0;
				       	GameScreen.saveTableNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
						
					}
					else
					{
						if(coins >= 100)
						{
							coins -=100;
							showPurchased = true;
							markPurchased(3);
							GameScreen.tableNumber =0;
							GameScreen.saveTableNumber();
							// The border is marked owned after tableNumber is saved, so the next
							// paint shows this slot at frame 2.
							markBorderOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				else if(touchSlot == 2)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(3);
						GameScreen.tableNumber = 1;
				       	GameScreen.saveTableNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 250)
						{
							coins -=250;
							showPurchased = true;
							markPurchased(3);
							GameScreen.tableNumber =1;
				       		GameScreen.saveTableNumber();
							markBorderOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				else if(touchSlot == 3)
				{
					if((optionSprites[touchSlot - 1].getFrame() == 2))
					{
							markPurchased(3);
						GameScreen.tableNumber =2;
					    GameScreen.saveTableNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 500)
						{
							coins -=500;
							showPurchased = true;
							markPurchased(3);
							GameScreen.tableNumber =2;
							GameScreen.saveTableNumber();
							markBorderOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				
			}
			else if(categorySprite.getFrame() == 1)
			{
				if(touchSlot == 1)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(1);
						GameScreen.clothNumber = 0;
					    GameScreen.saveClothNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 100)
						{
							coins -=100;
							showPurchased = true;
							markPurchased(1);
							GameScreen.clothNumber = 0;
							GameScreen.saveClothNumber();
							markClothOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
						}
					}
				}
				else if(touchSlot == 2)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(1);
						GameScreen.clothNumber = 1;
				       	GameScreen.saveClothNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 250)
						{
							coins -=250;
							showPurchased = true;
							markPurchased(1);
							GameScreen.clothNumber = 1;
							GameScreen.saveClothNumber();
							markClothOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				else if(touchSlot == 3)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(1);
							GameScreen.clothNumber = 2;
						
							 GameScreen.saveClothNumber();
							 GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 500)
						{
							coins -=500;
							showPurchased = true;
							markPurchased(1);
							GameScreen.clothNumber = 2;
							GameScreen.saveClothNumber();
							markClothOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
			}
			else if(categorySprite.getFrame() == 2)
			{
				if(touchSlot == 1)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(2);
						GameScreen.patternNumber = 0;
					    GameScreen.savePatternNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
						
					}
					else
					{
						if(coins >= 100)
						{
							coins -=100;
							showPurchased = true;
							markPurchased(2);
							GameScreen.patternNumber = 0;
							GameScreen.savePatternNumber();
							markPatternOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				else if(touchSlot == 2)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(2);
						GameScreen.patternNumber = 1;
				       	GameScreen.savePatternNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 250)
						{
							coins -=250;
							showPurchased = true;
							markPurchased(2);
							GameScreen.patternNumber = 1;
							GameScreen.savePatternNumber();
							markPatternOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
				else if(touchSlot == 3)
				{
					if(optionSprites[touchSlot - 1].getFrame() == 2)
					{
							markPurchased(2);
						GameScreen.patternNumber = 2;
				        GameScreen.savePatternNumber();
						GameScreen.screenState = GameScreen.STATE_GAME;
					}
					else
					{
						if(coins >= 500)
						{
							coins -=500;
							showPurchased = true;
							markPurchased(2);
							GameScreen.patternNumber = 2;
							GameScreen.savePatternNumber();
							markPatternOwned(touchSlot-1);
						}
						else
						{
							showNotEnough = true;
							
						}
					}
				}
	       	}
		}
	}

	/**
	 * drawCategoryPanel reads this key to choose frame 2 for the slot.
	 */
	private static void markBorderOwned(int pID) 
	{
			RecordStorage.save("BorderNum"+ pID, "true");
	}
	private static void markClothOwned(int pID) 
	{
			RecordStorage.save("ClothNum" + pID, "true");
	}
	private static void markPatternOwned(int pID) 
	{
			RecordStorage.save("PatternNum"+ pID, "true");
	}
	/**
	 * Frees the page backgrounds and cloth panels but keeps every sprite. loadImages reloads only
	 * the null slots.
	 */
	public final void releaseImages() 
	{
		for(int i=0; i<6; i++)
			shopImages[i] = null;
		clothImages[0]=null;
		clothImages[1]=null;
		clothImages[2]=null;
	}

}
