package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The physics world's rules the table rests on, on the shipped table data (the file a 240x320
 * screen loads): the rack and ball contacts, cushion bounces, pockets.
 */
public class WorldRulesTest {

    private static final int FULL = 1048576;

    private static World table() {
        return World.load(new DataReader("/PoolResources/main240x400.phy"));
    }

    private static Vec2 at(int x, int y) {
        return new Vec2(x << 12, y << 12);
    }

    /** Wakes the balls and gives the cue ball a shot as CueController does. */
    private static void shoot(World w, int speed, int degrees) {
        Ball[] b = w.balls();
        for (int i = 0; i < 16; i++) {
            b[i].setActive(true);
        }
        double r = Math.toRadians(degrees);
        b[0].setVelocity(new Vec2((int) (speed * Math.cos(r)), (int) (speed * Math.sin(r))));
    }

    private static boolean inPocket(World w, Ball ball) {
        for (int k = 16; k < 22; k++) {
            if (CollisionDetector.collide(w.balls()[k], ball) != null) {
                return true;
            }
        }
        return false;
    }

    /** Steps until every ball rests; returns the path of ball 0 in pixels. */
    private static int settle(World w) {
        Ball[] b = w.balls();
        long path = 0;
        for (int s = 0; s < 1000; s++) {
            int x = b[0].position.x, y = b[0].position.y;
            w.step();
            path += (long) Math.sqrt((double) (b[0].position.x - x) * (b[0].position.x - x) + (double) (b[0].position.y - y) * (b[0].position.y - y));
            // No ball leaves the table, and none lies in another, except in a pocket (or parked
            // off the table as the table parks pocketed balls).
            for (int i = 0; i < 16; i++) {
                if (!inPocket(w, b[i]) && b[i].position.x() != 500) {
                    int px = b[i].position.x(), py = b[i].position.y();
                    assertTrue("ball " + i + " at " + px + "," + py, px >= 8 && px <= 232 && py >= 62 && py <= 188);
                    for (int j = i + 1; j < 16; j++) {
                        Collision c = CollisionDetector.collide(b[i], b[j]);
                        assertTrue("balls " + i + " and " + j, inPocket(w, b[j]) || c == null || c.depth <= 0x1000);
                    }
                }
            }
            boolean moving = false;
            for (int i = 0; i < 16; i++) {
                moving |= b[i].velocity.x != 0 || b[i].velocity.y != 0;
            }
            if (!moving) {
                return (int) (path >> 12);
            }
        }
        throw new AssertionError("the balls never stop");
    }

    @Test
    public void breakAndContact() {
        World w = table();
        Ball[] b = w.balls();
        assertTrue(w.ballCount() >= 33);
        for (int i = 0; i < 16; i++) {
            assertEquals(i, b[i].info().number());
        }
        // The cue ball stands where a pocketed cue ball is respotted: (240 / 4, 320 / 2).
        assertEquals(60, b[0].position().x());
        assertEquals(160, b[0].position().y());
        // Pockets at the corners and the middles of the long sides of the cushion rectangle.
        int[][] pockets = {{2, 56}, {120, 56}, {238, 56}, {2, 194}, {120, 194}, {238, 194}};
        for (int k = 0; k < 6; k++) {
            assertEquals(16, b[16 + k].info().number());
            assertEquals(pockets[k][0], b[16 + k].position().x());
            assertEquals(pockets[k][1], b[16 + k].position().y());
        }
        for (int i = 22; i < w.ballCount(); i++) {
            assertTrue(b[i].info().number() > 16);
        }

        // A copy, as BilliardsTable takes it, has its own balls at the same indexes.
        World copy = new World(w);
        assertTrue(copy.balls()[5] != b[5] && copy.balls()[5].index == 5);

        // Head-on at equal masses the cue ball stops and the struck ball takes its speed.
        for (int i = 1; i < 16; i++) {
            b[i].setPosition(at(500, 500));
        }
        b[0].setPosition(at(100, 120));
        b[1].setPosition(at(113, 120));
        shoot(w, 131072, 0);
        w.step();
        assertTrue(Math.abs(b[0].velocity.x) < 2000);
        assertTrue(b[1].velocity.x > 115000 && b[1].velocity.x < 131072);
        assertEquals(0, b[1].velocity.y);

        // A light shot rolls a short way; a full one crosses the table.
        w = table();
        b = w.balls();
        for (int i = 1; i < 16; i++) {
            b[i].setPosition(at(500, 500));
        }
        shoot(w, 131072, 0);
        int light = settle(w);
        assertTrue("light " + light, light > 10 && light < 50);
        b[0].setPosition(at(10, 160));
        shoot(w, FULL, 0);
        assertTrue(settle(w) > 236);

        // The break scatters the rack; every ball stops on the table.
        w = table();
        shoot(w, FULL, 0);
        settle(w);
        assertTrue(w.balls()[15].position().x() != 204 || w.balls()[15].position().y() != 160);
    }

