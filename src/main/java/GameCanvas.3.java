import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Key handlers overwrite this with their own name. Screen 8 and the error printouts show it as
     * the last entry point reached.
     */
    public static String appTitle;
    public byte phase;
    public byte mode;
    public static GameData2 gameData;
    public static GameData data;
    private boolean ready;
    public static byte difficulty;
    public int frame;
    public int gridCols;
    public int frameCount;
    public int flashCount;
    public int lives;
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
    public Image hiscoreCharImage;
    public byte[] mapData;
    public static byte screenState;
    public int score;
    public Hud gameMenu;
    public static short screenWidth;
    public static short screenHeight;
    public Image overlayImage;
    public static Graphics graphics;
    public boolean loaded;
    public Image[] loseImages;
    public int[] flags;
    public int[] altOffsets;
    public byte direction;
    public int resultIndex;
    public int cursorX;
    public int cursorY;
    public int scrollX;
    public int scrollY;
    public int mapCols;
    public int mapRows;
    public byte[][] levelMap;
    public Animator currentLevel;
    public Animator nextLevel;
    public int elapsedSeconds;
    public Image[] estimateImages;
    public Actor[] coins;
    public Animator[] coinSprites;
    public Image backgroundImage;
    public Image[] animFrames;
    public Animator[] effectSprites;
    public Animator[] buildingSprites;
    public Actor[] actors;
    public Animator bomberSprite;
    public Vector activeUnits;
    public int playerIndex;
    public byte[][] tileGrid;
    public Animator enemyLayer;
    public Image buttonImage;
    public Image hudBackground;
    public Image bannerImage;
    public Image gaugeImage;
    public Image arrowImage;
    public Image blinkImage;
    public Image hudImage;
    public Image bulletupImage;
    public int[] menuPositions;
    public Renderer menuHandler;
    public MusicPlayer musicPlayer;

    public final void paint(Graphics g) {
        // While dataIndex is below 1 the canvas shows the splash. Each paint decodes one more of
        // the 20 encodedStrings, spreading the work over frames.
        if (dataIndex < 1) {
            if (decodeIndex < 20) {
                encodedStrings[decodeIndex] = decodeString(encodedStrings[decodeIndex]);
                decodeIndex++;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (logoImage != null) {
                // Anchor 3 is HCENTER | VCENTER, which centres the logo.
                g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, 3);
            }
            DrawEffect(g, new String(keyTable), 2, 2);
            return;
        }
        graphics = g;
        // For these two settings a 176-pixel-wide frame gets black bars on rows 0 to 5 and 214 to
        // 219. Drawing is then shifted down 6. The shift is undone after the switch.
        if (difficulty == 2 || difficulty == 3) {
            g.setColor(0);
            g.fillRect(0, 0, 176, 6);
            g.fillRect(0, 214, 176, 6);
            g.translate(0, 6);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        // Exceptions from any screen are caught here so that the translate at the end is always
        // undone.
        try {
            switch (screenState) {
                case 14:
                    paintScene(g);
                    break;
                case 12:
                    drawOptionsMenu(g);
                    break;
                case 3:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    ImageLoader.drawHiscoreTable(gridCols, frameCount, hiscoreNumImage, hiscoreCharImage, g);
                    break;
                case 4:
                    gameMenu.paint(g);
                    break;
                case 16:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(16777215);
                    g.drawString("试玩结束", screenWidth >> 1, (screenHeight >> 1) - 30, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("按任意键退出", screenWidth >> 1, (screenHeight >> 1) + 30, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 15:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(overlayImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                    // Anchor 36 is LEFT | BOTTOM and anchor 40 is RIGHT | BOTTOM, placing the two
                    // buttons in the lower corners.
                    ImageLoader.drawCell(0, 4, 0, buttonImage, 2, screenHeight - 2, 36, g);
                    ImageLoader.drawCell(1, 4, 0, buttonImage, screenWidth - 2, screenHeight - 2, 40, g);
                    break;
                case 13:
                    doneFlag = true;
                    break;
                case 0:
                    activeScreen.paint(g);
                    break;
                case 1:
                case 2:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // The map and units are drawn in world coordinates offset by cursorX and
                    // cursorY. The offset is removed before the HUD so that the HUD stays in
                    // screen coordinates.
                    g.translate(cursorX, cursorY);
                    drawTiles(g);
                    Actor unit;
                    for (int i = 0; i < activeUnits.size(); i++) {
                        switch ((unit = (Actor) activeUnits.elementAt(i)).state) {
                            case 1:
                                for (byte seq = 0; seq < unit.frameSequences.length; seq++) {
                                    // Tiles are 24 pixels. For example, col 3 with scrollX 10 is
                                    // drawn at x = 72 - 10 = 62.
                                    bomberSprite.drawFrame(g, unit.col * 24 - scrollX, unit.row * 24 - scrollY, unit.frameSequences[seq][0]);
                                    // When any arm's sequence ends, the unit is finished. Its
                                    // owner's count drops by one, its grid cell is cleared and it
                                    // leaves activeUnits. The break leaves only the arm loop.
                                    unit.dead = bomberSprite.nextFrame(unit.frameSequences[seq]);
                                    if (unit.dead) {
                                        actors[unit.unitType].count--;
                                        tileGrid[unit.row][unit.col] = 0;
                                        activeUnits.removeElementAt(i);
                                        break;
                                    }
                                }
                                break;
                            case 0:
                                bomberSprite.drawFrame(g, unit.col * 24 - scrollX, unit.row * 24 - scrollY, unit.frames[0]);
                                bomberSprite.nextFrame(unit.frames);
                                // waitTicks counts down once per painted frame. At zero the unit
                                // switches to state 1 and its four arms are set up in this same
                                // frame.
                                if (unit.waitTicks == 0) {
                                    unit.state = 1;
                                    for (byte seq = 0; seq < unit.frameSequences.length; seq++) {
                                        // This gives every arm its full length first: range * 4 +
                                        // seq + 1. With range 2 that is ids 9 to 12 for seq 0 to
                                        // 3. The four loops below shorten an arm when a tile
                                        // blocks it.
                                        bomberSprite.setAnimation(actors[unit.unitType].range * 4 + seq + 1, true, unit.frameSequences[seq], false);
                                    }
                                    // each arm of the blast stops at the first blocking tile in its direction
                                    for (byte step = 1; step < actors[unit.unitType].range + 1; step = (byte) (step + 1)) {
                                        if (unit.row - step >= 0 && tileGrid[unit.row - step][unit.col] >= Actor.firstTileId && tileGrid[unit.row - step][unit.col] != 35) {
                                            if (Actor.passable[(tileGrid[unit.row - step][unit.col] - Actor.firstTileId)]) {
                                                bomberSprite.setAnimation(step * 4 + 1, true, unit.frameSequences[0], false);
                                                break;
                                            } else {
                                                bomberSprite.setAnimation((step - 1) * 4 + 1, true, unit.frameSequences[0], false);
                                                break;
                                            }
                                        }
                                    }
                                    for (byte step = 1; step < actors[unit.unitType].range + 1; step = (byte) (step + 1)) {
                                        if (unit.row + step <= mapRows - 1 && tileGrid[unit.row + step][unit.col] >= Actor.firstTileId && tileGrid[unit.row + step][unit.col] != 35) {
                                            if (Actor.passable[(tileGrid[unit.row + step][unit.col] - Actor.firstTileId)]) {
                                                bomberSprite.setAnimation(step * 4 + 2, true, unit.frameSequences[1], false);
                                                break;
                                            } else {
                                                bomberSprite.setAnimation((step - 1) * 4 + 2, true, unit.frameSequences[1], false);
                                                break;
                                            }
                                        }
                                    }
                                    for (byte step = 1; step < actors[unit.unitType].range + 1; step = (byte) (step + 1)) {
                                        if (unit.col - step >= 0 && tileGrid[unit.row][unit.col - step] >= Actor.firstTileId && tileGrid[unit.row][unit.col - step] != 35) {
                                            if (Actor.passable[(tileGrid[unit.row][unit.col - step] - Actor.firstTileId)]) {
                                                bomberSprite.setAnimation(step * 4 + 3, true, unit.frameSequences[2], false);
                                                break;
                                            } else {
                                                bomberSprite.setAnimation((step - 1) * 4 + 3, true, unit.frameSequences[2], false);
                                                break;
                                            }
                                        }
                                    }
                                    for (byte step = 1; step < actors[unit.unitType].range + 1; step = (byte) (step + 1)) {
                                        if (unit.col + step <= mapCols - 1 && tileGrid[unit.row][unit.col + step] >= Actor.firstTileId && tileGrid[unit.row][unit.col + step] != 35) {
                                            if (Actor.passable[(tileGrid[unit.row][unit.col + step] - Actor.firstTileId)]) {
                                                bomberSprite.setAnimation(step * 4 + 4, true, unit.frameSequences[3], false);
                                                break;
                                            } else {
                                                bomberSprite.setAnimation((step - 1) * 4 + 4, true, unit.frameSequences[3], false);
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
                    drawForeground(g);
                    g.translate(-cursorX, -cursorY);
                    // The clip is reset after the world drawing, which may have changed it.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    drawHud(g);
                    if (direction != -1) {
                        drawTransition(g);
                    }
                    // The lose screen is drawn over the level only in state 1 once the player's
                    // state is -1.
                    if (screenState == 1 && actors[playerIndex].state == -1) {
                        drawLoseScreen(g);
                        break;
                    }
                    break;
                case 11:
                    musicPlayer.draw();
                    break;
                case 9:
                    drawStatusPanel(g);
                    break;
                case 8:
                    g.setColor(0);
                    g.drawString(new StringBuffer().append(appTitle).toString(), 50, 50, Graphics.LEFT | Graphics.TOP);
                    g.drawString(new StringBuffer().append(screenState).toString(), 50, 70, Graphics.LEFT | Graphics.TOP);
                    break;
                case 5:
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(hudImage2, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(appTitle);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0xFF0000);
        if (difficulty == 2 || difficulty == 3) {
            g.translate(0, -6);
        }
    }

    private void releaseResources2() {
        try {
            switch (screenState) {
                case 2:
                    // Release depends on the current screen state. Any exception is only printed,
                    // so a null field stops the releases after it. The garbage collector always
                    // runs afterwards.
                    if (loseImages != null) {
                        for (int i = 0; i < loseImages.length; i++) {
                            loseImages[i] = null;
                        }
                        loseImages = null;
                    }
                    // falls through: the level resources are released as well
                case 1:
                    hudBackground = null;
                    bannerImage = null;
                    gaugeImage = null;
                    blinkImage = null;
                    hudImage = null;
                    bulletupImage = null;
                    arrowImage = null;
                    enemyLayer.release();
                    enemyLayer = null;
                    for (int i = 0; i < actors.length; i++) {
                        actors[i] = null;
                    }
                    for (int i = 0; i < buildingSprites.length; i++) {
                        buildingSprites[i].release();
                        buildingSprites[i] = null;
                    }
                    nextLevel.release();
                    nextLevel = null;
                    for (int i = 0; i < animFrames.length; i++) {
                        animFrames[i] = null;
                    }
                    levelMap = null;
                    for (int i = 0; i < effectSprites.length; i++) {
                        effectSprites[i].release();
                        effectSprites[i] = null;
                    }
                    effectSprites = null;
                    tileGrid = null;
                    actors = null;
                    break;
                case 9: {
                    // coins and coinSprites are walked with the same index and must have equal
                    // lengths.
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
                    backgroundImage = null;
                }
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        } finally {
            System.gc();
        }
    }

    private static String[] encodedStrings;
    private int decodeIndex = 0;
    private int frameTimeMillis;
    private long endTimeMillis;
    private static long elapsedMillis;
    private Image logoImage;
    private byte debugLevel = 2;
    private int splashTick;
    private int splashStep;

    public final void run() {
        if (dataIndex < 1) {
            // elapsedMillis grows by a fixed frameTimeMillis per shown frame, not by wall time, so
            // the splash lasts a set number of frames. For example, 3000 / 50 gives 60 frames.
            // While the canvas is hidden the loop spins without advancing.
            while (elapsedMillis < endTimeMillis) {
                if (isShown()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    resetHook();
                    repaint();
                    serviceRepaints();
                    int i = (int) (System.currentTimeMillis() - currentTimeMillis);
                    if (i < frameTimeMillis) {
                        try {
                            Thread.sleep(frameTimeMillis - i);
                        } catch (Exception exception) {}
                        elapsedMillis += frameTimeMillis;
                        continue;
                    }
                    elapsedMillis += frameTimeMillis;
                }
            }
            raiseDebugLevel();
            try {
                exitApp();
            } catch (Exception exception) {}
            return;
        } else {
            try {
                while (!ready) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Errors inside a single frame are dropped so that the loop keeps running.
                    // Only an exception outside this block ends the loop and switches to the debug
                    // screen 8.
                    try {
                        updateFrame();
                        repaint();
                        serviceRepaints();
                    } catch (Exception e) {}
                    long elapsed;
                    // The sleep pads each frame up to frameDelay milliseconds. For example, if a
                    // frame took 30 ms and frameDelay is 80, the loop sleeps 50 ms. Slower frames
                    // do not sleep.
                    if ((elapsed = System.currentTimeMillis() - currentTimeMillis) < (long) frameDelay) {
                        Thread.sleep((long) frameDelay - elapsed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(new StringBuffer().append(appTitle).toString());
                screenState = 8;
            }
        }
    }

    private long byteCount;
    private static int dataIndex;
    private static byte[] keyTable;
    private Scene activeScreen;
    private static byte frameDelay;

    private void processKeyAction() {
        appTitle = "keyProcess";
        // Mode 100 means no pending key. Handlers set it after consuming a key so that this method
        // ignores it.
        if (mode == 100) {
            return;
        }
        switch (screenState) {
            case 1: {
                // Input is ignored while a transition is running, which is whenever direction is
                // not -1.
                if (direction != -1) {
                    return;
                }
                if (actors[playerIndex].state == -1) {
                    if (flags[7] == 1 && mode == 53) {
                        doneFlag = true;
                        checkHighScore();
                    }
                    return;
                }
                Actor player;
                // Movement and action keys are accepted only while the player is in state 0 or 6.
                if (!((player = actors[playerIndex]).state == 0 || player.state == 6)) {
                    return;
                }
                switch (mode) {
                    case 1:
                    case 50:
                        if (player.facing == 1 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 1);
                        currentLevel.setAnimation(player.animId, false, player.frames, false);
                        player.moveX = 0;
                        // Vertical moves use walkSpeed and horizontal moves use runSpeed. Both are
                        // scaled by the player's speed.
                        player.moveY = -Actor.walkSpeed * player.speed;
                        player.nextTurn = -1;
                        return;
                    case 3:
                    case 52:
                        if (player.facing == 2 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 2);
                        currentLevel.setAnimation(player.animId, false, player.frames, false);
                        player.moveX = -Actor.runSpeed * player.speed;
                        player.moveY = 0;
                        player.nextTurn = -1;
                        return;
                    case 4:
                    case 54:
                        if (player.facing == 3 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 3);
                        currentLevel.setAnimation(player.animId, false, player.frames, false);
                        player.moveX = Actor.runSpeed * player.speed;
                        player.moveY = 0;
                        player.nextTurn = -1;
                        return;
                    case 2:
                    case 56:
                        if (player.facing == 0 && player.state == 1) {
                            return;
                        }
                        player.setState(1, 0);
                        currentLevel.setAnimation(player.animId, false, player.frames, false);
                        player.moveX = 0;
                        player.moveY = Actor.walkSpeed * player.speed;
                        player.nextTurn = -1;
                        return;
                    case 5:
                    case 53:
                        // The action key is consumed whether or not tryExpand succeeds.
                        if (tryExpand(player)) {
                            mode = 100;
                            return;
                        }
                        mode = 100;
                        return;
                }
                return;
            }
        }
    }

    public final void keyPressed(int k) {
        // Math.abs folds negative device key codes 1 to 7 into the same switch as the digit key
        // codes 50 to 56 ('2', '4', '5', '6', '8'). The value stays in mode until it is reset to
        // 100 at the end.
        mode = (byte) Math.abs(k);
        appTitle = "keyPressed";
        switch (screenState) {
            case 15:
                if (mode == 6) {
                    level = 1;
                    doneFlag = false;
                    gameMenu = new Hud(screenWidth, screenHeight, this);
                    screenState = 4;
                    overlayImage = null;
                    break;
                }
                if (mode == 7) {
                    level = 0;
                    doneFlag = false;
                    gameMenu = new Hud(screenWidth, screenHeight, this);
                    screenState = 4;
                    overlayImage = null;
                }
                break;
            case 16:
                GameMIDlet.quit();
                break;
            case 14:
                menuHandler.handleKey(mode);
                break;
            case 12:
                if (mode != 50 && mode != 1) {
                    if (mode != 56 && mode != 2) {
                        if (mode == 7 || mode == 11) {
                            data.start(level);
                            screenState = 1;
                            lives = 0;
                            return;
                        }
                        if (mode == 6 || mode == 53 || mode == 5) {
                            switch (lives) {
                                case 0:
                                    data.start(level);
                                    screenState = 1;
                                    lives = 0;
                                    return;
                                case 1:
                                    screenState = 2;
                                    // State 2 is set before releasing so that the release falls
                                    // through from case 2 into case 1 and frees the lose images as
                                    // well as the level resources. State 4 is set only after the
                                    // release has read the state.
                                    releaseResources2();
                                    gameMenu.reset();
                                    screenState = 4;
                                    lives = 0;
                                    return;
                                case 2:
                                    // This toggles level between 0 and 1. Row 2 of the options
                                    // menu draws cell 2 + level to show the choice.
                                    level = (byte) (level ^ 1);
                                    return;
                                case 3:
                                    GameMIDlet.quit();
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    } else if (lives < flashCount - 1) {
                        lives++;
                        return;
                    } else {
                        return;
                    }
                } else if (lives > 0) {
                    lives--;
                    return;
                } else {
                    return;
                }
            case 9:
                if (mode == 7) {
                    releaseResources2();
                    loadStage();
                }
                break;
            case 3:
                switch (mode) {
                    case 1:
                    case 50:
                        // Name letters wrap between 'A' and 'Z' in both directions.
                        if (glyphs[frameCount] == 'A') {
                            glyphs[frameCount] = 'Z';
                            break;
                        }
                        glyphs[frameCount]--;
                        break;
                    case 2:
                    case 56:
                        if (glyphs[frameCount] == 'Z') {
                            glyphs[frameCount] = 'A';
                            break;
                        }
                        glyphs[frameCount]++;
                        break;
                    case 3:
                    case 52:
                        if (frameCount > 0) {
                            frameCount--;
                        }
                        break;
                    case 4:
                    case 54:
                        if (frameCount < glyphs.length - 1) {
                            frameCount++;
                        }
                        break;
                    case 5:
                    case 53: {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < glyphs.length; i++) {
                            buffer.append(glyphs[i]);
                        }
                        // The confirmed name is stored at index gridCols, the rank found in
                        // checkHighScore.
                        hiscoreNames[gridCols] = new String(buffer);
                        renderUpdate();
                        hiscoreCharImage = null;
                        hiscoreNumImage = null;
                        gameMenu.reset();
                        lives = 0;
                        screenState = 4;
                        break;
                    }
                }
                break;
            case 5:
                if (mode == 6) {
                    // This resumes the screen saved in phase. A game that was paused from state 1
                    // also restarts data.
                    screenState = phase;
                    if (screenState == 1) {
                        data.start(level);
                    }
                }
                break;
            case 4:
                gameMenu.handleKey(mode);
                break;
            case 1:
                if (mode == 7) {
                    GameData.stop();
                    // Setting mode to 100 stops processKeyAction, which runs after this switch,
                    // from also treating this key as game input.
                    screenState = 12;
                    mode = 100;
                    break;
                }
                if (mode == 6) {
                    GameData.stop();
                    phase = screenState;
                    screenState = 5;
                    mode = 100;
                }
                break;
        }
        processKeyAction();
        mode = 100;
    }

    private void checkHighScore() {
        GameData.stop();
        // doneFlag is set only when the player has lost and confirmed with key 53.
        if (this.doneFlag) {
            this.gridCols = -1;
            byte idx = 0;
            // gridCols becomes the first rank whose score is beaten, or stays -1 when no rank is
            // beaten.
            while (idx < highScores.length) {
                if (this.score > highScores[idx]) {
                    this.gridCols = idx;
                    break;
                }
                idx = (byte) (idx + 1);
            }
            // This is called while screenState is still 1, so only the level resources are
            // released here.
            releaseResources2();
            if (this.gridCols > -1) {
                // The new score goes into the last slot with the name "AAA". The name is replaced
                // when the entry screen confirms.
                highScores[highScores.length - 1] = this.score;
                hiscoreNames[hiscoreNames.length - 1] = "AAA";
                GameData2.saveHighScores(highScores, hiscoreNames);
                screenState = 3;
                hiscoreCharImage = ImageLoader.loadImage("/Image/hiscoreChars.png");
                hiscoreNumImage = ImageLoader.loadImage("/Image/hiscoreNum.png");
                frameCount = 0;
            } else {
                gameMenu.reset();
                screenState = 4;
                lives = 0;
            }
        }
    }

    public final void keyReleased(int k) {
        appTitle = "keyReleased";
        switch (screenState) {
            case 1:
                Actor player;
                switch ((player = actors[playerIndex]).state) {
                    default:
                        break;
                    case 1:
                        player.setState(0, player.facing);
                        currentLevel.setAnimation(player.animId, false, player.frames, false);
                        player.moveX = 0;
                        player.moveY = 0;
                        break;
                }
                mode = 100;
                return;
        }
    }

    private void drawOptionsMenu(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(columnImages[0], screenWidth >> 1, 80, Graphics.BOTTOM | Graphics.HCENTER);
        // Transform 1 is a vertical flip. The header image is drawn upside down as a cap under the
        // last row. For example, with row height 20 and 4 rows it is drawn at y = 80 + 80 = 160.
        g.drawRegion(columnImages[0], 0, 0, columnImages[0].getWidth(), columnImages[0].getHeight(), 1, screenWidth >> 1, 80 + flashCount * columnImages[1].getHeight(), Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < flashCount; i++) {
            g.drawImage(columnImages[1], screenWidth >> 1, 80 + i * columnImages[1].getHeight(), Graphics.TOP | Graphics.HCENTER);
            if (lives == i) {
                g.drawImage(columnImages[2], screenWidth >> 1, 80 + i * columnImages[2].getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            switch (i) {
                case 0:
                case 1:
                    // Anchor 17 is HCENTER | TOP. Each label sits 2 pixels below the top of its
                    // row.
                    ImageLoader.drawCell(i, 5, 1, background2, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, 17, g);
                    break;
                case 2:
                    ImageLoader.drawCell(i + level, 5, 1, background2, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, 17, g);
                    break;
                case 3:
                    ImageLoader.drawCell(4, 5, 1, background2, screenWidth >> 1, 80 + i * columnImages[1].getHeight() + 2, 17, g);
                    break;
            }
        }
    }

    private void startNewGame() {
        doneFlag = false;
        frame = 0;
        System.gc();
        direction = 0;
        loadResultImages();
        // Only the first two bytes of mapData are copied into levelData.
        levelData[0] = mapData[0];
        levelData[1] = mapData[1];
        renderUpdate();
        // When loaded is set, the game opens paused on screen 5 with phase 1, so the resume key
        // starts data. Otherwise it starts at once.
        if (loaded) {
            musicPlayer.active = false;
            screenState = 5;
            phase = 1;
            loaded = false;
            System.out.println("555555");
        } else {
            data.start(level);
            musicPlayer.active = false;
            loaded = false;
            screenState = 1;
        }
    }

    private void drawHud(Graphics g) {
        // menuPositions holds the HUD's y position, its per-frame step, its lower limit and its
        // upper limit.
        g.drawImage(hudBackground, screenWidth >> 1, menuPositions[0], Graphics.HCENTER | Graphics.TOP);
        g.drawImage(arrowImage, 37, menuPositions[0] + 23, Graphics.LEFT | Graphics.BOTTOM);
        ImageLoader.drawNumber(actors[playerIndex].ammo, 1, 10, gaugeImage, 37 + arrowImage.getWidth() + 3, menuPositions[0] + 22, 36, g);
        // Time is shown as minutes, cell 10 as a separator, then seconds. For example, 125 seconds
        // shows 02, the separator, and 05.
        ImageLoader.drawNumber(elapsedSeconds / 60, 2, 11, bannerImage, 167, menuPositions[0] + 21, 36, g);
        ImageLoader.drawCell(10, 11, 0, bannerImage, 182, menuPositions[0] + 21, 36, g);
        ImageLoader.drawNumber(elapsedSeconds % 60, 2, 11, bannerImage, 190, menuPositions[0] + 21, 36, g);
        if (actors[playerIndex].range > 1) {
            g.drawImage(hudImage, 101, menuPositions[0] + 21, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (actors[playerIndex].specialState == 2) {
            g.drawImage(blinkImage, 120, menuPositions[0] + 15, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (actors[playerIndex].bulletCount > 1) {
            g.drawImage(bulletupImage, 139, menuPositions[0] + 21, Graphics.HCENTER | Graphics.BOTTOM);
        }
        // The HUD slides by the step each frame and is clamped at the limit it moves towards. For
        // example, starting at -30 with step 5 and an upper limit of 0, it settles after 6 frames.
        menuPositions[0] += menuPositions[1];
        if (menuPositions[1] > 0 && menuPositions[0] >= menuPositions[3]) {
            menuPositions[0] = menuPositions[3];
        } else if (menuPositions[1] < 0 && menuPositions[0] <= menuPositions[2]) {
            menuPositions[0] = menuPositions[2];
        }
    }

}
