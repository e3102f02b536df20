/*
 * Loads a url, bitmap or drawable resource into an ImageView through Glide with one static call,
 * bound to the view's context. The int-argument loadImage overloads build RequestOptions inline
 * from a placeholder drawable and either a caller's transformation or a corner-radius dimension
 * resource. The ImageOptions overloads all convert their options through toRequestOptions. Every
 * entry point returns without loading when the view is null.
 */
package lib.common.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import lib.common.core.image.option.ImageOptions;

/**
 * Loads pictures into ImageViews with Glide: urls (with optional placeholder, corner radius,
 * transformation or ImageOptions), bitmaps and drawable resources. All methods are static;
 * getInstance() is kept for the pages that call them through an instance.
 */
public class ImageLoader {

    /** No placeholder picture. */
    public static final int DEFAULT_MODE = 0;

    /**
     * The only instance; every method is static, so it holds no state and getInstance only gives
     * instance-style callers a receiver.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Passes 0 for corner and placeholder and a null transformation, which leaves the
     * RequestOptions empty.
     */
    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0, 0, null);
    }

    /**
     * @param cornerDimen dimension resource of the corner radius, 0 for square corners
     * @param placeholder drawable shown while loading and on failure, 0 for none
     */
    public static void loadImage(ImageView view, String url, int cornerDimen, int placeholder) {
        loadImage(view, url, cornerDimen, placeholder, null);
    }

    /**
     * A non-null transformation takes precedence: when both are given, cornerDimen is never
     * resolved. With no transformation, a cornerDimen that resolves to 8px applies
     * RoundedCorners(8).
     */
    public static void loadImage(ImageView view, String url, int cornerDimen, int placeholder, Transformation<Bitmap> transformation) {
        if (view == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            // The same drawable is used as placeholder and error image, so a failed load leaves
            // the placeholder showing.
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (transformation != null) {
            options = options.transform(transformation);
        } else if (cornerDimen != 0) {
            // cornerDimen is a resource id, converted to pixels with the view's own resources; a
            // dimension that resolves to 0px adds no transform.
            int radius = view.getResources().getDimensionPixelSize(cornerDimen);
            if (radius > 0) {
                options = options.transform(new RoundedCorners(radius));
            }
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, null);
    }

    /**
     * A null imageOptions gives default RequestOptions, so the url loads with no placeholder,
     * error image or shape.
     */
    public static void loadImage(String url, ImageView view, ImageOptions imageOptions) {
        if (view == null) {
            return;
        }
        Glide.with(view.getContext()).load(url).apply(toRequestOptions(imageOptions)).into(view);
    }

    public static void display(Bitmap bitmap, ImageView view, ImageOptions imageOptions) {
        if (view == null) {
            return;
        }
        Glide.with(view.getContext()).load(bitmap).apply(toRequestOptions(imageOptions)).into(view);
    }

    public static void loadResource(int resId, ImageView view) {
        loadResource(resId, view, null);
    }

    public static void loadResource(int resId, ImageView view, ImageOptions imageOptions) {
        if (view == null) {
            return;
        }
        Glide.with(view.getContext()).load(resId).apply(toRequestOptions(imageOptions)).into(view);
    }

    /**
     * Null or disabled options return empty RequestOptions, ignoring every other field. Unlike the
     * int overload, placeholder and error image are set independently here. Circle crop wins over
     * round corners, and round corners with a radius of 0 or less add no transform.
     */
    private static RequestOptions toRequestOptions(ImageOptions imageOptions) {
        RequestOptions options = new RequestOptions();
        if (imageOptions == null || !imageOptions.isEnabled()) {
            return options;
        }
        if (imageOptions.getPlaceholder() != 0) {
            options = options.placeholder(imageOptions.getPlaceholder());
        }
        if (imageOptions.getErrorImage() != 0) {
            options = options.error(imageOptions.getErrorImage());
        }
        if (imageOptions.isCircle()) {
            options = options.transform(new CircleCrop());
        } else if (imageOptions.isRoundCorner() && imageOptions.getCornerRadius() > 0) {
            options = options.transform(new RoundedCorners(imageOptions.getCornerRadius()));
        }
        return options;
    }
}
