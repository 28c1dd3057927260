/*
 * Runs an 8-ball pool game on top of a World by checking pockets, drawing the balls and drawing
 * each side's remaining set. Balls numbered 16 act as pocket markers. On each paintTable pass, a
 * marker that touches a ball numbered 0 to 15 pockets that ball. The result then changes turn and
 * phase in GameStats, assigns sets, re-spots the cue ball or settles the game on the 8-ball. Each
 * pocketed ball is written to RecordStorage under "Ball" plus its number, and isBallPocketed reads
 * these records back for the win check and for drawRacks. reset() and setUp() prepare a new game;
 * paintTable() is then called once per frame, and it also advances every ball through Ball.tick.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import Pool.AdBanner;
import Pool.BetScreen;
import Pool.Constants;
import Pool.GameScreen;
import Pool.RecordStorage;
import Pool.ScoreTracker;

/**
 * Represents a billiards table.
 */
public final class BilliardsTable extends World {

    /**
     * Set labels: 1 names balls 1 to 7 and 2 names balls 9 to 15. These are the only values stored
     * into playerSet and opponentSet when sets are assigned in paintTable.
     */
    private int firstSetId = 1;
    private int secondSetId = 2;
    /**
     * A value of 0 means no set has been assigned yet. While both are 0, pocketing the 8-ball
     * loses the game for the shooter, and drawRacks draws nothing.
     */
    private int playerSet = 0;
    private int opponentSet = 0;
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Vec2 cueVelocity;
    private static int tableWidth = Constants.screenWidth;
    private static int tableHeight = Constants.screenHeight;
    /**
     * The constructor gives speedLimit 32768, but both reset() and updateCuePosition() replace it
     * with 131072.
     */
    public float speedLimit = 32768f;
    public float accelerationLimit = 1048576f;
    public int cueVelocityX = 0;
    public int cueVelocityY = 0;
    /**
     * Set to 1 each time the cue ball drops in paintTable, and back to 0 by reset().
     */
    public static int cueHit = 0;
    /**
     * Static, like firstTurn below, so its value lasts from one BilliardsTable to the next until
     * reset() runs.
     */
    private static int secondChanceUsed = 0;
    public static int cueX, cueY;
    /**
     * Set to 1 after the cue ball is re-spotted. While it is 1, the same-chance rule that keeps a
     * turn after an own-set pocket does not apply.
     */
    public static int cueBallPocketed = 0;
    public static boolean ballPocketed = false;
    /**
     * Stays true until an object ball is pocketed with GameStats.chance at 2 or more; that pocket
     * assigns the sets and sets this to false.
     */
    private static boolean firstTurn = true;
    /**
     * The winner of a settled game gets 1. Only a player win also adds BetScreen.currentBet to the
     * saved coins.
     */
    public static int playerScored = 0;
    public static int opponentScored = 0;
    /**
     * lastBall is the number of the most recently pocketed ball. lastChance is the
     * GameStats.chance value when it dropped. If GameStats.chance still equals lastChance, the new
     * pocket came in the same chance as the previous one.
     */
    private int lastBall;
    private int lastChance;
    /**
     * Inclusive ranges of each side's own balls: 1 to 7 or 9 to 15. Before assignment all four are
     * 0, so a range test such as 5 >= 0 && 5 <= 0 fails for every object ball.
     */
    private int playerLowBall;
    private int playerHighBall;
    private int opponentLowBall;
    private int opponentHighBall;
    /**
     * Starts the player rack so that its seven ball slots end left of the timer and half the prize
     * image. Example: width 240, timer 20, prize 30, ball 10 gives 120 - 20 - 15 - 70 = 15, so the
     * rack spans 15 to 85. See rackStep() for a screen where seven balls do not fit there.
     */
    private int playerRackX = tableWidth / 2 - GameScreen.timerSprite.getWidth() - (GameScreen.prizeImage.getWidth() / 2) - (7 * rackStep());
    /**
     * Mirrors playerRackX on the right side. Example: width 240, timer 20, prize 30 gives 120 + 20
     * + 15 = 155, and the opponent rack grows rightwards from there.
     */
    private int opponentRackX = tableWidth / 2 + GameScreen.timerSprite.getWidth() + GameScreen.prizeImage.getWidth() / 2;

