/*
 * Returns a new MediaFacadeImp on every call.
 */
package com.common.lib.gallery;

public class MediaSelect {
    public static MediaFacade getMediaFacade(){
        return new MediaFacadeImp();
    }
}
