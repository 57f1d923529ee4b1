import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * The game's one music player. Where the device has no sound, the player fails quietly and the
 * game goes on without it.
 */
public class GameData {

	private static Player player;

	/** Loads resource name of the given type, to play loops times (-1: for ever). */
	public void load(String name, String type, int loops) {
		try {
			player = Manager.createPlayer(GameCanvas.openResource(getClass(), "/" + name), type);
			player.realize();
			player.setLoopCount(loops);
		} catch (Exception e) {
			System.out.println("no music: " + e);
			player = null;
		}
	}

	/** Plays on from where the music stopped, when sound is 1 (on). */
	public void start(int sound) {
		if (sound == 1 && player != null) {
			try {
				player.start();
			} catch (Exception e) {
				System.out.println("no music: " + e);
			}
		}
	}

	public static void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				System.out.println("no music: " + e);
			}
		}
	}

	/** Stops the music and winds it back to its start. */
	public static void reset() {
		stop();
		if (player != null) {
			try {
				player.setMediaTime(0);
			} catch (Exception e) {
				System.out.println("no music: " + e);
			}
		}
	}

	/** The canvas is hidden: the music stops where it is, to play on from there. */
	public static void save() {
		stop();
	}
}
