/*
 * AllNews subtype that adds nothing and forwards its four strings to the superclass.
 */
package com.meltetix.tax.bean;

public class News extends AllNews {

    public News(String title, String time, String id, String contents) {
        super(title, time, id, contents);
    }

}
