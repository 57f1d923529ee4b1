import static org.junit.Assert.*;

import java.util.Stack;

import org.junit.Test;

public class EnemyTest {

    @Test
    public void anEnemyFindsItsWayRoundAWallToTheHero() {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 1);        // enemy (0,0), hero (5,5), a wall down column 2 from row 0 to 3
        Actor enemy = game.actors[1];
        Emu.waitFor(() -> enemy.state == 1, 5000);

        Stack path = (Stack) enemy.path.clone();
        int row = enemy.nextCell[0], col = enemy.nextCell[1];
        assertEquals(1, Math.abs(row - 0) + Math.abs(col - 0));
        while (!path.empty()) {
            byte[] cell = (byte[]) path.pop();
            assertEquals("steps to a neighbour", 1, Math.abs(cell[0] - row) + Math.abs(cell[1] - col));
            row = cell[0];
            col = cell[1];
            assertFalse("not through the wall", col == 2 && row < 4);
        }
        assertEquals(5, row);
        assertEquals(5, col);
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 6; c++) {
                assertTrue("the search leaves the grid as it was", game.tileGrid[r][c] == 0 || game.tileGrid[r][c] == 3);
            }
        }
    }
}
