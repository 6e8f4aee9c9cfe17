/*
 * Fling step run repeatedly on a timer. Each run moves totalScrollY by velocity / 100 pixels
 * opposite to the velocity's sign, slows velocity by 20 toward zero and sends 1000 so WheelHandler
 * redraws. Once speed is at most 20, it cancels the wheel's future and sends 2000, which
 * WheelHandler turns into a FLING smooth scroll that settles on an item.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaTask extends TimerTask {

    private float velocity;

    private final float initialVelocity;

    private final WheelView wheel;

    public InertiaTask(WheelView wheel, float initialVelocity) {
        this.wheel = wheel;
        this.initialVelocity = initialVelocity;
        // Constructor value; the first run replaces it with the clamped initial velocity.
        this.velocity = 2.14748365E9F;
    }

    public final void run() {
        float acceleration;
        if (this.velocity == 2.14748365E9F) {
            // Caps speeds above 2000 while keeping the sign.
            if (Math.abs(this.initialVelocity) > 2000.0F) {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000.0F;
                } else {
                    this.velocity = -2000.0F;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }

        if (Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F) {
            this.wheel.cancelFuture();
            this.wheel.getHandler().sendEmptyMessage(2000);
        } else {
            int velocityPixel = (int) (this.velocity / 100.0F);
            WheelView view = this.wheel;
            view.setTotalScrollY(view.getTotalScrollY() - velocityPixel);
            if (!this.wheel.isLoop()) {
                float itemHeight = this.wheel.getItemHeight();
                float top = (float) (-this.wheel.getInitPosition()) * itemHeight;
                float end = (float) (this.wheel.getItemsCount() - 1 - this.wheel.getInitPosition()) * itemHeight;
                // On a non-loop wheel within a quarter item of an end, that bound becomes the
                // position before this step, so an overshooting step is undone and velocity
                // becomes ±40. Example: item height 40, initPosition 2, top -80: a 15 px move from
                // -70 to -85 sets top to -70 and snaps back there.
                if ((double) this.wheel.getTotalScrollY() - (double) itemHeight * 0.25D < (double) top) {
                    top = (float) this.wheel.getTotalScrollY() + (float) velocityPixel;
                } else if ((double) this.wheel.getTotalScrollY() + (double) itemHeight * 0.25D > (double) end) {
                    end = (float) this.wheel.getTotalScrollY() + (float) velocityPixel;
                }

                if (this.wheel.getTotalScrollY() <= top) {
                    // After the snap, 40 / 100 truncates to 0 px and one deceleration brings
                    // velocity to 20, so the next run ends the fling.
                    this.velocity = 40.0F;
                    this.wheel.setTotalScrollY((int) top);
                } else if (this.wheel.getTotalScrollY() >= end) {
                    this.wheel.setTotalScrollY((int) end);
                    this.velocity = -40.0F;
                }
            }

            // Acceleration always opposes the current velocity.
            if (this.velocity < 0.0F) {
                acceleration = 20.0F;
            } else {
                acceleration = -20.0F;
            }

            this.velocity += acceleration;
            this.wheel.getHandler().sendEmptyMessage(1000);
        }

    }
}
