import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * Starts the guard splash; when it has run, goes on to the game canvas.
 */
public class GameMIDlet extends MIDlet {

	private static GameMIDlet instance;
	private GameCanvas guard, game;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		if (guard != null || game != null) {
			return;		// startApp comes again after each pauseApp: the game goes on where it is
		}
		guard = new GameCanvas(this, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// the canvas shows on the event thread: its splash loop starts once it is shown
		Display.getDisplay(this).callSerially(new Runnable() {
			public void run() {
				guard.startThread();
			}
		});
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/** The splash is over: its canvas goes. */
	public void releaseResources() {
		guard = null;
	}

	/** Builds the game canvas, shows it and starts its loop. */
	public void exitMidlet() {
		game = new GameCanvas(this, getAppProperty("MIDlet-Name"));
		Display.getDisplay(this).setCurrent(game);
		game.startGame();
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
