/*
 * Hosts the game: startApp makes the GameScreen, starts its loop and shows it, pauseApp stops the
 * loop, and destroyApp ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	
	public Display display = null;
	private GameScreen gameScreen = null;
	
	protected final void startApp() {
		
		display = Display.getDisplay(this);
		//将游戏界面显示到屏幕上！
		try {
			// Made only on the first start; a resume reuses the same screen and only restarts its
			// loop.
			if (gameScreen == null) gameScreen = new GameScreen(this);
			gameScreen.startLoop();
			display.setCurrent(gameScreen);
		} catch(Exception e) {}
	}
	
	protected final void pauseApp() {
		gameScreen.stopLoop();//暂停主循环
	}
	
	protected final void destroyApp(boolean unconditional) {
		quit();
	}
	
	
	public final void quit() {
		//退出MIDlet
		notifyDestroyed();
	}
}
