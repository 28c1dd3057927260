package Pool;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameStats;

/**
 * Bet screen: a spinner picks an opponent, the player picks one of three stakes, then plays or
 * cancels. state goes 0 while spinning, 1 when coins are shown and 2 once an affordable bet is
 * taken.
 */
public final class BetScreen {

    // Screen dimension constants.
    private static int screenWidth = Constants.screenWidth;
    private static int screenHeight = Constants.screenHeight;

    // 1 while the opponent spinner is animating, 0 once an opponent has been picked.
    public int phase;

    // coin and button images
    private Image coinImage;
    private Image coinSelectedImage;
    private Image playButtonImage;
    private static Image betButtonImage;
    private static Image coinStripImage;

    // coin images and movement over them
    private int selectedIndex = 0; // selected coin, starting at 1; 0 when none is selected.

    /**
     * Must match the three entries of betLabels and the selectedIndex checks for 1 to 3.
     */
    private final int slotCount = 3;
    private Image[] coinFrames = new Image[slotCount];
    private Image[] coinSelectedFrames = new Image[slotCount];

    // counters
    public static int currentBet; // how much money the user has bet

    // opponent spinner and player face sprites
    private static Image faceSpinImage;
    private static Sprite faceSpinSprite;
    // player face, one frame per gender
    public static Sprite faceSprite;
    private static Image faceSpriteImage;
    public static Sprite playSprite;
    private static Image chooseImage;
    // Random spinner player index.
    public static int frameIndex;

    // animation ticks.
    int animTicks = 0;

    // frames of the play and cancel buttons
    private int playerChoice = 0;
    /**
     * Frames of the six-frame play strip: 0/1 are play idle/pressed and 2/3 are cancel
     * idle/pressed. Pressing sets the pressed frame and the matching release puts the idle one
     * back.
     */
    private int bottomChoice = 2;

    // Connection to the main game screen
    private GameScreen game;

    private static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // fonts
    private Font labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    // states
    public int state = 0;
    boolean insufficientFunds = false;

    // bet labels
    private String[][] betLabels = {
        {"50", "100", "250"}
    };

    // Player names or nick names
    String[][] names = {
        {"Rosy", "Shazy", "Amy", "Paul", "Roxy", "Roy"},};
    private int startX = 0;     // where coins begin to be positioned on screen
    /**
     * Placeholder only; the constructor overwrites it once the coin strip image is loaded.
     */
    private int startY = BetScreen.screenHeight / 2; // A center position in Y
    public BetScreen(GameScreen game) {
        this.game = game;
        // Must run before startX and startY are computed, since both read the sizes of the loaded
        // images.
        loadImages();          // Load coin strips and player sprites
        // Spinner frames 6 to 9 are the spinning animation; paint cycles through them until an
        // opponent is picked.
        frameIndex = 6;
        phase = 1; // default phase to display
        insufficientFunds = false;
        state = 0;
        selectedIndex = 0;
        // Centres the three-coin row: middle coin centred, first one a coin width further left.
        // With width 240 and coin 40: 120 - 20 - 40 = 60, so coins span 60 to 180.
        this.startX =( BetScreen.screenWidth / 2) - (coinFrames[0].getWidth() / 2) - coinFrames[0].getWidth();
        this.startY = (BetScreen.screenHeight / 2) + coinStripImage.getHeight();
        currentBet = 0;
    }

    /**
     * Scales the play/cancel strip, the choose banner and the bet badge to fixed fractions of the
     * screen.
     */
    private void loadButtons() {
        // Sizing to create image instances for the preloaded image strip for play sprites.
        int spWidth = (int) (GameScreen.screenWidth * 0.3125);
        int spHeight = (int) (GameScreen.screenWidth * 0.10416666666666669);
        int fSpWidth, fSpHeight;
        fSpWidth = (int) (BetScreen.screenWidth * 0.46875);
        fSpHeight = (int) (BetScreen.screenHeight * 0.25);
        int betReqWidth = (int) (BetScreen.screenWidth * 0.15625);
        int betReqHeight = (int) (BetScreen.screenHeight * 0.25);
        // The requested width is kept a multiple of six so each Sprite frame is exactly a sixth of
        // the strip. With width 240: 75 * 6 = 450.
        spWidth = spWidth * 6; // the play sprite strip holds six frames side by side
        if (spWidth % 6 != 0) {
            spWidth -= (spWidth % 6);
        }

        // Image for buttons
        try {
            playButtonImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/play.png"), spWidth, spHeight);
            chooseImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/choose.png"), fSpWidth, fSpHeight);
            betButtonImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/bet.png"), betReqWidth, betReqHeight);
        } catch (IOException error) {
            error.printStackTrace();
        }

        // Frames are a sixth of the scaled width, full height; paint uses frames 0 to 3.
        playSprite = new Sprite(playButtonImage, playButtonImage.getWidth() / 6, playButtonImage.getHeight());
    }

