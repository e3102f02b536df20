package lib.common.core.image.option;

/**
 * How ImageLoader shows one image: placeholder and error pictures (0 = none), circle crop or
 * rounded corners. Disabled options are ignored.
 */
public class ImageOptions {

    private int placeholder;
    private int errorImage;
    private boolean circle;
    private boolean roundCorner;
    private int cornerRadius;
    private boolean enabled = true;

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setRoundCorner(boolean roundCorner) {
        this.roundCorner = roundCorner;
    }

    /** Corner radius in pixels, used when round corners are on. */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isRoundCorner() {
        return roundCorner;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