    /**
     * Constructs a billiards table as a copy of the given world.
     *
     * @param prev The world to copy.
     */
    public BilliardsTable(World prev) {
        // All balls, pairs and bodies come from the World copy; no game state of this class is set
        // here beyond the field initialisers.
        super(prev);
    }

    //Keeps cueX and cueY updated, so that the cue stick displays appropriately.
    public final void updateCuePosition() {

        // Sets the same limits that reset() uses, on every call.
        speedLimit = 131072f;
        accelerationLimit = 1048576f;

        int ballCount = ballCount();
        Ball[] balls = balls();

        // The stick coordinates are top-left corners, so half the current stick image is
        // subtracted to centre the stick on the cue ball. Example: ball at x 120 and stick width
        // 200 gives CueController.cueX = 20. If more than one ball had number 0, the last one
        // found would win.
        for (int i = 0; i < ballCount; i++) {
            if (balls[i].info().number() == 0) {

                cueX = balls[i].position().x();
                cueY = balls[i].position().y();

                CueController.cueX = balls[i].position().x() - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2;
                CueController.cueY = balls[i].position().y() - GameScreen.stickImages[GameScreen.stickNumber].getHeight() / 2;

            }
        }

    }

    /**
     * Resets the table to original value.
     */
    public final void reset() {
        // Clears the scores and all per-game turn state. firstTurn goes back to true, so the next
        // object-ball pocket assigns sets again.
        playerScored = 0;
        opponentScored = 0;
        speedLimit = 131072f;
        accelerationLimit = 1048576f;
        cueVelocityX = 0;
        cueVelocityY = 0;
        lastBall = 0;
        lastChance = 0;
        cueHit = 0;
        secondChanceUsed = 0;
        playerLowBall = 0;
        cueBallPocketed = 0;
        playerHighBall = 0;
        opponentLowBall = 0;
        opponentHighBall = 0;
        firstTurn = true;
        ballPocketed = false;
        // Both rack cursors are recomputed because drawRacks moves them while drawing and resets
        // them only after a full pass.
        playerRackX = tableWidth / 2 - GameScreen.timerSprite.getWidth() - (GameScreen.prizeImage.getWidth() / 2) - (7 * rackStep());
        opponentRackX = tableWidth / 2 + GameScreen.timerSprite.getWidth() + (GameScreen.prizeImage.getWidth() / 2);


        // Places cueX, cueY and the stick on the cue ball in the same way as updateCuePosition(),
        // so the stick is placed right after a reset.
        int count = ballCount();
        Ball[] balls = balls();

        for (int i = 0; i < count; i++) {
            if (balls[i].info().number() == 0) {

                cueX = balls[i].position().x();
                cueY = balls[i].position().y();

                CueController.cueX = balls[i].position().x() - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2;
                CueController.cueY = balls[i].position().y() - GameScreen.stickImages[GameScreen.stickNumber].getHeight() / 2;

            }
        }

    }

    /**
     * Readies the break: the player's turn, no shot taken yet and the turn code of a game's start.
     */
    public final void setUp() {
        GameStats.playerTurn = 1;
        GameStats.opponentTurn = 0;
        GameStats.chance = 0;
        GameStats.phase = 0;
        // Restarts the turn's clock for the player's opening shot.
        GameScreen.stats.reset();
    }

