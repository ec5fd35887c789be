/*
 * Creates one shared instance of itself on first use, and within it one DataProvider and one
 * PicScanner on first request, so later callers get the same objects.
 */
package com.common.lib.gallery;

import com.common.lib.gallery.selectpic.data.DataProvider;
import com.common.lib.gallery.selectpic.data.PicScanner;

public class MediaFactory {

    public static MediaFactory mediaFactory;

    public static MediaFactory instance(){
        if(mediaFactory==null){
            mediaFactory = new MediaFactory();
        }
        return mediaFactory;
    }

    private DataProvider dataProvider;

    /**
     * Public, so callers can replace or read it directly without going through getScanner.
     */
    public PicScanner scanner;

    public DataProvider getDataProvider(){
        if(dataProvider==null){
            dataProvider = new DataProvider();
        }
        return dataProvider;
    }

    public PicScanner getScanner() {
        if(scanner==null){
            scanner = new PicScanner();
        }
        return scanner;
    }
}
