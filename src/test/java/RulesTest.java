/*
 * Checks the drawing helpers, the random range, the lose-flag sequence, the blast animations and
 * the stage layout. The last two tests use one stage that is started once for the class. The tests
 * share the static game, and anInvincibleHeroWalksAndStandsInItsOwnStates moves the hero and
 * changes power modes. For that reason, the hero's start position is captured before any test
 * runs.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the screens and the play rest on, in the running game. */
public class RulesTest {

    private static GameCanvas game;
    private static int heroX, heroY;

    @BeforeClass
    public static void startStage() {
        game = Emu.start();
        Emu.playStage(game, 0, 1);        // 6x6: hero (5,5), an enemy (0,0), walls in column 2
        // Captured in setup, so the placement check does not depend on whether the walking test
        // ran first.
        heroX = game.actors[0].posX;
        heroY = game.actors[0].posY;
    }

    /** cols x rows square cells of 4 pixels, cell (c, r) coloured r * 16 + c. */
    private static Image cells(int cols, int rows) {
        int[] rgb = new int[cols * 4 * rows * 4];
        for (int i = 0; i < rgb.length; i++) {
            // Pixel i lies at x = i % (cols * 4) and y = i / (cols * 4). For example, with cols 10
            // and i = 45 that gives x 5 and y 1, so cell (1, 0) and colour 0 * 16 + 1 = 1.
            rgb[i] = (i / (cols * 4) / 4) * 16 + i % (cols * 4) / 4;
        }
        return Image.createRGBImage(rgb, cols * 4, rows * 4, false);
    }

    private static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha so that a pixel compares equal to its cell number.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void digitsAndCellsLandWhereTheCallerPutsThem() {
        Image target = Image.createImage(60, 20);
        Graphics g = target.getGraphics();
        // Three 4-pixel digits aligned right at x 50 cover x 38..49: the 3 at 38..41, the 0 at
        // 42..45 and the 7 at 46..49. Pixel 37 keeps the image's initial white.
        ImageLoader.drawNumber(307, -1, 10, cells(10, 1), 50, 2, Graphics.RIGHT | Graphics.TOP, g);
        assertEquals(0xffffff, pixel(target, 37, 3));           // nothing left of the number
        assertEquals(3, pixel(target, 39, 3));
        assertEquals(0, pixel(target, 43, 3));
        assertEquals(7, pixel(target, 47, 3));
        // Aligned left and at the bottom from (2, 18), the digits cover x 2..9 and y 14..17. With
        // 2 in place of -1, the value 5 comes out as the two digits 0 and 5.
        ImageLoader.drawNumber(5, 2, 11, cells(11, 1), 2, 18, Graphics.LEFT | Graphics.BOTTOM, g);
        assertEquals(0, pixel(target, 3, 15));                  // a leading zero
        assertEquals(5, pixel(target, 7, 15));
        // A 4-pixel cell centred on x 30 covers x 28..31 from y 10. Colour 18 shows that row 1,
        // column 2 of the sheet was drawn.
        ImageLoader.drawCell(2, 5, 1, cells(5, 2), 30, 10, Graphics.HCENTER | Graphics.TOP, g);
        assertEquals(16 + 2, pixel(target, 29, 11));            // row 1, cell 2
    }

    @Test
    public void randomNumbersStayWithinBothEnds() {
        boolean[] seen = new boolean[3];
        // Three hundred draws over three values check that both ends are reachable and that
        // nothing falls outside them.
        for (int i = 0; i < 300; i++) {
            int n = ImageLoader.randomInt(17, 19);
            assertTrue(n >= 17 && n <= 19);
            seen[n - 17] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void theLosePictureArrivesAndStops() {
        int[] flags = {0, 110, 0, 4, 0, 0, 0, 0};
        int calls = 0;
        // The loop stops when flags[7] becomes nonzero. The test pins that this takes 28 calls and
        // leaves flags[4] equal to the starting flags[1].
        while (flags[7] == 0) {
            ImageLoader.resetFlags(flags);
            calls++;
        }
        assertEquals(110, flags[4]);
        assertEquals(28, calls);
    }

    @Test
    public void aBlastArmPlaysOnceAndHitsAsFarAsItReaches() {
        Sprite bomber = new Sprite(240, 320);
        bomber.load("bomber", 1);
        int[] arm = new int[4];
        // The animation number is 4 * length + direction + 1, here 12, and arm[0] holds the
        // current frame, which indexes hitRects.
        bomber.setAnimation(4 * 2 + 3 + 1, true, arm, false);     // length 2, to the right
        assertArrayEquals(new int[] {0, 0, 72, 24}, bomber.hitRects[arm[0]]);
        bomber.setAnimation(4 * 3 + 0 + 1, true, arm, false);     // length 3, up
        assertArrayEquals(new int[] {0, -72, 24, 24}, bomber.hitRects[arm[0]]);
        // An arm plays eight frames. nextFrame returns false for the first seven calls, then true,
        // and keeps returning true once the arm has ended.
        for (int i = 0; i < 7; i++) {
            assertFalse(bomber.nextFrame(arm));
        }
        assertTrue(bomber.nextFrame(arm));
        assertTrue("stays ended", bomber.nextFrame(arm));

        int[] fuse = new int[4];
        bomber.setAnimation(0, true, fuse, false);
        for (int i = 0; i < 50; i++) {
            assertFalse("the ticking bomb loops", bomber.nextFrame(fuse));
        }
        int frame = fuse[0];
        // With false, the call leaves an animation that is already playing on its current frame.
        bomber.setAnimation(0, false, fuse, false);
        assertEquals("already playing: goes on", frame, fuse[0]);
        assertArrayEquals("a ticking bomb hits nothing", new int[] {0, 0, 0, 0}, bomber.hitRects[fuse[0]]);
    }

    @Test
    public void theStageRecordsPlaceTheActors() {
        Actor enemy = game.actors[1], wall = game.actors[2];
        // Actors are placed at the centre column and the bottom row of their cell. For cell (5, 5)
        // that is x 132 and y 143.
        assertEquals(5 * 24 + 12, heroX);
        assertEquals(5 * 24 + 23, heroY);
        assertEquals(1, enemy.kind);
        assertEquals(1, enemy.respawns);
        assertEquals(3, wall.kind);
        assertEquals(0, wall.spriteIndex);
        assertEquals(3, game.tileGrid[wall.row][wall.col]);
    }

    @Test
    public void anInvincibleHeroWalksAndStandsInItsOwnStates() {
        Actor hero = game.actors[0];
        Emu.waitFor(() -> game.transition == -1, 5000);
        // Sets the power mode directly rather than through play.
        hero.powerMode = 4;
        Emu.press(Emu.LEFT);
        assertEquals(5, hero.state);
        // Walking left uses state 5 and animation 5 * 4 + 2 = 22.
        assertEquals(5 * 4 + 2, hero.animation);
        Emu.release(Emu.LEFT);
        assertEquals(6, hero.state);
        assertEquals(0, hero.speedX);
        Emu.press(Emu.RIGHT);
        assertEquals(5, hero.state);
        Emu.release(Emu.RIGHT);
        game.actors[1].powerMode = 4;
        // The enemy stays in state 1 even with the same power mode.
        game.actors[1].setState(1, 0);
        assertEquals("enemies have no invincible states", 1, game.actors[1].state);
    }
}