    /**
     * Draws billiards balls to the screen.
     *
     * @param g Graphics context to draw to.
     */
    public final void paintTable(Graphics g) {

        // Each ball gets two steps in turn. A pocket marker tests contact with every ball. Then,
        // if its number is below 16, the ball is advanced and drawn.
        int ballCount = this.ballCount();
        Ball[] balls = this.balls();

        for (int i = 0; i < ballCount; i++) {

            // The ball number doubles as the index into GameScreen.ballImages, so images 0 to 15
            // must exist.
            int ballNum = balls[i].info().number();

            // A number of 16 marks a pocket. The draw step below needs a number under 16, so
            // paintTable does not draw markers.
            if (balls[i].info().number() == 16) {

                //Check corresponds to a pocketed ball. 
                for (int j = 0; j < 33; j++) {

                    // Only real balls, numbered below 16, are tested against the marker.
                    if (balls[i].info().number() == 16 && balls[j].info().number() < 16 && balls[i].info().number() == 16 && balls[j].info().number() < 16) {


                        // A non-null Collision means the marker and the ball touch, which counts
                        // as the ball dropping.
                        Collision c = CollisionDetector.collide(balls[i], balls[j]);
                        if (c != null) {
                            System.out.println("value of J" + balls[j].info().number());


                            //On contact, hide balls[i] and stop the pocketed ball.
                            balls[i].setVisible(false);
                            balls[j].setStatus(0); // Pocketed.
                            balls[j].body().setVelocity(new Vec2(0, 0));

                            //The 8-ball has been pocketed: decide the winner.
                            if ((lastChance == GameStats.chance && !balls[lastBall].isPocketed() && balls[j].info().number() == 8) || balls[j].info().number() == 8) {
                                ballPocketed = true;
                                balls[j].setVisible(false);
                                // Parks the ball at the fixed-point spot (500, 500), the same spot
                                // used for other pocketed object balls below.
                                balls[j].setPosition(new Vec2(SinTable.toFixed(500), SinTable.toFixed(500)));

                                if (playerSet == 0 && opponentSet == 0) {
                                    //No sets assigned yet: the side that pocketed the 8-ball loses.
                                    if (GameStats.playerTurn == 1) {
                                        opponentScored = 1;
                                    } else if (GameStats.opponentTurn == 1) {
                                        playerScored = 1;
                                        ScoreTracker.coins += BetScreen.currentBet;
                                    }
                                } //check whether the own set was cleared before the 8-ball
                                else {
                                    // With sets assigned, the shooter wins only if every ball of
                                    // its own set is already recorded as pocketed. Example: the
                                    // player holds 1 to 7 and ball 4 is still on the table, so
                                    // isBallPocketed(4) is false and opponentScored becomes 1.
                                    if (GameStats.playerTurn == 1) {
                                        if (playerSet == firstSetId) {

                                            if (isBallPocketed(1) && isBallPocketed(2)
                                                    && isBallPocketed(3) && isBallPocketed(4)
                                                    && isBallPocketed(5) && isBallPocketed(6)
                                                    && isBallPocketed(7)) {
                                                playerScored = 1;
                                                System.out.println("jjjjjjjjjjjjjjjjjjj");
                                                ScoreTracker.coins += BetScreen.currentBet;

                                            } else {
                                                System.out.println("..............");
                                                opponentScored = 1;
                                            }
                                        } else if (playerSet == secondSetId) {
                                            if (isBallPocketed(9) && isBallPocketed(10)
                                                    && isBallPocketed(11) && isBallPocketed(12)
                                                    && isBallPocketed(13) && isBallPocketed(14)
                                                    && isBallPocketed(15)) {
                                                playerScored = 1;
                                                ScoreTracker.coins += BetScreen.currentBet;
                                            } else {
                                                opponentScored = 1;
                                            }
                                        }
                                    } else if (GameStats.opponentTurn == 1) {
                                        if (opponentSet == firstSetId) {

                                            if (isBallPocketed(1) && isBallPocketed(2)
                                                    && isBallPocketed(3) && isBallPocketed(4)
                                                    && isBallPocketed(5) && isBallPocketed(6)
                                                    && isBallPocketed(7)) {
                                                opponentScored = 1;
                                            } else {
                                                playerScored = 1;
                                                ScoreTracker.coins += BetScreen.currentBet;
                                            }
                                        } else if (opponentSet == secondSetId) {
                                            if (isBallPocketed(9) && isBallPocketed(10)
                                                    && isBallPocketed(11) && isBallPocketed(12)
                                                    && isBallPocketed(13) && isBallPocketed(14)
                                                    && isBallPocketed(15)) {
                                                opponentScored = 1;
                                            } else {
                                                playerScored = 1;
                                                ScoreTracker.coins += BetScreen.currentBet;
                                            }
                                        }
                                    }
                                }

                                // After the result is set, and a win's coins saved, the screen
                                // goes to the menu when a saved game exists, and to the options
                                // screen otherwise.
                                ScoreTracker.saveCoins();
                                // Runs after the coins are saved and before the screen state
                                // changes.
                                GameScreen.midlet.checkRateMe();
                                if (AdBanner.savedGame != null) {
                                    GameScreen.screenState = GameScreen.STATE_MENU;
                                } else {
                                    GameScreen.screenState = GameScreen.STATE_OPTIONS;
                                }

                            } else if (balls[j].info().number() == 0 && GameStats.chance == lastChance) {
                                System.out.println("Cue with Sceond chance");
                                System.out.println("position" + balls[j].position().x() + balls[j].position().y());
                                balls[j].setPosition(new Vec2(SinTable.toFixed(tableWidth / 4), SinTable.toFixed(tableHeight / 2)));
                                cueBallPocketed = 1;
                                System.out.println("position" + balls[j].position().x() + balls[j].position().y());
                                if (GameStats.playerTurn == 1) {
                                    // Both outcomes give the opponent the turn with phase 2 and
                                    // restart the clock.
                                    if (lastBall >= playerLowBall && lastBall <= playerHighBall) {
                                        GameStats.phase = 2;
                                        GameStats.opponentTurn = 1;
                                        GameStats.playerTurn = 0;
                                        GameScreen.stats.reset();
                                    } else {
                                        GameStats.phase = 2;
                                        GameStats.opponentTurn = 1;
                                        GameStats.playerTurn = 0;
                                        GameScreen.stats.reset();
                                    }
                                } else if (GameStats.opponentTurn == 1) {
                                    System.out.println("in opponent turn ");
                                    if (lastBall >= opponentLowBall) {

                                        lastBall = lastBall;
                                        opponentHighBall = opponentHighBall;

                                    }
                                    // Phase 3 hands the turn from the opponent back to the player.
                                    GameStats.phase = 3;
                                    GameStats.opponentTurn = 0;
                                    GameStats.playerTurn = 1;

                                }
                                // Marks that the cue ball went down during this shot.
                                cueHit = 1;

                            } else if (balls[j].info().number() == 0) //check for cue ball
                            {

                                //The cue ball is pushed to the designated position, when it is pocketed. 
                                System.out.println("position" + balls[j].position().x() + balls[j].position().y());
                                balls[j].setPosition(new Vec2(SinTable.toFixed(tableWidth / 4), SinTable.toFixed(tableHeight / 2)));
                                System.out.println("position11111111" + balls[j].position().x() + balls[j].position().y());
                                // Flags the re-spot so the same-chance own-set rule below stops
                                // applying.
                                cueBallPocketed = 1;

                                // The handover is the same as for a cue-ball pocket in the same
                                // chance: the player's turn passes with phase 2 and a clock
                                // restart, and the opponent's turn passes with phase 3.
                                if (GameStats.playerTurn == 1) {
                                    System.out.println("Cue Balll you...");
                                    GameStats.phase = 2;
                                    GameStats.opponentTurn = 1;
                                    GameStats.playerTurn = 0;
                                    GameScreen.stats.reset();

                                } else if (GameStats.opponentTurn == 1) {
                                    System.out.println("Cue Balll opponent...");
                                    GameStats.phase = 3;
                                    GameStats.opponentTurn = 0;
                                    GameStats.playerTurn = 1;

                                }
                                cueHit = 1;

                            } else { //Normal Balls are pocketed. 
                                if (GameStats.chance >= 2 && lastChance == GameStats.chance) { // player has already pocketed ball, on his turn.
                                    //Player's turn and the cue ball has not been pocketed. 
                                    System.out.println("In same chance......2222222222222......");
                                    // The player's case only applies while secondChanceUsed is 0,
                                    // which lasts until the chance-above-2 branch below first runs.
                                    // An own-set ball keeps the player's turn in phase 4 and the
                                    // opponent's in phase 5.
                                    if (secondChanceUsed == 0 && GameStats.playerTurn == 1 && cueBallPocketed == 0) {
                                        // Example: the player holds 9 to 15 and pockets 12, so the
                                        // player keeps the turn in phase 4. A pocketed 3 changes
                                        // nothing here.
                                        if (balls[j].info().number() >= playerLowBall && balls[j].info().number() <= playerHighBall) {
                                            GameStats.opponentTurn = 0;
                                            GameStats.playerTurn = 1;
                                            GameStats.phase = 4;
                                        }
                                    } else if (GameStats.opponentTurn == 1 && cueBallPocketed == 0) {
                                        // The opponent keeps the turn when the pocketed ball lies
                                        // in the opponent's range.
                                        if (balls[j].info().number() >= opponentLowBall && balls[j].info().number() <= opponentHighBall) {
                                            GameScreen.stats.reset(); // Restart the turn's clock.

                                            GameStats.opponentTurn = 1;
                                            GameStats.phase = 5;
                                            GameStats.playerTurn = 0;
                                        }

                                    }
                                    System.out.println("playerset" + playerSet + "opponentset" + opponentSet);

                                } else if (GameStats.chance >= 2 && firstTurn == true && lastChance != GameStats.chance) {   // At the start of the game, when each set is initialised depending upon which balls are pocketed. 
                                    System.out.println("in right placeeeeeeeeeee");
                                    if (lastChance != GameStats.chance) {

                                        // Cleared first so that sets are assigned just once per
                                        // game.
                                        firstTurn = false;

                                        // The first ball pocketed picks the shooter's set.
                                        // Example: the opponent pockets 3, so the opponent takes 1
                                        // to 7 and the player takes 9 to 15, with phase 5. Balls 0
                                        // and 8 are handled by the branches above, so only 1 to 7
                                        // and 9 to 15 reach this point.
                                        if (GameStats.playerTurn == 1) {
                                            if (balls[j].info().number() > 0 && balls[j].info().number() < 8) {
                                                playerLowBall = 1;
                                                playerHighBall = 7;
                                                opponentLowBall = 9;
                                                opponentHighBall = 15;
                                                playerSet = firstSetId;
                                                opponentSet = secondSetId;

                                            } else if (balls[j].info().number() > 8 && balls[j].info().number() < 16) {
                                                playerLowBall = 9;
                                                playerHighBall = 15;
                                                opponentLowBall = 1;
                                                opponentHighBall = 7;
                                                playerSet = secondSetId;
                                                opponentSet = firstSetId;
                                            }

                                            GameStats.phase = 4;

                                        } else if (GameStats.opponentTurn == 1) {

                                            if (balls[j].info().number() > 0 && balls[j].info().number() < 8) {
                                                playerLowBall = 9;
                                                playerHighBall = 15;
                                                opponentLowBall = 1;
                                                opponentHighBall = 7;
                                                playerSet = secondSetId;
                                                opponentSet = firstSetId;

                                            } else if (balls[j].info().number() > 8 && balls[j].info().number() < 16) {
                                                playerLowBall = 1;
                                                playerHighBall = 7;
                                                opponentLowBall = 9;
                                                opponentHighBall = 15;
                                                playerSet = firstSetId;
                                                opponentSet = secondSetId;
                                            }

                                            GameStats.phase = 5;
                                        }

                                        System.out.println("playerset" + playerSet + "opponentset" + opponentSet);
                                    }
                                } else if (GameStats.chance > 2 && firstTurn == false) {

                                    // From here on, the player's same-chance rule above no longer
                                    // applies.
                                    secondChanceUsed = 1;
                                    System.out.println("IN elseeeeeeeeeeeeee");
                                    //Check for the current player's set. 
                                    if (GameStats.playerTurn == 1) {
                                        // An own-set ball keeps the player's turn with phase 4.
                                        // Any other ball passes the turn to the opponent with
                                        // phase 6 and restarts the clock.
                                        if (balls[j].info().number() >= playerLowBall && balls[j].info().number() <= playerHighBall) {
                                            GameStats.opponentTurn = 0;
                                            GameStats.playerTurn = 1;
                                            GameStats.phase = 4;

                                        } //The player has pocketed a ball of different opponent set.
                                        else {

                                            GameStats.phase = 6;
                                            GameScreen.stats.reset();

                                            GameStats.opponentTurn = 1;
                                            GameStats.playerTurn = 0;
                                        }
                                    } else if (GameStats.opponentTurn == 1) {
                                        System.out.println("in opponent turn ");
                                        // An own-set ball keeps the opponent's turn with phase 5
                                        // and restarts the clock. Any other ball returns the turn
                                        // to the player with phase 4.
                                        if (balls[j].info().number() >= opponentLowBall && balls[j].info().number() <= opponentHighBall) {
                                            GameScreen.stats.reset(); // Restart the turn's clock.

                                            GameStats.opponentTurn = 1;

                                            GameStats.playerTurn = 0;
                                            GameStats.phase = 5;

                                        } //The opponent has pocketed wrong ball. 
                                        else {
                                            GameStats.phase = 4;
                                            GameStats.opponentTurn = 0;
                                            GameStats.playerTurn = 1;

                                        }

                                    }

                                } else if (GameStats.chance > 2 && firstTurn == false && lastChance == GameStats.chance && secondChanceUsed == 1) {
                                    // If the  player has pocketed a ball in his turn, so he gets another chance. 
                                    System.out.println("greter than 2 and same chance ");

                                    if (GameStats.playerTurn == 1 && cueBallPocketed == 0) {
                                        if ((lastChance != GameStats.chance || cueBallPocketed != 1)
                                                && balls[j].info().number() >= playerLowBall && balls[j].info().number() <= playerHighBall) {
                                            GameStats.opponentTurn = 0;
                                            GameStats.playerTurn = 1;
                                            GameStats.phase = 4;
                                        }
                                    }
                                }
                                // Parks the pocketed object ball at the shared spot so that it
                                // takes no further part in play.
                                balls[j].setPosition(new Vec2(SinTable.toFixed(500), SinTable.toFixed(500)));
                                // Tells other code that a ball has dropped, and restarts the timer
                                // sprite at its first frame.
                                ballPocketed = true;
                                GameScreen.timerSprite.setFrame(0);
                            }
                            System.out.println("in collision ............");
                            // Runs for every pocketed ball, the cue ball and 8-ball included. The
                            // "true" record written here is what isBallPocketed and drawRacks read
                            // back.
                            lastBall = balls[j].info().number();
                            RecordStorage.save("Ball" + lastBall, "true");
                            // The next pocket compares GameStats.chance with this value to tell
                            // whether it came in the same chance.
                            lastChance = GameStats.chance;

                        }
                    }
                }
            }

            if (balls[i].info().number() < 16) {
                final Ball ball = balls[i];
                // Each ball's motion is advanced here, once per paintTable call, before the ball
                // is drawn.
                ball.tick();

                if (ballNum == 0) { // Track the cue ball's position.
                    // The cue position stays current while the ball rolls, so the stick follows it
                    // on the next frame.
                    cueX = ball.position().x();
                    cueY = ball.position().y();

                }
                //Draw the ball centred on its position.
                drawRotated(GameScreen.ballImages[ballNum], 0, g, ball.position().x() - GameScreen.ballImages[0].getWidth() / 2,
                        ball.position().y() - GameScreen.ballImages[0].getHeight() / 2);
                // Font and colour are left set for any text drawn after the balls.
                g.setFont(font);
                g.setColor(0xFFFFFF);
            }

        }

        // Draw the racks of balls left for each side. 
        drawRacks(g);

        System.out.println("cue bal " + cueBallPocketed);

        PairList pairs = pairs();
        for (int p = 0; p < pairs.size(); p++) {
            if (pairs.first(p).x() != pairs.second(p).x()) {

                g.setColor(0x704c29);


            }

        }
        g.setColor(0x000000);


    }

