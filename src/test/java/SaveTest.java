/*
 * Checks that a file-backed record store keeps the saved stage and the high scores across two
 * starts. main is the first run: it plays stage index 4 with a score of 450 and one second left,
 * waits for the loss, enters a name, and exits 0 only if it ends on state 4. The test deletes any
 * old store, runs main in a child JVM, then starts the game again and reads the values back.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class SaveTest {

    /** The first run, in a JVM of its own: stage 5 is saved, then a high score with the name BAA. */
    public static void main(String[] args) {
        GameCanvas game = Emu.start("--rms", "file");
        Emu.playStage(game, 4, 0);
        game.score = 450;
        game.secondsLeft = 1;
        Emu.waitFor(() -> game.loseFlags[7] == 1, 10000);
        Emu.tap('5', Emu.DOWN, '5');
        // The exit code is the only result the parent process sees.
        System.exit(GameCanvas.screenState == 4 ? 0 : 1);
    }

    @Test
    public void theSavedStageAndHighScoresComeBackOnTheNextStart() throws Exception {
        // Deleting the store first makes the table start from its defaults. The expected 500, 450,
        // 400, 300, 200 then shows 450 placed second.
        new File(System.getProperty("user.home"), ".microemulator/suite-null/bomber.rs").delete();
        // The child uses the same java binary, class path and user.home, so it writes the store
        // file this JVM reads next.
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path"), "SaveTest").inheritIO().start();
        assertEquals(0, first.waitFor());

        GameCanvas game = Emu.start("--rms", "file");
        assertArrayEquals(new int[] {500, 450, 400, 300, 200}, GameCanvas.highScores);
        assertEquals("BAA", GameCanvas.hiscoreNames[1]);
        // The saved progress holds the stage index that was played, 4.
        assertEquals(4, game.savedProgress[0]);
    }
}
