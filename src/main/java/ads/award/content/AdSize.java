/*
 * Holds a mutable width and height pair, with 1080 by 170 as the default size.
 */
package ads.award.content;

public final class AdSize {
    public static final AdSize DEFAULT_SIZE = new AdSize(1080, 170);
    public int height;
    public int width;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
