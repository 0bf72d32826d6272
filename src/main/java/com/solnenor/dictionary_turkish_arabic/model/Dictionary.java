/*
 * Plain Serializable holder, with getters and setters, for one dictionary row. Every field is a
 * String, the id and the fav flag included, and each stays null until it is set.
 */
package com.solnenor.dictionary_turkish_arabic.model;

import java.io.Serializable;

/**
 * One dictionary row: its id, the word, the result (HTML) and fav, which is "true" or "-".
 */
public class Dictionary implements Serializable {
    private String id;
    private String word;
    private String result;
    /**
     * A text flag rather than a boolean, matching the column text: the tests insert rows with '-'
     * and mark favourites by setting it to 'true'.
     */
    private String fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
