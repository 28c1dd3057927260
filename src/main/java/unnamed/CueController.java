/*
 * Turns touch input into cue aiming and shots for the pool table and hands each shot to the ball
 * simulation. onPress either starts an arrow that turns the aim or arms a drag near the cue ball.
 * onDrag pulls the cue back along the aim to raise GameScreen.table.speedLimit, and onRelease
 * calls applyForce, which gives ball 0 a velocity of speedLimit along angle. paint is called once
 * per frame: it draws the stick and arrows, counts the wait after a shot, passes the turn, stops
 * the balls and puts the stick back on ball 0, and turns the aim while an arrow is held. Almost
 * all state is static, so every instance shares it and other classes can read or set the public
 * fields directly.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import Pool.Constants;
import Pool.GameScreen;
import Pool.ImageScaler;

public final class CueController
{

    private GameScreen screen;
    /**
     * Top-left corner at which the rotated stick image is drawn. When the stick is re-anchored,
     * this is ball 0's position minus half the stick image's width (cueX) and height (cueY).
     */
    public static int cueX;
    public static int cueY;
    private Image upImage;
    private Image downImage;
    private Image handImage;
    private Sprite upSprite;
    private Sprite downSprite;
    /**
     * Copy of BilliardsTable.cueX/cueY, refreshed at the start of each paint and used as the
     * centre of the hand image.
     */
    private static int anchorX;
    private static int anchorY;
    private static int screenWidth = Constants.screenWidth;
    private static int screenHeight = Constants.screenHeight;
    /**
     * Last per-step move of the cue from onDrag. It is computed along angle and applied to cueX
     * and cueY with opposite signs on the y axis.
     */
    private static int deltaX;
    private static int deltaY;
    /**
     * Aim in degrees, changed in steps of 5 by paint. Both 0 and 360 occur as values, and every
     * range test in this class treats them as separate cases.
     */
    public static int angle = 0;
    /**
     * Counts paint frames after a shot. It is 0 while aiming, and onRelease accepts a shot only at
     * 0 with an armed press, or at 150 or more.
     */
    public static int pullTimer = 0;
    public static boolean shotInProgress;
    /**
     * Set by onPress when the touch lands near the cue ball. onDrag moves the cue only while it is
     * set, and firing clears it.
     */
    private static boolean pressed = false;
    /**
     * Set by onPress while an arrow is held. Both this flag and increasingAngle are cleared on
     * every release, so the angle turns only between a press and its release.
     */
    private static boolean decreasingAngle = false;
    private static boolean increasingAngle = false;
    /**
     * Previous touch point. onDrag compares the new point with it to tell a pull from a push.
     */
    private static int lastX;
    private static int lastY;
    /**
     * Per-call step of updateCuePosition: a seventh of the timer sprite's width along angle.
     */
    private int stepX;
    private int stepY;
    /**
     * Set by updateCuePosition once the cue passes its back limit. While it is set, that method
     * moves the cue forward again instead of back.
     */
    public static boolean blocked = false;
    /**
     * Shots by player 1 since the last reset. applyForce counts only shots taken on player 1's
     * turn.
     */
    public static int shotCount = 0;

    public CueController(GameScreen screen)
    {
        this.screen = screen;
        // The three images are scaled to a square an eighth of GameScreen.minDimension on a side.
        // For example, a minDimension of 320 gives w = h = 40.
        int w = (int)(0.125D * GameScreen.minDimension);
        int h = (int)(0.125D * GameScreen.minDimension);
        try
        {
            upImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/up.png"), w, h);
            downImage = ImageScaler.scaleImage(Image.createImage("/res/item/decorator/down.png"), w, h);
            handImage = ImageScaler.scaleImage(Image.createImage("/res/item/gameobject/hand.png"), w, h);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // The sprites wrap the scaled arrow images. onPress hit-tests against the positions paint
        // gives them, so they sit at the Sprite default (0, 0) until the first paint.
        upSprite = new Sprite(upImage);
        downSprite = new Sprite(downImage);
        // reset runs last, so the shared static state starts from known values whenever a
        // controller is built.
        reset();
    }

    /**
     * Clears the aim, shot and input state and copies the cue ball's coordinates from
     * BilliardsTable. It leaves cueX, cueY and the table's speedLimit as they are.
     */
    public final void reset()
    {
        BilliardsTable.cueBallPocketed = 0;
        angle = 0;
        deltaX = 0;
        deltaY = 0;
        anchorX = BilliardsTable.cueX;
        anchorY = BilliardsTable.cueY;
        shotCount = 0;
        shotInProgress = false;
        pullTimer = 0;
        pressed = false;
        decreasingAngle = false;
        increasingAngle = false;
        blocked = false;
    }

    /**
     * Changes game state as well as drawing, so it must run exactly once per frame. The order
     * inside matters: turn resolution sets BilliardsTable.cueHit, which the block after it
     * consumes in the same call.
     */
    public final void paint(Graphics graphics)
    {
        anchorX = BilliardsTable.cueX;
        anchorY = BilliardsTable.cueY;
        // The stick is drawn only while aiming, that is, with no shot running and the cue ball on
        // the table. The arrows are drawn only on player 1's turn, one sixth of the screen height
        // below the vertical centre, with down at the left edge and up at the right.
        if(!shotInProgress && BilliardsTable.cueBallPocketed == 0)
        {
            BilliardsTable.drawRotated(GameScreen.stickImages[GameScreen.stickNumber], angle, graphics, cueX, cueY);
            if(GameStats.playerTurn == 1)
            {
                downSprite.setPosition(0, screenHeight / 2 + screenHeight / 6);
                downSprite.paint(graphics);
                upSprite.setPosition(screenWidth - upSprite.getWidth(), screenHeight / 2 + screenHeight / 6);
                upSprite.paint(graphics);
            }
        }
        if(shotInProgress && GameScreen.countdownRunning == 0 && !GameScreen.pauseVisible)
        {
            // After a shot, the turn waits 150 paint calls before it is resolved. Frames with a
            // running countdown or the pause screen visible do not count.
            if(pullTimer < 150)
            {
                pullTimer++;
            } else
            if(BilliardsTable.cueBallPocketed == 0)
            {
                // A pocketed ball keeps the turn and consumes the flag. Otherwise the turn passes
                // from the player to the opponent (phase 5) or back to the player (phase 4).
                if(BilliardsTable.ballPocketed)
                {
                    BilliardsTable.ballPocketed = false;
                } else
                if(GameStats.playerTurn == 1)
                {
                    GameStats.phase = 5;
                    GameStats.opponentTurn = 1;
                    GameStats.playerTurn = 0;
                    GameScreen.stats.recordShot();
                } else
                if(GameStats.opponentTurn == 1)
                {
                    GameStats.phase = 4;
                    GameStats.opponentTurn = 0;
                    GameStats.playerTurn = 1;
                }
                // Setting cueHit here makes the block below stop the balls and re-anchor the stick
                // in this same call. If the cue ball is pocketed when the wait ends, pullTimer
                // stays at 150 and nothing resolves until onRelease clears the flag.
                BilliardsTable.cueHit = 1;
            }
        }
        // Stops every ball and centres the stick image on ball 0. For example, a 200 by 20 stick
        // with ball 0 at (120, 80) gives cueX = 120 - 100 = 20 and cueY = 80 - 10 = 70. The block
        // then sets aimReady to 1 and aimLocked to 0 for GameStats.
        if(BilliardsTable.cueHit == 1)
        {
            GameScreen.timerSprite.setFrame(0);
            shotInProgress = false;
            pullTimer = 0;
            GameStats.shotPhase = 0;
            int ballCount = GameScreen.table.ballCount();
            Ball balls[] = GameScreen.table.balls();
            for(int index = 0; index < ballCount; index++)
            {
                GameScreen.table.selectBall(0);
                balls[index].setActive(false);
                if(BilliardsTable.cueBallPocketed == 0 && balls[index].info().number() == 0)
                {
                    cueX = balls[index].position().x() - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2;
                    cueY = balls[index].position().y() - GameScreen.stickImages[GameScreen.stickNumber].getHeight() / 2;
                }
            }

            BilliardsTable.cueHit = 0;
            GameScreen.table.updateCuePosition();
            GameStats.aimReady = 1;
            GameStats.aimLocked = 0;
        }
        // While an arrow is held, the angle moves 5 degrees per paint. Decreasing from 0 jumps to
        // 360 and increasing from 360 jumps to 0, so the frame that wraps turns the aim by
        // nothing.
        if(decreasingAngle)
        {
            if(angle == 0)
            {
                angle = 360;
            } else
            {
                angle -= 5;
            }
        } else
        if(increasingAngle)
        {
            if(angle == 360)
            {
                angle = 0;
            } else
            {
                angle += 5;
            }
        }
        // The hand is centred on the cue ball.
        if(BilliardsTable.cueBallPocketed == 1)
        {
            graphics.drawImage(handImage, anchorX, anchorY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Clears both arrow flags first, so every release stops the angle from turning.
     */
    public final void onRelease(int touchX, int touchY)
    {
        increasingAngle = false;
        decreasingAngle = false;
        // A shot fires only for a touch strictly inside the screen's top and bottom with x above
        // 0, and only with the cue ball on the table. applyForce runs before shotInProgress is
        // set, and resetting pullTimer to 0 makes paint count the 150-frame wait from this
        // release.
        if(touchX > 0 && touchY > 0 && touchY < screenHeight && BilliardsTable.cueBallPocketed == 0 && (pullTimer >= 150 || pullTimer == 0 && pressed && !shotInProgress))
        {
            pressed = false;
            applyForce();
            pullTimer = 0;
            shotInProgress = true;
        }
        // A release while the cue ball is being placed ends the placement. The stick is
        // re-anchored to ball 0 and the flag is cleared, so the next paint draws the stick and
        // arrows again.
        if(BilliardsTable.cueBallPocketed == 1)
        {
            int ballCount = GameScreen.table.ballCount();
            Ball balls[] = GameScreen.table.balls();
            for(int index = 0; index < ballCount; index++)
            {
                GameScreen.table.selectBall(0);
                balls[index].setActive(false);
                if(BilliardsTable.cueBallPocketed == 1 && balls[index].info().number() == 0)
                {
                    cueX = balls[index].position().x() - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2;
                    cueY = balls[index].position().y() - GameScreen.stickImages[GameScreen.stickNumber].getHeight() / 2;
                }
            }

            BilliardsTable.cueBallPocketed = 0;
        }
    }

    /**
     * Starts a shot. Balls 1 to 15 are woken with phase 0 and zero impulse, ball 16 is marked
     * settled, and ball 0 gets the shot velocity. Only player 1's shots add to shotCount, but
     * every shot adds to GameStats.chance.
     */
    public final void applyForce()
    {
        // Runs before the velocity is set, so shotCount and GameStats.chance already count this
        // shot when the balls move.
        if(GameStats.playerTurn == 1)
        {
            shotCount++;
        }
        GameStats.chance++;
        System.out.println("In apply force chance..............." + GameStats.chance);

        int ballCount = GameScreen.table.ballCount();
        Ball balls[] = GameScreen.table.balls();
        for(int index = 0; index < ballCount; index++)
        {
            if(balls[index].info().number() > 0 && balls[index].info().number() < 16)
            {
                balls[index].setActive(true);
                balls[index].setPhase(0);
                balls[index].getImpulse().set(new Vec2(0, 0));
            }
            if(balls[index].info().number() == 16)
            {
                balls[index].setSettled(true);
            }
            if(balls[index].info().number() == 0)
            {
                balls[index].setActive(true);
                // The angle is converted to radians with pi/180, and the cast truncates toward
                // zero. For example, angle 90 gives cueVelocityX = 0 and cueVelocityY =
                // speedLimit, and angle 180 gives cueVelocityX = -speedLimit.
                GameScreen.table.cueVelocityX = (int)(GameScreen.table.speedLimit * Math.cos(angle * 0.0174532925D));
                GameScreen.table.cueVelocityY = (int)(GameScreen.table.speedLimit * Math.sin(angle * 0.0174532925D));
                // Power 2 multiplies the shot by 10 (SinTable.toFixed(10) in fixed point) and is
                // switched off after one use.
                if(GameScreen.isPowerOn(2))
                {
                    // The product is taken as a long before the shift by 12, so a large velocity
                    // times the fixed-point factor cannot overflow int. For example, a
                    // cueVelocityX of 3000 becomes 30000.
                    BilliardsTable.cueVelocity = new Vec2((int)((long)SinTable.toFixed(10) * GameScreen.table.cueVelocityX >> 12), (int)((long)SinTable.toFixed(10) * GameScreen.table.cueVelocityY >> 12));
                    balls[index].setVelocity(BilliardsTable.cueVelocity);
                    GameScreen.setPowerOff(2);
                } else
                {
                    BilliardsTable.cueVelocity = new Vec2(GameScreen.table.cueVelocityX, GameScreen.table.cueVelocityY);
                    balls[index].setVelocity(BilliardsTable.cueVelocity);
                }
            }
        }
    }

    /**
     * called when the user moved his finger wile pressing the screen.
     *
     * @param touchX The x position.
     * @param touchY The y position.
     */
    public final void onDrag(int touchX, int touchY)
    {
        // Only an armed press moves the cue. The angle picks one of four quadrants. Each quadrant
        // accepts touches in its own region around the cue ball and two diagonal directions: one
        // pulls the cue back and raises speedLimit, and the opposite one pushes it forward and
        // lowers it. Angle 0 falls in this first quadrant and 360 in the last.
        if(pressed)
        {
            if(angle >= 0 && angle <= 90)
            {
                if(touchX < BilliardsTable.cueX + GameScreen.ballImages[0].getWidth() / 2 && touchY < BilliardsTable.cueY + GameScreen.ballImages[0].getWidth())
                {
                    if(touchX < lastX && touchY < lastY)
                    {
                        // A pull moves the cue an eighth of the timer sprite's width along the
                        // aim. For example, a width of 48 at angle 0 gives deltaX = 6 and deltaY =
                        // 0, so cueX drops by 6.
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        cueX -= deltaX;
                        cueY += deltaY;
                        // speedLimit grows only while below accelerationLimit, so a single step
                        // can go past that limit by up to one increment. The increment is 0x20000
                        // when GameScreen.shotFired is set and 0x8000 otherwise.
                        if(GameScreen.table.speedLimit < GameScreen.table.accelerationLimit)
                        {
                            if(GameScreen.shotFired)
                            {
                                System.out.println("in max");
                                GameScreen.table.speedLimit += 0x20000;
                            } else
                            {
                                GameScreen.table.speedLimit += 0x8000;
                            }
                        }
                    } else
                    if(touchX > lastX && touchY > lastY)
                    {
                        // In this quadrant a push moves the cue a fixed 4 units along the aim, and
                        // only while the cue is still behind its rest position relative to
                        // BilliardsTable.cueX/cueY.
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * 4D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * 4D);
                        if(cueX <= BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 && cueY <= BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight())
                        {
                            cueX += deltaX;
                            cueY -= deltaY;
                            // The speed is lowered only as far as the cue moves forward.
                            GameScreen.table.speedLimit -= 0x4000;
                        }
                    }
                }
            } else
            if(angle > 90 && angle <= 180)
            {
                // Same scheme as the first quadrant, with the touch region and directions
                // mirrored. Here a push also moves an eighth of the timer sprite's width.
                if(touchX > BilliardsTable.cueX && touchY < BilliardsTable.cueY + GameScreen.ballImages[0].getWidth())
                {
                    if(touchX > lastX && touchY < lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        cueX -= deltaX;
                        cueY += deltaY;
                        if(GameScreen.table.speedLimit < GameScreen.table.accelerationLimit)
                        {
                            if(GameScreen.shotFired)
                            {
                                GameScreen.table.speedLimit += 0x20000;
                            } else
                            {
                                GameScreen.table.speedLimit += 0x8000;
                            }
                        }
                    } else
                    if(touchX < lastX && touchY > lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        if(cueX >= BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight() && cueY <= BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight())
                        {
                            cueX += deltaX;
                            cueY -= deltaY;
                            GameScreen.table.speedLimit -= 0x4000;
                        }
                    }
                }
            } else
            if(angle > 180 && angle <= 270)
            {
                // Third quadrant: touches must be right of the cue ball and below half a ball
                // width under it. A down-right drag pulls the cue back and an up-left drag pushes
                // it forward.
                if(touchX > BilliardsTable.cueX && touchY > BilliardsTable.cueY + GameScreen.ballImages[0].getWidth() / 2)
                {
                    if(touchX > lastX && touchY > lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        cueX -= deltaX;
                        cueY += deltaY;
                        if(GameScreen.table.speedLimit < GameScreen.table.accelerationLimit)
                        {
                            if(GameScreen.shotFired)
                            {
                                GameScreen.table.speedLimit += 0x20000;
                            } else
                            {
                                GameScreen.table.speedLimit += 0x8000;
                            }
                        }
                    } else
                    if(touchX < lastX && touchY < lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        if(cueX >= BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 && cueY >= BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2)
                        {
                            cueX += deltaX;
                            cueY -= deltaY;
                            GameScreen.table.speedLimit -= 0x4000;
                        }
                    }
                }
            } else
            if(angle > 270 && angle <= 360)
            {
                // Fourth quadrant: touches must be left of the cue ball and below it. A down-left
                // drag pulls the cue back and an up-right drag pushes it forward.
                if(touchX < BilliardsTable.cueX && touchY > BilliardsTable.cueY + GameScreen.ballImages[0].getWidth() / 2)
                {
                    if(touchX < lastX && touchY > lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        cueX -= deltaX;
                        cueY += deltaY;
                        if(GameScreen.table.speedLimit < GameScreen.table.accelerationLimit)
                        {
                            if(GameScreen.shotFired)
                            {
                                GameScreen.table.speedLimit += 0x20000;
                            } else
                            {
                                GameScreen.table.speedLimit += 0x8000;
                            }
                        }
                    } else
                    if(touchX > lastX && touchY < lastY)
                    {
                        deltaX = (int)(Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        deltaY = -(int)(Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth() / 8D);
                        if(cueX <= BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 && cueY >= BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getWidth())
                        {
                            cueX += deltaX;
                            cueY -= deltaY;
                            GameScreen.table.speedLimit -= 0x4000;
                        }
                    }
                }
            }
        }
        // While the cue ball is being placed, a drag moves ball 0 to the touch point, converted
        // with SinTable.toFixed. The move happens only inside the pocket image's area, centred
        // horizontally below the timer sprite and inset by a third of the sprite's width at each
        // side and a third of its height at top and bottom.
        if(BilliardsTable.cueBallPocketed == 1)
        {
            int ballCount = GameScreen.table.ballCount();
            Ball balls[] = GameScreen.table.balls();
            for(int index = 0; index < ballCount; index++)
            {
                if(balls[index].info().number() == 0 && touchX > screenWidth / 2 - GameScreen.pocketImages[GameScreen.patternNumber].getWidth() / 2 + GameScreen.timerSprite.getWidth() / 3 && touchX < screenWidth / 2 + GameScreen.pocketImages[GameScreen.patternNumber].getWidth() / 2 - GameScreen.timerSprite.getWidth() / 3 && touchY > GameScreen.timerSprite.getHeight() + GameScreen.timerSprite.getHeight() / 3 && touchY < GameScreen.timerSprite.getHeight() + GameScreen.pocketImages[GameScreen.patternNumber].getHeight() - GameScreen.timerSprite.getHeight() / 3)
                {
                    balls[index].setPosition(new Vec2(SinTable.toFixed(touchX), SinTable.toFixed(touchY)));
                }
            }
        }
        // The point is stored on every call, armed or not, so the next drag always compares with
        // the latest touch.
        lastX = touchX;
        lastY = touchY;
    }

    /**
     * called when the user pressed the screen with a finger.
     *
     * @param touchX The x position.
     * @param touchY The y position.
     */
    public final void onPress(int touchX, int touchY)
    {
        // Arrow hit tests use strict bounds, so touches on a sprite's edge miss it. The down arrow
        // is tested first. The arrows react only while paint draws them.
        boolean arrowsShown = GameStats.playerTurn == 1 && !shotInProgress && BilliardsTable.cueBallPocketed == 0;
        if(arrowsShown && touchX > downSprite.getX() && touchX < downSprite.getX() + downSprite.getWidth() && touchY > downSprite.getY() && touchY < downSprite.getY() + downSprite.getHeight())
        {
            decreasingAngle = true;
        } else
        if(arrowsShown && touchX > upSprite.getX() && touchX < upSprite.getX() + upSprite.getWidth() && touchY > upSprite.getY() && touchY < upSprite.getY() + upSprite.getHeight())
        {
            increasingAngle = true;
        }
        // Arms a drag for a touch strictly inside a square of two ball-image widths around the cue
        // ball, above the arrow row. For example, a 16-pixel ball at (100, 100) needs x and y
        // strictly between 68 and 132. Setting lastX and lastY here makes the first drag compare
        // with the press point.
        if(touchX > 0 && touchY > 0 && touchY < screenHeight - upSprite.getHeight() && !shotInProgress && BilliardsTable.cueBallPocketed == 0 && touchX > BilliardsTable.cueX - 2 * GameScreen.ballImages[0].getWidth() && touchX < BilliardsTable.cueX + 2 * GameScreen.ballImages[0].getWidth() && touchY > BilliardsTable.cueY - 2 * GameScreen.ballImages[0].getWidth() && touchY < BilliardsTable.cueY + 2 * GameScreen.ballImages[0].getWidth())
        {
            pressed = true;
            lastX = touchX;
            lastY = touchY;
        }
    }

    /**
     * Each call moves the cue a seventh of the timer sprite's width back along the aim and raises
     * speedLimit, until it passes the quadrant's back limit and blocked is set. While blocked,
     * each call moves it forward and lowers speedLimit by 0x4000 until it is in front of its rest
     * position, which clears blocked. Repeated calls therefore swing the cue between the two
     * limits.
     */
    public final void updateCuePosition()
    {
        // For example, a timer sprite width of 49 at angle 0 gives stepX = 7 and stepY = 0.
        stepX = (int)((Math.cos(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth()) / 7D);
        stepY = -(int)((Math.sin(angle * 0.0174532925D) * GameScreen.timerSprite.getWidth()) / 7D);
        if(angle >= 0 && angle <= 90)
        {
            // In the first quadrant the back limit lies half the stick width plus a sixth of it
            // behind the cue ball on either axis. Each step back adds only 0x4000 here, while the
            // other quadrants add 0x8000.
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 6 || cueY < BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 6 || blocked)
            {
                blocked = true;
            } else
            {
                cueX -= stepX;
                cueY += stepY;
                GameScreen.table.speedLimit += 0x4000;
            }
            if(cueX > BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueY > BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight() || !blocked)
            {
                blocked = false;
            } else
            {
                cueX += stepX;
                cueY -= stepY;
                GameScreen.table.speedLimit -= 0x4000;
            }
        } else
        if(angle > 90 && angle <= 180)
        {
            // In the second and third quadrants, cueX must also stay between half and a quarter of
            // the stick width left of the cue ball. Leaving that band sets blocked at once.
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueX > BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 4 || cueY < BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 6 || blocked)
            {
                blocked = true;
            } else
            {
                cueX -= stepX;
                cueY += stepY;
                GameScreen.table.speedLimit += 0x8000;
            }
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueY > BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight() || !blocked)
            {
                blocked = false;
            } else
            {
                cueX += stepX;
                cueY -= stepY;
                GameScreen.table.speedLimit -= 0x4000;
            }
        } else
        if(angle > 180 && angle <= 270)
        {
            // In the third quadrant the y limit uses a third of the stick image's height rather
            // than its width.
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueX > BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 4 || cueY > BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getHeight() / 3 || blocked)
            {
                blocked = true;
            } else
            {
                cueX -= stepX;
                cueY += stepY;
                GameScreen.table.speedLimit += 0x8000;
            }
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueY < BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight() || !blocked)
            {
                blocked = false;
            } else
            {
                cueX += stepX;
                cueY -= stepY;
                GameScreen.table.speedLimit -= 0x4000;
            }
        } else
        if(angle > 270 && angle <= 360)
        {
            // The fourth quadrant uses the same back limit as the first, and each step back adds
            // 0x8000.
            if(cueX < BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 6 || cueY < BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 6 || blocked)
            {
                blocked = true;
            } else
            {
                cueX -= stepX;
                cueY += stepY;
                GameScreen.table.speedLimit += 0x8000;
            }
            if(cueX > BilliardsTable.cueX - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 || cueY > BilliardsTable.cueY - GameScreen.stickImages[GameScreen.stickNumber].getWidth() / 2 + GameScreen.ballImages[0].getHeight() || !blocked)
            {
                blocked = false;
            } else
            {
                cueX += stepX;
                cueY -= stepY;
                GameScreen.table.speedLimit -= 0x4000;
            }
        }
    }

}