    // returns a random value from min up to max - 1.
    public static int randomRange(int min, int max) {
        // A new Random per call; the result always lies in min to max - 1.
        Random rnd = new Random();
        // abs(nextInt()) % (max - min) lies between 0 and max - min - 1,
        // adding min shifts it into the wanted range.
        return min + Math.abs(rnd.nextInt()) % (max - min);
    }

    // pointer pressed
    public final void pointerPressed(int ex, int ey) {
        // highlight the pressed button
        if (ex > (BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2) && ex < (BetScreen.screenWidth / 2) + (playSprite.getWidth() / 2) && ey > BetScreen.screenHeight - (2 * playSprite.getHeight()) && ey < BetScreen.screenHeight - playSprite.getHeight()) {
            playerChoice = 1;
            return;
        }
        if (ex > (BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2) && ex < (BetScreen.screenWidth / 2) + (playSprite.getWidth() / 2) && ey > BetScreen.screenHeight - (playSprite.getHeight()) && ey < BetScreen.screenHeight) {
            bottomChoice = 3;
        }
    }

    // pointer relesead
    public final void pointerReleased(int releaseX, int releaseY) {
        // While the popup is up, only the band from popup height / 4 to popup height / 2 below
        // screen centre responds. Other taps are ignored and the popup stays.
        if (insufficientFunds) {
            if (releaseY > BetScreen.screenHeight / 2 + ScoreTracker.notEnoughImage.getHeight() / 4 && releaseY < BetScreen.screenHeight / 2 + ScoreTracker.notEnoughImage.getHeight() / 2) {
                // go to the store
                GameScreen.clearImageCaches();
                // Load default image
                GameScreen.loadDefaultTableImages(0);
                game.storeScreen.loadImages();
                game.storeScreen.reset();
                GameScreen.screenState = GameScreen.STATE_STORE;
                // Cleared so the popup is gone when this screen is shown again.
                insufficientFunds = false;
                return;
            }
        } else {
            // user presses coin buy to go to the screen:
            if (releaseX > BetScreen.screenWidth - (BetScreen.coinStripImage.getHeight()) && releaseX < BetScreen.screenWidth && releaseY < BetScreen.coinStripImage.getHeight() && state > 0) {
                // go to the store
                GameScreen.clearImageCaches();
                // Load default image
                GameScreen.loadDefaultTableImages(0);
                game.storeScreen.loadImages();
                game.storeScreen.reset();
                GameScreen.screenState = GameScreen.STATE_STORE;
                return;
            }


            // Buttons only react once a bet is taken (state 2), matching when paint draws them.
            if (state > 1 && releaseX > (BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2) && releaseX < (BetScreen.screenWidth / 2) + (playSprite.getWidth() / 2) && releaseY > BetScreen.screenHeight - (2 * playSprite.getHeight()) && releaseY < BetScreen.screenHeight - playSprite.getHeight()) {
                //go to the room where the players play
                // After game set back to zero.
                this.playerChoice = 0;
                game.storeScreen.releaseImages();
                GameScreen.loadStickImage();
                GameScreen.screenState = GameScreen.STATE_TABLE;
                GameScreen.readyVisible = true;
                GameScreen.midlet.startLevel();
                game.resetGame();
                GameScreen.table.setUp();
                game.optionsScreen.resetFrames();
                // Load table number
                GameScreen.loadTableImages(GameScreen.tableNumber, GameScreen.patternNumber, GameScreen.clothNumber);
                return;

            }

            // user presses cancel to go to the store
            if (state > 1 && releaseX > (BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2) && releaseX < (BetScreen.screenWidth / 2) + (playSprite.getWidth() / 2) && releaseY > BetScreen.screenHeight - (playSprite.getHeight()) && releaseY < BetScreen.screenHeight) {
                // The bet already taken from ScoreTracker.coins is left as it is when cancelling
                // to the store.
                this.bottomChoice = 2;
                // go to store
                GameScreen.clearImageCaches();
                GameScreen.loadDefaultTableImages(0);
                game.storeScreen.loadImages();
                game.storeScreen.reset();
                GameScreen.screenState = GameScreen.STATE_STORE;
                return;

            } // end if


            // user pressed one of the coins, which are shown and take a bet only in state 1
            if (state == 1 && releaseX > this.startX && releaseX < this.startX + (3 * coinFrames[0].getWidth()) && releaseY > this.startY && releaseY < this.startY + coinFrames[0].getHeight()) {
                // user has pressed one of the coins.
                this.selectedIndex = ((releaseX - this.startX) / coinFrames[0].getWidth()) + 1;
                if (selectedIndex == 1) {
                    // user has selected 50 coins
                    if (ScoreTracker.coins >= 50) {
                        currentBet = 50;
                        state = 2;

                    } else {
                        // currentBet and state keep their earlier values when the stake is
                        // unaffordable.
                        insufficientFunds = true;
                    }
                } else if (selectedIndex == 2) {
                    // user has selected 100 coins
                    if (ScoreTracker.coins >= 100) {
                        currentBet = 100;
                        state = 2;

                    } else {
                        insufficientFunds = true;
                    }
                } else if (selectedIndex == 3) {
                    // user has selected 250 coins
                    if (ScoreTracker.coins >= 250) {
                        currentBet = 250;
                        state = 2;

                    } else {
                        insufficientFunds = true;
                    }
                }

                // subtract the bet just taken from the coins and save them
                if (!insufficientFunds) {
                    ScoreTracker.coins -= currentBet;
                }
                ScoreTracker.saveCoins();
            }
        } // end else check for insufficientFunds
    } // end pointerReleased

