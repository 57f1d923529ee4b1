import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// 主要遊戲畫面(作戰)
public final class GameCanvas extends Canvas implements Runnable {
	public byte subState;
	public int timer;
	public int cursor;
	public int score;
	public Image backgroundImage;
	public Image offscreenImage;
	public byte[] stageProgress;
	public static byte screenState;		// 畫面的狀態碼
	public int slideTolerance;		// 碰撞時可滑開的最大重疊量
	public byte gameResult;
	public int startRow;			// 畫面上第一個 row
	public int startCol;			// 畫面上第一個 col
	public int visibleCols;
	public int visibleRows;
	public int scrollX;
	public int scrollY;
	public int viewWidth;
	public int viewHeight;
	public int mapCols;
	public int mapRows;
	public Sprite playerSprite;
	public Sprite enemySprite;
	public int levelTime;			// 關卡剩餘時間
	public int frameTick;
	public Sprite[] effectSprites;
	public Sprite[] buildingSprites;
	public Actor[] actors;
	public Sprite missileSprite;
	public Vector battleUnits;
	public int myIndex;
	public int enemyStart;
	public int enemyCount;
	public int itemStart;
	public int itemCount;
	public int actorEnd;
	public byte[][] mapData;
	public Sprite hitSprite;
	public int[] menuPosition;

