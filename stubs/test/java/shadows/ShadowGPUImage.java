// Stand-in for the GPU under Robolectric, which has no OpenGL ES: a shadow of GPUImage that keeps
// the image and filter handed in and returns a copy of the image (a renderer is not rebuilt).
package shadows;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {
    /** The filter of the last image rendered, so a test can see which effect ran. */
    public static GPUImageFilter lastFilter;
    private Bitmap image;
    private GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        lastFilter = filter;
        // Returns the pixels unchanged whatever the filter, as a mutable copy in the source's
        // config.
        return image.copy(image.getConfig(), true);
    }
}
