/*
 * Models one of the two players, who idle on the ground, jump at the eggs and react to what they
 * touch. GameScreen calls update once per frame and then draw with a sprite chosen for the current
 * state. setState starts each state by setting its velocities, timer and sometimes position. draw
 * also moves a jumping actor into the bounce state and counts down the struck timer, so it must
 * run after update every frame. collide scores or applies an enemy's effect, and can change the
 * other player through GameUtil.players.
 */
import javax.microedition.lcdui.Graphics;

//1P & 2P
public final class Actor {
	//X
	int x;
	//Y
	int y;
	//状态
	byte state;
	//人物的碰撞检测宽度
	int hitWidth;
	//人物的碰撞检测高度
	int hitHeight;
	//X轴速度
	int velocityX;
	//Y轴速度
	int velocityY;
	//计时器
	int timer;
	//0 == 1P;2 == 2P
	byte side;
	//分数
	int score;
	//重力
	int gravity = 6;
	//重力（抛出抛物线的高度）
	int flightLength = 36;//the Jump Height

	public Actor(int x , int side) {
		
		this.side = (byte)side;
		this.x = x;
		this.y = 130;
		setState((byte) 4);
		hitWidth = 19;
		hitHeight = 19;
        score = 0;
	}

	public final void draw(Graphics g,AnimatedSprite sprite) {
		
		switch(state)
		{
		case 1:
		case 4:
		case 6:
			// side is 0 or 2, so the two players' walk cycles run two frames apart.
			sprite.drawFrame((GameUtil.frameTick + side) % 4, g, x, y, false);
			return;
		case 2:
			if (velocityY <= 0) sprite.drawFrame(1, g, x, y, false);//上升时候
			else sprite.drawFrame(2, g, x, y, false);//下落时候
			// With velocityY starting at -36 and gravity 6, the y steps are -36, -30 … 30, 36,
			// which sum to 0. After 13 updates y is back on the take-off line and velocityY is 42,
			// so this test switches the actor to bouncing right there.
			if (velocityY > flightLength) setState((byte)3);//落回起跳高度以下，进入反弹时候
			return;
		case 3:
			// setState(3) sets timer to 8 and update counts it down, so frame 0 shows while timer
			// is 4 to 7 and frame 3 for the last three frames before idle.
			if(timer > 3)//碰撞倒下来的效果
                sprite.drawFrame(0, g, x, y, false);
			else//碰撞弹出来的效果
                sprite.drawFrame(3, g, x, y, false);
			return;
		case 5:
			sprite.drawFrame(0, g, x, y, false);
			return;
		case 7:
			if(y < 130 || timer > 0)
            {
                sprite.draw(g, x, y, false);//下落
                // The struck freeze is counted down here in draw, not in update, which skips all
                // movement while timer is above 0.
                if(timer > 0) {
                	timer--;
                	return;
                }
            }
			else
				sprite.drawFrame(0, g, x, y, false);//平地
			return;
		}	
	}