    // paint
    public final void paint(Graphics g) {
        // Spin through the opponents, then pick one at random.
        if (this.phase == 1) {
            // Spins for 80 paint calls, one spinner frame per call.
            if (this.animTicks < 80) {
                animTicks++;
                // cycle the spinner frames
                if (frameIndex < 9) {
                    frameIndex++;
                } else {
                    frameIndex = 6;
                }

            } else {
                // pick a random opponent
                frameIndex =BetScreen.randomRange(0, 6);
                this.phase = 0;
                // Ends the spin and shows the coin row.
                state = 1;
                // Set to a value from 10 to 49.
                GameStats.rolledValue = BetScreen.randomRange(10, 50);
            }
        }
        // set the current frame of the sprite based on the randomized index
        faceSpinSprite.setFrame(frameIndex);
        // set the initial position of the sprite
        faceSpinSprite.setPosition(BetScreen.screenWidth / 2 + faceSpinSprite.getWidth() / 2, BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()));
        faceSpinSprite.paint(g);
        // write the current name.
        if (this.phase == 0) {
            // Only after the pick: during the spin frameIndex is 6 to 9, past the six names.
            g.drawString(this.names[0][frameIndex], BetScreen.screenWidth / 2 + faceSpinSprite.getWidth(), BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()) - coinStripImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        // Only these three spellings choose frame 1; any other gender string shows frame 0.
        if (GameScreen.midlet.gender.getString().equals("male") || GameScreen.midlet.gender.getString().equals("Male") || GameScreen.midlet.gender.getString().equals("MALE")) {
            faceSprite.setFrame(1);
        } else {
            faceSprite.setFrame(0);
        }
        faceSprite.setPosition(BetScreen.screenWidth / 2 - faceSpinSprite.getWidth() - (faceSpinSprite.getWidth() / 2), BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()));

