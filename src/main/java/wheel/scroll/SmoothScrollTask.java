/*
 * Timer step that eases the wheel by offset pixels. Each run moves totalScrollY by a tenth of the
 * remaining offset, truncated but at least 1 px with the remainder's sign, and sends 1000 for a
 * redraw. Once the remainder is within 1 px, it calls cancelFuture and sends 3000, which
 * WheelHandler turns into onItemSelected.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    private int realTotalOffset = Integer.MAX_VALUE;

    private int realOffset = 0;

    private int offset;

    private final WheelView wheel;

    public SmoothScrollTask(WheelView wheel, int offset) {
        this.wheel = wheel;
        this.offset = offset;
    }

    public final void run() {
        // On the first run, the remainder starts as the requested offset.
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }

        // Example: offset 25 moves 2, 2, 2, then 1, leaving 23, 21, 19 and 18.
        this.realOffset = (int)((float)this.realTotalOffset * 0.1F);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }

        if (Math.abs(this.realTotalOffset) <= 1) {
            this.wheel.cancelFuture();
            this.wheel.getHandler().sendEmptyMessage(3000);
        } else {
            WheelView view = this.wheel;
            view.setTotalScrollY(view.getTotalScrollY() + this.realOffset);
            if(!wheel.isLoop()) {
                float itemHeight = wheel.getItemHeight();

                float top = (float) (-wheel.getInitPosition()) * itemHeight;
                float bottom = (float) (wheel.getItemsCount() - 1 - wheel.getInitPosition()) * itemHeight;

                // On a non-loop wheel, reaching or passing either end undoes this step and
                // finishes with a selection straight away.
                if(wheel.getTotalScrollY() <= top || wheel.getTotalScrollY() >= bottom) {
                    // 还原ITEM
                    wheel.setTotalScrollY(wheel.getTotalScrollY() - realOffset);
                    wheel.cancelFuture();
                    wheel.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            this.wheel.getHandler().sendEmptyMessage(1000);
            this.realTotalOffset -= this.realOffset;
        }

    }

}