	/**
	 * Runs one game tick. Any exception thrown during the tick is caught at the bottom and ends
	 * the tick, so everything after the failing step is skipped for that frame.
	 */
	private void updateFrame() {
		try {
			switch (screenState) {
				case 1: {
					Actor me = actors[myIndex];
					// 每4次更新扣一次時間
					if (me.state != -1 && frameTick++ == 3) {
						frameTick = 0;
						levelTime--;
						// The time is clamped at 0 before the lose screen loads, so it never shows
						// a negative value.
						if (levelTime < 0) {
							levelTime = 0;
							loadLoseScreen(); // '破關失敗!來不及囉'畫面
						}
					}
					
					switch (me.state) {
						case 1:
						case 5: {
							int deltaX = me.speedX; // me.speedX為玩家走路的x方向速度
							int deltaY = me.speedY; // me.speedY為玩家走路的y方向速度
							
							// **************************
							// 這邊是要 check 道具、牆壁、飛彈是否有與玩家碰撞
							
							for (int i = itemStart; i < itemStart + itemCount + battleUnits.size(); i++) {
								Sprite tempSprite;
								Actor tempActor;
								
								if (i >= itemStart + itemCount) {
									tempActor = (Actor) battleUnits.elementAt(i - (itemStart + itemCount));
									tempSprite = missileSprite;
								} else {
									tempActor = actors[i];
									
									// Kinds below 14 are drawn from effectSprites, and kinds 14
									// and above from buildingSprites.
									if (tempActor.kind < 14)
										tempSprite = effectSprites[tempActor.spriteIndex];
									else
										tempSprite = buildingSprites[tempActor.spriteIndex];
								}
								

								// Only state 0 objects are tested. The visible-window test is
								// inclusive, so it also covers one extra row and column past the
								// view.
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
									
									// Items (kind 14 and above, except 35) are consumed. After
									// removeItem, the i-- makes the loop look at index i again.
									if (tempActor.kind >= 14 && tempActor.kind != 35) {
										// 吃到道具後的相應效果
										switch (tempActor.kind) {
											case 14:	// 吃到補血:最多3滴
												if(me.health<3) me.health++;
												break;
											case 15:
												me.lives++;
												break;
											case 16:	// 速度升級
												// A speed-up sets the base factor to 2 only while it
												// is below the maximum. The active speedFactor
												// changes only outside invincibility.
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
												// Invincibility is powerMode 4 and forces
												// speedFactor to 1. setState is re-run with the
												// current state so the animation is rebuilt for the
												// new mode.
												if(me.powerMode==0) {
													me.powerMode=4;
													me.speedFactor=1;
													me.setState(me.state, me.direction);
													playerSprite.setFrame(me.animation, true, me.frames, false);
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
												&& rectsOverlap(object_before_left+0,
												object_before_top+0, object_before_right-0,
												object_before_bottom-0, me_before_left-me.speedX,
												me_before_top-me.speedY, me_before_right-me.speedX, me_before_bottom-me.speedY))
											continue;
										
										// 玩家碰撞到其他實體的 立即動作
										switch (me.direction) {
											case 0:
												deltaY = (me.speedY)
													+ (object_before_top - 1 - me_before_bottom);
												// 旁邊沒有障礙時往左右滑開
												if (tempActor.col > 0
														&& mapData[tempActor.row][tempActor.col - 1] != 35
														&& (mapData[tempActor.row][tempActor.col - 1] < Actor.solidFirst || mapData[tempActor.row][tempActor.col - 1] > Actor.solidLast)
														&& (me_before_right - object_before_left) >= 0
														&& (me_before_right - object_before_left) <= slideTolerance) {
													
													if ((me_before_right - object_before_left) <= Actor.upSlideStep * me.speedFactor) {
														me.posX -= (me_before_right - object_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX -= (Actor.upSlideStep * me.speedFactor);
													}
													
												} else if (tempActor.col < mapCols - 1
														&& mapData[tempActor.row][tempActor.col + 1] != 35
														&& (mapData[tempActor.row][tempActor.col + 1] < Actor.solidFirst || mapData[tempActor.row][tempActor.col + 1] > Actor.solidLast)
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
												deltaY = (me.speedY)
													+ (object_before_bottom + 1 - me_before_top);
												// 旁邊沒有障礙時往左右滑開
												if (tempActor.col > 0
														&& mapData[tempActor.row][tempActor.col - 1] != 35
														&& (mapData[tempActor.row][tempActor.col - 1] < Actor.solidFirst || mapData[tempActor.row][tempActor.col - 1] > Actor.solidLast)
														&& (me_before_right - object_before_left) >= 0
														&& (me_before_right - object_before_left) <= slideTolerance) {
													
													if ((me_before_right - object_before_left) <= Actor.slideStep * me.speedFactor) {
														me.posX -= (me_before_right - object_before_left + 1);
														deltaY = (me.speedY);
													} else {
														me.posX -= (Actor.slideStep * me.speedFactor);
													}
													
												} else if (tempActor.col < mapCols - 1
														&& mapData[tempActor.row][tempActor.col + 1] != 35
														&& (mapData[tempActor.row][tempActor.col + 1] < Actor.solidFirst || mapData[tempActor.row][tempActor.col + 1] > Actor.solidLast)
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
												deltaX = (me.speedX)
													+ (object_before_right + 1 - me_before_left);
												
												// 旁邊沒有障礙時往上下滑開
												if (tempActor.row > 0
														&& mapData[tempActor.row - 1][tempActor.col] != 35
														&& (mapData[tempActor.row - 1][tempActor.col] < Actor.solidFirst || mapData[tempActor.row - 1][tempActor.col] > Actor.solidLast)
														&& (me_before_bottom - object_before_top) >= 0
														&& (me_before_bottom - object_before_top) <= slideTolerance) {
													
													if ((me_before_bottom - object_before_top) <= Actor.slideStep * me.speedFactor) {
														deltaY = -(me_before_bottom
															- object_before_top + 1);
														deltaX = (me.speedX);
													} else {
														deltaY = -(Actor.slideStep * me.speedFactor);
													}
													// This branch slides through deltaY instead of
													// moving posY. slideDirection 1 makes the vertical
													// block below apply it in the same tick.
													me.slideDirection=1;
													
												} else if (tempActor.row < mapRows - 1
														&& mapData[tempActor.row + 1][tempActor.col] != 35
														&& (mapData[tempActor.row + 1][tempActor.col] < Actor.solidFirst || mapData[tempActor.row + 1][tempActor.col] > Actor.solidLast)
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
												deltaX = (me.speedX)
													+ (object_before_left - 1 - me_before_right);
												
												// 旁邊沒有障礙時往上下滑開
												if (tempActor.row > 0
														&& mapData[tempActor.row - 1][tempActor.col] != 35
														&& (mapData[tempActor.row - 1][tempActor.col] < Actor.solidFirst || mapData[tempActor.row - 1][tempActor.col] > Actor.solidLast)
														&& (me_before_bottom - object_before_top) >= 0
														&& (me_before_bottom - object_before_top) <= slideTolerance) {
													
													if ((me_before_bottom - object_before_top) <= Actor.slideStep * me.speedFactor) {
														me.posY -= (me_before_bottom - object_before_top + 1);
														deltaX = (me.speedX);
													} else {
														me.posY -= (Actor.slideStep * me.speedFactor);
													}
													
												} else if (tempActor.row < mapRows - 1
														&& mapData[tempActor.row + 1][tempActor.col] != 35
														&& (mapData[tempActor.row + 1][tempActor.col] < Actor.solidFirst || mapData[tempActor.row + 1][tempActor.col] > Actor.solidLast)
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
										// Only the first solid object hit is resolved per tick,
										// and the scan stops there.
										break;
									}
								}
							}					
							
							// Movement is applied per axis. slideDirection lets a second axis move
							// in the same tick.
							if (me.direction == 0 || me.slideDirection == 0) {
							
								me.posY += deltaY;
								
								if (me.posY > scrollY + viewHeight)
									me.posY = (scrollY + viewHeight);
								
								// The view scrolls down once the player passes 4/5 of the view
								// height. With viewHeight 200 and scrollY 0 the line is 160. A
								// posY of 170 gives scrollY 10 and posY 160. startRow advances
								// when the view bottom crosses the last visible row, and both are
								// clamped at the map bottom.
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
							
							if (me.direction == 1 || me.slideDirection == 1) {
								me.posY += deltaY;
								
								// Upward checks use the collision box top offset, so the box, not
								// posY, is kept inside the view.
								if ((me.posY)
										+ playerSprite.collisionRects[me.frames[0]][1] < scrollY) {
									me.posY = (scrollY - playerSprite.collisionRects[me.frames[0]][1]);
								}
								
								// Scroll up once the box top is within the top 1/5 of the view.
								// startRow is clamped at 0.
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
							
							if (me.direction == 2 || me.slideDirection == 2) {
								me.posX += deltaX;
								
								if ((me.posX)+ playerSprite.collisionRects[me.frames[0]][0] < scrollX) {
									me.posX = (scrollX - playerSprite.collisionRects[me.frames[0]][0]);
								}
								
								// Horizontal scrolling mirrors the vertical case: the left edge
								// uses 1/5 of viewWidth and the right edge uses 4/5, with startCol
								// clamped to the map.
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
						case 2:
							// 死亡動畫結束
							if (me.animationDone) {
								me.respawns--;
								if(me.respawns<0) {
									loadLoseScreen(); // '破關失敗'畫面	
									return;
								}
								me.setState(8, 0);
								playerSprite.setFrame(me.animation, true, me.frames,
										false);
							}
							break;
						case 3:
							if (me.animationDone) {
								me.speedFactor=me.baseSpeedFactor;
								me.setState(0, me.direction);
								playerSprite.setFrame(me.animation, true, me.frames,
										false);
							}
							break;
						case 8:
							// 重生後恢復初始能力
							if (me.animationDone) {
								me.health=1;
								me.lives=1;
								me.baseSpeedFactor=1;
								me.speedFactor=1;
								me.setState(0, 0);
								playerSprite.setFrame(me.animation, true, me.frames,
										false);
							}
							break;
						default:
							break;
					}
					// 玩家在畫面上的位置
					me.screenX = me.posX - scrollX;
					me.screenY = me.posY - scrollY;
					
					// The pause key offset takes the sign of menuPosition[4] depending on whether
					// the player is at or below menuPosition[2] on screen.
					if(me.screenY>=menuPosition[2]) { ///設定暫停鍵的位置
						this.menuPosition[1] = this.menuPosition[4];
					}
					else {
						this.menuPosition[1] = -this.menuPosition[4];
					}
					// Once a result is set, enemies, items and missiles stop updating.
					if(gameResult != -1) return;
					// **************************
					// 場景中的敵人動態處理
					
					for (int i = this.enemyStart; i < this.enemyStart + enemyCount; i++) {
						
						Actor curr = actors[i];
						
						// 這樣子就可以知道玩家在哪個row跟哪個col了
						actors[myIndex].row = (byte)((actors[myIndex].posY + Actor.rowOffset) / 24);
						actors[myIndex].col = (byte)(actors[myIndex].posX / 24);
						
						curr.row = (byte)(curr.posY / 24);
						curr.col = (byte)(curr.posX / 24);
						
						switch (curr.state) {
							case 0: {
								// An enemy only searches again when waitTimer reaches 0.
								if (--curr.waitTimer > 0)
									break;
								
								boolean found = false;
								// 先找最後一個道具，有找到就走過去
								if ((actors[actorEnd - 1].kind >= 14)
										&& findPath(
										curr,
										actors[actorEnd - 1].row,
										actors[actorEnd - 1].col)) {
									
									searchPath(curr);
									found = true;
									curr.chasingTarget = true;
								}
								
								// 找不到的話就搜尋周遭可破壞的磚塊旁的空地
								if (!found) {
									// Scans a 5x5 block but skips the enemy's own row and column.
									// It targets an empty (0) cell next to a destructible,
									// non-wall tile. Setting k past the end and then breaking
									// leaves both loops.
									for (int k = curr.row - 2; k < curr.row + 3; k++) {
										for (int j = curr.col - 2; j < curr.col + 3; j++) {
											// 把一些不合理的拿掉
											if (k < 0 || k >= mapRows || j < 0 || j >= mapCols
												|| k == curr.row || j == curr.col
												|| mapData[k][j] < Actor.destructibleFirst
												|| mapData[k][j] == 35
												|| !Actor.destructible[mapData[k][j] - Actor.destructibleFirst])
												continue;
											
											if (k - 1 >= 0 && mapData[k - 1][j] == 0) {
												
												if (findPath(curr,
													(byte) (k - 1), (byte) j)) {
													
													searchPath(curr);
													
													found = true;
													
													// 結束外層迴圈
													k = curr.row + 3;
													
													break;
												}
												
											} else if (k + 1 <= mapRows - 1
												&& mapData[k + 1][j] == 0) {
												
												if (findPath(curr,
													(byte) (k + 1), (byte) j)) {
													
													searchPath(curr);
													
													found = true;
													
													k = curr.row + 3;
													
													break;
												}
												
											} else if (j - 1 >= 0
												&& mapData[k][j - 1] == 0) {
												
												if (findPath(curr,
													(byte) k, (byte) (j - 1))) {
													
													searchPath(curr);
													
													found = true;
													
													k = curr.row + 3;
													
													break;
												}
												
											} else if (j + 1 <= mapCols - 1
												&& mapData[k][j + 1] == 0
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
										actors[myIndex].row, actors[myIndex].col)) {
										searchPath(curr);
										break;
									}
									// With no path anywhere, the enemy waits 20 ticks before
									// trying again.
									curr.waitTimer = 20;
								}
								
								break;
							}	
							case 1: {
								// 往目標格移動，到了就重新找路
								switch (curr.direction) {
									case 0:
	
										// A step that would pass the target snaps onto it and
										// picks the next step. Y targets the bottom pixel of the
										// row, (row+1)*24-1, so row 3 gives 95. X targets the cell
										// centre, col*24+12, so col 3 gives 84.
										if (curr.posY
											+ (curr.speedY*curr.speedFactor) >= (curr.target[0] + 1)
											* 24 - 1) {
											curr.posY = ((curr.target[0] + 1)
												* 24 - 1);
	
											searchPath(curr);
	
										} else {
											curr.posY += (curr.speedY*curr.speedFactor);
										}
	
										break;
									case 1:
	
										if (curr.posY
											+ (curr.speedY*curr.speedFactor) <= (curr.target[0] + 1)
											* 24 - 1) {
											curr.posY = ((curr.target[0] + 1)
												* 24 - 1);
	
											searchPath(curr);
	
										} else {
											curr.posY += (curr.speedY*curr.speedFactor);
										}
	
										break;
									case 2:
	
										if (curr.posX
											+ (curr.speedX*curr.speedFactor) <= (curr.target[1] * 24 + 12)) {
											curr.posX = (curr.target[1] * 24 + 12);
	
											searchPath(curr);
	
										} else {
											curr.posX += (curr.speedX*curr.speedFactor);
										}
	
										break;
									case 3:
	
										if (curr.posX
											+ (curr.speedX*curr.speedFactor) >= (curr.target[1] * 24 + 12)) {
											curr.posX = (curr.target[1] * 24 + 12);
	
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
									
									Actor it = actors[k];
									
									if (it.kind < 14)
										break;
									
									if (rectsOverlap(
										buildingSprites[it.spriteIndex].collisionRects[it.frames[0]][0] + it.col * 24,
										buildingSprites[it.spriteIndex].collisionRects[it.frames[0]][1] + it.row * 24,
										buildingSprites[it.spriteIndex].collisionRects[it.frames[0]][2] + it.col * 24,
										buildingSprites[it.spriteIndex].collisionRects[it.frames[0]][3] + it.row * 24,
										enemySprite.collisionRects[curr.frames[0]][0] + curr.posX,
										enemySprite.collisionRects[curr.frames[0]][1] + curr.posY,
										enemySprite.collisionRects[curr.frames[0]][2] + curr.posX,
										enemySprite.collisionRects[curr.frames[0]][3] + curr.posY)) {
										
										switch (it.kind) {
											case 14:	// 吃到補血
												if(curr.health<3) curr.health++;
												break;											
											case 15:
												curr.lives++;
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
													enemySprite.setFrame(curr.animation, true, curr.frames,false);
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
									// Once respawns run out, the enemy is removed and i-- keeps
									// the loop aligned. When enemyCount hits 0 with the player
									// alive, the stage is cleared. With a threshold of 1, every
									// clear moves stageProgress[1] into stageProgress[0] and
									// resets it.
									if(curr.respawns==0) {
										removeItem(i--);
										// 敵人全滅則過關
										if((enemyCount==0)&&(actors[myIndex].state!=-1)) {
											stageProgress[1]++;
											if(stageProgress[1]==1) {
												stageProgress[0]++;
												stageProgress[1]=0;
											}
											gameResult=1;
											loadResultImages();
										}
										break;
									}
									// 還有重生次數就在隨機空地重生
									byte[] tmp = new byte[6];
									int k, j;
									do {
										k = ImageLoader.randomInt(0, mapRows - 1);
										j = ImageLoader.randomInt(0, mapCols - 1);
									} while (mapData[k][j] != 0);
		
									tmp[0] = curr.kind;	// kind
									tmp[1] = 0;
									tmp[2] = 0;
									tmp[3] = (byte) k;	// row
									tmp[4] = (byte) j;	// col
									tmp[5] = curr.respawns;
		
									curr = new Actor();
									curr.load(tmp);
									curr.index = i;
									replaceItem(i, curr);
		
									curr.setState(8, 0);
									enemySprite.setFrame(curr.animation, true, curr.frames, false);
								}
								
								break;
							}
							case 3: {
								if (curr.animationDone) {
									curr.speedFactor = curr.baseSpeedFactor;
									curr.setState(0, curr.direction);
									enemySprite.setFrame(curr.animation, true, curr.frames, false);
								}
									
								break;
							}
							case 8: {
								if (curr.animationDone) {
									curr.setState(0, curr.direction);
									enemySprite.setFrame(curr.animation, true, curr.frames, false);
								}
									
								break;
							}
							default:
								break;
						}
						
						curr.screenX = curr.posX - scrollX;
						curr.screenY = curr.posY - scrollY;
					}
					
					for (int i = itemStart; i < itemStart + itemCount; i++) {
						
						Actor curr = actors[i];
						
						if (curr.animationDone) {
							
							ImageLoader.randomInt(0, 1);
							
							if (curr.kind < 14) {
								// 磚塊破壞後隨機掉落道具
								int tmp_make;
								// Ten equally likely values, two per outcome, give a 20% chance
								// each. Coin kinds 17..19 map to spriteIndex 3..5.
								if((tmp_make = ImageLoader.randomInt(0, 9))>=0 && tmp_make<2) {	//20% 掉落錢幣
									
										ImageLoader.randomInt(0, 2);
										curr.kind = (byte) ImageLoader.randomInt(17, 19);
										curr.spriteIndex = 3 + (curr.kind - 17);
									
								} else if(tmp_make>=2 && tmp_make<4){	//20% 掉落無敵
									curr.kind = 20;
									curr.spriteIndex = 6;
								} else if(tmp_make>=4 && tmp_make<6){	//20% 掉落補血
									curr.kind = 14;
									curr.spriteIndex = 0;
								} else if(tmp_make>=6 && tmp_make<8){	//20% 掉落15
									curr.kind = 15;
									curr.spriteIndex = 1;
								} else {								//20% 掉落加速
									curr.kind = 16;
									curr.spriteIndex = 2;
								}
								
								curr.setState(0, 0);
			
								// 這邊拿來設定新frame
								buildingSprites[curr.spriteIndex].setFrame(curr.animation, true, curr.frames,
										false);
								
								curr.animationDone = false;
								
								// mapData records the new item kind in that cell.
								mapData[curr.row][curr.col] = curr.kind;
								
								// 因為 removeItem 會重新編排道具，所以先把目前的保留
								Actor load_curr = curr;
								removeItem(i--);
								addItem(load_curr);
								
	
							} else {
								removeItem(i--);
							}
	
						}
					}
					
					int size;
					// The missile count is taken once, so both missile loops use this size.
					size = battleUnits.size();
					// 飛彈與場景中物件碰撞檢測
					for (int i = 0; i < size; i++) {
						
						Actor curr = (Actor) battleUnits.elementAt(i);
						
						int missile_before_bottom = 0, missile_before_right = 0, missile_before_top = 0, missile_before_left = 0;
						
						// Each missile has 4 parts tested separately. If a part's rect throws, the
						// values from the previous part (or zeros) are used for it.
						for (byte k = 0; k < 4; k++) {
							
							try {
								missile_before_left = missileSprite.hitRects[curr.parts[k][0]][0] + (curr.col * 24);
								missile_before_top = missileSprite.hitRects[curr.parts[k][0]][1] + (curr.row * 24);
								missile_before_right = missileSprite.hitRects[curr.parts[k][0]][2] + (curr.col * 24);
								missile_before_bottom = missileSprite.hitRects[curr.parts[k][0]][3] + (curr.row * 24);
								
							} catch(Exception e) {
								e.printStackTrace();
							}
							
							for (int j = myIndex; j < itemStart + itemCount; j++) {
								
								// Non-character kinds go to the brick branch, and so do characters
								// in state 2, 3 or 8. There, only state 0 destructible bricks are
								// hit, and they switch to state 1.
								if (actors[j].kind != 0 && actors[j].kind != 1 && actors[j].kind != 2
										|| actors[j].state == 2 || actors[j].state == 8 || actors[j].state == 3) {
									// 可破壞的磚塊被炸到
									if (actors[j].state == 0
											&& Actor.destructible[actors[j].kind - Actor.destructibleFirst]
											&& rectsOverlap(missile_before_left, missile_before_top,
												missile_before_right, missile_before_bottom,
												effectSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][0] + actors[j].col * 24,
												effectSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][1] + actors[j].row * 24,
												effectSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][2] + actors[j].col * 24,
												effectSprites[actors[j].spriteIndex].collisionRects[actors[j].frames[0]][3] + actors[j].row * 24)) {
										actors[j].state = 1;
										hitSprite.setFrame(0, true, actors[j].frames, false);
									}
								} else {
									int object_before_left;
									int object_before_top;
									int object_before_right;
									int object_before_bottom;
									
									// Kind 0 is boxed with playerSprite, and other characters with
									// enemySprite.
									if (actors[j].kind == 0) {									
		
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
											
											actors[j].powerMode = 0;
											actors[j].setState(3, actors[j].direction);
											
										} else {
											
											actors[j].setState(2, actors[j].direction);
										}
										
										playerSprite.setFrame(actors[j].animation, true,
											actors[j].frames, false);
									}
								}								
							}
							
							// 炸到其他飛彈
							for (int j = 0; j < size; j++) {
								
								if (j != i) {
									
									Actor curr2 = (Actor) battleUnits.elementAt(j);
									
									int object_before_left = curr2.col * 24;
									int object_before_top = curr2.row * 24;
									int object_before_right = (curr2.col + 1) * 24;
									int object_before_bottom = (curr2.row + 1) * 24;
									
									// A missile part overlapping another active missile's cell
									// sets that missile's active to 0.
									if (curr2.state == 0
											&& curr2.active != 0
											&& rectsOverlap(missile_before_left,
												missile_before_top,
												missile_before_right,
												missile_before_bottom,
												object_before_left, object_before_top,
												object_before_right, object_before_bottom)) {
										curr2.active = 0;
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
			return;
		}
	}

}