        faceSprite.paint(g);
        g.drawString(GameScreen.midlet.NAME + "", BetScreen.screenWidth / 2 - faceSpinSprite.getWidth(), BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()) - coinStripImage.getHeight(), Graphics.HCENTER | Graphics.TOP);

        // Bet badge appears from state 1; currentBet shows 0 until a bet is accepted.
        if (this.state > 0) {
            g.drawImage(betButtonImage, (BetScreen.screenWidth / 2) - (betButtonImage.getWidth() / 2), BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()) + betButtonImage.getHeight() / 3, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            g.setFont(titleFont);
            g.drawString(currentBet + "", BetScreen.screenWidth / 2, BetScreen.screenHeight / 2 - (faceSpinSprite.getHeight()) + betButtonImage.getHeight() / 3 + (betButtonImage.getHeight() / 4) + titleFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        // draw coins for bets or keep it at stored position
        if (this.state == 1) {
            // on this state we need to draw the coins.
            g.drawImage(chooseImage, BetScreen.screenWidth / 2 - (chooseImage.getWidth() / 2), (this.faceSprite.getY() + faceSprite.getWidth()), Graphics.TOP | Graphics.LEFT);
            drawCoins(g);

        }
        // Drawn at the top right, the same area pointerReleased treats as the store button.
        g.drawImage(BetScreen.coinStripImage, BetScreen.screenWidth - (BetScreen.coinStripImage.getWidth()), 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(titleFont);
        g.setColor(0xffffff);
        g.drawString(ScoreTracker.coins + "", BetScreen.screenWidth - (BetScreen.coinStripImage.getWidth()) + (2 * (titleFont.getHeight())), 0, Graphics.HCENTER | Graphics.TOP);
        // Button positions must match the hit boxes in pointerPressed and pointerReleased.
        if (this.state > 1) {
            playSprite.setFrame(playerChoice);
            // add the image onto the screen
            playSprite.setPosition((BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2), BetScreen.screenHeight - (2 * playSprite.getHeight()));
            playSprite.paint(g);

            playSprite.setFrame(bottomChoice);
            playSprite.setPosition((BetScreen.screenWidth / 2) - (playSprite.getWidth() / 2), BetScreen.screenHeight - (playSprite.getHeight()));
            // draw the cancel button below the play button.
            playSprite.paint(g);
        }
        // Painted last so the popup covers everything else.
        if (this.insufficientFunds) {
            // draw the "not enough coins" popup on top of the screen
            g.drawImage(ScoreTracker.notEnoughImage, BetScreen.screenWidth / 2, BetScreen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    // draw the row of bet coins with their labels
    private void drawCoins(Graphics g) {
        // All slots share one image, so coinFrames[0] gives the size and step for each coin.
        int x = this.startX;
        for (int i = 0; i < slotCount; i++) {
            // selectedIndex is 1-based; 0 highlights no coin.
            if (selectedIndex == i + 1) {
                g.drawImage(coinSelectedFrames[i], x, this.startY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(coinFrames[i], x, this.startY, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(labelFont);
            g.setColor(0, 0, 0);
            g.drawString(betLabels[0][i], x + coinFrames[0].getWidth() / 2, this.startY + coinFrames[0].getHeight() / 2 - labelFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            x += coinFrames[0].getWidth();
        }
    }

    // LOAD the coins and player images
    private void loadImages() {
        try {
            // Coins are square, a sixth of GameScreen.minDimension on each side.
            this.coinImage = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/coin.png"), (int) (GameScreen.minDimension * 0.16666666666666663), (int) (GameScreen.minDimension * 0.16666666666666663));
            this.coinSelectedImage = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/coin_s.png"), (int) (GameScreen.minDimension * 0.16666666666666663), (int) (GameScreen.minDimension * 0.16666666666666663));
            this.coinStripImage = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/coinstrip.png"), (int) (GameScreen.screenWidth * 0.3125), (int) (GameScreen.screenHeight * 0.08333333333333331));
            for (int i = 0; i < slotCount; i++) {
                System.out.println("Loading " + i);
                // Every slot points at the same scaled images.
                coinFrames[i] = this.coinImage;
                coinSelectedFrames[i] = this.coinSelectedImage;
            }
        } catch (IOException error) {
            error.printStackTrace();
        }


        // face sprite sizes
        int spWidth, spHeight, faceWidth;

        spWidth = (int) (GameScreen.screenHeight * 0.3333333333333333);
        // The face strip holds two gender frames side by side.
        faceWidth = spWidth << 1; // two gender frames side by side
        spHeight = (int) (GameScreen.screenHeight * 0.3333333333333333);
        // Ten spinner frames are stacked vertically. The height is kept a multiple of ten so each
        // frame is exactly a tenth; with height 320, 106 * 10 = 1060.
        spHeight = spHeight * 10; // ten spinner frames stacked vertically
        if (spHeight % 10 != 0) {
            spHeight -= (spHeight % 10);
        }
        try {
            // faceSprite here only has two images used for gender
            faceSpinImage = ImageScaler.scaleImage(Image.createImage("/res/item/iap/facespin.png"), spWidth, spHeight); // preloaded image that should be animated for the facespinner
            faceSpriteImage = ImageScaler.scaleImage(Image.createImage("/res/item/iap/facesprite.png"), faceWidth, (int) (GameScreen.screenHeight * 0.3333333333333333));
        } catch (IOException error) {
            error.printStackTrace();
        }
        // create Sprites for the Player.
        faceSpinSprite = new Sprite(faceSpinImage, faceSpinImage.getWidth(), faceSpinImage.getHeight() / 10);
        faceSprite = new Sprite(faceSpriteImage, faceSpriteImage.getWidth() / 2, faceSpriteImage.getHeight());
        loadButtons();
    }

}
