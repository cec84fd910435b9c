package com.drateto.oddlot.view;

/**
 * Thread subclass whose constructor and run method do nothing.
 */
class VideoButtonWMThread extends Thread {

    VideoButtonWMThread() {
    }

    @Override
    public void run() {
    }
}
