/*
 * Starts the game and checks what stands once the splash is over: the code time value, none of the
 * three checks failed, the sound prompt on screen 15, a switch image, and the default high scores.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void theSplashRunsItsFramesThenTheGameCanvasAsksForSound() {
        GameCanvas game = Emu.start();
        assertEquals(2048L, (long) Emu.<Long>get(GameCanvas.class, "CODETIME"));
        assertFalse(GameCanvas.checkFailed3() || GameCanvas.checkFailed13() || GameCanvas.checkFailed14());
        assertEquals(15, GameCanvas.screenState);
        assertNotNull(game.switchImage);
        assertArrayEquals("nothing saved yet: the defaults", new int[] {500, 400, 300, 200, 100}, GameCanvas.highScores);
    }
}
