/*
 * Draws the menu's four entries centred on black and moves a cursor over them with the keys,
 * highlighting the chosen one in yellow. Choosing an entry changes the canvas's score, stage
 * progress or screen, builds the device page, or sets state 9 and ends the program.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The main menu: a new game, the saved stage, the device information and exit.
 */
public class Hud {

	public static byte state;		// the page: 0 the menu, 9 on the way out
	private static final String[] items = {"新游戏", "继续游戏", "设备信息", "退出"};
	private int width, height, cursor;
	private GameCanvas canvas;

	public Hud(int width, int height, GameCanvas canvas) {
		this.width = width;
		this.height = height;
		this.canvas = canvas;
		reset();
	}

	public void reset() {
		state = 0;
		cursor = 0;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setFont(ImageLoader.font);
		// Entries sit two font heights apart, and the block is centred vertically: with four
		// entries and a font height h, the first entry's top is (height - 8h) / 2.
		int line = ImageLoader.font.getHeight() * 2;
		for (int i = 0; i < items.length; i++) {
			g.setColor(i == cursor ? 0xffff00 : 0xffffff);
			g.drawString(items[i], width >> 1, (height - items.length * line) / 2 + i * line, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void handleKey(int keyCode) {
		switch (keyCode) {
			case 1:
			case Canvas.KEY_NUM2:
				// The cursor stops at the first and last entries and never wraps round.
				if (cursor > 0) {
					cursor--;
				}
				break;
			case 2:
			case Canvas.KEY_NUM8:
				if (cursor < items.length - 1) {
					cursor++;
				}
				break;
			case 5:
			case Canvas.KEY_NUM5:
			case 6:
				choose();
				break;
		}
	}

	private void choose() {
		switch (cursor) {
			case 0:
			case 1:
				// Both start with no score; a new game begins at stage 0_0, and Continue copies
				// the two saved progress bytes in before the stage loads.
				canvas.score = 0;
				canvas.stageProgress[0] = cursor == 0 ? 0 : canvas.savedProgress[0];
				canvas.stageProgress[1] = cursor == 0 ? 0 : canvas.savedProgress[1];
				canvas.loadStage();
				break;
			case 2:
				// The device page gets a fresh screen-sized image and a Renderer; screen 14 then
				// shows the Renderer until a soft key brings back screen 4.
				canvas.background = Image.createImage(width, height);
				canvas.overlay = new Renderer(canvas);
				GameCanvas.screenState = 14;
				break;
			case 3:
				// The page is set to 9 before the MIDlet is told to end.
				state = 9;
				GameMIDlet.quit();
				break;
		}
	}
}
