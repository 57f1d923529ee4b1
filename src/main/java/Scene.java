import javax.microedition.lcdui.Graphics;

/*
 * The canvas's screen 0, which nothing in the game enters: a plain black screen.
 */
public class Scene {

	private int width, height;

	public Scene(int width, int height, GameCanvas canvas) {
		this.width = width;
		this.height = height;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
	}
}
