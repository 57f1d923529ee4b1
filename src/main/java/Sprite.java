import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Frames cut from one picture, and the animations that step through them. Loaded from the text
 * file /Image/Game/<name>.txt: its first line names the picture, then
 *   f x y w h dx dy  cl ct cr cb  hl ht hr hb    one a frame: the picture region, where it is
 *                                                  drawn from the anchor, its collision and hit
 *                                                  rectangles (left, top, right, bottom)
 *   a loop ticks f0 f1 ...                         one an animation: 1 loops, 0 plays once;
 *                                                  each frame shows for ticks calls of nextFrame
 * An actor's frames array holds {frame shown, animation, step, ticks on this step}.
 */
public class Sprite {

	public int[][] collisionRects;
	public int[][] hitRects;
	private int[][] regions;
	private int[][] animations;
	private Image image;
	private int width, height;

	/** width and height: the screen; frames wholly off it are not drawn. */
	public Sprite(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** name: the data file under /Image/Game; type: the callers' sprite class, not read here. */
	public void load(String name, int type) {
		try {
			InputStream in = GameCanvas.openResource(getClass(), "/Image/Game/" + name + ".txt");
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				text.append((char) c);
			}
			in.close();
			Vector frames = new Vector(), anims = new Vector();
			String[] lines = split(text.toString(), '\n');
			image = ImageLoader.loadImage(lines[0].trim());
			for (int i = 1; i < lines.length; i++) {
				String[] words = split(lines[i].trim(), ' ');
				int[] numbers = new int[words.length - 1];
				for (int j = 0; j < numbers.length; j++) {
					numbers[j] = Integer.parseInt(words[j + 1]);
				}
				if (words[0].equals("f")) {
					frames.addElement(numbers);
				} else if (words[0].equals("a")) {
					anims.addElement(numbers);
				}
			}
			regions = new int[frames.size()][];
			collisionRects = new int[regions.length][4];
			hitRects = new int[regions.length][4];
			for (int i = 0; i < regions.length; i++) {
				regions[i] = (int[]) frames.elementAt(i);
				System.arraycopy(regions[i], 6, collisionRects[i], 0, 4);
				System.arraycopy(regions[i], 10, hitRects[i], 0, 4);
			}
			animations = new int[anims.size()][];
			anims.copyInto(animations);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0, end;
		while ((end = s.indexOf(separator, start)) != -1) {
			if (end > start) {
				parts.addElement(s.substring(start, end));
			}
			start = end + 1;
		}
		if (start < s.length()) {
			parts.addElement(s.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Starts animation id in frames; without restart an animation that is already playing goes
	 * on where it is. The last flag is false in every caller and not read.
	 */
	public void setAnimation(int id, boolean restart, int[] frames, boolean flag) {
		if (!restart && frames[1] == id) {
			return;
		}
		frames[1] = id;
		frames[2] = 0;
		frames[3] = 0;
		frames[0] = animations[id][2];
	}

	public void paint(Graphics g, int x, int y, int frame) {
		int[] r = regions[frame];
		x += r[4];
		y += r[5];
		if (r[2] > 0 && x < width && y < height && x + r[2] > 0 && y + r[3] > 0) {
			g.drawRegion(image, r[0], r[1], r[2], r[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Steps the animation in frames; true once an animation that plays once has ended. */
	public boolean nextFrame(int[] frames) {
		int[] a = animations[frames[1]];
		if (frames[3] < a[1]) {
			frames[3]++;
		}
		if (frames[3] < a[1]) {
			return false;
		}
		if (frames[2] < a.length - 3) {
			frames[2]++;
		} else if (a[0] == 0) {
			return true;
		} else {
			frames[2] = 0;
		}
		frames[3] = 0;
		frames[0] = a[2 + frames[2]];
		return false;
	}

	public void release() {
		image = null;
		regions = null;
		animations = null;
	}
}