	public final void update() {
		
		switch (state)
		{
		//idle（闲置）状态：从游戏开始到开始状态切换前，每隔一瞬时移动
		case 1:
			x += velocityX;
			timer--;
			// Keeps the idle walk between x 30 and 100 by forcing the next direction inward at
			// either edge.
			if(x > 100) {
				timer = GameUtil.randomInt(10, 20);
				velocityX = GameUtil.randomInt(-4, 0);
			}
			else if(x < 30) {
				timer = GameUtil.randomInt(10, 20);
				velocityX = GameUtil.randomInt(0, 4);
			}
			else if (timer <= 0) {
				timer = GameUtil.randomInt(10, 20);
				velocityX = GameUtil.randomInt(-4, 4);
			}
			return;
		//重力状态
		case 2:
			x += velocityX;
			y += velocityY;
			velocityY += gravity;//delta时间内，增加的速度值（这里是模拟的）
			return;
		//反弹（弹开）状态
		case 3:
			x += velocityX;
			if(--timer <= 0) {
				setState((byte)1);
				return;
			}
			return;
		//游戏开始执行状态：屏幕外->屏幕内
		case 4:
			x += velocityX;
	        if (x > 40 && x < 100) {
				setState((byte)1);
				return;
			}
			return;
		//麻痹状态
		case 5:
			x += velocityX;
			// Shifts y by 2 up or down every two ticks, so the bubble bobs while it drifts.
			y += (GameUtil.frameTick / 2 % 2 == 0 ? 2 : -2);
			if (x < -20) {
				setState((byte)4);//Enter States4 
				GameUtil.eggsOnly = false;
			}
			return;
		//电晕状态
		case 6:
			 if(y < 130){
		            y += velocityY;
		            velocityY += gravity;
		            if(y >= 130)
		            {
		                y = 130;
		                velocityX = 7;
		            }
		        }
			else
			{
				x += velocityX;
	            if(x > 169)
	            {
	            	// Set directly rather than through setState, so velocityX -5 brings the actor
	            	// back in from the right edge instead of the usual 4, and y keeps the 130 set
	            	// above.
	            	state = 4;
	    			velocityX = -5;
	    			GameUtil.eggsOnly = false;
	            }
			}
			return;
		case 7:
			if (timer > 0) break;
			if (y<130)
			{
				y += velocityY;
                velocityY += gravity;
                if (y>=130)
                {
                	y=130;
                	break;
                }
			}
			else
			{
				x += velocityX;
	            if (x < -20)
	            {
	                setState((byte)4);
	                GameUtil.eggsOnly = false;
	            }
			}	
			break;
		}
		return;
		
	}

	public final void setState(byte newState) {
		
		state = newState;
		switch (state)
		{	
		case 1:
				timer = GameUtil.randomInt(10, 20);
				velocityX = GameUtil.randomInt(0, 4);
				return;
		case 2:
				// Aims the jump to land near x 88. The flight takes 36 / 6 * 2 = 12 frames, so
				// from x 40 velocityX is (88 - 40) / 12 = 4, with integer division truncating any
				// remainder.
				velocityX = (88 - x) / (flightLength / gravity * 2);
				velocityY = -flightLength;
				return;
		case 3:
				velocityX = -6;
				timer = 8;
				return;
		case 4:
				y = 130;
				velocityX = 4;
				return;
		case 6:
				velocityY = Math.abs(velocityY);
				return;
		case 7:
				velocityX = -6;
				 if(y < 130 ) velocityY = Math.abs(velocityY);
				 timer = 4;
				 // Where the lightning line starts; it is drawn while this actor's timer runs.
				 GameUtil.lightningX = GameUtil.randomInt(31, 139);
				break;
		default:
			break;
		}
	}
	
    public final boolean collide(Enemy enemy)
    {
        // Only a jumping actor can hit anything. Overlap compares centre distances with summed
        // sizes, so with hitWidth 19 and an enemy hitWidth of 6, any horizontal gap under 25
        // counts.
        if(state != 2)
        {
            return false;
        }
        int x = Math.abs(this.x - enemy.x);
        int y = Math.abs(this.y - enemy.y);
        int hitWidth = this.hitWidth + enemy.hitWidth;
        int hitHeight = this.hitHeight + enemy.hitHeight;
        if(x < hitWidth && y < hitHeight)
        {
            switch(enemy.kind)
            {
            case 0:
            	score += 10;
            	break;

            case 1:
            	score += 15;
            	break;

            case 2:
            	score += 20;
            	break;

            case 3:
            	score += 25;
            	break;
            	
            case 5:
            	setState((byte)5);
            	velocityX = enemy.velocity;
            	break;
            	
            case 6:
            	setState((byte)6);
            	break;
            	
            case 7:
            	// Lightning strikes the other player, not the one that touched it.
            	if(side == 0) GameUtil.players[1].setState((byte)7);
            	else GameUtil.players[0].setState((byte)7);
            	break;

            case 4:
            default:
            	break;
            }
            // Any overlap returns true, even for kind 4 and unlisted kinds, which change nothing.
            return true;
        }
        return false;
    }
}
