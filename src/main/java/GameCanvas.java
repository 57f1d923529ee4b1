/*
 * Runs a grid-based bomb game on a MIDP canvas, with the static screenState choosing what paint
 * draws, how keyPressed routes keys and whether updateFrame does any work. The game loop in run
 * calls updateFrame, then repaint and serviceRepaints, every frameDelay milliseconds, while a
 * separate StageIntro thread keeps repainting as a stage loads. loadStage reads a stage resource
 * into the actors array (player first, then enemies from enemyStart, then blocks and items from
 * itemStart), into tileGrid, which records what occupies each cell, and into a bombs Vector. Bomb
 * fuses and blasts advance in paint; movement, pickups, collisions and depth-first enemy pathing
 * advance in updateFrame. A second constructor decrypts an embedded payload with RC4 and SHA-1
 * into check strings and a splash image, and several methods act only when those checks and the
 * static dataIndex agree.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * Main game canvas: holds the static and instance state shared by the
 * screens, the game loop and the drawing code.
 */
final public class GameCanvas extends Canvas
                              implements Runnable
{

// ========================================================================
// Public fields
// ========================================================================

    public byte previousScreen;
    /**
     * Holds the latest key as a byte after Math.abs in keyPressed. The value 100 means no pending
     * key: processKeyAction returns at once on it, and keyPressed and keyReleased set keyCode back
     * to 100 when they finish, so each key press is acted on within one call.
     */
    public byte keyCode;

    /**
     * Set by startGame to a new thread that runs this canvas's run method.
     */
    public Thread thread;

    /**
     * Static store for saved progress and high scores, created in the constructor with the name
     * "bomber". storeData and restoreData pass savedProgress, hiscoreNames and highScores through
     * it. Because it is static, constructing a second canvas replaces the object the first one
     * used.
     */
    public static GameData2 gameData;
    /**
     * Static music player. audio.start(sound) is called each time play resumes, with the current
     * sound flag, and stop, save and reset are called statically on GameData elsewhere in this
     * class.
     */
    public static GameData audio;
    /**
     * The game loop in run keeps iterating while this stays false.
     */
    private boolean ready;

    /**
     * Static display mode. Values 2 and 3 make paint frame the picture with black bands and draw
     * everything 6 pixels lower. The constructor resets it to 0.
     */
    public static byte screenMode;
    public int lst,curLoadMode;
    /**
     * letterCursor selects which of the three glyphs the up and down keys change on the name entry
     * screen (state 3). Left and right keys move it between 0 and 2.
     */
    public int x_pos,y_pos,letterCursor;
    /**
     * Pause picture, drawn centered on the screen in state 5.
     */
    public Image pauseImage;
    /**
     * Three images for the options menu (state 12). Index 0 is the top cap and is drawn again,
     * flipped vertically, as the bottom cap. Index 1 is one menu row and index 2 the highlight
     * over the row at optionCursor. loadStage loads them, together with pauseMenuItemImage, only
     * while columnImages is still null.
     */
    public Image[] columnImages;
    public Image pauseMenuItemImage;

    /**
     * Set once the player has lost and confirmed with KEY_NUM5, and also by paint in state 13.
     * checkHighScore does its work only when this is true. keyPressed on the sound screen and
     * startNewGame clear it.
     */
    public boolean gameOver;
    /**
     * Eight bytes passed to gameData.store and gameData.restore. startNewGame copies
     * stageProgress[0] and stageProgress[1] into the first two bytes before storing them.
     */
    public byte[] savedProgress;
    /**
     * 1 when music is on and 0 when it is off. It is chosen on the sound screen (state 15) and
     * toggled from the options menu, and audio.start receives it every time play resumes.
     */
    public byte sound;
    /**
     * Digit strip and letter strip for the high-score table. checkHighScore loads them, and
     * confirming the name clears them again.
     */
    public Image hiscoreNumImage;
    public Image hiscoreCharImage;
    /**
     * [0] is the stage number and [1] the part within it. loadStage builds the stage file name
     * from them and StageIntro shows [0] + 1. Clearing a stage raises [1], which wraps back to 0
     * while [0] goes up.
     */
    public byte[] stageProgress;
    /**
     * Static value that selects the current screen; paint, keyPressed, releaseScreen and
     * updateFrame all switch on it. The values are 0 scene, 1 and 2 board (2 also makes
     * releaseScreen drop the lose images), 3 name entry, 4 main menu, 5 paused, 8 error text, 9
     * results, 11 stage intro, 12 options, 13 game-over flag, 14 overlay, 15 sound choice and 16
     * end text.
     */
    public static byte screenState;
    /**
     * Running score. setupResults adds each stage's results total to it, and checkHighScore
     * compares it with highScores after a defeat.
     */
    public int score;
    /**
     * Base name of the music resource; ".mid" is appended when it is loaded.
     */
    public String musicName;
    /**
     * Scene drawn when screenState is 0. It is created in the constructor and receives this
     * canvas.
     */
    private Scene activeScreen;

    /**
     * Main menu, drawn and fed keys in state 4. Its reset method is called every time the game
     * returns to the menu.
     */
    public Hud gameMenu;
    public String[] platformProperties;

    public Image switchImage;
    /**
     * Pixels of edge overlap within which a blocked player is pushed sideways around an obstacle
     * corner instead of just stopping. updateFrame compares each edge overlap against this value.
     */
    public int slideTolerance;
    public static Graphics graphics;
    /**
     * Set by hideNotify when the canvas is hidden during the stage intro, so that startNewGame
     * opens the level paused rather than running.
     */
    public boolean startPaused;
    /**
     * The two frames of the defeat animation. loadLoseScreen loads them, and releaseScreen frees
     * them in state 2.
     */
    public Image[] loseImages;
    /**
     * Eight values that ImageLoader.resetFlags advances on each paint while [7] is 0. [4] is the y
     * at which the lose picture is drawn. Once [7] becomes nonzero, the two-frame loop starts and
     * KEY_NUM5 can end the game.
     */
    public int[] loseFlags;
    public int[] loseFlagsStart;
    /**
     * Images for the slide-in transition. The last entry is the one held at the center of the
     * screen.
     */
    public Image[] transitionImages;

    /**
     * -1 when no transition runs, 0 for the stage start slide and 1 for the stage complete slide.
     * While it is not -1, processKeyAction ignores input, updateFrame stops after the player's
     * part and drawObjects hides enemies.
     */
    public byte transition;
    /**
     * slideX, slideY, slideSpeed, holdCount and holdFrames drive drawTransition (see
     * loadTransition). startRow is the first map row of the tile window that gets drawn and
     * checked.
     */
    public int slideX,slideY,slideSpeed,holdCount,holdFrames,startRow;
    /**
     * startCol is the first map column of the tile window, and visibleCols and visibleRows are its
     * size in cells. Tile drawing, idle block drawing and the player's collision checks only
     * consider cells inside this window.
     */
    public int startCol,visibleCols,visibleRows;
    /**
     * Pixel offset applied with translate before the board is drawn and removed again before the
     * HUD.
     */
    public int boardOffsetX;
    public int boardOffsetY;
    /**
     * World pixels scrolled off the left edge of the view. updateFrame keeps it between 0 and
     * mapCols * 24 - viewWidth.
     */
    public int scrollX;
    /**
     * World pixels scrolled off the top of the view. updateFrame keeps it between 0 and mapRows *
     * 24 - viewHeight.
     */
    public int scrollY;
    /**
     * Visible board width in pixels. drawTiles clips to it, and the horizontal scroll thresholds
     * are fractions of it.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Map width in cells, read from the stage file and used for bounds checks in pathing, blasts
     * and sliding.
     */
    public int mapCols;
    public int mapRows;
    /**
     * Index into tileImages for each cell, read from the stage file. It is only drawn and never
     * changes during play.
     */
    public byte[][] boardTiles;
    /**
     * Six colors for the horizontal bands of the results screen. Each band is 51 pixels tall,
     * starting at y 30.
     */
    public int[] barColors;
    /**
     * playerSprite is the stage intro's hero sprite, reused for the player. enemySprite is shared
     * by every enemy, and each enemy keeps its own frames array.
     */
    public Sprite playerSprite,enemySprite;
    /**
     * Remaining time, shown as two-digit minutes and seconds by dividing by 60, so 125 shows as
     * 02:05. updateFrame takes one off every fourth update, and setupResults adds whatever is left
     * to the stage total.
     */
    public int secondsLeft;
    /**
     * Counts updates from 0 to 3 between time decrements.
     */
    public int frameTick;
    /**
     * Seven results images loaded by setupResults, one for each name in estimateNames, in the same
     * order.
     */
    public Image[] estimateImages;
    public String[] estimateNames;
    /**
     * Three coin actors and sprites shown on the results screen, one per coin type. releaseScreen
     * frees them in state 9.
     */
    public Actor[] coins;
    public Sprite[] coinSprites;
    public Image resultNumImage;
    /**
     * Results grade from 0 to 4, used as the cell index into estimateImages[6].
     */
    public byte rating;
    /**
     * Tile images of 24 by 24 pixels, cut from the theme's map strip in loadStage.
     */
    public Image[] tileImages;
    /**
     * One animated sprite per block type listed in the stage file. Each block actor picks its
     * sprite by spriteIndex.
     */
    public Sprite[] blockSprites;
    /**
     * One sprite per name in Actor.itemNames. Item actors pick theirs by spriteIndex, and items
     * dropped by destroyed blocks use indexes 0 to 6.
     */
    public Sprite[] itemSprites;
    /**
     * All live actors, in three groups: the player at playerIndex 0, the enemies from enemyStart
     * for enemyCount entries, then the blocks and items from itemStart for itemCount entries.
     * Entries below actorEnd are valid. loadStage, addItem and removeItem keep each actor's index
     * field equal to its position.
     */
    public Actor[] actors;
    /**
     * One sprite shared by all bombs. bombs holds the live bomb actors, which are kept outside the
     * actors array.
     */
    public Sprite bombSprite;
    public Vector bombs;
    /**
     * The same actors as actors[0..actorEnd), reordered by screenY on every paint so that lower
     * objects are drawn over higher ones. removeItem and replaceItem find entries here through
     * their index field.
     */
    public Actor[] drawOrder;
    /**
     * Current length of actors and drawOrder. addItem grows both by 10 when they are full.
     */
    public int objectCapacity;
    public byte playerIndex;
    /**
     * playerCount, enemyCount and itemCount are the group sizes in actors, and enemyStart and
     * itemStart are the group offsets. actorEnd equals the sum of the three sizes, as set at the
     * end of loadStage and kept by addItem and removeItem.
     */
    public int playerCount;
    public int enemyStart;
    public int enemyCount;
    public int itemStart;
    public int itemCount;
    public int actorEnd;
    public int actorCount;
    /**
     * Occupancy per cell: 0 is empty, 35 a bomb, 14 to 20 a pickup, and other values come from the
     * stage file's obstacles. During a path search, visited cells hold -1 until findPath writes
     * their old values back.
     */
    public byte[][] tileGrid;
    /**
     * Smoke animation drawn for blocks whose state is not 0, which means blocks that a blast has
     * hit.
     */
    public Sprite smokeSprite;
    /**
     * Button strip. Cells 0 and 1 of its four cells are the two corner buttons on the sound
     * screen.
     */
    public Image buttonImage;
    /**
     * HUD images loaded in loadStage and released in releaseScreen.
     */
    public Image hudBackground;
    public Image timeNumImage;
    public Image lifeNumImage;
    public Image lifeImage;
    public Image speedupImage;
    public Image powerupImage;
    public Image bulletupImage;
    /**
     * HUD bar position and motion. See drawHud for the meaning of each index and the constructor
     * for the start values.
     */
    public int[] hudPositions;
    /**
     * directionOrder is the neighbour order findFreeCell tries, rebuilt by orderDirections at each
     * step. directions holds the four base offsets as {row, col} pairs in the order up, left,
     * down, right.
     */
    public int[][] directionOrder;
    public int[][] directions;
    /**
     * Cells of the path being built, each a {row, col} pair. depthFirstSearch pushes when it
     * advances and pops when it backtracks, and findPath moves the contents into the actor's path.
     */
    public Stack history;
    /**
     * Undo log for a search. Each row is {row, col, old value} for a cell that findFreeCell marked
     * -1, and depth counts the rows in use.
     */
    public byte[][] changedCells;
    public int depth;
    /**
     * Start cell of the actor doing the search. depthFirstSearch resumes from it when backtracking
     * empties history.
     */
    public byte[] pathStart;
    /**
     * background and overlay are drawn in state 14, and releaseOverlay releases both.
     */
    public Image background;
    public Renderer overlay;
    /**
     * Current stage intro. createStageIntro replaces it before each stage. Its hero actor also
     * carries the coin counts that the results screen reads.
     */
    public StageIntro stageIntro;

// ========================================================================
// Private fields
// ========================================================================

    private static String[] checkValues;
    /**
     * The embedded encrypted payload of 2558 bytes. unpackPayload replaces it with the decrypted
     * bytes and sets it to null once the check values and the image have been extracted.
     */
    private static byte[] data;
    /**
     * Next checkValues slot that paint decodes while the splash is shown. It stops advancing at
     * 20.
     */
    private int decodeIndex=0;

    /**
     * Splash frame length in milliseconds; the splash constructor sets it to 64.
     */
    private int frameTimeMillis;
    /**
     * endTimeMillis is the splash length and CODETIME the frame time consumed so far. Every check
     * comparison subtracts CODETIME. With the splash constructor's values it ends at exactly 2048,
     * because 32 steps of 64 reach that value.
     */
    private long endTimeMillis;
    private static long   CODETIME;

    /**
     * Static MIDlet set by the splash constructor. It is used for Display lookups and by exitApp
     * and unpackPayload.
     */
    private static MIDlet midlet;

    /**
     * Splash image created from the decrypted payload, starting at byte 80.
     */
    private Image   logoImage;

    /**
     * Required first byte of the payload; decryptPayload rejects any other value.
     */
    private byte header=2;
    /**
     * RC4 permutation of the 256 byte values. initRc4 fills it and rc4Crypt keeps permuting it.
     */
    private final byte[] keyBuffer=new byte[256];
    private int  frameStart;

    private int bufferLength;
    private int digestB,baseTimer,baseCounter,digestE;
    private int hashState;
    private long byteCount;
    private int blockFill;
    private byte[] block;
    private int[] colorTable;

    /**
     * Static phase counter that is 0 while the splash runs. raiseDebugLevel adds one when the
     * splash ends, and hideNotify adds one more when it sees 1. paint, currentTime, openResource
     * and currentDisplayable all behave differently while it is below 1.
     */
    private static int dataIndex;
    /**
     * Eighteen bytes that paint turns into a String with new String(keyTable) and draws, outlined,
     * on every splash frame.
     */
    private static byte[] keyTable;

    private static int keySeed0=299178279;
    private static long keySeed1=-1814324598;
    private static int keySeed2=-282501177;
    /**
     * check3, check4, check13, check14 and check19 are each compared with
     * hashString(checkValues[n]) - CODETIME for the matching n. restoreData, drawTransition and
     * hideNotify return early when their comparison does not match, and the checkFailed methods
     * report the result.
     */
    private static long check3=466586879;
    private static int check4=-1620181059;
    private static long keySeed5=815846602;
    private static int keySeed6=-1814324598;
    private static long keySeed7=299178279;
    private static int keySeed8=-126577053;
    private static long keySeed9=-1814324598;
    private static int keySeed10=19526;
    private static long keySeed11=163930757;
    private static int keySeed12=-126577053;
    private static long check13=-1671958671;
    private static int check14=-1597112596;
    private static long keySeed15=888287434;
    private static int keySeed16=408513641;
    private static long keySeed17=-2125584492;
    private static int keySeed18=-746064438;
    private static long check19=1760009450;

    /**
     * Name of the last entry point, set at the start of several methods. It is printed after
     * caught exceptions and drawn on screen 8.
     */
    public static String debugTag = null;

    public int optionCount;
    /**
     * Five scores, highest first in the defaults. checkHighScore looks for the first one the
     * current score beats.
     */
    public static int[] highScores = new int[]{500, 400, 300, 200, 100};
    /**
     * Names belonging to highScores, matched by index.
     */
    public static String[] hiscoreNames = new String[]{"FAN", "FAN", "FAN", "FAN", "FAN"};
    /**
     * The three letters edited on the name entry screen. Each one wraps between A and Z.
     */
    public static char[] glyphs = new char[]{'A', 'A', 'A'};
    /**
     * Target update period of the game loop in milliseconds. A frame that takes longer gets no
     * sleep, but nothing shortens it.
     */
    private static byte frameDelay = 45;
    /**
     * Static logical screen size used for layout. The constructor copies the view size and the HUD
     * limits from it.
     */
    public static short screenWidth = 240;
    public static short screenHeight = 320;
    /**
     * Theme folder, 0 or 1, picked at random for each stage. It selects the map strip and the
     * folder for block sprites.
     */
    public static byte mapTheme = 0;

    static {
        // Slots for the twenty check strings. unpackPayload fills them with decimal numbers, and
        // paint later rewrites each one with decodeString.
        checkValues = new String[20];
        // The byte writes below fill exactly this length, in index order. decryptPayload needs at
        // least 36 bytes, the header value as the first byte and a 20-byte checksum at the end of
        // the body.
        data = new byte[2558];
        dataIndex = 0;
        keyTable = new byte[18];
        int idx = 0;
        // This byte must equal header (2); otherwise decryptPayload throws and unpackPayload ends
        // the MIDlet.
        data[idx++] = 2;
        data[idx++] = 50;
        data[idx++] = -75;
        data[idx++] = 102;
        data[idx++] = -11;
        data[idx++] = 14;
        data[idx++] = 99;
        data[idx++] = -11;
        data[idx++] = 58;
        data[idx++] = 2;
        data[idx++] = 102;
        data[idx++] = -47;
        data[idx++] = -114;
        data[idx++] = 110;
        data[idx++] = -19;
        data[idx++] = -32;
        data[idx++] = 28;
        data[idx++] = -93;
        data[idx++] = -88;
        data[idx++] = 60;
        data[idx++] = 40;
        data[idx++] = -88;
        data[idx++] = -76;
        data[idx++] = 21;
        data[idx++] = 18;
        data[idx++] = -62;
        data[idx++] = -69;
        data[idx++] = 123;
        data[idx++] = 78;
        data[idx++] = 56;
        data[idx++] = -91;
        data[idx++] = -38;
        data[idx++] = 104;
        data[idx++] = 14;
        data[idx++] = -53;
        data[idx++] = 12;
        data[idx++] = 94;
        data[idx++] = 110;
        data[idx++] = -67;
        data[idx++] = 95;
        data[idx++] = 118;
        data[idx++] = 99;
        data[idx++] = -21;
        data[idx++] = -31;
        data[idx++] = -103;
        data[idx++] = -95;
        data[idx++] = 114;
        data[idx++] = -70;
        data[idx++] = -118;
        data[idx++] = 115;
        data[idx++] = 96;
        data[idx++] = 46;
        data[idx++] = -1;
        data[idx++] = 16;
        data[idx++] = -14;
        data[idx++] = 44;
        data[idx++] = 79;
        data[idx++] = 69;
        data[idx++] = -117;
        data[idx++] = -100;
        data[idx++] = 112;
        data[idx++] = 75;
        data[idx++] = 59;
        data[idx++] = -71;
        data[idx++] = 20;
        data[idx++] = -111;
        data[idx++] = -79;
        data[idx++] = -53;
        data[idx++] = 122;
        data[idx++] = 126;
        data[idx++] = 110;
        data[idx++] = 30;
        data[idx++] = -59;
        data[idx++] = 114;
        data[idx++] = -72;
        data[idx++] = 96;
        data[idx++] = -18;
        data[idx++] = 23;
        data[idx++] = -17;
        data[idx++] = -15;
        data[idx++] = 11;
        data[idx++] = 47;
        data[idx++] = -111;
        data[idx++] = 11;
        data[idx++] = -50;
        data[idx++] = 33;
        data[idx++] = 19;
        data[idx++] = 122;
        data[idx++] = -43;
        data[idx++] = -127;
        data[idx++] = -47;
        data[idx++] = 58;
        data[idx++] = -81;
        data[idx++] = 94;
        data[idx++] = 22;
        data[idx++] = 43;
        data[idx++] = -67;
        data[idx++] = -114;
        data[idx++] = -1;
        data[idx++] = -33;
        data[idx++] = 63;
        data[idx++] = -83;
        data[idx++] = 55;
        data[idx++] = 25;
        data[idx++] = 73;
        data[idx++] = -90;
        data[idx++] = 30;
        data[idx++] = 16;
        data[idx++] = -47;
        data[idx++] = 92;
        data[idx++] = -69;
        data[idx++] = -61;
        data[idx++] = 32;
        data[idx++] = 110;
        data[idx++] = 49;
        data[idx++] = -62;
        data[idx++] = 70;
        data[idx++] = 71;
        data[idx++] = -39;
        data[idx++] = 121;
        data[idx++] = 90;
        data[idx++] = -65;
        data[idx++] = 108;
        data[idx++] = 46;
        data[idx++] = -99;
        data[idx++] = -7;
        data[idx++] = -115;
        data[idx++] = -118;
        data[idx++] = 91;
        data[idx++] = 66;
        data[idx++] = -3;
        data[idx++] = -78;
        data[idx++] = -48;
        data[idx++] = -72;
        data[idx++] = -90;
        data[idx++] = -13;
        data[idx++] = 33;
        data[idx++] = -25;
        data[idx++] = 51;
        data[idx++] = 38;
        data[idx++] = -124;
        data[idx++] = -105;
        data[idx++] = -28;
        data[idx++] = 9;
        data[idx++] = -39;
        data[idx++] = 92;
        data[idx++] = -35;
        data[idx++] = -73;
        data[idx++] = -86;
        data[idx++] = 121;
        data[idx++] = 42;
        data[idx++] = 93;
        data[idx++] = -97;
        data[idx++] = 70;
        data[idx++] = -20;
        data[idx++] = -37;
        data[idx++] = 102;
        data[idx++] = -44;
        data[idx++] = -123;
        data[idx++] = 65;
        data[idx++] = -73;
        data[idx++] = 25;
        data[idx++] = 37;
        data[idx++] = -20;
        data[idx++] = -33;
        data[idx++] = 88;
        data[idx++] = -31;
        data[idx++] = -71;
        data[idx++] = 41;
        data[idx++] = -5;
        data[idx++] = -31;
        data[idx++] = 88;
        data[idx++] = -118;
        data[idx++] = 28;
        data[idx++] = -88;
        data[idx++] = 72;
        data[idx++] = -13;
        data[idx++] = 125;
        data[idx++] = 22;
        data[idx++] = 12;
        data[idx++] = -124;
        data[idx++] = 109;
        data[idx++] = -63;
        data[idx++] = -77;
        data[idx++] = -34;
        data[idx++] = -128;
        data[idx++] = 14;
        data[idx++] = -32;
        data[idx++] = -37;
        data[idx++] = 67;
        data[idx++] = 104;
        data[idx++] = 16;
        data[idx++] = 10;
        data[idx++] = 67;
        data[idx++] = 48;
        data[idx++] = 98;
        data[idx++] = -119;
        data[idx++] = -68;
        data[idx++] = 1;
        data[idx++] = -3;
        data[idx++] = 85;
        data[idx++] = -95;
        data[idx++] = 17;
        data[idx++] = 107;
        data[idx++] = -74;
        data[idx++] = -66;
        data[idx++] = -38;
        data[idx++] = 32;
        data[idx++] = -43;
        data[idx++] = 30;
        data[idx++] = -119;
        data[idx++] = 72;
        data[idx++] = 32;
        data[idx++] = -20;
        data[idx++] = -41;
        data[idx++] = -23;
        data[idx++] = 28;
        data[idx++] = -67;
        data[idx++] = 4;
        data[idx++] = -112;
        data[idx++] = 26;
        data[idx++] = 102;
        data[idx++] = -50;
        data[idx++] = -110;
        data[idx++] = 79;
        data[idx++] = 70;
        data[idx++] = 4;
        data[idx++] = 27;
        data[idx++] = -47;
        data[idx++] = 92;
        data[idx++] = 52;
        data[idx++] = 85;
        data[idx++] = 121;
        data[idx++] = 63;
        data[idx++] = -121;
        data[idx++] = 26;
        data[idx++] = -57;
        data[idx++] = -32;
        data[idx++] = -21;
        data[idx++] = -69;
        data[idx++] = 0;
        data[idx++] = 31;
        data[idx++] = -93;
        data[idx++] = 31;
        data[idx++] = -83;
        data[idx++] = -4;
        data[idx++] = 13;
        data[idx++] = -122;
        data[idx++] = -103;
        data[idx++] = -89;
        data[idx++] = 80;
        data[idx++] = 94;
        data[idx++] = -128;
        data[idx++] = -62;
        data[idx++] = -107;
        data[idx++] = 38;
        data[idx++] = 51;
        data[idx++] = 103;
        data[idx++] = -49;
        data[idx++] = -74;
        data[idx++] = -88;
        data[idx++] = -76;
        data[idx++] = -122;
        data[idx++] = -109;
        data[idx++] = 83;
        data[idx++] = 125;
        data[idx++] = 40;
        data[idx++] = 35;
        data[idx++] = -76;
        data[idx++] = -77;
        data[idx++] = 35;
        data[idx++] = 44;
        data[idx++] = 90;
        data[idx++] = 57;
        data[idx++] = -96;
        data[idx++] = 45;
        data[idx++] = -28;
        data[idx++] = -116;
        data[idx++] = -120;
        data[idx++] = -68;
        data[idx++] = -33;
        data[idx++] = 28;
        data[idx++] = -37;
        data[idx++] = -83;
        data[idx++] = -28;
        data[idx++] = 118;
        data[idx++] = -7;
        data[idx++] = 74;
        data[idx++] = 72;
        data[idx++] = 31;
        data[idx++] = 13;
        data[idx++] = 95;
        data[idx++] = 27;
        data[idx++] = 62;
        data[idx++] = 22;
        data[idx++] = 80;
        data[idx++] = -32;
        data[idx++] = -121;
        data[idx++] = 36;
        data[idx++] = -104;
        data[idx++] = 127;
        data[idx++] = 63;
        data[idx++] = 51;
        data[idx++] = 78;
        data[idx++] = -16;
        data[idx++] = 106;
        data[idx++] = 11;
        data[idx++] = -121;
        data[idx++] = -91;
        data[idx++] = -38;
        data[idx++] = -104;
        data[idx++] = -17;
        data[idx++] = 59;
        data[idx++] = -23;
        data[idx++] = -3;
        data[idx++] = 86;
        data[idx++] = 8;
        data[idx++] = -68;
        data[idx++] = -82;
        data[idx++] = -104;
        data[idx++] = -56;
        data[idx++] = 75;
        data[idx++] = -36;
        data[idx++] = -106;
        data[idx++] = 60;
        data[idx++] = -3;
        data[idx++] = 70;
        data[idx++] = -94;
        data[idx++] = 81;
        data[idx++] = -110;
        data[idx++] = -67;
        data[idx++] = -25;
        data[idx++] = 66;
        data[idx++] = -39;
        data[idx++] = 74;
        data[idx++] = -119;
        data[idx++] = -1;
        data[idx++] = 42;
        data[idx++] = 34;
        data[idx++] = 67;
        data[idx++] = 101;
        data[idx++] = -91;
        data[idx++] = 31;
        data[idx++] = 92;
        data[idx++] = -6;
        data[idx++] = -31;
        data[idx++] = -76;
        data[idx++] = 26;
        data[idx++] = 35;
        data[idx++] = -87;
        data[idx++] = -109;
        data[idx++] = -12;
        data[idx++] = -96;
        data[idx++] = -48;
        data[idx++] = -21;
        data[idx++] = 16;
        data[idx++] = -123;
        data[idx++] = 15;
        data[idx++] = -1;
        data[idx++] = -72;
        data[idx++] = -28;
        data[idx++] = -83;
        data[idx++] = 110;
        data[idx++] = 32;
        data[idx++] = -38;
        data[idx++] = -26;
        data[idx++] = 45;
        data[idx++] = 114;
        data[idx++] = -95;
        data[idx++] = 92;
        data[idx++] = -69;
        data[idx++] = 117;
        data[idx++] = -97;
        data[idx++] = -105;
        data[idx++] = 56;
        data[idx++] = 56;
        data[idx++] = -75;
        data[idx++] = -48;
        data[idx++] = -122;
        data[idx++] = -54;
        data[idx++] = 86;
        data[idx++] = 78;
        data[idx++] = 11;
        data[idx++] = 113;
        data[idx++] = 20;
        data[idx++] = 68;
        data[idx++] = -45;
        data[idx++] = -29;
        data[idx++] = -27;
        data[idx++] = 82;
        data[idx++] = 88;
        data[idx++] = 97;
        data[idx++] = -54;
        data[idx++] = -14;
        data[idx++] = -111;
        data[idx++] = -121;
        data[idx++] = 91;
        data[idx++] = -72;
        data[idx++] = -50;
        data[idx++] = -55;
        data[idx++] = -21;
        data[idx++] = -98;
        data[idx++] = -104;
        data[idx++] = 110;
        data[idx++] = 16;
        data[idx++] = -110;
        data[idx++] = -77;
        data[idx++] = -48;
        data[idx++] = -71;
        data[idx++] = 42;
        data[idx++] = -86;
        data[idx++] = -119;
        data[idx++] = -69;
        data[idx++] = 112;
        data[idx++] = 68;
        data[idx++] = -121;
        data[idx++] = 14;
        data[idx++] = 108;
        data[idx++] = 113;
        data[idx++] = -112;
        data[idx++] = -69;
        data[idx++] = -24;
        data[idx++] = -62;
        data[idx++] = 58;
        data[idx++] = -7;
        data[idx++] = -86;
        data[idx++] = 8;
        data[idx++] = 32;
        data[idx++] = -26;
        data[idx++] = 93;
        data[idx++] = 119;
        data[idx++] = 126;
        data[idx++] = -43;
        data[idx++] = -59;
        data[idx++] = 52;
        data[idx++] = 9;
        data[idx++] = -47;
        data[idx++] = 44;
        data[idx++] = -117;
        data[idx++] = 41;
        data[idx++] = -40;
        data[idx++] = 34;
        data[idx++] = -1;
        data[idx++] = -86;
        data[idx++] = 127;
        data[idx++] = -4;
        data[idx++] = -51;
        data[idx++] = -33;
        data[idx++] = 79;
        data[idx++] = 82;
        data[idx++] = -79;
        data[idx++] = -2;
        data[idx++] = 29;
        data[idx++] = 29;
        data[idx++] = 51;
        data[idx++] = 72;
        data[idx++] = 127;
        data[idx++] = 58;
        data[idx++] = -30;
        data[idx++] = 89;
        data[idx++] = -79;
        data[idx++] = 79;
        data[idx++] = -43;
        data[idx++] = -59;
        data[idx++] = 32;
        data[idx++] = 122;
        data[idx++] = 21;
        data[idx++] = 26;
        data[idx++] = 47;
        data[idx++] = -95;
        data[idx++] = 5;
        data[idx++] = 90;
        data[idx++] = -55;
        data[idx++] = -26;
        data[idx++] = 16;
        data[idx++] = -39;
        data[idx++] = -127;
        data[idx++] = 88;
        data[idx++] = 106;
        data[idx++] = -96;
        data[idx++] = -75;
        data[idx++] = 55;
        data[idx++] = -108;
        data[idx++] = 56;
        data[idx++] = -113;
        data[idx++] = 15;
        data[idx++] = 58;
        data[idx++] = 108;
        data[idx++] = -103;
        data[idx++] = 108;
        data[idx++] = -99;
        data[idx++] = 42;
        data[idx++] = 51;
        data[idx++] = 9;
        data[idx++] = -49;
        data[idx++] = -97;
        data[idx++] = 99;
        data[idx++] = 41;
        data[idx++] = 118;
        data[idx++] = 3;
        data[idx++] = -20;
        data[idx++] = -52;
        data[idx++] = -75;
        data[idx++] = 124;
        data[idx++] = 21;
        data[idx++] = 20;
        data[idx++] = -24;
        data[idx++] = 86;
        data[idx++] = -46;
        data[idx++] = 1;
        data[idx++] = 67;
        data[idx++] = 16;
        data[idx++] = 15;
        data[idx++] = 111;
        data[idx++] = 43;
        data[idx++] = -112;
        data[idx++] = -78;
        data[idx++] = -79;
        data[idx++] = -92;
        data[idx++] = -7;
        data[idx++] = 0;
        data[idx++] = 36;
        data[idx++] = 1;
        data[idx++] = -68;
        data[idx++] = 104;
        data[idx++] = 64;
        data[idx++] = -117;
        data[idx++] = 8;
        data[idx++] = -119;
        data[idx++] = -15;
        data[idx++] = -115;
        data[idx++] = 37;
        data[idx++] = 75;
        data[idx++] = -63;
        data[idx++] = -113;
        data[idx++] = 82;
        data[idx++] = 36;
        data[idx++] = 90;
        data[idx++] = 91;
        data[idx++] = 8;
        data[idx++] = -114;
        data[idx++] = 64;
        data[idx++] = 46;
        data[idx++] = -17;
        data[idx++] = 11;
        data[idx++] = 91;
        data[idx++] = -128;
        data[idx++] = -72;
        data[idx++] = 48;
        data[idx++] = -43;
        data[idx++] = 104;
        data[idx++] = 18;
        data[idx++] = 51;
        data[idx++] = -1;
        data[idx++] = -46;
        data[idx++] = -77;
        data[idx++] = -68;
        data[idx++] = 117;
        data[idx++] = 14;
        data[idx++] = -76;
        data[idx++] = -71;
        data[idx++] = 21;
        data[idx++] = 2;
        data[idx++] = -80;
        data[idx++] = 87;
        data[idx++] = -94;
        data[idx++] = -33;
        data[idx++] = 26;
        data[idx++] = 11;
        data[idx++] = 8;
        data[idx++] = 2;
        data[idx++] = 50;
        data[idx++] = -7;
        data[idx++] = -9;
        data[idx++] = -102;
        data[idx++] = 3;
        data[idx++] = -16;
        data[idx++] = 122;
        data[idx++] = -108;
        data[idx++] = 101;
        data[idx++] = 65;
        data[idx++] = -22;
        data[idx++] = -2;
        data[idx++] = 99;
        data[idx++] = -126;
        data[idx++] = 63;
        data[idx++] = 81;
        data[idx++] = 121;
        data[idx++] = 118;
        data[idx++] = -112;
        data[idx++] = 7;
        data[idx++] = -63;
        data[idx++] = -71;
        data[idx++] = 50;
        data[idx++] = -88;
        data[idx++] = 5;
        data[idx++] = -66;
        data[idx++] = 83;
        data[idx++] = 88;
        data[idx++] = -92;
        data[idx++] = -68;
        data[idx++] = -31;
        data[idx++] = -76;
        data[idx++] = -65;
        data[idx++] = -74;
        data[idx++] = -84;
        data[idx++] = 80;
        data[idx++] = -107;
        data[idx++] = -29;
        data[idx++] = -65;
        data[idx++] = 115;
        data[idx++] = -82;
        data[idx++] = -59;
        data[idx++] = -100;
        data[idx++] = 106;
        data[idx++] = -23;
        data[idx++] = -122;
        data[idx++] = 12;
        data[idx++] = -60;
        data[idx++] = 21;
        data[idx++] = -54;
        data[idx++] = 45;
        data[idx++] = -23;
        data[idx++] = -97;
        data[idx++] = 93;
        data[idx++] = -32;
        data[idx++] = -37;
        data[idx++] = 58;
        data[idx++] = 4;
        data[idx++] = 44;
        data[idx++] = 101;
        data[idx++] = 90;
        data[idx++] = -84;
        data[idx++] = 9;
        data[idx++] = 57;
        data[idx++] = 119;
        data[idx++] = 81;
        data[idx++] = 107;
        data[idx++] = 62;
        data[idx++] = 55;
        data[idx++] = 78;
        data[idx++] = 7;
        data[idx++] = -38;
        data[idx++] = 104;
        data[idx++] = -118;
        data[idx++] = 79;
        data[idx++] = 100;
        data[idx++] = 2;
        data[idx++] = 77;
        data[idx++] = 93;
        data[idx++] = 28;
        data[idx++] = 111;
        data[idx++] = 17;
        data[idx++] = -22;
        data[idx++] = -89;
        data[idx++] = -57;
        data[idx++] = 98;
        data[idx++] = 44;
        data[idx++] = 51;
        data[idx++] = 80;
        data[idx++] = -100;
        data[idx++] = -114;
        data[idx++] = 78;
        data[idx++] = 7;
        data[idx++] = 67;
        data[idx++] = -115;
        data[idx++] = 73;
        data[idx++] = -62;
        data[idx++] = 30;
        data[idx++] = -111;
        data[idx++] = 91;
        data[idx++] = 9;
        data[idx++] = 6;
        data[idx++] = 40;
        data[idx++] = 50;
        data[idx++] = 112;
        data[idx++] = -21;
        data[idx++] = -66;
        data[idx++] = 79;
        data[idx++] = -95;
        data[idx++] = 84;
        data[idx++] = 108;
        data[idx++] = -117;
        data[idx++] = 15;
        data[idx++] = -70;
        data[idx++] = 69;
        data[idx++] = -100;
        data[idx++] = 102;
        data[idx++] = 85;
        data[idx++] = 77;
        data[idx++] = 26;
        data[idx++] = -8;
        data[idx++] = -11;
        data[idx++] = 103;
        data[idx++] = 11;
        data[idx++] = 115;
        data[idx++] = -7;
        data[idx++] = -59;
        data[idx++] = 90;
        data[idx++] = 89;
        data[idx++] = -20;
        data[idx++] = -126;
        data[idx++] = -12;
        data[idx++] = -106;
        data[idx++] = -15;
        data[idx++] = 101;
        data[idx++] = -66;
        data[idx++] = 50;
        data[idx++] = 49;
        data[idx++] = -49;
        data[idx++] = -113;
        data[idx++] = -11;
        data[idx++] = -74;
        data[idx++] = 73;
        data[idx++] = -64;
        data[idx++] = 65;
        data[idx++] = 15;
        data[idx++] = 49;
        data[idx++] = -107;
        data[idx++] = 69;
        data[idx++] = -94;
        data[idx++] = 102;
        data[idx++] = 111;
        data[idx++] = 75;
        data[idx++] = -38;
        data[idx++] = 46;
        data[idx++] = -95;
        data[idx++] = -117;
        data[idx++] = -8;
        data[idx++] = -52;
        data[idx++] = 22;
        data[idx++] = 8;
        data[idx++] = 59;
        data[idx++] = -74;
        data[idx++] = 2;
        data[idx++] = 53;
        data[idx++] = 61;
        data[idx++] = -85;
        data[idx++] = 119;
        data[idx++] = -32;
        data[idx++] = -52;
        data[idx++] = 6;
        data[idx++] = 116;
        data[idx++] = -37;
        data[idx++] = 81;
        data[idx++] = -91;
        data[idx++] = -31;
        data[idx++] = 9;
        data[idx++] = 117;
        data[idx++] = -78;
        data[idx++] = 68;
        data[idx++] = -128;
        data[idx++] = -61;
        data[idx++] = -53;
        data[idx++] = -16;
        data[idx++] = 43;
        data[idx++] = 35;
        data[idx++] = -70;
        data[idx++] = -77;
        data[idx++] = -80;
        data[idx++] = -112;
        data[idx++] = -101;
        data[idx++] = -49;
        data[idx++] = 2;
        data[idx++] = -75;
        data[idx++] = 26;
        data[idx++] = -62;
        data[idx++] = -28;
        data[idx++] = 107;
        data[idx++] = -75;
        data[idx++] = 25;
        data[idx++] = 5;
        data[idx++] = 9;
        data[idx++] = 76;
        data[idx++] = -55;
        data[idx++] = 2;
        data[idx++] = 68;
        data[idx++] = -19;
        data[idx++] = 46;
        data[idx++] = -25;
        data[idx++] = 38;
        data[idx++] = -100;
        data[idx++] = -73;
        data[idx++] = -69;
        data[idx++] = -93;
        data[idx++] = 4;
        data[idx++] = -6;
        data[idx++] = -105;
        data[idx++] = -26;
        data[idx++] = 4;
        data[idx++] = -54;
        data[idx++] = -100;
        data[idx++] = -23;
        data[idx++] = 116;
        data[idx++] = -73;
        data[idx++] = 114;
        data[idx++] = 77;
        data[idx++] = -51;
        data[idx++] = 32;
        data[idx++] = -51;
        data[idx++] = -14;
        data[idx++] = -12;
        data[idx++] = -84;
        data[idx++] = -62;
        data[idx++] = 36;
        data[idx++] = -107;
        data[idx++] = 86;
        data[idx++] = -33;
        data[idx++] = -122;
        data[idx++] = 87;
        data[idx++] = -14;
        data[idx++] = 119;
        data[idx++] = 3;
        data[idx++] = -4;
        data[idx++] = -96;
        data[idx++] = 77;
        data[idx++] = -72;
        data[idx++] = -36;
        data[idx++] = -108;
        data[idx++] = 43;
        data[idx++] = -120;
        data[idx++] = -27;
        data[idx++] = -71;
        data[idx++] = -112;
        data[idx++] = 104;
        data[idx++] = 64;
        data[idx++] = 4;
        data[idx++] = 12;
        data[idx++] = -84;
        data[idx++] = 46;
        data[idx++] = 61;
        data[idx++] = 63;
        data[idx++] = 23;
        data[idx++] = -8;
        data[idx++] = 14;
        data[idx++] = -34;
        data[idx++] = 119;
        data[idx++] = 104;
        data[idx++] = -100;
        data[idx++] = 123;
        data[idx++] = -14;
        data[idx++] = -22;
        data[idx++] = -77;
        data[idx++] = 126;
        data[idx++] = -32;
        data[idx++] = 7;
        data[idx++] = 21;
        data[idx++] = 89;
        data[idx++] = -5;
        data[idx++] = 15;
        data[idx++] = 61;
        data[idx++] = 97;
        data[idx++] = -125;
        data[idx++] = -1;
        data[idx++] = 118;
        data[idx++] = -63;
        data[idx++] = -21;
        data[idx++] = 72;
        data[idx++] = -11;
        data[idx++] = 78;
        data[idx++] = 0;
        data[idx++] = 56;
        data[idx++] = -106;
        data[idx++] = 122;
        data[idx++] = -72;
        data[idx++] = -5;
        data[idx++] = 26;
        data[idx++] = -40;
        data[idx++] = 83;
        data[idx++] = 25;
        data[idx++] = -14;
        data[idx++] = 10;
        data[idx++] = -1;
        data[idx++] = 105;
        data[idx++] = 94;
        data[idx++] = -36;
        data[idx++] = -81;
        data[idx++] = -35;
        data[idx++] = 94;
        data[idx++] = -111;
        data[idx++] = 37;
        data[idx++] = 80;
        data[idx++] = 48;
        data[idx++] = 15;
        data[idx++] = 19;
        data[idx++] = -100;
        data[idx++] = -50;
        data[idx++] = -102;
        data[idx++] = -19;
        data[idx++] = -60;
        data[idx++] = -115;
        data[idx++] = 75;
        data[idx++] = -81;
        data[idx++] = -42;
        data[idx++] = 121;
        data[idx++] = 52;
        data[idx++] = 105;
        data[idx++] = 74;
        data[idx++] = 124;
        data[idx++] = -96;
        data[idx++] = -36;
        data[idx++] = 105;
        data[idx++] = -93;
        data[idx++] = 27;
        data[idx++] = 121;
        data[idx++] = 73;
        data[idx++] = 3;
        data[idx++] = 116;
        data[idx++] = 22;
        data[idx++] = 40;
        data[idx++] = 6;
        data[idx++] = -54;
        data[idx++] = -80;
        data[idx++] = 103;
        data[idx++] = -15;
        data[idx++] = -25;
        data[idx++] = 34;
        data[idx++] = 98;
        data[idx++] = -49;
        data[idx++] = 0;
        data[idx++] = 2;
        data[idx++] = -19;
        data[idx++] = -33;
        data[idx++] = 26;
        data[idx++] = -67;
        data[idx++] = 33;
        data[idx++] = -94;
        data[idx++] = 14;
        data[idx++] = 40;
        data[idx++] = 33;
        data[idx++] = -36;
        data[idx++] = 60;
        data[idx++] = 125;
        data[idx++] = 117;
        data[idx++] = -57;
        data[idx++] = 107;
        data[idx++] = -64;
        data[idx++] = 116;
        data[idx++] = 25;
        data[idx++] = 58;
        data[idx++] = -86;
        data[idx++] = -47;
        data[idx++] = 54;
        data[idx++] = -64;
        data[idx++] = 60;
        data[idx++] = -108;
        data[idx++] = -62;
        data[idx++] = 2;
        data[idx++] = 74;
        data[idx++] = 28;
        data[idx++] = 44;
        data[idx++] = -64;
        data[idx++] = 28;
        data[idx++] = 120;
        data[idx++] = -104;
        data[idx++] = 0;
        data[idx++] = -116;
        data[idx++] = 124;
        data[idx++] = 122;
        data[idx++] = 0;
        data[idx++] = -108;
        data[idx++] = -79;
        data[idx++] = 37;
        data[idx++] = -60;
        data[idx++] = -9;
        data[idx++] = -80;
        data[idx++] = -107;
        data[idx++] = 10;
        data[idx++] = -44;
        data[idx++] = -121;
        data[idx++] = 105;
        data[idx++] = 16;
        data[idx++] = 15;
        data[idx++] = -62;
        data[idx++] = 75;
        data[idx++] = -39;
        data[idx++] = 32;
        data[idx++] = -15;
        data[idx++] = 88;
        data[idx++] = -23;
        data[idx++] = -50;
        data[idx++] = -97;
        data[idx++] = 93;
        data[idx++] = 21;
        data[idx++] = -11;
        data[idx++] = -110;
        data[idx++] = 56;
        data[idx++] = 83;
        data[idx++] = -58;
        data[idx++] = -15;
        data[idx++] = -15;
        data[idx++] = 18;
        data[idx++] = -54;
        data[idx++] = 118;
        data[idx++] = 3;
        data[idx++] = 23;
        data[idx++] = 41;
        data[idx++] = 39;
        data[idx++] = 106;
        data[idx++] = -4;
        data[idx++] = -76;
        data[idx++] = -8;
        data[idx++] = 68;
        data[idx++] = -32;
        data[idx++] = -46;
        data[idx++] = -126;
        data[idx++] = 109;
        data[idx++] = -122;
        data[idx++] = -76;
        data[idx++] = 15;
        data[idx++] = -110;
        data[idx++] = -99;
        data[idx++] = 92;
        data[idx++] = -115;
        data[idx++] = -125;
        data[idx++] = 43;
        data[idx++] = -9;
        data[idx++] = 49;
        data[idx++] = 86;
        data[idx++] = -120;
        data[idx++] = -78;
        data[idx++] = 73;
        data[idx++] = 56;
        data[idx++] = -31;
        data[idx++] = -17;
        data[idx++] = -6;
        data[idx++] = -11;
        data[idx++] = -5;
        data[idx++] = 25;
        data[idx++] = -100;
        data[idx++] = -114;
        data[idx++] = -71;
        data[idx++] = -81;
        data[idx++] = 21;
        data[idx++] = -78;
        data[idx++] = -114;
        data[idx++] = 27;
        data[idx++] = 114;
        data[idx++] = -98;
        data[idx++] = -2;
        data[idx++] = 120;
        data[idx++] = -87;
        data[idx++] = -36;
        data[idx++] = 23;
        data[idx++] = -79;
        data[idx++] = 51;
        data[idx++] = -1;
        data[idx++] = -121;
        data[idx++] = 28;
        data[idx++] = -120;
        data[idx++] = -13;
        data[idx++] = -104;
        data[idx++] = 115;
        data[idx++] = -57;
        data[idx++] = 36;
        data[idx++] = -34;
        data[idx++] = 90;
        data[idx++] = 9;
        data[idx++] = -75;
        data[idx++] = 94;
        data[idx++] = 86;
        data[idx++] = 23;
        data[idx++] = -47;
        data[idx++] = 110;
        data[idx++] = -118;
        data[idx++] = -127;
        data[idx++] = -121;
        data[idx++] = -64;
        data[idx++] = 36;
        data[idx++] = -16;
        data[idx++] = 61;
        data[idx++] = 11;
        data[idx++] = -17;
        data[idx++] = -48;
        data[idx++] = 35;
        data[idx++] = -75;
        data[idx++] = -27;
        data[idx++] = 9;
        data[idx++] = -59;
        data[idx++] = -49;
        data[idx++] = 117;
        data[idx++] = 49;
        data[idx++] = 45;
        data[idx++] = -62;
        data[idx++] = -80;
        data[idx++] = 19;
        data[idx++] = -60;
        data[idx++] = 105;
        data[idx++] = 22;
        data[idx++] = -57;
        data[idx++] = 21;
        data[idx++] = 5;
        data[idx++] = 47;
        data[idx++] = -67;
        data[idx++] = -16;
        data[idx++] = -16;
        data[idx++] = -54;
        data[idx++] = 36;
        data[idx++] = 95;
        data[idx++] = 41;
        data[idx++] = 96;
        data[idx++] = -85;
        data[idx++] = 115;
        data[idx++] = -121;
        data[idx++] = 105;
        data[idx++] = -103;
        data[idx++] = 51;
        data[idx++] = 103;
        data[idx++] = -51;
        data[idx++] = 100;
        data[idx++] = -117;
        data[idx++] = 18;
        data[idx++] = 77;
        data[idx++] = 20;
        data[idx++] = 35;
        data[idx++] = -51;
        data[idx++] = -82;
        data[idx++] = 1;
        data[idx++] = 67;
        data[idx++] = -117;
        data[idx++] = 95;
        data[idx++] = 7;
        data[idx++] = -80;
        data[idx++] = 105;
        data[idx++] = -54;
        data[idx++] = -38;
        data[idx++] = 16;
        data[idx++] = -104;
        data[idx++] = -121;
        data[idx++] = -125;
        data[idx++] = 115;
        data[idx++] = -110;
        data[idx++] = 92;
        data[idx++] = -30;
        data[idx++] = 67;
        data[idx++] = -55;
        data[idx++] = 86;
        data[idx++] = -30;
        data[idx++] = 22;
        data[idx++] = 64;
        data[idx++] = -117;
        data[idx++] = -11;
        data[idx++] = -21;
        data[idx++] = -59;
        data[idx++] = 120;
        data[idx++] = 17;
        data[idx++] = 18;
        data[idx++] = 103;
        data[idx++] = 71;
        data[idx++] = -74;
        data[idx++] = -89;
        data[idx++] = -101;
        data[idx++] = 48;
        data[idx++] = 18;
        data[idx++] = 68;
        data[idx++] = 48;
        data[idx++] = 52;
        data[idx++] = -43;
        data[idx++] = -124;
        data[idx++] = -55;
        data[idx++] = 72;
        data[idx++] = -83;
        data[idx++] = 55;
        data[idx++] = 46;
        data[idx++] = 80;
        data[idx++] = -54;
        data[idx++] = 26;
        data[idx++] = -76;
        data[idx++] = 125;
        data[idx++] = -79;
        data[idx++] = 120;
        data[idx++] = -83;
        data[idx++] = 16;
        data[idx++] = -60;
        data[idx++] = -33;
        data[idx++] = 83;
        data[idx++] = 110;
        data[idx++] = -82;
        data[idx++] = -121;
        data[idx++] = -16;
        data[idx++] = 53;
        data[idx++] = 42;
        data[idx++] = 12;
        data[idx++] = 14;
        data[idx++] = 108;
        data[idx++] = 52;
        data[idx++] = -69;
        data[idx++] = 107;
        data[idx++] = 74;
        data[idx++] = 107;
        data[idx++] = 26;
        data[idx++] = 108;
        data[idx++] = 124;
        data[idx++] = 36;
        data[idx++] = -51;
        data[idx++] = -43;
        data[idx++] = 44;
        data[idx++] = 0;
        data[idx++] = 116;
        data[idx++] = 117;
        data[idx++] = -57;
        data[idx++] = -74;
        data[idx++] = -124;
        data[idx++] = -127;
        data[idx++] = 42;
        data[idx++] = 116;
        data[idx++] = -48;
        data[idx++] = 56;
        data[idx++] = 1;
        data[idx++] = 98;
        data[idx++] = 105;
        data[idx++] = 7;
        data[idx++] = -106;
        data[idx++] = -3;
        data[idx++] = 5;
        data[idx++] = 24;
        data[idx++] = -70;
        data[idx++] = 116;
        data[idx++] = 126;
        data[idx++] = -11;
        data[idx++] = 47;
        data[idx++] = 5;
        data[idx++] = -3;
        data[idx++] = -72;
        data[idx++] = -84;
        data[idx++] = 32;
        data[idx++] = 3;
        data[idx++] = 21;
        data[idx++] = 49;
        data[idx++] = -110;
        data[idx++] = 8;
        data[idx++] = -91;
        data[idx++] = -49;
        data[idx++] = -77;
        data[idx++] = 45;
        data[idx++] = 28;
        data[idx++] = 105;
        data[idx++] = -89;
        data[idx++] = -77;
        data[idx++] = -13;
        data[idx++] = 30;
        data[idx++] = 41;
        data[idx++] = -128;
        data[idx++] = -126;
        data[idx++] = -42;
        data[idx++] = 94;
        data[idx++] = -5;
        data[idx++] = -83;
        data[idx++] = 65;
        data[idx++] = -64;
        data[idx++] = 8;
        data[idx++] = 70;
        data[idx++] = -60;
        data[idx++] = 95;
        data[idx++] = 12;
        data[idx++] = 45;
        data[idx++] = -6;
        data[idx++] = 78;
        data[idx++] = -61;
        data[idx++] = -103;
        data[idx++] = 100;
        data[idx++] = -47;
        data[idx++] = -48;
        data[idx++] = -10;
        data[idx++] = 58;
        data[idx++] = -116;
        data[idx++] = -85;
        data[idx++] = 41;
        data[idx++] = -75;
        data[idx++] = 91;
        data[idx++] = 23;
        data[idx++] = 92;
        data[idx++] = 26;
        data[idx++] = -15;
        data[idx++] = -27;
        data[idx++] = 101;
        data[idx++] = -75;
        data[idx++] = 32;
        data[idx++] = 77;
        data[idx++] = 53;
        data[idx++] = -127;
        data[idx++] = -72;
        data[idx++] = -30;
        data[idx++] = -58;
        data[idx++] = 58;
        data[idx++] = -41;
        data[idx++] = 22;
        data[idx++] = -79;
        data[idx++] = -52;
        data[idx++] = -102;
        data[idx++] = -16;
        data[idx++] = -73;
        data[idx++] = -30;
        data[idx++] = 56;
        data[idx++] = -116;
        data[idx++] = -9;
        data[idx++] = -128;
        data[idx++] = 51;
        data[idx++] = -48;
        data[idx++] = 2;
        data[idx++] = -8;
        data[idx++] = -8;
        data[idx++] = -100;
        data[idx++] = -113;
        data[idx++] = 127;
        data[idx++] = 23;
        data[idx++] = -87;
        data[idx++] = -101;
        data[idx++] = -35;
        data[idx++] = -22;
        data[idx++] = 52;
        data[idx++] = 72;
        data[idx++] = 71;
        data[idx++] = 22;
        data[idx++] = -63;
        data[idx++] = -13;
        data[idx++] = 90;
        data[idx++] = -118;
        data[idx++] = -118;
        data[idx++] = 64;
        data[idx++] = 41;
        data[idx++] = 58;
        data[idx++] = 30;
        data[idx++] = -87;
        data[idx++] = -58;
        data[idx++] = -51;
        data[idx++] = 2;
        data[idx++] = -119;
        data[idx++] = 81;
        data[idx++] = 94;
        data[idx++] = 11;
        data[idx++] = -54;
        data[idx++] = 4;
        data[idx++] = -30;
        data[idx++] = -21;
        data[idx++] = 51;
        data[idx++] = -87;
        data[idx++] = 92;
        data[idx++] = -111;
        data[idx++] = -88;
        data[idx++] = 46;
        data[idx++] = 87;
        data[idx++] = 96;
        data[idx++] = 75;
        data[idx++] = -46;
        data[idx++] = -32;
        data[idx++] = -118;
        data[idx++] = 121;
        data[idx++] = 105;
        data[idx++] = 123;
        data[idx++] = 32;
        data[idx++] = -65;
        data[idx++] = -119;
        data[idx++] = -69;
        data[idx++] = 93;
        data[idx++] = 74;
        data[idx++] = -121;
        data[idx++] = -71;
        data[idx++] = -118;
        data[idx++] = -111;
        data[idx++] = 127;
        data[idx++] = 114;
        data[idx++] = -50;
        data[idx++] = 77;
        data[idx++] = 102;
        data[idx++] = 102;
        data[idx++] = 115;
        data[idx++] = 9;
        data[idx++] = -77;
        data[idx++] = -72;
        data[idx++] = 19;
        data[idx++] = -122;
        data[idx++] = -9;
        data[idx++] = -62;
        data[idx++] = -80;
        data[idx++] = -77;
        data[idx++] = -13;
        data[idx++] = 45;
        data[idx++] = 74;
        data[idx++] = -74;
        data[idx++] = -54;
        data[idx++] = -17;
        data[idx++] = -48;
        data[idx++] = -2;
        data[idx++] = 113;
        data[idx++] = 3;
        data[idx++] = 107;
        data[idx++] = -47;
        data[idx++] = 9;
        data[idx++] = -45;
        data[idx++] = -107;
        data[idx++] = 90;
        data[idx++] = -62;
        data[idx++] = -26;
        data[idx++] = -79;
        data[idx++] = 34;
        data[idx++] = -20;
        data[idx++] = 76;
        data[idx++] = 71;
        data[idx++] = -73;
        data[idx++] = -64;
        data[idx++] = 33;
        data[idx++] = -122;
        data[idx++] = 39;
        data[idx++] = 68;
        data[idx++] = 90;
        data[idx++] = 27;
        data[idx++] = 78;
        data[idx++] = 55;
        data[idx++] = -56;
        data[idx++] = 76;
        data[idx++] = 39;
        data[idx++] = -108;
        data[idx++] = -21;
        data[idx++] = -58;
        data[idx++] = 5;
        data[idx++] = 126;
        data[idx++] = 60;
        data[idx++] = -80;
        data[idx++] = 4;
        data[idx++] = -128;
        data[idx++] = -70;
        data[idx++] = -1;
        data[idx++] = 105;
        data[idx++] = -89;
        data[idx++] = -74;
        data[idx++] = 94;
        data[idx++] = -76;
        data[idx++] = -79;
        data[idx++] = -112;
        data[idx++] = -39;
        data[idx++] = 72;
        data[idx++] = 36;
        data[idx++] = -101;
        data[idx++] = -86;
        data[idx++] = 106;
        data[idx++] = -111;
        data[idx++] = 7;
        data[idx++] = -71;
        data[idx++] = -94;
        data[idx++] = -41;
        data[idx++] = -63;
        data[idx++] = 104;
        data[idx++] = 83;
        data[idx++] = -2;
        data[idx++] = -69;
        data[idx++] = -13;
        data[idx++] = 87;
        data[idx++] = 113;
        data[idx++] = 30;
        data[idx++] = -102;
        data[idx++] = 92;
        data[idx++] = -4;
        data[idx++] = 8;
        data[idx++] = -90;
        data[idx++] = -65;
        data[idx++] = -16;
        data[idx++] = 114;
        data[idx++] = 57;
        data[idx++] = 62;
        data[idx++] = -93;
        data[idx++] = -120;
        data[idx++] = -56;
        data[idx++] = -99;
        data[idx++] = -39;
        data[idx++] = 29;
        data[idx++] = -27;
        data[idx++] = 89;
        data[idx++] = -17;
        data[idx++] = 92;
        data[idx++] = 79;
        data[idx++] = -49;
        data[idx++] = -16;
        data[idx++] = 2;
        data[idx++] = -126;
        data[idx++] = -56;
        data[idx++] = 78;
        data[idx++] = 30;
        data[idx++] = 126;
        data[idx++] = 29;
        data[idx++] = -93;
        data[idx++] = 16;
        data[idx++] = -44;
        data[idx++] = -94;
        data[idx++] = 100;
        data[idx++] = 60;
        data[idx++] = 110;
        data[idx++] = 104;
        data[idx++] = -89;
        data[idx++] = -41;
        data[idx++] = 34;
        data[idx++] = -109;
        data[idx++] = 111;
        data[idx++] = 54;
        data[idx++] = 125;
        data[idx++] = 48;
        data[idx++] = -23;
        data[idx++] = -100;
        data[idx++] = -28;
        data[idx++] = 64;
        data[idx++] = 48;
        data[idx++] = 32;
        data[idx++] = -95;
        data[idx++] = 75;
        data[idx++] = 60;
        data[idx++] = -95;
        data[idx++] = 79;
        data[idx++] = 106;
        data[idx++] = 49;
        data[idx++] = -94;
        data[idx++] = -122;
        data[idx++] = -86;
        data[idx++] = 17;
        data[idx++] = 120;
        data[idx++] = 94;
        data[idx++] = -52;
        data[idx++] = 63;
        data[idx++] = 19;
        data[idx++] = 13;
        data[idx++] = 53;
        data[idx++] = 96;
        data[idx++] = 112;
        data[idx++] = 96;
        data[idx++] = 33;
        data[idx++] = 2;
        data[idx++] = 112;
        data[idx++] = -10;
        data[idx++] = -50;
        data[idx++] = -50;
        data[idx++] = 110;
        data[idx++] = -28;
        data[idx++] = -13;
        data[idx++] = -59;
        data[idx++] = -16;
        data[idx++] = -117;
        data[idx++] = -61;
        data[idx++] = -99;
        data[idx++] = -27;
        data[idx++] = -84;
        data[idx++] = 107;
        data[idx++] = -46;
        data[idx++] = 121;
        data[idx++] = 57;
        data[idx++] = 62;
        data[idx++] = -123;
        data[idx++] = 100;
        data[idx++] = -4;
        data[idx++] = -110;
        data[idx++] = 17;
        data[idx++] = 27;
        data[idx++] = 61;
        data[idx++] = -27;
        data[idx++] = -123;
        data[idx++] = -16;
        data[idx++] = -45;
        data[idx++] = -116;
        data[idx++] = -33;
        data[idx++] = -74;
        data[idx++] = 100;
        data[idx++] = 19;
        data[idx++] = -12;
        data[idx++] = -25;
        data[idx++] = -30;
        data[idx++] = -19;
        data[idx++] = -29;
        data[idx++] = -59;
        data[idx++] = -62;
        data[idx++] = -92;
        data[idx++] = 67;
        data[idx++] = 108;
        data[idx++] = -98;
        data[idx++] = 127;
        data[idx++] = 124;
        data[idx++] = 23;
        data[idx++] = 73;
        data[idx++] = -34;
        data[idx++] = -69;
        data[idx++] = 45;
        data[idx++] = -62;
        data[idx++] = -43;
        data[idx++] = -114;
        data[idx++] = 22;
        data[idx++] = 72;
        data[idx++] = -30;
        data[idx++] = -81;
        data[idx++] = -76;
        data[idx++] = 38;
        data[idx++] = -40;
        data[idx++] = 60;
        data[idx++] = -38;
        data[idx++] = 111;
        data[idx++] = -82;
        data[idx++] = -22;
        data[idx++] = -107;
        data[idx++] = 23;
        data[idx++] = 10;
        data[idx++] = 90;
        data[idx++] = -118;
        data[idx++] = -12;
        data[idx++] = -47;
        data[idx++] = 53;
        data[idx++] = -73;
        data[idx++] = -19;
        data[idx++] = 90;
        data[idx++] = -78;
        data[idx++] = -105;
        data[idx++] = -35;
        data[idx++] = -62;
        data[idx++] = 36;
        data[idx++] = 49;
        data[idx++] = -66;
        data[idx++] = 57;
        data[idx++] = 110;
        data[idx++] = 69;
        data[idx++] = -97;
        data[idx++] = -90;
        data[idx++] = 89;
        data[idx++] = -34;
        data[idx++] = 52;
        data[idx++] = -42;
        data[idx++] = 118;
        data[idx++] = -75;
        data[idx++] = 32;
        data[idx++] = 93;
        data[idx++] = 97;
        data[idx++] = -62;
        data[idx++] = 39;
        data[idx++] = 14;
        data[idx++] = -80;
        data[idx++] = 84;
        data[idx++] = 77;
        data[idx++] = -121;
        data[idx++] = -98;
        data[idx++] = -95;
        data[idx++] = 14;
        data[idx++] = -36;
        data[idx++] = 48;
        data[idx++] = -68;
        data[idx++] = -110;
        data[idx++] = 23;
        data[idx++] = 16;
        data[idx++] = -93;
        data[idx++] = -12;
        data[idx++] = -64;
        data[idx++] = 35;
        data[idx++] = -65;
        data[idx++] = 42;
        data[idx++] = 57;
        data[idx++] = 113;
        data[idx++] = 106;
        data[idx++] = 94;
        data[idx++] = 123;
        data[idx++] = -34;
        data[idx++] = 46;
        data[idx++] = -13;
        data[idx++] = 32;
        data[idx++] = 23;
        data[idx++] = 104;
        data[idx++] = -73;
        data[idx++] = 69;
        data[idx++] = -91;
        data[idx++] = 41;
        data[idx++] = -106;
        data[idx++] = -87;
        data[idx++] = 123;
        data[idx++] = -16;
        data[idx++] = 27;
        data[idx++] = 28;
        data[idx++] = -23;
        data[idx++] = 60;
        data[idx++] = 60;
        data[idx++] = 96;
        data[idx++] = 24;
        data[idx++] = 95;
        data[idx++] = -44;
        data[idx++] = 71;
        data[idx++] = -34;
        data[idx++] = 124;
        data[idx++] = 46;
        data[idx++] = -99;
        data[idx++] = 48;
        data[idx++] = 34;
        data[idx++] = -38;
        data[idx++] = 25;
        data[idx++] = -70;
        data[idx++] = 82;
        data[idx++] = -36;
        data[idx++] = 30;
        data[idx++] = 9;
        data[idx++] = -81;
        data[idx++] = -25;
        data[idx++] = -113;
        data[idx++] = -116;
        data[idx++] = -38;
        data[idx++] = 100;
        data[idx++] = -68;
        data[idx++] = -61;
        data[idx++] = -39;
        data[idx++] = 45;
        data[idx++] = -100;
        data[idx++] = -59;
        data[idx++] = -120;
        data[idx++] = 54;
        data[idx++] = -61;
        data[idx++] = 63;
        data[idx++] = 30;
        data[idx++] = 53;
        data[idx++] = -16;
        data[idx++] = 16;
        data[idx++] = 99;
        data[idx++] = 7;
        data[idx++] = 77;
        data[idx++] = -109;
        data[idx++] = -28;
        data[idx++] = -37;
        data[idx++] = -18;
        data[idx++] = 11;
        data[idx++] = -109;
        data[idx++] = -73;
        data[idx++] = 105;
        data[idx++] = -12;
        data[idx++] = 71;
        data[idx++] = -85;
        data[idx++] = 106;
        data[idx++] = -116;
        data[idx++] = -51;
        data[idx++] = 51;
        data[idx++] = 9;
        data[idx++] = 14;
        data[idx++] = 118;
        data[idx++] = 119;
        data[idx++] = 30;
        data[idx++] = 65;
        data[idx++] = 95;
        data[idx++] = 18;
        data[idx++] = 58;
        data[idx++] = 119;
        data[idx++] = 13;
        data[idx++] = -93;
        data[idx++] = 34;
        data[idx++] = -23;
        data[idx++] = -75;
        data[idx++] = 102;
        data[idx++] = -64;
        data[idx++] = -24;
        data[idx++] = 83;
        data[idx++] = 110;
        data[idx++] = -59;
        data[idx++] = -57;
        data[idx++] = 34;
        data[idx++] = -29;
        data[idx++] = -51;
        data[idx++] = 118;
        data[idx++] = -56;
        data[idx++] = -44;
        data[idx++] = -79;
        data[idx++] = -125;
        data[idx++] = 101;
        data[idx++] = -76;
        data[idx++] = 23;
        data[idx++] = 49;
        data[idx++] = 116;
        data[idx++] = -111;
        data[idx++] = 92;
        data[idx++] = -65;
        data[idx++] = -76;
        data[idx++] = -56;
        data[idx++] = 30;
        data[idx++] = 111;
        data[idx++] = 83;
        data[idx++] = -49;
        data[idx++] = 13;
        data[idx++] = -67;
        data[idx++] = 1;
        data[idx++] = 107;
        data[idx++] = 52;
        data[idx++] = -51;
        data[idx++] = 3;
        data[idx++] = 25;
        data[idx++] = -107;
        data[idx++] = -23;
        data[idx++] = -126;
        data[idx++] = -52;
        data[idx++] = -84;
        data[idx++] = -44;
        data[idx++] = 45;
        data[idx++] = 121;
        data[idx++] = 107;
        data[idx++] = 8;
        data[idx++] = -116;
        data[idx++] = 18;
        data[idx++] = 30;
        data[idx++] = 86;
        data[idx++] = 102;
        data[idx++] = 49;
        data[idx++] = 35;
        data[idx++] = 127;
        data[idx++] = -33;
        data[idx++] = -116;
        data[idx++] = 60;
        data[idx++] = 5;
        data[idx++] = 100;
        data[idx++] = -105;
        data[idx++] = -75;
        data[idx++] = -4;
        data[idx++] = 52;
        data[idx++] = 1;
        data[idx++] = -102;
        data[idx++] = -66;
        data[idx++] = 19;
        data[idx++] = -22;
        data[idx++] = -35;
        data[idx++] = 15;
        data[idx++] = -89;
        data[idx++] = 70;
        data[idx++] = 23;
        data[idx++] = -65;
        data[idx++] = -14;
        data[idx++] = 32;
        data[idx++] = 83;
        data[idx++] = -95;
        data[idx++] = 88;
        data[idx++] = -97;
        data[idx++] = 110;
        data[idx++] = 25;
        data[idx++] = 64;
        data[idx++] = -3;
        data[idx++] = -73;
        data[idx++] = 0;
        data[idx++] = 122;
        data[idx++] = 15;
        data[idx++] = 28;
        data[idx++] = 117;
        data[idx++] = 5;
        data[idx++] = -80;
        data[idx++] = -35;
        data[idx++] = -87;
        data[idx++] = -122;
        data[idx++] = -42;
        data[idx++] = -82;
        data[idx++] = -33;
        data[idx++] = -8;
        data[idx++] = 87;
        data[idx++] = 34;
        data[idx++] = -107;
        data[idx++] = 33;
        data[idx++] = -100;
        data[idx++] = -117;
        data[idx++] = 37;
        data[idx++] = -75;
        data[idx++] = -79;
        data[idx++] = 75;
        data[idx++] = -63;
        data[idx++] = 30;
        data[idx++] = 66;
        data[idx++] = 66;
        data[idx++] = 24;
        data[idx++] = -60;
        data[idx++] = -20;
        data[idx++] = 71;
        data[idx++] = 1;
        data[idx++] = -124;
        data[idx++] = -52;
        data[idx++] = -31;
        data[idx++] = 44;
        data[idx++] = 54;
        data[idx++] = 81;
        data[idx++] = 34;
        data[idx++] = -74;
        data[idx++] = 121;
        data[idx++] = -98;
        data[idx++] = 61;
        data[idx++] = 56;
        data[idx++] = 2;
        data[idx++] = -91;
        data[idx++] = -27;
        data[idx++] = -121;
        data[idx++] = -104;
        data[idx++] = 28;
        data[idx++] = 41;
        data[idx++] = -54;
        data[idx++] = 124;
        data[idx++] = 4;
        data[idx++] = 78;
        data[idx++] = 65;
        data[idx++] = -92;
        data[idx++] = 37;
        data[idx++] = -19;
        data[idx++] = -53;
        data[idx++] = -117;
        data[idx++] = 11;
        data[idx++] = -44;
        data[idx++] = 13;
        data[idx++] = 45;
        data[idx++] = 40;
        data[idx++] = -120;
        data[idx++] = -90;
        data[idx++] = -42;
        data[idx++] = -103;
        data[idx++] = 4;
        data[idx++] = 113;
        data[idx++] = 65;
        data[idx++] = 109;
        data[idx++] = 108;
        data[idx++] = -92;
        data[idx++] = 39;
        data[idx++] = 124;
        data[idx++] = -98;
        data[idx++] = 85;
        data[idx++] = 79;
        data[idx++] = 124;
        data[idx++] = -7;
        data[idx++] = 87;
        data[idx++] = -82;
        data[idx++] = -106;
        data[idx++] = 115;
        data[idx++] = 49;
        data[idx++] = 108;
        data[idx++] = 2;
        data[idx++] = 21;
        data[idx++] = -106;
        data[idx++] = -91;
        data[idx++] = -78;
        data[idx++] = -114;
        data[idx++] = 57;
        data[idx++] = -126;
        data[idx++] = -30;
        data[idx++] = 93;
        data[idx++] = 40;
        data[idx++] = -45;
        data[idx++] = 37;
        data[idx++] = 24;
        data[idx++] = 103;
        data[idx++] = -48;
        data[idx++] = -117;
        data[idx++] = -17;
        data[idx++] = -104;
        data[idx++] = -109;
        data[idx++] = -4;
        data[idx++] = -93;
        data[idx++] = 118;
        data[idx++] = -88;
        data[idx++] = 74;
        data[idx++] = 121;
        data[idx++] = 21;
        data[idx++] = -19;
        data[idx++] = 68;
        data[idx++] = 34;
        data[idx++] = 0;
        data[idx++] = -42;
        data[idx++] = -123;
        data[idx++] = 76;
        data[idx++] = -9;
        data[idx++] = -94;
        data[idx++] = -30;
        data[idx++] = 30;
        data[idx++] = 82;
        data[idx++] = -122;
        data[idx++] = -44;
        data[idx++] = -47;
        data[idx++] = -64;
        data[idx++] = -52;
        data[idx++] = -19;
        data[idx++] = 20;
        data[idx++] = 126;
        data[idx++] = 68;
        data[idx++] = 75;
        data[idx++] = -54;
        data[idx++] = -115;
        data[idx++] = -3;
        data[idx++] = -84;
        data[idx++] = 13;
        data[idx++] = -118;
        data[idx++] = -74;
        data[idx++] = 39;
        data[idx++] = -95;
        data[idx++] = 123;
        data[idx++] = 18;
        data[idx++] = -5;
        data[idx++] = -57;
        data[idx++] = 13;
        data[idx++] = -122;
        data[idx++] = 111;
        data[idx++] = 2;
        data[idx++] = 25;
        data[idx++] = -60;
        data[idx++] = 61;
        data[idx++] = 38;
        data[idx++] = 78;
        data[idx++] = -119;
        data[idx++] = 80;
        data[idx++] = 99;
        data[idx++] = 22;
        data[idx++] = 71;
        data[idx++] = -74;
        data[idx++] = 102;
        data[idx++] = 16;
        data[idx++] = 125;
        data[idx++] = -9;
        data[idx++] = 120;
        data[idx++] = 121;
        data[idx++] = -15;
        data[idx++] = -25;
        data[idx++] = -92;
        data[idx++] = -6;
        data[idx++] = 105;
        data[idx++] = -105;
        data[idx++] = 26;
        data[idx++] = 74;
        data[idx++] = -51;
        data[idx++] = 23;
        data[idx++] = -100;
        data[idx++] = 88;
        data[idx++] = 54;
        data[idx++] = 25;
        data[idx++] = -23;
        data[idx++] = -63;
        data[idx++] = 35;
        data[idx++] = -61;
        data[idx++] = 126;
        data[idx++] = 13;
        data[idx++] = -57;
        data[idx++] = -10;
        data[idx++] = 7;
        data[idx++] = -92;
        data[idx++] = 41;
        data[idx++] = 43;
        data[idx++] = -60;
        data[idx++] = -55;
        data[idx++] = -121;
        data[idx++] = 61;
        data[idx++] = 66;
        data[idx++] = 91;
        data[idx++] = 112;
        data[idx++] = -125;
        data[idx++] = 88;
        data[idx++] = -32;
        data[idx++] = 103;
        data[idx++] = -93;
        data[idx++] = -33;
        data[idx++] = -5;
        data[idx++] = 89;
        data[idx++] = 57;
        data[idx++] = -124;
        data[idx++] = 86;
        data[idx++] = 115;
        data[idx++] = 90;
        data[idx++] = 121;
        data[idx++] = 98;
        data[idx++] = 81;
        data[idx++] = 34;
        data[idx++] = 74;
        data[idx++] = 113;
        data[idx++] = -12;
        data[idx++] = 63;
        data[idx++] = -69;
        data[idx++] = 3;
        data[idx++] = 104;
        data[idx++] = 47;
        data[idx++] = -88;
        data[idx++] = -105;
        data[idx++] = 18;
        data[idx++] = 7;
        data[idx++] = 85;
        data[idx++] = -128;
        data[idx++] = -104;
        data[idx++] = -108;
        data[idx++] = -24;
        data[idx++] = -107;
        data[idx++] = -48;
        data[idx++] = 15;
        data[idx++] = -7;
        data[idx++] = 11;
        data[idx++] = -71;
        data[idx++] = 4;
        data[idx++] = 83;
        data[idx++] = 75;
        data[idx++] = -91;
        data[idx++] = -20;
        data[idx++] = -89;
        data[idx++] = -88;
        data[idx++] = 47;
        data[idx++] = -52;
        data[idx++] = 34;
        data[idx++] = -36;
        data[idx++] = 91;
        data[idx++] = -91;
        data[idx++] = -105;
        data[idx++] = -10;
        data[idx++] = -104;
        data[idx++] = -73;
        data[idx++] = 6;
        data[idx++] = 34;
        data[idx++] = 65;
        data[idx++] = 9;
        data[idx++] = -77;
        data[idx++] = -46;
        data[idx++] = 69;
        data[idx++] = 44;
        data[idx++] = 8;
        data[idx++] = 3;
        data[idx++] = 108;
        data[idx++] = -83;
        data[idx++] = 105;
        data[idx++] = -124;
        data[idx++] = -31;
        data[idx++] = 116;
        data[idx++] = -43;
        data[idx++] = 93;
        data[idx++] = 2;
        data[idx++] = -25;
        data[idx++] = 76;
        data[idx++] = 42;
        data[idx++] = 6;
        data[idx++] = -89;
        data[idx++] = -44;
        data[idx++] = 35;
        data[idx++] = -31;
        data[idx++] = -104;
        data[idx++] = 49;
        data[idx++] = -102;
        data[idx++] = 82;
        data[idx++] = 68;
        data[idx++] = -62;
        data[idx++] = 58;
        data[idx++] = 47;
        data[idx++] = 52;
        data[idx++] = 67;
        data[idx++] = 58;
        data[idx++] = 25;
        data[idx++] = 50;
        data[idx++] = -47;
        data[idx++] = -61;
        data[idx++] = -4;
        data[idx++] = 13;
        data[idx++] = 25;
        data[idx++] = 41;
        data[idx++] = -109;
        data[idx++] = 7;
        data[idx++] = 4;
        data[idx++] = -101;
        data[idx++] = 97;
        data[idx++] = -87;
        data[idx++] = -48;
        data[idx++] = 93;
        data[idx++] = -5;
        data[idx++] = 24;
        data[idx++] = -71;
        data[idx++] = 125;
        data[idx++] = -3;
        data[idx++] = -15;
        data[idx++] = -106;
        data[idx++] = -125;
        data[idx++] = -108;
        data[idx++] = -124;
        data[idx++] = -117;
        data[idx++] = -51;
        data[idx++] = 74;
        data[idx++] = -114;
        data[idx++] = 0;
        data[idx++] = -107;
        data[idx++] = -80;
        data[idx++] = -49;
        data[idx++] = -100;
        data[idx++] = -39;
        data[idx++] = 18;
        data[idx++] = -94;
        data[idx++] = -46;
        data[idx++] = -56;
        data[idx++] = -17;
        data[idx++] = -83;
        data[idx++] = 1;
        data[idx++] = -51;
        data[idx++] = -111;
        data[idx++] = -79;
        data[idx++] = -18;
        data[idx++] = -50;
        data[idx++] = -3;
        data[idx++] = -110;
        data[idx++] = -92;
        data[idx++] = 95;
        data[idx++] = 50;
        data[idx++] = -107;
        data[idx++] = 72;
        data[idx++] = 66;
        data[idx++] = -66;
        data[idx++] = -69;
        data[idx++] = 127;
        data[idx++] = 33;
        data[idx++] = 97;
        data[idx++] = -48;
        data[idx++] = 94;
        data[idx++] = 101;
        data[idx++] = 81;
        data[idx++] = 95;
        data[idx++] = -121;
        data[idx++] = 88;
        data[idx++] = 11;
        data[idx++] = -62;
        data[idx++] = -88;
        data[idx++] = 98;
        data[idx++] = 59;
        data[idx++] = 120;
        data[idx++] = 7;
        data[idx++] = -81;
        data[idx++] = -49;
        data[idx++] = 59;
        data[idx++] = -6;
        data[idx++] = 27;
        data[idx++] = -40;
        data[idx++] = -3;
        data[idx++] = -58;
        data[idx++] = -31;
        data[idx++] = -63;
        data[idx++] = -118;
        data[idx++] = 68;
        data[idx++] = 31;
        data[idx++] = 7;
        data[idx++] = 12;
        data[idx++] = -78;
        data[idx++] = 13;
        data[idx++] = -19;
        data[idx++] = 71;
        data[idx++] = -76;
        data[idx++] = 72;
        data[idx++] = 117;
        data[idx++] = -52;
        data[idx++] = 70;
        data[idx++] = 120;
        data[idx++] = 8;
        data[idx++] = 4;
        data[idx++] = -109;
        data[idx++] = 104;
        data[idx++] = 22;
        data[idx++] = 0;
        data[idx++] = 62;
        data[idx++] = -16;
        data[idx++] = 47;
        data[idx++] = -69;
        data[idx++] = -62;
        data[idx++] = 44;
        data[idx++] = -12;
        data[idx++] = 106;
        data[idx++] = -82;
        data[idx++] = -30;
        data[idx++] = 15;
        data[idx++] = 44;
        data[idx++] = 44;
        data[idx++] = -61;
        data[idx++] = -37;
        data[idx++] = -40;
        data[idx++] = -41;
        data[idx++] = -58;
        data[idx++] = -122;
        data[idx++] = 122;
        data[idx++] = -104;
        data[idx++] = -122;
        data[idx++] = -117;
        data[idx++] = -116;
        data[idx++] = -17;
        data[idx++] = 60;
        data[idx++] = -65;
        data[idx++] = -122;
        data[idx++] = 63;
        data[idx++] = -36;
        data[idx++] = 63;
        data[idx++] = 125;
        data[idx++] = 15;
        data[idx++] = -55;
        data[idx++] = 13;
        data[idx++] = 26;
        data[idx++] = 98;
        data[idx++] = 66;
        data[idx++] = 46;
        data[idx++] = -97;
        data[idx++] = -91;
        data[idx++] = 83;
        data[idx++] = -49;
        data[idx++] = -17;
        data[idx++] = 32;
        data[idx++] = -35;
        data[idx++] = -2;
        data[idx++] = 65;
        data[idx++] = 45;
        data[idx++] = -25;
        data[idx++] = 120;
        data[idx++] = -123;
        data[idx++] = -97;
        data[idx++] = 107;
        data[idx++] = 46;
        data[idx++] = 43;
        data[idx++] = 35;
        data[idx++] = -63;
        data[idx++] = -113;
        data[idx++] = 41;
        data[idx++] = -83;
        data[idx++] = -90;
        data[idx++] = -20;
        data[idx++] = 31;
        data[idx++] = 67;
        data[idx++] = 20;
        data[idx++] = -10;
        data[idx++] = 28;
        data[idx++] = 8;
        data[idx++] = -56;
        data[idx++] = 77;
        data[idx++] = -14;
        data[idx++] = 79;
        data[idx++] = 76;
        data[idx++] = -23;
        data[idx++] = 93;
        data[idx++] = 48;
        data[idx++] = 18;
        data[idx++] = 14;
        data[idx++] = -110;
        data[idx++] = 126;
        data[idx++] = 65;
        data[idx++] = 12;
        data[idx++] = -35;
        data[idx++] = 33;
        data[idx++] = -39;
        data[idx++] = -109;
        data[idx++] = 114;
        data[idx++] = -111;
        data[idx++] = 6;
        data[idx++] = 76;
        data[idx++] = 96;
        data[idx++] = 99;
        data[idx++] = 70;
        data[idx++] = 11;
        data[idx++] = -25;
        data[idx++] = 53;
        data[idx++] = -72;
        data[idx++] = -41;
        data[idx++] = 108;
        data[idx++] = 14;
        data[idx++] = 102;
        data[idx++] = 101;
        data[idx++] = -27;
        data[idx++] = 105;
        data[idx++] = -90;
        data[idx++] = 97;
        data[idx++] = 74;
        data[idx++] = 47;
        data[idx++] = -9;
        data[idx++] = 119;
        data[idx++] = -32;
        data[idx++] = -81;
        data[idx++] = -74;
        data[idx++] = 75;
        data[idx++] = -51;
        data[idx++] = 89;
        data[idx++] = 102;
        data[idx++] = 66;
        data[idx++] = 73;
        data[idx++] = 3;
        data[idx++] = 10;
        data[idx++] = -58;
        data[idx++] = -86;
        data[idx++] = -14;
        data[idx++] = 96;
        data[idx++] = 71;
        data[idx++] = 46;
        data[idx++] = -37;
        data[idx++] = -79;
        data[idx++] = -126;
        data[idx++] = -34;
        data[idx++] = 31;
        data[idx++] = -59;
        data[idx++] = -34;
        data[idx++] = -75;
        data[idx++] = 48;
        data[idx++] = 82;
        data[idx++] = -13;
        data[idx++] = -9;
        data[idx++] = -41;
        data[idx++] = 111;
        data[idx++] = -98;
        data[idx++] = -125;
        data[idx++] = 83;
        data[idx++] = 17;
        data[idx++] = 123;
        data[idx++] = 103;
        data[idx++] = -126;
        data[idx++] = -40;
        data[idx++] = 16;
        data[idx++] = 66;
        data[idx++] = 127;
        data[idx++] = 43;
        data[idx++] = 47;
        data[idx++] = -5;
        data[idx++] = -12;
        data[idx++] = -102;
        data[idx++] = 88;
        data[idx++] = 32;
        data[idx++] = 90;
        data[idx++] = -106;
        data[idx++] = 24;
        data[idx++] = 104;
        data[idx++] = 110;
        data[idx++] = -49;
        data[idx++] = -95;
        data[idx++] = 19;
        data[idx++] = 104;
        data[idx++] = 106;
        data[idx++] = -110;
        data[idx++] = 24;
        data[idx++] = -66;
        data[idx++] = -9;
        data[idx++] = -56;
        data[idx++] = -28;
        data[idx++] = -105;
        data[idx++] = -108;
        data[idx++] = -59;
        data[idx++] = 37;
        data[idx++] = 58;
        data[idx++] = -112;
        data[idx++] = -35;
        data[idx++] = -18;
        data[idx++] = 0;
        data[idx++] = -69;
        data[idx++] = -109;
        data[idx++] = -3;
        data[idx++] = 6;
        data[idx++] = -109;
        data[idx++] = 83;
        data[idx++] = -114;
        data[idx++] = -59;
        data[idx++] = -106;
        data[idx++] = 123;
        data[idx++] = -98;
        data[idx++] = -7;
        data[idx++] = 69;
        data[idx++] = 4;
        data[idx++] = -21;
        data[idx++] = -85;
        data[idx++] = 63;
        data[idx++] = -126;
        data[idx++] = -69;
        data[idx++] = 24;
        data[idx++] = 85;
        data[idx++] = -122;
        data[idx++] = -6;
        data[idx++] = -42;
        data[idx++] = -30;
        data[idx++] = 113;
        data[idx++] = -7;
        data[idx++] = 1;
        data[idx++] = 65;
        data[idx++] = 81;
        data[idx++] = -56;
        data[idx++] = 46;
        data[idx++] = 80;
        data[idx++] = 56;
        data[idx++] = -98;
        data[idx++] = -101;
        data[idx++] = -51;
        data[idx++] = -121;
        data[idx++] = 60;
        data[idx++] = 8;
        data[idx++] = -19;
        data[idx++] = -73;
        data[idx++] = -12;
        data[idx++] = 10;
        data[idx++] = -24;
        data[idx++] = -14;
        data[idx++] = -107;
        data[idx++] = 98;
        data[idx++] = -74;
        data[idx++] = -47;
        data[idx++] = -82;
        data[idx++] = 125;
        data[idx++] = 4;
        data[idx++] = 115;
        data[idx++] = 94;
        data[idx++] = -37;
        data[idx++] = -36;
        data[idx++] = -25;
        data[idx++] = -24;
        data[idx++] = -4;
        data[idx++] = 82;
        data[idx++] = -94;
        data[idx++] = -119;
        data[idx++] = -18;
        data[idx++] = -82;
        data[idx++] = 60;
        data[idx++] = 67;
        data[idx++] = 99;
        data[idx++] = -6;
        data[idx++] = -16;
        data[idx++] = -69;
        data[idx++] = 43;
        data[idx++] = -120;
        data[idx++] = -102;
        data[idx++] = -70;
        data[idx++] = 124;
        data[idx++] = 59;
        data[idx++] = 123;
        data[idx++] = -110;
        data[idx++] = 46;
        data[idx++] = 119;
        data[idx++] = -125;
        data[idx++] = -17;
        data[idx++] = 57;
        data[idx++] = 31;
        data[idx++] = -1;
        data[idx++] = -24;
        data[idx++] = 60;
        data[idx++] = -36;
        data[idx++] = 61;
        data[idx++] = -122;
        data[idx++] = 99;
        data[idx++] = -45;
        data[idx++] = -95;
        data[idx++] = -6;
        data[idx++] = -72;
        data[idx++] = 71;
        data[idx++] = -18;
        data[idx++] = 6;
        data[idx++] = -45;
        data[idx++] = -62;
        data[idx++] = -26;
        data[idx++] = 31;
        data[idx++] = -104;
        data[idx++] = -88;
        data[idx++] = -85;
        data[idx++] = 111;
        data[idx++] = 33;
        data[idx++] = -45;
        data[idx++] = -92;
        data[idx++] = -78;
        data[idx++] = 83;
        data[idx++] = 87;
        data[idx++] = 74;
        data[idx++] = -88;
        data[idx++] = 29;
        data[idx++] = -83;
        data[idx++] = 91;
        data[idx++] = 74;
        data[idx++] = 18;
        data[idx++] = 126;
        data[idx++] = 103;
        data[idx++] = 0;
        data[idx++] = 64;
        data[idx++] = -78;
        data[idx++] = 111;
        data[idx++] = 12;
        data[idx++] = 118;
        data[idx++] = 6;
        data[idx++] = -70;
        data[idx++] = 102;
        data[idx++] = 94;
        data[idx++] = 65;
        data[idx++] = -37;
        data[idx++] = -20;
        data[idx++] = 28;
        data[idx++] = 104;
        data[idx++] = 79;
        // These 18 bytes are used only by paint, which draws them as text during the splash.
        keyTable[0] = 103;
        keyTable[1] = 97;
        keyTable[2] = 109;
        keyTable[3] = 101;
        keyTable[4] = 115;
        keyTable[5] = 46;
        keyTable[6] = 104;
        keyTable[7] = 111;
        keyTable[8] = 115;
        keyTable[9] = 116;
        keyTable[10] = 46;
        keyTable[11] = 101;
        keyTable[12] = 120;
        keyTable[13] = 97;
        keyTable[14] = 109;
        keyTable[15] = 112;
        keyTable[16] = 108;
        keyTable[17] = 101;
    }

    /**
     * The order of steps matters. First, plain fields and tables are set. Next come full-screen
     * mode, the platform properties and the two UI images. Then the Scene is created with this
     * canvas, followed by the audio and game data. Finally the saved data is restored, and only
     * after that is the switch image loaded.
     */
    public GameCanvas(GameMIDlet midlet, String title) {
        this.previousScreen = 0;
        // 100 fits within the byte range of -128 to 127. Any value assigned to keyCode has to stay
        // within that range or be cast.
        this.keyCode = 100;
        this.ready = false;
        this.optionCount = 4;
        this.gameOver = false;
        // Filled from storage by restoreData at the end of the constructor, but only when that
        // method's check passes.
        this.savedProgress = new byte[8];
        // Sound starts on (1).
        this.sound = 1;
        // Two bytes, zero-filled, like pathStart below.
        this.stageProgress = new byte[2];
        this.platformProperties = new String[5];
        // Evaluated once, at construction, so Actor.tileSize must already hold its final value.
        // With a tileSize of 16, for example, slideTolerance would be 64. A later change to tileSize
        // does not update it.
        this.slideTolerance = 4 * Actor.tileSize;
        this.startPaused = false;
        // loseFlags and loseFlagsStart start with identical contents, but each literal creates its own
        // array. Writing to one never changes the other.
        this.loseFlags = new int[]{0, 110, 0, 4, 0, 0, 0, 0};
        this.loseFlagsStart = new int[]{0, 110, 0, 4, 0, 0, 0, 0};
        // With 24-pixel cells, 11 columns and 14 rows cover 264 by 336 pixels, more than the
        // default 240 by 320 view. The window therefore still fills the view when the scroll is
        // not a multiple of 24.
        this.visibleCols = 11;
        this.visibleRows = 14;
        this.boardOffsetX = 0;
        this.boardOffsetY = 0;
        // The view size is copied from the static screen constants once, here. Changing
        // screenWidth or screenHeight afterwards does not update viewWidth, viewHeight or
        // hudPositions on an existing canvas.
        this.viewWidth = screenWidth;
        this.viewHeight = screenHeight;
        // Colors for the six results bands, from top to bottom.
        this.barColors = new int[]{41214, 39678, 37631, 34803, 30947, 91337};
        this.estimateNames = new String[]{"top", "time", "frame", "total", "estimate", "skip", "level"};
        // On the default 240 by 320 screen this is {320, 0, 295, 320, 5}. The HUD starts at y 320,
        // just below the screen, and does not move until updateFrame gives it a step of +5 or -5
        // between the limits 295 and 320.
        this.hudPositions = new int[]{screenHeight, 0, screenHeight - 25, screenHeight, 5};
        // Same 4 by 2 shape as directions, zero-filled until written.
        this.directionOrder = new int[4][2];
        // Each pair is {row step, column step}. orderDirections reads the four entries by
        // position, so their order matters.
        this.directions = new int[][]{{0, -1}, {-1, 0}, {0, 1}, {1, 0}};
        this.history = new Stack();
        this.depth = 0;
        this.pathStart = new byte[2];
        int[][] additionalOffsets = {{64, 66}, {156, 85}, {55, 111}};
        this.setFullScreenMode(true);
        // The five standard configuration, profile, platform, locale and encoding properties fill
        // exactly the five platformProperties slots. System.getProperty returns null for a property the
        // device does not define, so any entry may be null.
        this.platformProperties[0] = System.getProperty("microedition.configuration");
        this.platformProperties[1] = System.getProperty("microedition.profiles");
        this.platformProperties[2] = System.getProperty("microedition.platform");
        this.platformProperties[3] = System.getProperty("microedition.locale");
        this.platformProperties[4] = System.getProperty("microedition.encoding");
        this.pauseImage = ImageLoader.loadImage("/Image/pause.png");
        this.buttonImage = ImageLoader.loadImage("/Image/menuUI.png");
        // screenMode is static, so every new canvas resets it to 0 for all code that reads it.
        screenMode = 0;
        // Scene receives this canvas before audio, gameData and switchImage are assigned further
        // down. Its constructor must not depend on them. switchImage is still null here. audio
        // and gameData are static, so on a second construction Scene would see the objects left by
        // the previous canvas. Fields already set at this point include pauseImage, buttonImage,
        // platformProperties, viewWidth and viewHeight.
        this.activeScreen = new Scene(screenWidth, screenHeight, this);
        // The first screen shown after construction is the sound choice screen.
        screenState = 15;
        audio = new GameData();
        this.musicName = "example";
        System.out.println("hhhhhhhh");
        // The resource name is musicName plus ".mid". With musicName set to "example" just above, this
        // asks for "example.mid" as audio/midi.
        audio.load(this.musicName + ".mid", "audio/midi", -1);
        System.out.println("hhhhhhhh");
        // gameData must exist before restoreData, which reads into savedProgress, hiscoreNames and
        // highScores through it.
        gameData = new GameData2("bomber");
        // restoreData runs after audio and gameData exist but before the switch image is loaded.
        this.restoreData();
        this.switchImage = ImageLoader.loadImage("/Image/switch.png");
    }

    public int frame;
    public int hiscoreRank;
    public int optionCursor;
    public int resultIndex;

    public final void paint(Graphics g) {
        // While dataIndex is below 1 the canvas shows the splash. Each paint decodes one more of
        // the 20 checkValues, spreading the work over frames.
        if (dataIndex < 1) {
            if (decodeIndex < 20) {
                checkValues[decodeIndex] = decodeString(checkValues[decodeIndex]);
                decodeIndex++;
            }
            // Splash frame: a black background, the payload image centered (anchor 3 is HCENTER
            // plus VCENTER), and then the outlined keyTable text at the top left.
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (logoImage != null) {
                g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, 3);
            }
            DrawEffect(g, new String(keyTable), 2, 2);
            return;
        }
        // Stored so that StageIntro.draw, which receives no Graphics, can draw with the current
        // paint context.
        graphics = g;
        // In modes 2 and 3, two 176 by 6 bands are painted black at y 0 and y 214, and the origin
        // moves down 6 so the content sits between them. The same translate is undone at the end
        // of paint.
        if (screenMode == 2 || screenMode == 3) {
            g.setColor(0);
            g.fillRect(0, 0, 176, 6);
            g.fillRect(0, 214, 176, 6);
            g.translate(0, 6);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        try {
            // Each case only draws, except 13, which only sets gameOver, and the board case, which
            // also runs bomb fuses and removes finished explosions.
            switch (screenState) {
                case 14:
                    drawOverlayScreen(g);
                    break;
                case 12:
                    drawOptionsMenu(g);
                    break;
                case 3:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    ImageLoader.drawHiscoreTable(hiscoreRank, letterCursor, hiscoreNumImage, hiscoreCharImage, g);
                    break;
                case 4:
                    gameMenu.paint(g);
                    break;
                case 16:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(16777215);
                    // Two centered lines of text, 60 pixels apart, around the middle of the
                    // screen. Any key on this screen calls GameMIDlet.quit.
                    g.drawString("试玩结束", screenWidth >> 1, (screenHeight >> 1) - 30, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("按任意键退出", screenWidth >> 1, (screenHeight >> 1) + 30, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 15:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(switchImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                    // The two buttons sit in the lower corners.
                    ImageLoader.drawCell(0, 4, 0, buttonImage, 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM, g);
                    ImageLoader.drawCell(1, 4, 0, buttonImage, screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM, g);
                    break;
                case 13:
                    gameOver = true;
                    break;
                case 0:
                    activeScreen.paint(g);
                    break;
                case 1:
                case 2:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // The map and units are drawn in world coordinates offset by boardOffsetX and
                    // boardOffsetY. The offset is removed before the HUD so that the HUD stays in
                    // screen coordinates.
                    g.translate(boardOffsetX, boardOffsetY);
                    drawTiles(g);
                    Actor unit;
                    // Bomb fuses count down and blast arms animate here in paint, not in
                    // updateFrame, so a bomb only progresses as often as the board is painted.
                    // State 0 is the fuse and state 1 the blast.
                    for (int i = 0; i < bombs.size(); i++) {
                        switch ((unit = (Actor) bombs.elementAt(i)).state) {
                            case 1:
                                for (byte seq = 0; seq < unit.armFrames.length; seq++) {
                                    bombSprite.paint(g, unit.col * 24 - scrollX, unit.row * 24 - scrollY, unit.armFrames[seq][0]);
                                    // When any arm's sequence ends, the unit is finished. Its
                                    // owner's count drops by one, its grid cell is cleared and it
                                    // leaves bombs, and i steps back onto the unit that takes its
                                    // place. The break leaves only the arm loop.
                                    unit.animationDone = bombSprite.nextFrame(unit.armFrames[seq]);
                                    if (unit.animationDone) {
                                        unit.owner.bombsPlaced--;
                                        tileGrid[unit.row][unit.col] = 0;
                                        bombs.removeElementAt(i--);
                                        break;
                                    }
                                }
                                break;
                            case 0:
                                bombSprite.paint(g, unit.col * 24 - scrollX, unit.row * 24 - scrollY, unit.frames[0]);
                                bombSprite.nextFrame(unit.frames);
                                // waitTicks counts fuse paints. On the paint where it is 0 the
                                // bomb switches to state 1 and its four arm animations are set;
                                // otherwise it drops by one. updateFrame sets it to 0 when another
                                // blast touches the bomb.
                                if (unit.waitTicks == 0) {
                                    unit.state = 1;
                                    for (byte seq = 0; seq < unit.armFrames.length; seq++) {
                                        // Each arm first gets the full length for its owner's
                                        // range, animation range * 4 + arm + 1, so with range 2
                                        // the up arm (arm 0) uses 9. The four loops below can
                                        // shorten any arm.
                                        bombSprite.setAnimation(unit.owner.range * 4 + seq + 1, true, unit.armFrames[seq], false);
                                    }
                                    // each arm of the blast stops at the first blocking tile in its direction
                                    for (byte step = 1; step < unit.owner.range + 1; step++) {
                                        // The up arm is cut at the first cell holding a value at
                                        // or above Actor.firstTileId other than 35. A breakable
                                        // tile lets the arm reach into it (step * 4 + 1); any
                                        // other stops it one cell short ((step - 1) * 4 + 1). With
                                        // range 2 and a breakable tile one cell up the arm uses 5;
                                        // a solid tile there gives 1.
                                        if (unit.row - step >= 0 && tileGrid[unit.row - step][unit.col] >= Actor.firstTileId && tileGrid[unit.row - step][unit.col] != 35) {
                                            if (Actor.breakable[(tileGrid[unit.row - step][unit.col] - Actor.firstTileId)]) {
                                                bombSprite.setAnimation(step * 4 + 1, true, unit.armFrames[0], false);
                                                break;
                                            } else {
                                                bombSprite.setAnimation((step - 1) * 4 + 1, true, unit.armFrames[0], false);
                                                break;
                                            }
                                        }
                                    }
                                    // The same rule for the down arm, bounded by mapRows. Its
                                    // animations are step * 4 + 2, written into armFrames[1].
                                    for (byte step = 1; step < unit.owner.range + 1; step++) {
                                        if (unit.row + step <= mapRows - 1 && tileGrid[unit.row + step][unit.col] >= Actor.firstTileId && tileGrid[unit.row + step][unit.col] != 35) {
                                            if (Actor.breakable[(tileGrid[unit.row + step][unit.col] - Actor.firstTileId)]) {
                                                bombSprite.setAnimation(step * 4 + 2, true, unit.armFrames[1], false);
                                                break;
                                            } else {
                                                bombSprite.setAnimation((step - 1) * 4 + 2, true, unit.armFrames[1], false);
                                                break;
                                            }
                                        }
                                    }
                                    // The left arm, bounded by column 0. Its animations are step *
                                    // 4 + 3, written into armFrames[2].
                                    for (byte step = 1; step < unit.owner.range + 1; step++) {
                                        if (unit.col - step >= 0 && tileGrid[unit.row][unit.col - step] >= Actor.firstTileId && tileGrid[unit.row][unit.col - step] != 35) {
                                            if (Actor.breakable[(tileGrid[unit.row][unit.col - step] - Actor.firstTileId)]) {
                                                bombSprite.setAnimation(step * 4 + 3, true, unit.armFrames[2], false);
                                                break;
                                            } else {
                                                bombSprite.setAnimation((step - 1) * 4 + 3, true, unit.armFrames[2], false);
                                                break;
                                            }
                                        }
                                    }
                                    // The right arm, bounded by mapCols. Its animations are step *
                                    // 4 + 4, written into armFrames[3].
                                    for (byte step = 1; step < unit.owner.range + 1; step++) {
                                        if (unit.col + step <= mapCols - 1 && tileGrid[unit.row][unit.col + step] >= Actor.firstTileId && tileGrid[unit.row][unit.col + step] != 35) {
                                            if (Actor.breakable[(tileGrid[unit.row][unit.col + step] - Actor.firstTileId)]) {
                                                bombSprite.setAnimation(step * 4 + 4, true, unit.armFrames[3], false);
                                                break;
                                            } else {
                                                bombSprite.setAnimation((step - 1) * 4 + 4, true, unit.armFrames[3], false);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                } else {
                                    unit.waitTicks--;
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    // Actors are drawn after the bombs, so characters and blocks appear on top of
                    // bombs.
                    drawObjects(g);
                    g.translate(-boardOffsetX, -boardOffsetY);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    // The HUD is drawn after the clip has been widened back to the full screen and
                    // the board offset removed.
                    drawHud(g);
                    if (transition != -1) {
                        drawTransition(g);
                    }
                    // The lose screen is drawn over the board in state 1 once loadLoseScreen has
                    // set the player's state to -1.
                    if (screenState == 1 && actors[playerIndex].state == -1) {
                        drawLoseScreen(g);
                        break;
                    }
                    break;
                case 11:
                    stageIntro.draw();
                    break;
                case 9:
                    drawResults(g);
                    break;
                case 8:
                    g.setColor(0);
                    // Error screen, reached when run catches an exception outside a single frame.
                    // It shows the last entry point and the state number.
                    g.drawString(debugTag, 50, 50, Graphics.LEFT | Graphics.TOP);
                    g.drawString(String.valueOf(screenState), 50, 70, Graphics.LEFT | Graphics.TOP);
                    break;
                case 5:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(pauseImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        } catch (Exception exception) {
            // A failure while drawing one screen is printed and the rest of paint still runs, so
            // the mode 2 and 3 translate is always undone.
            exception.printStackTrace();
            System.out.println(debugTag);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0xFF0000);
        if (screenMode == 2 || screenMode == 3) {
            g.translate(0, -6);
        }
    }

    /**
     * Frees the resources that belong to the screen named by the current screenState, so callers
     * set screenState first. The options menu sets 2 so the lose images are freed together with
     * the level, drawTransition and checkHighScore call it in state 1, and the results screen
     * calls it in state 9. Afterwards the fields are null until the matching load method runs
     * again.
     */
    private void releaseScreen() {
        try {
            switch (screenState) {
                case 2:
                    if (loseImages != null) {
                        for (int i = 0; i < loseImages.length; i++) {
                            loseImages[i] = null;
                        }
                        loseImages = null;
                    }
                    // falls through: the level resources are released as well
                case 1:
                    hudBackground = null;
                    timeNumImage = null;
                    lifeNumImage = null;
                    speedupImage = null;
                    powerupImage = null;
                    bulletupImage = null;
                    lifeImage = null;
                    // Each sprite's release method runs before its reference is dropped.
                    smokeSprite.release();
                    smokeSprite = null;
                    for (int i = 0; i < actors.length; i++) {
                        actors[i] = null;
                    }
                    for (int i = 0; i < itemSprites.length; i++) {
                        itemSprites[i].release();
                        itemSprites[i] = null;
                    }
                    enemySprite.release();
                    enemySprite = null;
                    for (int i = 0; i < tileImages.length; i++) {
                        tileImages[i] = null;
                    }
                    boardTiles = null;
                    for (int i = 0; i < blockSprites.length; i++) {
                        blockSprites[i].release();
                        blockSprites[i] = null;
                    }
                    blockSprites = null;
                    tileGrid = null;
                    actors = null;
                    break;
                case 9: {
                    for (int i = 0; i < coins.length; i++) {
                        coinSprites[i].release();
                        coinSprites[i] = null;
                        coins[i] = null;
                    }
                    coins = null;
                    coinSprites = null;
                    for (int i = 0; i < estimateImages.length; i++) {
                        estimateImages[i] = null;
                    }
                    estimateImages = null;
                    resultNumImage = null;
                }
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        } finally {
            // The garbage collector is requested even when releasing stopped partway through with
            // an exception.
            System.gc();
        }
    }

    private int splashTick;
    private int splashStep;

    public final void run() {
        // Which loop runs is fixed when run starts: the splash loop below dataIndex 1, the game
        // loop otherwise.
        if (dataIndex < 1) {
            // CODETIME grows by a fixed frameTimeMillis per shown frame, not by wall time, so
            // the splash lasts a set number of frames. For example, 3000 / 50 gives 60 frames.
            // While the canvas is hidden the loop spins without advancing.
            while (CODETIME < endTimeMillis) {
                if (isShown()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    resetHook();
                    repaint();
                    serviceRepaints();
                    int i = (int) (System.currentTimeMillis() - currentTimeMillis);
                    // A frame shorter than frameTimeMillis sleeps for the rest of that time, and a
                    // slower frame still adds only frameTimeMillis. With the splash constructor's
                    // 64 and 2048 the loop ends after 32 shown frames, with CODETIME at exactly
                    // 2048.
                    if (i < frameTimeMillis) {
                        try {
                            Thread.sleep(frameTimeMillis - i);
                        } catch (Exception exception) {}
                        CODETIME += frameTimeMillis;
                        continue;
                    }
                    CODETIME += frameTimeMillis;
                }
            }
            // When the splash ends, dataIndex goes from 0 to 1, and then exitApp calls
            // releaseResources and exitMidlet on the MIDlet. Exceptions from exitApp are ignored.
            raiseDebugLevel();
            try {
                exitApp();
            } catch (Exception exception) {}
            return;
        } else {
            try {
                while (!ready) {
                    // Each frame updates the game state, paints at once through serviceRepaints,
                    // then sleeps for the rest of frameDelay; a frame that took 30 ms sleeps 15
                    // ms. An exception inside one frame is dropped and the loop continues.
                    long currentTimeMillis = System.currentTimeMillis();
                    try {
                        updateFrame();
                        repaint();
                        serviceRepaints();
                    } catch (Exception e) {}
                    long elapsed;
                    if ((elapsed = System.currentTimeMillis() - currentTimeMillis) < frameDelay) {
                        Thread.sleep(frameDelay - elapsed);
                    }
                }
            } catch (Exception e) {
                // Only exceptions outside the per-frame try, such as an interrupted sleep, end the
                // loop. screenState 8 then shows the error screen.
                e.printStackTrace();
                System.out.println(debugTag);
                screenState = 8;
            }
        }
    }

    /**
     * Turns the pending keyCode into player movement or a bomb drop. Only state 1 reacts.
     * keyPressed calls this after its own switch, and clears keyCode first for keys it has already
     * consumed.
     */
    private void processKeyAction() {
        debugTag = "keyProcess";
        if (keyCode == 100) {
            return;
        }
        switch (screenState) {
            case 1: {
                // Input is ignored while a transition is running, which is whenever transition is
                // not -1.
                if (transition != -1) {
                    return;
                }
                // After a defeat only KEY_NUM5 does anything, and only once the lose animation has
                // finished (loseFlags[7] is 1). It then runs checkHighScore.
                if (actors[playerIndex].state == -1) {
                    if (loseFlags[7] == 1 && keyCode == KEY_NUM5) {
                        gameOver = true;
                        checkHighScore();
                    }
                    return;
                }
                Actor player;
                // The player takes input only in state 0 or 6. A walking player (state 1) ignores
                // every key, the bomb key included, until keyReleased returns it to state 0.
                if (!((player = actors[playerIndex]).state == 0 || player.state == 6)) {
                    return;
                }
                switch (keyCode) {
                    // The game action codes 1 to 5 and the digit keys map to the same moves.
                    // setState's second argument is the facing: 1 up, 2 left, 3 right, 0 down, the
                    // same codes searchPath gives enemies.
                    case 1:
                    case KEY_NUM2:
                        if (player.direction == 1 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 1);
                        playerSprite.setAnimation(player.animation, false, player.frames, false);
                        // speedX is zeroed so only the vertical axis moves. slideDirection -1
                        // clears any sideways slide left over from a collision.
                        player.speedX = 0;
                        // Vertical moves use stepY and horizontal moves use stepX. Both are
                        // scaled by the player's speed.
                        player.speedY = -Actor.stepY * player.speedFactor;
                        player.slideDirection = -1;
                        return;
                    case 3:
                    case KEY_NUM4:
                        if (player.direction == 2 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 2);
                        playerSprite.setAnimation(player.animation, false, player.frames, false);
                        player.speedX = -Actor.stepX * player.speedFactor;
                        player.speedY = 0;
                        player.slideDirection = -1;
                        return;
                    case 4:
                    case KEY_NUM6:
                        if (player.direction == 3 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 3);
                        playerSprite.setAnimation(player.animation, false, player.frames, false);
                        player.speedX = Actor.stepX * player.speedFactor;
                        player.speedY = 0;
                        player.slideDirection = -1;
                        return;
                    case 2:
                    case KEY_NUM8:
                        if (player.direction == 0 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 0);
                        playerSprite.setAnimation(player.animation, false, player.frames, false);
                        player.speedX = 0;
                        player.speedY = Actor.stepY * player.speedFactor;
                        player.slideDirection = -1;
                        return;
                    case 5:
                    case KEY_NUM5:
                        // The action key is consumed whether or not tryDropBomb succeeds.
                        tryDropBomb(player);
                        keyCode = 100;
                        return;
                }
                return;
            }
        }
    }

    public final void keyPressed(int k) {
        // Math.abs folds negative device key codes 1 to 7 into the same switch as the digit key
        // codes 50 to 56 ('2', '4', '5', '6', '8'). The value stays in keyCode until it is reset to
        // 100 at the end.
        keyCode = (byte) Math.abs(k);
        debugTag = "keyPressed";
        switch (screenState) {
            // On the sound screen, key 6 starts with music on and key 7 with music off. Both build
            // the main menu, switch to state 4 and drop the switch image; other keys do nothing.
            case 15:
                if (keyCode == 6) {
                    sound = 1;
                    gameOver = false;
                    gameMenu = new Hud(screenWidth, screenHeight, this);
                    screenState = 4;
                    switchImage = null;
                    break;
                }
                if (keyCode == 7) {
                    sound = 0;
                    gameOver = false;
                    gameMenu = new Hud(screenWidth, screenHeight, this);
                    screenState = 4;
                    switchImage = null;
                }
                break;
            case 16:
                GameMIDlet.quit();
                break;
            case 14:
                // The overlay screen receives every key.
                overlay.handleKey(keyCode);
                break;
            case 12:
                // Options menu: the up keys (KEY_NUM2 or 1) and down keys (KEY_NUM8 or 2) move the
                // cursor, stopping at the first and last of optionCount rows. Keys 7 and 11 resume
                // play with audio, and 6, KEY_NUM5 or 5 act on the row under the cursor.
                if (keyCode != KEY_NUM2 && keyCode != 1) {
                    if (keyCode != KEY_NUM8 && keyCode != 2) {
                        if (keyCode == 7 || keyCode == 11) {
                            audio.start(sound);
                            screenState = 1;
                            optionCursor = 0;
                            return;
                        }
                        // Rows: 0 resumes play, 1 leaves to the main menu, 2 toggles sound and 3
                        // quits the MIDlet.
                        if (keyCode == 6 || keyCode == KEY_NUM5 || keyCode == 5) {
                            switch (optionCursor) {
                                case 0:
                                    audio.start(sound);
                                    screenState = 1;
                                    optionCursor = 0;
                                    return;
                                case 1:
                                    // screenState is set to 2 only so that releaseScreen also
                                    // frees the lose images before the board resources. The main
                                    // menu is then shown with its cursor reset.
                                    screenState = 2;
                                    releaseScreen();
                                    gameMenu.reset();
                                    screenState = 4;
                                    optionCursor = 0;
                                    return;
                                case 2:
                                    // This toggles sound between 0 and 1. Row 2 of the options
                                    // menu draws cell 2 + sound to show the choice.
                                    sound = (byte) (sound ^ 1);
                                    return;
                                case 3:
                                    GameMIDlet.quit();
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    } else if (optionCursor < optionCount - 1) {
                        optionCursor++;
                        return;
                    } else {
                        return;
                    }
                } else if (optionCursor > 0) {
                    optionCursor--;
                    return;
                } else {
                    return;
                }
            case 9:
                // Key 7 on the results screen frees the results and loads the next stage, whose
                // number was already advanced when the stage was cleared.
                if (keyCode == 7) {
                    releaseScreen();
                    loadStage();
                }
                break;
            case 3:
                switch (keyCode) {
                    case 1:
                    case KEY_NUM2:
                        // Up steps the current letter back and wraps from A to Z; down steps it
                        // forward and wraps from Z to A.
                        if (glyphs[letterCursor] == 'A') {
                            glyphs[letterCursor] = 'Z';
                            break;
                        }
                        glyphs[letterCursor]--;
                        break;
                    case 2:
                    case KEY_NUM8:
                        if (glyphs[letterCursor] == 'Z') {
                            glyphs[letterCursor] = 'A';
                            break;
                        }
                        glyphs[letterCursor]++;
                        break;
                    case 3:
                    case KEY_NUM4:
                        // Left and right move the cursor among the three letters without wrapping.
                        if (letterCursor > 0) {
                            letterCursor--;
                        }
                        break;
                    case 4:
                    case KEY_NUM6:
                        if (letterCursor < glyphs.length - 1) {
                            letterCursor++;
                        }
                        break;
                    case 5:
                    case KEY_NUM5: {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < glyphs.length; i++) {
                            buffer.append(glyphs[i]);
                        }
                        // The confirmed name is stored at index hiscoreRank, the rank found in
                        // checkHighScore.
                        hiscoreNames[hiscoreRank] = new String(buffer);
                        // storeData saves the names and scores. The two table images are dropped
                        // as the screen returns to the main menu.
                        storeData();
                        hiscoreCharImage = null;
                        hiscoreNumImage = null;
                        gameMenu.reset();
                        optionCursor = 0;
                        screenState = 4;
                        break;
                    }
                }
                break;
            case 5:
                // Only key 6 leaves the pause screen.
                if (keyCode == 6) {
                    // This resumes the screen saved in previousScreen. A game that was paused from state 1
                    // also restarts audio.
                    screenState = previousScreen;
                    if (screenState == 1) {
                        audio.start(sound);
                    }
                }
                break;
            case 4:
                gameMenu.handleKey(keyCode);
                break;
            case 1:
                if (keyCode == 7) {
                    // In play, keys 7 and 6 both stop the music first. 7 opens the options menu,
                    // and 6 pauses and remembers state 1 to resume into.
                    GameData.stop();
                    // Setting keyCode to 100 stops processKeyAction, which runs after this switch,
                    // from also treating this key as game input.
                    screenState = 12;
                    keyCode = 100;
                    break;
                }
                if (keyCode == 6) {
                    GameData.stop();
                    previousScreen = screenState;
                    screenState = 5;
                    keyCode = 100;
                }
                break;
        }
        // This runs for every key on every screen, but it returns at once unless screenState is 1
        // and keyCode was not reset to 100 above.
        processKeyAction();
        keyCode = 100;
    }

    /**
     * Runs after a confirmed defeat. With the default table {500, 400, 300, 200, 100}, a score of
     * 350 gets rank 2. A score of exactly 100 beats nothing, because the comparison is strict, and
     * the game goes straight back to the main menu.
     */
    private void checkHighScore() {
        GameData.stop();
        // gameOver is set only when the player has lost and confirmed with KEY_NUM5.
        if (this.gameOver) {
            this.hiscoreRank = -1;
            byte idx = 0;
            // hiscoreRank becomes the first rank whose score is beaten, or stays -1 when no rank is
            // beaten.
            while (idx < highScores.length) {
                if (this.score > highScores[idx]) {
                    this.hiscoreRank = idx;
                    break;
                }
                idx++;
            }
            // The level is released while screenState is still 1, so releaseScreen frees the level
            // resources.
            releaseScreen();
            if (this.hiscoreRank > -1) {
                // The score is written into the last table slot with the placeholder name AAA and
                // saved immediately. The name entry screen then loads its images and starts with
                // the first letter.
                highScores[highScores.length - 1] = this.score;
                hiscoreNames[hiscoreNames.length - 1] = "AAA";
                GameData2.saveHighScores(highScores, hiscoreNames);
                screenState = 3;
                hiscoreCharImage = ImageLoader.loadImage("/Image/hiscoreChars.png");
                hiscoreNumImage = ImageLoader.loadImage("/Image/hiscoreNum.png");
                letterCursor = 0;
            } else {
                gameMenu.reset();
                screenState = 4;
                optionCursor = 0;
            }
        }
    }

    /**
     * Releasing any key while the player walks (state 1) or is in state 5 stops it: the player
     * goes to idle state 0 with the same facing and zero speed. Other screens ignore key releases.
     */
    public final void keyReleased(int k) {
        debugTag = "keyReleased";
        switch (screenState) {
            case 1:
                Actor player;
                switch ((player = actors[playerIndex]).state) {
                    default:
                        break;
                    case 1:
                    case 5:
                        player.setState(0, player.direction);
                        playerSprite.setAnimation(player.animation, false, player.frames, false);
                        player.speedX = 0;
                        player.speedY = 0;
                        break;
                }
                keyCode = 100;
                return;
        }
    }

    /**
     * Draws the options panel from y 80. The top cap ends at 80, then optionCount rows follow,
     * each as tall as columnImages[1], then a vertically flipped cap (transform 1,
     * Sprite.TRANS_MIRROR_ROT180) closes the panel. With rows 30 pixels tall, the rows start at
     * 80, 110, 140 and 170 and the bottom cap at 200.
     */
    private void drawOptionsMenu(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(columnImages[0], screenWidth >> 1, 80, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawRegion(columnImages[0], 0, 0, columnImages[0].getWidth(), columnImages[0].getHeight(), 1, screenWidth >> 1, 80 + optionCount * columnImages[1].getHeight(), Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < optionCount; i++) {
            g.drawImage(columnImages[1], screenWidth >> 1, 80 + i * columnImages[1].getHeight(), Graphics.TOP | Graphics.HCENTER);
            if (optionCursor == i) {
                g.drawImage(columnImages[2], screenWidth >> 1, 80 + i * columnImages[2].getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            // pauseMenuItemImage has 5 cells across. Rows 0 and 1 use cells 0 and 1, row 2 uses
            // cell 2 or 3 depending on sound, and row 3 uses cell 4.
            switch (i) {
                case 0:
                case 1:
                    // Each label sits 2 pixels below the top of its row.
                    ImageLoader.drawCell(i, 5, 1, pauseMenuItemImage, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, Graphics.HCENTER | Graphics.TOP, g);
                    break;
                case 2:
                    ImageLoader.drawCell(i + sound, 5, 1, pauseMenuItemImage, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, Graphics.HCENTER | Graphics.TOP, g);
                    break;
                case 3:
                    ImageLoader.drawCell(4, 5, 1, pauseMenuItemImage, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, Graphics.HCENTER | Graphics.TOP, g);
                    break;
            }
        }
    }

    /**
     * Runs at the end of loadStage. It starts the stage start slide, saves progress and ends the
     * intro thread by clearing running, so that thread's loop stops after its current repaint.
     */
    private void startNewGame() {
        gameOver = false;
        frame = 0;
        System.gc();
        // transition must be 0 before loadTransition runs, because loadTransition picks the start
        // images from it.
        transition = 0;
        loadTransition();
        // Only the first two bytes of stageProgress are copied into savedProgress.
        savedProgress[0] = stageProgress[0];
        savedProgress[1] = stageProgress[1];
        storeData();
        // When startPaused is set, the game opens paused on screen 5 with previousScreen 1, so the resume key
        // starts audio. Otherwise it starts at once.
        if (startPaused) {
            stageIntro.running = false;
            screenState = 5;
            previousScreen = 1;
            startPaused = false;
            System.out.println("555555");
        } else {
            audio.start(sound);
            stageIntro.running = false;
            startPaused = false;
            screenState = 1;
        }
    }

    private void drawHud(Graphics g) {
        // hudPositions holds the HUD's y position, its per-frame step, its lower limit and its
        // upper limit.
        g.drawImage(hudBackground, screenWidth >> 1, hudPositions[0], Graphics.HCENTER | Graphics.TOP);
        // The life icon sits at x 37, and the remaining respawns are drawn as one digit just right
        // of it, using the 10-cell lifeNum strip.
        g.drawImage(lifeImage, 37, hudPositions[0] + 23, Graphics.LEFT | Graphics.BOTTOM);
        ImageLoader.drawNumber(actors[playerIndex].respawns, 1, 10, lifeNumImage, 37 + lifeImage.getWidth() + 3, hudPositions[0] + 22, Graphics.LEFT | Graphics.BOTTOM, g);
        // The time is drawn as two-digit minutes, then the colon from cell 10 of the 11-cell
        // strip, then two-digit seconds.
        ImageLoader.drawNumber(secondsLeft / 60, 2, 11, timeNumImage, 167, hudPositions[0] + 21, Graphics.LEFT | Graphics.BOTTOM, g);
        ImageLoader.drawCell(10, 11, 0, timeNumImage, 182, hudPositions[0] + 21, Graphics.LEFT | Graphics.BOTTOM, g);
        ImageLoader.drawNumber(secondsLeft % 60, 2, 11, timeNumImage, 190, hudPositions[0] + 21, Graphics.LEFT | Graphics.BOTTOM, g);
        // Power-up icons appear when the player's range, speed or bomb count is above the starting
        // values that a respawn restores.
        if (actors[playerIndex].range > 1) {
            g.drawImage(powerupImage, 101, hudPositions[0] + 21, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (actors[playerIndex].baseSpeedFactor == 2) {
            g.drawImage(speedupImage, 120, hudPositions[0] + 15, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (actors[playerIndex].maxBombs > 1) {
            g.drawImage(bulletupImage, 139, hudPositions[0] + 21, Graphics.HCENTER | Graphics.BOTTOM);
        }
        // The bar moves one step per paint and is clamped at the limit in its direction. With a
        // step of 5 starting from y 300, it reaches 320 after four paints and stays there.
        hudPositions[0] += hudPositions[1];
        if (hudPositions[1] > 0 && hudPositions[0] >= hudPositions[3]) {
            hudPositions[0] = hudPositions[3];
        } else if (hudPositions[1] < 0 && hudPositions[0] <= hudPositions[2]) {
            hudPositions[0] = hudPositions[2];
        }
    }

	public boolean resultPending;
	private int buf;
	private int upg;

	/**
	 * Setting state -1 stops the time countdown, player input and enemy chasing, and makes paint
	 * draw the lose screen over the board. updateFrame calls this when time runs out or respawns
	 * fall below zero.
	 */
	private void loadLoseScreen(){
		actors[playerIndex].state = -1;
		loseImages = new Image[2];
		for(int i = 0; i < loseImages.length; i++) {
			loseImages[i] = ImageLoader.loadImage("/Image/lose"+i+".png");
		}
		// Restores the animation coordinates from the loseFlagsStart template, so each defeat starts
		// the animation from its initial positions.
		System.arraycopy(loseFlagsStart, 0, loseFlags, 0, loseFlags.length);
		frame = 0;
	}

	private void drawLoseScreen(Graphics g){
		// Until loseFlags[7] becomes nonzero, only the first image is shown while resetFlags
		// advances the coordinates.
		if(loseFlags[7] == 0) {

			ImageLoader.resetFlags(loseFlags);

			g.drawImage(loseImages[0], screenWidth >> 1, loseFlags[4],
					Graphics.BOTTOM | Graphics.HCENTER);
			return;
		}
		// After the intro, frame cycles from 0 to 5 and frame / 3 picks image 0 for 0 to 2 and
		// image 1 for 3 to 5, so each image lasts three paints.
		if(frame < 5) {
			frame++;
		}else {
			frame = 0;
		}
		g.drawImage(loseImages[frame/3], screenWidth >> 1, loseFlags[4],
				Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0);
		g.setFont(ImageLoader.font);
		// Prompt text near the bottom of the screen. KEY_NUM5 then ends the game in
		// processKeyAction.
		g.drawString("按5键继续", screenWidth >> 1, screenHeight - ImageLoader.font.getHeight() - 5, Graphics.TOP | Graphics.HCENTER);

	}

	private void loadTransition(){
		// slideX is the slide position. It starts at the right screen edge and moves 20 pixels per
		// frame (slideSpeed). At half width the image holds for holdFrames = 14 frames. With a width of 240
		// that is 6 sliding frames, then 14 held ones.
		slideX = screenWidth;
		slideY = screenHeight >> 1;
		slideSpeed = -20;
		holdCount = 0;
		holdFrames = 14;
		// Transition 0 loads three start images: two halves that slide in and a third that is held
		// in the middle. Transition 1 loads two: one sliding image and the held one.
		switch(transition){
			case 0:
				transitionImages = new Image[3];
				for(byte i = 0; i < transitionImages.length; i++) {
					transitionImages[i] = ImageLoader.loadImage("/Image/start"+i+".png");
				}
				break;

			case 1:
				transitionImages = new Image[2];
				for(byte i = 0; i < transitionImages.length; i++) {
					transitionImages[i] = ImageLoader.loadImage("/Image/complete"+i+".png");
				}
				break;
		}
	}

	/**
	 * Dropping the images and setting transition to -1 resumes input, the enemy, item and bomb
	 * updates, and enemy drawing.
	 */
	private void releaseTransition(){
		for(byte i = 0; i < transitionImages.length; i++) {
			transitionImages[i] = null;
		}
		transitionImages = null;
		transition = -1;
		System.gc();
	}

	private void drawTransition(Graphics g){
		// 校验不通过时不绘制
		if(GameCanvas.check14 != hashString(checkValues[14]) - GameCanvas.CODETIME) {return;}
		// Once slideX reaches half the screen width, the last image is held for holdFrames paints.
		// After that, a complete transition moves on to the results screen, and any transition is
		// released.
		if(slideX <= screenWidth >>1){
			if(holdCount < holdFrames){
				holdCount++;
				g.drawImage(
						transitionImages[transitionImages.length-1],
						screenWidth >> 1, slideY,
						Graphics.VCENTER | Graphics.HCENTER);
				return;
			}else{
				if(transition == 1){
					// The player's first three counters go to the info panel hero before
					// releaseScreen, because setupResults scores from
					// stageIntro.actor.coins.
					System.arraycopy(
							actors[playerIndex].coins, 0,
							stageIntro.actor.coins, 0, 3);
					releaseScreen();
					setupResults();
					screenState = 9;
				}
				releaseTransition();
				return;
			}
		}else {
			// For the start slide, image 0 has its right edge at screenWidth - slideX and image 1
			// its left edge at slideX, so they close in from both sides and meet in the center. At
			// slideX 180 those edges sit at 60 and 180.
			switch(transition){
				case 0:
					g.drawImage(
							transitionImages[0],
							screenWidth - slideX, slideY, Graphics.RIGHT | Graphics.VCENTER);
					g.drawImage(
							transitionImages[1],
							slideX, slideY, Graphics.LEFT | Graphics.VCENTER);
					break;
				case 1:
					g.drawImage(
							transitionImages[0],
							slideX, slideY, Graphics.LEFT | Graphics.VCENTER);
					break;
			}
		}
		// slideX only moves while sliding, because the holding paints return before reaching this
		// line.
		slideX += slideSpeed;
	}

	// 绘制官兵
	private void drawObjects(Graphics g){
		// Sorted every frame before painting, so actors with a higher screenY are painted later
		// and cover the ones before them.
		sortObjects(drawOrder, actorEnd);
		for(int i = 0; i < actorEnd; i ++){
			Actor actor;
			// Kind 0 is the player, 1 an enemy, 3 to 13 blocks and 14 to 20 items. Players and
			// enemies use the screenX and screenY set in updateFrame, while blocks and items
			// compute theirs here, so the sort above uses values from the previous paint for them.
			switch((actor = drawOrder[i]).kind){
				case 0:
					if(actor.state == -1)	break;
					playerSprite.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					actor.animationDone = playerSprite.nextFrame(actor.frames);
					break;

				case 1:
					// NPCs are hidden while a start or complete transition is pending.
					// releaseTransition sets transition back to -1.
					if(this.transition != -1)break;
					enemySprite.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					actor.animationDone = enemySprite.nextFrame(actor.frames);
					break;

				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				{
					actor.screenX = actor.col*24 - scrollX;
					actor.screenY = actor.row*24 - scrollY;
					if(actor.state == 0){
						// Idle effect actors are painted only inside the visible tile window (rows
						// from startRow, columns from startCol). Other states are painted with
						// the smoke layer, wherever they are.
						if(actor.row >= startRow && actor.row <= startRow+visibleRows
								&& actor.col >= startCol && actor.col <= startCol+visibleCols){
							blockSprites[actor.spriteIndex].paint(g, actor.screenX, actor.screenY, actor.frames[0]);
							blockSprites[actor.spriteIndex].nextFrame(actor.frames);
						}
					}else{
						smokeSprite.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
						actor.animationDone = smokeSprite.nextFrame(actor.frames);
					}
				} break;

				// Items are drawn wherever they are, without the window test used for idle blocks.
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				{
					actor.screenX = actor.col*24 - scrollX;
					actor.screenY = actor.row*24 - scrollY;
					itemSprites[actor.spriteIndex].paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					itemSprites[actor.spriteIndex].nextFrame(actor.frames);
				} break;
			}
		}
	}

	// 绘制作战地图
	private void drawTiles(Graphics g){
		// Clipping to the view keeps tiles inside viewWidth and viewHeight.
		g.setClip(0, 0, viewWidth, viewHeight);
		// Only the tile window is drawn: visibleRows rows starting at startRow and visibleCols cells
		// starting at startCol. Cells past the board edge are skipped.
		for(int i = startRow; i < startRow+visibleRows; i ++)
			for(int j = startCol; j < startCol+visibleCols; j ++){
				if(i < boardTiles.length && j < boardTiles[i].length){
					// The tile image index comes from boardTiles. The pixel position is the cell
					// times 24 minus the scroll, so with scrollX 30, column 2 starts at x 18.
					g.drawImage(tileImages[boardTiles[i][j]],
							j*24 - scrollX, i*24 - scrollY, Graphics.LEFT | Graphics.TOP);
				}
			}
		// The clip is reset to the screen minus the board offset, because the board translate is
		// still in force.
		g.setClip(0, 0, screenWidth - boardOffsetX, screenHeight - boardOffsetY);
	}

	// 绘制关卡结算画面
	private void drawResults(Graphics g){
		// Two outline rectangles, then six color bands of 51 pixels each, running from y 30 to y
		// 336.
		g.setColor(0x29b9);
		g.drawRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x864ed);
		g.drawRect(1, 1, screenWidth-2, screenHeight-2);
		for(int i = 0; i < barColors.length; i ++){
			g.setColor(barColors[i]);
			g.fillRect(0, 30 + i*51, screenWidth, 51);
		}

		g.drawImage(estimateImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

		// Rows are 22 pixels apart. The time row is at y 96, the coin images at 116, 138 and 160
		// with their counts at 121, 143 and 165, and the total at 184 with its number at 187.
		int baseY = 96;
		int anchor=Graphics.RIGHT | Graphics.TOP;

		g.drawImage(estimateImages[1], 70, baseY, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(estimateImages[2], 160, baseY, anchor);
		ImageLoader.drawNumber(secondsLeft / 60, 2, 11, resultNumImage,
				133, 3 + baseY, anchor, g);
		ImageLoader.drawCell(10, 11, 0, resultNumImage,
				142, 3 + baseY, anchor, g);
		ImageLoader.drawNumber(secondsLeft % 60, 2, 11, resultNumImage,
				157, 3 + baseY, anchor, g);

		for(int i = 0; i < this.coins.length; i++) {
			coinSprites[i].paint(g, 57, 95+(i+1)*22,
					coins[i].frames[0]);
			coinSprites[i].nextFrame(coins[i].frames);
			g.drawImage(estimateImages[2], 160, 94+(i+1)*22, anchor);
			// The counts come from stageIntro.actor.coins, which drawTransition copied from the
			// player before the level was released.
			ImageLoader.drawNumber(
					stageIntro.actor.coins[i], -1, 11, resultNumImage,
					157, baseY+i*22+3+22, anchor, g);
		}
		int totalY = baseY + (this.coins.length + 1) * 22;
		g.drawImage(estimateImages[3], 160, totalY, anchor);
		ImageLoader.drawNumber(
				score, -1, 11, resultNumImage,
				157, totalY+3, anchor, g);
		g.drawImage(estimateImages[4], 120, 220, anchor);
		// rating picks one of the five cells of the grade image.
		ImageLoader.drawCell(rating, 5, 0, estimateImages[6], 117, 218, anchor, g);

		// This image sits in the bottom-right corner.
		g.drawImage(estimateImages[5], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		// The hero animates in state 6, which setupResults gave it.
		stageIntro.heroSprite.paint(g, 25, 155, stageIntro.actor.frames[0]);
		stageIntro.heroSprite.nextFrame(stageIntro.actor.frames);
	}

	private void setupResults(){
		GameData.reset();
		this.coins = new Actor[3];
		coinSprites = new Sprite[this.coins.length];
		// Each coin actor is built from coinData, with [0] as its kind and [5] set to the coin
		// number. The same array is reused for all three coins, so each kind builds on the
		// previous value.
		byte[] coinData = new byte[] {17, 0, 0, 0, 0, 0};
		String[] coinNames = new String[] {"gold","silver","copper"};
		for(int i = 0; i < this.coins.length; i ++) {
			coins[i] = new Actor();
			// coinData[0] is increased cumulatively, so the three coins get 17, 18 and 20.
			coinData[0] += i;
			coinData[5] = (byte)i;
			coins[i].init(coinData);
			coinSprites[i] = new Sprite(screenWidth, screenHeight);
			coinSprites[i].load(coinNames[i]+"Coin", 2);
			coinSprites[i].setAnimation(coins[i].animation, true, coins[i].frames, false);
		}

		estimateImages = new Image[7];
		for(int i = 0; i < estimateImages.length; i ++)
		{
			estimateImages[i] = ImageLoader.loadImage("/Image/Game/Estimate/"+estimateNames[i]+".png");
		}
		resultNumImage = ImageLoader.loadImage("/Image/Game/UI/timeNum.png");

		// Each coin type is worth 300 divided by its position plus one, giving 300, 150 and 100.
		// For 2, 1 and 0 coins with 40 time left, total = 600 + 150 + 0 + 40 = 790 and rating =
		// (395 / 100) % 5 = 3.
		int total = 0;
		for(int i = 0; i < this.stageIntro.actor.coins.length; i ++) {
			total += stageIntro.actor.coins[i]*300/(i+1);
		}
		total += secondsLeft;
		// Keeps values 0..4 for non-negative total, picking one of five glyphs. 840 gives (420/100)%5
		// = 4.
		rating = (byte)((total>>1) / 100 % 5);

		score += total;
		// The hero is put in state 6 with facing 0 for its results animation.
		stageIntro.actor.setState(6, 0);
		stageIntro.heroSprite.setAnimation(stageIntro.actor.animation, true, stageIntro.actor.frames, false);

		screenState = 9;
	}

	// 装载关卡地图
	public final void loadStage(){
		// Loads the stage named by stageProgress and ends by calling startNewGame. The stage intro
		// starts first, so its thread keeps repainting the intro while images and the stage file
		// load. A failure while reading the file is printed, and startNewGame still runs with
		// whatever was read.
		resultPending = false;
		GameData.reset();
		createStageIntro();
		showStageIntro();
		if(columnImages==null){
			columnImages = new Image[3];
			columnImages[0] = ImageLoader.loadImage("/Image/column0.png");
			columnImages[1] = ImageLoader.loadImage("/Image/column1.png");
			columnImages[2] = ImageLoader.loadImage("/Image/column2.png");
			pauseMenuItemImage = ImageLoader.loadImage("/Image/pauseMenuItem.png");
		}
		hudBackground = ImageLoader.loadImage("/Image/Game/UI/ui.png");
		timeNumImage = ImageLoader.loadImage("/Image/Game/UI/timeNum.png");
		lifeNumImage = ImageLoader.loadImage("/Image/Game/UI/lifeNum.png");
		speedupImage = ImageLoader.loadImage("/Image/Game/UI/speedup.png");
		powerupImage = ImageLoader.loadImage("/Image/Game/UI/powerup.png");
		bulletupImage = ImageLoader.loadImage("/Image/Game/UI/bulletup.png");
		lifeImage = ImageLoader.loadImage("/Image/Game/UI/life.png");
		// The actors array holds 120 entries until addItem grows it.
		objectCapacity = 120;
		this.actors = new Actor[objectCapacity];
		smokeSprite = new Sprite(screenWidth, screenHeight);
		smokeSprite.load("smoke", 0);
		this.itemSprites = new Sprite[Actor.itemNames.length];
		for(int i = 0; i < this.itemSprites.length; i ++){
			this.itemSprites[i] = new Sprite(screenWidth, screenHeight);
			this.itemSprites[i].load(Actor.itemNames[i], 2);
		}

		try {
			// The resource is stage{stageProgress[0] % 10}_{stageProgress[1]}.bin, so progress
			// {12, 0} opens /Image/Game/stage2_0.bin. openResource returns null while dataIndex is
			// below 1, and reading then fails.
			DataInputStream stream = new DataInputStream(GameCanvas.openResource(
					this.getClass(), "/Image/Game/stage"+(stageProgress[0]%10)+"_"+stageProgress[1]+".bin"));
			playerSprite = stageIntro.heroSprite;
			// File layout: 5 player bytes; an enemy count byte with 6 bytes per enemy; a row count
			// and a column count byte, then one tile byte per cell, row by row; stage width and
			// height bytes; a short block type count with one name index byte per type; a short
			// obstacle count with 6 bytes per obstacle; and a short time limit.
			byte[] playerData = new byte[5];
			readBytes(stream, playerData);
			Actor player = new Actor();
			player.init(playerData);
			playerSprite.setAnimation(player.animation, true, player.frames, false);
			int count = 0;
			// The player always takes slot 0, with a group size of 1.
			playerIndex = 0;
			playerCount = 1;
			this.actors[count++] = player;

			bombSprite = new Sprite(screenWidth, screenHeight);
			bombSprite.load("bomber", 1);
			bombs = new Vector();

			enemySprite = new Sprite(screenWidth, screenHeight);
			enemySprite.load("npc", 2);

			// 读取怪
			enemyStart = 1; enemyCount = stream.readByte();
			// enemyCount is read as a signed byte. Each enemy gets its own frames array but shares
			// enemySprite.
			for(int i = 0; i < enemyCount; i ++){
				byte[] enemyData = new byte[6];
				readBytes(stream, enemyData);
				Actor enemy = new Actor();
				enemy.init(enemyData);
				enemySprite.setAnimation(enemy.animation, true, enemy.frames, false);

				this.actors[count++] = enemy;
			}
			// 随机选择地图主题
			mapTheme = (byte)ImageLoader.randomInt(0, 1);
			// 加载地图图片文件
			Image mapImg = ImageLoader.loadImage("/Image/Game/"+mapTheme+"/map0.png");
			// The map strip is a single row of 24-pixel tiles, so a strip 240 pixels wide gives 10
			// tiles, and every boardTiles value must be below that count.
			int tileCount = mapImg.getWidth()/24;
			// 将地图图片切分为图块
			tileImages = new Image[tileCount];
			for (int i = 0; i < tileCount; i++) {
				// Each tile is a mutable 24 by 24 image. The strip is drawn into it shifted left
				// by 24 * i, which leaves only tile i inside the image.
				tileImages[i] = Image.createImage(24, 24);
				Graphics tileGraphics = tileImages[i].getGraphics();
				tileGraphics.drawImage(mapImg, -24*i, 0, Graphics.TOP | Graphics.LEFT);
			}
			// 读入作战地图数据
			mapRows = stream.readByte(); mapCols = stream.readByte();
			// The row and column counts are signed bytes, so a map has at most 127 of each.
			boardTiles = new byte[mapRows][mapCols];
			for(byte i = 0; i < boardTiles.length; i ++){
				for(byte j = 0; j < boardTiles[i].length; j ++){
					boardTiles[i][j] = stream.readByte();
				}
			}
			startRow = 0; startCol = 0;
			scrollX = 0; scrollY = 0;
			// The scroll and the tile window start at the top left for every stage.
			viewWidth = screenWidth; viewHeight = screenHeight;

			Actor.stageWidth = stream.readByte(); Actor.stageHeight = stream.readByte();

			byte[] bytes = new byte[stream.readShort()];
			readBytes(stream, bytes);
			// bytes[i] selects the name in Actor.blockNames for block sprite i, which is loaded
			// from the theme folder.
			blockSprites = new Sprite[bytes.length];
			for(int i = 0; i < blockSprites.length; i ++){
				blockSprites[i] = new Sprite(screenWidth, screenHeight);
				blockSprites[i].load(mapTheme+"/"+Actor.blockNames[bytes[i]], 2);
			}
			// 读取地图上障碍物数据
			int obstacleCount = stream.readShort();

			itemStart = enemyStart + enemyCount;
			itemCount = obstacleCount;
			tileGrid = new byte[boardTiles.length][boardTiles[0].length];
			for(int i = 0; i < tileGrid.length; i ++){
				for(int j = 0; j < tileGrid[i].length; j ++){
					tileGrid[i][j] = 0;
				}
			}
			// Each obstacle record has its kind in byte 0 and its row and column in bytes 3 and 4.
			// The kind is also written into tileGrid, so blasts, pathing and collisions can see
			// it.
			for(int i = 0; i < obstacleCount; i ++){
				byte[] data = new byte[6];
				readBytes(stream, data);
				Actor item = new Actor();
				item.init(data);
				blockSprites[item.spriteIndex].setAnimation(item.animation, false, item.frames, false);

				this.actors[count ++] = item;
				tileGrid[data[3]][data[4]] = data[0];
			}

			// At this point actors holds the player, the enemies and the obstacles in file order,
			// with nothing past actorEnd.
			actorEnd = playerCount + enemyCount + itemCount;

			// drawOrder starts as a copy of actors, and drawObjects re-sorts it on every paint.
			this.drawOrder = new Actor[this.actors.length];
			System.arraycopy(this.actors, 0, this.drawOrder, 0, this.drawOrder.length);
			for(int i = 0; i < actorEnd; i ++)
			{
				this.actors[i].index = i;
			}

			// The time limit, read last, becomes secondsLeft.
			secondsLeft = stream.readShort();

			stream.close();
		}catch(Exception e) {
			e.printStackTrace();
		}

		startNewGame();
	}

	/**
	 * Fills the whole array one readByte at a time. An early end of stream throws, and loadStage
	 * catches it.
	 */
	private static void readBytes(DataInputStream stream, byte[] bytes) throws Exception{
		for(int i = 0; i < bytes.length; i ++)bytes[i] = stream.readByte();
	}

	// 二路归并排序官兵
	private void sortObjects(Actor[] actor, int rangeCount){
		// Top-down merge sort of the first rangeCount entries by screenY. Each half is copied into
		// a new array, sorted, and merged back into actor. Ranges of 0 or 1 are left as they are,
		// and entries past rangeCount are not touched. For 5 actors the halves hold 2 and 3.
		if(rangeCount > 1){
			Actor[] al = new Actor[rangeCount>>1];
			Actor[] ar = new Actor[rangeCount - (rangeCount>>1)];

			for(int i = 0; i < rangeCount>>1; i ++){
				al[i] = actor[i];
			}
			for(int i = rangeCount>>1; i < rangeCount; i ++){
				ar[i-(rangeCount>>1)] = actor[i];
			}

			sortObjects(al, rangeCount>>1);
			sortObjects(ar, rangeCount - (rangeCount>>1));
			mergeObjects(actor, al, ar, rangeCount>>1, rangeCount - (rangeCount>>1));
			return;
		}
	}

	// 二路归并排序官兵,合并
	private static void mergeObjects(Actor[] actor, Actor[] al, Actor[] ar, int nl, int nr){
		// Repeatedly takes the smaller screenY from the two sorted halves until one runs out, then
		// copies the rest of the other. With left {10, 40} and right {20, 30, 50}, the result is
		// 10, 20, 30, 40, 50.
		int i = 0, j = 0;
		for(int k = 0; k < nl + nr; k ++){
			// Ties take the left element first, which keeps the merge stable: actors with equal
			// screenY stay in their previous relative order.
			if(i < nl && j < nr && al[i].screenY <= ar[j].screenY){
				actor[k] = al[i]; i++;
			}else if(i < nl && j < nr && al[i].screenY > ar[j].screenY){
				actor[k] = ar[j]; j++;
			}else if(i >= nl){
				actor[k] = ar[j]; j++;
			}else if(j >= nr){
				actor[k] = al[i]; i++;
			}
		}
	}

	// 添加官兵
	private void addItem(Actor actor){
		// 扩张原有的数组容量
		if(actorEnd + 1 > objectCapacity)
		{
			// When the arrays are full, both get 10 more slots, and temp carries the first
			// actorEnd entries across.
			objectCapacity += 10;
			Actor[] temp = new Actor[objectCapacity];
			System.arraycopy(this.actors, 0, temp, 0, actorEnd);
			this.actors = new Actor[objectCapacity];
			System.arraycopy(temp, 0, this.actors, 0, objectCapacity);

			System.arraycopy(this.drawOrder, 0, temp, 0, actorEnd);
			this.drawOrder = new Actor[objectCapacity];
			System.arraycopy(temp, 0, this.drawOrder, 0, objectCapacity);
		}
		// Enemies (kinds 1 and 2) go to the front of the enemy group, and everything after them
		// moves up one slot. Items (14 to 20) are appended at the end and written into tileGrid.
		switch(actor.kind){
			case 1:
			case 2:{

				// NPCs are inserted at enemyStart, shifting later entries up one, so they stay
				// grouped after the player block.
				Actor[] tail = new Actor[actorEnd - enemyStart];
				System.arraycopy(this.actors, enemyStart, tail, 0, tail.length);
				this.actors[enemyStart] = actor;
				System.arraycopy(tail, 0, this.actors, enemyStart + 1, tail.length);
				enemyCount ++;

				// itemStart moves with the inserted enemy, so the item group still starts at its
				// first item.
				itemStart ++;
				actorEnd++;
			}	break;

			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:{
				itemCount ++;
				actorEnd ++;
				this.actors[actorEnd - 1] = actor;
				tileGrid[actor.row][actor.col] = actor.kind;

			}	break;
		}
		// 同步单位数据列表
		for(int i = 0; i < actorEnd; i ++)
		{
			this.actors[i].index = i;
		}
		// The new actor takes the last drawOrder slot, and drawObjects sorts it into place on the
		// next paint.
		this.drawOrder[actorEnd - 1] = actor;
	}

	// 移除指定官兵
	private void removeItem(int index){

		// Updates the group counters for the removed kind. A removed player shifts both later
		// groups down, a removed enemy shifts the item group, and a removed block or item clears
		// its tileGrid cell. Callers that loop over actors step their index back, because the next
		// actor moves into the freed slot.
		switch(this.actors[index].kind){
			case 0: {
				playerCount--;

				enemyStart --;

				itemStart --;
			}break;

			case 1:
			case 2:{
				enemyCount --;

				itemStart --;
			}	break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:{
				tileGrid[this.actors[index].row][this.actors[index].col] = 0;
				itemCount --;

			}	break;
		}
		// 从绘制顺序列表中移除
		int startPos = -1;
		// Scans drawOrder from slot 0 until an entry's index equals the removed position. This
		// only works while index fields are current, and every add and remove renumbers them. The
		// matching slot becomes startPos.
		try {
			while(this.drawOrder[++startPos].index != index);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Shifting each tail left by one drops the removed entry. The old last slot keeps its
		// reference but lies past the new actorEnd. With actorEnd 6 and index 2, entries 3 to 5
		// move to 2 to 4.
		Actor[] orderTail = new Actor[actorEnd - startPos - 1];
		System.arraycopy(this.drawOrder, startPos + 1, orderTail, 0, orderTail.length);
		System.arraycopy(orderTail, 0, this.drawOrder, startPos, orderTail.length);

		Actor[] actorTail = new Actor[actorEnd - index - 1];
		System.arraycopy(this.actors, index + 1, actorTail, 0, actorTail.length);
		System.arraycopy(actorTail, 0, this.actors, index, actorTail.length);

		actorEnd--;
		// 同步单位数据列表
		for(int k = 0; k < actorEnd; k ++)
		{
			this.actors[k].index = k;
		}
	}

	// 更替指定单位
	private void replaceItem(int index, Actor actor){
		// Puts actor into slot index of actors and into the drawOrder slot whose entry has that
		// index. The old actor there still carries the index, so the lookup finds it. The caller
		// sets the new actor's index field.
		this.actors[index] = actor;
		int pos = -1;
		try {
			while(this.drawOrder[++pos].index != index);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		this.drawOrder[pos] = actor;
	}

	// 深度优先寻路, 无路可走时沿历史栈回退
	private void depthFirstSearch(byte sourceRow, byte sourceCol, byte targetRow, byte targetCol){
		// Walks from the source toward the target, one cell per call. findFreeCell marks the
		// current cell as visited and returns the first open neighbour in directionOrder, which is
		// pushed onto history. When no neighbour is open, the top of history is popped and the
		// walk resumes from the cell below it, or from pathStart. The walk stops at the target,
		// with the path left in history, or with history empty. Each step is a recursive call.
		if(sourceRow == targetRow && sourceCol == targetCol) {
			return;
		}
		// orderDirections is rebuilt at each step, so the first neighbour tried leans toward the
		// target as seen from the current cell.
		this.orderDirections(sourceRow, sourceCol, targetRow, targetCol);
		byte[] neighbor;
		if((neighbor = this.findFreeCell(sourceRow, sourceCol) ) != null){
			this.history.push(neighbor);
		}else{
			if(this.history.size() > 0){
				this.history.pop();
				if(this.history.empty()){
					neighbor = pathStart;
				}else{
					neighbor = (byte[])this.history.peek();
				}
			}else{
				return;
			}
		}
		this.depthFirstSearch(neighbor[0], neighbor[1], targetRow, targetCol);
	}

	// 寻找剩余可走路径以及记录历史路径
	private byte[] findFreeCell(byte row, byte col){
		byte[] cell = null;
		for(int j = 0; j < directionOrder.length; j ++){
			byte nextRow = (byte)(row + directionOrder[j][0]);
			byte nextCol = (byte)(col + directionOrder[j][1]);
			// A cell is passable if it is empty or its kind is 14 or above and not 35. Visited
			// cells hold -1, so they are never taken again. The first passable offset in
			// directionOrder wins.
			if( nextRow >= 0
			&& nextRow <= this.mapRows-1
			&& nextCol >= 0
			&& nextCol <= this.mapCols-1 // 判断邻居单元是否已经走过或有障碍
			&& ( this.tileGrid[nextRow][nextCol] == 0 || (this.tileGrid[nextRow][nextCol] >= 14 && this.tileGrid[nextRow][nextCol] != 35))){
				cell = new byte[2];
				cell[0] = nextRow; cell[1] = nextCol;
				break;
			}
		}

		// 标记已走路径
		if(this.tileGrid[row][col] != -1) {
			// The current cell is marked -1 and its old value logged so that findPath can undo the
			// change. A cell that is already -1 is not logged again, so each cell uses at most one
			// changedCells row and depth stays within mapRows * mapCols.
			changedCells[depth][2] = this.tileGrid[row][col];
			tileGrid[row][col] = -1;
			changedCells[depth][0] = row;
			changedCells[depth][1] = col;
			depth++;
		}
		return cell;
	}

    public int currentIndex;
    public int plane;

    /* ── images ──────────────────────────────────────────────────────── */
    public Image mainImage;
    public Image[] images;

    public int row;
    public int col;

    /**
     * RC4 position indexes, carried from one rc4Crypt call to the next.
     */
    private int rc4i;
    private int rc4j;
    /**
     * state0 to state4 are the SHA-1 chaining values. length counts the message bits processed in
     * full blocks, wordIndex counts the bytes waiting in buffer, and words is the 80-word schedule
     * reused for each block.
     */
    private int state0;
    private int state1;
    private int state2;
    private int state3;
    private int state4;
    private long length;
    private int wordIndex;
    private byte[] buffer;
    private int[] words;

    /**
     * Fills directionOrder with the first move towards the target followed by
     * three of the base directions, starting at an offset chosen by the target's side.
     */
    private void orderDirections(int fromRow, int fromCol, int toRow, int toCol) {
        // doubled holds the four directions twice, so copying 3 rows from offset k wraps around. For
        // example, offset 3 gives directions[3], [0] and [1]. directions must have exactly 4
        // entries, and directionOrder at least 4 rows.
        int[][] doubled = new int[directions.length * 2][2];
        for (int k = 0; k < directions.length; k++) {
            doubled[k + 4][0] = doubled[k][0] = directions[k][0];
            doubled[k + 4][1] = doubled[k][1] = directions[k][1];
        }
        // The orders tried are: target left and below gives down, up, left, down; target left
        // otherwise gives left, left, down, right; target below and not left gives right, right,
        // up, left; anything else gives up, down, right, up. A base direction can therefore repeat
        // while another is left out, and a target straight below tries right first.
        if (toCol < fromCol) {
            if (toRow > fromRow) {
                directionOrder[0][0] = 1;
                directionOrder[0][1] = 0;
                // arraycopy on int[][] copies row references, so these rows become doubled's fresh
                // arrays. Later writes into them never touch directions.
                System.arraycopy(doubled, 4, directionOrder, 1, 3);
            } else {
                directionOrder[0][0] = 0;
                directionOrder[0][1] = -1;
                System.arraycopy(doubled, 1, directionOrder, 1, 3);
            }
        } else if (toRow > fromRow) {
            directionOrder[0][0] = 0;
            directionOrder[0][1] = 1;
            System.arraycopy(doubled, 3, directionOrder, 1, 3);
        } else {
            directionOrder[0][0] = -1;
            directionOrder[0][1] = 0;
            for (int k = 0; k < 3; k++) {
                directionOrder[k + 1][0] = doubled[2 + k][0];
                directionOrder[k + 1][1] = doubled[2 + k][1];
            }
        }
    }

    /** Places a bomb (tile 35) on the actor's cell if it still may drop one there. */
    private boolean tryDropBomb(Actor actor) {
        // dropBlocked skips exactly one drop. It is set when an enemy heads for an item, so the
        // first empty path after that clears the flag and waitTimer and returns false instead of
        // placing a bomb.
        if (actor.dropBlocked) {
            actor.dropBlocked = false;
            actor.waitTimer = 0;
            return false;
        }
        byte[] bombData = new byte[5];
        bombData[0] = 35;
        // The cell is taken at the feet: posY plus Actor.footOffset, divided by 24. A posX of 60
        // gives column 2.
        bombData[3] = (byte) ((actor.posY + Actor.footOffset) / 24);
        bombData[4] = (byte) (actor.posX / 24);
        // The drop is refused when the owner already has maxBombs placed or a bomb already sits in
        // the cell.
        if (actor.bombsPlaced == actor.maxBombs || tileGrid[bombData[3]][bombData[4]] == 35) {
            return false;
        }

        Actor bomb = new Actor();
        bomb.init(bombData);
        // The bomb keeps a reference to its owner so paint can lower owner.bombsPlaced and size
        // the blast from owner.range when it goes off.
        bomb.blastRange = actor.range;
        bomb.owner = actor;
        bombSprite.setAnimation(bomb.animation, false, bomb.frames, false);
        bombs.addElement(bomb);
        actor.bombsPlaced++;
        // Marking the tile as 35 makes searchPath treat the cell as blocked.
        tileGrid[bombData[3]][bombData[4]] = 35;
        return true;
    }

    /**
     * Advances an enemy along actor.path, or plans when the path is empty. With an empty path the
     * enemy tries to drop a bomb: if that works, it looks for an escape cell and calls itself to
     * take the first step; if not, it goes idle. With steps left, it pops the next cell and sets
     * its facing and speed toward it, but stops instead if a bomb sits in that cell.
     */
    private void searchPath(Actor actor) {
        if (actor.path.size() == 0) {
            if (tryDropBomb(actor)) {
                actor.row = (byte) ((actor.posY + Actor.footOffset) / 24);
                actor.col = (byte) (actor.posX / 24);

                // look for a free cell around the bomb to run to
                int safe = 0;
                for (int r = actor.row - actor.searchRange - 1; r <= actor.row + actor.searchRange + 1; r++) {
                    for (int c = actor.col - actor.searchRange - 1; c <= actor.col + actor.searchRange + 1; c++) {
                        if (r < 0 || r >= mapRows || c < 0 || c >= mapCols)
                            continue;
                        // a cell in the bomb's row or column is safe only on the square's edge
                        safe = 0;
                        if (r == actor.row - actor.searchRange - 1 || r == actor.row + actor.searchRange + 1
                            || c == actor.col - actor.searchRange - 1 || c == actor.col + actor.searchRange + 1)
                            safe = 1;
                        else if (r != actor.row && c != actor.col)
                            safe = 1;
                        if (safe != 0 && tileGrid[r][c] == 0) {
                            // The first accepted empty cell that can be reached wins. The
                            // recursive call starts the walk, and setting r past the last row ends
                            // the outer loop.
                            if (findPath(actor, (byte) r, (byte) c)) {
                                searchPath(actor);
                                r = actor.row + actor.searchRange + 2;
                                break;
                            }
                        }
                    }
                }
            } else {
                actor.setState(0, actor.direction);
                enemySprite.setAnimation(actor.animation, false, actor.frames, false);
            }
        } else {
            // prevCell keeps the cell just left, so the direction can be worked out from the
            // difference to the next cell.
            actor.prevCell[0] = actor.nextCell[0];
            actor.prevCell[1] = actor.nextCell[1];
            actor.nextCell = (byte[]) actor.path.pop();
            if (tileGrid[actor.nextCell[0]][actor.nextCell[1]] == 35) {
                // next cell holds a bomb: stand still
                actor.setState(0, actor.direction);
                enemySprite.setAnimation(actor.animation, true, actor.frames, false);
                return;
            }
            if (actor.nextCell[0] != actor.prevCell[0]) {
                // vertical move
                actor.direction = actor.nextCell[0] > actor.prevCell[0] ? (byte) 0 : (byte) 1;
                actor.speedY = actor.nextCell[0] > actor.prevCell[0] ? Actor.stepY : -Actor.stepY;
            } else {
                // horizontal move
                actor.direction = actor.nextCell[1] > actor.prevCell[1] ? (byte) 3 : (byte) 2;
                actor.speedX = actor.nextCell[1] > actor.prevCell[1] ? Actor.stepX : -Actor.stepX;
            }
            actor.setState(1, actor.direction);
            enemySprite.setAnimation(actor.animation, false, actor.frames, false);
        }
    }

    /**
     * Searches from the actor's cell to the target and stores the path in actor.path with the
     * first step on top. changedCells is sized for every cell, because each can be marked once.
     * The result is true only when the search reached the target from a different cell; otherwise
     * backtracking empties history and the path stays empty.
     */
    private boolean findPath(Actor actor, byte targetRow, byte targetCol) {
        actor.path.removeAllElements();
        changedCells = new byte[mapRows * mapCols][3];
        depth = 0;
        // Both prevCell and pathStart begin at the actor's own cell.
        actor.prevCell[0] = actor.row;
        actor.prevCell[1] = actor.col;
        pathStart[0] = actor.prevCell[0];
        pathStart[1] = actor.prevCell[1];

        orderDirections(actor.row, actor.col, targetRow, targetCol);
        depthFirstSearch(actor.row, actor.col, targetRow, targetCol);

        // restore the cells changed during the search
        int i;
        // Changed tiles are written back so the search leaves tileGrid as it found it.
        for (i = 0; i < depth; i++) {
            tileGrid[changedCells[i][0]][changedCells[i][1]] = changedCells[i][2];
        }
        depth = 0;
        changedCells = null;
        // Moving the entries reverses their order. The entry pushed first onto history ends up
        // on top of actor.path and is the first step searchPath takes.
        while (!history.empty()) {
            actor.path.push(history.pop());
        }
        // nextCell is set to the current cell, so the first searchPath call records it as
        // prevCell.
        actor.nextCell[0] = actor.row;
        actor.nextCell[1] = actor.col;
        return actor.path.size() > 0;
    }

    /**
     * Reports whether two rectangles, given as left, top, right and bottom, overlap by more than a
     * 1-pixel margin on each edge. On the x axis, [0, 10] and [8, 20] overlap because 8 + 1 is not
     * above 10 - 1, while [0, 10] and [9, 20] do not, because 10 > 9. A rectangle whose left
     * equals its right and whose top equals its bottom never overlaps anything.
     */
    private static boolean rectsOverlap(int left1, int top1, int right1, int bottom1,
                                        int left2, int top2, int right2, int bottom2) {
        if (left2 + 1 > right1 - 1) {
            return false;
        }
        if (left1 + 1 > right2 - 1) {
            return false;
        }
        if (top2 + 1 > bottom1 - 1) {
            return false;
        }
        if (top1 + 1 > bottom2 - 1) {
            return false;
        }
        if (left1 == right1 && top1 == bottom1) {
            return false;
        }
        if (left2 == right2 && top2 == bottom2) {
            return false;
        }
        return true;
    }

    /* ── paint ───────────────────────────────────────────────────────── */
    private void drawOverlayScreen(Graphics graphics) {
        // The background image is drawn from the top left and the overlay renders over it.
        graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        overlay.render(graphics);
    }

    /* ── unload ──────────────────────────────────────────────────────── */
    public final void releaseOverlay() {
        // Both background and overlay become null, so state 14 must not be painted again until
        // they are set anew.
        overlay.release();
        overlay = null;
        background = null;
        System.gc();
    }

    /* ── load ────────────────────────────────────────────────────────── */
    public final void createStageIntro() {
        // A fresh intro for each stage rebuilds the hero actor and reloads its sprite and image.
        // That also resets the coin counts the results screen reads.
        stageIntro = null;
        stageIntro = new StageIntro();
    }

    /** Stage intro: the hero walks across the screen under the stage number. */
    public final class StageIntro implements Runnable {

        /**
         * speed is how many pixels the hero moves to the right on each draw.
         */
        public int speed;
        public Actor actor;
        public Sprite heroSprite;
        public Image stageNumImage;
        public Thread introThread;
        /**
         * Keeps the intro thread's repaint loop alive; startNewGame clears it to end the intro.
         */
        public boolean running;

        /**
         * Bytes passed to Actor.init to build the hero actor.
         */
        public byte[] heroData = { 0, 1, 3, 1, 0 };

        {
            this.actor = new Actor();
            this.actor.init(heroData);
            // The hero walks along y = screenHeight - 20, which is 300 on the default screen.
            this.actor.posY = screenHeight - 20;
            this.speed = 2;
            this.heroSprite = new Sprite(screenWidth, screenHeight);
            this.heroSprite.load("hero", 2);
            this.stageNumImage = ImageLoader.loadImage("/Image/stageNum.png");
            this.running = false;
        }

        public final void start() {
            // Each start places the hero at x 10, walking right (state 1, facing 3).
            this.actor.posX = 10;

            this.actor.setState(1, 3);
            this.heroSprite.setAnimation(this.actor.animation, true, this.actor.frames, false);
            currentTime();
            // The screenState is set before the thread starts, so the first repaint already draws the
            // intro.
            GameCanvas.screenState = 11;
            this.startThread();
        }

        /**
         * Repaints roughly every 40 ms plus paint time until running is false, then stopThread
         * clears the thread reference. The do-while paints at least once even if running was
         * already cleared.
         */
        public final void run() {
            try {
                do {
                    GameCanvas.this.repaint();
                    GameCanvas.this.serviceRepaints();
                    Thread.sleep(40L);
                    currentTime();
                } while (this.running);
                this.stopThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called from paint in state 11, using the graphics stored there. Each call also moves the
         * hero speed pixels to the right, so with speed 2 it covers 50 pixels in 25 paints.
         */
        public final void draw() {
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRect(0, 0, screenWidth, screenHeight);

            // The stage number shown is one-based, taken from stageProgress[0].
            ImageLoader.drawNumber(stageProgress[0] + 1, -1, 11,
                                this.stageNumImage, (screenWidth >> 1) - 10, screenHeight >> 1, Graphics.RIGHT | Graphics.TOP, GameCanvas.graphics);
            this.heroSprite.paint(GameCanvas.graphics, this.actor.posX, this.actor.posY,
                          this.actor.frames[0]);
            this.heroSprite.nextFrame(this.actor.frames);
            this.actor.posX = this.actor.posX + this.speed;
        }

        /**
         * running is set before the thread starts, so its loop does not end at the first check.
         */
        private void startThread() {
            this.running = true;
            this.introThread = new Thread(this);
            this.introThread.start();
        }

        private void stopThread() {
            this.running = false;
            this.introThread = null;
            System.gc();
        }
    }

    /**
     * Starts the intro and paints once straight away; a failure in that paint is ignored.
     */
    private void showStageIntro() {
        this.stageIntro.start();
        try {
            this.repaint();
            this.serviceRepaints();
        } catch (Exception e) {
        }
    }

    /**
     * Saves savedProgress, hiscoreNames and highScores in one call.
     */
    public final void storeData() {
        gameData.store(savedProgress, hiscoreNames, highScores);
    }

    /**
     * Loads the saved values into the same arrays in place, but only when check4 matches
     * hashString(checkValues[4]) - CODETIME; otherwise the defaults stay.
     */
    public final void restoreData() {
        if (check4 != hashString(checkValues[4]) - CODETIME)
            return;

        gameData.restore(savedProgress, hiscoreNames, highScores);
    }

    /**
     * Called by the platform when the canvas is hidden. The first hide after the splash only
     * raises dataIndex from 1 to 2. Later hides pause the game: the screen to return to goes into
     * previousScreen, GameData.save is called and state 5 is shown. This is skipped when the game
     * is already paused or the menu Hud is in its state 9.
     */
    public final void hideNotify() {
        if (check19 != hashString(checkValues[19]) - CODETIME)
            return;

        if (dataIndex == 1) {
            dataIndex++;
            return;
        }
        if (screenState != 5 && Hud.state != 9) {
            // State 11 is the stage intro (set by StageIntro.start). Hiding during the intro
            // resumes in screenState 1 with startPaused set, rather than going back into the intro.
            if (screenState == 11) {
                previousScreen = 1;
                startPaused = true;
            }
            else
                previousScreen = screenState;

            GameData.save();
            screenState = 5;
        }
    }

    public final void showNotify() {
    }

    /**
     * Starts run on a new thread. run picks the game loop when dataIndex is at least 1.
     */
    public final void startGame() {
        debugTag = "gameStart()";
        thread = new Thread(this);
        thread.start();
    }

    /** RC4 key schedule. */
    private void initRc4(byte[] key)
    {
        // The permutation starts as the identity, 0 to 255 stored in signed bytes, so 128 to 255
        // read back as -128 to -1.
        for (int i = 0; i < 256; i++)
            keyBuffer[i] = (byte) i;

        int j = 0;
        for (int i = 0; i < 256; i++)
        {
            // Operator precedence makes this (j + keyBuffer[i] + key) & 0xff. Signed bytes still
            // give the right index: with j at 100 and a byte of -56 (200 unsigned), 100 - 56 = 44,
            // the same as (100 + 200) % 256.
            j = j + keyBuffer[i] + key[i % key.length] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
        }
        // The stream position is reset, so output starts from the first keystream byte.
        rc4i = 0;
        rc4j = 0;
    }

    /**
     * Computes an integer hash of a string.
     * Used for the integrity checks.
     */
    private static final int hashString(String s)
    {
        // Folds the bytes of s from last to first: h starts at 147 and becomes h * 147 ^ byte,
        // with int overflow wrapping. For "1" (one byte, 49) this gives 147 * 147 = 21609, then
        // 21609 ^ 49 = 21592. The bytes come from the platform default encoding and are signed. A
        // null s throws before the try.
        byte b[] = s.getBytes();
        int i = 147;
        try
        {
            int j = b.length;
            while (j > 0)
            {
                j--;
                i = i * 147 ^ b[j];
            }
            return i;
        }
        catch (Exception ex)
        {
            return i;
        }
    }

    /**
     * Returns the current system time in milliseconds once dataIndex >= 1,
     * 0 otherwise.
     */
    public static long currentTime()
    {
        if (dataIndex >= 1)
            return System.currentTimeMillis();
        return 0L;
    }

    /**
     * Opens a resource input stream.
     * Returns null if dataIndex < 1.
     */
    public static InputStream openResource(Class class1, String s)
    {
        // With a class given, that class's getResourceAsStream resolves the name as passed.
        // Without one, a leading slash is added if missing and String's class loads the resource,
        // so the name is always absolute.
        if (dataIndex >= 1)
        {
            if (class1 != null)
                return class1.getResourceAsStream(s);
            if (!s.startsWith("/"))
                s = new StringBuffer().append("/").append(s).toString();
            return "".getClass().getResourceAsStream(s);
        }
        return null;
    }

    /**
     * Decodes a scrambled string by subtracting one from each char
     * and XOR-ing it with the incrementing index.
     */
    private String decodeString(String s)
    {
        char ac[] = new char[s.length()];
        s.getChars(0, s.length(), ac, 0);
        char c = '\0';
        for (int i = 0; i < ac.length; i++)
        {
            // c++ supplies 0 for the first char, 1 for the next, and so on. For "AB", 'A' - 1 = 64
            // XOR 0 gives '@', and 'B' - 1 = 65 XOR 1 also gives '@'.
            ac[i] = (char) ((ac[i] - 1) ^ c++);
        }

        return new String(ac);
    }

    /**
     * RC4 stream-cipher XOR of `len` bytes from `in` into `out`.
     */
    private void rc4Crypt(byte in[], int inOffset, byte out[], int outOffset, int len)
    {
        // Works on local copies of the indexes and writes them back at the end, so consecutive
        // calls continue one keystream. Each output byte is the input byte XOR the permutation
        // entry at (S[i] + S[j]) & 0xff.
        int i = rc4i,
        j = rc4j;
        for (int k = 0; k < len; k++)
        {
            i = i + 1 & 0xff;
            j = j + keyBuffer[i] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
            out[outOffset + k] = (byte) (in[inOffset + k] ^ keyBuffer[keyBuffer[i] + keyBuffer[j] & 0xff]);
        }

        rc4i = i;
        rc4j = j;
    }

    /** Resets the SHA-1 digest state. */
    private final void resetSha1()
    {
        // The five chaining values are the standard SHA-1 initial values (0x67452301, 0xEFCDAB89,
        // 0x98BADCFE, 0x10325476, 0xC3D2E1F0) written as signed ints; state4 is assigned twice and
        // the second write is the one that counts. Fresh buffer and words arrays are needed
        // because finishDigest sets both to null.
        state0 = 1732584193;
        state1 = -271733879;
        state2 = -1732584194;
        state3 = 271733878;
        state4 = 0;
        length = 0L;
        wordIndex = 0;
        state4 = -1009589776;
        buffer = new byte[64];
        words = new int[80];
    }

    /**
     * Writes a big-endian 32-bit integer to a byte array at the given offset.
     */
    private static void writeInt(byte dest[], int offset, int value)
    {
        dest[offset] = (byte) (value >>> 24);
        dest[offset + 1] = (byte) (value >>> 16);
        dest[offset + 2] = (byte) (value >>> 8);
        dest[offset + 3] = (byte) value;
    }

    /** SHA-1 block processor. */
    private void processBlock(byte block[], int offset)
    {
        // Reads 16 big-endian words from block at offset and expands them to 80 by XOR and a
        // rotate left by 1. It then runs four groups of 20 rounds with the SHA-1 functions and
        // constants, written as signed ints (-0x70e44324 is 0x8F1BBCDC), and adds the result into
        // the chaining values. Each block adds 512 to length, which counts bits.
        int w[] = words;
        for (int k = 0; k < 16; offset += 4)
        {
            // The first byte needs no mask, because shifting it left by 24 discards its sign
            // extension.
            w[k] = block[offset] << 24 | (block[offset + 1] & 0xff) << 16 | (block[offset + 2] & 0xff) << 8 | block[offset + 3] & 0xff;
            k++;
        }

        for (int k = 16; k < 80; k++)
        {
            int t = w[k - 3] ^ w[k - 8] ^ w[k - 14] ^ w[k - 16];
            w[k] = t << 1 | t >>> 31;
        }

        int a = state0;
        int b = state1;
        int c = state2;
        int d = state3;
        int e = state4;
        int k = 0;
        for (; k < 20; k++)
        {
            int t = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[k] + 0x5a827999;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }

        for (; k < 40; k++)
        {
            int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[k] + 0x6ed9eba1;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }

        for (; k < 60; k++)
        {
            int t = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[k] - 0x70e44324;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }

        for (; k < 80; k++)
        {
            int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[k] - 0x359d3e2a;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }

        state0 += a;
        state1 += b;
        state2 += c;
        state3 += d;
        state4 += e;
        length += 512L;
    }

    /** Finalizes the SHA-1 digest and writes 20 bytes into `out` at `offset`. */
    private final void finishDigest(byte out[], int offset)
    {
        // Padding: 0x80 (-128) follows the buffered bytes, zeros fill up to byte 56, and the last
        // 8 bytes hold the message length in bits. When 56 or more bytes are buffered there is no
        // room left for the length, so an extra block is processed: 55 buffered bytes fit in one
        // block, 56 need two.
        if (buffer != null)
        {
            int pos = wordIndex;
            // The bit length is taken before padding: the processed blocks plus 8 bits per
            // buffered byte.
            long bits = length + (long) (pos << 3);
            buffer[pos++] = -128;
            if (pos > 56)
            {
                for (; pos < 64; pos++)
                    buffer[pos] = 0;

                processBlock(buffer, 0);
                pos = 0;
            }
            for (; pos < 56; pos++)
                buffer[pos] = 0;

            writeInt(buffer, 56, (int) (bits >> 32));
            writeInt(buffer, 60, (int) bits);
            processBlock(buffer, 0);
            // buffer and words are dropped after the first call, so a repeated call only rewrites
            // the same digest. resetSha1 must run before the next message.
            buffer = null;
            words = null;
        }
        writeInt(out, offset, state0);
        writeInt(out, offset + 4, state1);
        writeInt(out, offset + 8, state2);
        writeInt(out, offset + 12, state3);
        writeInt(out, offset + 16, state4);
    }

    /** Finalizes SHA-1 and returns the 20-byte digest. */
    private final byte[] digest()
    {
        byte out[] = new byte[20];
        finishDigest(out, 0);
        return out;
    }

    /** Feeds `len` bytes from input[offset...] into the SHA-1 digest. */
    private final void updateDigest(byte input[], int offset, int len)
    {
        // Tops up a partly filled buffer first; input too short to complete it just joins the
        // buffer below. Whole 64-byte blocks are then hashed straight from input, and the
        // remainder, under 64 bytes, is buffered. For 7 bytes on an empty buffer nothing is hashed
        // and wordIndex becomes 7.
        if (wordIndex > 0)
        {
            int free = 64 - wordIndex;
            if (len >= free)
            {
                System.arraycopy(input, offset, buffer, wordIndex, free);
                processBlock(buffer, 0);
                wordIndex = 0;
                offset += free;
                len -= free;
            }
        }
        for (; len >= 64; len -= 64)
        {
            processBlock(input, offset);
            offset += 64;
        }
        System.arraycopy(input, offset, buffer, wordIndex, len);
        wordIndex += len;
    }

    /**
     * Returns the current Displayable, or null if there is none
     * or dataIndex &lt; 1.
     */
    public static Displayable currentDisplayable()
    {
        if (Display.getDisplay(midlet).getCurrent() == null)
            return null;
        if (dataIndex < 1)
            return null;
        return Display.getDisplay(midlet).getCurrent();
    }

    private void raiseDebugLevel()
    {
        ++dataIndex;
    }

    /**
     * Reads a big-endian 32-bit integer from a byte buffer at the given offset.
     */
    private static int readInt(byte source[], int offset)
    {
        return (source[offset] & 0xff) << 24 | (source[offset + 1] & 0xff) << 16 | (source[offset + 2] & 0xff) << 8 | source[offset + 3] & 0xff;
    }

    /**
     * Decrypts and verifies the embedded payload.
     *
     * Payload format:
     *   [1 byte header = 2]
     *   [7 bytes salt]
     *   [RC4-encrypted body] key = SHA-1 of the salt and `key`
     *   [20 bytes SHA-1 checksum at the end of the body]
     *
     * Inside the decrypted body:
     *   [4 bytes length][4 bytes marker -1][actual data]
     */
    private byte[] decryptPayload(byte key[], byte payload[])
    {
        int size = payload.length;
        // 36 bytes is the smallest valid payload: 8 header and salt bytes, 8 length and marker
        // bytes, and a 20-byte checksum.
        if (size < 36 || payload[0] != header)
            throw new IllegalArgumentException();

        resetSha1();
        updateDigest(payload, 1, 7);
        updateDigest(key, 0, key.length);
        // The RC4 key is the SHA-1 digest of the 7 salt bytes followed by key.
        initRc4(digest());

        byte body[] = new byte[size - 8];
        // Everything after the first 8 bytes is decrypted, which for the 2558-byte payload is 2550
        // bytes.
        rc4Crypt(payload, 8, body, 0, size - 8);

        resetSha1();
        updateDigest(payload, 0, 8);
        // The checksum covers the 8 plain bytes and the decrypted body without its last 20 bytes,
        // and those 20 bytes must equal it. For 2558 bytes, the covered body is 2530 bytes and the
        // stored digest sits at body[2530..2549].
        updateDigest(body, 0, size - 28);
        byte check[] = digest();
        for (int i = 0; i < 20; i++)
            if (check[i] != body[(size - 28) + i])
                throw new IllegalArgumentException();

        // The data follows the 8 length and marker bytes, and size - 36 bytes are copied, 2522 for
        // the 2558-byte payload. A stored length smaller than that makes arraycopy throw; a larger
        // one leaves zeros at the end of result.
        int dataLength = readInt(body, 0);
        int marker = readInt(body, 4);
        byte result[] = new byte[dataLength];
        if (marker == -1)
            System.arraycopy(body, 8, result, 0, size - 36);
        else
            throw new IllegalArgumentException();

        return result;
    }

    /** Decrypts the embedded payload; null on failure. */
    private byte[] loadPayload()
    {
        try
        {
            // The 16-byte key is the first 8 bytes of getBytes for each of two decoded strings.
            // Any exception, a failed checksum included, makes this return null.
            byte key[] = new byte[16];
            System.arraycopy(decodeString("1d37h4e@").getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeString("694gg>h4").getBytes(), 0, key, 8, 8);
            return decryptPayload(key, data);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /** Extracts the check values and the image from the decrypted payload. */
    private void unpackPayload()
    {
        try
        {
            data = loadPayload();
            int pos = 0;
            // The first 80 decrypted bytes give the 20 check values, each read as a big-endian int
            // and stored as its decimal string.
            for (int i = 0; i < checkValues.length; i++)
            {
                checkValues[i] = new StringBuffer().append("").append(((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff)).toString();
                pos += 4;
            }

            // Everything from byte 80 on is decoded as the splash image, data.length - 80 bytes in
            // all (2442 when the data is 2522 bytes long).
            logoImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (logoImage == null)
                midlet.notifyDestroyed();
        }
        catch (Exception ex)
        {
            // A null payload fails at the first read and ends up here, which ends the MIDlet.
            data = null;
            midlet.notifyDestroyed();
        }
    }

    /** Draws white text with a black outline. */
    private static final void DrawEffect(Graphics graphics, String s, int x, int y)
    {
        // Anchor 20 is TOP | LEFT. The text is drawn in black one pixel up, left, right and down,
        // then in white at the position itself, which gives a one-pixel outline.
        graphics.setColor(0);
        graphics.drawString(s, x, y - 1, 20);
        graphics.drawString(s, x - 1, y, 20);
        graphics.drawString(s, x + 1, y, 20);
        graphics.drawString(s, x, y + 1, 20);
        graphics.setColor(0xffffff);
        graphics.drawString(s, x, y, 20);
    }

    /**
     * The static midlet is cast to GameMIDlet, so the MIDlet passed to the splash constructor must
     * be one. A ClassCastException here is ignored by run.
     */
    public void exitApp()
        throws Exception
    {
        ((GameMIDlet) midlet).releaseResources();
        ((GameMIDlet) midlet).exitMidlet();
    }

    private void resetHook()
    {
    }

    /**
     * Splash constructor. With 64 ms frames and a 2048 ms total the splash lasts 32 frames. The
     * payload is unpacked before the canvas is made current, so the first splash paint can already
     * show the image.
     */
    public GameCanvas(MIDlet midlet, int width, int height) {
        frameTimeMillis = 64;
        endTimeMillis = 2048L;
        CODETIME = 0L;
        GameCanvas.midlet = midlet;
        unpackPayload();
        /* Set the display to this Canvas */
        Display.getDisplay(GameCanvas.midlet).setCurrent(this);
    }

    /**
     * Creates a new instance of a thread and starts it
     */
    public void startThread() {
        new Thread(this).start();
    }

    /**
     * Each of these returns true when its stored constant differs from hashString of the matching
     * checkValues entry minus CODETIME.
     */
    public static boolean checkFailed14() {
        return check14 != hashString(checkValues[14]) - CODETIME;
    }

    public static boolean checkFailed3() {
        return check3 != hashString(checkValues[3]) - CODETIME;
    }

    public static boolean checkFailed13() {
        return check13 != hashString(checkValues[13]) - CODETIME;
    }

	public int cursor;
	public Image offscreenImage;

	/**
	 * Advances one game update, and only state 1 does anything. The order is: time countdown,
	 * player movement with pickups and collisions, scrolling and HUD direction; then, unless a
	 * transition runs, enemies, finished blocks and items, and bomb arm hits. Any exception ends
	 * the update silently.
	 */
	private void updateFrame() {
		try {
			switch (screenState) {
				case 1: {
					// frameTick++ == 3 compares the value before incrementing it, so time drops on
					// every fourth update, and frameTick then restarts at 0. Time stops once the
					// player has lost.
					Actor me = actors[playerIndex];
					// 每4次更新扣一次時間
					if (me.state != -1 && frameTick++ == 3) {
						frameTick = 0;
						secondsLeft--;
						if (secondsLeft < 0) {
							secondsLeft = 0;
							loadLoseScreen(); // '破關失敗!來不及囉'畫面
						}
					}
					
					switch (me.state) {
						case 1:
						case 5: {
							// deltaX and deltaY start as the requested step and are reduced when
							// an obstacle is hit. The position only changes after all checks have
							// run.
							int deltaX = me.speedX; // me.speedX為玩家走路的x方向速度
							int deltaY = me.speedY; // me.speedY為玩家走路的y方向速度
							
							// **************************
							// 這邊是要 check 道具、牆壁、飛彈是否有與玩家碰撞
							
							for (int i = itemStart; i < itemStart + itemCount + bombs.size(); i++) {
								// The loop covers blocks and items (itemStart up to itemStart +
								// itemCount) and then the bombs; positions past that range index
								// into the bombs Vector.
								Sprite tempSprite;
								Actor tempActor;
								
								if (i >= itemStart + itemCount) {
									tempActor = (Actor) bombs.elementAt(i - (itemStart + itemCount));
									tempSprite = bombSprite;
								} else {
									tempActor = actors[i];
									
									// Kinds below 14 are drawn from blockSprites, and kinds 14
									// and above from itemSprites.
									if (tempActor.kind < 14)
										tempSprite = blockSprites[tempActor.spriteIndex];
									else
										tempSprite = itemSprites[tempActor.spriteIndex];
								}
								

								if (tempActor.state != 0
										|| tempActor.row < startRow
										|| tempActor.row > startRow + visibleRows
										|| tempActor.col < startCol
										|| tempActor.col > startCol + visibleCols)
									// 物件狀態不是 0 或 物件不在場上顯示的範圍內則略過
									continue;
								
								// 玩家碰撞框上下左右的位置
								int me_before_left = playerSprite.collisionRects[me.frames[0]][0]
										+ me.posX
										+ me.speedX;
								int me_before_top = playerSprite.collisionRects[me.frames[0]][1]
										+ me.posY
										+ me.speedY;
								int me_before_right = playerSprite.collisionRects[me.frames[0]][2]
										+ me.posX
										+ me.speedX;
								int me_before_bottom = playerSprite.collisionRects[me.frames[0]][3]
										+ me.posY
										+ me.speedY;
								
								// 物件碰撞框上下左右的位置
								int object_before_left;
								int object_before_top;
								int object_before_right;
								int object_before_bottom;
								
								// 牆壁(35)用整格當碰撞框
								if (tempActor.kind == 35) {
									
									// A 35 cell spans from col * 24 to col * 24 + 24, so column 3
									// covers x 72 to 96.
									object_before_left = tempActor.col * 24;
									object_before_top = tempActor.row * 24;
									object_before_right = 24
											+ object_before_left;
									object_before_bottom = 24
											+ object_before_top;
									
								} else {
									
									object_before_left = tempSprite.collisionRects[tempActor.frames[0]][0]
											+ (tempActor.col * 24);
									object_before_top = tempSprite.collisionRects[tempActor.frames[0]][1]
											+ (tempActor.row * 24);
									object_before_right = tempSprite.collisionRects[tempActor.frames[0]][2]
											+ (tempActor.col * 24);
									object_before_bottom = tempSprite.collisionRects[tempActor.frames[0]][3]
											+ (tempActor.row * 24);
									
								}
								
								// 玩家和場上物件的碰撞判斷
								if (rectsOverlap( object_before_left,
										object_before_top, object_before_right,
										object_before_bottom,
										me_before_left, me_before_top,
										me_before_right, 
										me_before_bottom)) {
									
									// Kinds 14 and up, other than 35, are pickups that are taken
									// on touch, and the loop index steps back after removeItem
									// because the next actor moves into slot i. Everything else
									// blocks movement.
									if (tempActor.kind >= 14 && tempActor.kind != 35) {
										// 吃到道具後的相應效果
										switch (tempActor.kind) {
											case 14:	// 吃到補血:最多3滴
												if(me.range<3) me.range++;
												break;
											case 15:
												// The bomb count rises with no upper limit.
												me.maxBombs++;
												break;
											case 16:	// 速度升級
												// Speed becomes 2 while baseSpeedFactor is below
												// Actor.maxSpeedFactor. During invincibility
												// speedFactor stays 1 and takes baseSpeedFactor when
												// the power ends in state 3.
												if(me.baseSpeedFactor<Actor.maxSpeedFactor) {
													me.baseSpeedFactor=2;
													if(me.powerMode==0)me.speedFactor=2;
												}
												break;
											case 17:	// 吃到金幣
												me.coins[0]++;
												System.out.println("gold_coin++ = " + me.coins[0]);
												break;
											case 18:	// 吃到銀幣
												me.coins[1]++;
												System.out.println("silver_coin++ = " + me.coins[1]);
												break;
											case 19:	// 吃到銅幣
												me.coins[2]++;
												System.out.println("copper_coin++ = " + me.coins[2]);
												break;
											case 20:	// 獲得無敵模式
												// Invincibility sets powerMode 4 and slows the
												// player to factor 1. Calling setState with the
												// unchanged state reloads the animation for the new
												// mode.
												if(me.powerMode==0) {
													me.powerMode=4;
													me.speedFactor=1;
													me.setState(me.state, me.direction);
													playerSprite.setAnimation(me.animation, true, me.frames, false);
												}
												break;
											default:
												break;
										}
										// 將道具刪除
										removeItem(i--);
										
									} else {
										// **************************
										// 玩家碰到其他實體碰撞框
										
										// 移動前就已與牆壁重疊時略過
										if (tempActor.kind == 35
												&& rectsOverlap(object_before_left,
												object_before_top, object_before_right,
												object_before_bottom, me_before_left-me.speedX,
												me_before_top-me.speedY, me_before_right-me.speedX, me_before_bottom-me.speedY))
											continue;
										
										// 玩家碰撞到其他實體的 立即動作
										switch (me.direction) {
											// Moving down: deltaY shrinks so the player's bottom
											// stops one pixel above the obstacle's top. With
											// speedY 4, obstacle top 100 and a planned bottom of
											// 102, deltaY = 4 + (100 - 1 - 102) = 1.
											case 0:
												deltaY = (me.speedY)
													+ (object_before_top - 1 - me_before_bottom);
												// 旁邊沒有障礙時往左右滑開
												if (tempActor.col > 0
														&& tileGrid[tempActor.row][tempActor.col - 1] != 35
														&& (tileGrid[tempActor.row][tempActor.col - 1] < Actor.solidFirst || tileGrid[tempActor.row][tempActor.col - 1] > Actor.solidLast)
														&& (me_before_right - object_before_left) >= 0
														&& (me_before_right - object_before_left) <= slideTolerance) {
													
													// If the overlap with the obstacle's left edge fits
													// within one slide step, the player moves just past
													// that edge and keeps full vertical speed; otherwise
													// it is nudged by one step and stays stopped. With
													// upSlideStep 2 and speedFactor 1, an overlap of 2
													// moves the player 3 pixels left.
													if ((me_before_right - object_before_left) <= Actor.upSlideStep * me.speedFactor) {
														me.posX -= (me_before_right - object_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX -= (Actor.upSlideStep * me.speedFactor);
													}
													
												} else if (tempActor.col < mapCols - 1
														&& tileGrid[tempActor.row][tempActor.col + 1] != 35
														&& (tileGrid[tempActor.row][tempActor.col + 1] < Actor.solidFirst || tileGrid[tempActor.row][tempActor.col + 1] > Actor.solidLast)
														&& (object_before_right - me_before_left) >= 0
														&& (object_before_right - me_before_left) <= slideTolerance) {
													
													if ((object_before_right - me_before_left) <= Actor.upSlideStep * me.speedFactor) {
														me.posX += (object_before_right - me_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX += (Actor.upSlideStep * me.speedFactor);
													}
													
												}
												
												break;
											case 1:
												// Moving up: deltaY brings the player's top to one
												// pixel below the obstacle's bottom. The same
												// sideways slides apply, using Actor.slideStep.
												deltaY = (me.speedY)
													+ (object_before_bottom + 1 - me_before_top);
												// 旁邊沒有障礙時往左右滑開
												if (tempActor.col > 0
														&& tileGrid[tempActor.row][tempActor.col - 1] != 35
														&& (tileGrid[tempActor.row][tempActor.col - 1] < Actor.solidFirst || tileGrid[tempActor.row][tempActor.col - 1] > Actor.solidLast)
														&& (me_before_right - object_before_left) >= 0
														&& (me_before_right - object_before_left) <= slideTolerance) {
													
													if ((me_before_right - object_before_left) <= Actor.slideStep * me.speedFactor) {
														me.posX -= (me_before_right - object_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX -= (Actor.slideStep * me.speedFactor);
													}
													
												} else if (tempActor.col < mapCols - 1
														&& tileGrid[tempActor.row][tempActor.col + 1] != 35
														&& (tileGrid[tempActor.row][tempActor.col + 1] < Actor.solidFirst || tileGrid[tempActor.row][tempActor.col + 1] > Actor.solidLast)
														&& (object_before_right - me_before_left) >= 0
														&& (object_before_right - me_before_left) <= slideTolerance) {
													
													if ((object_before_right - me_before_left) <= Actor.slideStep * me.speedFactor) {
														me.posX += (object_before_right - me_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX += (Actor.slideStep * me.speedFactor);
													}
													
												}
												
												break;
											case 2:
												// Moving left: deltaX stops the left edge one pixel
												// right of the obstacle, and the slide goes up or
												// down. The upward slide changes deltaY and sets
												// slideDirection 1, so the vertical block below
												// applies it.
												deltaX = (me.speedX)
													+ (object_before_right + 1 - me_before_left);
												
												// 旁邊沒有障礙時往上下滑開
												if (tempActor.row > 0
														&& tileGrid[tempActor.row - 1][tempActor.col] != 35
														&& (tileGrid[tempActor.row - 1][tempActor.col] < Actor.solidFirst || tileGrid[tempActor.row - 1][tempActor.col] > Actor.solidLast)
														&& (me_before_bottom - object_before_top) >= 0
														&& (me_before_bottom - object_before_top) <= slideTolerance) {
													
													if ((me_before_bottom - object_before_top) <= Actor.slideStep * me.speedFactor) {
														deltaY = -(me_before_bottom
															- object_before_top + 1);
														deltaX = (me.speedX);
													} else {
														deltaY = -(Actor.slideStep * me.speedFactor);
													}
													me.slideDirection=1;
													
												} else if (tempActor.row < mapRows - 1
														&& tileGrid[tempActor.row + 1][tempActor.col] != 35
														&& (tileGrid[tempActor.row + 1][tempActor.col] < Actor.solidFirst || tileGrid[tempActor.row + 1][tempActor.col] > Actor.solidLast)
														&& (object_before_bottom - me_before_top) >= 0
														&& (object_before_bottom - me_before_top) <= slideTolerance) {
													
													if ((object_before_bottom - me_before_top) <= Actor.slideStep * me.speedFactor) {
														me.posY += (object_before_bottom - me_before_top + 1);
														deltaX = (me.speedX);
														
													} else {
														me.posY += (Actor.slideStep * me.speedFactor);
													}
													
												}
												
												break;
											case 3:
												// Moving right mirrors the left case, except that
												// both slides move posY directly.
												deltaX = (me.speedX)
													+ (object_before_left - 1 - me_before_right);
												
												// 旁邊沒有障礙時往上下滑開
												if (tempActor.row > 0
														&& tileGrid[tempActor.row - 1][tempActor.col] != 35
														&& (tileGrid[tempActor.row - 1][tempActor.col] < Actor.solidFirst || tileGrid[tempActor.row - 1][tempActor.col] > Actor.solidLast)
														&& (me_before_bottom - object_before_top) >= 0
														&& (me_before_bottom - object_before_top) <= slideTolerance) {
													
													if ((me_before_bottom - object_before_top) <= Actor.slideStep * me.speedFactor) {
														me.posY -= (me_before_bottom - object_before_top + 1);
														deltaX = (me.speedX);
													} else {
														me.posY -= (Actor.slideStep * me.speedFactor);
													}
													
												} else if (tempActor.row < mapRows - 1
														&& tileGrid[tempActor.row + 1][tempActor.col] != 35
														&& (tileGrid[tempActor.row + 1][tempActor.col] < Actor.solidFirst || tileGrid[tempActor.row + 1][tempActor.col] > Actor.solidLast)
														&& (object_before_bottom - me_before_top) >= 0
														&& (object_before_bottom - me_before_top) <= slideTolerance) {
													
													if ((object_before_bottom - me_before_top) <= Actor.slideStep * me.speedFactor) {
														deltaX = (me.speedX);
														me.posY += (object_before_bottom - me_before_top + 1);
													} else {
														me.posY += (Actor.slideStep * me.speedFactor);
													}
													
												}
												
												break;
											default:
												break;
										}
										// The loop ends at the first solid obstacle the move hits;
										// pickups do not end it.
										break;
									}
								}
							}					
							
							// Vertical scrolling: the player is kept inside the view, and past 4/5
							// of viewHeight (256 of 320) the view scrolls by the excess. From posY
							// 270 with scrollY 0, scrollY becomes 14 and posY stays 270. startRow
							// advances once scrollY + 320 exceeds (startRow + 14) * 24. At the
							// bottom of the map scrollY is pinned to mapRows * 24 - viewHeight.
							if (me.direction == 0 || me.slideDirection == 0) {
							
								me.posY += deltaY;
								
								if (me.posY > scrollY + viewHeight)
									me.posY = (scrollY + viewHeight);
								
								if (scrollY + viewHeight < mapRows * 24) {
									// 判斷是否要捲頁，捲頁到底了就不會捲了！
									if (me.posY > scrollY + (viewHeight*4/5)) {
										
										scrollY += ((me.posY) - (scrollY + (viewHeight*4/5)));
										me.posY = (scrollY + (viewHeight*4/5));
									
										if (scrollY + viewHeight > (startRow + visibleRows)
												* 24) {
											startRow++;
											
											// 捲到最底就不再捲了
											if (startRow + visibleRows > mapRows) {
												
												startRow--;
												scrollY = (mapRows * 24 - viewHeight);
											}
										}
									}
								} else {
									
									scrollY = (mapRows * 24 - viewHeight);
								}
							}
							
							// Upward mirror of the case above. The top of the collision rectangle
							// is kept at or below scrollY, and scrolling starts above viewHeight /
							// 5 (64 of 320).
							if (me.direction == 1 || me.slideDirection == 1) {
								me.posY += deltaY;
								
								if ((me.posY)
										+ playerSprite.collisionRects[me.frames[0]][1] < scrollY) {
									me.posY = (scrollY - playerSprite.collisionRects[me.frames[0]][1]);
								}
								
								if (scrollY > 0) {
									// 判斷是否要捲頁，捲頁到頂了就不會捲了！
									if ((me.posY)
											+ playerSprite.collisionRects[me.frames[0]][1] < scrollY + (viewHeight/5)) {
										
										scrollY += ((me.posY)
												+ playerSprite.collisionRects[me.frames[0]][1]) - (scrollY + (viewHeight/5));
										me.posY = (scrollY + (viewHeight/5) - playerSprite.collisionRects[me.frames[0]][1]);
									
										if (scrollY < (startRow * 24)) {
											startRow--;
											
											// 捲到最上就不再捲了
											if (startRow < 0) {
												
												startRow++;
												scrollY = 0;
											}
										}
									}
								} else {
									
									scrollY = 0;
								}
							}
							
							// Left: scrolling starts when the box's left edge comes within
							// viewWidth / 5 (48 of 240) of the view's left edge, and startCol
							// drops when the scroll moves before the window.
							if (me.direction == 2 || me.slideDirection == 2) {
								me.posX += deltaX;
								
								if ((me.posX)+ playerSprite.collisionRects[me.frames[0]][0] < scrollX) {
									me.posX = (scrollX - playerSprite.collisionRects[me.frames[0]][0]);
								}
								
								if (scrollX > 0) {
									// 判斷是否要捲頁，捲頁到底了就不會捲了！
									if ((me.posX)+ playerSprite.collisionRects[me.frames[0]][0] < scrollX + (viewWidth/5)) {
										scrollX += ((me.posX)+ playerSprite.collisionRects[me.frames[0]][0]) - (scrollX + (viewWidth/5));
										me.posX = (scrollX + (viewWidth/5) - playerSprite.collisionRects[me.frames[0]][0]);
									
										if (scrollX < (startCol * 24)) {
											startCol--;
											
											// 捲到最左就不再捲了
											if (startCol < 0) {
												
												startCol++;
												scrollX = 0;
											}
										}
									}
								} else {
									
									scrollX = 0;
								}
							}
							
							// Right: scrolling starts past viewWidth * 4 / 5 (192 of 240),
							// measured with the box's right edge, and stops at mapCols * 24 -
							// viewWidth.
							if (me.direction == 3 || me.slideDirection == 3) {
								me.posX += deltaX;
								
								if ((me.posX)
										+ playerSprite.collisionRects[me.frames[0]][2] > scrollX + viewWidth) {
									me.posX = (scrollX + viewWidth - playerSprite.collisionRects[me.frames[0]][2]);
								}
								
								if (scrollX + viewWidth < mapCols * 24) {
									// 判斷是否要捲頁，捲頁到底了就不會捲了！
									if ((me.posX)
											+ playerSprite.collisionRects[me.frames[0]][2] > scrollX + (viewWidth*4/5)) {
										
										scrollX += ((me.posX)
												+ playerSprite.collisionRects[me.frames[0]][2]) - (scrollX + (viewWidth*4/5));
										me.posX = (scrollX + (viewWidth*4/5)
												- playerSprite.collisionRects[me.frames[0]][2]);
									
										if (scrollX + viewWidth > (startCol + visibleCols)
												* 24) {
											startCol++;
											
											// 捲到最右就不再捲了
											if (startCol + visibleCols > mapCols) {
												
												startCol--;
												scrollX= (mapCols * 24 - viewWidth);
												
											}
										}
									}
								} else {
									
									scrollX= (mapCols * 24 - viewWidth);
								}
							}
							break;
						}
						// Dying (state 2): once the animation ends, one respawn is used up. Below
						// zero the stage is lost; otherwise the player enters state 8 where it
						// stands.
						case 2:
							// 死亡動畫結束
							if (me.animationDone) {
								me.respawns--;
								if(me.respawns<0) {
									loadLoseScreen(); // '破關失敗'畫面	
									return;
								}
								me.setState(8, 0);
								playerSprite.setAnimation(me.animation, true, me.frames,
										false);
							}
							break;
						// State 3 follows an absorbed hit. Speed returns to baseSpeedFactor and
						// the player goes idle with the same facing.
						case 3:
							if (me.animationDone) {
								me.speedFactor=me.baseSpeedFactor;
								me.setState(0, me.direction);
								playerSprite.setAnimation(me.animation, true, me.frames,
										false);
							}
							break;
						case 8:
							// 重生後恢復初始能力
							if (me.animationDone) {
								me.range=1;
								me.maxBombs=1;
								me.baseSpeedFactor=1;
								me.speedFactor=1;
								me.setState(0, 0);
								playerSprite.setAnimation(me.animation, true, me.frames,
										false);
							}
							break;
						default:
							break;
					}
					// 玩家在畫面上的位置
					me.screenX = me.posX - scrollX;
					me.screenY = me.posY - scrollY;
					
					// The pause key offset takes the sign of hudPositions[4] depending on whether
					// the player is at or below hudPositions[2] on screen.
					if(me.screenY>=hudPositions[2]) { ///設定暫停鍵的位置
						this.hudPositions[1] = this.hudPositions[4];
					}
					else {
						this.hudPositions[1] = -this.hudPositions[4];
					}
					// During a transition only the player updates; enemies, items and bombs wait.
					if(transition != -1) return;
					// **************************
					// 場景中的敵人動態處理
					
					for (int i = this.enemyStart; i < this.enemyStart + enemyCount; i++) {
						
						Actor curr = actors[i];
						
						// 這樣子就可以知道玩家在哪個row跟哪個col了
						actors[playerIndex].row = (byte)((actors[playerIndex].posY + Actor.footOffset) / 24);
						actors[playerIndex].col = (byte)(actors[playerIndex].posX / 24);
						
						// An enemy's cell comes from posY / 24 and posX / 24. The player's cell,
						// recomputed above for every enemy, comes from its feet at posY +
						// footOffset.
						curr.row = (byte)(curr.posY / 24);
						curr.col = (byte)(curr.posX / 24);
						
						switch (curr.state) {
							case 0: {
								// waitTimer counts down idle updates; the enemy only plans again
								// once it reaches 0 or below.
								if (--curr.waitTimer > 0)
									break;
								
								// Targets are tried in order: the newest item, which is the last
								// actor because addItem appends items; then a cell beside a nearby
								// breakable block; then the player. Heading for an item sets
								// dropBlocked, so the enemy does not bomb on arrival.
								boolean found = false;
								// 先找最後一個道具，有找到就走過去
								if ((actors[actorEnd - 1].kind >= 14)
										&& findPath(
										curr,
										actors[actorEnd - 1].row,
										actors[actorEnd - 1].col)) {
									
									searchPath(curr);
									found = true;
									curr.dropBlocked = true;
								}
								
								// 找不到的話就搜尋周遭可破壞的磚塊旁的空地
								if (!found) {
									// Scans the 5 by 5 square around the enemy, away from its own
									// row and column, for breakable blocks. For each block only
									// the first empty neighbour, tried above, below, left then
									// right, is pathed to. Setting k = curr.row + 3 ends the outer
									// loop once a path is found.
									for (int k = curr.row - 2; k < curr.row + 3; k++) {
										for (int j = curr.col - 2; j < curr.col + 3; j++) {
											// 把一些不合理的拿掉
											if (k < 0 || k >= mapRows || j < 0 || j >= mapCols
												|| k == curr.row || j == curr.col
												|| tileGrid[k][j] < Actor.firstTileId
												|| tileGrid[k][j] == 35
												|| !Actor.breakable[tileGrid[k][j] - Actor.firstTileId])
												continue;
											
											if (k - 1 >= 0 && tileGrid[k - 1][j] == 0) {
												
												if (findPath(curr,
													(byte) (k - 1), (byte) j)) {
													
													searchPath(curr);
													
													found = true;
													
													// 結束外層迴圈
													k = curr.row + 3;
													
													break;
												}
												
											} else if (k + 1 <= mapRows - 1
												&& tileGrid[k + 1][j] == 0) {
												
												if (findPath(curr,
													(byte) (k + 1), (byte) j)) {
													
													searchPath(curr);
													
													found = true;
													
													k = curr.row + 3;
													
													break;
												}
												
											} else if (j - 1 >= 0
												&& tileGrid[k][j - 1] == 0) {
												
												if (findPath(curr,
													(byte) k, (byte) (j - 1))) {
													
													searchPath(curr);
													
													found = true;
													
													k = curr.row + 3;
													
													break;
												}
												
											} else if (j + 1 <= mapCols - 1
												&& tileGrid[k][j + 1] == 0
												&& findPath(curr,
													(byte) k, (byte) (j + 1))) {
												
												searchPath(curr);
												
												found = true;
												
												k = curr.row + 3;
												
												break;
											}
										}
									}
								}
								
								if ((!found) && (me.state != -1)) {
									// 最後才去追玩家，找不到路就原地等待
									if (findPath(curr,
										actors[playerIndex].row, actors[playerIndex].col)) {
										searchPath(curr);
										break;
									}
									// With no path at all, the enemy waits 20 updates before
									// planning again.
									curr.waitTimer = 20;
								}
								
								break;
							}	
							case 1: {
								// 往目標格移動，到了就重新找路
								switch (curr.direction) {
									case 0:
	
										// Downward moves aim for y = (row + 1) * 24 - 1, the
										// bottom pixel row of the cell, which is 71 for row 2. A
										// step that would reach that line snaps to it, and
										// searchPath picks the next cell.
										if (curr.posY
											+ (curr.speedY*curr.speedFactor) >= (curr.nextCell[0] + 1)
											* 24 - 1) {
											curr.posY = ((curr.nextCell[0] + 1)
												* 24 - 1);
	
											searchPath(curr);
	
										} else {
											curr.posY += (curr.speedY*curr.speedFactor);
										}
	
										break;
									case 1:
	
										if (curr.posY
											+ (curr.speedY*curr.speedFactor) <= (curr.nextCell[0] + 1)
											* 24 - 1) {
											curr.posY = ((curr.nextCell[0] + 1)
												* 24 - 1);
	
											searchPath(curr);
	
										} else {
											curr.posY += (curr.speedY*curr.speedFactor);
										}
	
										break;
									case 2:
	
										// Horizontal moves aim for the cell's center x, col * 24 +
										// 12, which is 84 for column 3.
										if (curr.posX
											+ (curr.speedX*curr.speedFactor) <= (curr.nextCell[1] * 24 + 12)) {
											curr.posX = (curr.nextCell[1] * 24 + 12);
	
											searchPath(curr);
	
										} else {
											curr.posX += (curr.speedX*curr.speedFactor);
										}
	
										break;
									case 3:
	
										if (curr.posX
											+ (curr.speedX*curr.speedFactor) >= (curr.nextCell[1] * 24 + 12)) {
											curr.posX = (curr.nextCell[1] * 24 + 12);
	
											searchPath(curr);
	
										} else {
											curr.posX += (curr.speedX*curr.speedFactor);
										}
	
										break;
									default:
										break;
								}
	
								// 怪物也能吃道具了
								for (int k = (actorEnd - 1); k >= 0; k--) {
									
									// Scans from the last actor downward and stops at the first
									// kind below 14, so only items at the end of actors are
									// checked. Because the scan goes downward, removeItem(k) only
									// shifts entries that have already been checked.
									Actor it = actors[k];
									
									if (it.kind < 14)
										break;
									
									if (rectsOverlap(
										itemSprites[it.spriteIndex].collisionRects[it.frames[0]][0] + it.col * 24,
										itemSprites[it.spriteIndex].collisionRects[it.frames[0]][1] + it.row * 24,
										itemSprites[it.spriteIndex].collisionRects[it.frames[0]][2] + it.col * 24,
										itemSprites[it.spriteIndex].collisionRects[it.frames[0]][3] + it.row * 24,
										enemySprite.collisionRects[curr.frames[0]][0] + curr.posX,
										enemySprite.collisionRects[curr.frames[0]][1] + curr.posY,
										enemySprite.collisionRects[curr.frames[0]][2] + curr.posX,
										enemySprite.collisionRects[curr.frames[0]][3] + curr.posY)) {
										
										// Enemies get the same effects as the player, without the
										// log output.
										switch (it.kind) {
											case 14:	// 吃到補血
												if(curr.range<3) curr.range++;
												break;											
											case 15:
												curr.maxBombs++;
												break;
											case 16:	// 速度升級
												if(curr.baseSpeedFactor<Actor.maxSpeedFactor) {
													curr.baseSpeedFactor=2;
													if(curr.powerMode==0)curr.speedFactor=2;
												}
												break;
											case 17:	// 吃到金幣
												curr.coins[0]++;
												break;
											case 18:	// 吃到銀幣
												curr.coins[1]++;
												break;
											case 19:	// 吃到銅幣
												curr.coins[2]++;
												break;
											case 20:	// 獲得無敵模式
												if(curr.powerMode==0) {
													curr.powerMode=4;
													curr.speedFactor=1;
													curr.setState(curr.state, curr.direction);
													enemySprite.setAnimation(curr.animation, true, curr.frames,false);
												}
												break;
											default:
												break;
										}
										// 將道具刪除
										removeItem(k);
									}
								}
								
								break;								
							}
	
							case 2: {	// 死亡
								if (curr.animationDone) {	
									curr.respawns--;
									// An enemy whose respawns reach exactly 0 is removed, and i
									// steps back to reach the enemy that shifted into its slot.
									if(curr.respawns==0) {
										removeItem(i--);
										// 敵人全滅則過關
										if((enemyCount==0)&&(actors[playerIndex].state!=-1)) {
											// Clearing the last enemy while the player is alive
											// advances stageProgress. [1] rises to 1, resets to 0,
											// and [0] goes up, so {0, 0} becomes {1, 0}. The
											// complete slide then leads to the results screen.
											stageProgress[1]++;
											if(stageProgress[1]==1) {
												stageProgress[0]++;
												stageProgress[1]=0;
											}
											transition=1;
											loadTransition();
										}
										break;
									}
									// 還有重生次數就在隨機空地重生
									byte[] record = new byte[6];
									int k, j;
									// The new enemy gets a random cell whose tileGrid value is 0.
									// record holds the kind, two zero bytes, the row, the column
									// and the remaining respawns, and replaceItem keeps the enemy
									// in the same slot.
									do {
										k = ImageLoader.randomInt(0, mapRows - 1);
										j = ImageLoader.randomInt(0, mapCols - 1);
									} while (tileGrid[k][j] != 0);
		
									record[0] = curr.kind;	// kind
									record[1] = 0;
									record[2] = 0;
									record[3] = (byte) k;	// row
									record[4] = (byte) j;	// col
									record[5] = curr.respawns;
		
									curr = new Actor();
									curr.init(record);
									curr.index = i;
									replaceItem(i, curr);
		
									curr.setState(8, 0);
									enemySprite.setAnimation(curr.animation, true, curr.frames, false);
								}
								
								break;
							}
							case 3: {
								if (curr.animationDone) {
									curr.speedFactor = curr.baseSpeedFactor;
									curr.setState(0, curr.direction);
									enemySprite.setAnimation(curr.animation, true, curr.frames, false);
								}
									
								break;
							}
							case 8: {
								if (curr.animationDone) {
									curr.setState(0, curr.direction);
									enemySprite.setAnimation(curr.animation, true, curr.frames, false);
								}
									
								break;
							}
							default:
								break;
						}
						
						curr.screenX = curr.posX - scrollX;
						curr.screenY = curr.posY - scrollY;
					}
					
					// Blocks and items whose animation has finished are handled here. A destroyed
					// block (kind below 14) turns into a random pickup, and any other finished
					// actor in the group is removed.
					for (int i = itemStart; i < itemStart + itemCount; i++) {
						
						Actor curr = actors[i];
						
						if (curr.animationDone) {
							
							ImageLoader.randomInt(0, 1);
							
							if (curr.kind < 14) {
								// 磚塊破壞後隨機掉落道具
								int drop;
								if((drop = ImageLoader.randomInt(0, 9))>=0 && drop<2) {	//20% 掉落錢幣
									
										ImageLoader.randomInt(0, 2);
										// Coins are kinds 17 to 19, with sprite indexes 3 to 5.
										curr.kind = (byte) ImageLoader.randomInt(17, 19);
										curr.spriteIndex = 3 + (curr.kind - 17);
									
								} else if(drop>=2 && drop<4){	//20% 掉落無敵
									curr.kind = 20;
									curr.spriteIndex = 6;
								} else if(drop>=4 && drop<6){	//20% 掉落補血
									curr.kind = 14;
									curr.spriteIndex = 0;
								} else if(drop>=6 && drop<8){	//20% 掉落15
									curr.kind = 15;
									curr.spriteIndex = 1;
								} else {								//20% 掉落加速
									curr.kind = 16;
									curr.spriteIndex = 2;
								}
								
								curr.setState(0, 0);
			
								// 這邊拿來設定新frame
								itemSprites[curr.spriteIndex].setAnimation(curr.animation, true, curr.frames,
										false);
								
								curr.animationDone = false;
								
								// tileGrid records the new item kind in that cell.
								tileGrid[curr.row][curr.col] = curr.kind;
								
								// 因為 removeItem 會重新編排道具，所以先把目前的保留
								removeItem(i--);
								// removeItem clears the cell again, then addItem writes the kind
								// back and appends the pickup at the end of actors, where enemies
								// look for the newest item.
								addItem(curr);
								
	
							} else {
								removeItem(i--);
							}
	
						}
					}
					
					// Bomb hits loop over the bomb count taken before the loop starts.
					int size = bombs.size();
					// 飛彈與場景中物件碰撞檢測
					for (int i = 0; i < size; i++) {
						
						Actor curr = (Actor) bombs.elementAt(i);
						
						int missile_before_bottom = 0, missile_before_right = 0, missile_before_top = 0, missile_before_left = 0;
						
						for (byte k = 0; k < 4; k++) {
							
							// For each of the four arms, the hit rectangle comes from the arm's
							// current frame in bombSprite.hitRects, offset by the bomb's cell. If
							// that lookup throws, the previous arm's values are used, or zeros for
							// the first arm.
							try {
								missile_before_left = bombSprite.hitRects[curr.armFrames[k][0]][0] + (curr.col * 24);
								missile_before_top = bombSprite.hitRects[curr.armFrames[k][0]][1] + (curr.row * 24);
								missile_before_right = bombSprite.hitRects[curr.armFrames[k][0]][2] + (curr.col * 24);
								missile_before_bottom = bombSprite.hitRects[curr.armFrames[k][0]][3] + (curr.row * 24);
								
							} catch(Exception e) {
								e.printStackTrace();
							}
							
							for (int j = playerIndex; j < itemStart + itemCount; j++) {
								
								// Every actor from the player to the last item is tested. Blocks
								// and items, and characters in states 2, 8 or 3, take this branch,
								// where only an idle breakable block reacts; other characters are
								// tested as targets in the else branch.
								if (actors[j].kind != 0 && actors[j].kind != 1 && actors[j].kind != 2
										|| actors[j].state == 2 || actors[j].state == 8 || actors[j].state == 3) {
									// 可破壞的磚塊被炸到
									if (actors[j].state == 0
											&& Actor.breakable[actors[j].kind - Actor.firstTileId]
											&& rectsOverlap(missile_before_left, missile_before_top,
												missile_before_right, missile_before_bottom,
												blockSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][0] + actors[j].col * 24,
												blockSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][1] + actors[j].row * 24,
												blockSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][2] + actors[j].col * 24,
												blockSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][3] + actors[j].row * 24)) {
										// A hit block enters state 1 with the smoke animation.
										// When that finishes, the item pass above turns the block
										// into a pickup.
										actors[j].state = 1;
										smokeSprite.setAnimation(0, true, actors[j].frames, false);
									}
								} else {
									int object_before_left;
									int object_before_top;
									int object_before_right;
									int object_before_bottom;
									
									if (actors[j].kind == 0) {									
		
										// Character boxes include the current speed, as in the
										// player's own collision check.
										object_before_left = playerSprite.collisionRects[actors[j].frames[0]][0]
												+ actors[j].posX
												+ actors[j].speedX;
										object_before_top = playerSprite.collisionRects[actors[j].frames[0]][1]
												+ actors[j].posY
												+ actors[j].speedY;
										object_before_right = playerSprite.collisionRects[actors[j].frames[0]][2]
												+ actors[j].posX
												+ actors[j].speedX;
										object_before_bottom = playerSprite.collisionRects[actors[j].frames[0]][3]
												+ actors[j].posY
												+ actors[j].speedY;
										
									} else {
		
										object_before_left = enemySprite.collisionRects[actors[j].frames[0]][0]
												+ actors[j].posX
												+ actors[j].speedX;
										object_before_top = enemySprite.collisionRects[actors[j].frames[0]][1]
												+ actors[j].posY
												+ actors[j].speedY;
										object_before_right = enemySprite.collisionRects[actors[j].frames[0]][2]
												+ actors[j].posX
												+ actors[j].speedX;
										object_before_bottom = enemySprite.collisionRects[actors[j].frames[0]][3]
												+ actors[j].posY
												+ actors[j].speedY;							
									}
									
									// 角色被炸到
									if (rectsOverlap(missile_before_left, missile_before_top,
											missile_before_right, missile_before_bottom,
											object_before_left, object_before_top,
											object_before_right, object_before_bottom)
											&& actors[j].state != -1) {
										
										// 無敵中只取消無敵
										if (actors[j].powerMode == 4) {
											
											// An invincible character loses its invincibility and
											// enters state 3 instead of dying.
											actors[j].powerMode = 0;
											actors[j].setState(3, actors[j].direction);
											
										} else {
											
											actors[j].setState(2, actors[j].direction);
										}
										
										(actors[j].kind == 0 ? playerSprite : enemySprite).setAnimation(actors[j].animation, true,
											actors[j].frames, false);
									}
								}								
							}
							
							// 炸到其他飛彈
							for (int j = 0; j < size; j++) {
								
								if (j != i) {
									
									Actor curr2 = (Actor) bombs.elementAt(j);
									
									int object_before_left = curr2.col * 24;
									int object_before_top = curr2.row * 24;
									int object_before_right = (curr2.col + 1) * 24;
									int object_before_bottom = (curr2.row + 1) * 24;
									
									// A bomb still in its fuse that an arm touches gets waitTicks
									// 0, so it explodes on the next board paint.
									if (curr2.state == 0
											&& curr2.waitTicks != 0
											&& rectsOverlap(missile_before_left,
												missile_before_top,
												missile_before_right,
												missile_before_bottom,
												object_before_left, object_before_top,
												object_before_right, object_before_bottom)) {
										curr2.waitTicks = 0;
									}
								}
							}
						}
					}					
					return;
				}
			default:
				return;
			}
		} catch (Exception e) {
			// Any exception ends the update without output.
			return;
		}
	}

}
