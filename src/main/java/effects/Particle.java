package effects;

/**
 * A spark drawn over the keyboard: each update() moves it by its velocity and fades its alpha,
 * down to 0.
 */
public class Particle {

    private float x;
    private float y;
    private final float dx;
    private final float dy;
    private final int fade;
    private int alpha = 255;

    public Particle(float x, float y, float dx, float dy, int fade) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.fade = fade;
    }

    public void update() {
        x += dx;
        y += dy;
        alpha = Math.max(0, alpha - fade);
    }

    public int getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
