/*
 * Walks the main menu from the sound prompt: the device page and back, a new game, the saved stage
 * through Continue, and finally the exit, which ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void theMenuShowsTheDevicePageAndStartsTheGameAndTheSavedStage() {
        GameCanvas game = Emu.start();
        Emu.tap(Emu.SOFT_RIGHT);
        assertEquals(4, GameCanvas.screenState);
        // Leaving the prompt with the right soft key turns sound off.
        assertEquals(0, game.sound);

        // Two downs from the top reach the third entry, the device page, which sets screen 14 and
        // an overlay.
        Emu.tap(Emu.DOWN, Emu.DOWN, Emu.FIRE);
        assertEquals(14, GameCanvas.screenState);
        assertNotNull(game.overlay);
        Emu.tap(Emu.SOFT_LEFT);
        assertEquals(4, GameCanvas.screenState);
        assertNull(game.overlay);

        // The cursor stayed on the third entry, so two ups reach New game.
        Emu.tap(Emu.UP, Emu.UP, Emu.FIRE);                 // new game: the first stage
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        assertArrayEquals(new byte[] {0, 0}, game.stageProgress);
        assertEquals(0, game.savedProgress[0]);                 // saved as the stage to continue

        Emu.tap(Emu.SOFT_RIGHT, Emu.DOWN, Emu.FIRE);       // options, main menu
        assertEquals(4, GameCanvas.screenState);
        // Continue copies the saved progress into stageProgress, so setting it here picks the
        // stage loaded.
        game.savedProgress[0] = 3;
        Emu.tap(Emu.DOWN, Emu.FIRE);                       // continue: the saved stage
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        assertEquals(3, game.stageProgress[0]);

        Object midlet = MIDletBridge.getCurrentMIDlet();
        // From the top entry, three downs reach Exit; Hud.state turns 9, and the wait ends once
        // the bridge no longer holds this MIDlet.
        Emu.tap(Emu.SOFT_RIGHT, Emu.DOWN, Emu.FIRE, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE);   // the menu's exit
        assertEquals(9, Hud.state);
        Emu.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
