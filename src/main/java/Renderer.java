import javax.microedition.lcdui.Graphics;

/*
 * The device information page: the platform properties the game canvas read.
 */
public class Renderer {

	private static final String[] names = {"配置", "简表", "平台", "区域", "编码"};
	private GameCanvas canvas;

	public Renderer(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void render(Graphics g) {
		g.setColor(0);
		g.setFont(ImageLoader.font);
		int line = ImageLoader.font.getHeight();
		for (int i = 0; i < names.length; i++) {
			g.drawString(names[i] + ":", 10, 20 + i * line * 2, Graphics.LEFT | Graphics.TOP);
			g.drawString(String.valueOf(canvas.platformProperties[i]), 20, 20 + i * line * 2 + line, Graphics.LEFT | Graphics.TOP);
		}
	}

	/** A soft key goes back to the menu. */
	public void handleKey(int keyCode) {
		if (keyCode == 6 || keyCode == 7) {
			canvas.releaseOverlay();
			GameCanvas.screenState = 4;
		}
	}

	public void release() {
		canvas = null;
	}
}
