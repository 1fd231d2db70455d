/*
 * Cuts one image into equal-width frames laid side by side and draws a frame so that its reference
 * point lands on the caller's (x, y); draw plays the frames in order, one per call, through
 * drawFrame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//动画精灵：一张横排帧的图片
public final class AnimatedSprite {
	Image image;
	//帧数
	int frames;
	//帧的宽和高
	int frameWidth;
	int frameHeight;
	//参考点：落在调用者给出的(x, y)上
	int refX;
	int refY;
	//当前动画帧
	int frame = 0;

	// The last flag is only true for /select0.png, which nothing draws; it is not used.
	public AnimatedSprite(String path, int frames, int refX, int refY, boolean flag) {
		image = GameUtil.loadImage(path);
		this.frames = frames;
		// Integer division, so frames must be positive: a 64-pixel-wide image of 4 frames gives
		// 16-pixel frames.
		frameWidth = image.getWidth() / frames;
		frameHeight = image.getHeight();
		this.refX = refX;
		this.refY = refY;
	}

	// drawRegion copies one frame without touching the clip; every caller passes mirror false.
	public final void drawFrame(int frame, Graphics g, int x, int y, boolean mirror) {
		g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE,
				x - refX, y - refY, Graphics.TOP | Graphics.LEFT);
	}

	//播放动画：每次调用前进一帧
	public final void draw(Graphics g, int x, int y, boolean mirror) {
		drawFrame(frame, g, x, y, mirror);
		// With 2 frames the sequence runs 0, 1, 0, 1 and so on.
		frame = (frame + 1) % frames;
	}
}