    /**
     * Writes "false" for the given ball number, so isBallPocketed then reports that ball as not
     * pocketed.
     */
    public static void clearBallFlag(int value) {

        RecordStorage.save("Ball" + value, "false");
    }

    /**
     * Only a stored "true" counts as pocketed. A missing record, an empty string, "false" or any
     * other text gives false. Example: after clearBallFlag(5), isBallPocketed(5) is false until
     * ball 5 drops again.
     */
    private static boolean isBallPocketed(int value) {
        String str;
        if ((str = RecordStorage.load("Ball" + value)) != null && str.length() != 0) {
            if (str.equals("false")) {
                return false;
            } else if (str.equals("true")) {
                return true;
            }
        }
        return false;

    }

    /**
     * The distance from one rack ball to the next: a ball width where seven balls fit between the
     * screen edge and the timer, else less, so that the balls overlap and all seven stay on the
     * screen. At 240 wide (timer 50, prize 22, ball 12) the space is 59, so the step is 8.
     */
    private static int rackStep() {
        // The integer division rounds down, so seven steps never pass the space between the screen
        // edge and the timer.
        return Math.min(GameScreen.ballImages[0].getWidth(), (tableWidth / 2 - GameScreen.timerSprite.getWidth() - GameScreen.prizeImage.getWidth() / 2) / 7);
    }

