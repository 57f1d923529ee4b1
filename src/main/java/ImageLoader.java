import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Pictures and the drawing helpers the screens share. A picture cut into cells holds square
 * cells side by side: a cell is the picture's width divided by its count of columns.
 */
public class ImageLoader {

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private static Random random = new Random();

	public static Image loadImage(String path) {
		try {
			return Image.createImage(GameCanvas.openResource(ImageLoader.class, path));
		} catch (Exception e) {
			System.out.println("no picture " + path);
			return null;
		}
	}

	/** Draws cell number cell of row row of a picture cut into cols columns. */
	public static void drawCell(int cell, int cols, int row, Image img, int x, int y, int anchor, Graphics g) {
		int size = img.getWidth() / cols;
		g.drawRegion(img, cell * size, row * size, size, size, 0, x, y, anchor);
	}

	/**
	 * Draws value with the digit cells 0-9 of a picture cut into cells columns, with leading
	 * zeros up to digits (-1: no fixed width). The anchor places the whole number.
	 */
	public static void drawNumber(int value, int digits, int cells, Image img, int x, int y, int anchor, Graphics g) {
		String text = String.valueOf(Math.max(value, 0));	// the cells have no minus sign
		while (text.length() < digits) {
			text = "0" + text;
		}
		int size = img.getWidth() / cells;
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= text.length() * size;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= text.length() * size / 2;
		}
		for (int i = 0; i < text.length(); i++) {
			drawCell(text.charAt(i) - '0', cells, 0, img, x + i * size, y, Graphics.LEFT | (anchor & ~(Graphics.RIGHT | Graphics.HCENTER)), g);
		}
	}

	/**
	 * The five high scores with their names; the row at rank shows the name being entered, its
	 * letter at cursor underlined.
	 */
	public static void drawHiscoreTable(int rank, int cursor, Image numImg, Image charImg, Graphics g) {
		int size = charImg.getWidth() / 26;
		int top = (GameCanvas.screenHeight - GameCanvas.highScores.length * size * 2) / 2;
		for (int i = 0; i < GameCanvas.highScores.length; i++) {
			int y = top + i * size * 2;
			String name = i == rank ? new String(GameCanvas.glyphs) : GameCanvas.hiscoreNames[i];
			for (int j = 0; j < name.length(); j++) {
				drawCell(name.charAt(j) - 'A', 26, 0, charImg, 40 + j * size, y, Graphics.LEFT | Graphics.TOP, g);
			}
			if (i == rank) {
				g.setColor(0xffffff);
				g.fillRect(40 + cursor * size, y + size + 1, size, 2);
			}
			drawNumber(GameCanvas.highScores[i], -1, 10, numImg, GameCanvas.screenWidth - 40, y, Graphics.RIGHT | Graphics.TOP, g);
		}
	}

	/** Moves the picture at flags[4] by flags[3] a call towards flags[1]; flags[7] = 1 once there. */
	public static void resetFlags(int[] flags) {
		flags[4] += flags[3];
		if (flags[4] >= flags[1]) {
			flags[4] = flags[1];
			flags[7] = 1;
		}
	}

	/** A whole number from min to max, both included. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
