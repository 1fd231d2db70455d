/*
 * Draws every screen of the game and, during play, also advances it: paint dispatches on the
 * inherited state, and the play state updates players and enemies before drawing them. Loading is
 * spread over frames, one resource step per paint, and then a new match is set up in GameUtil's
 * shared statics. A match counts GameUtil.counter down from 600. At zero, both players walk off to
 * the right and the result screen compares scores before returning to level select. pressedKeys is
 * cleared after every paint, so key checks see only the presses since the last frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen  extends GameScreen2{
	
	//背景（分层）
	public Image []backgroundImages = new Image[3];
	//敌人（按种类）
	public AnimatedSprite[] enemySprites = new AnimatedSprite[8];
	//行走
	public AnimatedSprite walkSprites[] = new AnimatedSprite[2];
	//跳跃
	public AnimatedSprite jumpSprites[] = new AnimatedSprite[2];
	//着火状态
	public AnimatedSprite burningSprite = null;
	//被闪电击中
	public AnimatedSprite struckSprites[] = new AnimatedSprite[2];
	//被泡泡困住
	public AnimatedSprite bigBubbleSprite = null;
	public AnimatedSprite starSprite = null;
	//HUD:Head up display（平视显示器）
	public Image hudImages[] = new Image[3];
	/**
	 * Per layer: current x scroll offset, y position, and scroll speed in pixels per frame.
	 */
	int scrollOffsets[][] = new int[3][3];
	/**
	 * When true, the front layer is drawn after actors and enemies instead of with the other
	 * layers.
	 */
	boolean frontLayerOnTop = false;
	Random random = new Random();
	
	//构造函数
	public GameScreen(GameMIDlet midlet) {
		super(midlet);
	}

	//在前台绘制游戏的可视元素(画图)
	public final void paint(Graphics g) {
		try {
		g.setFont(font);
		// The game area is fixed at 128 by 149; paint blacks out the rest of the canvas
		// afterwards.
		g.setClip(0 , 0 , 128 , 149);
		switch(getState()) {
		case 13:
			paintTitle(g);
			break;
			
		case 3:
			if (player != null) player.stop();
			paintMenu(g);
			g.setClip(0 , 0 , 128 , 149);
			if (feeImage != null)
				g.drawImage(feeImage , 128 - feeImage.getWidth() , 149 - feeImage.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			break;
			
		case 6:
			paintHelp(g);
			break;
			
		case 1:
			paintLoading(g);
			break;
			
		case 2:
			paintLogo(g);
			break;
			
		case 7:
			paintSoundOptions(g);
			break;
			
		case 11:
			if (player != null) player.stop();
			paintLevelSelect(g);
			break;
		case 4:
			drawPlay(g);
			break;
		
		case 12:
			if (player != null) player.stop();
			drawResult(g);
			break;
			
		case 14:
			paintUnlockPrompt(g);
			break;
			
		default:
			GameUtil.log("state : " + getState() + " is have not.");
			break;
		}
		}catch (Exception e) {}
		    finally{pressedKeys = 0;}
		    
		    /**
		     用黑色填充游戏区域以外的屏幕部分
		     */
		    g.setClip(0 , 0 , this.getWidth() , this.getHeight());      
		      
	        g.setColor(0x000000);                                 
	                                                                                              
	        g.fillRect(128 , 0 , this.getWidth() - 128 , this.getHeight());
	                                                                                              
	        g.fillRect(0 , 149 , 128 , this.getHeight() - 149);
	        
		return;
	}

	//读取关卡背景
	private void loadBackgrounds() {
		
		// Level files are numbered from 1 while selectedLevel counts from 0.
		backgroundImages[0] = GameUtil.loadImage("/mapback" + (GameUtil.selectedLevel + 1) + ".png");
		backgroundImages[1] = GameUtil.loadImage("/mapmiddle" + (GameUtil.selectedLevel + 1) + ".png");
		backgroundImages[2] = GameUtil.loadImage("/mapfront" + (GameUtil.selectedLevel + 1) + ".png");
	}
	//释放背景图片
	final void releaseBackgrounds(boolean value) {
		// Does nothing unless passed true.
		if (!value) return;
		backgroundImages[0] = null;
		backgroundImages[1] = null;
		backgroundImages[2] = null;
	}
	//初始化一局游戏
	private static void newMatch() {
		//1P
        GameUtil.players[0] = new Actor(-80 , 0);
        //2P
        GameUtil.players[1] = new Actor(-40 , 2);
        //最多20个
        GameUtil.enemies = new Enemy[20];
        //敌人数
        GameUtil.enemyCount = 0;
        //敌人随机
        GameUtil.eggsOnly = false;
        //用于倒计时
        GameUtil.counter = 600;
	}
	
	//分步加载游戏资源
	private void loadNextStep() {
		
		 // Each call loads one step; paintLoading advances loadingStep afterwards, so loading is
		 // spread over frames. Steps 5 and 6 load nothing, and step 7 only signals completion.
		 switch(loadingStep) {
		 	case 0:
		 		enemySprites[0] = new AnimatedSprite("/egg0.png", 4, 6, 6, false);
		 		enemySprites[1] = new AnimatedSprite("/egg1.png", 4, 6, 6, false);
		 		enemySprites[2] = new AnimatedSprite("/egg2.png", 4, 6, 6, false);
		 		enemySprites[3] = new AnimatedSprite("/egg3.png", 4, 6, 6, false);
		 		enemySprites[4] = new AnimatedSprite("/egg4.png", 4, 6, 6, false);
		 		enemySprites[5] = new AnimatedSprite("/bleb.png", 4, 6, 5, false);
		 		enemySprites[6] = new AnimatedSprite("/fire.png", 4, 5, 7, false);
		 		enemySprites[7] = new AnimatedSprite("/lightning.png", 4, 7, 8, false);
		 		break;
		 	case 1:
		 		walkSprites[0] = new AnimatedSprite("/walk0.png", 4, 15, 15, false);
		 		jumpSprites[0] = new AnimatedSprite("/jump0.png", 4, 16, 16, false);
		 		struckSprites[0] = new AnimatedSprite("/l0.png", 2, 15, 15, false);
		 		struckSprites[1] = new AnimatedSprite("/l1.png", 2, 15, 15, false);
		 		break;
		 	case 2:
		 		walkSprites[1] = new AnimatedSprite("/walk1.png", 4, 15, 15, false);
		 		jumpSprites[1] = new AnimatedSprite("/jump1.png", 4, 16, 16, false);
		 		burningSprite = new AnimatedSprite("/fh.png", 4, 16, 22, false);
		 		break;
		 	case 3:
		 		bigBubbleSprite = new AnimatedSprite("/bigbleb.png", 2, 16, 16, false);
		        starSprite = new AnimatedSprite("/star.png", 3, 8, 4, false);
		        hudImages[0] = GameUtil.loadImage("/time.png");
		        hudImages[1] = GameUtil.loadImage("/1p.png");
		        hudImages[2] = GameUtil.loadImage("/2p.png");
		 		break;
		 	case 4:
		 		loadLevel();
		 		break;
		 	case 7:
		 		loadingDone = true;
		 		return;
	        
		 }		
	}
	
	private void paintLoading(Graphics g) {
		if(loadingDone)
        {
			loadingStep = 0;
            // Both players start off-screen to the left in the walk-in state, and the counter of
            // 600 shows as 60 on the HUD.
            newMatch();
            inGame = true;
            loadingDone = false;
            if(GameUtil.soundEnabled) playMusic();
            else try{player.stop();}catch(Exception exception){}
            setState((byte)4);
            return;
        }
		// Steps 0 to 7 take eight frames, and step 7 sets loadingDone, so the next frame starts
		// the match. The bar grows 10 pixels per step and is capped at 100 pixels.
		loadNextStep();
		loadingStep++;
		g.setColor(0x000000);
		g.fillRect(0, 0, 128, 149);
		g.setColor(0xffffff);
		g.drawString(GameUtil.getString(18), 64, 60, Graphics.TOP | Graphics.HCENTER);
		//加载进度条，最多显示10格
		g.fillRect(23, 100 , (loadingStep > 10 ? 10 : loadingStep) * 10 , 5);
	}
	
	private void drawResult(Graphics g) 
	{
		// Entry to this state is expected with timer at 20, so the result image is drawn once and
		// the backgrounds are released on that frame only. The next 20 frames only count down.
		if(timer == 20) {
			g.setColor(0x000000);
			g.fillRect(0 , 0 , 128 , 149);
			Image compareImage = null;
			if(GameUtil.players[0].score > GameUtil.players[1].score) {
				compareImage = GameUtil.loadImage("/winnan.png");
            }
			else if(GameUtil.players[1].score > GameUtil.players[0].score) {
				compareImage = GameUtil.loadImage("/winnv.png");
            }
            else {
            	compareImage = GameUtil.loadImage("/ping.png");  
            }
			g.drawImage(compareImage , 64, 74 , Graphics.HCENTER | Graphics.VCENTER);
			
			releaseBackgrounds(true);
		}
		if(timer > 0) --timer;
		else {
			 g.setColor(0xff0000);
			 g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed" , 64, 129, Graphics.TOP | Graphics.HCENTER);
			 // Only presses after the countdown count; the timer is reset to 20 for the next
			 // result screen.
			 if(pressedKeys != 0) {
				 this.timer = 20;
				 setState((byte)11);
			 }
		}
	}

	private boolean checkLeavePlay() {
		if (pressedKeys == 0)
			return false;

		// The left soft key leaves play for the menu. A right soft key press is consumed and ignored.
		if (consumeAnyKey(softKeys)) {
			// menuIndex 1 preselects the second menu entry on return.
			setState((byte) 3);
			menuIndex = 1;
			try {
				player.stop();
			} catch (Exception exception) {
			}
			return true;
		}
		consumeAnyKey(rightSoftKeys);
		return false;
	}

	private void loadLevel() {
		// levelLayers per level: entry 0 equal to 1 draws the front layer over the actors; then a y
		// offset and scroll speed for each layer in turn.
		frontLayerOnTop = GameUtil.levelLayers[GameUtil.selectedLevel][0] == 1;
		// For example, a levelLayers row of 1, 0, 0, 40, 1, 100, 3 puts the front layer on top,
		// keeps the back layer still at y 0, and scrolls the middle one at 1 and the front one at
		// 3.
		scrollOffsets[0][0] = 0;
		scrollOffsets[0][1] = GameUtil.levelLayers[GameUtil.selectedLevel][1];
		scrollOffsets[0][2] = GameUtil.levelLayers[GameUtil.selectedLevel][2];
		scrollOffsets[1][0] = 0;
		scrollOffsets[1][1] = GameUtil.levelLayers[GameUtil.selectedLevel][3];
		scrollOffsets[1][2] = GameUtil.levelLayers[GameUtil.selectedLevel][4];
		scrollOffsets[2][0] = 0;
		scrollOffsets[2][1] = GameUtil.levelLayers[GameUtil.selectedLevel][5];
		scrollOffsets[2][2] = GameUtil.levelLayers[GameUtil.selectedLevel][6];
		loadBackgrounds();
	}

	private void drawScrollLayers(Graphics g) {
		drawScrollLayer(g, 0);
		drawScrollLayer(g, 1);
		if (!frontLayerOnTop) drawScrollLayer(g, 2);
	}

	private void drawScrollLayer(Graphics g, int layer) {
		if (backgroundImages[layer] == null) return;
		if (scrollOffsets[layer][2] == 0) {
			g.drawImage(backgroundImages[layer], scrollOffsets[layer][0], scrollOffsets[layer][1], Graphics.TOP | Graphics.LEFT);
			return;
		}
		// With speed 3 the offset runs 0, -3 … -126, then reaches -129 and wraps to 0. The second
		// copy at offset + 128 fills the gap the first leaves on the right, so the image should be
		// 128 wide.
		scrollOffsets[layer][0] -= scrollOffsets[layer][2];
		if (scrollOffsets[layer][0] <= -128) scrollOffsets[layer][0] = 0;
		g.drawImage(backgroundImages[layer], scrollOffsets[layer][0], scrollOffsets[layer][1], Graphics.TOP | Graphics.LEFT);
		if (scrollOffsets[layer][0] < 0) g.drawImage(backgroundImages[layer], scrollOffsets[layer][0] + 128, scrollOffsets[layer][1], Graphics.TOP | Graphics.LEFT);
	}

	private void drawPlay(Graphics g) {
		if (checkLeavePlay())
			return;
        
		// State advances before drawing, so each frame shows positions after this frame's moves.
		updatePlay();
		updateEnemies();
		drawScrollLayers(g);
		drawActors(g);
		drawEnemies(g);
		// The clip is reset because drawActor may leave a narrower clip in place if drawing the
		// lightning throws.
		if (frontLayerOnTop) {
			g.setClip(0, 0, 128, 149);
			drawScrollLayer(g, 2);
		}
		drawHud(g);
	}

	private void updatePlay() {
		if (GameUtil.counter > 0) {
			// Key code 4 makes 1P jump, and code 6 makes 2P jump only in two-player mode. Either
			// works only from idle, so a jump can't restart mid-air.
			if (checkPressed((byte) 4) && GameUtil.players[0].state == 1) GameUtil.players[0].setState((byte) 2);
			if (checkPressed((byte) 6) && twoPlayer && GameUtil.players[1].state == 1) GameUtil.players[1].setState((byte) 2);
			if (!twoPlayer) {
				// Shifting right by one makes the value non-negative, so it is 0..9. The
				// computer-controlled 2P gets a random one-in-ten chance to jump each frame.
				if (frameCount % 10 == (random.nextInt() >>> 1) % 10 && GameUtil.players[1].state == 1) GameUtil.players[1].setState((byte) 2);
			}
			// Each frame costs one tick. The HUD shows counter / 10, so 600 ticks read as 60.
			--GameUtil.counter;
			if (GameUtil.counter > -30) {
				GameUtil.players[0].update();
				GameUtil.players[1].update();
			}
		} else {
			// Once time is up, both players walk right at 5 per frame; the result screen starts
			// when both are past x 168.
			GameUtil.players[0].x += 5;
			GameUtil.players[1].x += 5;
			if ((GameUtil.players[0].x > 168) && (GameUtil.players[1].x > 168)) setState((byte) 12);
		}
	}

	private static void updateEnemies() {
		int enemyCount = 0;
		// Removes enemies whose life has reached 0, and stops scanning once it has seen as many
		// live enemies as GameUtil.enemyCount now holds.
		for (int i = 0; i < GameUtil.enemies.length; i++) {
			if (GameUtil.enemies[i] != null) {
				GameUtil.enemies[i].update();
				if (GameUtil.enemies[i].life == 0) {
					GameUtil.enemies[i] = null;
					--GameUtil.enemyCount;
				} else {
					++enemyCount;
				}
				if (enemyCount >= GameUtil.enemyCount) break;
			}
		}
		// A spawn is tried every 10th tick, but not in the last 20 ticks of the match.
		if (GameUtil.frameTick % 10 == 0 && GameUtil.counter > 20) GameUtil.spawnEnemy();
	}

	private void drawActors(Graphics g) {
		// The player drawn second appears on top, so the leader is in front and 1P wins ties.
		if (GameUtil.players[0].score >= GameUtil.players[1].score) {
			drawActor(g, 1);
			drawActor(g, 0);
		} else {
			drawActor(g, 0);
			drawActor(g, 1);
		}
	}

	private void drawActor(Graphics g, int i) {
		switch (GameUtil.players[i].state) {
		case 1:
		case 4:
			GameUtil.players[i].draw(g, walkSprites[i]);
			break;
		case 2:
		case 3:
			GameUtil.players[i].draw(g, jumpSprites[i]);
			break;
		case 5:
			bigBubbleSprite.draw(g, GameUtil.players[i].x, GameUtil.players[i].y, false);
			GameUtil.players[i].draw(g, jumpSprites[i]);
			break;
		case 6:
			GameUtil.players[i].draw(g, burningSprite);
			return;
		case 7:
			if(GameUtil.players[i].y < 160 || GameUtil.players[i].timer > 0){
				GameUtil.players[i].draw(g , struckSprites[i]);
			}
			else{
				starSprite.draw(g , GameUtil.players[i].x , GameUtil.players[i].y, false);
				GameUtil.players[i].draw(g, jumpSprites[i]);
			}
            if(GameUtil.players[i].timer > 0)
            {
                // The clip ends at the struck player's y, so the bolt stops at the player. It
                // spans from x 30 to the player, starting just above the top edge at lightningX.
                g.setClip(30 , 0 , 110 , GameUtil.players[i].y + 1);
                GameUtil.drawJaggedLine(g , GameUtil.lightningX , -2 , GameUtil.players[i].x , GameUtil.players[i].y);
                GameUtil.drawJaggedLine(g , GameUtil.lightningX , -2 , GameUtil.players[i].x , GameUtil.players[i].y);
                g.setClip(0 , 0 , 128 , 149);
            }
			break;
		default:
			break;
		}
	}

	private void drawEnemies(Graphics g) {
		int enemyCount = 0;
		for (int i = 0; i < GameUtil.enemies.length; i++) {
			if (GameUtil.enemies[i] != null) {
				GameUtil.enemies[i].draw(g, enemySprites[GameUtil.enemies[i].kind]);
				++enemyCount;
				if (enemyCount >= GameUtil.enemyCount) break;
			}
		}
	}

	private void drawHud(Graphics g) {
		// The clip is widened to a full 176 by 208 screen, so the HUD may draw outside the 128 by
		// 149 area.
		g.setClip(0, 0, 176, 208);
		g.drawImage(hudImages[0], 64, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(hudImages[1], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(hudImages[2], 128, 0, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0xFFFF00);
		g.drawString( GameUtil.players[0].score + "" , 0, 14, Graphics.TOP | Graphics.LEFT);
		g.drawString(GameUtil.players[1].score + "" , 128, 14, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0xFF0000);
        g.drawString((GameUtil.counter > 0 ? GameUtil.counter / 10 : 0) + "" , 64, 14, Graphics.TOP | Graphics.HCENTER);
        // Above 530 ticks, the first 7 seconds shown on the HUD, the 1P and 2P labels float over
        // each player. From 530 down to 501 they blink on even frames, then disappear.
        if(GameUtil.counter > 530) {
        	g.drawImage(hudImages[1], GameUtil.players[0].x - 8 , GameUtil.players[0].y - 40, Graphics.TOP | Graphics.HCENTER);
        	g.drawImage(hudImages[2], GameUtil.players[1].x - 8 , GameUtil.players[1].y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        else if(GameUtil.counter > 500) {
        	if(GameUtil.frameTick % 2 == 0) {
        		g.drawImage(hudImages[1], GameUtil.players[0].x - 8 , GameUtil.players[0].y - 40, Graphics.TOP | Graphics.HCENTER);
            	g.drawImage(hudImages[2], GameUtil.players[1].x - 8 , GameUtil.players[1].y - 40, Graphics.TOP | Graphics.HCENTER);
        	}
        }		
	}
}