    @Test
    public void cushionBounce() {
        World w = table();
        Ball[] b = w.balls();
        for (int i = 1; i < 16; i++) {
            b[i].setPosition(at(500, 500));
        }
        // Into the right rail at a slant: x turns back at 0.9 of its speed, y goes on.
        b[0].setPosition(at(200, 100));
        shoot(w, 0, 0);
        b[0].setVelocity(new Vec2(400000, 200000));
        int vx = 0, vy = 0;
        while (b[0].velocity.x > 0) {
            vx = b[0].velocity.x;
            vy = b[0].velocity.y;
            w.step();
        }
        assertTrue(b[0].position().x() <= 232);
        assertTrue(b[0].velocity.y > 0);
        assertTrue(-b[0].velocity.x > vx * 8 / 10 && -b[0].velocity.x < vx * 95 / 100);
        assertTrue(b[0].velocity.y < vy && b[0].velocity.y > vy * 9 / 10);

        // The speed cap holds a shot to powerBoost.
        w = table();
        shoot(w, 10 * FULL, 90);
        w.step();
        assertTrue(w.balls()[0].velocity.length() <= (int) w.powerBoost);

        // The fastest shot the code gives (the spin's 10 x a pull that passes accelerationLimit by
        // less than one power-up step, under the power-up's cap) leaves no ball off the table or
        // inside another, in any direction.
        for (int deg = 0; deg < 360; deg += 15) {
            w = table();
            w.powerBoost = 1.6777216E07F;
            shoot(w, 10 * (FULL + 0x20000), deg);
            settle(w);
        }

        // The cue ball in hand can be set down a few pixels past a cushion line, at the screen's
        // edge: it is put back against the cushion, and rolls when shot.
        w = table();
        b = w.balls();
        b[0].setPosition(at(1, 100));
        w.step();
        assertEquals(8, b[0].position().x());
        assertEquals(100, b[0].position().y());
        shoot(w, 131072, 0);
        w.step();
        assertTrue(b[0].position().x() > 8);
    }

    @Test
    public void pocketDetection() {
        World w = table();
        Ball[] b = w.balls();
        Ball pocket = b[18]; // (238, 56), radius 6
        b[3].setPosition(at(238 - 12, 56));
        assertNull(CollisionDetector.collide(pocket, b[3]));
        b[3].setPosition(at(238 - 11, 56 + 1));
        Collision c = CollisionDetector.collide(pocket, b[3]);
        assertNotNull(c);
        assertTrue(c.depth > 0 && c.normal.x < 0);
        // A ball rolled at a corner stops in the pocket instead of leaving the table.
        for (int i = 1; i < 16; i++) {
            b[i].setPosition(at(500, 500));
        }
        b[0].setPosition(at(200, 94));
        shoot(w, FULL, -45);
        settle(w);
        assertNotNull(CollisionDetector.collide(pocket, b[0]));
        assertTrue(b[0].position().x() <= 240 && b[0].position().y() >= 52);
    }
}