    /**
     * Draws each unpocketed ball of each set side by side, rackStep() apart, left to right, at the
     * height of the star sprite, closing the gaps left by pocketed balls. Nothing is drawn until
     * sets are assigned.
     */
    private void drawRacks(final Graphics g) {

        g.setColor(0x181945);

        //Depending upon the player set. 
        if (playerSet == firstSetId && opponentSet == secondSetId) {
            for (int i = 1; i < 8; i++) {
                // A pocketed ball is skipped without advancing the cursor, so the remaining balls
                // close up.
                if (!isBallPocketed(i)) {
                    g.drawImage(GameScreen.ballImages[i], playerRackX, GameScreen.starSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
                    playerRackX += rackStep();
                }

                // The cursor field moves as balls are drawn, so it is returned to its start after
                // the last ball. Without this, the rack would drift further right on every frame.
                if (i == 7) {
                    playerRackX = tableWidth / 2 - GameScreen.timerSprite.getWidth() - (GameScreen.prizeImage.getWidth() / 2) - (7 * rackStep());
                }
            }
            for (int i = 9; i < 16; i++) {
                if (!isBallPocketed(i)) {
                    g.drawImage(GameScreen.ballImages[i], opponentRackX, GameScreen.starSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
                    opponentRackX += rackStep();
                }

                if (i == 15) {
                    opponentRackX = tableWidth / 2 + GameScreen.timerSprite.getWidth() + GameScreen.prizeImage.getWidth() / 2;
                }
            }
        } else if (playerSet == secondSetId && opponentSet == firstSetId) {
            // Here the player holds 9 to 15, so balls 1 to 7 are drawn on the opponent's side.
            for (int i = 1; i < 8; i++) {
                if (!isBallPocketed(i)) {
                    g.drawImage(GameScreen.ballImages[i], opponentRackX, GameScreen.starSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
                    opponentRackX += rackStep();
                }

                if (i == 7) {
                    opponentRackX = tableWidth / 2 + GameScreen.timerSprite.getWidth() + GameScreen.prizeImage.getWidth() / 2;
                }
            }
            for (int i = 9; i < 16; i++) {
                if (!isBallPocketed(i)) {
                    g.drawImage(GameScreen.ballImages[i], playerRackX, GameScreen.starSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
                    playerRackX += rackStep();
                }

                if (i == 15) {
                    playerRackX = tableWidth / 2 - GameScreen.timerSprite.getWidth() - (GameScreen.prizeImage.getWidth() / 2) - (7 * rackStep());
                }
            }
        }

    }

    /**
     * Rotates the image about its centre by angle degrees, using nearest-pixel sampling, and draws
     * it with its top-left corner at (x, y). For each destination pixel, the source pixel is found
     * by the inverse rotation, so every output pixel is filled. paintTable passes 0 degrees, which
     * gives sin 0 and cos 256, so each pixel maps to itself.
     */
    public static void drawRotated(Image image, float angle, Graphics g, int x, int y) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgbArray = new int[w * h];
        // Reads the whole image into a row-major ARGB array, w pixels per row.
        image.getRGB(rgbArray, 0, w, 0, 0, w, h);

        int[] rgbArray2 = new int[w * h];

        // Sine and cosine are scaled by 256 into integers, and the >> 8 shifts below undo that
        // scale. Example: at 90 degrees, sin gives 256 and cos gives 0, so xnu = dy and ynu = -dx
        // before re-centring.
        int sfloat = 256;

        double thetaDouble = angle * Math.PI / 180;
        float sinTheta = (float) Math.sin(thetaDouble);
        float cosTheta = (float) Math.cos(thetaDouble);

        int sinThetaInt = (int) (sinTheta * sfloat);
        int cosThetaInt = (int) (cosTheta * sfloat);

        // Offsets are measured from the image centre. For w = 10, dx runs from -5 to 4.
        int dy = -(h >> 1);

        for (int r = 0; r < h; r++) {
            int dx = -(w >> 1);
            for (int col = 0; col < w; col++) {
                int xnu = (dx * cosThetaInt + dy * sinThetaInt) >> 8;
                int ynu = (-dx * sinThetaInt + dy * cosThetaInt) >> 8;
                xnu = xnu + (w >> 1);
                ynu = ynu + (h >> 1);
                // Clamping is needed
                if (xnu < 0) {
                    xnu = 0;
                }
                if (ynu < 0) {
                    ynu = 0;
                }
                if (xnu > w - 1) {
                    xnu = w - 1;
                }
                if (ynu > h - 1) {
                    ynu = h - 1;
                }
                // Both arrays use the same row-major layout, col + r * w.
                rgbArray2[col + r * w] = rgbArray[xnu + ynu * w];
                dx++;
            }
            dy++;
        }
        // Drawn through an image, which the host clips to the screen; its drawRGB rejects pixels
        // off the screen, and the cue stick always reaches past it.
        g.drawImage(Image.createRGBImage(rgbArray2, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
