/*
 * Checks that the music follows the sound setting. It reads GameData's player field through
 * Emu.get. Starting from the menu with sound 1 plays music, and opening the options stops it.
 * Switching row 2 sets sound to 0, and continuing from there keeps the game silent.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    private static boolean playing() {
        Player player = Emu.get(GameData.class, "player");
        // Only STARTED counts as playing, so a player that is stopped or not yet started counts as
        // silent.
        return player.getState() == Player.STARTED;
    }

    @Test
    public void theSoundChoiceDecidesWhetherTheMusicPlays() {
        GameCanvas game = Emu.start();
        Emu.tap(Emu.SOFT_LEFT);
        assertEquals(4, GameCanvas.screenState);
        assertEquals(1, game.sound);
        Emu.tap(Emu.FIRE);
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        assertTrue(playing());

        Emu.tap(Emu.SOFT_RIGHT);            // the options stop it
        assertEquals(12, GameCanvas.screenState);
        assertFalse(playing());
        Emu.tap(Emu.DOWN, Emu.DOWN, Emu.FIRE);   // row 2: sound off
        assertEquals(0, game.sound);
        Emu.tap(Emu.UP, Emu.UP, Emu.FIRE);       // row 0: continue, silent now
        assertEquals(1, GameCanvas.screenState);
        assertFalse(playing());
    }
}
