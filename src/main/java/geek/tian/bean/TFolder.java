/*
 * Represents a folder of images with a name and cover image; two folders are equal when their
 * paths match.
 */
package geek.tian.bean;

import android.text.TextUtils;

import java.util.List;

public class TFolder{
    public String path;
    public String name;
    public TImage cover;
    public List<TImage> images;

    @Override
    public boolean equals(Object o){
        try {
            if (o == null) return false;
            TFolder other = (TFolder) o;
            return TextUtils.equals(other.path,path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            // A non-folder argument is caught here and falls back to identity comparison.
            return super.equals(o);
        }
    }
}
