/*
 * Plays stage 0 variant 2 to check the walk, bomb and blast cycle. It watches the hero's pixel
 * position, the bomb list and the tile grid, which is indexed row first.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

    @Test
    public void theHeroWalksDropsABombAndItsBlastBreaksTheBrick() {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 2);                 // the hero at (0,0), a brick at (0,2)
        Actor hero = game.actors[game.playerIndex];
        // Gives no input until transition reads -1.
        Emu.waitFor(() -> game.transition == -1, 5000);

        Emu.press(Emu.RIGHT);
        // With 24-pixel cells, x 36 is the first pixel of column 1. The hero starts at x 12, the
        // centre of column 0.
        Emu.waitFor(() -> hero.posX >= 36, 3000);
        Emu.release(Emu.RIGHT);
        int x = hero.posX;
        Emu.sleep(200);
        assertEquals("stops on release", x, hero.posX);

        Emu.tap(Emu.FIRE);
        assertEquals(1, game.bombs.size());
        // The bomb marks its cell, row 0 and column 1, with 35.
        assertEquals(35, game.tileGrid[0][1]);
        Emu.tap(Emu.FIRE);
        assertEquals("one bomb at a time", 1, game.bombs.size());

        Emu.press(Emu.DOWN);                       // out of the blast's reach
        // Row 2 begins at y 48, and the hero's y is the bottom pixel of its cell, so 2 * 24 + 23 =
        // 71 means it stands in row 2.
        Emu.waitFor(() -> hero.posY >= 2 * 24 + 23, 3000);
        Emu.release(Emu.DOWN);

        Emu.waitFor(() -> game.tileGrid[0][2] >= 14, 8000);    // the brick broke and dropped an item
        // Once the blast is over, the bomb is gone from both the list and its cell.
        assertEquals(0, game.bombs.size());
        assertEquals(0, game.tileGrid[0][1]);
        assertEquals(0, hero.state);
    }
}
