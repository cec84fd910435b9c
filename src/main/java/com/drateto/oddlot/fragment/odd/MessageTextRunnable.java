/*
 * Runnable that writes its stored text into the fragment's messageView when it runs.
 */
package com.drateto.oddlot.fragment.odd;

class MessageTextRunnable implements Runnable {

    String text;
    OddLotRTDiagram diagram;

    @Override
    public void run() {
        this.diagram.messageView.setText(text);
    }

}
