/*
 * Shows one image from the url extra full screen, moves it with a one-finger drag, zooms it with a
 * two-finger pinch, and can save it to the download folder. The image loads through ImageLoader,
 * whose callback stores the bitmap, fits it to the screen and centers it. onTouch rebuilds matrix
 * from savedMatrix and the starting touch, then enforceScaleLimits clamps the zoom and centers the
 * result. A tap without horizontal movement closes the activity, and so does any touch before the
 * bitmap has loaded.
 */
package com.evvenix.hs.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.base.PathConfig;
import com.evvenix.hs.R;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

public class ShowImageActivity extends BaseActivity implements View.OnTouchListener {

    private final static int MODE_NONE = 0;
    private final static int MODE_DRAG = 1;
    private final static int MODE_ZOOM = 2;
    /**
     * Upper bound on the matrix scale. A pinch that goes past it is undone back to the matrix
     * saved when the second finger went down.
     */
    private final static float MAX_SCALE = 100;

    private ImageView imageView;
    private Button saveButton;

    private int touchMode = MODE_NONE;
    /**
     * matrix is the live image transform, and savedMatrix is its copy at the start of a gesture.
     * Each move rebuilds matrix from that copy, so changes do not accumulate.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when the second finger went down; the zoom factor is the current distance
     * divided by this.
     */
    private float startSpacing = 1f;
    /**
     * Set on touch down, and kept while drag moves have no horizontal change. ACTION_UP then
     * closes the activity.
     */
    private boolean tapPending = false;

    /**
     * Fit-to-screen scale from fitToScreen; zooming out below it snaps back to it.
     */
    private float minScale;

    private String imageUrl;
    private String fileName;
    private Bitmap bitmap;
    private LoadingDialog loadingDialog;
    private DisplayMetrics metrics;

    /**
     * Static, so all instances share one loader.
     */
    public static ImageLoader imageLoader = new ImageLoader();

