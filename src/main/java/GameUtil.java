/*
 * Holds static state shared across the game, such as the players, the enemy pool, the chosen
 * level, the sound flag and the frame tick the screen's loop advances, along with helpers the
 * screens call. The helpers return strings from a fixed table, load images returning null on
 * failure, draw random numbers, read or replace the single record of a record store, and draw a
 * jittered glowing line whose segment count comes from an integer square root.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
   public static Actor[] players = new Actor[2];
   public static boolean soundEnabled;
   public static byte frameTick;
   public static byte selectedLevel;
   public static Enemy[] enemies = new Enemy[20];
   /**
    * Incremented by spawnEnemy for each enemy placed.
    */
   public static byte enemyCount = 0;
   public static int lightningX;
   public static boolean eggsOnly = false;
   public static int counter;
   public static final byte[] menuItemIds = new byte[]{0, 1, 2, 3, 4};
   /**
    * Indexed by getString; menu entries use indices 0..4 through menuItemIds, and the sound screen
    * uses 17, 25 and 26.
    */
   private static String[] strings = new String[]{"新游戏", "继续游戏", "游戏设置", "帮助说明", "退出", "", "", "", ".......帮助说明中的内容", "", "", "", "", "", "", "", "", "声音", "请稍候...", "确定", "返回", "请输入姓名：", "选择", "后退", "", "开", "关", "", ""};
   private static Random random = new Random();
   public static final short[][] levelLayers = new short[][]{{0, 0, 2, 0, 4, 63, 6}, {0, 0, 2, 45, 4, 87, 6}, {0, 0, 2, 33, 4, 87, 3}};

   public static final String getString(int index) {
      return strings[index];
   }

   /**
    * Returns null and logs the path when the image cannot be created, so callers must check for
    * null.
    */
   public static final Image loadImage(String path) {
      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (Exception e) {
         System.out.println("Image :\"" + path + "\" load fail.");
      }

      return image;
   }

   // Non-negative random int.
   private static int nextRandom() {
      // Shifting left drops the sign bit and the unsigned shift back fills a zero, giving
      // 0..2^31-1.
      return random.nextInt() << 1 >>> 1;
   }

   /**
    * Inclusive of both bounds when max >= min; e.g. randomInt(-10, 10) takes a value mod 21,
    * giving 0..20, then adds -10.
    */
   public static int randomInt(int min, int max) {
      return nextRandom() % (max - min + 1) + min;
   }

   public static void log(String message) {
      System.out.println(message);
   }

   // Reads record 1 of the store when read is true, otherwise recreates the store holding data.
   public static final byte[] readWriteRecord(boolean read, byte[] data, String name) {
      byte[] result = null;
      // A write with no data returns null without touching the store.
      if(data == null && !read) {
         return null;
      } else {
         if(!read) {
            try {
               // Deleting first leaves the reopened store empty, so a write normally takes the
               // addRecord branch and becomes record 1.
               RecordStore.deleteRecordStore(name);
            } catch (Exception e) {
               ;
            }
         }

         RecordStore store = null;
         try {
            if((store = RecordStore.openRecordStore(name, true)).getNumRecords() == 0) {
               if(!read) {
                  store.addRecord(data, 0, data.length);
               }
            } else if(read) {
               // A read of an empty store leaves result null.
               result = store.getRecord(1);
            } else {
               store.setRecord(1, data, 0, data.length);
            }
         } catch (Exception e) {
            ;
         } finally {
            try {
               store.closeRecordStore();
            } catch (Exception e) {
               ;
            }
         }

         return result;
      }
   }

   // Integer square root, built bit by bit.
   private static int sqrt(int value) {
      int bit = 32768;
      int root = 0;
      int square = 0;

      for(int shift = 15; shift >= 0; --shift) {
         int candidate;
         // candidate is (root + bit)^2 expanded as square + 2*root*bit + bit^2, with both products
         // done by shifts since bit is 1 << shift; e.g. for 10, bit 2 gives root 2 and square 4,
         // then bit 1 gives 9 <= 10, so the result is 3.
         if((candidate = square + (root << shift + 1) + (bit << shift)) <= value) {
            root |= bit;
            square = candidate;
         }

         bit >>= 1;
      }

      return root;
   }

   public static void spawnEnemy() {
      // Fills the first empty slot with type 0..4 when eggsOnly is set, else 0..7; with all 20
      // slots taken nothing is added and enemyCount is unchanged.
      for(int index = 0; index < enemies.length; ++index) {
         if(enemies[index] == null) {
            if(eggsOnly) {
               enemies[index] = new Enemy(nextRandom() % 5);
            } else {
               enemies[index] = new Enemy(nextRandom() % 8);
            }

            ++enemyCount;
            return;
         }
      }

   }

   public static void drawJaggedLine(Graphics graphics, int x1, int y1, int x2, int y2) {
      int dx = x2 - x1;
      int dy = y2 - y1;
      int length;
      // One point per 12 pixels of length plus the two ends; e.g. (0,0) to (60,80) has length 100,
      // giving 10 points. Ends closer than 12 give 2 points, so the interior loop, the only
      // division by length, never runs when length is 0.
      int[][] points = new int[(length = sqrt(dx * dx + dy * dy)) / 12 + 2][2];

      int index;
      for(index = 1; index < points.length - 1; ++index) {
         // Interior points sit 12 pixels apart along the line and are each jittered by up to 10
         // pixels on both axes.
         points[index][0] = x1 + 12 * index * dx / length + randomInt(-10, 10);
         points[index][1] = y1 + 12 * index * dy / length + randomInt(-10, 10);
      }

      // Endpoints are set exactly so the line always joins the given coordinates.
      points[0][0] = x1;
      points[0][1] = y1;
      points[points.length - 1][0] = x2;
      points[points.length - 1][1] = y2;

      for(index = 0; index < points.length; ++index) {
         if(index < points.length - 1) {
            drawGlowLine(graphics, points[index][0], points[index][1], points[index + 1][0], points[index + 1][1]);
         }
      }

   }

   private static void drawGlowLine(Graphics graphics, int x1, int y1, int x2, int y2) {
      graphics.setColor(255);
      // The blue side lines are offset across the segment's main direction, vertically for mostly
      // horizontal segments, and the white centre line is drawn over them.
      if(Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
         graphics.drawLine(x2, y2 + 1, x1, y1 + 1);
         graphics.drawLine(x2, y2 - 1, x1, y1 - 1);
      } else {
         graphics.drawLine(x2 + 1, y2, x1 + 1, y1);
         graphics.drawLine(x2 - 1, y2, x1 - 1, y1);
      }

      graphics.setColor(16777215);
      graphics.drawLine(x2, y2, x1, y1);
   }
}
