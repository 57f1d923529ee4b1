import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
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

    public static String appTitle;

    public byte previousScreen;
    public byte mode;

    public Thread gameThread;

    /**
     * Static, so one copy is shared by every canvas instance.
     */
    public static GameData2 gameData;
    public static GameData gameInfo;
    private boolean ready;

    public static byte difficulty;
    public int lst,curLoadMode;
    public int x_pos,y_pos,frameCount;
    public Image hudImage2;
    public Image[] columnImages;
    public Image background2;

    public boolean doneFlag;
    public byte[] levelData;
    public byte level;
    public static int[] highScores;
    public static String[] hiscoreNames;
    public static char[] glyphs;
    public Image hiscoreNumImage;
    public Image bannerImage2;
    public byte[] mapData;
    public static byte screenState;
    public int score;
    public String message;
    private Scene activeScreen;

    public Hud gameMenu;
    /**
     * A byte limits this delay to the range -128 to 127.
     */
    private static byte frameDelay;
    /**
     * As shorts these hold dimensions only up to 32767.
     */
    public static short screenWidth,screenHeight;
    public String[] menuItems;

    public Image overlayImage;
    public int cellSize;
    public static Graphics graphics;
    public boolean loaded;
    public Image[] loseImages;
    public int[] flags;
    public int[] altOffsets;
    public Image[] explosionFrames;

    public byte direction;
    public int energy,maxEnergy,damage,timer,angle,hitCount;
    public int spawnDelay,columns,coinCount;
    public int cursorX;
    public int cursorY;
    public int scrollX;
    public int scrollY;
    public int viewWidth;
    public int viewHeight;
    public int mapCols;
    public int mapRows;
    public byte[][] levelMap;
    public int[] barColors;
    public Sprite currentLevel,nextLevel;
    public int elapsedSeconds;
    public int frameTick;
    public Image[] estimateImages;
    public String[] estimateNames;
    public Actor[] coins;
    public Sprite[] coinSprites;
    public Image backgroundImage;
    public byte fadeLevel;
    public Image[] animFrames;
    public Sprite[] effectSprites;
    public Sprite[] buildingSprites;
    public Actor[] actors;
    public Sprite bomberSprite;
    public Vector activeUnits;
    public Actor[] activeObjects;
    public int objectCapacity;
    public byte keyState;
    public int comboCount;
    public int cameraX;
    public int cameraY;
    public int healthPoints;
    public int itemCount;
    public int actorEnd;
    public int actorCount;
    public byte[][] tileGrid;
    public Sprite enemyLayer;
    public Image buttonImage;
    public Image hudBackground;
    public Image bannerImage;
    public Image gaugeImage;
    public Image arrowImage;
    public Image blinkImage;
    public Image hudImage;
    public Image bulletupImage;
    public int[] menuPositions;
    public static byte mapTheme;
    public int[][] moveOffsets;
    public int[][] baseMoves;
    public Stack history;
    public byte[][] moveHistory;
    public int depth;
    public byte[] flagBytes;
    public Image background;
    public Renderer inputHandler;
    public InfoPanel infoPanel;

// ========================================================================
// Private fields
// ========================================================================

    private static String[] encodedStrings;
    private static byte[] data;
    /**
     * Each canvas starts at 0 here, while dataIndex is static and shared by all instances.
     */
    private int decodeIndex=0;

    private int frameTimeMillis;
    private long endTimeMillis;
    /**
     * Static, so every canvas shares one elapsed time. As a long it does not wrap the way an int
     * would after 2^31 ms, about 24.8 days.
     */
    private static long   elapsedMillis;

    private static MIDlet midlet;

    private Image   logoImage;

    /**
     * Starts at 2 for each new canvas. The static fields are not reset when a canvas is created.
     */
    private byte fadeStep=2;
    /**
     * Declared final, so this 256-byte buffer is allocated once per canvas and never replaced,
     * though its contents can still change.
     */
    private final byte[] keyBuffer=new byte[256];
    private int  frameStart;

    private int bufferLength;
    private int digestB,baseTimer,baseCounter,digestE;
    private int hashState;
    /**
     * A long count keeps counting past 2,147,483,647, where an int would overflow to a negative
     * value.
     */
    private long byteCount;
    private int blockFill;
    private byte[] block;
    private int[] colorTable;

    private static int dataIndex;
    private static byte[] keyTable;

    /**
     * These values are static and not final, so all canvases share one copy and any assignment
     * changes it for every instance.
     */
    private static int keySeed0=299178279;
    private static long keySeed1=-1814324598;
    private static int keySeed2=-282501177;
    private static long keySeed3=466586879;
    private static int keySeed4=-1620181059;
    private static long keySeed5=815846602;
    private static int keySeed6=-1814324598;
    private static long keySeed7=299178279;
    private static int keySeed8=-126577053;
    private static long keySeed9=-1814324598;
    private static int keySeed10=19526;
    private static long keySeed11=163930757;
    private static int keySeed12=-126577053;
    private static long keySeed13=-1671958671;
    private static int keySeed14=-1597112596;
    private static long keySeed15=888287434;
    private static int keySeed16=408513641;
    private static long keySeed17=-2125584492;
    private static int keySeed18=-746064438;
    private static long expectedCheck19=1760009450;

}
