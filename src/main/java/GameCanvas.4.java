import java.io.DataInputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable{

	public byte keyCode;
	public static GameData2 gameData;
	public static GameData data;
	public int frame;				//播放帧次数
	public int gridCols;
	public int flashCount;
	public int lives;
	public Image hudImage2;
	public Image[] columnImages;
	public Image background2;
	public static int[] highScores;
	public byte[] mapData;
	public static byte screenState;							//工作画面
	public int score;
	public static short screenWidth, screenHeight;			// 游戏画布尺寸
	public boolean resultPending;
	public Image[] levelImages;
	public int[] levelFlags; //结束动画坐标数据
	public int[] levelLocks; //结束动画坐标数据底稿
	public Image[] explosionFrames;
	public byte pendingAction;
	public int energy;
	public int maxEnergy;
	public int damage;
	public int waitCounter;
	public int angle;
	public int hitCount;
	public int spawnDelay;
	public int columns;
	public int coinCount;
	public int boardOffsetX;
	public int boardOffsetY;
	public int cameraX, cameraY;		//画面视角坐标
	public int viewWidth, viewHeight;
	public int boardWidth, boardHeight;
	public byte[][] boardTiles;
	public int[] barColors;
	public Sprite spriteSheetA;
	public Sprite spriteSheetB;
	public int elapsedSeconds;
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
	public Actor[] activeObjects; //按绘制顺序排序的单位列表
	public int objectCapacity; //单位数组容量
	public int playerIndex; //我方士官索引
	public int comboCount;
	public int cameraXCopy, cameraYCopy;
	public int healthPoints;
	public int itemCount;
	public int actorEnd;
	public byte[][] tileGrid;
	public Sprite enemyLayer;
	public Image hudBackground;
	public Image bannerImage;
	public Image gaugeImage;
	public Image arrowImage;
	public Image blinkImage;
	public Image hudImage;
	public Image bulletupImage;
	public static byte mapTheme;
	public int[][] moveOffsets;
	public Stack history;
	public byte[][] moveHistory;
	public int depth;
	public byte[] flagBytes;
	public InfoPanel infoPanel;
	private static String[] stringTable;
	private static long elapsedTime;
	private int buf;
	private int upg;
	private static int checksumKey = -1597112596;

	private void loadLoseScreen(){
		actors[playerIndex].state = -1;
		levelImages = new Image[2];
		for(int i = 0; i < levelImages.length; i++) {
			levelImages[i] = ImageLoader.loadImage("/Image/lose"+i+".png");
		}
		// Restores the animation coordinates from the levelLocks template, so each defeat starts
		// the animation from its initial positions.
		System.arraycopy(levelLocks, 0, levelFlags, 0, levelFlags.length);
		frame = 0;
	}

	private void drawLoseScreen(Graphics g){
		// Until levelFlags[7] becomes nonzero, only the first image is shown while resetFlags
		// advances the coordinates.
		if(levelFlags[7] == 0) {

			ImageLoader.resetFlags(levelFlags);

			g.drawImage(levelImages[0], screenWidth >> 1, levelFlags[4],
					Graphics.BOTTOM | Graphics.HCENTER);
			return;
		}
		// frame cycles 0..5. frame/3 picks image 0 for frames 0-2 and image 1 for frames 3-5.
		if(frame < 5) {
			frame++;
		}else {
			frame = 0;
		}
		g.drawImage(levelImages[frame/3], screenWidth >> 1, levelFlags[4],
				Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0);
		g.setFont(ImageLoader.font);
		g.drawString("按5键继续", screenWidth >> 1, screenHeight - ImageLoader.font.getHeight() - 5, Graphics.TOP | Graphics.HCENTER);

	}

	private void loadResultImages(){
		// energy is the slide position. It starts at the right screen edge and moves 20 pixels per
		// frame (damage). At half width the image holds for angle = 14 frames. With a width of 240
		// that is 6 sliding frames, then 14 held ones.
		energy = screenWidth;
		maxEnergy = screenHeight >> 1;
		damage = -20;
		waitCounter = 0;
		angle = 14;
		switch(pendingAction){
			case 0:
				explosionFrames = new Image[3];
				for(byte i = 0; i < explosionFrames.length; i++) {
					explosionFrames[i] = ImageLoader.loadImage("/Image/start"+i+".png");
				}
				break;

			case 1:
				explosionFrames = new Image[2];
				for(byte i = 0; i < explosionFrames.length; i++) {
					explosionFrames[i] = ImageLoader.loadImage("/Image/complete"+i+".png");
				}
				break;
		}
	}

	private void releaseResultImages(){
		for(byte i = 0; i < explosionFrames.length; i++) {
			explosionFrames[i] = null;
		}
		explosionFrames = null;
		pendingAction = -1;
		System.gc();
	}

	private void drawTransition(Graphics g){
		// 校验不通过时不绘制
		if(GameCanvas.checksumKey != stringHash(stringTable[14]) - GameCanvas.elapsedTime) {return;}
		if(energy <= screenWidth >>1){
			if(waitCounter < angle){
				waitCounter++;
				g.drawImage(
						explosionFrames[explosionFrames.length-1],
						screenWidth >> 1, maxEnergy,
						Graphics.VCENTER | Graphics.HCENTER);
				return;
			}else{
				if(pendingAction == 1){
					// The player's first three counters go to the info panel hero before
					// releaseResources2, because setupResults scores from
					// infoPanel.hero.collision.
					System.arraycopy(
							actors[playerIndex].collision, 0,
							infoPanel.hero.collision, 0, 3);
					releaseResources2();
					setupResults();
					screenState = 9;
				}
				releaseResultImages();
				return;
			}
		}else {
			switch(pendingAction){
				case 0:
					// Case 0 slides two halves in from opposite edges until they meet at the
					// centre. Case 1 slides one image in from the right.
					g.drawImage(
							explosionFrames[0],
							screenWidth - energy, maxEnergy, Graphics.RIGHT | Graphics.VCENTER);
					g.drawImage(
							explosionFrames[1],
							energy, maxEnergy, Graphics.LEFT | Graphics.VCENTER);
					break;
				case 1:
					g.drawImage(
							explosionFrames[0],
							energy, maxEnergy, Graphics.LEFT | Graphics.VCENTER);
					break;
			}
		}
		energy += damage;
	}

	// 绘制官兵
	private void drawObjects(Graphics g){
		// Sorted every frame before painting, so actors with a higher sortKey are painted later
		// and cover the ones before them.
		sortObjects(activeObjects, actorEnd);
		for(int i = 0; i < actorEnd; i ++){
			Actor actor;
			switch((actor = activeObjects[i]).kind){
				case 0:
					if(actor.state == -1)	break;
					spriteSheetA.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					actor.frameIndex = spriteSheetA.nextFrame(actor.frames);
					break;

				case 1:
					// NPCs are hidden while a start or complete transition is pending.
					// releaseResultImages sets pendingAction back to -1.
					if(this.pendingAction != -1)break;
					spriteSheetB.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					actor.frameIndex = spriteSheetB.nextFrame(actor.frames);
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
					// Grid positions are 24-pixel tiles, shifted by the camera.
					actor.screenX = actor.col*24 - cameraX;
					actor.screenY = actor.row*24 - cameraY;
					if(actor.state == 0){
						// Idle effect actors are painted only inside the visible tile window (rows
						// from hitCount, columns from spawnDelay). Other states are painted with
						// the smoke layer, wherever they are.
						if(actor.row >= hitCount && actor.row <= hitCount+coinCount
								&& actor.col >= spawnDelay && actor.col <= spawnDelay+columns){
							effectSprites[actor.spriteIndex].paint(g, actor.screenX, actor.screenY, actor.frames[0]);
							effectSprites[actor.spriteIndex].nextFrame(actor.frames);
						}
					}else{
						enemyLayer.paint(g, actor.screenX, actor.screenY, actor.frames[0]);
						actor.frameIndex = enemyLayer.nextFrame(actor.frames);
					}
				} break;

				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				{
					actor.screenX = actor.col*24 - cameraX;
					actor.screenY = actor.row*24 - cameraY;
					buildingSprites[actor.spriteIndex].paint(g, actor.screenX, actor.screenY, actor.frames[0]);
					buildingSprites[actor.spriteIndex].nextFrame(actor.frames);
				} break;
			}
		}
	}

	// 绘制作战地图
	private void drawTiles(Graphics g){
		g.setClip(0, 0, viewWidth, viewHeight);
		// Only the tile window is drawn: coinCount rows starting at hitCount and columns cells
		// starting at spawnDelay. Cells past the board edge are skipped.
		for(int i = hitCount; i < hitCount+coinCount; i ++)
			for(int j = spawnDelay; j < spawnDelay+columns; j ++){
				if(i < boardTiles.length && j < boardTiles[i].length){
					g.drawImage(animFrames[boardTiles[i][j]],
							j*24 - cameraX, i*24 - cameraY, Graphics.LEFT | Graphics.TOP);
				}
			}
		// The clip is set back to the screen minus the board offsets, so later drawing is not
		// limited to the map view.
		g.setClip(0, 0, screenWidth - boardOffsetX, screenHeight - boardOffsetY);
	}

	// 绘制关卡结算画面
	private void drawStatusPanel(Graphics g){
		g.setColor(0x29b9);
		g.drawRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x864ed);
		g.drawRect(1, 1, screenWidth-2, screenHeight-2);
		for(int i = 0; i < barColors.length; i ++){
			g.setColor(barColors[i]);
			// Colour bands are 51 pixels tall, starting at y = 30.
			g.fillRect(0, 30 + i*51, screenWidth, 51);
		}

		g.drawImage(estimateImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

		int initialX = 0,baseY = 96;
		int offset = initialX;
		int yOffset = baseY;
		int t=Graphics.RIGHT | Graphics.TOP;

		g.drawImage(estimateImages[1], 70 + offset, yOffset, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(estimateImages[2], 160 + offset, yOffset, t);
		// Time is shown as minutes:seconds. Glyph 10 of the digit strip is the separator.
		ImageLoader.drawNumber(elapsedSeconds / 60, 2, 11, backgroundImage,
				133+offset, 3 + yOffset, t, g);
		ImageLoader.drawGlyph(10, 11, 0, backgroundImage,
				142+offset, 3 + yOffset, t, g);
		ImageLoader.drawNumber(elapsedSeconds % 60, 2, 11, backgroundImage,
				157+offset, 3 + yOffset, t, g);

		for(int i = 0; i < this.coins.length; i++) {
			coinSprites[i].paint(g, 57, 95+(i+1)*22,
					coins[i].frames[0]);
			coinSprites[i].nextFrame(coins[i].frames);
			g.drawImage(estimateImages[2], 160, 94+(i+1)*22, t);
			ImageLoader.drawNumber(
					infoPanel.hero.collision[i], -1, 11, backgroundImage,
					157, baseY+i*22+3+22, t, g);
		}
		int t1 = baseY + (this.coins.length + 1) * 22;
		g.drawImage(estimateImages[3], 160, t1, t);
		ImageLoader.drawNumber(
				score, -1, 11, backgroundImage,
				157, t1+3, t, g);
		g.drawImage(estimateImages[4], 120, 220, t);
		ImageLoader.drawGlyph(fadeLevel, 5, 0, estimateImages[6], 117, 218, t, g);


		// Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so this image sits in the bottom-right
		// corner.
		g.drawImage(estimateImages[5], screenWidth, screenHeight, 40);
		infoPanel.heroSprite.paint(g, 25, 155, infoPanel.hero.frames[0]);
		infoPanel.heroSprite.nextFrame(infoPanel.hero.frames);
	}

	private void setupResults(){
		GameData.reset();
		this.coins = new Actor[3];
		coinSprites = new Sprite[this.coins.length];
		byte[] t = new byte[] {17, 0, 0, 0, 0, 0};
		String[] t1 = new String[] {"gold","silver","copper"};
		for(int i = 0; i < this.coins.length; i ++) {
			coins[i] = new Actor();
			// t[0] is increased cumulatively, so the three coins get 17, 18 and 20.
			t[0] += i;
			t[5] = (byte)i;
			coins[i].init(t);
			coinSprites[i] = new Sprite(screenWidth, screenHeight);
			coinSprites[i].load(t1[i]+"Coin", 2);
			coinSprites[i].configure(coins[i].spriteData, true, coins[i].frames, false);
		}

		estimateImages = new Image[7];
		for(int i = 0; i < estimateImages.length; i ++)
		{
			estimateImages[i] = ImageLoader.loadImage("/Image/Game/Estimate/"+estimateNames[i]+".png");
		}
		backgroundImage = ImageLoader.loadImage("/Image/Game/UI/timeNum.png");

		int t2 = 0;
		for(int i = 0; i < this.infoPanel.hero.collision.length; i ++) {
			// Each counter is weighted by 300/(i+1), using integer division. For counters {2,1,0}
			// and 90 seconds: 600 + 150 + 0 + 90 = 840.
			t2 += infoPanel.hero.collision[i]*300/(i+1);
		}
		t2 += elapsedSeconds;
		// Keeps values 0..4 for non-negative t2, picking one of five glyphs. 840 gives (420/100)%5
		// = 4.
		fadeLevel = (byte)((t2>>1) / 100 % 5);

		score += t2;
		infoPanel.hero.setPose(6, 0);
		infoPanel.heroSprite.configure(infoPanel.hero.spriteData, true, infoPanel.hero.frames, false);

		screenState = 9;
	}

	// 装载关卡地图
	public final void loadStage(){
		resultPending = false;
		GameData.reset();
		startIntro();
		refreshIntro();
		if(columnImages==null){
			columnImages = new Image[3];
			columnImages[0] = ImageLoader.loadImage("/Image/column0.png");
			columnImages[1] = ImageLoader.loadImage("/Image/column1.png");
			columnImages[2] = ImageLoader.loadImage("/Image/column2.png");
			background2 = ImageLoader.loadImage("/Image/pauseMenuItem.png");
		}
		hudBackground = ImageLoader.loadImage("/Image/Game/UI/ui.png");
		bannerImage = ImageLoader.loadImage("/Image/Game/UI/timeNum.png");
		gaugeImage = ImageLoader.loadImage("/Image/Game/UI/lifeNum.png");
		blinkImage = ImageLoader.loadImage("/Image/Game/UI/speedup.png");
		hudImage = ImageLoader.loadImage("/Image/Game/UI/powerup.png");
		bulletupImage = ImageLoader.loadImage("/Image/Game/UI/bulletup.png");
		arrowImage = ImageLoader.loadImage("/Image/Game/UI/life.png");
		// The actors array holds 120 entries until addObject grows it.
		objectCapacity = 120;
		this.actors = new Actor[objectCapacity];
		enemyLayer = new Sprite(screenWidth, screenHeight);
		enemyLayer.load("smoke", 0);
		this.buildingSprites = new Sprite[Actor.buildingNames.length];
		for(int i = 0; i < this.buildingSprites.length; i ++){
			this.buildingSprites[i] = new Sprite(screenWidth, screenHeight);
			this.buildingSprites[i].load(Actor.buildingNames[i], 2);
		}

		// Record order in the stage file: a 5-byte player, an NPC count byte and 6-byte NPC
		// records, board height and width, tiles row by row, stage size, a short count of effect
		// indices, a short count of 6-byte obstacle records, then a short for elapsed seconds.
		// Reads must follow this order.
		try {
			DataInputStream stream = new DataInputStream(GameCanvas.openResource(
					this.getClass(), "/Image/Game/stage"+(mapData[0]%10)+"_"+mapData[1]+".bin"));
			byte[] t = null;
			spriteSheetA = infoPanel.heroSprite;
			t = new byte[5];
			readBytes(stream, t);
			Actor player;
			(player = new Actor()).init(t);
			spriteSheetA.configure(player.spriteData, true, player.frames, false);
			int count = 0;
			playerIndex = 0;
			comboCount = 1;
			this.actors[count++] = player;

			bomberSprite = new Sprite(screenWidth, screenHeight);
			bomberSprite.load("bomber", 1);
			activeUnits = new Vector();

			spriteSheetB = new Sprite(screenWidth, screenHeight);
			spriteSheetB.load("npc", 2);

			// 读取怪
			cameraXCopy = 1; cameraYCopy = stream.readByte();
			for(int i = 0; i < cameraYCopy; i ++){
				byte[] aData = new byte[6];
				readBytes(stream, aData);
				Actor aSprite = new Actor();
				aSprite.init(aData);
				spriteSheetB.configure(aSprite.spriteData, true, aSprite.frames, false);

				this.actors[count++] = aSprite;
			}
			// 随机选择地图主题
			mapTheme = (byte)ImageLoader.randomInt(0, 1);
			// 加载地图图片文件
			Image mapImg = ImageLoader.loadImage("/Image/Game/"+mapTheme+"/map0.png");
			// The tile strip is cut into 24x24 cells. A 240-pixel-wide image gives 10 tiles, and
			// values in boardTiles index them.
			int frameCount = mapImg.getWidth()/24;
			// 将地图图片切分为图块
			animFrames = new Image[frameCount];
			for (int i = 0; i < frameCount; i++) {
				animFrames[i] = Image.createImage(24, 24);
				Graphics gd = animFrames[i].getGraphics();
				gd.drawImage(mapImg, -24*i, 0, Graphics.TOP | Graphics.LEFT);
			}
			// 读入作战地图数据
			boardHeight = stream.readByte(); boardWidth = stream.readByte();
			boardTiles = new byte[boardHeight][boardWidth];
			for(byte i = 0; i < boardTiles.length; i ++){
				for(byte j = 0; j < boardTiles[i].length; j ++){
					boardTiles[i][j] = stream.readByte();
				}
			}
			hitCount = 0; spawnDelay = 0;
			cameraX = 0; cameraY = 0;
			viewWidth = screenWidth; viewHeight = screenHeight;

			Actor.stageWidth = stream.readByte(); Actor.stageHeight = stream.readByte();

			byte[] bytes = new byte[stream.readShort()];
			readBytes(stream, bytes);
			effectSprites = new Sprite[bytes.length];
			for(int i = 0; i < effectSprites.length; i ++){
				effectSprites[i] = new Sprite(screenWidth, screenHeight);
				effectSprites[i].load(mapTheme+"/"+Actor.effectNames[bytes[i]], 2);
			}
			// 读取地图上障碍物数据
			int lb = stream.readShort();

			healthPoints = cameraXCopy + cameraYCopy;
			itemCount = lb;
			tileGrid = new byte[boardTiles.length][boardTiles[0].length];
			for(int i = 0; i < tileGrid.length; i ++){
				for(int j = 0; j < tileGrid[i].length; j ++){
					tileGrid[i][j] = 0;
				}
			}
			for(int i = 0; i < lb; i ++){
				byte[] data = new byte[6];
				readBytes(stream, data);
				Actor item = new Actor();
				item.init(data);
				effectSprites[item.spriteIndex].configure(item.spriteData, false, item.frames, false);

				this.actors[count ++] = item;
				// Each obstacle's kind is stored in tileGrid at row data[3], column data[4], so
				// the path search can see it. 0 means free.
				tileGrid[data[3]][data[4]] = data[0];
			}

			actorEnd = comboCount + cameraYCopy + itemCount;

			this.activeObjects = new Actor[this.actors.length];
			System.arraycopy(this.actors, 0, this.activeObjects, 0, this.activeObjects.length);
			for(int i = 0; i < actorEnd; i ++)
			{
				this.actors[i].index = i;
			}

			elapsedSeconds = stream.readShort();

			stream.close();
		}catch(Exception e) {
			e.printStackTrace();
		}

		startNewGame();
	}

	private static void readBytes(DataInputStream stream, byte[] bytes) throws Exception{
		for(int i = 0; i < bytes.length; i ++)bytes[i] = stream.readByte();
	}

	// 二路归并排序官兵
	private void sortObjects(Actor[] actor, int rangeCount){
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
		int i = 0, j = 0;
		for(int k = 0; k < nl + nr; k ++){
			// Ties take the left element first, which keeps the merge stable: actors with equal
			// sortKey stay in their previous relative order.
			if(i < nl && j < nr && al[i].sortKey <= ar[j].sortKey){
				actor[k] = al[i]; i++;
			}else if(i < nl && j < nr && al[i].sortKey > ar[j].sortKey){
				actor[k] = ar[j]; j++;
			}else if(i >= nl){
				actor[k] = ar[j]; j++;
			}else if(j >= nr){
				actor[k] = al[i]; i++;
			}
		}
	}

	// 添加官兵
	private void addObject(Actor actor){
		// 扩张原有的数组容量
		if(actorEnd + 1 > objectCapacity)
		{
			objectCapacity += 10;
			Actor[] temp;

			temp = new Actor[objectCapacity];
			System.arraycopy(this.actors, 0, temp, 0, actorEnd);
			this.actors = null;
			this.actors = new Actor[objectCapacity];
			System.arraycopy(temp, 0, this.actors, 0, objectCapacity);

			System.arraycopy(this.activeObjects, 0, temp, 0, actorEnd);
			this.activeObjects = null;
			this.activeObjects = new Actor[objectCapacity];
			System.arraycopy(temp, 0, this.activeObjects, 0, objectCapacity);
		}
		switch(actor.kind){
			case 1:
			case 2:{

				// NPCs are inserted at cameraXCopy, shifting later entries up one, so they stay
				// grouped after the player block.
				Actor[] at = new Actor[actorEnd - cameraXCopy];
				System.arraycopy(this.actors, cameraXCopy, at, 0, at.length);
				this.actors[cameraXCopy] = actor;
				System.arraycopy(at, 0, this.actors, cameraXCopy + 1, at.length);
				cameraYCopy ++;

				healthPoints ++;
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
		// New actors go to the end of the draw list, and the next sort moves them into place.
		this.activeObjects[actorEnd - 1] = actor;
	}

	// 移除指定官兵
	private void removeObject(int index){

		switch(this.actors[index].kind){
			case 0: {
				comboCount--;

				cameraXCopy --;

				healthPoints --;
			}break;

			case 1:
			case 2:{
				cameraYCopy --;

				healthPoints --;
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
		try {
			while(this.activeObjects[++startPos].index != index);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Actor[] at = new Actor[actorEnd - startPos - 1];
		System.arraycopy(this.activeObjects, startPos + 1, at, 0, at.length);
		System.arraycopy(at, 0, this.activeObjects, startPos, at.length);

		// Both lists are closed up by one, then indices are renumbered.
		Actor[] at1 = new Actor[actorEnd - index - 1];
		System.arraycopy(this.actors, index + 1, at1, 0, at1.length);
		System.arraycopy(at1, 0, this.actors, index, at1.length);

		actorEnd--;
		// 同步单位数据列表
		for(int k = 0; k < actorEnd; k ++)
		{
			this.actors[k].index = k;
		}
	}

	// 更替指定单位
	private void replaceObject(int index, Actor actor){
		this.actors[index] = actor;
		int pos = -1;
		try {
			while(this.activeObjects[++pos].index != index);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		this.activeObjects[pos] = actor;
	}

	// 深度优先寻路, 无路可走时沿历史栈回退
	private void moveUnit(byte sourceRow, byte sourceCol, byte targetRow, byte targetCol){
		if(sourceRow == targetRow && sourceCol == targetCol) {
			return;
		}
		this.computeMoves(sourceRow, sourceCol, targetRow, targetCol);
		byte[] neighbor;
		if((neighbor = this.findFreeCell(sourceRow, sourceCol) ) != null){
			this.history.push(neighbor);
		}else{
			if(this.history.size() > 0){
				this.history.pop();
				if(this.history.empty()){
					neighbor = flagBytes;
				}else{
					neighbor = (byte[])this.history.peek();
				}
			}else{
				return;
			}
		}
		this.moveUnit(neighbor[0], neighbor[1], targetRow, targetCol);
	}

	// 寻找剩余可走路径以及记录历史路径
	private byte[] findFreeCell(byte row, byte col){
		byte[] cell = (byte[])null;
		for(int j = 0; j < moveOffsets.length; j ++){
			byte jAdd = (byte)(row + moveOffsets[j][0]);
			byte kAdd = (byte)(col + moveOffsets[j][1]);
			// A cell is passable if it is empty or its kind is 14 or above and not 35. Visited
			// cells hold -1, so they are never taken again. The first passable offset in
			// moveOffsets wins.
			if( jAdd >= 0
			&& jAdd <= this.boardHeight-1
			&& kAdd >= 0
			&& kAdd <= this.boardWidth-1 // 判断邻居单元是否已经走过或有障碍
			&& ( this.tileGrid[jAdd][kAdd] == 0 || (this.tileGrid[jAdd][kAdd] >= 14 && this.tileGrid[jAdd][kAdd] != 35))){
				cell = new byte[2];
				cell[0] = (byte)jAdd; cell[1] = (byte)kAdd;
				break;
			}
		}

		// 标记已走路径
		if(this.tileGrid[row][col] != -1) {
			moveHistory[depth][2] = this.tileGrid[row][col];
			tileGrid[row][col] = -1;
			moveHistory[depth][0] = row;
			moveHistory[depth][1] = col;
			depth++;
		}
		return cell;
	}
}
