/*
 * Runs the clock out twice. First a score of 450 ranks second and goes to name entry; then a new
 * game, lost with a score too low for the table, goes straight to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LoseTest {

    @Test
    public void outOfTimeTheHeroLosesAndEntersANameForAHighScore() {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 1);
        game.score = 450;
        // With one second left, the next tick ends the time and the hero's state becomes -1.
        game.secondsLeft = 1;                        // the clock is about to run out
        Emu.waitFor(() -> game.actors[game.playerIndex].state == -1, 5000);
        assertEquals(0, game.secondsLeft);
        Emu.waitFor(() -> game.loseFlags[7] == 1, 5000);        // the lose picture has arrived

        Emu.tap('5');
        assertEquals(3, GameCanvas.screenState);
        assertEquals(1, game.hiscoreRank);
        assertArrayEquals(new int[] {500, 450, 400, 300, 200}, GameCanvas.highScores);
        // The keys edit the letters of the name at rank 1 and confirm it; the names below move
        // down one place with their scores.
        Emu.tap(Emu.UP, Emu.RIGHT, Emu.DOWN, Emu.RIGHT, Emu.DOWN, Emu.DOWN, Emu.FIRE);
        assertEquals("ZBC", GameCanvas.hiscoreNames[1]);
        assertEquals("FAN", GameCanvas.hiscoreNames[2]);
        assertEquals(4, GameCanvas.screenState);

        Emu.tap(Emu.FIRE);                              // a new game, lost with no high score
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        game.secondsLeft = 1;
        // loseFlags[7] back at 0 shows the lose picture has started over for the second loss.
        Emu.waitFor(() -> game.actors[game.playerIndex].state == -1 && game.loseFlags[7] == 0, 5000);
        Emu.waitFor(() -> game.loseFlags[7] == 1, 5000);
        Emu.tap('5');
        assertEquals("straight to the menu", 4, GameCanvas.screenState);
        // The new game's score started from 0, so the lowest entry stays at 200.
        assertEquals(200, GameCanvas.highScores[4]);
    }
}
