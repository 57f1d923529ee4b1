import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    /* ── title ───────────────────────────────────────────────────────── */
    public static String title;

    /* ── state ───────────────────────────────────────────────────────── */
    public byte lastState;
    public byte subState;
    public Thread thread;

    /* ── data ────────────────────────────────────────────────────────── */
    public static GameData2 gd;
    public static GameData localData;

    public int currentIndex;
    public int plane;
    public int lives;

    /* ── images ──────────────────────────────────────────────────────── */
    public Image mainImage;
    public Image[] images;
    public Image overlayImage;

    public byte[] recordBytes;
    public static int[] pageIndex;
    public static String[] recordNames;
    public static char[] charBuf;
    public Image panelImage;
    public Image iconImage;
    public byte[] levelData;
    public static byte state;
    public int score;
    public static short canvasW;
    public static short canvasH;
    public static Graphics g;
    public boolean _isFinish;

    public int row;
    public int col;

    /* ── game field ──────────────────────────────────────────────────── */
    public int mapCols;
    public int mapRows;
    public SpriteAnimator actorSprite;
    public SpriteAnimator bombSprite;
    public Vector actors;
    public byte[][] tileMap;

    /*  path finding helpers */
    public int[][] directionOrder;
    public int[][] directions;
    public Stack pathStack;
    public byte[][] changedCells;
    public int changedCount;
    public byte[] pathStart;

    public Image backgroundImage;
    public Overlay overlay;
    public StageIntro stageIntro;

    /* ── payload and integrity checks ────────────────────────────────── */
    private static String[] checkValues;
    private static byte[] data;
    private int count;
    private long mainTime;
    private static long CODETIME;
    private static MIDlet midlet;
    private Image guardImage;
    private byte header = 2;
    private final byte[] keyBuffer = new byte[256];
    private int rc4i;
    private int rc4j;
    private int state0;
    private int state1;
    private int state2;
    private int state3;
    private int state4;
    private long length;
    private int wordIndex;
    private byte[] buffer;
    private int[] words;
    private static int dataIndex;
    private static byte[] payloadBuffer;
    private static long check3 = 466586879;
    private static int check4 = -1620181059;
    private static long check13 = -1671958671;
    private static int check14 = -1597112596;
    private static long check19 = 1760009450;

    /**
     * Fills directionOrder with the first move towards the target followed by
     * three of the base directions, starting at an offset chosen by the target's side.
     */
    private void orderDirections(int fromRow, int fromCol, int toRow, int toCol) {
        // wm holds the four directions twice, so copying 3 rows from offset k wraps around. For
        // example, offset 3 gives directions[3], [0] and [1]. directions must have exactly 4
        // entries, and directionOrder at least 4 rows.
        int[][] wm = new int[directions.length * 2][2];
        for (int k = 0; k < directions.length; k++) {
            wm[k + 4][0] = wm[k][0] = directions[k][0];
            wm[k + 4][1] = wm[k][1] = directions[k][1];
        }
        if (toCol < fromCol) {
            if (toRow > fromRow) {
                directionOrder[0][0] = 1;
                directionOrder[0][1] = 0;
                // arraycopy on int[][] copies row references, so these rows become wm's fresh
                // arrays. Later writes into them never touch directions.
                System.arraycopy(wm, 4, directionOrder, 1, 3);
            } else {
                directionOrder[0][0] = 0;
                directionOrder[0][1] = -1;
                System.arraycopy(wm, 1, directionOrder, 1, 3);
            }
        } else if (toRow > fromRow) {
            directionOrder[0][0] = 0;
            directionOrder[0][1] = 1;
            System.arraycopy(wm, 3, directionOrder, 1, 3);
        } else {
            directionOrder[0][0] = -1;
            directionOrder[0][1] = 0;
            for (int k = 0; k < 3; k++) {
                directionOrder[k + 1][0] = wm[2 + k][0];
                directionOrder[k + 1][1] = wm[2 + k][1];
            }
        }
    }

    /** Places a bomb (tile 35) on the actor's cell if it still may drop one there. */
    private boolean tryDropBomb(Actor actor) {
        // A blocked drop uses up the block. It clears the flag and delay and fails once.
        if (actor.dropBlocked) {
            actor.dropBlocked = false;
            actor.dropDelay = 0;
            return false;
        }
        byte[] bombData = new byte[5];
        bombData[0] = 35;
        bombData[3] = (byte) ((actor.mapY + Actor.footOffset) / 24);
        bombData[4] = (byte) (actor.mapX / 24);
        // Refuses when the cap is reached or the cell already holds a bomb. The cell row uses the
        // foot position, and tiles are 24 px, so mapX 50 gives column 2.
        if (actor.bombsPlaced == actor.maxBombs || tileMap[bombData[3]][bombData[4]] == 35) {
            return false;
        }

        Actor bomb = new Actor();
        bomb.init(bombData);
        bomb.blastRange = actor.bombRange;
        bombSprite.play(bomb.animation, false, bomb.frames, false);
        actors.addElement(bomb);
        actor.bombsPlaced++;
        // Marking the tile as 35 makes stepActor treat the cell as blocked.
        tileMap[bombData[3]][bombData[4]] = 35;
        return true;
    }

    private void stepActor(Actor actor) {
        if (actor.path.size() == 0) {
            if (tryDropBomb(actor)) {
                actor.cellRow = (byte) (actor.mapY / 24);
                actor.cellCol = (byte) (actor.mapX / 24);

                // look for a free cell around the bomb to run to
                int tmp = 0;
                // This scans a square of side 2 * searchRange + 3 centred on the bomb cell. At
                // cell (5,5) with searchRange 2, rows and columns 2..8 are scanned.
                for (int r = actor.cellRow - actor.searchRange - 1; r <= actor.cellRow + actor.searchRange + 1; r++) {
                    for (int c = actor.cellCol - actor.searchRange - 1; c <= actor.cellCol + actor.searchRange + 1; c++) {
                        if (r < 0 || r >= mapRows || c < 0 || c >= mapCols)
                            continue;
                        if (r == actor.cellRow - actor.searchRange - 1 || r == actor.cellRow + actor.searchRange + 1
                            || c == actor.cellCol - actor.searchRange - 1 || c == actor.cellCol + actor.searchRange + 1)
                            tmp = 1;
                        else if (r != actor.cellRow && c != actor.cellCol)
                            tmp = 1;
                        if (tmp != 0 && tileMap[r][c] == 0) {
                            if (findPath(actor, (byte) r, (byte) c)) {
                                // The recursive call finds a non-empty path, so it takes one step
                                // and does not recurse again. Setting r past the limit and
                                // breaking then leaves both loops.
                                stepActor(actor);
                                r = actor.cellRow + actor.searchRange + 2;
                                break;
                            }
                        }
                    }
                }
            } else {
                actor.setAction(0, actor.direction);
                actorSprite.play(actor.animation, false, actor.frames, false);
            }
        } else {
            actor.prevCell[0] = actor.nextCell[0];
            actor.prevCell[1] = actor.nextCell[1];
            actor.nextCell = (byte[]) actor.path.pop();
            // The popped cell stays as nextCell even when a bomb blocks it.
            if (tileMap[actor.nextCell[0]][actor.nextCell[1]] == 35) {
                // next cell holds a bomb: stand still
                actor.setAction(0, actor.direction);
                actorSprite.play(actor.animation, true, actor.frames, false);
                return;
            }
            // Direction codes: 0 means row increases, 1 row decreases, 3 column increases, 2
            // column decreases.
            if (actor.nextCell[0] != actor.prevCell[0]) {
                // vertical move
                actor.direction = actor.nextCell[0] > actor.prevCell[0] ? (byte) 0 : (byte) 1;
                actor.previousY = actor.nextCell[0] > actor.prevCell[0] ? Actor.stepY : -Actor.stepY;
            } else {
                // horizontal move
                actor.direction = actor.nextCell[1] > actor.prevCell[1] ? (byte) 3 : (byte) 2;
                actor.previousX = actor.nextCell[1] > actor.prevCell[1] ? Actor.stepX : -Actor.stepX;
            }
            actor.setAction(1, actor.direction);
            actorSprite.play(actor.animation, false, actor.frames, false);
        }
    }

    private boolean findPath(Actor actor, byte targetRow, byte targetCol) {
        actor.path.removeAllElements();
        // Each entry holds row, column and the previous tile as bytes, so map sizes and tile
        // values must fit in a byte.
        changedCells = new byte[mapRows * mapCols][3];
        changedCount = 0;
        actor.prevCell[0] = actor.cellRow;
        actor.prevCell[1] = actor.cellCol;
        pathStart[0] = actor.prevCell[0];
        pathStart[1] = actor.prevCell[1];

        orderDirections(actor.cellRow, actor.cellCol, targetRow, targetCol);

        // restore the cells changed during the search
        int i;
        // Changed tiles are written back so the search leaves tileMap as it found it.
        for (i = 0; i < changedCount; i++) {
            tileMap[changedCells[i][0]][changedCells[i][1]] = changedCells[i][2];
        }
        changedCount = 0;
        changedCells = null;
        // Moving the entries reverses their order. The entry pushed first onto pathStack ends up
        // on top of actor.path and is the first step stepActor takes.
        while (!pathStack.empty()) {
            actor.path.push(pathStack.pop());
        }
        // nextCell is set to the current cell, so the first pop records the start cell as
        // prevCell.
        actor.nextCell[0] = actor.cellRow;
        actor.nextCell[1] = actor.cellCol;
        if (actor.path.size() > 0) {
            return true;
        }
        return false;
    }

    private static boolean rectsOverlap(int left1, int top1, int right1, int bottom1,
                                        int left2, int top2, int right2, int bottom2) {
        // Each rectangle is shrunk by 1 px per side, so edges that only touch do not count. [0,10]
        // and [9,20] give 10 > 9 and no overlap, while [0,10] and [8,20] pass.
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
        // A single point inside a larger rectangle passes the tests above, so it is rejected here.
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
        // Anchor 20 is TOP | LEFT.
        graphics.drawImage(backgroundImage, 0, 0, 20);
        overlay.render(graphics);
    }

    /* ── unload ──────────────────────────────────────────────────────── */
    public final void releaseOverlay() {
        // overlay must be non-null. A second call throws NullPointerException.
        overlay.release();
        overlay = null;
        backgroundImage = null;
        System.gc();
    }

    /* ── load ────────────────────────────────────────────────────────── */
    public final void createStageIntro() {
        // The old intro is dropped first, so its images can be reclaimed while the new one loads.
        stageIntro = null;
        stageIntro = new StageIntro();
    }

    /** Stage intro: the hero walks across the screen under the stage number. */
    public final class StageIntro implements Runnable {

        public int speed;
        public Actor actor;
        public SpriteAnimator heroSprite;
        public Image stageNumImage;
        public Thread introThread;
        public boolean running;

        public byte[] heroData = { 0, 1, 3, 1, 0 };

        {
            this.actor = new Actor();
            this.actor.init(heroData);
            this.actor.mapY = canvasH - 20;
            this.speed = 2;
            this.heroSprite = new SpriteAnimator(canvasW, canvasH);
            this.heroSprite.load("hero", 2);
            this.stageNumImage = ImageLoader.loadImage("/Image/stageNum.png");
            this.running = false;
        }

        public final void start() {
            this.actor.mapX = 10;

            this.actor.setAction(1, 3);
            this.heroSprite.play(this.actor.animation, true, this.actor.frames, false);
            currentTime();
            // The state is set before the thread starts, so the first repaint already draws the
            // intro.
            GameCanvas.state = 11;
            this.startThread();
        }

        public final void run() {
            try {
                // The loop paints at least once, then every 40 ms (about 25 frames per second)
                // until running is cleared.
                do {
                    GameCanvas.this.repaint();
                    GameCanvas.this.serviceRepaints();
                    Thread.sleep(40L);
                    currentTime();
                } while (this.running);
                this.stopThread();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        public final void draw() {
            GameCanvas.g.setColor(0);
            GameCanvas.g.fillRect(0, 0, canvasW, canvasH);

            // The stage number shown is one-based, taken from levelData[0].
            ImageLoader.drawRegion(levelData[0] + 1, -1, 11,
                                this.stageNumImage, (canvasW >> 1) - 10, canvasH >> 1, 24, GameCanvas.g);
            this.heroSprite.draw(GameCanvas.g, this.actor.mapX, this.actor.mapY,
                          this.actor.frames[0]);
            this.heroSprite.advance(this.actor.frames);
            // Movement happens in draw, so the hero moves 2 px per painted frame, about 50 px per
            // second.
            this.actor.mapX = this.actor.mapX + this.speed;
        }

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

    private void showStageIntro() {
        this.stageIntro.start();
        try {
            this.repaint();
            this.serviceRepaints();
        } catch (Exception e) {
        }
    }

    public final void storeData() {
        gd.store(recordBytes, recordNames, pageIndex);
    }

    public final void restoreData() {
        // When the stored constant does not match, the method returns silently and nothing is
        // restored.
        if (check4 != hashString(checkValues[4]) - CODETIME)
            return;

        gd.restore(recordBytes, recordNames, pageIndex);
    }

    public final void hideNotify() {
        if (check19 != hashString(checkValues[19]) - CODETIME)
            return;

        // When dataIndex is 1, the first hide only bumps it to 2. That hide does not pause or
        // save.
        if (dataIndex == 1) {
            dataIndex++;
            return;
        }
        if (state != 5 && Hud.state != 9) {
            // State 11 is the stage intro (set by StageIntro.start). Hiding during the intro
            // resumes in state 1 with _isFinish set, rather than going back into the intro.
            if (state == 11) {
                lastState = 1;
                _isFinish = true;
            }
            else
                lastState = state;

            GameData.save();
            state = 5;
        }
    }

    public final void showNotify() {
    }

    public final void startGame() {
        title = "gameStart()";
        thread = new Thread(this);
        thread.start();
    }

    /** RC4 key schedule. */
    private void initRc4(byte[] key)
    {
        for (int i = 0; i < 256; i++)
            keyBuffer[i] = (byte) i;

        int j = 0;
        for (int i = 0; i < 256; i++)
        {
            // The sum of j, the signed state byte and the signed key byte is masked as a whole (+
            // binds tighter than &), so negative bytes still wrap into 0..255. The key must not be
            // empty, since i % key.length would divide by zero.
            j = j + keyBuffer[i] + key[i % key.length] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
        }
        rc4i = 0;
        rc4j = 0;
    }

    /**
     * Computes an integer hash of a string.
     * Used for the integrity checks.
     */
    private static final int hashString(String s)
    {
        byte b[] = s.getBytes();
        int i = 147;
        try
        {
            int j = b.length;
            while (j > 0)
            {
                j--;
                // Bytes are hashed from last to first, and signed bytes above 127 flip the high
                // bits. For example, "A" gives 147 * 147 ^ 65 = 21544.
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
        // Callers receive 0 until raiseDebugLevel has moved dataIndex to 1 or more.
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
        if (dataIndex >= 1)
        {
            if (class1 != null)
                return class1.getResourceAsStream(s);
            // With no class, the name is made absolute, because a relative name would resolve
            // against String's package rather than the jar root.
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
            // Each char is lowered by one, then XOR-ed with its index (0, 1, 2, ...). To encode a
            // char, reverse this: XOR it with its index, then add one.
            ac[i] = (char) ((ac[i] - 1) ^ c++);
        }

        return new String(ac);
    }

    /**
     * RC4 stream-cipher XOR of `len` bytes from `in` into `out`.
     */
    private void rc4Crypt(byte in[], int inOffset, byte out[], int outOffset, int len)
    {
        // rc4i and rc4j carry over between calls, so two calls of 10 bytes give the same output as
        // one call of 20. initRc4 must run first to set up keyBuffer.
        int i = rc4i,
        j = rc4j;
        for (int k = 0; k < len; k++)
        {
            i = i + 1 & 0xff;
            j = j + keyBuffer[i] & 0xff;
            byte tmp = keyBuffer[i];
            keyBuffer[i] = keyBuffer[j];
            keyBuffer[j] = tmp;
            // The keystream index is the masked sum of two signed bytes, which always lands in
            // 0..255. The same routine both encrypts and decrypts.
            out[outOffset + k] = (byte) (in[inOffset + k] ^ keyBuffer[keyBuffer[i] + keyBuffer[j] & 0xff]);
        }

        rc4i = i;
        rc4j = j;
    }

    /** Resets the SHA-1 digest state. */
    private final void resetSha1()
    {
        // These are the standard SHA-1 starting values. state4 gets its real value further down,
        // and the first assignment to it is overwritten.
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
        int w[] = words;
        for (int k = 0; k < 16; offset += 4)
        {
            // The top byte is not masked: shifting it left by 24 pushes its sign bits out of the
            // int anyway.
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
        if (buffer != null)
        {
            int pos = wordIndex;
            // length counts bits already hashed (512 per block), so the total message length in
            // bits is that count plus the buffered bytes times 8.
            long bits = length + (long) (pos << 3);
            buffer[pos++] = -128;
            // After the 0x80 marker, bytes 56..63 must hold the length. If the marker went past
            // byte 56, the block is zero-padded and hashed, and the length goes into a fresh
            // block.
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
            // After finishing, buffer and words are null, so updateDigest needs another resetSha1
            // first. A second finishDigest only writes the same state again.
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
        // This first tops up a partly filled buffer and hashes it. Then whole 64-byte blocks are
        // hashed straight from input, and the remainder is kept for later. With 10 buffered bytes
        // and 100 new ones: 54 top up the buffer, 46 stay behind.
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
        // 36 is the smallest valid size: 1 header byte, 7 salt bytes, 8 inner header bytes and a
        // 20-byte checksum.
        if (size < 36 || payload[0] != header)
            throw new IllegalArgumentException();

        resetSha1();
        updateDigest(payload, 1, 7);
        updateDigest(key, 0, key.length);
        initRc4(digest());

        // The body is everything after the 8-byte header and salt. For a 100-byte payload it holds
        // 92 bytes, with the checksum at body[72..91] and 64 data bytes at body[8..71].
        byte body[] = new byte[size - 8];
        rc4Crypt(payload, 8, body, 0, size - 8);

        // The checksum covers the plain header and salt plus the decrypted body without its last
        // 20 bytes. A wrong key therefore fails here and never gets as far as parsing.
        resetSha1();
        updateDigest(payload, 0, 8);
        updateDigest(body, 0, size - 28);
        byte check[] = digest();
        for (int i = 0; i < 20; i++)
            if (check[i] != body[(size - 28) + i])
                throw new IllegalArgumentException();

        int dataLength = readInt(body, 0);
        int marker = readInt(body, 4);
        // result has the length stored in the body. If that is smaller than size - 36, the copy
        // throws, and loadPayload turns that into null.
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
            byte key[] = new byte[16];
            // The 16-byte key is built from the first 8 bytes of each decoded string. A string
            // shorter than 8 bytes makes the copy throw, and the result is null.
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
            // A null data from loadPayload throws here, and the catch ends the MIDlet. checkValues
            // must be allocated beforehand. Its length decides how many 4-byte values are read,
            // and at most 20 fit in front of the image at byte 80.
            for (int i = 0; i < checkValues.length; i++)
            {
                // Each check value is a big-endian int stored as its decimal text. hashString
                // works on that text, not on the raw bytes.
                checkValues[i] = new StringBuffer().append("").append(((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff)).toString();
                pos += 4;
            }

            // The image bytes start at offset 80 and run to the end of the decrypted data.
            // Image.createImage throws on data it cannot decode, and the catch below handles that.
            guardImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (guardImage == null)
                midlet.notifyDestroyed();
        }
        catch (Exception ex)
        {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    /** Draws white text with a black outline. */
    private static final void DrawEffect(Graphics graphics, String s, int x, int y)
    {
        // The four offset black copies are drawn first and the white text last, on top of them,
        // which forms the outline.
        graphics.setColor(0);
        graphics.drawString(s, x, y - 1, 20);
        graphics.drawString(s, x - 1, y, 20);
        graphics.drawString(s, x + 1, y, 20);
        graphics.drawString(s, x, y + 1, 20);
        graphics.setColor(0xffffff);
        graphics.drawString(s, x, y, 20);
    }

    public void exitApp()
        throws Exception
    {
        ((GameMIDlet) midlet).releaseResources();
        ((GameMIDlet) midlet).exitMidlet();
    }

    private void resetHook()
    {
    }

    public GameCanvas(MIDlet midlet, int width, int height) {
        count = 64;
        mainTime = 2048L;
        // CODETIME must be set before any check runs, because every checkFailed comparison
        // subtracts it from the hash.
        CODETIME = 0L;
        GameCanvas.midlet = midlet;
        // This must run before restoreData, hideNotify or any checkFailed method, because they all
        // read checkValues.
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

    public static boolean checkFailed14() {
        return check14 != hashString(checkValues[14]) - CODETIME;
    }

    public static boolean checkFailed3() {
        return check3 != hashString(checkValues[3]) - CODETIME;
    }

    public static boolean checkFailed13() {
        return check13 != hashString(checkValues[13]) - CODETIME;
    }
}
