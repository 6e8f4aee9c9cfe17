/*
 * Runs wheel actions on this handler's thread for the codes the scroll tasks send: 1000 redraws,
 * 2000 starts a FLING smooth scroll and 3000 reports the selected item. Other codes are ignored.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    private final WheelView wheel;

    public WheelHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.wheel.invalidate();
                return;
            case 2000:
                this.wheel.smoothScroll(WheelView.ACTION.FLING);
                return;
            case 3000:
                this.wheel.onItemSelected();
            default:
        }
    }
}
