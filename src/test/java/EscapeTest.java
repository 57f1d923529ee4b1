import static org.junit.Assert.*;

import java.util.Stack;

import org.junit.Test;

public class EscapeTest {

    @Test
    public void anEnemyRunsFromItsBombToACellOutOfTheBlast() {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 3);        // enemy at (2,2) under walls; the cell above it is free
        Actor enemy = game.actors[1];
        assertTrue(game.transition != -1);           // enemies wait while "start" slides in
        Emu.call(game, "searchPath", enemy);            // its path is empty: it drops a bomb and runs

        assertEquals(35, game.tileGrid[2][2]);
        Stack path = enemy.path;
        byte[] goal = path.empty() ? enemy.nextCell : (byte[]) path.firstElement();
        boolean inLine = goal[0] == 2 || goal[1] == 2;
        boolean farEnough = Math.abs(goal[0] - 2) + Math.abs(goal[1] - 2) > enemy.range;
        assertTrue("ran to (" + goal[0] + "," + goal[1] + ")", !inLine || farEnough);
    }
}
