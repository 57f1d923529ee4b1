import static org.junit.Assert.*;

import java.util.Stack;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnemyTest {

    private static GameCanvas game;

    @BeforeClass
    public static void start() {
        game = Emu.start();
    }

    @Test
    public void anEnemyFindsItsWayRoundAWallToTheHero() {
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

    @Test
    public void aBombsEndLowersItsOwnDroppersCountAfterAnotherEnemyIsRemoved() {
        Emu.playStage(game, 0, 4);        // 6x6: enemy A (0,0), enemy B (0,5), a brick at (2,3), the hero walled in at (5,5)
        Actor a = game.actors[1], b = game.actors[2];
        Emu.waitFor(() -> b.bombsPlaced == 1, 10000);   // B bombs the brick
        a.setState(2, a.direction);                     // A is hit by a blast, as the bomb code does it
        game.enemySprite.setAnimation(a.animation, true, a.frames, false);
        Emu.waitFor(() -> game.actors[1] == b, 5000);   // A is removed while B's bomb is out
        assertEquals(1, b.bombsPlaced);

        Emu.waitFor(() -> game.bombs.isEmpty(), 10000);
        for (int i = 0; i < game.actorEnd; i++) {
            assertEquals("bombs out of actor " + i, 0, game.actors[i].bombsPlaced);
        }
    }
}
