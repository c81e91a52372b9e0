/*
 * Runnable that calls start on the stored Dragon navigation each time it runs.
 */
package com.zalnotra.android.dinamic.event;

import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;

final class DragonStartRunnable implements Runnable {

    final Navigation.NavigationStarter dragon;
    DragonStartRunnable(Dragon dragon) {
        this.dragon = dragon;
    }

    @Override
    public void run() {
        dragon.start();
    }
}
