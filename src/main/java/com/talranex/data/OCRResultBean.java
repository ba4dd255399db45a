/*
 * Mirrors an OCR response parsed by Gson, mapping snake_case JSON keys to camelCase fields. The
 * recognised text arrives as a list of WordsResultDTO entries, each holding one words string.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * OCR 识别结果
 */
public class OCRResultBean {

    @SerializedName("direction")
    private int direction;
    @SerializedName("log_id")
    private long logId;
    /**
     * wordsResultNum is read from its own key, so nothing here keeps it equal to
     * wordsResult.size().
     */
    @SerializedName("words_result_num")
    private int wordsResultNum;
    /**
     * This stays null, not empty, when the JSON lacks words_result, so callers must check it
     * before iterating.
     */
    @SerializedName("words_result")
    private List<WordsResultDTO> wordsResult;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public int getWordsResultNum() {
        return wordsResultNum;
    }

    public void setWordsResultNum(int wordsResultNum) {
        this.wordsResultNum = wordsResultNum;
    }

    public List<WordsResultDTO> getWordsResult() {
        return wordsResult;
    }

    public void setWordsResult(List<WordsResultDTO> wordsResult) {
        this.wordsResult = wordsResult;
    }


    /**
     * The class is static nested, so Gson can create it without an enclosing OCRResultBean
     * instance.
     */
    public static class WordsResultDTO {

        @SerializedName("words")
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