    ImageLoader.ImageCallback loadCallback = new ImageLoader.ImageCallback() {

        @Override
        public void onImageLoaded(ImageView view, Drawable imageDrawable) {
            if (imageDrawable != null) {
                BitmapDrawable bd = (BitmapDrawable) imageDrawable;
                bitmap = bd.getBitmap();
                imageView.setImageBitmap(bitmap);

                // The screen size is read here because fitToScreen and centerOnScreen both need
                // metrics, which stays null until an image loads.
                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                fitToScreen();

                centerIfLoaded();
                imageView.setImageMatrix(matrix);
                // The save button appears only once there is a bitmap to save.
                saveButton.setVisibility(View.VISIBLE);
            }
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

        @Override
        public void onImageFailed(ImageView view) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showimage);

        imageUrl = this.getIntent().getExtras().getString("url");
        // The saved name joins the tail of the text before the last slash (minus that text's final
        // character), an underscore and the URL's last segment.
        fileName = imageUrl.substring(0, imageUrl.lastIndexOf("/") - 1);
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        imageView = (ImageView) findViewById(R.id.iv);
        saveButton = (Button) findViewById(R.id.save_pic);
        imageLoader.loadImage(imageView, imageUrl, loadCallback);

        imageView.setOnTouchListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    // saveBitmap returns an empty path on failure; on success the button is
                    // hidden.
                    String path = ActivityLauncher.saveBitmap(bitmap, PathConfig.downloadDir, fileName);
                    if (!path.equals("")) {
                        ToastUtil.showLong("图片已下载到:" + path);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show("保存图片出错，请重试");
                    }
                }
            }
        });

    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Until the image loads, any touch closes the activity.
        if (bitmap == null) {
            finish();
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // One finger down starts a drag and a possible tap, and saves the matrix as
                    // the gesture's base.
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = MODE_DRAG;
                    tapPending = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release closes the activity only if the touch stayed a tap. It then falls
                    // through to end the gesture, as a finger lift does.
                    if (tapPending && touchMode != MODE_ZOOM) {
                        finish();
                    }
                    // falls through
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MODE_DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                        // Only horizontal change cancels the tap, so a purely vertical drag still
                        // closes the activity on release.
                        if (event.getX() - startPoint.x == 0) {
                            tapPending = true;
                        } else {
                            tapPending = false;
                        }

                    } else if (touchMode == MODE_ZOOM) {
                        float newDist = spacing(event);
                        // Distances of 10 px or less leave the matrix as it is. Otherwise, with
                        // fingers 200 px apart at the start and 300 px now, the image is scaled by
                        // 1.5 about the saved midpoint.
                        if (newDist > 10f) {

                            matrix.set(savedMatrix);
                            float scale = newDist / startSpacing;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        tapPending = false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when the two fingers are more than 10 px apart. The base
                    // matrix and the midpoint are taken at that moment.
                    startSpacing = spacing(event);
                    if (spacing(event) > 10f) {
                        savedMatrix.set(matrix);
                        computeMidPoint(midPoint, event);
                        touchMode = MODE_ZOOM;
                    }
                    break;

            }

            imageView.setImageMatrix(matrix);
            enforceScaleLimits();
        }
        return true; // indicate event was handled
    }

    /**
     * Works from the scale stored in the matrix. During a zoom, a scale below minScale resets the
     * matrix to a plain minScale scale, dropping any translation, and a scale above MAX_SCALE
     * returns it to savedMatrix. Centering then runs after every touch, drags included.
     */
    private void enforceScaleLimits() {
        float[] values = new float[9];
        matrix.getValues(values);
        if (touchMode == MODE_ZOOM) {
            if (values[Matrix.MSCALE_X] < minScale) {
                matrix.setScale(minScale, minScale);
            }

            if (values[Matrix.MSCALE_X] > MAX_SCALE) {
                matrix.set(savedMatrix);
            }

        }

        centerIfLoaded();
    }

    /**
     * Takes the smaller of the width and height ratios so the whole image fits. For a 1080x1920
     * screen and a 540x480 bitmap, scaleX is 2 and scaleY is 4, so the image is scaled by 2 to
     * 1080x960. minScale is set even when a scale of 5 or more leaves the image unscaled.
     */
    private void fitToScreen() {
        float scale;
        float scaleX = (float) metrics.widthPixels / bitmap.getWidth();
        float scaleY = (float) metrics.heightPixels / bitmap.getHeight();
        scale = Math.min(scaleX, scaleY);
        minScale = scale;
        if (scale < 5) {
            matrix.postScale(scale, scale);
        }
    }

    private void centerIfLoaded() {
        if (bitmap != null) {
            centerOnScreen(true, true);
        }
    }

    /**
     * Maps the bitmap bounds through the current matrix, then shifts the image. On each axis, an
     * image smaller than the screen is centered, and a larger one is pulled so no gap is left at
     * an edge. For example, a 600 px wide image at left 100 on a 1080 px screen moves by (1080 -
     * 600) / 2 - 100 = 140.
     */
    protected void centerOnScreen(boolean horizontal, boolean vertical) {
        float dx = 0;
        float dy = 0;

        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        if (vertical) {
            int screenHeight = metrics.heightPixels;
            if (height < screenHeight) {
                dy = (screenHeight - height) / 2 - rect.top;
            }
            else if (rect.top > 0) {
                dy = -rect.top;
            }
            else if (rect.bottom < screenHeight) {
                dy = imageView.getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int screenWidth = metrics.widthPixels;
            if (width < screenWidth) {
                dx = (screenWidth - width) / 2 - rect.left;
            }
            else if (rect.left > 0) {
                dx = -rect.left;
            }
            else if (rect.right < screenWidth) {
                dx = screenWidth - rect.right;
            }
        }

        matrix.postTranslate(dx, dy);
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /** Calculate the mid point of the first two fingers */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

}
