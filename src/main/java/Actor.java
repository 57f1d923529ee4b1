import java.util.Stack;

/*
 * One thing on a stage: the hero (kind 0), an enemy (1-2), a wall or brick (3-13), an item
 * (14-20: range, bomb cap, speed, gold, silver and copper coin, invincibility) or a bomb (35).
 * Positions are in pixels: posX is the middle of the feet, posY their lowest pixel.
 */
public class Actor {

	public static final int tileSize = 3;			// the slide tolerance is 4 tiles of this
	public static final int firstTileId = 3;		// the first wall or brick kind
	public static final int solidFirst = 3, solidLast = 13;
	// one flag for each kind from firstTileId on: true where a blast breaks it (the brick)
	public static final boolean[] breakable = {false, true, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false};
	public static final int stepY = 2, stepX = 2;	// pixels a tick, up/down and left/right
	public static final int footOffset = -8;		// from the feet to the point that picks the cell
	public static final int slideStep = 2, upSlideStep = 2;
	public static final int maxSpeedFactor = 2;
	public static final int fuseTicks = 60;
	public static final String[] itemNames = {"itemRange", "itemBomb", "itemSpeed", "itemGold",
			"itemSilver", "itemCopper", "itemShield"};
	public static final String[] blockNames = {"wall", "brick"};
	public static byte stageWidth, stageHeight;

	public byte kind, state, direction, row, col, respawns;
	public int posX, posY, speedX, speedY, screenX, screenY;
	public int speedFactor = 1, baseSpeedFactor = 1, powerMode;
	public int range = 1, maxBombs = 1, bombsPlaced, searchRange = 1;
	public int[] coins = new int[3];
	public int animation, spriteIndex, index, blastRange, waitTicks, waitTimer;
	public int slideDirection = -1;
	public int[] frames = new int[4];
	public int[][] armFrames;
	public boolean animationDone, dropBlocked;
	public Actor owner;				// a bomb's dropper
	public byte[] nextCell = new byte[2], prevCell = new byte[2];
	public Stack path = new Stack();

	/**
	 * Builds the actor from its record: kind, state, direction, row, column and, in the 6-byte
	 * records, the enemy's respawns or the wall's, brick's or item's sprite index.
	 */
	public void init(byte[] data) {
		kind = data[0];
		row = data[3];
		col = data[4];
		posX = col * 24 + 12;
		posY = row * 24 + 23;
		if (kind == 0) {
			respawns = 2;
		} else if (kind == 35) {
			waitTicks = fuseTicks;
			armFrames = new int[4][4];
		}
		if (data.length > 5) {
			if (kind < firstTileId) {
				respawns = data[5];
			} else {
				spriteIndex = data[5];
			}
		}
		setState(data[1], data[2]);
	}

	/** Sets the state and the animation it plays: four a state, one for each direction. */
	public void setState(int state, int direction) {
		if (kind == 0 && powerMode == 4 && (state == 0 || state == 1)) {
			state = 6 - state;
		}
		this.state = (byte) state;
		this.direction = (byte) direction;
		animation = state * 4 + direction;
	}
}
