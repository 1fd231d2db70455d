/*
 * Runs the game's front-end screens on a canvas driven by its own repaint thread: startLoop starts
 * run, which repaints about ten times a second and advances shared frame counters, while the paint
 * methods here draw the logo, title, unlock prompt, menu, sound options, help and level select.
 * Key events are folded into two bit masks, heldKeys and pressedKeys, which the paint methods read
 * and clear through checkPressed, consumeKey and consumeAnyKey. Each paint method moves the screen
 * to another numeric state through setState, which loads the images that state needs and discards
 * all keys. Unlock progress is read from and written to the "smk" record store, and unlockLevel
 * reaching 4 ends trial mode.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen2 extends MusicCanvas implements Runnable {
   /**
    * Set outside this class; activateMenuItem resumes into state 4 only when it is true, and
    * paintMenu greys menu item 1 while it is false.
    */
   public boolean inGame = false;
   public GameMIDlet midlet = null;
   public Font font;
   private byte state = 0;
   long frameTime;
   private volatile Thread thread;
   /**
    * Bit numbers, not key codes: bit 5 is the '5' key, bit 18 is key code ±22 and bit 14 is ±20,
    * as mapped in keyPressed.
    */
   public final byte[] selectKeys = new byte[]{5, 18, 14};
   /**
    * Bit 17 comes from key code ±21.
    */
   public final byte[] backKeys = new byte[]{17};
   /**
    * Bit 18 is key code ±22, the same bit paintTitle and paintUnlockPrompt treat as quit.
    */
   public final byte[] rightSoftKeys = new byte[]{18};
   public final byte[] softKeys = new byte[]{17};
   /**
    * Bits of keys currently down; keyPressed sets them and keyReleased clears them.
    */
   int heldKeys = 0;
   /**
    * Copy of heldKeys taken at each key press; readers clear bits as they act on them so a press
    * is handled once.
    */
   int pressedKeys = 0;
   private Image logoImage = null;
   /**
    * Frame counter for the logo screen: steps 0 to 24 belong to the first logo, 25 to 49 to the
    * second, and 50 leaves for the menu.
    */
   private byte logoStep = 0;
   private Image menuBackground = null;
   /**
    * Index into GameUtil.menuItemIds, kept in 0..length-1 by the wrapping in handleMenuInput.
    */
   protected byte menuIndex = 0;
   public byte loadingStep = 0;
   public boolean loadingDone = false;
   /**
    * Set to 20 on entering state 12.
    */
   protected byte timer;
   protected boolean twoPlayer = false;
   protected Image selectMap = null;
   /**
    * Filled on entering state 3; paintLevelSelect draws elements 1 and 2 and assumes they already
    * exist.
    */
   private AnimatedSprite[] selectSprites = new AnimatedSprite[3];
   private StageLoader loader;
   /**
    * Incremented once per loop pass; paintTitle resets it to 0 so paintUnlockPrompt can count its
    * first 15 frames.
    */
   int frameCount = 0;
   /**
    * Number of unlock steps completed, 0..4, persisted as one byte in the "smk" store; 4 or more
    * means fully unlocked.
    */
   int unlockLevel;
   boolean trialMode;
   Image feeImage;

   public GameScreen2(GameMIDlet midlet) {
      // trialMode starts true so that with no saved record the game stays in trial mode;
      // loadProgress may clear it.
      this.trialMode = true;
      this.loadProgress();
      this.loader = new StageLoader(midlet, "/h.png");
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      // State 13 is also where the unlock thread returns when unlocking stops short of level 4.
      this.setState((byte)13);
      GameUtil.soundEnabled = true;
      GameUtil.frameTick = 0;
      this.loadMusic();
   }

   /**
    * Entering state 3 loads the menu and level-select images only while they are null, so
    * returning to the menu later costs no reloads; entering state 12 calls releaseBackgrounds and
    * starts timer at 20.
    */
   public final void setState(byte newState) {
      this.state = newState;
      switch(this.state) {
      case 3:
         if(this.menuBackground == null) {
            this.menuBackground = GameUtil.loadImage("/menu.png");
         }

         if(this.selectMap == null) {
            this.selectMap = GameUtil.loadImage("/selectmap.png");
         }

         if(this.selectSprites[0] == null) {
            this.selectSprites[0] = new AnimatedSprite("/select0.png", 2, 12, 0, true);
         }

         if(this.selectSprites[1] == null) {
            this.selectSprites[1] = new AnimatedSprite("/select1.png", 4, 10, 10, false);
         }

         if(this.selectSprites[2] == null) {
            this.selectSprites[2] = new AnimatedSprite("/select2.png", 4, 5, 5, false);
         }
         break;
      case 12:
         this.releaseBackgrounds(true);
         this.timer = 20;
      }

      // Every state change drops all pending and held keys so the key that caused the change does
      // not also act in the new state.
      this.clearKeys();
   }

   abstract void releaseBackgrounds(boolean flag);

   public final byte getState() {
      return this.state;
   }

   /**
    * Each call starts a new thread and makes it the current one, so a loop already running sees it
    * is no longer current and exits.
    */
   public final synchronized void startLoop() {
      this.thread = new Thread(this);
      this.thread.start();
   }

   public final synchronized void stopLoop() {
      // run compares its own thread against this field on each pass, so clearing it ends the loop
      // after the current frame.
      this.thread = null;
   }

   // Main loop: repaints at most once every 100 ms until stopLoop() clears the thread.
   public final void run() {
      Thread current = Thread.currentThread();

      while(current == this.thread) {
         ++this.frameCount;
         // Wrapping to 99999 rather than 0 keeps the count positive and far above the 15-frame
         // window paintUnlockPrompt watches.
         if(this.frameCount >= 999999999) {
            this.frameCount = 99999;
         }

         try {
            // frameTick cycles 0..119, which fits the byte it is stored in; the blinking and
            // bouncing effects divide it.
            if(++GameUtil.frameTick == 120) {
               GameUtil.frameTick = 0;
            }

            this.frameTime = System.currentTimeMillis();
            if(this.isShown()) {
               this.repaint();
               this.serviceRepaints();
            }

            this.frameTime = System.currentTimeMillis() - this.frameTime;
            // With frameTime under 100 the wait is 1..100 ms, never wait(0), which would block
            // until notified; e.g. a 30 ms frame waits 70 ms.
            if(this.frameTime < 100L) {
               synchronized(this) {
                  this.wait(100L - this.frameTime);
                  continue;
               }
            }

            // Frames taking 100 ms or more only yield, so slow frames run back to back.
            Thread.yield();
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Each key code sets one bit. Digits 48..57 ('0'..'9') use bits 0..9, '*' uses bit 15, and '#'
    * uses bit 16.
    */
   protected final void keyPressed(int keyCode) {
      // Other codes: ±1 sets bit 11, ±2 bit 10, ±5 bit 12, ±6 bit 13, ±20 bit 14, ±21 bit 17, ±22
      // bit 18 and 99 bit 19; unlisted codes set no bit.
      switch(keyCode) {
      case -22:
      case 22:
         this.heldKeys |= 262144;
         break;
      case -21:
      case 21:
         this.heldKeys |= 131072;
         break;
      case -20:
      case 20:
         this.heldKeys |= 16384;
         break;
      case -6:
      case 6:
         this.heldKeys |= 8192;
         break;
      case -5:
      case 5:
         this.heldKeys |= 4096;
         break;
      case -2:
      case 2:
         this.heldKeys |= 1024;
         break;
      case -1:
      case 1:
         this.heldKeys |= 2048;
         break;
      case 35:
         this.heldKeys |= 65536;
         break;
      case 42:
         this.heldKeys |= 32768;
         break;
      case 48:
         this.heldKeys |= 1;
         break;
      case 49:
         this.heldKeys |= 2;
         break;
      case 50:
         this.heldKeys |= 4;
         break;
      case 51:
         this.heldKeys |= 8;
         break;
      case 52:
         this.heldKeys |= 16;
         break;
      case 53:
         this.heldKeys |= 32;
         break;
      case 54:
         this.heldKeys |= 64;
         break;
      case 55:
         this.heldKeys |= 128;
         break;
      case 56:
         this.heldKeys |= 256;
         break;
      case 57:
         this.heldKeys |= 512;
         break;
      case 99:
         this.heldKeys |= 524288;
      }

      // pressedKeys receives every key still held, not only the new one, so a key held across
      // another press is reported as pressed again unless a reader has cleared it from heldKeys.
      this.pressedKeys = this.heldKeys;
   }

   /**
    * Clears the same bit keyPressed set for the code; pressedKeys is left alone so a quick tap is
    * still seen on the next frame.
    */
   protected final void keyReleased(int keyCode) {
      switch(keyCode) {
      case -22:
      case 22:
         this.heldKeys &= -262145;
         break;
      case -21:
      case 21:
         this.heldKeys &= -131073;
         break;
      case -20:
      case 20:
         this.heldKeys &= -16385;
         break;
      case -6:
      case 6:
         this.heldKeys &= -8193;
         break;
      case -5:
      case 5:
         this.heldKeys &= -4097;
         break;
      case -2:
      case 2:
         this.heldKeys &= -1025;
         break;
      case -1:
      case 1:
         this.heldKeys &= -2049;
         break;
      case 35:
         this.heldKeys &= -65537;
         break;
      case 42:
         this.heldKeys &= -32769;
         break;
      case 48:
         this.heldKeys &= -2;
         break;
      case 49:
         this.heldKeys &= -3;
         break;
      case 50:
         this.heldKeys &= -5;
         break;
      case 51:
         this.heldKeys &= -9;
         break;
      case 52:
         this.heldKeys &= -17;
         break;
      case 53:
         this.heldKeys &= -33;
         break;
      case 54:
         this.heldKeys &= -65;
         break;
      case 55:
         this.heldKeys &= -129;
         break;
      case 56:
         this.heldKeys &= -257;
         break;
      case 57:
         this.heldKeys &= -513;
         break;
      case 99:
         this.heldKeys &= -524289;
      }

   }

   /**
    * Returns true for a fresh press, clearing only its pressed bit, or for a key still held, so
    * actions using it repeat while the key is down.
    */
   final boolean checkPressed(byte bit) {
      if((this.pressedKeys >>> bit & 1) == 1) {
         this.pressedKeys &= ~(1 << bit);
         return true;
      } else {
         return (this.heldKeys >>> bit & 1) == 1;
      }
   }

   /**
    * Returns true only for a fresh press and clears the bit in both masks, so holding the key does
    * not repeat the action until it is released and pressed again.
    */
   public final boolean consumeKey(byte bit) {
      if((this.pressedKeys >>> bit & 1) == 1) {
         this.pressedKeys &= ~(1 << bit);
         this.heldKeys &= ~(1 << bit);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Checks bits in array order and consumes only the first one found; e.g. with bits 5 and 18
    * both pressed and selectKeys {5, 18, 14}, only bit 5 is cleared.
    */
   public final boolean consumeAnyKey(byte[] bits) {
      if(this.pressedKeys == 0) {
         return false;
      } else {
         for(int index = 0; index < bits.length; ++index) {
            if((this.pressedKeys >>> bits[index] & 1) == 1) {
               this.pressedKeys &= ~(1 << bits[index]);
               this.heldKeys &= ~(1 << bits[index]);
               return true;
            }
         }

         return false;
      }
   }

   private void clearKeys() {
      this.pressedKeys = 0;
      this.heldKeys = 0;
   }

   protected final void paintHelp(Graphics graphics) {
      // Any key returns to the menu, but this frame is still drawn.
      if(this.pressedKeys != 0) {
         this.setState((byte)3);
      }

      graphics.setClip(0, 0, 128, 149);
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 0, 128, 149);
      graphics.setColor(0, 0, 0);
      graphics.drawString("玩家1按4键跳跃", 64, 34, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("玩家2按6键跳跃", 64, 54, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("部分物品可能阻碍", 64, 74, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("你前进！得分最高", 64, 94, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("的玩家胜利！", 64, 114, Graphics.BASELINE | Graphics.HCENTER);
   }

   /**
    * Called when the canvas is hidden; once fully unlocked, switches to the menu, and from state 4
    * puts the cursor on item 1, which activateMenuItem uses to re-enter state 4.
    */
   protected final void hideNotify() {
      if(this.unlockLevel >= 4) {
         if(this.getState() == 4) {
            this.menuIndex = 1;
         }

         this.setState((byte)3);
      }

   }

   protected final void paintLogo(Graphics graphics) {
      // Keys are not cleared here, so a held key skips both phases: the first frame jumps to 25,
      // and the next, seeing 26, jumps to 50.
      if(this.pressedKeys != 0 || this.heldKeys != 0) {
         if(this.logoStep < 25) {
            this.logoStep = 25;
         } else {
            this.logoStep = 50;
         }
      }

      if(this.logoStep >= 50) {
         if(this.logoImage != null) {
            this.logoImage = null;
            System.gc();
         }

         this.logoStep = 0;
         this.setState((byte)3);
      } else {
         // Each logo is loaded only at the first step of its phase and dropped after being drawn,
         // so it is painted on that one frame; at about 100 ms per frame each phase lasts about
         // 2.5 s.
         switch(this.logoStep) {
         case 0:
            this.logoImage = GameUtil.loadImage("/logo_0.png");
            break;
         case 25:
            this.logoImage = GameUtil.loadImage("/logo_1.png");
         }

         if(this.logoImage != null) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 128, 149);
            graphics.drawImage(this.logoImage, 64, 74, Graphics.HCENTER | Graphics.VCENTER);
            this.logoImage = null;
         }

         ++this.logoStep;
      }
   }

   protected final void paintMenu(Graphics graphics) {
      // When an item other than 1 was chosen the state has already changed, so this frame draws
      // nothing.
      if(this.handleMenuInput()) {
         ;
      } else {
         graphics.setColor(16777215);
         graphics.fillRect(0, 0, 128, 149);
         graphics.drawImage(this.menuBackground, 64, 74, Graphics.HCENTER | Graphics.VCENTER);
         graphics.setColor(4210752);
         graphics.fillRect(0, 117, 128, 19);
         graphics.setColor(16776960);
         // Item 1 is drawn grey while no game is in progress, matching activateMenuItem ignoring
         // it then.
         if(!this.inGame && this.menuIndex == 1) {
            graphics.setColor(9671571);
         }

         graphics.drawString(GameUtil.getString(GameUtil.menuItemIds[this.menuIndex]), 64, 118, Graphics.TOP | Graphics.HCENTER);
      }
   }

   /**
    * Returns true only when a select key activated an item other than 1; all keys are cleared
    * afterwards, so each press moves the cursor once.
    */
   private boolean handleMenuInput() {
      if(this.pressedKeys == 0) {
         return false;
      } else {
         boolean selected = false;
         if(this.consumeAnyKey(this.selectKeys)) {
            this.activateMenuItem();
            if(this.menuIndex != 1) {
               selected = true;
            }
         } else if(this.checkPressed((byte)10)) {
            // Bit 10 moves back and bit 12 forward, both wrapping: from 0, bit 10 gives length-1,
            // which is 4 with five items.
            --this.menuIndex;
            if(this.menuIndex < 0) {
               this.menuIndex = (byte)(GameUtil.menuItemIds.length - 1);
            }
         } else if(this.checkPressed((byte)12)) {
            ++this.menuIndex;
            if(this.menuIndex == GameUtil.menuItemIds.length) {
               this.menuIndex = 0;
            }
         }

         this.clearKeys();
         return selected;
      }
   }

   private void activateMenuItem() {
      switch(this.menuIndex) {
      case 0:
         this.setState((byte)11);
         return;
      case 1:
         // Item 1 resumes into state 4 and restarts or stops music by the sound setting, ignoring
         // a failure to stop; with no game in progress it does nothing.
         if(this.inGame) {
            this.setState((byte)4);
            if(GameUtil.soundEnabled) {
               this.playMusic();
            } else {
               try {
                  this.player.stop();
                  return;
               } catch (Exception e) {
                  ;
               }
            }
         }
         break;
      case 2:
         this.setState((byte)7);
         return;
      case 3:
         this.setState((byte)6);
         return;
      case 4:
         // The loop is stopped before quitting so the repaint thread exits.
         this.stopLoop();
         this.midlet.quit();
      }

   }

   public final void paintSoundOptions(Graphics graphics) {
      // Select or back returns to the menu; otherwise bit 10 turns sound on and bit 12 turns it
      // off, and keys are cleared each frame.
      if(!this.consumeAnyKey(this.selectKeys) && !this.consumeAnyKey(this.backKeys)) {
         if(this.checkPressed((byte)10)) {
            GameUtil.soundEnabled = true;
         } else if(this.checkPressed((byte)12)) {
            GameUtil.soundEnabled = false;
         }

         this.clearKeys();
         graphics.setColor(0);
         graphics.fillRect(0, 0, 128, 149);
         graphics.setColor(16776960);
         graphics.drawString(GameUtil.getString(17), 64, 45, Graphics.TOP | Graphics.HCENTER);
         // The current choice is drawn white and the other grey.
         graphics.setColor(GameUtil.soundEnabled?16777215:8947848);
         graphics.drawString(GameUtil.getString(25), 44, 80, Graphics.TOP | Graphics.HCENTER);
         graphics.setColor(!GameUtil.soundEnabled?16777215:8947848);
         graphics.drawString(GameUtil.getString(26), 84, 80, Graphics.TOP | Graphics.HCENTER);
      } else {
         this.setState((byte)3);
         this.clearKeys();
      }
   }

   /**
    * Relies on state 3 having loaded selectMap and selectSprites. Select enters state 1, back
    * returns to state 3, bit 13 or 11 toggles two-player mode, and bits 10 and 12 cycle
    * selectedLevel through 0..2 with wrap-around.
    */
   public final void paintLevelSelect(Graphics graphics) {
      if(this.consumeAnyKey(this.selectKeys)) {
         this.setState((byte)1);
      } else if(this.consumeAnyKey(this.backKeys)) {
         this.setState((byte)3);
      } else if(!this.consumeKey((byte)13) && !this.consumeKey((byte)11)) {
         if(this.consumeKey((byte)10)) {
            --GameUtil.selectedLevel;
            if(GameUtil.selectedLevel < 0) {
               GameUtil.selectedLevel = 2;
            }
         } else if(this.consumeKey((byte)12)) {
            ++GameUtil.selectedLevel;
            if(GameUtil.selectedLevel > 2) {
               GameUtil.selectedLevel = 0;
            }
         }
      } else {
         this.twoPlayer = !this.twoPlayer;
      }

      graphics.drawImage(this.selectMap, 0, 0, Graphics.TOP | Graphics.LEFT);
      // Sprite 1 marks the chosen mode, 24 pixels lower for two players.
      if(this.twoPlayer) {
         this.selectSprites[1].draw(graphics, 20, 42, false);
      } else {
         this.selectSprites[1].draw(graphics, 20, 18, false);
      }

      // bounce steps 0, 1, 2, 3 every two ticks and maps to offsets 0, 2, 4, 2 pixels, so the
      // marker bobs; e.g. frameTick 6 gives bounce 3 and offset 2.
      byte bounce = (byte)(GameUtil.frameTick / 2 % 4);
      switch(GameUtil.selectedLevel) {
      case 0:
         this.selectSprites[2].draw(graphics, 23, 65 + (bounce < 3?bounce:1) * 2, false);
         break;
      case 1:
         this.selectSprites[2].draw(graphics, 63, 85 + (bounce < 3?bounce:1) * 2, false);
         break;
      case 2:
         this.selectSprites[2].draw(graphics, 108, 62 + (bounce < 3?bounce:1) * 2, false);
      }

      graphics.setClip(0, 0, 128, 149);
      graphics.setColor(0);
      graphics.drawString("玩家1按4键跳起", 64, 119, Graphics.TOP | Graphics.HCENTER);
      if(this.twoPlayer) {
         graphics.drawString("玩家2按6键跳起", 64, 134, Graphics.TOP | Graphics.HCENTER);
      }

   }

   /**
    * Reads the first byte of the saved record into unlockLevel; 4 or more clears trialMode. With
    * no record both fields keep their earlier values, 0 and true from the constructor.
    */
   private void loadProgress() {
      byte[] record = GameUtil.readWriteRecord(true, (byte[])null, "smk");
      if(record != null) {
         this.unlockLevel = record[0];
         if(this.unlockLevel >= 4) {
            this.trialMode = false;
         } else {
            this.trialMode = true;
         }
      }

   }

   protected final void saveProgress() {
      try {
         // Stores unlockLevel as a single byte, replacing the whole store; failures are ignored.
         GameUtil.readWriteRecord(false, new byte[]{(byte)this.unlockLevel}, "smk");
      } catch (Exception e) {
         ;
      }
   }

   protected final void paintUnlockPrompt(Graphics graphics) {
      // Bit 18 quits only during the first 15 frames after paintTitle reset frameCount; at frame
      // 15 the unlock thread starts.
      if(this.checkPressed((byte)18) && this.frameCount < 15) {
         this.midlet.quit();
      } else if(this.frameCount == 15) {
         // Unlocking runs on its own thread so the repaint loop keeps drawing this prompt
         // meanwhile.
         Thread unlockThread = new Thread() {
            public final void run() {
               int count = 0;

               boolean unlocked;
                  // Requests step unlockLevel+1 until level 4 or a refusal, saving after each
                  // success so completed steps survive an interruption; e.g. starting at 1, three
                  // successes end at 4.
                  while(GameScreen2.this.unlockLevel < 4 && (unlocked = getLoader(GameScreen2.this).unlock(GameScreen2.this.unlockLevel + 1, true))) {
                     ++GameScreen2.this.unlockLevel;
                     GameScreen2.this.saveProgress();
                  }

               // Stopping short of 4 goes back to state 13 in trial mode; reaching 4 opens the
               // menu.
               if(GameScreen2.this.unlockLevel < 4) {
                  GameScreen2.this.trialMode = true;
                  GameScreen2.this.setState((byte)13);
               } else {
                  GameScreen2.this.setState((byte)3);
               }
            }
         };
         unlockThread.start();
      }

      graphics.setColor(0);
      graphics.fillRect(0, 0, 128, 149);
      graphics.setGrayScale(255);
      graphics.drawString("系统将发送四次文", 64, 44, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("字短信请连续按确", 64, 59, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("认键，即可开始精", 64, 74, Graphics.BASELINE | Graphics.HCENTER);
      graphics.drawString("彩游戏！耐心哦！", 64, 89, Graphics.BASELINE | Graphics.HCENTER);
   }

   protected final void paintTitle(Graphics graphics) {
      if(this.menuBackground == null) {
         this.menuBackground = GameUtil.loadImage("/menu.png");
      }

      // The corner image is picked by trialMode only while feeImage is null, so a later change of
      // trialMode does not swap it.
      if(this.feeImage == null) {
         if(this.trialMode) {
            this.feeImage = GameUtil.loadImage("/zifei0.png");
         } else {
            this.feeImage = GameUtil.loadImage("/zifei1.png");
         }
      }

      if(this.checkPressed((byte)18)) {
         this.stopLoop();
         this.midlet.quit();
         return;
      } else if(this.pressedKeys != 0 && Runtime.getRuntime().totalMemory() >> 20 < 6L) {
         // Outside trial mode a key opens the menu only when fully unlocked, and the frame is not
         // drawn; in trial mode it enters state 14 with frameCount reset for paintUnlockPrompt.
         if(!this.trialMode) {
            if(this.unlockLevel >= 4) {
               this.setState((byte)3);
            }

            return;
         }

         this.setState((byte)14);
         this.frameCount = 0;
      }

      if(this.menuBackground != null) {
         graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
      }

      // The text is hidden when frameTick/2 % 4 is 0, two of every eight ticks, so it blinks.
      if(GameUtil.frameTick / 2 % 4 != 0) {
         drawOutlinedText(graphics, "按任意键确定", 64, 74, 16777215, 0, Graphics.TOP | Graphics.HCENTER);
         drawOutlinedText(graphics, "让你爽翻天", 64, 94, 16777215, 0, Graphics.TOP | Graphics.HCENTER);
      }

      graphics.setClip(0, 0, 128, 149);
      if(this.feeImage != null) {
         // Placed so the image's bottom-right corner meets the corner of the 128 by 149 screen.
         graphics.drawImage(this.feeImage, 128 - this.feeImage.getWidth(), 149 - this.feeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * Draws the text shifted one pixel in four directions in outlineColor, then once on top in
    * textColor; that order keeps the text above its outline.
    */
   private static void drawOutlinedText(Graphics graphics, String text, int x, int y, int outlineColor, int textColor, int anchor) {
      graphics.setColor(outlineColor);
      graphics.drawString(text, x - 1, y, anchor);
      graphics.drawString(text, x + 1, y, anchor);
      graphics.drawString(text, x, y - 1, anchor);
      graphics.drawString(text, x, y + 1, anchor);
      graphics.setColor(textColor);
      graphics.drawString(text, x, y, anchor);
   }

   /**
    * Static accessor the anonymous unlock thread uses to reach loader.
    */
   static StageLoader getLoader(GameScreen2 screen) {
      return screen.loader;
   }
}
