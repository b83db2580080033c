/*
 * Runnable that checks the item's typed value and then, whatever the value, clears the typed
 * digits and redisplays the value.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

final class FunctionItemDebugTask implements Runnable {
    final FunctionItemView item;

    FunctionItemDebugTask(FunctionItemView functionItemView) {
        this.item = functionItemView;
    }

    @Override
    public final void run() {
        // The value 6060 turns on debug mode.
        if (this.item.currentValue == 6060) {
    		Utility.DEBUG = true;
    		AppStartupHelper.showMessageById(R.string.debug_mode_on);
    	}
        // Clearing runs after the check, so the next value starts from no digits.
        FunctionItemView.clearTypedDigits(this.item);
        FunctionItemView.showValue(this.item);
    }
}
