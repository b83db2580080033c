/*
 * Reports buffering progress for a SystemPlayer as event 308, sent through ObserverManager under
 * the play-event name. What it does depends on player.appType. Most types send the percent only
 * when it has risen, then queue player.bufferingCheck again after 100 ms. appMoliSeries sends a
 * single 308 with arg2 -1 and schedules nothing.
 */
package com.belnovio.android.player;

import android.os.Message;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class BufferingProgressTask
implements Runnable
{

	BufferingProgressTask(SystemPlayer systemplayer)
	{
		player = systemplayer;
	}

	public final void run()
	
    {
// Only the appMoliSeries path leaves this block and lands on the code below, which posts
// 308 with arg2 -1. Every other path returns after the switch.
label0:
        {
            switch(player.appType)
            {
            case appXiaoMiBoxSeries:
            case appXiaoMiTV:
                // A reading of 0 or less is ignored, so bufferPercent keeps its last value.
                int i = player.getBufferedPercent();
                if(i > 0)
                    player.bufferPercent = i;
                // falls through to report the buffer percent
            default:
            	// Only increases are sent. With bufferCount 40 and bufferPercent 55, arg2 is 55
            	// and bufferCount becomes 55. A later 55 or 50 sends nothing.
            	if(player.bufferCount < player.bufferPercent)
            	{
            		player.bufferCount = player.bufferPercent;
            		Message message = new Message();
            		message.arg1 = 308;
            		message.arg2 = player.bufferCount;
            		Utility.LogD("SystemPlayer", "buffer percent: " + player.bufferPercent);
            		ObserverManager.getInstance().notify(PlayerConst.NOTIFY_PLAYEVENT, null, message);
            	}
            	player.handler.postDelayed(player.bufferingCheck, 100L);
            	break;
            	
            case appMoliSeries:
                break label0;
            }
            
            return;
        }
        Message message;
        message = new Message();
        message.arg1 = 308;
        message.arg2 = -1;
        ObserverManager.getInstance().notify("notify_playevent", null, message);
    }

	final SystemPlayer player;
}
