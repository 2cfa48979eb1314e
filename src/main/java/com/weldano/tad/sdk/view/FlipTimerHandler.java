/*
 * Paces the rolling of a RollingView. A message with what 0 that is tagged with the currently
 * shown view posts flipper.flipRunnable, and a message tagged with any other view is dropped.
 * Flipping stops after the children have cycled rollCount times.
 */
package com.weldano.tad.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FlipTimerHandler extends Handler {

	private RollingView flipper;

    private int viewIndex;

    FlipTimerHandler(final RollingView flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void handleMessage(Message msg) {

        if (msg == null || msg.what != 0) return;

        if (msg.obj != flipper.getCurrentView()) {
            removeMessages(msg.what, msg.obj);
            return;
        }

        // 메시지가 왔으면 일단 삭제한다.
        removeMessages(msg.what);

        boolean needFlip = true;

        viewIndex++;

        // Example: 3 children and a rollCount of 2. The third message wraps, exposedCount becomes
        // 1, banner timers restart and flipping goes on. At the sixth, exposedCount reaches 2, no
        // flip is posted and a copy of flipper.message is sent, which leaves the template message
        // reusable.
        if (viewIndex >= flipper.getChildCount()) {
            final int count = ++flipper.exposedCount;
            viewIndex = 0;
            if (count < flipper.rollCount) {
                for (int i = 0; i < flipper.getChildCount(); i++) {
                    final View view = flipper.getChildAt(i);
                    if (view instanceof AdBannerView) {
                        ((AdBannerView) view).refreshTimer();
                    }
                }
            } else {
                needFlip = false;
                if (flipper.message != null) {
                    Message.obtain(flipper.message).sendToTarget();
                }
            }
        }

        if (needFlip) {
            post(flipper.flipRunnable);
        }

	}

}
