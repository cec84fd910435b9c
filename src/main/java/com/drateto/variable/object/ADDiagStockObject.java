package com.drateto.variable.object;

/**
 * One stock diagnosis row, columns a to m as sent, and the eight axis scores drawn by the ability
 * diagram.
 */
public class ADDiagStockObject extends LetterColumns {
    public String l;
    public String m;
    // Scores (-5 to 5) of the eight axes of the ability diagram.
    public String topLeftScore;
    public String topRightScore;
    public String rightTopScore;
    public String rightBottomScore;
    public String bottomRightScore;
    public String bottomLeftScore;
    public String leftBottomScore;
    public String leftTopScore;
}
