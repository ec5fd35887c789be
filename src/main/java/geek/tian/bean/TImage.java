/*
 * A local picture's file path and its file name.
 */
package geek.tian.bean;

/**
 * 一张本地图片
 */
public class TImage {
    public String path;
    public String name;

    public TImage(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
