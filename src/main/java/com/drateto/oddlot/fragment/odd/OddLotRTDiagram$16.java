package com.drateto.oddlot.fragment.odd;

/**
 * Runnable that sets the fragment's messageView text; both fields must be assigned first.
 */
class OddLotRTDiagram$16 implements Runnable {

    String text;
    OddLotRTDiagram diagram;

    @Override
    public void run() {
        this.diagram.messageView.setText(text);
    }

}
