/*
 * An item that moves left by its velocity on each update and ends, with life set to 0, when either
 * player's collide reports a hit or once it has passed the left edge.
 */
import javax.microedition.lcdui.Graphics;

//飞过的物品：蛋0-4，泡泡5，火6，闪电7
public final class Enemy {
	//中心X
	int x;
	//中心Y
	int y;
	//碰撞检测的半宽和半高
	int hitWidth = 6;
	int hitHeight = 6;
	//种类
	int kind;
	//X轴速度（向左飞）
	int velocity;
	//0 == 结束
	int life = 1;

	public Enemy(int kind) {
		this.kind = kind;
		// Enters at the right edge of the 128-pixel play area, within a jump's reach (y 4..130).
		x = 128 + hitWidth;
		y = GameUtil.randomInt(20, 110);
		velocity = -GameUtil.randomInt(2, 5);
	}

	public final void update() {
		x += velocity;
		// Short-circuit: when player one reports a hit, player two's collide is not called.
		if (GameUtil.players[0].collide(this) || GameUtil.players[1].collide(this)) {
			// Until the hit player walks back in, only eggs are spawned.
			if (kind >= 5) GameUtil.eggsOnly = true;
			life = 0;
		} else if (x < -hitWidth) {
			life = 0;
		}
	}

	public final void draw(Graphics g, AnimatedSprite sprite) {
		sprite.draw(g, x, y, false);
	}
}
