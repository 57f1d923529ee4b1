/*
 * Plays stage 0_0, gives the hero coins, and puts the only enemy into its hit state. It then
 * checks that the stage counts as cleared with the right score, and that the right soft key leads
 * on to play on the next stage.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ClearTest {

    @Test
    public void clearingAStageShowsTheResultsThenTheNextStage() {
        GameCanvas game = Emu.start();
        Emu.playStage(game, 0, 0);
        Actor hero = game.actors[game.playerIndex];
        Actor enemy = game.actors[1];
        assertEquals(1, enemy.respawns);
        hero.coins[0] = 2;                  // two gold, a silver and a copper picked up
        hero.coins[1] = 1;
        hero.coins[2] = 1;
        enemy.setState(2, enemy.direction);             // hit by a blast, as the bomb code does it
        game.playerSprite.setAnimation(enemy.animation, true, enemy.frames, false);

        Emu.waitFor(() -> GameCanvas.screenState == 9, 10000);
        assertArrayEquals(new byte[] {1, 0}, game.stageProgress);
        assertArrayEquals(new int[] {2, 1, 1}, game.stageIntro.actor.coins);
        // Gold counts 300 each, silver 150 and copper 100, plus the seconds left: 600 + 150 + 100
        // + secondsLeft.
        assertEquals(2 * 300 + 300 / 2 + 300 / 3 + game.secondsLeft, game.score);

        Emu.tap(Emu.SOFT_RIGHT);
        Emu.waitFor(() -> GameCanvas.screenState == 1, 5000);
        assertEquals(1, game.savedProgress[0]);
        // The next stage's clock starts again near 600, allowing 10 seconds of play before the
        // check.
        assertEquals(600, game.secondsLeft, 10);
    }
}
