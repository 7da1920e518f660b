/*
 * Loops forever, sending a broadcast with a fixed action through the timer's context after each
 * update interval.
 */
package com.fentalix.weather.update;

import android.content.Intent;

import com.fentalix.weather.common.WeatherConfig;

final class UpdateTask implements Runnable{
    
    private UpdateTimer timer;
    UpdateTask(UpdateTimer timer){
        this.timer = timer;
    }
    @Override
    public final void run(){
        for(;;){
            try {
				Thread.sleep(WeatherConfig.UPDATE_INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt only prints the trace, so the broadcast still goes out early and
				// the loop continues.
				e.printStackTrace();
			}
            Intent updateIntent = new Intent("define_weather_updatetime_action_on");
			timer.context.sendBroadcast(updateIntent);
        }
    }
}
