/*
 * Checks pausing in a running stage through the emulator. The left soft key toggles between screen
 * state 1 and state 5. The game enters state 5 when another displayable takes the screen, and it
 * is still in state 5 after the host pauses and restarts the MIDlet. The test then uses the
 * options screen (state 12) to continue, to go to the main menu and to exit. Each step starts from
 * the state the previous one left, so the order matters.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void pauseHidingAndTheOptionsRows() throws Exception {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 1);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();

        Emu.tap(Emu.SOFT_LEFT);
        assertEquals(5, GameCanvas.screenState);
        Emu.tap(Emu.SOFT_LEFT);
        assertEquals(1, GameCanvas.screenState);

        Display.getDisplay(midlet).setCurrent(new Form("call"));     // something else takes the screen
        // Polls for up to five seconds, since the game reaches state 5 some time after the Form is
        // shown rather than during the setCurrent call.
        Emu.waitFor(() -> GameCanvas.screenState == 5, 5000);
        Display.getDisplay(midlet).setCurrent(game);
        Emu.waitFor(() -> Emu.current() == game, 5000);
        assertEquals("comes back paused", 5, GameCanvas.screenState);
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();                    // the host pauses and resumes the MIDlet (a minimised window)
        host.startApp();
        // Lets pending emulator work run, so the checks see the state after startApp returns.
        Emu.flush();
        assertSame(game, Emu.current());
        Emu.tap(Emu.SOFT_LEFT);
        assertEquals(1, GameCanvas.screenState);

        Emu.tap(Emu.SOFT_RIGHT);
        assertEquals(12, GameCanvas.screenState);
        Emu.tap(Emu.FIRE);                                  // continue
        assertEquals(1, GameCanvas.screenState);
        Emu.tap(Emu.SOFT_RIGHT, Emu.DOWN, Emu.FIRE);        // main menu
        assertEquals(4, GameCanvas.screenState);
        // Leaving for the main menu drops the stage, so the actors array is null.
        assertNull(game.actors);

        Emu.tap(Emu.FIRE);
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        Emu.tap(Emu.SOFT_RIGHT, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE);   // exit, the last row
        // The MIDlet being replaced as the current one shows that the exit row ended it.
        Emu.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
