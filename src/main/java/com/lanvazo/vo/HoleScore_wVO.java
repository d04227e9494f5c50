/*
 * Holds a score value and its display name, both as strings, behind getters and setters, and
 * renders them as text through toString.
 */
package com.lanvazo.vo;

public class HoleScore_wVO {
    private String sScore;
    private String sScoreName;

    public HoleScore_wVO(String sScore, String sScoreName) {
        this.sScore = sScore;
        this.sScoreName = sScoreName;
    }

    @Override
    public String toString() {
        // The output starts with the fixed label ScoreInfo_wVO, and string concatenation prints a
        // null field as the word null.
        return "ScoreInfo_wVO [sScore=" + sScore + ", sScoreName=" + sScoreName + "]";
    }

    public String getsScore() {
        return sScore;
    }

    public void setsScore(String sScore) {
        this.sScore = sScore;
    }

    public String getsScoreName() {
        return sScoreName;
    }

    public void setsScoreName(String sScoreName) {
        this.sScoreName = sScoreName;
    }
}
